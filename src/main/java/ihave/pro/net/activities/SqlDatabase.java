package ihave.pro.net.activities;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A database behind a SupportSQLiteOpenHelper, with the lock that its TableInvalidationTracker
 * holds while it reads the modification log.
 */
public final class SqlDatabase {
    public final ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    public final SupportSQLiteOpenHelper openHelper;

    public SqlDatabase(SupportSQLiteOpenHelper openHelper) {
        this.openHelper = openHelper;
    }

    public final SupportSQLiteOpenHelper getOpenHelper() {
        return openHelper;
    }

    // The helper's cancellable query refuses a null signal, so without one the plain query runs.
    public final Cursor query(SupportSQLiteQuery query, CancellationSignal cancellationSignal) {
        if (cancellationSignal == null) {
            return openHelper.getWritableDatabase().query(query);
        }
        return openHelper.getWritableDatabase().query(query, cancellationSignal);
    }
}
