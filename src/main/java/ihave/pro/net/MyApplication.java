package ihave.pro.net;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ihave.pro.net.activities.AppPrefs;
import ihave.pro.net.activities.AppSettings;
import ihave.pro.net.activities.AppState;

/**
 * Holds what the whole app shares: the preferences, and the connection state the hub keeps.
 */
public final class MyApplication extends Application {
    public static MyApplication instance;
    public static SharedPreferences prefs;
    public static AppState state = new AppState();

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        AppPrefs.prefs = prefs;
        // A new process starts with no session, so the hub starts from an empty state.
        state = new AppState();
        AppSettings.init(this);
    }
}
