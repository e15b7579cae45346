package ihave.pro.net.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import ihave.pro.net.R;

/**
 * The premium offer, opened when a premium server is chosen without a subscription. Buying goes
 * through the billing service, which is not part of this build: the purchase is refused and
 * nothing is granted.
 */
public final class Subscription extends AppCompatActivity implements View.OnClickListener {
    public Button buyButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView offer = new TextView(this);
        offer.setText(R.string.subscription_offer);
        layout.addView(offer);
        buyButton = new Button(this);
        buyButton.setText(R.string.subscription_buy);
        buyButton.setOnClickListener(this);
        layout.addView(buyButton);
        setContentView(layout);
    }

    @Override
    public final void onClick(View v) {
        Toast.makeText(this, R.string.subscription_unavailable, Toast.LENGTH_LONG).show();
    }
}
