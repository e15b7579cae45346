package ihave.pro.net.activities;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.panda912.muddy.ObfuscatedString;

import java.util.HashSet;

/**
 * The connection settings, kept in the app-wide preferences. BaseVpnActivity.applyServerConfig
 * writes them from the chosen server entries, the drawer dialogs write the DNS and resolver
 * choices (through AppPrefs), and the services read them when a connection starts. The getters the
 * services call through the class are static.
 */
public final class AppSettings {
    // The keys this class owns. They are public so that AppPrefs writes the same entries.
    public static final String TUNNEL_TYPE = "tunnel_type";
    public static final String TUNNEL_MODE = "tunnel_mode";
    public static final String USER_NAME = "user_name";
    public static final String SERVER_NAME = "server_name";
    public static final String ACCOUNT_ID = "account_id";
    public static final String EMAIL = "email";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String USER_AGENT = "user_agent";
    public static final String COUNTRY = "country";
    public static final String OPERATOR = "operator";
    public static final String SIM_STATE = "sim_state";
    public static final String NETWORK_TYPE = "network_type";
    public static final String TIMEZONE = "timezone";
    public static final String LOCALE = "locale";
    public static final String APP_VERSION = "app_version";
    public static final String HOST = "host";
    public static final String FLAG_A = "flag_a";
    public static final String FLAG_B = "flag_b";
    public static final String CUSTOM_DNS = "custom_dns";
    public static final String DNS_PRIMARY = "dns_primary";
    public static final String DNS_SECONDARY = "dns_secondary";
    public static final String UDP_RESOLVER_ON = "udp_resolver_on";
    public static final String UDP_RESOLVER = "udp_resolver";
    public static final String SOCKS_PORT = "socks_port";
    public static final String LISTEN_ADDRESS = "listen_address";
    // Nothing in the app writes these two, so a connect reads its defaults: the local SOCKS port,
    // and the relay's loopback listen address in the form VpnServiceTask 5 splits (host, its
    // separator literal, port).
    public static final String DEFAULT_SOCKS_PORT = "1080";
    public static final String DEFAULT_LISTEN_ADDRESS = "127.0.0.1" + new ObfuscatedString(new long[]{-7286847663164472583L, -3612125939021307177L}).toString() + "8989";
    public static final String STORED_MODE = "stored_mode";
    public static final String STORED_TEXT = "stored_text";
    public static final String FILTER_APPS = "filter_apps";
    public static final String BYPASS_APPS = "bypass_apps";
    public static final String APP_LIST = "app_list";
    public static final String AUTO_START = "auto_start";
    public static final String DEBUG_MODE = "debug_mode";

    public static AppSettings instance;
    public static SharedPreferences prefs;

    public final PreferenceStore store;
    // One editor for every write; each setter applies at once.
    public final SharedPreferences.Editor mEditor;

    public AppSettings() {
        store = new PreferenceStore(prefs);
        mEditor = prefs.edit();
    }

    /**
     * Called once the app starts, and again by SoeVPN; each call rebinds to the app's preferences.
     */
    public static void init(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        instance = new AppSettings();
    }

    public static AppSettings getInstance(Context context) {
        if (instance == null) {
            init(context);
        }
        return instance;
    }

    /**
     * Opens the app's launcher activity when the user taps the VPN entry in the system settings.
     */
    public static PendingIntent buildNotificationIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The label of the chosen tunnel type, as setTunnelType stored it.
     */
    public static String getTunnelType() {
        return prefs.getString(TUNNEL_TYPE, "");
    }

    /**
     * The mode number that applyServerConfig stores through setTunnelMode.
     */
    public static int getTunnelMode() {
        return prefs.getInt(TUNNEL_MODE, 0);
    }

    public static boolean isCustomDnsOn() {
        return prefs.getBoolean(CUSTOM_DNS, false);
    }

    public static boolean isUdpResolverOn() {
        return prefs.getBoolean(UDP_RESOLVER_ON, false);
    }

