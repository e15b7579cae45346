// Stand-in for the OpenVPN 3 client library's saved-password helper
// (net.openvpn.openvpn.PasswordUtil), which no registry serves. The app only constructs it over
// its SharedPreferences, so it keeps them and nothing more.
package net.openvpn.openvpn;

import android.content.SharedPreferences;

public final class PasswordUtil {
    public final SharedPreferences prefs;

    public PasswordUtil(SharedPreferences prefs) {
        this.prefs = prefs;
    }
}
