package ihave.pro.net.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import ihave.pro.net.activities.DelayedTask;
import ihave.pro.net.activities.DelayedTaskQueue;
import ihave.pro.net.activities.InvalidationObserver;
import ihave.pro.net.activities.ListenerThread;
import ihave.pro.net.activities.LiveDataHolder;
import ihave.pro.net.activities.SelectorHolder;
import ihave.pro.net.activities.SlidingPanelState;
import ihave.pro.net.activities.SqlDatabase;
import ihave.pro.net.activities.TableInvalidationTracker;
import ihave.pro.net.activities.TaskRunnable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The library-style branches of TaskRunnable, each on its real target. */
@RunWith(RobolectricTestRunner.class)
public final class HelperTaskRunnableTest {

    /**
     * Type 9 reads the flagged rows of a real modification log, tells the observer their ids and
     * clears the flags, so the next refresh finds nothing and tells no one.
     */
    @Test
    public void invalidationRefreshReportsFlaggedTablesOnce() {
        Context ctx = RuntimeEnvironment.getApplication();
        SupportSQLiteOpenHelper helper = new FrameworkSQLiteOpenHelperFactory().create(
                SupportSQLiteOpenHelper.Configuration.builder(ctx).name(null).callback(new SupportSQLiteOpenHelper.Callback(1) {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                    }

                    @Override
                    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                }).build());
        TableInvalidationTracker tracker = new TableInvalidationTracker(new SqlDatabase(helper));
        tracker.ensureInitialized();
        SupportSQLiteDatabase db = helper.getWritableDatabase();
        for (int[] row : new int[][]{{1, 1}, {2, 0}, {3, 1}}) {
            db.execSQL("INSERT INTO room_table_modification_log (table_id, invalidated) VALUES (?, ?)", new Object[]{row[0], row[1]});
        }
        List<Set<Integer>> reports = new ArrayList<>();
        InvalidationObserver observer = reports::add;
        tracker.observerMap.putIfAbsent(observer, observer);

        tracker.pendingRefresh.set(true);
        new TaskRunnable(tracker, 9).run();
        assertEquals(1, reports.size());
        assertEquals(Set.of(1, 3), reports.get(0));
        assertFalse(tracker.pendingRefresh.get());

        tracker.pendingRefresh.set(true);
        new TaskRunnable(tracker, 9).run();
        assertEquals(1, reports.size());
        helper.close();
    }

    /** Type 7 hands the pending value to setValue and leaves NOT_SET behind. */
    @Test
    public void pendingValueReachesObserversAndIsReset() {
        LiveDataHolder holder = new LiveDataHolder();
        List<Object> seen = new ArrayList<>();
        holder.observeForever(seen::add);
        holder.pendingData = "connected";

        new TaskRunnable(holder, 7).run();

        assertEquals(List.of("connected"), seen);
        assertSame(LiveDataHolder.NOT_SET, holder.pendingData);
    }

    /**
     * Type 3 scrolls an attached list frame by frame, ramping up, holding full speed until stopTime
     * and ramping down, and posts no frame once rampDownDuration has passed.
     */
    @Test
    public void autoScrollMovesListThenStopsAfterRampDown() {
        Context ctx = RuntimeEnvironment.getApplication();
        ListView list = new ListView(ctx);
        list.setAdapter(new ArrayAdapter<Object>(ctx, 0, Collections.nCopies(200, "row")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView : new View(ctx);
                row.setMinimumHeight(50);
                return row;
            }
        });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(list, new ViewGroup.LayoutParams(200, 500));
        ShadowLooper.idleMainLooper();
        SlidingPanelState state = new SlidingPanelState(list);
        state.scroller.velocity = 1.0f;
        state.animating = true;
        state.needsReset = true;
        state.needsCancel = true;

        new TaskRunnable(state, 3).run();
        long start = AnimationUtils.currentAnimationTimeMillis();
        state.scroller.stopTime = start + 1000;
        // Robolectric runs each posted frame as the clock reaches it, so this plays the whole scroll.
        ShadowLooper.idleMainLooper();

        assertFalse(state.animating);
        long end = AnimationUtils.currentAnimationTimeMillis();
        long stopAfter = state.scroller.stopTime + state.scroller.rampDownDuration;
        assertTrue("ended at " + (end - start), end > stopAfter && end < stopAfter + 100);
        // 500 ms of ramp-up, 500 at full speed and 500 of ramp-down: less than 1500 at full speed.
        int scrolled = offset(list);
        assertTrue("scrolled " + scrolled, scrolled > 1000 && scrolled < 1400);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(scrolled, offset(list));
    }

    private static int offset(ListView list) {
        View first = list.getChildAt(0);
        return list.getFirstVisiblePosition() * first.getHeight() - first.getTop();
    }

    /**
     * The default branch dispatches the due tasks in queue order and stops at the first one not
     * yet due, so a due task queued behind it waits.
     */
    @Test
    public void delayedQueueDispatchesDueTasksInOrder() {
        List<DelayedTask> dispatched = new ArrayList<>();
        DelayedTaskQueue tasks = new DelayedTaskQueue(dispatched::add);
        long now = System.nanoTime();
        long hour = TimeUnit.HOURS.toNanos(1);
        DelayedTask first = new DelayedTask(now - 2 * hour);
        DelayedTask second = new DelayedTask(now - hour);
        DelayedTask later = new DelayedTask(now + hour);
        DelayedTask dueBehindLater = new DelayedTask(now - hour);
        tasks.queue.addAll(Arrays.asList(first, second, later, dueBehindLater));

        new TaskRunnable(tasks, 8).run();

        assertEquals(List.of(first, second), dispatched);
        assertEquals(List.of(later, dueBehindLater), new ArrayList<>(tasks.queue));
    }

    /** The proxy server loop (type 12) ends on a selector that closed under it, and says so. */
    @Test
    public void selectorLoopEndsOnClosedSelector() throws Exception {
        SelectorHolder holder = new SelectorHolder(new ListenerThread(), 0);
        holder.selector.close();
        Thread loop = new Thread(new TaskRunnable(holder, 12));
        loop.setDaemon(true);
        loop.start();

        loop.join(5000);
        assertFalse(loop.isAlive());
        assertFalse(holder.running);
        holder.channel.close();
    }
}
