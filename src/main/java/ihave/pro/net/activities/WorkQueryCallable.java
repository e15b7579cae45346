package ihave.pro.net.activities;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class WorkQueryCallable implements Callable {
    public final ArrayList collected;
    public final WorkManagerHolder workManagerImpl;
    public final String workSpecId;

    public WorkQueryCallable(WorkManagerHolder workManagerHolder, ArrayList arrayList, String str) {
        this.workManagerImpl = workManagerHolder;
        this.collected = arrayList;
        this.workSpecId = str;
    }

    /**
     * This call also appends the spec's tags to the shared collected list. Callers see those tags
     * only after call() returns.
     */
    @Override
    public final Object call() {
        WorkManagerHolder workManagerHolder = this.workManagerImpl;
        WorkDatabase workDatabase = workManagerHolder.workDatabase;
        AppPrefs dao = workDatabase.w();
        String str = this.workSpecId;
        ArrayList<String> tagsForWorkSpecId = dao.getWorkTags(str);
        // collected is added to in place, not copied. Running two of these on one list mixes their
        // tags.
        this.collected.addAll(tagsForWorkSpecId);
        return workDatabase.v().i(str);
    }
}
