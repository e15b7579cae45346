package ihave.pro.net.activities;

import android.content.DialogInterface;

/**
 * Buttons of OpenVPNClient's confirmation dialogs. Kind 0 (the dialog of kaldag6, whose other
 * button does nothing) and kind 1 (the positive button of the drawer's last item) close the app;
 * kind 2 (that dialog's neutral button) only sends it to the background, the way the back key
 * does.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final OpenVPNClient activity;
    public final int kind;

    public DialogActionListener(OpenVPNClient activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
            case 1:
                activity.finishAffinity();
                break;
            default:
                activity.moveTaskToBack(true);
        }
    }
}
