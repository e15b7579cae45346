// Stand-in for the OpenVPN 3 client library's preference helper (net.openvpn.openvpn.PrefUtil),
// which no registry serves. It is a small real helper over the SharedPreferences it is given.
package net.openvpn.openvpn;

import android.content.SharedPreferences;

public final class PrefUtil {
    public final SharedPreferences prefs;

    public PrefUtil(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public final void set_boolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public final void set_string(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public final boolean contains_key(String key) {
        return prefs.contains(key);
    }

    // A per-profile value is stored under the key joined with the profile name, so each profile
    // keeps its own value. It is null when nothing is stored for that profile.
    public final String get_string_by_profile(String profile, String key) {
        return prefs.getString(key + "." + profile, null);
    }
}
