/*
 * Reads string settings by key from the SharedPreferences it was built with; an absent key yields
 * the caller's default.
 */
package ihave.pro.net.activities;

import android.content.SharedPreferences;

/**
 * The store behind AppSettings, read by key.
 */
public final class PreferenceStore {
    public final SharedPreferences prefs;

    public PreferenceStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public final String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}
