package ihave.pro.net.activities;

import android.net.VpnService;

import ihave.pro.net.service.SSHTunnelService;
import ihave.pro.net.service.UDPTunnelService;

/**
 * Told by a tunnel service's DNS relay (kind 0) or session (kind 1) when it ends. The tunnel
 * cannot work without either, so both kinds stop it.
 */
public final class ServiceCallback implements Runnable {
    public final VpnService service;
    public final int kind;

    public ServiceCallback(VpnService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (service instanceof SSHTunnelService) {
            ((SSHTunnelService) service).stopTunnel();
        } else {
            ((UDPTunnelService) service).stopTunnel();
        }
    }
}
