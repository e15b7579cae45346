package ihave.pro.net.activities;

/**
 * SoeVPN's view of the hub's status changes. onVpnError is called when a status reports a failed
 * authentication.
 */
public interface VpnStateListener {
    void onVpnStateChanged(String status, ConnectionLevel level, int progress);

    void onVpnError();
}
