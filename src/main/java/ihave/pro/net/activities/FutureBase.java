package ihave.pro.net.activities;

import androidx.concurrent.futures.AbstractResolvableFuture;

/**
 * A future whose toString, while it is pending, shows what pendingDescription says about it.
 */
public abstract class FutureBase extends AbstractResolvableFuture<Object> {
    public String pendingDescription() {
        return null;
    }

    @Override
    protected final String pendingToString() {
        return pendingDescription();
    }
}
