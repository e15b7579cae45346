package ihave.pro.net.activities;

/**
 * The OpenVPN session's byte counters at one moment.
 */
public final class TrafficSnapshot {
    public long bytesIn;
    public long bytesOut;
}
