package ihave.pro.net.activities;

import android.content.Intent;
import android.view.View;

import ihave.pro.net.logger.VPNLogs;

/**
 * SoeVPN's buttons: kind 0 steps back in the web dialog's page history, kind 1 is the add-time
 * button, which ClickHandler serves for both screens, and kind 2 opens the log screen.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final SoeVPN activity;
    public final int kind;

    public ButtonClickListener(SoeVPN activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                activity.webView.goBack();
                break;
            case 1:
                new ClickHandler(activity, 1).onClick(v);
                break;
            default:
                activity.startActivity(new Intent(activity, VPNLogs.class));
        }
    }
}
