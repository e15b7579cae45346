package ihave.pro.net.activities;

import android.app.Dialog;
import android.view.View;

/**
 * The closing button of OpenVPNClient's notice dialog (kind 1), which cannot be closed by a touch
 * outside it.
 */
public final class DismissListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;

    public DismissListener(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
