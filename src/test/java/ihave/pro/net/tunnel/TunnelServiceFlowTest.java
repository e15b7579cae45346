/*
 * Drives SSHTunnelService and UDPTunnelService under Robolectric, using shadows that let
 * VpnService.Builder and socket protection run on the JVM. Before each test, settings are stored
 * with custom DNS on, the primary DNS at a private loopback address, and a server address under
 * each service's key. A test then either starts a service with an action built from a hidden
 * literal, or wires a SshSession and DnsRelay into one by hand. Real threads run throughout, so
 * the tests join them or poll with await until the service stops itself.
 */
package ihave.pro.net.tunnel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.ParcelFileDescriptor;

import com.panda912.muddy.ObfuscatedString;

import ihave.pro.net.activities.AppSettings;
import ihave.pro.net.activities.DnsRelay;
import ihave.pro.net.activities.FileUtils;
import ihave.pro.net.activities.Route;
import ihave.pro.net.activities.ServiceCallback;
import ihave.pro.net.activities.SshSession;
import ihave.pro.net.service.SSHTunnelService;
import ihave.pro.net.service.UDPTunnelService;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * The SSH and UDP tunnel services started and stopped with the actions they compare, the session
 * and relay they run, and the relay answering through a loopback DNS server set as custom DNS.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TunnelTestShadows.BuilderShadow.class, TunnelTestShadows.ServiceShadow.class})
public class TunnelServiceFlowTest {
    // The hidden literals the services compare or read in onStartCommand.
    static final long[] SSH_START = {-4310545295644814079L, 393472785058916128L, 3736563768344472967L, 4096956808811396085L, 5709106768575410387L, 802549874555917661L, -4254115705704860170L};
    static final long[] SSH_STOP = {4461091108722573589L, 749011733673772688L, -360905383402488968L, 3209463661467237365L, 5806007614461585205L, 8526442890859983773L, -5446037805543604785L};
    static final long[] SSH_SERVER_KEY = {1073079979151062443L, 633468848354362279L, -1131214483392842908L};
    static final long[] UDP_START = {-5927786168021549952L, 1087374086736448320L, 9149626189293549608L, 8302633555657834525L, -6294633584540547896L, 8366643678099520933L, 6219992979056034138L};
    static final long[] UDP_SERVER_KEY = {-2301127364897488705L, -6660677245455519201L, -8101888848988745160L};
    // A loopback address of its own for the test's DNS server.
    static final String UPSTREAM = "127.0.0.54";

    @Before
    public void storeSettings() {
        // Called before prefs is edited, so the static preferences exist.
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.prefs.edit().putBoolean(AppSettings.CUSTOM_DNS, true).putString(AppSettings.DNS_PRIMARY, UPSTREAM)
                .putString(new ObfuscatedString(SSH_SERVER_KEY).toString(), "127.0.0.9")
                .putString(new ObfuscatedString(UDP_SERVER_KEY).toString(), "127.0.0.10").commit();
    }

    static Intent action(long[] literal) {
        return new Intent().setAction(new ObfuscatedString(literal).toString());
    }

    // Polls up to 200 times at 50 ms intervals, about 10 seconds in all. It then asserts the
    // condition, so a timeout fails the test instead of passing silently.
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    // Robolectric's shadow records stopSelf, which is how each flow shows that the service ended
    // itself.
    static boolean stopped(Service service) {
        return shadowOf(service).isStoppedBySelf();
    }

    // A temporary file opened read-write serves as the tun descriptor; it starts empty.
    static ParcelFileDescriptor tun() throws Exception {
        File file = File.createTempFile("tun", null);
        file.deleteOnExit();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
    }

    static List<String> excluded(List<Route> routes) {
        List<String> names = new ArrayList<>();
        routes.forEach(r -> names.add(r.toString()));
        return names;
    }

    @Test
    public void sshStartBuildsTheInterfaceUntilTheHiddenRouteAndStops() throws Exception {
        SSHTunnelService service = Robolectric.buildService(SSHTunnelService.class, action(SSH_START)).create().startCommand(0, 1).get();
        // Waits up to 10 seconds for the tunnel thread before the route table is read.
        service.tunnelThread.join(10000);
        // establishVpn got the server address the service resolved and kept it out of the tunnel;
        // the default route's hidden address is not an address, so the tunnel is stopped.
        assertEquals(List.of("127.0.0.9/32"), excluded(service.routeTable.getRoutes(false)));
        assertTrue(service.routeTable.getRoutes(true).isEmpty());
        await(() -> stopped(service));
        assertFalse(SSHTunnelService.running);
    }

    @Test
    public void udpStartSetsUpTheInterfaceUntilTheHiddenRouteAndStops() throws Exception {
        UDPTunnelService service = Robolectric.buildService(UDPTunnelService.class, action(UDP_START)).create().startCommand(0, 1).get();
        service.connectThread.join(10000);
        // As on the SSH side, the only excluded route is the UDP server's /32 stored in
        // storeSettings.
        assertEquals(List.of("127.0.0.10/32"), excluded(service.routeTable.getRoutes(false)));
        await(() -> stopped(service));
        assertFalse(UDPTunnelService.tunnelActive);
    }

