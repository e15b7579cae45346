/*
 * Runs two work-database lookups for one work spec id: it appends that spec's tags to the caller's
 * list, then returns the spec itself. The caller's list is filled in place as a side effect,
 * before the spec is read.
 */
package ihave.pro.net.activities;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class WorkQueryCallable implements Callable {
    public final ArrayList collected;
    public final WorkManagerHolder workManagerHolder;
    public final String workSpecId;

    public WorkQueryCallable(WorkManagerHolder workManagerHolder, ArrayList collected, String workSpecId) {
        this.workManagerHolder = workManagerHolder;
        this.collected = collected;
        this.workSpecId = workSpecId;
    }

    @Override
    public final Object call() {
        WorkDatabase workDatabase = this.workManagerHolder.workDatabase;
        this.collected.addAll(workDatabase.workTagDao().getTagsForWorkSpecId(this.workSpecId));
        return workDatabase.workSpecDao().getWorkSpec(this.workSpecId);
    }
}
