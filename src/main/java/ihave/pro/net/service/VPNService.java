package ihave.pro.net.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import com.panda912.muddy.ObfuscatedString;

import ihave.pro.net.R;
import ihave.pro.net.activities.AppSettings;
import ihave.pro.net.activities.AppUtils;
import ihave.pro.net.activities.CoreProcessThread;
import ihave.pro.net.activities.ListenerThread;
import ihave.pro.net.activities.TaskRunnable;
import ihave.pro.net.activities.TunnelThread;
import ihave.pro.net.activities.VpnServiceTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Brings the chosen tunnel up and down. A start runs the connect loop (TaskRunnable 13) on
 * workerThread; the loop sends handler the path to take, and the SSH client or the UDP core then
 * hands the traffic to SSHTunnelService or UDPTunnelService. It is a VpnService so that the
 * sockets it relays through can be kept out of the tunnel.
 */
public final class VPNService extends VpnService {
    // The server connection's settings, kept in AppSettings.prefs beside the others.
    public static final String SSH_PORT = "ssh_port";
    public static final String PROXY_HOST = "proxy_host";
    public static final String PROXY_PORT = "proxy_port";
    public static final String PAYLOAD = "payload";
    public static final String SNI = "sni";
    public static final String CHANNEL_ID = "vpn";

    public static boolean running;
    public static AppSettings settings;
    // The connection to the proxy or server that the local relay listener forwards to; sslSocket
    // is layered over tunnelSocket when TLS is used.
    public static Socket tunnelSocket;
    public static SSLSocket sslSocket;
    public static HttpURLConnection connection;
    public static ListenerThread listenerThread;
    // The running service, which prepareSocket needs to protect a socket.
    public static VPNService instance;

    public final IBinder binder = new ServiceBinder();
    public SharedPreferences prefs;
    public boolean stopped;
    public boolean stopping;
    public boolean paused;
    public boolean connected;
    public boolean active;
    public int retryCount;
    public CountDownLatch stopLatch;
    public Handler handler;
    public ServerSocket serverSocket;
    public Socket clientSocket;
    public TunnelThread tunnelThread;
    public CoreProcessThread coreThread;
    public Thread workerThread;
    public NotificationManager notificationManager;
    // The stop intent of the tunnel service that was started, so that only that one is stopped.
    public Intent tunnelStop;

