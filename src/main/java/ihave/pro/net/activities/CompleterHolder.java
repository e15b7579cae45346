package ihave.pro.net.activities;

import java.lang.ref.WeakReference;

/**
 * Holds a future's completer weakly, so that the future does not keep it alive.
 */
public final class CompleterHolder {
    public final WeakReference<CompleterTag> completerRef;

    public CompleterHolder(CompleterTag completer) {
        this.completerRef = new WeakReference<>(completer);
    }
}
