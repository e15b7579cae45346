/*
 * Runs one of several unrelated jobs on a target object, chosen by the taskType fixed at
 * construction; run() casts target to the type that job needs, so a mismatched pair throws
 * ClassCastException. Some jobs keep themselves going: the autoscroll job reposts itself on each
 * animation frame, the traffic timers reschedule every second, and the selector and reconnect jobs
 * loop on the calling thread until their state says stop. The database job pairs run() with
 * fetchInvalidatedTableIds, which reads the modification log inside a transaction that run() opens
 * while holding the database read lock.
 */
package ihave.pro.net.activities;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.tunnel.v2ray.V2RayConfigManager;
import app.tunnel.v2ray.service.V2RayVpnService;

import com.panda912.muddy.ObfuscatedString;

import ihave.pro.net.R;
import ihave.pro.net.service.VPNService;

import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.Lock;

public final class TaskRunnable implements Runnable {
    /**
     * The object each job works on; run() reads it on every call and never replaces it.
     */
    public final Object target;
    /**
     * Values 0 to 7 and 9 to 13 each select their own branch in run(); any other value, 8
     * included, runs the delayed-queue branch at the end of the chain.
     */
    public final int taskType;

    // Runs the pending fragment work, ignoring the known failures of a saved or detached host
    private final void suppressFragmentStateError() {
        try {
            FragmentCommitHelper.executePending((FragmentCommitHelper) this.target);
        } catch (IllegalStateException e) {
            // Matching is on the exact message text, so the same exception type with any other
            // message, or with a null message, is rethrown.
            if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                throw e;
            }
        } catch (NullPointerException e) {
            if (!TextUtils.equals(e.getMessage(),
                    "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                throw e;
            }
        }
    }

    /**
     * Takes the pending value and resets the slot to NOT_SET inside the lock, then calls setValue
     * after leaving it. A value posted after the swap starts a new pending cycle instead of being
     * lost, and threads that post are not blocked while setValue runs.
     */
    private final void dispatchPendingValue() {
        Object obj;
        synchronized (((LiveDataHolder) this.target).dataLock) {
            obj = ((LiveDataHolder) this.target).pendingData;
            ((LiveDataHolder) this.target).pendingData = LiveDataHolder.NOT_SET;
        }
        ((LiveDataHolder) this.target).setValue(obj);
    }

