package ihave.pro.net.activities;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import ihave.pro.net.R;

/**
 * A failed SoeVPN.fetchRemoteConfig: the stored server data stays as it is. A fetch the user asked
 * for closes its progress dialog and says that nothing was updated.
 */
public final class ConfigErrorListener implements Response.ErrorListener {
    public final SoeVPN activity;
    public final boolean silent;

    public ConfigErrorListener(SoeVPN activity, boolean silent) {
        this.activity = activity;
        this.silent = silent;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (!silent) {
            activity.progressDialog.dismiss();
            Toast.makeText(activity, R.string.config_update_failed, Toast.LENGTH_LONG).show();
        }
    }
}
