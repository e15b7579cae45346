package ihave.pro.net.activities;

/**
 * How far a connection has got, as the hub (AppUtils) reads it from a status message. Each level
 * carries the progress the screens show for it.
 */
public enum ConnectionLevel {
    LEVEL_NOT_CONNECTED(0),
    LEVEL_CONNECTING(50),
    LEVEL_CONNECTED(100),
    LEVEL_AUTH_FAILED(0);

    public final int progress;

    ConnectionLevel(int progress) {
        this.progress = progress;
    }
}
