/*
 * Checks two stores against new instances: a ServerSource keeps its text under its name, so a
 * later instance with that name reads it back and another name reads nothing, and choices made
 * through the AppPrefs dialog store are read back by AppSettings.
 */
package ihave.pro.net.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.panda912.muddy.ObfuscatedString;

import ihave.pro.net.activities.AppPrefs;
import ihave.pro.net.activities.AppSettings;
import ihave.pro.net.activities.ServerSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public final class AppCoreStoreTest {
    final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void serverSourceKeepsDataForNewInstance() {
        // The local list's name as SoeVPN.onCreate creates it.
        String name = new ObfuscatedString(new long[]{-6944578153824202076L, -2459730730640788008L, 5535517201225597661L}).toString();
        // A list that was never written reads as an empty string.
        assertEquals("", new ServerSource(app, name).fetch());
        new ServerSource(app, name).setData("[{\"a\":1}]");

        // A new instance reads the text, so the data is stored under the name and not in the
        // object.
        assertEquals("[{\"a\":1}]", new ServerSource(app, name).fetch());
        // Another name is another list.
        assertEquals("", new ServerSource(app, name + "x").fetch());
    }

    @Test
    public void dialogChoicesReachTunnelSettings() {
        AppPrefs dialog = AppPrefs.getInstance(app);
        dialog.setCustomDnsOn(true);
        dialog.setDnsPrimary("127.0.0.1");
        dialog.setDnsSecondary("127.0.0.2");
        dialog.setUdpResolver("127.0.0.3:7300");

        // The DNS getters are static, but the UDP resolver is read through the instance.
        AppSettings settings = AppSettings.getInstance(app);
        assertEquals(true, AppSettings.isCustomDnsOn());
        assertEquals("127.0.0.1", AppSettings.getDnsPrimary());
        assertEquals("127.0.0.2", AppSettings.getDnsSecondary());
        assertEquals("127.0.0.3:7300", settings.getUdpResolver());
    }
}
