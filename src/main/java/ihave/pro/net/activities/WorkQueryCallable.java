package ihave.pro.net.activities;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkTagDao;

import java.util.ArrayList;
import java.util.List;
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
        WorkTagDao dao = workDatabase.workTagDao();
        String str = this.workSpecId;
        List<String> tagsForWorkSpecId = dao.getTagsForWorkSpecId(str);
        // collected is added to in place, not copied. Running two of these on one list mixes their
        // tags.
        this.collected.addAll(tagsForWorkSpecId);
        return workDatabase.workSpecDao().getWorkSpec(str);
    }
}
