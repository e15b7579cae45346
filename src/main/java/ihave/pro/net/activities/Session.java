package ihave.pro.net.activities;

import android.net.TrafficStats;
import android.os.Process;
import android.os.SystemClock;

import ihave.pro.net.MyApplication;

/**
 * The running session as the screens show it: whether it is connected, for how long, and the
 * bytes this app has sent and received since the last reset.
 */
public final class Session {
    public long sentAtReset;
    public long receivedAtReset;

    /**
     * Called before each connect, so the counters start from zero.
     */
    public final void reset() {
        sentAtReset = TrafficStats.getUidTxBytes(Process.myUid());
        receivedAtReset = TrafficStats.getUidRxBytes(Process.myUid());
    }

    public final boolean isConnected() {
        return MyApplication.state.level == ConnectionLevel.LEVEL_CONNECTED;
    }

    public final long getDuration() {
        return SystemClock.elapsedRealtime() - MyApplication.state.connectedSince;
    }

    public final long getBytesSent() {
        return TrafficStats.getUidTxBytes(Process.myUid()) - sentAtReset;
    }

    public final long getBytesReceived() {
        return TrafficStats.getUidRxBytes(Process.myUid()) - receivedAtReset;
    }
}
