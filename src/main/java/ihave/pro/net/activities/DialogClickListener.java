package ihave.pro.net.activities;

import android.content.DialogInterface;

/**
 * The only button of SoeVPN's integrity-check dialog (kind 3). The dialog cannot be cancelled,
 * and its button closes the app, so a repackaged copy is not used.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final SoeVPN activity;
    public final int kind;

    public DialogClickListener(SoeVPN activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finishAffinity();
    }
}
