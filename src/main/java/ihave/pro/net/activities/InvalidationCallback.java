package ihave.pro.net.activities;

/**
 * Runs after changed table ids were read, inside the same transaction.
 */
public interface InvalidationCallback {
    void onTablesInvalidated();
}
