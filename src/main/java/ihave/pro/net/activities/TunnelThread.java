package ihave.pro.net.activities;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import com.panda912.muddy.ObfuscatedString;

import ihave.pro.net.R;
import ihave.pro.net.service.VPNService;

import java.net.InetAddress;

/**
 * The SSH client. It logs in to the server, straight or through the local relay listener, and
 * serves dynamic port forwarding (SOCKS) through ListenerThread on the port SSHTunnelService hands
 * to the tun session. It then watches the session and hands a drop to the reconnect task, which
 * calls reconnect().
 */
public final class TunnelThread extends Thread {
    public final VPNService service;
    // True when the SSH client connects through the local relay listener (message 3).
    public final boolean viaRelay;
    public volatile Session session;

    public TunnelThread(VPNService service, boolean viaRelay) {
        this.service = service;
        this.viaRelay = viaRelay;
    }

    /**
     * Tunnel modes 3 and 6 keep the server under another key; SSHTunnelService reads the same two.
     */
    public static String serverHost(AppSettings settings) {
        int mode = AppSettings.getTunnelMode();
        return mode == 3 || mode == 6
                ? settings.resolveKey(new ObfuscatedString(new long[]{9141163656191037407L, 6188879701872900333L, -2795979779240043590L}).toString())
                : settings.resolveKey(new ObfuscatedString(new long[]{1073079979151062443L, 633468848354362279L, -1131214483392842908L}).toString());
    }

    @Override
    public final void run() {
        connect();
        try {
            // JSch gives no event when a session drops, so the session is looked at every second.
            // The lock keeps a connect in progress from being taken for a drop.
            while (!isInterrupted()) {
                Thread.sleep(1000);
                synchronized (this) {
                    Session current = session;
                    if (current != null && !current.isConnected()) {
                        session = null;
                        VPNService.log(service.getString(R.string.state_disconnected));
                        service.onTunnelError();
                    }
                }
            }
        } catch (InterruptedException ignored) {
        } finally {
            disconnect();
        }
    }

    /**
     * Logs in with the credentials the screens store: SoeVPN's keys, or OpenVPNClient's when
     * SoeVPN's are empty.
     */
    public final synchronized void connect() {
        AppUtils.setStatus(new ObfuscatedString(new long[]{1295410082187170059L, -3402307956465613752L, 8917842444227682666L}).toString(), service.getString(R.string.state_connecting));
        AppSettings settings = AppSettings.getInstance(service);
        String user = settings.resolveKey(new ObfuscatedString(new long[]{-1042164729262589358L, 1065739982112509961L}).toString());
        String password = settings.resolveKey(new ObfuscatedString(new long[]{2395581520435553975L, 247604562062378297L}).toString());
        if (user.isEmpty()) {
            user = settings.resolveKey(new ObfuscatedString(new long[]{1417086499384312796L, -5529822822996042840L}).toString());
            password = settings.resolveKey(new ObfuscatedString(new long[]{-4553214560074334990L, -988592883793758385L}).toString());
        }
        Session s = null;
        try {
            String host = viaRelay ? InetAddress.getLoopbackAddress().getHostAddress() : serverHost(settings);
            int port = viaRelay ? service.serverSocket.getLocalPort() : Integer.parseInt(AppSettings.prefs.getString(VPNService.SSH_PORT, "22"));
            s = new JSch().getSession(user, host, port);
            s.setPassword(password);
            // The settings hold no host key to check the server against.
            s.setConfig("StrictHostKeyChecking", "no");
            // Set before connecting, so that interrupt() can abort a login in progress.
            session = s;
            s.connect(15000);
            if (session != s) {
                return;
            }
            ListenerThread listener = VPNService.listenerThread;
            if (listener == null || !listener.running || !listener.isAlive()) {
                listener = new ListenerThread();
                listener.running = true;
                VPNService.listenerThread = listener;
                listener.start();
            }
            listener.session = s;
            service.setConnected(true);
            service.startTunnelService(false);
        } catch (JSchException | RuntimeException e) {
            // A session closed by interrupt() fails on purpose and is not reported.
            if (s != null && session != s) {
                return;
            }
            session = null;
            VPNService.log(String.valueOf(e.getMessage()));
            if (e.getMessage() != null && e.getMessage().startsWith("Auth fail")) {
                // The stop posts the disconnected state, so the auth-failed state follows it to be
                // the one that stays.
                service.onDestroy();
                AppUtils.setStatus(new ObfuscatedString(new long[]{-5749312695333116142L, 1328194431787672880L, 1754880371512428310L, -41704166894960813L}).toString(), service.getString(R.string.state_auth_failed));
            } else {
                service.onTunnelError();
            }
        }
    }

    public final void reconnect() {
        disconnect();
        connect();
    }

    public final void disconnect() {
        Session s = session;
        session = null;
        if (s != null) {
            s.disconnect();
        }
    }

    /**
     * Also closes the session, because a thread blocked in the login does not see an interrupt.
     */
    @Override
    public final void interrupt() {
        super.interrupt();
        disconnect();
    }
}
