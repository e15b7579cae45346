package ihave.pro.net.activities;

/**
 * Shows a new connection state on OpenVPNClient: the state in the status line, the ring at the
 * progress the status callback passed, and the controls refreshed for connected or not. It is
 * posted to the main thread because the status callback may come from another thread.
 */
public final class StatusUpdateTask implements Runnable {
    public final OpenVPNClient target;
    public final String state;
    public final int progress;
    // The caller's task number; 2 is the only kind.
    public final int kind;

    public StatusUpdateTask(OpenVPNClient target, String state, int progress, int kind) {
        this.target = target;
        this.state = state;
        this.progress = progress;
        this.kind = kind;
    }

    @Override
    public final void run() {
        target.statusView.setText(state);
        target.progressBar.setProgressWithAnimation(progress);
        target.refreshViews();
    }
}
