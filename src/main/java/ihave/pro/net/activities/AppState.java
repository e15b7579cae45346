package ihave.pro.net.activities;

/**
 * The connection state that the hub (AppUtils) keeps for the whole app: the last status, its
 * level, when the session connected, and the last traffic totals.
 */
public final class AppState {
    public String status = "";
    public String message = "";
    public ConnectionLevel level = ConnectionLevel.LEVEL_NOT_CONNECTED;
    // SystemClock.elapsedRealtime() when the level last became connected.
    public long connectedSince;
    public long bytesIn;
    public long bytesOut;
}
