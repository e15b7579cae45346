package ihave.pro.net.activities;

/**
 * Owns the one session the screens show.
 */
public final class VPNManager {
    public final Session session = new Session();

    public final Session getSession() {
        return session;
    }

    /**
     * Starts the session's counters again before a new connect.
     */
    public final void refresh() {
        session.reset();
    }
}
