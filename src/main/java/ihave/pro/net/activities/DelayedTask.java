package ihave.pro.net.activities;

public final class DelayedTask {
    // A System.nanoTime value, the clock that the queue's runnable compares it with.
    public final long deadlineNanos;

    public DelayedTask(long deadlineNanos) {
        this.deadlineNanos = deadlineNanos;
    }
}
