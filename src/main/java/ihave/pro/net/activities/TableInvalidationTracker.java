package ihave.pro.net.activities;

import androidx.arch.core.internal.SafeIterableMap;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tracks which tables of a database have changed. A writer sets invalidated = 1 on the table's row
 * of room_table_modification_log and sets pendingRefresh; a TaskRunnable of type 9 then reads the
 * ids, clears their flags through invalidationCallback and tells every observer.
 */
public final class TableInvalidationTracker {
    public final SqlDatabase database;
    public final AtomicBoolean pendingRefresh = new AtomicBoolean(false);
    // Keyed by the observer itself; this map lets an observer unregister while it is notified.
    public final SafeIterableMap<InvalidationObserver, InvalidationObserver> observerMap = new SafeIterableMap<>();
    public InvalidationCallback invalidationCallback;

    public TableInvalidationTracker(SqlDatabase database) {
        this.database = database;
    }

    /**
     * Creates the modification log on first use, with the callback that clears the flags of the
     * ids just read, so that each change is reported once. A database that cannot take them throws
     * SQLiteException, which the refresh treats as no change.
     */
    public final boolean ensureInitialized() {
        if (invalidationCallback == null) {
            SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
            db.execSQL("CREATE TABLE IF NOT EXISTS room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)");
            SupportSQLiteStatement reset = db.compileStatement("UPDATE room_table_modification_log SET invalidated = 0 WHERE invalidated = 1");
            invalidationCallback = reset::executeUpdateDelete;
        }
        return true;
    }
}
