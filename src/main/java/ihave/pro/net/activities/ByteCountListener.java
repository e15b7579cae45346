package ihave.pro.net.activities;

/**
 * Gets the session's traffic totals each time the hub (AppUtils) receives new ones.
 */
public interface ByteCountListener {
    void onByteCountChanged(long in, long out);
}
