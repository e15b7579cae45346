package ihave.pro.net.activities;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Tasks waiting for their deadlines, in the order they were queued; a TaskRunnable of the default
 * type hands the due ones to dispatcher.
 */
public final class DelayedTaskQueue {
    public interface Dispatcher {
        void dispatch(DelayedTask task);
    }

    public final ConcurrentLinkedQueue<DelayedTask> queue = new ConcurrentLinkedQueue<>();
    public final Dispatcher dispatcher;

    public DelayedTaskQueue(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
