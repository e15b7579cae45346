package ihave.pro.net.activities;

import java.util.Locale;

public final class ProfileNameUtils {

    /**
     * True for a name that ends with the five-character OpenVPN profile suffix, in any case.
     * VpnProfile strips those five characters from such a name. A null name has no suffix.
     */
    public static boolean hasProfileSuffix(String name) {
        return name != null && name.toLowerCase(Locale.ROOT).endsWith(".ovpn");
    }
}
