package ihave.pro.net.activities;

import java.util.Set;

/**
 * Told by a TableInvalidationTracker which table ids have changed.
 */
public interface InvalidationObserver {
    void onInvalidated(Set<Integer> tableIds);
}
