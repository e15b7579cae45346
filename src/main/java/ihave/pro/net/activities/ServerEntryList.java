package ihave.pro.net.activities;

import ihave.pro.net.service.VPNService;

import java.util.ArrayList;

/**
 * Plays two roles. Built without arguments, it is the server list of an evaluated OpenVPN profile
 * (VpnProfile.serverList). Built with the VPN service, it is CoreProcessThread's callback for an
 * authentication failure.
 */
public final class ServerEntryList {
    public final ArrayList<ServerEntry> entries = new ArrayList<>();
    public final VPNService service;

    public ServerEntryList() {
        this.service = null;
    }

    public ServerEntryList(VPNService service) {
        this.service = service;
    }

    /**
     * CoreProcessThread has already logged the failure and posted the auth-failed status when it
     * calls this, so only the connection is left to stop.
     */
    public final void onAuthFailed() {
        service.stopConnection();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (ServerEntry entry : entries) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(entry.friendlyName).append(" (").append(entry.server).append(')');
        }
        return sb.append(']').toString();
    }
}
