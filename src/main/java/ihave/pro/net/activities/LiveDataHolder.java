package ihave.pro.net.activities;

import androidx.lifecycle.LiveData;

/**
 * A LiveData whose value can be handed over from any thread: the writer leaves it in pendingData
 * under dataLock, and a TaskRunnable of type 7 on the main thread passes it on to setValue.
 */
public final class LiveDataHolder extends LiveData<Object> {
    // A marker of its own, so that null can still be handed over as a value.
    public static final Object NOT_SET = new Object();
    public final Object dataLock = new Object();
    public volatile Object pendingData = NOT_SET;

    // Public, so that the runnable can deliver the pending value to the observers.
    @Override
    public final void setValue(Object value) {
        super.setValue(value);
    }
}
