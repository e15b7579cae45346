/*
 * Loading this class runs a static block that builds one string from a long array and discards it.
 */
package ihave.pro.net.activities;

import com.panda912.muddy.ObfuscatedString;

public final class ObfuscatedStringHolder {
    static {
        new ObfuscatedString(new long[]{-801924964197513920L, 5534143800397279867L, -7082562465161398026L}).toString();
    }
}
