/*
 * Forwards RecyclerView adapter change events to every registered AdapterDataObserver, relying on
 * the observer list inherited from android.database.Observable. Each notify method casts every
 * registered entry to AdapterDataObserver, so registering any other kind of object makes
 * notification throw ClassCastException.
 */
package ihave.pro.net.activities;

import android.database.Observable;

import androidx.recyclerview.widget.RecyclerView.AdapterDataObserver;

public final class AdapterDataObservable extends Observable {
    public final boolean hasObservers() {
        return !mObservers.isEmpty();
    }

    public final void notifyChanged() {
        // Walks the list from the last index down, so an observer that unregisters itself during
        // its callback does not shift the entries still to be visited.
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            ((AdapterDataObserver) mObservers.get(i)).onChanged();
        }
    }

    public final void notifyItemRangeInserted(int positionStart, int itemCount) {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            ((AdapterDataObserver) mObservers.get(i)).onItemRangeInserted(positionStart, itemCount);
        }
    }

    public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            ((AdapterDataObserver) mObservers.get(i)).onItemRangeRemoved(positionStart, itemCount);
        }
    }

    /**
     * A move always covers exactly one item, so observers receive an item count of 1.
     */
    public final void notifyItemMoved(int fromPosition, int toPosition) {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            ((AdapterDataObserver) mObservers.get(i)).onItemRangeMoved(fromPosition, toPosition, 1);
        }
    }

    public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            ((AdapterDataObserver) mObservers.get(i)).onItemRangeChanged(positionStart, itemCount, payload);
        }
    }
}
