package ihave.pro.net.activities;

/**
 * One server of an evaluated OpenVPN profile, as VpnProfile copies it from the core's list.
 */
public final class ServerEntry {
    public String server;
    public String friendlyName;
}
