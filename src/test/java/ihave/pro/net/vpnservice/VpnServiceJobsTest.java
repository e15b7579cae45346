/*
 * Runs VPNService's start and stop actions end to end under Robolectric. On the far side is an
 * embedded SSH server on loopback that accepts a single user and password and counts logins,
 * together with local sockets acting as proxy and echo peers. Each test adds keys to the editor
 * prepared in setUp, commits them with a tunnel type, and starts the service with the START token.
 * It then polls with await, which idles the main looper so that messages posted by worker threads
 * run. STOP is delivered as a later start command on the same controller. tearDown destroys the
 * service and stops the SSH server so that no thread or port outlives a test.
 */
package ihave.pro.net.vpnservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.panda912.muddy.ObfuscatedString;

import ihave.pro.net.MyApplication;
import ihave.pro.net.activities.AppSettings;
import ihave.pro.net.activities.AppUtils;
import ihave.pro.net.activities.CoreProcessThread;
import ihave.pro.net.activities.ListenerThread;
import ihave.pro.net.activities.LogBuffer;
import ihave.pro.net.activities.ResourceExtractor;
import ihave.pro.net.activities.StreamHandler;
import ihave.pro.net.activities.StreamPump;
import ihave.pro.net.activities.TunnelThread;
import ihave.pro.net.service.VPNService;

