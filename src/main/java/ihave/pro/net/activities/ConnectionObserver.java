package ihave.pro.net.activities;

/**
 * A screen attached to OpenVPNService, told when a connection request has ended.
 */
public interface ConnectionObserver {
    void onUpdate();
}
