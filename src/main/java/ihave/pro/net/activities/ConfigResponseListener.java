package ihave.pro.net.activities;

import android.widget.Toast;

import com.android.volley.Response;
import com.panda912.muddy.ObfuscatedString;

import ihave.pro.net.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer of SoeVPN.fetchRemoteConfig: the server data in the form of the first-run file, with
 * its version. A newer version than the stored one is written to the files-dir file that the
 * first-run import prefers over the bundled asset, and the import is run again on a recreated
 * screen. An answer that is not newer, or that cannot be read or stored, changes nothing.
 */
public final class ConfigResponseListener implements Response.Listener<JSONObject> {
    public final SoeVPN activity;
    // A silent fetch showed no progress dialog and tells the user nothing.
    public final boolean silent;
    public final int currentVersion;

    public ConfigResponseListener(SoeVPN activity, boolean silent, int currentVersion) {
        this.activity = activity;
        this.silent = silent;
        this.currentVersion = currentVersion;
    }

    @Override
    public final void onResponse(JSONObject response) {
        int message;
        try {
            // The answer names its version under the same key the version is stored under.
            int version = response.getInt(new ObfuscatedString(new long[]{-9070155464367551545L, 8895103494738825761L, -5390699503191778735L}).toString());
            if (version > currentVersion) {
                // The same file name the first-run import reads first.
                File file = new File(activity.getFilesDir(), new ObfuscatedString(new long[]{3491468862274312839L, -8826995333596514205L, 7281865826283196275L}).toString());
                try (OutputStream os = new FileOutputStream(file)) {
                    os.write(response.toString().getBytes());
                }
                // The version is read under two keys: one by fetchRemoteConfig for the next
                // comparison, one by onResume for the screen. The first-run flag is set under the
                // key the import reads, so the recreated screen imports the new file.
                activity.prefsEditor
                        .putInt(new ObfuscatedString(new long[]{-9070155464367551545L, 8895103494738825761L, -5390699503191778735L}).toString(), version)
                        .putInt(new ObfuscatedString(new long[]{-2820778890710099447L, -6060452804507874728L, 857372168360105313L}).toString(), version)
                        .putBoolean(new ObfuscatedString(new long[]{8758512451536990003L, -1147384553668601964L, -7827483045345742833L, 1591257862537168298L}).toString(), true)
                        .apply();
                if (!silent) {
                    activity.progressDialog.dismiss();
                }
                activity.recreate();
                return;
            }
            message = R.string.config_up_to_date;
        } catch (JSONException | IOException e) {
            message = R.string.config_update_failed;
        }
        if (!silent) {
            activity.progressDialog.dismiss();
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }
}
