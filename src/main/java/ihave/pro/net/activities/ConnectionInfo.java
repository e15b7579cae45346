package ihave.pro.net.activities;

/**
 * The type of VpnProfile.status. Nothing sets that field, so VpnProfile.toString always shows its
 * placeholder; the class has no members of its own.
 */
public final class ConnectionInfo {
}
