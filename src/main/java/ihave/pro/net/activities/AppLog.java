package ihave.pro.net.activities;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * The log level and the connectivity check the screens and services use.
 */
public final class AppLog {
    public static int level = Log.INFO;

    /**
     * A debuggable build logs at debug level.
     */
    public AppLog(Context context) {
        level = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? Log.DEBUG : Log.INFO;
    }

    public static void log(String message) {
        AppUtils.log(message);
    }

    /**
     * True when there is an active network and it is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }
}
