package ihave.pro.net.activities;

/**
 * Shows a new connection state on SoeVPN: the state in the status line, the ring at the given
 * progress, and the controls refreshed for connected or not.
 */
public final class VpnStateRunnable implements Runnable {
    public final SoeVPN target;
    public final String status;
    public final int progress;
    // The caller's task number; 3 is the only kind.
    public final int kind;

    public VpnStateRunnable(SoeVPN target, String status, int progress, int kind) {
        this.target = target;
        this.status = status;
        this.progress = progress;
        this.kind = kind;
    }

    @Override
    public final void run() {
        target.statusView.setText(status);
        target.circleProgress.setProgressWithAnimation(progress);
        target.updateUi();
    }
}
