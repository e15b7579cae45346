package ihave.pro.net.activities;

import android.content.Context;

import com.panda912.muddy.ObfuscatedString;

import ihave.pro.net.MyApplication;

public final class ConfigStore {

    /**
     * The OpenVPN config the screens parse, in its plainest form: one remote line for the selected
     * server and the certificate as an inline <ca> block. The server is the value
     * BaseVpnActivity.applyServerConfig stores from the chosen remote entry, and the certificate
     * the first string SoeVPN's first-run import stores; both are read under the keys those lines
     * write. Until they are stored, the remote line has no host and the parser reports it.
     */
    public static String readConfig(Context context) {
        String server = MyApplication.prefs.getString(new ObfuscatedString(new long[]{1561932163749217371L, -2548722021090136314L, -5339688152673302273L}).toString(), "");
        String certificate = MyApplication.prefs.getString(new ObfuscatedString(new long[]{-6314791864983796053L, -3933006341536560512L, 8143061147234591946L}).toString(), "");
        return "remote " + server + "\n<ca>\n" + certificate + "\n</ca>\n";
    }
}
