package ihave.pro.net.activities;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

/**
 * The save button of OpenVPNClient's custom-DNS dialog: it stores both typed addresses where the
 * tunnel services read the custom DNS servers, and closes the dialog.
 */
public final class DnsSaveListener implements View.OnClickListener {
    public final OpenVPNClient activity;
    public final EditText primaryDns;
    public final EditText secondaryDns;
    public final AlertDialog dialog;

    public DnsSaveListener(OpenVPNClient activity, EditText primaryDns, EditText secondaryDns, AlertDialog dialog) {
        this.activity = activity;
        this.primaryDns = primaryDns;
        this.secondaryDns = secondaryDns;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        activity.appPrefs.setDnsPrimary(primaryDns.getText().toString());
        activity.appPrefs.setDnsSecondary(secondaryDns.getText().toString());
        dialog.dismiss();
    }
}