    @Test
    public void trialSessionEndsOnTheHiddenNetmaskAndItsCallbackTearsDown() throws Exception {
        // Built without an intent, so no start action runs. The test itself fills the fields
        // startTunnel uses: a tunnel config and the tun descriptor.
        SSHTunnelService service = Robolectric.buildService(SSHTunnelService.class).create().get();
        service.tunnelConfig = FileUtils.createTunnelConfig();
        ParcelFileDescriptor tun = tun();
        service.tunInterface.set(tun);
        // startTunnel reports success, yet the session it starts ends on its own, and the teardown
        // that follows must clear every field checked below.
        assertTrue(service.startTunnel("127.0.0.1:1080", new String[]{UPSTREAM}, true, null, true));
        await(() -> stopped(service));
        assertNull(service.sshSession);
        assertNull(service.socksThread);
        assertNull(service.tunInterface.get());
        assertFalse(SSHTunnelService.running);
    }

    @Test
    public void stopActionEndsTheSessionAndRelayAndClosesTheTun() throws Exception {
        ServiceController<SSHTunnelService> controller = Robolectric.buildService(SSHTunnelService.class, action(SSH_STOP)).create();
        SSHTunnelService service = controller.get();
        // A session over a fresh tun, with a /30 netmask and a SOCKS address on loopback. Each
        // callback is bound to this service, so when either thread ends, the service hears of it.
        SshSession session = new SshSession(service, tun(), 1500, "172.19.0.2", "255.255.255.252", "127.0.0.1:1080", null, null, false);
        session.callback = new ServiceCallback(service, 1);
        DnsRelay relay = new DnsRelay(service, new String[]{UPSTREAM}, "127.0.0.1", 0);
        relay.shutdownCallback = new ServiceCallback(service, 0);
        service.sshSession = session;
        service.socksThread = relay;
        service.tunInterface.set(session.tun);
        session.start();
        relay.start();
        // The relay opens its socket on its own thread, and waiting for it ensures the stop finds
        // a running relay.
        await(() -> relay.socket != null);
        // Set by hand because no start action ran for this service.
        SSHTunnelService.running = true;
        // The stop action arrives as a second start command with id 2.
        controller.startCommand(0, 2);
        session.join(5000);
        relay.join(5000);
        assertFalse(session.isAlive() || relay.isAlive());
        assertNull(service.tunInterface.get());
        assertFalse(SSHTunnelService.running);
        await(() -> stopped(service));
    }

    @Test
    public void relayAnswersThroughTheStoredCustomDns() throws Exception {
        SSHTunnelService service = Robolectric.buildService(SSHTunnelService.class).create().get();
        // The hosts as onStartCommand builds them when custom DNS is on.
        String[] hosts = {AppSettings.getDnsPrimary(), AppSettings.getDnsSecondary()};
        // The upstream sends these bytes unchanged to whoever asked, and the asker must receive
        // the same bytes back through the relay.
        byte[] answer = {0x12, 0x34, (byte) 0x81, (byte) 0x80, 0, 1, 0, 1};
        // The test server binds UPSTREAM on DnsRelay.DNS_PORT, where the relay forwards queries
        // for its hosts.
        try (DatagramSocket upstream = new DatagramSocket(new InetSocketAddress(UPSTREAM, DnsRelay.DNS_PORT));
             DatagramSocket asker = new DatagramSocket()) {
            // Answers one query and exits. Errors are dropped because a missing reply already
            // fails the receive below.
            Thread server = new Thread(() -> {
                try {
                    DatagramPacket query = new DatagramPacket(new byte[512], 512);
                    upstream.receive(query);
                    upstream.send(new DatagramPacket(answer, answer.length, query.getSocketAddress()));
                } catch (Exception ignored) {
                }
            });
            server.start();
            // Port 0 lets the relay take any free port, which is read back from relay.socket.
            DnsRelay relay = new DnsRelay(service, hosts, "127.0.0.1", 0);
            relay.shutdownCallback = new ServiceCallback(service, 0);
            relay.start();
            await(() -> relay.socket != null);
            byte[] query = {0x12, 0x34, 1, 0, 0, 1, 0, 0};
            // The 10-second timeout turns a lost reply into a failed receive instead of a hang.
            asker.setSoTimeout(10000);
            asker.send(new DatagramPacket(query, query.length, new InetSocketAddress("127.0.0.1", relay.socket.getLocalPort())));
            DatagramPacket reply = new DatagramPacket(new byte[512], 512);
            asker.receive(reply);
            // Only the received length is compared, not the whole 512-byte buffer.
            assertArrayEquals(answer, java.util.Arrays.copyOf(reply.getData(), reply.getLength()));
            // Stopping the relay tells its callback, which stops the tunnel.
            relay.interrupt();
            await(() -> stopped(service));
        }
    }
}
