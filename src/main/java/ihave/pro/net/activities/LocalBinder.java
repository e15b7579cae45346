package ihave.pro.net.activities;

import android.os.Binder;

/**
 * The Binder that the tunnel services return for their own bind action. Binding keeps the service
 * alive; nothing is called through it.
 */
public final class LocalBinder extends Binder {
}
