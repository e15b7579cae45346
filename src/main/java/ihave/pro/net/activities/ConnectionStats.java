package ihave.pro.net.activities;

/**
 * The type of VpnProfile.stats. Nothing reads or sets that field, so the class has no members.
 */
public final class ConnectionStats {
}