    @Override
    public final void run() {
        int i = this.taskType;
        if (i == 0) {
            suppressFragmentStateError();
        } else if (i != 1) {
            if (i == 2) {
                ReadableDrawable readableDrawable = (ReadableDrawable) this.target;
                // The update alone does not redraw, so invalidateSelf is needed for the new state
                // to appear on screen.
                readableDrawable.update(true);
                readableDrawable.invalidateSelf();
            } else if (i == 3) {
                // One animation frame of an autoscroll. The job keeps running only while it
                // reposts itself below; clearing animating, or any exit that skips
                // postOnAnimation, ends it.
                SlidingPanelState slidingPanelState = (SlidingPanelState) this.target;
                if (slidingPanelState.animating) {
                    // The first frame after a start resets the scroller clock, so deltaTime
                    // becomes nonzero and the check further down passes.
                    if (slidingPanelState.needsReset) {
                        slidingPanelState.needsReset = false;
                        ScrollerState scrollerState = slidingPanelState.scroller;
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        scrollerState.startTime = currentAnimationTimeMillis;
                        scrollerState.stopTime = -1;
                        scrollerState.deltaTime = currentAnimationTimeMillis;
                        scrollerState.stopValue = 0.5f;
                    }
                    ScrollerState scrollerState2 = slidingPanelState.scroller;
                    // Stops once the ramp-down after stopTime has fully elapsed, or as soon as
                    // shouldAnimate refuses. A stopTime of -1, as set on reset, never triggers the
                    // time test.
                    if ((scrollerState2.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > scrollerState2.stopTime + scrollerState2.rampDownDuration) || !slidingPanelState.shouldAnimate()) {
                        slidingPanelState.animating = false;
                    } else {
                        // A single ACTION_CANCEL is sent to the target view once per
                        // start, so it drops the touch it was tracking before the list moves under
                        // it.
                        if (slidingPanelState.needsCancel) {
                            slidingPanelState.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                            slidingPanelState.targetView.onTouchEvent(obtain);
                            obtain.recycle();
                        }
                        // Zero here means the reset above never ran for this scroller, so there is
                        // no previous frame time to measure against.
                        if (scrollerState2.deltaTime != 0) {
                            long currentAnimationTimeMillis2 = AnimationUtils.currentAnimationTimeMillis();
                            float value = scrollerState2.valueAt(currentAnimationTimeMillis2);
                            long elapsed = currentAnimationTimeMillis2 - scrollerState2.deltaTime;
                            scrollerState2.deltaTime = currentAnimationTimeMillis2;
                            // The factor 4v − 4v² is 0 at v = 0 and v = 1 and peaks at 1 when v =
                            // 0.5. Example: elapsed 16 ms, v = 0.5, velocity 0.5 gives (int)(16 ×
                            // 1 × 0.5) = 8 pixels; a result below 1 truncates to 0.
                            slidingPanelState.listView.scrollListBy((int) ((elapsed * (value * 4.0f + -4.0f * value * value)) * scrollerState2.velocity));
                            View view = slidingPanelState.targetView;
                            // Reposting itself schedules the next frame; this is the only path
                            // that keeps the autoscroll alive.
                            view.postOnAnimation(this);
                            return;
                        }
                        throw new RuntimeException("Cannot compute scroll delta before calling start()");
                    }
                } else {
                    return;
                }
            } else if (i == 4) {
                ((ScrollableView) this.target).setScrollState(0);
            } else if (i == 5) {
                DrawerState drawerState = (DrawerState) this.target;
                // Computes where the drawer's left edge should sit so that edgeSize pixels show.
                // Left drawer 300 wide, edgeSize 20: childLeft = −300 + 20 = −280. Right drawer in
                // a 1080-wide layout: childLeft = 1080 − 20 = 1060.
                int edgeSize = drawerState.dragHelper.getEdgeSize();
                boolean leftEdge = drawerState.absGravity == Gravity.LEFT;
                DrawerLayout drawerLayout = drawerState.drawerLayout;
                View drawer;
                int childLeft;
                if (leftEdge) {
                    drawer = drawerState.findDrawer(Gravity.LEFT);
                    childLeft = (drawer != null ? -drawer.getWidth() : 0) + edgeSize;
                } else {
                    drawer = drawerState.findDrawer(Gravity.RIGHT);
                    childLeft = drawerLayout.getWidth() - edgeSize;
                }
                // Peek only when it makes the drawer more visible and the drawer is not locked
                if (drawer != null && ((leftEdge && drawer.getLeft() < childLeft) || (!leftEdge && drawer.getLeft() > childLeft))
                        && drawerLayout.getDrawerLockMode(drawer) == DrawerLayout.LOCK_MODE_UNLOCKED) {
                    LayoutParams layoutParams = (LayoutParams) drawer.getLayoutParams();
                    // The drawer slides to the peek position, keeping its top unchanged; the
                    // peeking flag on its layout params marks it as peeking rather than opened.
                    drawerState.dragHelper.smoothSlideViewTo(drawer, childLeft, drawer.getTop());
                    layoutParams.peeking = true;
                    drawerLayout.invalidate();
                    // Only one drawer peeks at a time, so the drawer on the opposite side is
                    // closed with animation.
                    int otherGravity = drawerState.absGravity != Gravity.LEFT ? Gravity.LEFT : Gravity.RIGHT;
                    View otherDrawer = drawerState.findDrawer(otherGravity);
                    if (otherDrawer != null) {
                        drawerLayout.closeDrawer(otherDrawer, true);
                    }
                    // Setting childrenCanceledTouch after the dispatch means the cancel goes out at
                    // most once while it stays true.
                    if (!drawerState.childrenCanceledTouch) {
                        long uptimeMillis2 = SystemClock.uptimeMillis();
                        MotionEvent obtain2 = MotionEvent.obtain(uptimeMillis2, uptimeMillis2, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                        int childCount = drawerLayout.getChildCount();
                        for (int i3 = 0; i3 < childCount; i3++) {
                            drawerLayout.getChildAt(i3).dispatchTouchEvent(obtain2);
                        }
                        obtain2.recycle();
                        drawerState.childrenCanceledTouch = true;
                    }
                }
            } else if (i == 6) {
                StringBuilders.checkTarget(this.target);
                SystemClock.uptimeMillis();
                throw null;
            } else if (i == 7) {
                dispatchPendingValue();
            } else if (i == 9) {
                // The read lock is held for the whole refresh and released in the finally block on
                // every exit, the three early returns included.
                Lock lock = ((TableInvalidationTracker) this.target).database.readWriteLock.readLock();
                NullChecks.checkExpressionValue(lock, "readWriteLock.readLock()");
                lock.lock();
                Set invalidatedIds;
                try {
                    if (((TableInvalidationTracker) this.target).ensureInitialized()) {
                        // compareAndSet clears the pending flag atomically, so concurrent runs
                        // perform at most one refresh per request; if the flag was already false
                        // the run does nothing.
                        if (((TableInvalidationTracker) this.target).pendingRefresh.compareAndSet(true, false)) {
                            // A refresh is skipped while the writable database is already inside a
                            // transaction; the pending flag stays cleared in that case.
                            if (!((TableInvalidationTracker) this.target).database.getOpenHelper().getWritableDatabase().inTransaction()) {
                                SupportSQLiteDatabase database = ((TableInvalidationTracker) this.target).database.getOpenHelper().getWritableDatabase();
                                // The log is read inside its own non-exclusive transaction, which
                                // is marked successful only if fetchInvalidatedTableIds returns
                                // without throwing.
                                database.beginTransactionNonExclusive();
                                try {
                                    invalidatedIds = fetchInvalidatedTableIds();
                                    database.setTransactionSuccessful();
                                } finally {
                                    database.endTransaction();
                                }
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (IllegalStateException unused) {
                    // A closed or failing database yields an empty set, so no observers are
                    // notified and the exception does not escape run().
                    invalidatedIds = Collections.emptySet();
                } catch (SQLiteException unused2) {
                    invalidatedIds = Collections.emptySet();
                } finally {
                    lock.unlock();
                }
                // Observers are called while holding the observerMap lock, so registration changes
                // made from other threads wait until every observer has been notified.
                if (!invalidatedIds.isEmpty()) {
                    TableInvalidationTracker tableInvalidationTracker = (TableInvalidationTracker) this.target;
                    synchronized (tableInvalidationTracker.observerMap) {
                        Iterator iterator = tableInvalidationTracker.observerMap.iterator();
                        while (iterator.hasNext()) {
                            ((InvalidationObserver) ((Map.Entry) iterator.next()).getValue()).onInvalidated(invalidatedIds);
                        }
                    }
                }
            } else if (i == 10) {
                // The duration label is refreshed only while a VPN is active: a formatted duration
                // when connected, a constant string otherwise.
                if (AppUtils.isVpnActive()) {
                    OpenVPNClient openVPNClient = (OpenVPNClient) this.target;
                    openVPNClient.durationView.setText(openVPNClient.profileStats.isConnected()
                            ? KeyStoreHelper.format(openVPNClient.profileStats.getDuration())
                            : new ObfuscatedString(new long[]{449166805691575449L, 7483572729364650226L, 3104177330176145122L}).toString());
                }
                OpenVPNClient openVPNClient2 = (OpenVPNClient) this.target;
                if (AppUtils.isVpnActive()) {
                    // The tunnel type picks the traffic source. Matching is sequential, so a type
                    // is used only if none of the earlier constants matched, and a type matching
                    // none of them reports no traffic. updateTraffic always takes the sent count
                    // first and the received count second.
                    if (AppPrefs.getTunnelType().equals(new ObfuscatedString(new long[]{2351527932743494152L, 379882621418384537L, 8400097107317839053L}).toString())) {
                        try {
                            TrafficSnapshot snapshot = openVPNClient2.getTransportSnapshot();
                            // Any failure while reading the transport snapshot is ignored, and
                            // that tick reports no traffic.
                            AppUtils.updateTraffic(snapshot.bytesOut, snapshot.bytesIn);
                        } catch (Exception unused3) {
                        }
                    } else {
                        if (AppPrefs.getTunnelType().equals(new ObfuscatedString(new long[]{2380313636575195252L, 7063954948033394224L, -8538065547417619106L}).toString())) {
                            AppUtils.updateTraffic(openVPNClient2.profileStats.getBytesSent(), openVPNClient2.profileStats.getBytesReceived());
                        } else {
                            if (AppPrefs.getTunnelType().equals(new ObfuscatedString(new long[]{2491752090812963170L, 5871915918336632551L, 5564787196079647355L}).toString())) {
                                AppUtils.updateTraffic(openVPNClient2.profileStats.getBytesSent(), openVPNClient2.profileStats.getBytesReceived());
                            } else {
                                if (AppPrefs.getTunnelType().equals(new ObfuscatedString(new long[]{7388547036591098460L, 6158712993708777752L, -3902943235944741096L, -568946458471565851L, -4649985793207339308L}).toString())) {
                                    // Index 1 of the returned list is added to the received total
                                    // and index 0 to the sent total. The totals are static, so
                                    // every tick adds to sums shared by all instances.
                                    ArrayList totals = TrafficReader.read();
                                    long longValue = (Long) totals.get(1);
                                    long longValue2 = (Long) totals.get(0);
                                    OpenVPNClient.bytesIn += longValue;
                                    OpenVPNClient.bytesOut += longValue2;
                                    AppUtils.updateTraffic(OpenVPNClient.bytesOut, OpenVPNClient.bytesIn);
                                }
                            }
                        }
                    }
                }
                Handler handler = openVPNClient2.timerHandler;
                Runnable runnable = openVPNClient2.taskRunnable;
                // Removing before posting keeps at most one pending tick in the handler queue, so
                // the label updates once per 1000 ms even if run() was also triggered from
                // elsewhere.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1000);
            } else if (i == 11) {
                // Same steps as type 10 for a SoeVPN target, but scheduling is left to
                // scheduleTick.
                if (AppUtils.isVpnActive()) {
                    SoeVPN soeVPN = (SoeVPN) this.target;
                    soeVPN.durationView.setText(soeVPN.profileStats.isConnected()
                            ? KeyStoreHelper.format(soeVPN.profileStats.getDuration())
                            : new ObfuscatedString(new long[]{2148105778959798627L, -8821193954507583637L, -5944130187101668354L}).toString());
                }
                SoeVPN soeVPN2 = (SoeVPN) this.target;
                if (AppUtils.isVpnActive()) {
                    if (AppPrefs.getTunnelType().equals(new ObfuscatedString(new long[]{-5246524033562800177L, 4111231244144848870L, -8835868092054918409L}).toString())) {
                        try {
                            TrafficSnapshot transportSnapshot = soeVPN2.getTransportSnapshot();
                            AppUtils.updateTraffic(transportSnapshot.bytesOut, transportSnapshot.bytesIn);
                        } catch (Exception unused4) {
                        }
                    } else {
                        if (AppPrefs.getTunnelType().equals(new ObfuscatedString(new long[]{7792878671861433016L, 2859946379971061990L, 6735922406045194035L}).toString())) {
                            AppUtils.updateTraffic(soeVPN2.profileStats.getBytesSent(), soeVPN2.profileStats.getBytesReceived());
                        } else {
                            if (AppPrefs.getTunnelType().equals(new ObfuscatedString(new long[]{8543949986520314081L, 655618291580121249L, 1947101516096762561L}).toString())) {
                                AppUtils.updateTraffic(soeVPN2.profileStats.getBytesSent(), soeVPN2.profileStats.getBytesReceived());
                            } else {
                                if (AppPrefs.getTunnelType().equals(new ObfuscatedString(new long[]{3035958870203989884L, 5434334213371891468L, -7684945153313653319L, 5242565842567946368L, 8218444823698959698L}).toString())) {
                                    ArrayList totals2 = TrafficReader.read();
                                    long longValue3 = (Long) totals2.get(1);
                                    long longValue4 = (Long) totals2.get(0);
                                    // As in type 10, the read values are added to static totals
                                    // shared by all SoeVPN instances.
                                    SoeVPN.totalBytesIn += longValue3;
                                    SoeVPN.totalBytesOut += longValue4;
                                    AppUtils.updateTraffic(SoeVPN.totalBytesOut, SoeVPN.totalBytesIn);
                                }
                            }
                        }
                    }
                }
                soeVPN2.scheduleTick();
            } else if (i == 12) {
                SelectorHolder selectorHolder = (SelectorHolder) this.target;
                new ObfuscatedString(new long[]{500667950308782841L, 2793509945987483339L, -1816743192198333122L}).toString();
                new ObfuscatedString(new long[]{-7137265050205468038L, -8479793472942233450L, 9160628707904471789L, 1133464662392074021L}).toString();
                // Runs while both channel and selector are set. Clearing either, closing the
                // selector or a failing select ends the loop, and only then is running set false.
                while (selectorHolder.channel != null) {
                    Selector selector = selectorHolder.selector;
                    if (selector == null) {
                        break;
                    }
                    Set<SelectionKey> keys;
                    try {
                        // select() blocks until a registered channel is ready or the selector is
                        // woken up; a wakeup with nothing ready returns an empty set and the loop
                        // checks its state again.
                        selector.select();
                        if (!selectorHolder.selector.isOpen()) {
                            break;
                        }
                        keys = selectorHolder.selector.selectedKeys();
                    } catch (Exception unused6) {
                        new ObfuscatedString(new long[]{-6225511349250554191L, -9213437184189157152L, -3484798530770972843L}).toString();
                        new ObfuscatedString(new long[]{-7362159222259190323L, -2195726902761704938L, -7533283765259986607L, 8969193261135266150L, -6180250582451621266L}).toString();
                        break;
                    }
                    for (SelectionKey selectionKey : keys) {
                        Object attachment = selectionKey.attachment();
                        // A key with no SelectionKeyHandler attachment is given a new default
                        // handler on each wakeup; the handler is not attached to the key.
                        SelectionKeyHandler keyHandler = attachment instanceof SelectionKeyHandler
                                ? (SelectionKeyHandler) attachment : new SelectionKeyHandler();
                        try {
                            keyHandler.handle(selectionKey);
                        } catch (Exception unused5) {
                        }
                    }
                    // Handled keys leave the selected set, so a later wakeup handles only the keys
                    // that are ready again.
                    keys.clear();
                }
                new ObfuscatedString(new long[]{3905568326776358707L, 6528973193311516452L, -5356598515723092872L}).toString();
                new ObfuscatedString(new long[]{7065076022454941331L, -3540310819208769567L, -3735117299826186778L, -580827428877557204L}).toString();
                // Reached only when the loop exits, so running stays true for as long as keys are
                // still being handled.
                selectorHolder.running = false;
            } else if (i != 13) {
                // Dispatches every task whose deadline has passed, checking the queue in iteration
                // order. It stops at the first task not yet due, so tasks behind it wait even if
                // they are already due. Example: now = 100 and deadlines 90, 95, 120, 110 in queue
                // order dispatch 90 and 95, and leave 120 and 110 queued.
                DelayedTaskQueue delayedTaskQueue = (DelayedTaskQueue) this.target;
                ConcurrentLinkedQueue<DelayedTask> concurrentLinkedQueue = delayedTaskQueue.queue;
                if (!concurrentLinkedQueue.isEmpty()) {
                    long nanoTime = System.nanoTime();
                    for (DelayedTask delayedTask : concurrentLinkedQueue) {
                        if (delayedTask.deadlineNanos <= nanoTime) {
                            // remove returns true for only one caller, so a task claimed by
                            // another thread between the deadline check and here is not dispatched
                            // twice.
                            if (concurrentLinkedQueue.remove(delayedTask)) {
                                delayedTaskQueue.dispatcher.dispatch(delayedTask);
                            }
                        } else {
                            return;
                        }
                    }
                    return;
                }
            } else {
                VPNService vPNService = (VPNService) this.target;
                // A new latch is created for each run, and the thread waits on it after the loop
                // unless the service was stopped first.
                vPNService.stopLatch = new CountDownLatch(1);
                // mode and storedConfigMatches are read once before the loop, so preference
                // changes made while the loop is retrying are not seen.
                int mode = vPNService.prefs.getInt(new ObfuscatedString(new long[]{-69133531757744449L, 6622177386189958666L, 4991234559260580612L, -1155306604622501771L}).toString(), 0);
                boolean storedConfigMatches = AppPrefs.getTunnelType().equals(new ObfuscatedString(new long[]{-8559416932486008649L, -6781543493421666952L, -3718903992380818261L}).toString())
                        && StringCodec.decode(((PreferenceStore) VPNService.settings.store).getString(new ObfuscatedString(new long[]{8250642760744440215L, -5323640232352862906L, -5456572644505464184L}).toString(), new ObfuscatedString(new long[]{-1701033781935534783L}).toString()))
                        .contains(new ObfuscatedString(new long[]{-606793598830946777L, -796217437681567880L, 5139889899501508410L, 4593478840241683706L}).toString());
                // pass counts the loop's passes, including those without a network. From the second
                // pass on, a pass with a network reports reconnecting. The pass where pass is exactly
                // 100 destroys the service, but only if the network is available then.
                int pass = 0;
                while (!vPNService.stopped) {
                    try {
                        if (AppLog.isNetworkAvailable(vPNService)) {
                            // pass is 0 on the first try, so the reconnecting state is shown only
                            // on retries. Example: after three passes with no network (about 15
                            // s), a network on pass 3 reports reconnecting.
                            if (pass > 0) {
                                AppUtils.updateState(new ObfuscatedString(new long[]{5012050470422508543L, -3872828362814212308L, 7599850232955767931L}).toString(), vPNService.getString(R.string.state_reconnecting));
                                VPNService.log(new ObfuscatedString(new long[]{6505933174648736352L, -3609182937811693931L}).toString() + vPNService.getString(R.string.state_reconnecting) + new ObfuscatedString(new long[]{4698001368450103717L, 1809975606385998633L}).toString());
                                if (pass == 100) {
                                    VPNService.log(new ObfuscatedString(new long[]{6913104528556809600L, -2839193498163593870L, 5760069799706677273L, -6229903793984571555L, 5319699600389487450L}).toString());
                                    vPNService.onDestroy();
                                    break;
                                }
                            }
                            try {
                                // The 500 ms pause comes before the tunnel type is read on every
                                // pass that has a network.
                                Thread.sleep(500);
                                // Three conditions lead to message 1 below: the first constant
                                // type alone, the second type with tunnel mode 2, or the third
                                // type with tunnel mode 1. Each later test runs only if the
                                // earlier ones failed.
                                boolean sendDirect = AppPrefs.getTunnelType().equals(new ObfuscatedString(new long[]{-9150908875793781466L, 2430444995816133187L, 9102054255577538636L}).toString());
                                if (!sendDirect) {
                                    if (AppPrefs.getTunnelType().equals(new ObfuscatedString(new long[]{-4675788259386894758L, -5454046600099535790L, 3525055064652440092L}).toString())) {
                                        sendDirect = AppPrefs.getTunnelMode() == 2;
                                    }
                                }
                                if (!sendDirect) {
                                    if (AppPrefs.getTunnelType().equals(new ObfuscatedString(new long[]{7394871629125565202L, 5777556186172595312L, -170063341399882148L}).toString())) {
                                        sendDirect = AppPrefs.getTunnelMode() == 1;
                                    }
                                }
                                if (!sendDirect) {
                                    // Every branch here ends the loop: a fourth constant type
                                    // sends message 2, mode 4 starts V2RayVpnService with a
                                    // converted config, a matching stored config sends message 3,
                                    // and anything else starts a VpnServiceTask of type 5 on a new
                                    // thread.
                                    if (AppPrefs.getTunnelType().equals(new ObfuscatedString(new long[]{5111281707100023583L, -1658217739342444303L, 6697572436933227720L, -365314715809182471L, -1689624031460030196L}).toString())) {
                                        AppUtils.updateState(new ObfuscatedString(new long[]{-3709415104753159391L, -4162446782971141491L, 1668379767888002288L}).toString(), vPNService.getString(R.string.state_connecting));
                                        VPNService.log(new ObfuscatedString(new long[]{3180680468801257627L, -4756769949487619090L, -8583364952390988892L, 4962047692889861430L, 6891880296484528592L}).toString());
                                        vPNService.handler.sendEmptyMessage(2);
                                        break;
                                    } else if (mode == 4) {
                                        VPNService.log(new ObfuscatedString(new long[]{1629562703227171388L, 401896900722181263L, -7940704900705690792L, 7951225951839590187L, 2766376946211470019L}).toString());
                                        AppUtils.updateState(new ObfuscatedString(new long[]{6704285859791787695L, 7457798061839560875L, 9090472276348669576L}).toString(), vPNService.getString(R.string.state_connecting));
                                        String string = AppPrefs.prefs.getString(new ObfuscatedString(new long[]{3751348407113439268L, 7966916720694917136L, 949739611479000536L}).toString(), new ObfuscatedString(new long[]{-4180129708567061223L}).toString());
                                        if (string == null) {
                                            // These returns leave run() at once, so the stopLatch
                                            // wait after the loop is skipped.
                                            return;
                                        }
                                        // The stored string is decoded and converted; a null
                                        // result also returns without starting the service.
                                        String convertToConfig = V2RayConfigManager.convertToConfig(StringCodec.decode(string), false);
                                        if (convertToConfig == null) {
                                            return;
                                        }
                                        vPNService.startService(new Intent(vPNService, V2RayVpnService.class)
                                                .putExtra(new ObfuscatedString(new long[]{1856944668306125991L, -2777720323100045517L, -7358020138085656322L}).toString(), convertToConfig));
                                        break;
                                    } else if (storedConfigMatches) {
                                        vPNService.handler.sendEmptyMessage(3);
                                        break;
                                    } else {
                                        new Thread(new VpnServiceTask(vPNService, 5)).start();
                                        break;
                                    }
                                }
                                VPNService.log(new ObfuscatedString(new long[]{4557386481907750390L, 8003698120019685250L, -7271971815990778877L, -1664307140731935511L, -3500758748573397032L}).toString());
                                // A network-available pass ends in a break or a return, so the
                                // loop repeats only after an exception or a pass without a
                                // network.
                                vPNService.handler.sendEmptyMessage(1);
                                break;
                            } catch (InterruptedException unused8) {
                                vPNService.onDestroy();
                                break;
                            }
                        } else {
                            vPNService.stopConnection();
                            try {
                                // Without a network, the connection is stopped and polled again
                                // after 5 s. Each poll counts as a pass.
                                Thread.sleep(5000);
                            } catch (InterruptedException unused9) {
                                vPNService.onDestroy();
                                break;
                            }
                        }
                    } catch (Exception e) {
                        // Any other exception is logged, the connection is stopped, and after 500
                        // ms the loop tries again with pass increased.
                        VPNService.log(e.getMessage());
                        vPNService.stopConnection();
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException unused10) {
                            vPNService.onDestroy();
                            break;
                        }
                    }
                    pass++;
                }
                // Unless the service was stopped, the thread stays blocked here until stopLatch is
                // counted down.
                if (!vPNService.stopped) {
                    try {
                        vPNService.stopLatch.await();
                    } catch (InterruptedException unused11) {
                        // The interrupt flag is set again so code up the call stack can still see
                        // it.
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else {
            // Rebuilds the options panel menu from the window callback.
            PanelMenuHolder panelMenuHolder = (PanelMenuHolder) this.target;
            Window.Callback callback2 = panelMenuHolder.windowCallback;
            Menu menu = panelMenuHolder.getMenu();
            MenuBuilder menuBuilder = menu instanceof MenuBuilder ? (MenuBuilder) menu : null;
            if (menuBuilder != null) {
                // Item-change dispatch is paused so clearing and refilling the menu reaches
                // listeners as one change, and the finally block resumes it even if a callback
                // throws.
                menuBuilder.stopDispatchingItemsChanged();
            }
            try {
                menu.clear();
                // onPreparePanel runs only if onCreatePanelMenu returned true; if either returns
                // false the menu is cleared again and stays empty.
                if (!callback2.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu) || !callback2.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
                    menu.clear();
                }
            } finally {
                if (menuBuilder != null) {
                    menuBuilder.startDispatchingItemsChanged();
                }
            }
        }
    }

    /**
     * target must be of the class that run() casts to for the given taskType, or run() throws
     * ClassCastException.
     */
    public TaskRunnable(Object obj, int i) {
        this.taskType = i;
        this.target = obj;
    }

    /**
     * Collects the column-0 integer of every row in the modification log whose invalidated flag is
     * 1. If any were found it requires an invalidation callback and calls onTablesInvalidated
     * before returning the ids. run() calls this inside its transaction while holding the read
     * lock.
     */
    public final IntArrayList fetchInvalidatedTableIds() {
        TableInvalidationTracker tableInvalidationTracker = (TableInvalidationTracker) this.target;
        IntArrayList arrayList = new IntArrayList();
        Cursor cursor = tableInvalidationTracker.database.query(new SimpleSQLiteQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"), null);
        try {
            while (cursor.moveToNext()) {
                arrayList.add(cursor.getInt(0));
            }
        } catch (Throwable th) {
            // The cursor is closed on both paths: with the thrown exception before rethrowing it,
            // and with null after a normal read.
            CursorUtils.closeFinally(cursor, th);
            throw th;
        }
        CursorUtils.closeFinally(cursor, null);
        IntArrayList invalidatedIds = CursorUtils.build(arrayList);
        // An empty result never touches the callback; a non-empty result with no callback set
        // throws IllegalStateException, which run() turns into an empty set.
        if (!invalidatedIds.backing.isEmpty()) {
            if (tableInvalidationTracker.invalidationCallback == null) {
                throw new IllegalStateException("Required value was null.".toString());
            }
            InvalidationCallback invalidationCallback = tableInvalidationTracker.invalidationCallback;
            if (invalidationCallback == null) {
                throw new IllegalArgumentException("Required value was null.".toString());
            }
            invalidationCallback.onTablesInvalidated();
        }
        return invalidatedIds;
    }
}
