package ihave.pro.net.activities;

/**
 * Gets every status change the hub (AppUtils) posts: the state name, its level, and the progress
 * from 0 to 100 that the level stands for.
 */
public interface VpnStatusListener {
    void onStatusChanged(String state, ConnectionLevel level, int progress);
}
