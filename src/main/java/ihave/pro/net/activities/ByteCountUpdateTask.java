package ihave.pro.net.activities;

/**
 * Shows OpenVPNClient's traffic counters, already formatted, on the main thread.
 */
public final class ByteCountUpdateTask implements Runnable {
    public final OpenVPNClient target;
    // The caller's task number; 3 is the only kind.
    public final int kind;
    public final String inText;
    public final String outText;

    public ByteCountUpdateTask(OpenVPNClient target, int kind, String inText, String outText) {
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
