package ihave.pro.net.activities;

import android.net.TrafficStats;
import android.os.Process;

import java.util.ArrayList;

/**
 * Reads the app's own traffic counters. The tunnel's traffic is the app's traffic, so these count
 * what the UDP core sends and receives.
 */
public final class TrafficReader {
    // The counters at the last read. They start at the values found when the class loads, so the
    // first read does not count what the app moved before.
    public static long lastTx = TrafficStats.getUidTxBytes(Process.myUid());
    public static long lastRx = TrafficStats.getUidRxBytes(Process.myUid());

    /**
     * Element 0 is the bytes sent and element 1 the bytes received since the last read.
     */
    public static synchronized ArrayList<Long> read() {
        long tx = TrafficStats.getUidTxBytes(Process.myUid());
        long rx = TrafficStats.getUidRxBytes(Process.myUid());
        ArrayList<Long> totals = new ArrayList<>();
        totals.add(tx - lastTx);
        totals.add(rx - lastRx);
        lastTx = tx;
        lastRx = rx;
        return totals;
    }
}
