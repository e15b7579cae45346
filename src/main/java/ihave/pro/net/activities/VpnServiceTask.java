/*
 * Runs one numbered operation against a VPN service, usually on its own thread. run() switches on
 * action. 0 closes every socket, connection and worker the service holds. 1 and 6 start the
 * connection. 2, and any value without a case, replace the core process thread. 3 waits for the
 * network and then restarts the configured tunnel. 4 removes the notification and unregisters the
 * service. 5 accepts local clients and relays each one to the tunnel socket. The branches share
 * state through the service's instance fields and VPNService's static sockets, listener and
 * running flag.
 */
package ihave.pro.net.activities;

import android.content.Intent;

import app.tunnel.v2ray.service.V2RayVpnService;

import com.panda912.muddy.ObfuscatedString;

import ihave.pro.net.R;
import ihave.pro.net.service.OpenVPNService;
import ihave.pro.net.service.VPNService;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;

import javax.net.ssl.SSLSocket;

public final class VpnServiceTask implements Runnable {
    /**
     * Selects the branch in run(). A value with no case, such as 7, runs the same branch as 2.
     */
    public final int action;
    /**
     * Service whose instance and static fields the branches read, close and replace.
     */
    public final VPNService service;

    public VpnServiceTask(VPNService service, int action) {
        this.action = action;
        this.service = service;
    }