    public final class ServiceBinder extends Binder {
        public VPNService getService() {
            return VPNService.this;
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        settings = AppSettings.getInstance(this);
        prefs = AppSettings.prefs;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        handler = new Handler(Looper.getMainLooper(), this::handleMessage);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if (action != null) {
            // Each sender hides its action in its own literal, so each is compared with its own
            // array: OpenVPNClient and SoeVPN's two connect paths start, BaseVpnActivity and the
            // two tunnel services stop.
            if (action.equals(new ObfuscatedString(new long[]{4717662746555029616L, 2035174974220717440L, -2852418990057685569L, -946976396800862901L, 5687489495858312019L}).toString())
                    || action.equals(new ObfuscatedString(new long[]{1951786562016697684L, 9147459817041235287L, -2988302170192977775L, -3133529944297369192L, -3647340925114904165L}).toString())
                    || action.equals(new ObfuscatedString(new long[]{6679129478778038226L, -3074871114307580642L, 2867353575782642771L, -6126596975411336945L, -4417105310630793071L}).toString())) {
                startVpn();
            } else if (action.equals(new ObfuscatedString(new long[]{-8038799644729633061L, 4645179116167499722L, 5570792065175008400L, -201551579855344325L, -8453613395252440821L}).toString())
                    || action.equals(new ObfuscatedString(new long[]{-1179224614796103777L, -5841657796889623816L, 2446219891144508309L, -348838708376935316L, -245051260053275472L}).toString())
                    || action.equals(new ObfuscatedString(new long[]{-345696157315724254L, 5978433477255510085L, -8301590089054758876L, -5695444111548836763L, -4576568371765838443L}).toString())) {
                // An OpenVPN session runs in OpenVPNService, apart from this service's tunnels, so
                // the stop ends it there as well.
                OpenVPNService.clientApi.stop();
                onDestroy();
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * A start while a session runs is ignored, so a second tap cannot run two connect loops.
     */
    public final void startVpn() {
        if (running) {
            return;
        }
        running = true;
        stopped = false;
        stopping = false;
        paused = false;
        retryCount = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // 123 is the id that VpnServiceTask 4 cancels.
        startForeground(123, buildNotification());
        AppUtils.attach(this);
        workerThread = new Thread(new TaskRunnable(this, 13));
        workerThread.start();
    }

    public final Notification buildNotification() {
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.vpn_notification_icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(connected ? R.string.state_connected : R.string.state_connecting))
                .setContentIntent(AppSettings.buildNotificationIntent(this))
                .setOngoing(true)
                .build();
    }

    /**
     * The connect loop and the relay listener send 1 for the SSH client straight to the server,
     * 2 for the UDP core and 3 for the SSH client through the local relay listener.
     */
    public final boolean handleMessage(Message message) {
        if (!running) {
            return true;
        }
        if (message.what == 2) {
            new VpnServiceTask(this, 2).run();
        } else if (message.what == 1 || message.what == 3) {
            TunnelThread old = tunnelThread;
            if (old != null) {
                old.interrupt();
            }
            tunnelThread = new TunnelThread(this, message.what == 3);
            tunnelThread.start();
        }
        return true;
    }

    /**
     * Starts SSHTunnelService or UDPTunnelService with its start action, once the SSH client or
     * the UDP core is up.
     */
    public final void startTunnelService(boolean udp) {
        if (udp) {
            startService(new Intent(this, UDPTunnelService.class).setAction(new ObfuscatedString(new long[]{-5927786168021549952L, 1087374086736448320L, 9149626189293549608L, 8302633555657834525L, -6294633584540547896L, 8366643678099520933L, 6219992979056034138L}).toString()));
            tunnelStop = new Intent(this, UDPTunnelService.class).setAction(new ObfuscatedString(new long[]{5013849644323426523L, -7127018071929772061L, 2620399726597074227L, -943153082105392140L, -1587644954634144354L, 3095942442316201702L, -7471730840011806719L}).toString());
        } else {
            startService(new Intent(this, SSHTunnelService.class).setAction(new ObfuscatedString(new long[]{-4310545295644814079L, 393472785058916128L, 3736563768344472967L, 4096956808811396085L, 5709106768575410387L, 802549874555917661L, -4254115705704860170L}).toString()));
            tunnelStop = new Intent(this, SSHTunnelService.class).setAction(new ObfuscatedString(new long[]{4461091108722573589L, 749011733673772688L, -360905383402488968L, 3209463661467237365L, 5806007614461585205L, 8526442890859983773L, -5446037805543604785L}).toString());
        }
        setActive(true);
    }

    /**
     * The notification follows the connection, so it says reconnecting while a tunnel is lost.
     */
    public final void setConnected(boolean connected) {
        this.connected = connected;
        if (running) {
            notificationManager.notify(123, buildNotification());
        }
    }

    /**
     * Clearing it stops the tunnel service that was started; the SSH client or the UDP core
     * starts it again once it is back up.
     */
    public final void setActive(boolean active) {
        this.active = active;
        Intent stop = tunnelStop;
        if (!active && stop != null) {
            tunnelStop = null;
            startService(stop);
        }
    }

    /**
     * Connects tunnelSocket to the proxy, or to the SSH server when no proxy is set, layers TLS
     * over it when a server name (SNI) is set, and sends the payload on the socket that will carry
     * the traffic. The previous pair is closed first: one relay client is served at a time.
     */
    public static void startConnection(VPNService service) {
        try {
            Socket oldSocket = tunnelSocket;
            if (oldSocket != null) {
                oldSocket.close();
            }
            SharedPreferences prefs = AppSettings.prefs;
            String host = prefs.getString(PROXY_HOST, "");
            int port;
            if (host.isEmpty()) {
                host = TunnelThread.serverHost(AppSettings.getInstance(service));
                port = Integer.parseInt(prefs.getString(SSH_PORT, "22"));
            } else {
                port = Integer.parseInt(prefs.getString(PROXY_PORT, "80"));
            }
            Socket socket = new Socket();
            tunnelSocket = socket;
            sslSocket = null;
            socket.connect(new InetSocketAddress(host, port), 10000);
            Socket carrier = socket;
            String sni = prefs.getString(SNI, "");
            if (!sni.isEmpty()) {
                SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, sni, port, true);
                ssl.startHandshake();
                sslSocket = ssl;
                carrier = ssl;
            }
            String payload = prefs.getString(PAYLOAD, "");
            if (!payload.isEmpty()) {
                carrier.getOutputStream().write(payload.getBytes());
                carrier.getOutputStream().flush();
            }
        } catch (IOException | NumberFormatException e) {
            log(String.valueOf(e.getMessage()));
        }
    }

    /**
     * The relay listener forwards a client only when the connection it relays to is up.
     */
    public final boolean canRelay() {
        startConnection(this);
        SSLSocket ssl = sslSocket;
        Socket plain = tunnelSocket;
        return (ssl != null && ssl.isConnected()) || (plain != null && plain.isConnected());
    }

    /**
     * Keeps the socket's traffic out of the tunnel, which would otherwise carry its own carrier.
     */
    public static void prepareSocket(Socket socket) {
        VPNService service = instance;
        if (service != null) {
            service.protect(socket);
        }
    }

    public static void log(String message) {
        AppUtils.log(message);
    }

    /**
     * A stop closes the sockets on purpose, so only a failure of a running tunnel starts the
     * reconnect task.
     */
    public final void onTunnelError() {
        if (running && !stopping) {
            new Thread(new VpnServiceTask(this, 3)).start();
        }
    }

    /**
     * Ends the current connection but keeps the connect loop, which retries; task 0 runs without
     * the worker thread for that reason.
     */
    public final synchronized void stopConnection() {
        setConnected(false);
        setActive(false);
        Thread worker = workerThread;
        workerThread = null;
        new VpnServiceTask(this, 0).run();
        workerThread = worker;
    }

    /**
     * Called directly by the connect loop and the stop action as well as by the system, so the
     * teardown runs once.
     */
    @Override
    public final void onDestroy() {
        if (!stopped) {
            stopped = true;
            stopping = true;
            setActive(false);
            new VpnServiceTask(this, 0).run();
            running = false;
            CountDownLatch latch = stopLatch;
            if (latch != null) {
                latch.countDown();
            }
            new VpnServiceTask(this, 4).run();
            stopSelf();
        }
        super.onDestroy();
    }
}
