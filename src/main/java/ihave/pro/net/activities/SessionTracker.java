package ihave.pro.net.activities;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Marks the start of an app session in the log, with the version that runs it.
 */
public final class SessionTracker {
    public static void track(Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "?";
        }
        AppUtils.log(context.getPackageName() + " " + version);
    }
}
