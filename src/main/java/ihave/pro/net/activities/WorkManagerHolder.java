package ihave.pro.net.activities;

import androidx.work.impl.WorkDatabase;

/**
 * WorkManager's database, where WorkQueryCallable reads a work spec and its tags.
 */
public final class WorkManagerHolder {
    public final WorkDatabase workDatabase;

    public WorkManagerHolder(WorkDatabase workDatabase) {
        this.workDatabase = workDatabase;
    }
}