import java.io.DataInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.forward.AcceptAllForwardingFilter;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * VPNService started and stopped with the actions the screens send, against a loopback SSH server
 * (Apache MINA SSHD) and a loopback proxy. Settings point everything at this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class VpnServiceJobsTest {
    // The actions SoeVPN.connectVpn (start) and BaseVpnActivity.startVpnService (stop) send.
    static final long[] START = {6679129478778038226L, -3074871114307580642L, 2867353575782642771L, -6126596975411336945L, -4417105310630793071L};
    static final long[] STOP = {-8038799644729633061L, 4645179116167499722L, 5570792065175008400L, -201551579855344325L, -8453613395252440821L};
    /**
     * Start actions that VPNService hands on to the tunnel services; the tests look for them among
     * the intents Robolectric recorded.
     */
    static final long[] SSH_START = {-4310545295644814079L, 393472785058916128L, 3736563768344472967L, 4096956808811396085L, 5709106768575410387L, 802549874555917661L, -4254115705704860170L};
    static final long[] UDP_START = {-5927786168021549952L, 1087374086736448320L, 9149626189293549608L, 8302633555657834525L, -6294633584540547896L, 8366643678099520933L, 6219992979056034138L};

    Application app;
    /**
     * An editor left open: setUp fills it, and each test may add keys before start commits them
     * all.
     */
    SharedPreferences.Editor settings;
    SshServer sshd;
    /**
     * Counts successful password checks; reconnect tests compare it before and after a drop.
     */
    final AtomicInteger logins = new AtomicInteger();
    ServiceController<VPNService> controller;

    /**
     * Turns a hidden literal into the string the program compares with.
     */
    static String token(long... value) {
        return new ObfuscatedString(value).toString();
    }

    static void await(BooleanSupplier condition) throws Exception {
        // A 20-second deadline, checked on every round before the looper is idled again.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Messages that threads post to the main looper run only when the test idles it.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // LogBuffer is static, so lines from earlier tests are cleared before any test searches it
        // for a failure line.
        LogBuffer.entries.clear();
        // The hub is static: screens that other test classes left registered would be told of
        // this test's states.
        synchronized (AppUtils.class) {
            AppUtils.stateListeners.clear();
            AppUtils.listeners.clear();
        }
        sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        // Port 0 takes a free port, which is then stored under VPNService.SSH_PORT.
        sshd.setPort(0);
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        // Only user and secret pass. incrementAndGet is always above 0, so the last clause never
        // rejects; it only counts each successful login.
        sshd.setPasswordAuthenticator((user, password, session) -> "user".equals(user) && "secret".equals(password) && logins.incrementAndGet() > 0);
        sshd.setForwardingFilter(AcceptAllForwardingFilter.INSTANCE);
        sshd.start();
        // The SSH server under the key SSHTunnelService.onStartCommand reads, the credentials under
        // SoeVPN's connect keys, and the settings of this area's own.
        settings = AppSettings.prefs.edit()
                .putString(token(1073079979151062443L, 633468848354362279L, -1131214483392842908L), "127.0.0.1")
                .putString(token(-1042164729262589358L, 1065739982112509961L), "user")
                .putString(token(2395581520435553975L, 247604562062378297L), "secret")
                .putString(VPNService.SSH_PORT, String.valueOf(sshd.getPort()));
    }

    @After
    public void tearDown() throws Exception {
        // controller stays null when a test never started the service. Otherwise onDestroy is
        // called directly so that its threads end before the next test.
        if (controller != null) {
            controller.get().onDestroy();
        }
        sshd.stop(true);
    }

    VPNService start(String tunnelType) {
        // The commit writes every pending key along with the tunnel type, and START is then
        // delivered as start id 1.
        settings.putString(AppSettings.TUNNEL_TYPE, tunnelType).commit();
        controller = Robolectric.buildService(VPNService.class, new Intent().setAction(token(START))).create().startCommand(0, 1);
        return controller.get();
    }

    /**
     * Scans every intent Robolectric recorded as started, so a matching action counts no matter
     * when it was sent.
     */
    boolean started(long[] action) {
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (token(action).equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A connect that succeeds means something is listening; any failure, refusal included, counts
     * as not listening.
     */
    static boolean accepts(int port) {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // The tunnel type that makes the connect loop (TaskRunnable 13) send message 1.
    VPNService startSsh() throws Exception {
        VPNService service = start(token(-9150908875793781466L, 2430444995816133187L, 9102054255577538636L));
        // The service is only ready for the checks below once it has started the SSH tunnel
        // service.
        await(() -> started(SSH_START));
        return service;
    }

    @Test
    public void sshPathOpensSocksAndStartsSshTunnelThenStopLeavesNothing() throws Exception {
        VPNService service = startSsh();
        int socksPort = Integer.parseInt(AppSettings.getSocksPort());
        await(() -> accepts(socksPort));
        try (ServerSocket echo = new ServerSocket(0); Socket client = new Socket("127.0.0.1", socksPort)) {
            client.setSoTimeout(10000);
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            // The bytes form a SOCKS5 greeting and connect request. The final two bytes carry the
            // echo server's port, high byte first; for example, port 40000 gives 156 then 64.
            out.write(new byte[]{5, 1, 0, 5, 1, 0, 1, 127, 0, 0, 1, (byte) (echo.getLocalPort() >> 8), (byte) echo.getLocalPort()});
            byte[] reply = new byte[12];
            in.readFully(reply);
            // The status byte of the connect reply, which follows the two-byte method answer; 0
            // means the connect succeeded.
            assertEquals(0, reply[3]);
            // The connection reaches the echo socket only after the tunnel accepted the request,
            // and the ping must then arrive there intact.
            Socket far = echo.accept();
            far.setSoTimeout(10000);
            out.write("ping".getBytes());
            byte[] got = new byte[4];
            new DataInputStream(far.getInputStream()).readFully(got);
            assertEquals("ping", new String(got));
            far.close();
        }
        // The listener's loop took the handled accept key out of its selected set.
        await(() -> VPNService.listenerThread.holder.selector.selectedKeys().isEmpty());
        // The thread references are read before STOP, since the stop path clears fields such as
        // tunnelThread.
        Thread worker = service.workerThread;
        TunnelThread tunnel = service.tunnelThread;
        ListenerThread listener = VPNService.listenerThread;
        controller.withIntent(new Intent().setAction(token(STOP))).startCommand(0, 2);
        for (Thread thread : new Thread[]{worker, tunnel, listener}) {
            thread.join(5000);
            assertFalse(thread.isAlive());
        }
        assertNull(service.tunnelThread);
        assertFalse(VPNService.running);
        // Both events happen on other threads: the SOCKS port closing and the SSH server dropping
        // its session.
        await(() -> !accepts(socksPort) && sshd.getActiveSessions().isEmpty());
    }

    @Test
    public void wrongPasswordEndsInAuthFailedStatus() throws Exception {
        // Only the password changes, so the SSH server rejects the login.
        settings.putString(token(2395581520435553975L, 247604562062378297L), "wrong");
        start(token(-9150908875793781466L, 2430444995816133187L, 9102054255577538636L));
        // The auth-failed state of CoreProcessThread.run.
        await(() -> token(-5749312695333116142L, 1328194431787672880L, 1754880371512428310L, -41704166894960813L).equals(MyApplication.state.status));
        assertFalse(VPNService.running);
        // A failed login never goes on to start the SSH tunnel service.
        assertFalse(started(SSH_START));
    }

    @Test
    public void droppedSessionWaitsForNetworkThenReconnects() throws Exception {
        VPNService service = startSsh();
        // Exactly one login before the drop.
        assertEquals(1, logins.get());
        // The tunnel type for which the reconnect task hands over to the SSH client (VpnServiceTask 3).
        settings.putString(AppSettings.TUNNEL_TYPE, token(4955021783802710708L, -5882606637816551490L, -7026810710491137354L)).commit();
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // Going offline first and then closing the session from the server side makes the service
        // pause instead of reconnecting at once.
        shadowOf(manager).setActiveNetworkInfo(null);
        sshd.getActiveSessions().forEach(session -> session.close(true));
        await(() -> service.paused);
        // Still one login, because nothing reconnects while there is no network.
        assertEquals(1, logins.get());
        shadowOf(manager).setActiveNetworkInfo(online);
        // Restoring the network must bring a second login and clear paused.
        await(() -> logins.get() == 2 && !service.paused);
        assertTrue(service.tunnelThread.session.isConnected());
    }

    @Test
    public void relayListenerSendsPayloadAndRelaysToProxy() throws Exception {
        try (ServerSocket proxy = new ServerSocket(0)) {
            // The port of AppSettings' default listen address.
            int listenPort = 8989;
            // The proxy must receive this payload ahead of any bytes the client sends.
            settings.putString(VPNService.PROXY_HOST, "127.0.0.1")
                    .putString(VPNService.PROXY_PORT, String.valueOf(proxy.getLocalPort()))
                    .putString(VPNService.PAYLOAD, "CONNECT 127.0.0.1:22 HTTP/1.1\r\n\r\n");
            // A tunnel type no branch matches: the connect loop runs the relay listener.
            start("relay");
            // The main looper is not idled, so message 3 (the SSH client) stays queued.
            long end = System.currentTimeMillis() + 20000;
            while (!accepts(listenPort)) {
                assertTrue(System.currentTimeMillis() < end);
                Thread.sleep(50);
            }
            try (Socket client = new Socket("127.0.0.1", listenPort)) {
                // The first, probing connection above was relayed too; its far end is dropped.
                proxy.accept().close();
                client.getOutputStream().write("hello".getBytes());
                Socket far = proxy.accept();
                far.setSoTimeout(10000);
                client.setSoTimeout(10000);
                // 38 bytes: the 33-byte payload followed by the 5 bytes of hello.
                byte[] sent = new byte[38];
                new DataInputStream(far.getInputStream()).readFully(sent);
                assertEquals("CONNECT 127.0.0.1:22 HTTP/1.1\r\n\r\nhello", new String(sent, StandardCharsets.US_ASCII));
                far.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\nworld".getBytes());
                // 24 bytes: 19 for the status line and blank line, plus 5 for world.
                byte[] back = new byte[24];
                new DataInputStream(client.getInputStream()).readFully(back);
                assertEquals("HTTP/1.1 200 OK\r\n\r\nworld", new String(back, StandardCharsets.US_ASCII));
            }
            // STOP closes the relay listener; the test waits until 8989 refuses connections.
            controller.withIntent(new Intent().setAction(token(STOP))).startCommand(0, 2);
            await(() -> !accepts(listenPort));
        }
    }

    /** A host that does not resolve ends the core thread with its failure logged, launching nothing. */
    @Test
    public void udpPathWithUnresolvedHostEndsCoreThread() throws Exception {
        // The host "[::1" has no closing bracket, so it cannot resolve.
        settings.putString(token(8238128297299700458L, 5534245311851068731L, 7986434060441454229L), "user")
                .putString(token(7891487910493327680L, -7467643865826036929L, -32135300854007599L), "[::1");
        VPNService service = start(token(5111281707100023583L, -1658217739342444303L, 6697572436933227720L, -365314715809182471L, -1689624031460030196L));
        String failed = token(1675139368005976266L, -7408761107166659043L, 4090208883139273621L);
        // The list is copied before streaming because other threads keep appending to LogBuffer.
        await(() -> new ArrayList<>(LogBuffer.entries).stream().anyMatch(line -> line.startsWith(failed)));
        CoreProcessThread core = service.coreThread;
        core.join(5000);
        assertFalse(core.isAlive());
        // After the failure, the core thread holds neither a process nor a core file.
        assertNull(core.process);
        assertNull(core.coreFile);
    }

    @Test
    public void udpPathWritesConfigMeetsTokenCommandAndCoreRunsUntilStop() throws Exception {
        // CoreProcessThread's keys: the auth value (164), the host (114), the JSON (56, not JSON
        // here) and the ready-made config used instead (75).
        settings.putString(token(8238128297299700458L, 5534245311851068731L, 7986434060441454229L), "user")
                .putString(token(7891487910493327680L, -7467643865826036929L, -32135300854007599L), "127.0.0.1")
                .putString(token(-7334618004075421893L, -1721685566020757170L, -4044771886538651297L, 3302467441754421258L), "plain")
                .putString(token(-926901509771316227L, 4060848258434446917L, 1771816207724329817L, -1237537916312822169L), "core config");
        VPNService service = start(token(5111281707100023583L, -1658217739342444303L, 6697572436933227720L, -365314715809182471L, -1689624031460030196L));
        // The command line joins the core and its config with a hidden literal, whose token is no
        // separator, so the run fails there and logs it (CoreProcessThread.run).
        String failed = token(1675139368005976266L, -7408761107166659043L, 4090208883139273621L);
        await(() -> new ArrayList<>(LogBuffer.entries).stream().anyMatch(line -> line.startsWith(failed)));
        // The file name comes from a hidden literal, and its content must be the stored ready-made
        // config, byte for byte.
        File config = new File(app.getFilesDir(), token(-1309851001025116937L, -2740215116480147480L, -543396584056190860L));
        assertEquals("core config", new String(Files.readAllBytes(config.toPath())));
        CoreProcessThread core = service.coreThread;
        // The failed launch left no process behind.
        assertNull(core.process);

        // The shipped stand-in, started the way the command line would with the test's own
        // arguments, and handed to the core thread and its pumps as the program does.
        File binary = ResourceExtractor.extract(app, token(-4059467695876135768L, 7573396808616357218L, -2056614951431193099L), new File(app.getFilesDir(), "core"));
        assertNotNull(binary);
        Process process = new ProcessBuilder(binary.getPath(), "-c", config.getPath()).start();
        core.process = process;
        // The pump passes the process output to the handler, which is how the line the core prints
        // reaches LogBuffer.
        StreamHandler handler = new StreamHandler(core, 7);
        new StreamPump(process.getInputStream(), handler).start();
        // The test needs both the core's output line and the start of the UDP tunnel service.
        await(() -> LogBuffer.entries.contains("core started: -c " + config.getPath()) && started(UDP_START));
        controller.withIntent(new Intent().setAction(token(STOP))).startCommand(0, 2);
        // STOP must end the process within 5 seconds and leave coreThread null.
        assertTrue(process.waitFor(5, TimeUnit.SECONDS));
        assertNull(service.coreThread);
        assertNull(ResourceExtractor.extract(app, "absent", new File(app.getFilesDir(), "none")));
    }
}
