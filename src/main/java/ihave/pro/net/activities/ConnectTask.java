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
    public final boolean customDns;
    public final String[] dnsServers;
    public final String serverAddress;
    public final boolean filterApps;
    public final boolean bypassApps;
    public final String[] packages;
    public final boolean excludeLocalRanges;
    public final boolean excludeOwnApp;

    public ConnectTask(VpnService service, boolean customDns, String[] dnsServers, String serverAddress, boolean filterApps, boolean bypassApps, String[] packages, boolean excludeLocalRanges, boolean excludeOwnApp) {
        this.service = service;
        this.customDns = customDns;
        this.dnsServers = dnsServers;
        this.serverAddress = serverAddress;
        this.filterApps = filterApps;
        this.bypassApps = bypassApps;
        this.packages = packages;
        this.excludeLocalRanges = excludeLocalRanges;
        this.excludeOwnApp = excludeOwnApp;
    }

    @Override
    public final void run() {
        if (service instanceof SSHTunnelService) {
            SSHTunnelService ssh = (SSHTunnelService) service;
            try {
                ssh.establishVpn(customDns, dnsServers, serverAddress, filterApps, bypassApps, packages, excludeLocalRanges, excludeOwnApp);
            } catch (Exception e) {
                ssh.log(e.toString());
                ssh.stopTunnel();
            }
        } else {
            UDPTunnelService udp = (UDPTunnelService) service;
            try {
                udp.setupVpn(customDns, dnsServers, serverAddress, filterApps, bypassApps, packages, excludeLocalRanges);
            } catch (Exception e) {
                udp.log(e.toString());
                udp.stopTunnel();
            }
        }
    }
}