    public static String getDnsPrimary() {
        return prefs.getString(DNS_PRIMARY, "");
    }

    public static String getDnsSecondary() {
        return prefs.getString(DNS_SECONDARY, "");
    }

    public static String getUdpResolver() {
        return prefs.getString(UDP_RESOLVER, "");
    }

    public static String getSocksPort() {
        return prefs.getString(SOCKS_PORT, DEFAULT_SOCKS_PORT);
    }

    /**
     * The local proxy address as host:port.
     */
    public static String getListenAddress() {
        return prefs.getString(LISTEN_ADDRESS, DEFAULT_LISTEN_ADDRESS);
    }

    public static String getStoredMode() {
        return prefs.getString(STORED_MODE, "");
    }

    /**
     * True when only the listed apps go through the tunnel.
     */
    public static boolean isPremiumActive() {
        return prefs.getBoolean(FILTER_APPS, false);
    }

    /**
     * True when the listed apps bypass the tunnel.
     */
    public static boolean isTrialUsed() {
        return prefs.getBoolean(BYPASS_APPS, false);
    }

    /**
     * The package names of the listed apps.
     */
    public static String[] getAppList() {
        return prefs.getStringSet(APP_LIST, new HashSet<>()).toArray(new String[0]);
    }

    /**
     * A value stored under a key, or the empty string when nothing is stored.
     */
    public final String resolveKey(String key) {
        return store.getString(key, "");
    }

    public final boolean isAutoStartEnabled() {
        return prefs.getBoolean(AUTO_START, false);
    }

    public final boolean isDebugMode() {
        return prefs.getBoolean(DEBUG_MODE, false);
    }

    public final String getStoredText() {
        return prefs.getString(STORED_TEXT, "");
    }

    /**
     * Stores the label of the chosen tunnel type (applyServerConfig passes getStatusLabel()).
     */
    public final void setTunnelType(String value) {
        mEditor.putString(TUNNEL_TYPE, value).apply();
    }

    public final void setTunnelMode(int value) {
        mEditor.putInt(TUNNEL_MODE, value).apply();
    }

    public final void setUserName(String value) {
        mEditor.putString(USER_NAME, value).apply();
    }

    public final void setServerName(String value) {
        mEditor.putString(SERVER_NAME, value).apply();
    }

    public final void setAccountId(String value) {
        mEditor.putString(ACCOUNT_ID, value).apply();
    }

    public final void putEmail(String value) {
        mEditor.putString(EMAIL, value).apply();
    }

    public final void putAccessToken(String value) {
        mEditor.putString(ACCESS_TOKEN, value).apply();
    }

    public final void putRefreshToken(String value) {
        mEditor.putString(REFRESH_TOKEN, value).apply();
    }

    public final void putUserAgent(String value) {
        mEditor.putString(USER_AGENT, value).apply();
    }

    public final void putCountry(String value) {
        mEditor.putString(COUNTRY, value).apply();
    }

    public final void putOperator(String value) {
        mEditor.putString(OPERATOR, value).apply();
    }

    public final void putSimState(String value) {
        mEditor.putString(SIM_STATE, value).apply();
    }

    public final void putNetworkType(String value) {
        mEditor.putString(NETWORK_TYPE, value).apply();
    }

    public final void putTimezone(String value) {
        mEditor.putString(TIMEZONE, value).apply();
    }

    public final void putLocale(String value) {
        mEditor.putString(LOCALE, value).apply();
    }

    public final void putAppVersion(String value) {
        mEditor.putString(APP_VERSION, value).apply();
    }

    public final void putHost(String value) {
        mEditor.putString(HOST, value).apply();
    }

    public final void setBooleanPrefA(boolean value) {
        mEditor.putBoolean(FLAG_A, value).apply();
    }

    public final void setBooleanPrefB(boolean value) {
        mEditor.putBoolean(FLAG_B, value).apply();
    }
}
