package ihave.pro.net.activities;

import android.net.VpnService;

import ihave.pro.net.service.SSHTunnelService;
import ihave.pro.net.service.UDPTunnelService;

/**
 * Builds a tunnel service's VPN interface off the main thread, with the values onStartCommand
 * gathered, passed on in the same order. The UDP tunnel service has no last value and passes
 * false. A failure is logged and stops the tunnel.
 */
public final class ConnectTask implements Runnable {
    public final VpnService service;
    public final boolean clear;
    public final String[] hosts;
    public final String routerAddr;
    public final boolean cont;
    public final boolean trial;
    public final String[] add;
    public final boolean pkg;
    public final boolean nodes;

    public ConnectTask(VpnService service, boolean clear, String[] hosts, String routerAddr, boolean cont, boolean trial, String[] add, boolean pkg, boolean nodes) {
        this.service = service;
        this.clear = clear;
        this.hosts = hosts;
        this.routerAddr = routerAddr;
        this.cont = cont;
        this.trial = trial;
        this.add = add;
        this.pkg = pkg;
        this.nodes = nodes;
    }

    @Override
    public final void run() {
        if (service instanceof SSHTunnelService) {
            SSHTunnelService ssh = (SSHTunnelService) service;
            try {
                ssh.establishVpn(clear, hosts, routerAddr, cont, trial, add, pkg, nodes);
            } catch (Exception e) {
                ssh.log(e.toString());
                ssh.stopTunnel();
            }
        } else {
            UDPTunnelService udp = (UDPTunnelService) service;
            try {
                udp.setupVpn(clear, hosts, routerAddr, cont, trial, add, pkg);
            } catch (Exception e) {
                udp.log(e.toString());
                udp.stopTunnel();
            }
        }
    }
}
