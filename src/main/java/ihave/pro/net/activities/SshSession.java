package ihave.pro.net.activities;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import tun2socks.Tun2Socks;

/**
 * Runs the tun-to-SOCKS engine over the tun descriptor: the tunnel's traffic goes to the SOCKS
 * server at socksServer, UDP through the gateway at udpgw, and DNS to the local relay at dnsRelay
 * when one runs. The engine blocks this thread until it ends, and callback is then told.
 */
public final class SshSession extends Thread {
    public final ParcelFileDescriptor tun;
    public final int mtu;
    public final String router;
    public final String netmask;
    public final String socksServer;
    public final String udpgw;
    public final String dnsRelay;
    public final boolean multi;
    public ServiceCallback callback;

    /**
     * The service is not kept: the SOCKS server and the relay are both on this device, so the
     * engine opens no socket that would have to be protected from the VPN.
     */
    public SshSession(VpnService service, ParcelFileDescriptor tun, int mtu, String router, String netmask, String socksServer, String udpgw, String dnsRelay, boolean multi) {
        this.tun = tun;
        this.mtu = mtu;
        this.router = router;
        this.netmask = netmask;
        this.socksServer = socksServer;
        this.udpgw = udpgw;
        this.dnsRelay = dnsRelay;
        this.multi = multi;
    }

    @Override
    public final void run() {
        // The exit code is not needed: whether stopped or failed, the session is over.
        Tun2Socks.runTun2Socks(tun.getFd(), mtu, router, netmask, socksServer, udpgw, dnsRelay, multi);
        callback.run();
    }

    /**
     * The engine does not watch the interrupt flag, so it is told to stop first.
     */
    @Override
    public final void interrupt() {
        Tun2Socks.terminateTun2Socks();
        super.interrupt();
    }
}
