package ihave.pro.net.activities;

/**
 * SoeVPN's view of the hub's traffic totals.
 */
public interface TrafficListener {
    void onTrafficUpdate(long bytesIn, long bytesOut);
}
