package ihave.pro.net.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import ihave.pro.net.activities.AdapterDataObservable;
import ihave.pro.net.activities.CompleterFuture;
import ihave.pro.net.activities.CompleterHolder;
import ihave.pro.net.activities.CompleterTag;
import ihave.pro.net.activities.MultiPointFProperty;
import ihave.pro.net.activities.PointFState;
import ihave.pro.net.activities.WorkManagerHolder;
import ihave.pro.net.activities.WorkQueryCallable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AdapterDataObservable, MultiPointFProperty, CompleterFuture and WorkQueryCallable on real input. */
@RunWith(RobolectricTestRunner.class)
public final class HelperLibraryPiecesTest {

    /** Records each call as "name:event", into one list shared by all observers. */
    static class Recorder extends RecyclerView.AdapterDataObserver {
        final String name;
        final List<String> calls;

        Recorder(String name, List<String> calls) {
            this.name = name;
            this.calls = calls;
        }

        @Override
        public void onChanged() {
            calls.add(name + ":changed");
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            calls.add(name + ":moved " + fromPosition + ">" + toPosition + "x" + itemCount);
        }
    }

    /**
     * Every observer is reached, the last registered first, even when one unregisters itself from
     * inside its callback.
     */
    @Test
    public void observableReachesEveryObserverLastFirst() {
        List<String> calls = new ArrayList<>();
        AdapterDataObservable observable = new AdapterDataObservable();
        observable.registerObserver(new Recorder("a", calls));
        observable.registerObserver(new Recorder("b", calls) {
            @Override
            public void onChanged() {
                super.onChanged();
                observable.unregisterObserver(this);
            }
        });
        observable.registerObserver(new Recorder("c", calls));

        observable.notifyChanged();
        observable.notifyItemMoved(4, 1);

        assertEquals(List.of("c:changed", "b:changed", "a:changed", "c:moved 4>1x1", "a:moved 4>1x1"), calls);
    }

    /** The bounds apply only once both corners have been set, and then as a whole. */
    @Test
    public void cornerPropertiesApplyBoundsOncePaired() {
        View view = new View(RuntimeEnvironment.getApplication());
        PointFState state = new PointFState(view);
        MultiPointFProperty topLeft = new MultiPointFProperty("topLeft", 0, PointF.class);
        MultiPointFProperty bottomRight = new MultiPointFProperty("bottomRight", 1, PointF.class);

        topLeft.set(state, new PointF(10.4f, 19.6f));
        assertEquals(new Rect(0, 0, 0, 0), bounds(view));
        bottomRight.set(state, new PointF(110f, 70f));
        assertEquals(new Rect(10, 20, 110, 70), bounds(view));
        assertEquals(0, state.topLeftCalls);
        assertEquals(0, state.bottomRightCalls);
    }

    /** Position mode moves a view with its size kept; alpha and clip bounds are set and read. */
    @Test
    public void viewPropertiesMoveFadeAndClip() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 100, 50);
        new MultiPointFProperty("position", 4, PointF.class).set(view, new PointF(10f, 20f));
        assertEquals(new Rect(10, 20, 110, 70), bounds(view));

        MultiPointFProperty alpha = new MultiPointFProperty("alpha", 5, Float.class);
        alpha.set(view, 0.25f);
        assertEquals(0.25f, view.getAlpha(), 0f);
        assertEquals(0.25f, (Float) alpha.get(view), 0f);

        MultiPointFProperty clip = new MultiPointFProperty("clipBounds", 6, Rect.class);
        clip.set(view, new Rect(1, 2, 30, 40));
        assertEquals(new Rect(1, 2, 30, 40), view.getClipBounds());
        assertEquals(new Rect(1, 2, 30, 40), clip.get(view));
    }

    private static Rect bounds(View view) {
        return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /** A pending future names its completer's tag, and warns once the completer is collected. */
    @Test
    public void futureDescribesLiveAndCollectedCompleter() {
        CompleterHolder holder = new CompleterHolder(new CompleterTag("profile download"));
        CompleterFuture future = new CompleterFuture(holder);
        assertEquals("tag=[profile download]", future.pendingDescription());
        assertTrue(future.toString(), future.toString().contains("tag=[profile download]"));

        // What the collector does to a weak reference whose referent is gone.
        holder.completerRef.clear();
        assertEquals("Completer object has been garbage collected, future will fail soon", future.pendingDescription());
    }

    public static final class IdleWorker extends Worker {
        public IdleWorker(@NonNull Context context, @NonNull WorkerParameters params) {
            super(context, params);
        }

        @NonNull
        @Override
        public Result doWork() {
            return Result.success();
        }
    }

    /** The callable returns the enqueued work's spec and appends its tags to the shared list. */
    @Test
    public void workQueryReturnsSpecAndCollectsTags() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        try {
            WorkManager.initialize(ctx, new Configuration.Builder().build());
        } catch (IllegalStateException alreadyInitialized) {
            // WorkManager is process-wide, so another test class may have set it up already.
        }
        // The hour's delay keeps the work from running while it is read.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(IdleWorker.class)
                .addTag("sync").addTag("daily").setInitialDelay(1, TimeUnit.HOURS).build();
        WorkManager.getInstance(ctx).enqueue(request).getResult().get(10, TimeUnit.SECONDS);
        ArrayList<String> collected = new ArrayList<>(List.of("earlier"));
        WorkQueryCallable query = new WorkQueryCallable(
                new WorkManagerHolder(WorkManagerImpl.getInstance(ctx).getWorkDatabase()), collected, request.getStringId());

        // Room refuses queries on the main thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Object spec = executor.submit(query).get(10, TimeUnit.SECONDS);
        executor.shutdown();

        assertEquals(request.getStringId(), ((WorkSpec) spec).id);
        assertEquals("earlier", collected.get(0));
        assertTrue(collected.toString(), collected.containsAll(List.of("sync", "daily", IdleWorker.class.getName())));
        assertEquals(4, collected.size());
    }
}
