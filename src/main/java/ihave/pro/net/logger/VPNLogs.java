package ihave.pro.net.logger;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ihave.pro.net.R;
import ihave.pro.net.activities.LogBuffer;

/**
 * The log screen: the running connection's log, one line per entry, oldest first. It shows the
 * lines buffered when it opens.
 */
public final class VPNLogs extends AppCompatActivity {
    public TextView logView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.menu_logs);
        logView = new TextView(this);
        // toArray takes a copy in one step, as the services keep adding lines to the buffer.
        logView.setText(TextUtils.join("\n", LogBuffer.entries.toArray()));
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(logView);
        setContentView(scrollView);
    }
}
