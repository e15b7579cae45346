package ihave.pro.net.activities;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import ihave.pro.net.service.SSHTunnelService;
import ihave.pro.net.service.UDPTunnelService;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Tears a tunnel service down: 15 for the SSH tunnel service, 16 for the UDP one. The session and
 * the relay are stopped, the tun descriptor is closed, the running flag is cleared, and the
 * service stops itself.
 */
public final class ServiceTask implements Runnable {
    public final VpnService service;
    public final int kind;

    public ServiceTask(VpnService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 15:
                SSHTunnelService ssh = (SSHTunnelService) service;
                // Cleared first: the session's and the relay's callbacks call stopTunnel again,
                // which then logs nothing.
                SSHTunnelService.running = false;
                stop(ssh.sshSession, ssh.socksThread, ssh.tunInterface);
                ssh.sshSession = null;
                ssh.socksThread = null;
                break;
            case 16:
                UDPTunnelService udp = (UDPTunnelService) service;
                UDPTunnelService.tunnelActive = false;
                stop(udp.tunnel, udp.dnsForwarder, udp.tunFd);
                udp.tunnel = null;
                udp.dnsForwarder = null;
                break;
        }
        service.stopSelf();
    }

    /**
     * The session is stopped before the descriptor it reads is closed.
     */
    public final void stop(SshSession session, DnsRelay relay, AtomicReference tun) {
        if (session != null) {
            session.interrupt();
        }
        if (relay != null) {
            relay.interrupt();
        }
        ParcelFileDescriptor descriptor = (ParcelFileDescriptor) tun.getAndSet(null);
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException ignored) {
            }
        }
    }
}
