package ihave.pro.net.activities;

import ihave.pro.net.service.VPNService;

/**
 * Receives the lines that StreamPump reads from the core process. Both pumps of one process share
 * it, so handle() is synchronised.
 */
public final class StreamHandler {
    public final CoreProcessThread core;
    // The caller's task number; 7 (the core's output) is the only kind.
    public final int kind;
    public boolean started;

    public StreamHandler(CoreProcessThread core, int kind) {
        this.core = core;
        this.kind = kind;
    }

    public final synchronized void handle(String line) {
        AppUtils.log(line);
        // The core prints only once it runs, so its first line is the sign that the UDP tunnel
        // service can take over the traffic. VpnServiceTask builds the core with the VPNService.
        if (!started) {
            started = true;
            ((VPNService) core.context).startTunnelService(true);
        }
    }
}
