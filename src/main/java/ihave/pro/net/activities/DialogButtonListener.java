package ihave.pro.net.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ihave.pro.net.R;

/**
 * Buttons of OpenVPNClient's drawer dialogs. Kind 0 is the notice dialog's first button: it puts
 * the notice's message on the clipboard and says so on itself. Kind 1 is the UDP-resolver dialog's
 * save button: it stores the typed resolver where the UDP tunnel reads it and closes the dialog.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final OpenVPNClient activity;
    public final TextView text;
    public final TextView button;
    public final AlertDialog dialog;
    public final int kind;

    public DialogButtonListener(OpenVPNClient activity, TextView message, TextView button, int kind) {
        this.activity = activity;
        this.text = message;
        this.button = button;
        this.dialog = null;
        this.kind = kind;
    }

    public DialogButtonListener(OpenVPNClient activity, EditText input, AlertDialog dialog, int kind) {
        this.activity = activity;
        this.text = input;
        this.button = null;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(null, text.getText()));
                button.setText(R.string.listener_copied);
                break;
            default:
                activity.appPrefs.setUdpResolver(text.getText().toString());
                dialog.dismiss();
        }
    }
}
