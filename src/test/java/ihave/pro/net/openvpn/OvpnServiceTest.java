package ihave.pro.net.openvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.panda912.muddy.ObfuscatedString;

import ihave.pro.net.MyApplication;
import ihave.pro.net.R;
import ihave.pro.net.activities.AppUtils;
import ihave.pro.net.activities.SoeVPN;
import ihave.pro.net.activities.VpnProfile;
import ihave.pro.net.service.OpenVPNService;
import ihave.pro.net.service.VPNService;

import java.io.File;
import java.io.FileWriter;

import net.openvpn.openvpn.ClientAPI_Config;
import net.openvpn.openvpn.ClientAPI_OpenVPNClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public final class OvpnServiceTest {
    static final String PROFILE = "client\nremote 127.0.0.1 1194 udp\nremote 127.0.0.2 443 tcp\n<ca>\nMIIBtest\n</ca>\n";

    /** Screens other test classes registered stay in the hub's static lists; none of them is ours. */
    @Before
    public void forgetOtherScreens() {
        AppUtils.stateListeners.clear();
        AppUtils.listeners.clear();
    }

    static void write(String name, String text) throws Exception {
        try (FileWriter writer = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), name))) {
            writer.write(text);
        }
    }

    /** SoeVPN's import action, as SoeVPN.onCreate sends it after writing its profile file. */
    static ServiceController<OpenVPNService> importing() {
        Intent intent = new Intent().setAction(new ObfuscatedString(new long[]{-8594209042390585391L, -6624545387797517620L, 7850728994593500207L, -1451369976918650736L, 883411774155103418L}).toString());
        return Robolectric.buildService(OpenVPNService.class, intent).create().startCommand(0, 1);
    }

    static OpenVPNService imported() {
        return importing().get();
    }

    /** A screen's startVpn call, handed to the service as the system would start it. */
    static SoeVPN startVpn(ServiceController<OpenVPNService> controller, String profile) throws Exception {
        SoeVPN screen = Robolectric.buildActivity(SoeVPN.class).get();
        screen.openVpnService = controller.get();
        screen.startVpn(profile, "127.0.0.5", "1195", "tcp", "user", "secret", null, null, "1.0");
        controller.withIntent(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 2);
        assertTrue(controller.get().observers.contains(screen));
        // A session that came up holds in connect() until it is stopped.
        Thread session = controller.get().sessionThread;
        while (session != null && session.isAlive() && session.getState() != Thread.State.WAITING) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * The written file becomes a profile with both remotes. Its name loses the suffix; URL-decoding
     * it meets the hidden charset name and fails, so the name keeps its encoding.
     */
    @Test
    public void importActionImportsWrittenProfileFile() throws Exception {
        write("home%20vpn.ovpn", PROFILE);
        write("notes.txt", "remote 127.0.0.9\n");

        OpenVPNService service = imported();

        assertEquals(1, service.profiles.size());
        VpnProfile profile = service.profiles.get(0);
        assertEquals("home%20vpn", profile.displayName);
        assertEquals(2, profile.serverList.entries.size());
        assertEquals("127.0.0.1", profile.serverList.entries.get(0).server);
        assertEquals("127.0.0.2", profile.serverList.entries.get(1).server);
    }

    /**
     * Not from a file, the name comes from the id, which is dropped when it equals the profile's
     * own name; an auto-login profile left without a name is called by its suffix text, and any
     * other by its friendly name.
     */
    @Test
    public void nameNotFromFileFollowsProfileContent() {
        OpenVPNService service = Robolectric.buildService(OpenVPNService.class).create().get();
        ClientAPI_Config config = new ClientAPI_Config();
        config.setContent(PROFILE);

        VpnProfile named = new VpnProfile(service, null, "office.ovpn", false, new ClientAPI_OpenVPNClient().eval_config(config));
        VpnProfile unnamed = new VpnProfile(service, null, "127.0.0.1.ovpn", false, new ClientAPI_OpenVPNClient().eval_config(config));

        assertEquals("office", named.displayName);
        assertEquals(service.getString(R.string.autologin_suffix), unnamed.displayName);

        config.setContent("setenv FRIENDLY_NAME office\n" + PROFILE);
        assertEquals("office", new VpnProfile(service, null, "office.ovpn", false, new ClientAPI_OpenVPNClient().eval_config(config)).displayName);
    }

    /** An empty profile is an evaluation error: the profile is listed without a server list. */
    @Test
    public void emptyProfileImportsWithoutServers() throws Exception {
        write("empty.ovpn", "");

        VpnProfile profile = imported().profiles.get(0);
        assertNull(profile.serverList);
        // Its description still formats.
        assertNotNull(profile.toString());
    }

    /**
     * A written profile's session comes up at the extras' server: the service is connected, the
     * hub shows it and the screen reads the core's counters. The screens' stop action to
     * VPNService ends the session.
     */
    @Test
    public void startVpnConnectsUntilScreensStop() throws Exception {
        write("home.ovpn", PROFILE);
        ServiceController<OpenVPNService> controller = importing();
        SoeVPN screen = startVpn(controller, "home");
        OpenVPNService service = controller.get();
        OpenVPNService.clientApi.stats.bytesIn = 1234;

        assertTrue(service.connected);
        assertEquals("127.0.0.5", OpenVPNService.clientApi.host);
        assertEquals(service.getString(R.string.state_connected), MyApplication.state.message);
        assertEquals(1234, screen.getTransportSnapshot().bytesIn);

        screen.startVpnService();
        Robolectric.buildService(VPNService.class, shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        service.sessionThread.join(10000);

        assertFalse(service.connected);
        assertEquals(service.getString(R.string.state_disconnected), MyApplication.state.message);
    }

    @Test
    public void startVpnForUnknownProfileReportsIt() throws Exception {
        startVpn(importing(), "nowhere");

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.openvpn_profile_missing), MyApplication.state.message);
    }

    /** Bound through bindServices, the screen gets a snapshot, whose counters are 0 while not connected. */
    @Test
    public void boundScreenReadsTransportSnapshot() {
        Application app = RuntimeEnvironment.getApplication();
        OpenVPNService service = Robolectric.buildService(OpenVPNService.class).create().get();
        Intent bind = new Intent(app, OpenVPNService.class).setAction(new ObfuscatedString(new long[]{7596334859760893728L, 8397830927638245841L, 2818400473729608022L, -7360805380355615946L}).toString());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, OpenVPNService.class), service.onBind(bind));
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, VPNService.class));
        SoeVPN screen = Robolectric.buildActivity(SoeVPN.class).get();
        assertNull(screen.getTransportSnapshot());

        screen.bindServices();
        shadowOf(Looper.getMainLooper()).idle();
        OpenVPNService.clientApi = new ClientAPI_OpenVPNClient();
        OpenVPNService.clientApi.stats.bytesIn = 1234;

        assertEquals(0, screen.getTransportSnapshot().bytesIn);
    }
}
