package ihave.pro.net.activities;

/**
 * Shows SoeVPN's traffic counters, already formatted, on the main thread.
 */
public final class TrafficRunnable implements Runnable {
    public final SoeVPN target;
    // The caller's task number; 4 is the only kind.
    public final int kind;
    public final String inText;
    public final String outText;

    public TrafficRunnable(SoeVPN target, int kind, String inText, String outText) {
        this.target = target;
        this.kind = kind;
        this.inText = inText;
        this.outText = outText;
    }

    @Override
    public final void run() {
        target.bytesInView.setText(inText);
        target.bytesOutView.setText(outText);
    }
}
