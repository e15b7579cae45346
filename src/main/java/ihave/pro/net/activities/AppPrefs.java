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
    public static String getTunnelType() {
        return AppSettings.getTunnelType();
    }

    public static int getTunnelMode() {
        return AppSettings.getTunnelMode();
    }

    public final String getDnsPrimary() {
        return AppSettings.getDnsPrimary();
    }

    public final String getDnsSecondary() {
        return AppSettings.getDnsSecondary();
    }

    public final String getUdpResolver() {
        return AppSettings.getUdpResolver();
    }

    public final boolean isCustomDnsOn() {
        return AppSettings.isCustomDnsOn();
    }

    public final boolean isUdpResolverOn() {
        return AppSettings.isUdpResolverOn();
    }

    public final void setDnsPrimary(String value) {
        prefs.edit().putString(AppSettings.DNS_PRIMARY, value).apply();
    }

    public final void setDnsSecondary(String value) {
        prefs.edit().putString(AppSettings.DNS_SECONDARY, value).apply();
    }

    public final void setUdpResolver(String value) {
        prefs.edit().putString(AppSettings.UDP_RESOLVER, value).apply();
    }

    public final void setCustomDnsOn(boolean value) {
        prefs.edit().putBoolean(AppSettings.CUSTOM_DNS, value).apply();
    }

    public final void setUdpResolverOn(boolean value) {
        prefs.edit().putBoolean(AppSettings.UDP_RESOLVER_ON, value).apply();
    }
}
