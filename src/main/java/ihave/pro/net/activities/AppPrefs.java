package ihave.pro.net.activities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The drawer dialogs' view of the settings: the custom DNS servers, the UDP resolver and their
 * switches. It reads and writes the same entries as AppSettings, so the tunnel services see what
 * the user chose here.
 */
public final class AppPrefs {
    // Set by MyApplication; the app-wide preferences.
    public static SharedPreferences prefs;
    public static AppPrefs instance;

    public static AppPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AppPrefs();
        }
        return instance;
    }

    /**
     * The label of the chosen tunnel type.
     */
    public static String getStoredValue() {
        return AppSettings.getTunnelType();
    }

    public static int getMode() {
        return AppSettings.getTunnelMode();
    }

    public final String getStoredServer() {
        return AppSettings.getStoredServer();
    }

    public final String getStoredHost() {
        return AppSettings.getStoredHost();
    }

    public final String getStoredLabel() {
        return AppSettings.getStoredLabel();
    }

    public final boolean getFlagOn() {
        return AppSettings.getFlagOn();
    }

    public final boolean getFlagOff() {
        return AppSettings.getFlagOff();
    }

    public final void setStoredServer(String value) {
        prefs.edit().putString(AppSettings.DNS_PRIMARY, value).apply();
    }

    public final void setStoredHost(String value) {
        prefs.edit().putString(AppSettings.DNS_SECONDARY, value).apply();
    }

    public final void setStoredLabel(String value) {
        prefs.edit().putString(AppSettings.UDP_RESOLVER, value).apply();
    }

    public final void setFlagOn(boolean value) {
        prefs.edit().putBoolean(AppSettings.CUSTOM_DNS, value).apply();
    }

    public final void setFlagOff(boolean value) {
        prefs.edit().putBoolean(AppSettings.UDP_RESOLVER_ON, value).apply();
    }
}