    @Override
    public final void run() {
        int action = this.action;
        VPNService service = this.service;
        switch (action) {
            case 0:
                // Teardown: each resource is closed in its own try, so one failure does not skip
                // the rest.
                try {
                    ServerSocket serverSocket = service.serverSocket;
                    if (serverSocket != null) {
                        serverSocket.close();
                        service.serverSocket = null;
                    }
                } catch (Exception ignored) {
                }
                try {
                    Socket clientSocket = service.clientSocket;
                    if (clientSocket != null) {
                        clientSocket.close();
                    }
                } catch (Exception ignored) {
                }
                try {
                    // tunnelSocket, sslSocket, connection and listenerThread are static on
                    // VPNService, so closing them affects the whole class, not just this service.
                    Socket tunnelSocket = VPNService.tunnelSocket;
                    if (tunnelSocket != null) {
                        tunnelSocket.close();
                        VPNService.tunnelSocket = null;
                    }
                } catch (Exception ignored) {
                }
                try {
                    Socket sslSocket = VPNService.sslSocket;
                    if (sslSocket != null) {
                        sslSocket.close();
                        VPNService.sslSocket = null;
                    }
                } catch (Exception ignored) {
                }
                try {
                    HttpURLConnection connection = VPNService.connection;
                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (Exception ignored) {
                }
                try {
                    ListenerThread listenerThread = VPNService.listenerThread;
                    if (listenerThread != null) {
                        ServerSocket listenerServerSocket = listenerThread.serverSocket;
                        if (listenerServerSocket != null) {
                            listenerServerSocket.close();
                        }
                        Socket listenerSocket = listenerThread.socket;
                        if (listenerSocket != null) {
                            listenerSocket.close();
                        }
                        // The listener's running flag is cleared and the thread interrupted only
                        // after its sockets are closed.
                        listenerThread.running = false;
                        listenerThread.interrupt();
                    }
                } catch (Exception ignored) {
                }
                // Threads are stopped after the sockets close; a close releases a thread blocked
                // on that socket, while Thread.interrupt does not unblock java.net socket reads.
                TunnelThread tunnelThread = service.tunnelThread;
                if (tunnelThread != null) {
                    tunnelThread.interrupt();
                    service.tunnelThread = null;
                }
                CoreProcessThread coreThread = service.coreThread;
                if (coreThread != null) {
                    // CoreProcessThread.interrupt also destroys the child process and deletes its
                    // binary.
                    coreThread.interrupt();
                    service.coreThread = null;
                }
                Thread workerThread = service.workerThread;
                if (workerThread != null) {
                    workerThread.interrupt();
                    return;
                }
                return;
            case 1:
                // Starts the connection on whatever thread runs this task.
                VPNService.startConnection(service);
                return;
            case 2:
            default:
                // The old core thread is interrupted first, so its child process is destroyed
                // before a new one is launched.
                CoreProcessThread oldCoreThread = service.coreThread;
                if (oldCoreThread != null) {
                    oldCoreThread.interrupt();
                    service.coreThread = null;
                }
                CoreProcessThread newCoreThread = new CoreProcessThread(service);
                service.coreThread = newCoreThread;
                ServerEntryList serverEntryList = new ServerEntryList(service);
                // The callback is set before start() because the new thread's run() can call it.
                newCoreThread.callback = serverEntryList;
                newCoreThread.start();
                return;
            case 3:
                // Waits for the network and restarts the active tunnel
                if (VPNService.running) {
                    // Stored mode number; the value 4 selects the branches that send an intent to
                    // V2RayVpnService.
                    int mode = service.prefs.getInt(new ObfuscatedString(new long[]{7469753976831549302L, -2502020458309465005L, -2434678783101342044L, 6046789874230761513L}).toString(), 0);
                    // Checks again after the read, so a stop requested in the meantime ends the
                    // task.
                    if (service.stopping | (!VPNService.running)) {
                        return;
                    }
                    service.setConnected(false);
                    service.setActive(false);
                    if (mode == 4) {
                        service.startService(new Intent(service, V2RayVpnService.class).setAction(new ObfuscatedString(new long[]{-1968356102347920592L, -3164018638411124522L, -2168565790657409823L}).toString()));
                    }
                    try {
                        // Waits one second before the first network check.
                        Thread.sleep(1000L);
                        while (true) {
                            int afterTime = 0;
                            if (!service.stopping) {
                                // The value before the increment is used, so the pause status is
                                // shown once. Example: the first failed check sees count 0 and
                                // shows it, leaving retryCount 1; the next failure sees 1 and
                                // stays silent.
                                int count = service.retryCount;
                                service.retryCount = count + 1;
                                if (!AppLog.isNetworkAvailable(service)) {
                                    service.paused = true;
                                    if (count == 0) {
                                        AppUtils.setStatus(AppUtils.isConnected() ? new ObfuscatedString(new long[]{-6522943764076572263L, -5315077963610554403L, -3247169491664613355L, 2301193253819049467L, -8054743743582509568L}).toString() : new ObfuscatedString(new long[]{-5064012294319146148L, -4754890716661599244L, 6211200775981924423L}).toString(), service.getString(R.string.state_pause));
                                    }
                                    // No network: check again after 5 seconds.
                                    afterTime = 5;
                                } else {
                                    // Network available: the counter is reset so a later outage
                                    // shows the pause status again.
                                    service.retryCount = 0;
                                    if (!(AppSettings.getTunnelType().equals(new ObfuscatedString(new long[]{6428007252625331656L, 5947106027317524651L, 4614290347602858024L}).toString()))) {
                                        if (!service.paused) {
                                            AppUtils.setStatus(new ObfuscatedString(new long[]{-2297083107364741287L, -1626293156421084800L, 8799660379427301780L}).toString(), service.getString(R.string.state_reconnecting));
                                        }
                                        if (service.paused) {
                                            AppUtils.setStatus(new ObfuscatedString(new long[]{6748729565865157413L, 8103412351131303446L, 6180632890335456268L, -8307862014055955045L}).toString(), service.getString(R.string.state_resume));
                                            service.paused = false;
                                        }
                                    }
                                    // break attempt leaves only this block and falls through to
                                    // the 3-second wait. Each successful restart returns from
                                    // run() and ends the loop.
                                    attempt:
                                    {
                                        try {
                                            VPNService.log(new ObfuscatedString(new long[]{-6452634239153419746L, -469626611294895408L}).toString() + service.getString(R.string.state_reconnecting) + new ObfuscatedString(new long[]{7840909525646934936L, 4105021723929482812L}).toString());
                                            if (AppSettings.getTunnelType().equals(new ObfuscatedString(new long[]{-4342192937712027801L, 1815167800255791770L, 4326046075328365135L}).toString())) {
                                                service.startService(new Intent(service, OpenVPNService.class).setAction(new ObfuscatedString(new long[]{5148387635931417334L, 8244832468249872574L, -4753740274006461213L, 859118424923997699L, 7504944412869929874L, 341474341517401118L}).toString()));
                                                service.paused = false;
                                                return;
                                            }
                                            if (AppSettings.getTunnelType().equals(new ObfuscatedString(new long[]{-8036106262291134891L, -3371182094672317354L, -6862617180144524287L, -2467282530978796452L, -4235031309044131679L}).toString())) {
                                                // Delegated to a new task with action 7, which has
                                                // no case and so runs the default branch that
                                                // replaces the core thread.
                                                new Thread(new VpnServiceTask(service, 7)).start();
                                                service.paused = false;
                                                return;
                                            } else {
                                                if (mode == 4) {
                                                    service.startService(new Intent(service, V2RayVpnService.class).setAction(new ObfuscatedString(new long[]{-7480681292282215812L, 2867057443001199238L, -2023477873812211281L}).toString()));
                                                    service.paused = false;
                                                    return;
                                                }
                                                // Only these two tunnel types reconnect the existing
                                                // TunnelThread; any other type breaks out and is
                                                // retried after 3 seconds.
                                                if (!(AppSettings.getTunnelType().equals(new ObfuscatedString(new long[]{4955021783802710708L, -5882606637816551490L, -7026810710491137354L}).toString()))) {
                                                    if (!(AppSettings.getTunnelType().equals(new ObfuscatedString(new long[]{4885615305503188691L, 2198923564896680966L, -5930753539252217240L}).toString()))) {
                                                        break attempt;
                                                    }
                                                }
                                                TunnelThread activeTunnel = service.tunnelThread;
                                                if (activeTunnel != null) {
                                                    activeTunnel.reconnect();
                                                }
                                                service.paused = false;
                                                return;
                                            }
                                        } catch (Exception e) {
                                            // A failed restart is logged and, like an unmatched
                                            // type, retried after 3 seconds.
                                            VPNService.log(new ObfuscatedString(new long[]{-1974902757513046113L, 9126390946760836331L}).toString() + service.getString(R.string.state_disconnected) + new ObfuscatedString(new long[]{6672871225599187888L, -2358111122919474460L}).toString());
                                        }
                                    }
                                    afterTime = 3;
                                }
                                // afterTime is 5 without a network and 3 after a failed or skipped
                                // restart, so the sleep is 5000 or 3000 ms.
                                Thread.sleep(afterTime * 1000);
                            } else {
                                return;
                            }
                        }
                    } catch (InterruptedException e) {
                        // Interrupting this task's thread during a sleep ends the retry loop.
                        return;
                    }
                } else {
                    return;
                }
            case 4:
                // The foreground notification is removed with notification id 123 also cancelled,
                // and the stop is reported.
                service.stopForeground(true);
                service.notificationManager.cancel(123);
                AppUtils.notifyStopped(service);
                // Removal holds the AppUtils class lock, so it is serialised with any other code
                // synchronising on that class.
                synchronized (AppUtils.class) {
                    AppUtils.listeners.remove(service);
                }
                return;
            case 5: {
                // Local listener that relays accepted clients to the tunnel socket
                // The second field of the split listen address is parsed as the port. This runs
                // outside the try, so a missing field or non-numeric port throws out of run().
                int port = Integer.parseInt(AppSettings.getListenAddress().split(new ObfuscatedString(new long[]{-7286847663164472583L, -3612125939021307177L}).toString())[1]);
                boolean matchingType = AppSettings.getTunnelType().equals(new ObfuscatedString(new long[]{7641477192154110679L, -464374451246623619L, 12624359929280963L}).toString()) || AppSettings.getTunnelType().equals(new ObfuscatedString(new long[]{7225590414380581480L, -4094154228096452425L, 901475974789765993L}).toString());
                // relayFlag is true only for the two tunnel types above when a stored boolean is
                // set; it is passed to every relay thread.
                boolean relayFlag = matchingType && AppSettings.prefs.getBoolean(new ObfuscatedString(new long[]{-5911166922581531965L, 8732312842733942457L, -7584567825117189317L}).toString(), false);
                int tunnelMode = AppSettings.getTunnelMode();
                VPNService.log(new ObfuscatedString(new long[]{8106754864839822698L, 7877679735298423845L, -522169739211079787L, 799670898800199100L}).toString());
                try {
                    // Binds the local port first; if the port is taken, the exception goes to the
                    // catch below.
                    service.serverSocket = new ServerSocket(port);
                    // For tunnel modes 4, 5 and 6, any existing listener is closed and replaced.
                    // If there is none, the resulting NullPointerException is caught and a new
                    // listener is still started.
                    if (tunnelMode == 4 || tunnelMode == 5 || tunnelMode == 6) {
                        try {
                            ListenerThread listenerThread2 = VPNService.listenerThread;
                            ServerSocket listenerServerSocket2 = listenerThread2.serverSocket;
                            if (listenerServerSocket2 != null) {
                                listenerServerSocket2.close();
                            }
                            Socket listenerSocket2 = listenerThread2.socket;
                            if (listenerSocket2 != null) {
                                listenerSocket2.close();
                            }
                            listenerThread2.running = false;
                            listenerThread2.interrupt();
                        } catch (Exception ignored) {
                        }
                        ListenerThread listenerThread3 = new ListenerThread();
                        listenerThread3.running = true;
                        VPNService.listenerThread = listenerThread3;
                        listenerThread3.start();
                    }
                    // Message 3 is sent to the service's handler only once the socket is
                    // listening.
                    service.handler.sendEmptyMessage(3);
                    // Loops while the static running flag is set; closing serverSocket, as action
                    // 0 does, makes accept throw and ends the loop through the catch.
                    while (VPNService.running) {
                        Socket accepted = service.serverSocket.accept();
                        service.clientSocket = accepted;
                        // A client is relayed only when its socket is open and canRelay() allows
                        // it; otherwise the loop simply accepts again.
                        if (accepted != null && !accepted.isClosed() && service.canRelay()) {
                            service.clientSocket.setKeepAlive(true);
                            SSLSocket sslSocket = VPNService.sslSocket;
                            // The SSL socket is preferred when it is connected; otherwise the
                            // plain tunnel socket is used, and if neither is connected the client
                            // gets no relay.
                            if (sslSocket == null || !sslSocket.isConnected()) {
                                Socket tunnelSocket = VPNService.tunnelSocket;
                                if (tunnelSocket != null && tunnelSocket.isConnected()) {
                                    VPNService.tunnelSocket.setKeepAlive(true);
                                    VPNService.prepareSocket(VPNService.tunnelSocket);
                                    // One relay thread per direction; true marks the
                                    // client-to-tunnel direction.
                                    new SocketRelayThread(service.clientSocket, VPNService.tunnelSocket, true, relayFlag).start();
                                    new SocketRelayThread(VPNService.tunnelSocket, service.clientSocket, false, relayFlag).start();
                                }
                            } else {
                                VPNService.sslSocket.setKeepAlive(true);
                                // The SSL branch also sets keep-alive on tunnelSocket, so it
                                // requires tunnelSocket to be non-null as well.
                                VPNService.tunnelSocket.setKeepAlive(true);
                                VPNService.prepareSocket(VPNService.sslSocket);
                                new SocketRelayThread(service.clientSocket, VPNService.sslSocket, true, relayFlag).start();
                                new SocketRelayThread(VPNService.sslSocket, service.clientSocket, false, relayFlag).start();
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception whose message contains a fixed text destroys the service; any
                    // other is logged and passed to onTunnelError.
                    if (e.getMessage().contains(new ObfuscatedString(new long[]{-6944111929183823076L, 3735280354602541768L, -7975826372142660704L}).toString())) {
                        VPNService.log(e.getMessage());
                        service.onDestroy();
                        return;
                    }
                    VPNService.log(new ObfuscatedString(new long[]{-6317841182027223596L, 3017386037652228069L, 1679926036549852025L, 1803126386685924082L}).toString() + e.getMessage());
                    service.onTunnelError();
                }
                return;
            }
            case 6:
                // Same as action 1.
                VPNService.startConnection(service);
                return;
        }
    }
}
