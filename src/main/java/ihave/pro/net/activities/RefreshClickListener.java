package ihave.pro.net.activities;

import android.view.View;

/**
 * The refresh button of SoeVPN's web dialog (kind 2): it loads the shown page again.
 */
public final class RefreshClickListener implements View.OnClickListener {
    public final SoeVPN activity;
    public final int kind;

    public RefreshClickListener(SoeVPN activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        activity.webView.reload();
    }
}
