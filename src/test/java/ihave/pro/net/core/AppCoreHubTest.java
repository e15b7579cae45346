/*
 * Checks how AppUtils passes tunnel reports to screens: a Screen registers for status and attaches
 * for traffic, reports are handed to it on the main looper, a screen registering mid-session is
 * sent the current state, a failed login ends the session with one error, and the session clock
 * starts at the first connected status. The registrations live in AppUtils's static members and
 * outlast a test, so each test shows the shared screen and hide removes it afterwards. Tests that
 * want callbacks must register first and then idle the main looper.
 */
package ihave.pro.net.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import ihave.pro.net.R;
import ihave.pro.net.activities.AppUtils;
import ihave.pro.net.activities.ConnectionLevel;
import ihave.pro.net.activities.KeyStoreHelper;
import ihave.pro.net.activities.ProviderRegistry;
import ihave.pro.net.activities.TrafficListener;
import ihave.pro.net.activities.VpnStateListener;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Robolectric supplies the Application used for the state strings and the main looper the tests
 * idle to deliver callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public final class AppCoreHubTest {
    /** A screen as SoeVPN is one: it registers for status and attaches for traffic. */
    static final class Screen implements VpnStateListener, TrafficListener {
        String status;
        ConnectionLevel level;
        /**
         * The -1 starting values tell "never called" apart from a reported zero.
         */
        int progress = -1;
        int errors;
        long in = -1;
        long out = -1;

        @Override
        public void onVpnStateChanged(String status, ConnectionLevel level, int progress) {
            this.status = status;
            this.level = level;
            this.progress = progress;
        }

        @Override
        public void onVpnError() {
            errors++;
        }

        @Override
        public void onTrafficUpdate(long bytesIn, long bytesOut) {
            in = bytesIn;
            out = bytesOut;
        }
    }

    final Context app = RuntimeEnvironment.getApplication();
    final Screen screen = new Screen();

    /**
     * Both registrations are needed, because the tests check status and traffic on the same
     * screen.
     */
    Screen show(Screen s) {
        AppUtils.register(s);
        AppUtils.attach(s);
        return s;
    }

    /**
     * Removes the screen from both registrations so that later tests do not call it.
     */
    @After
    public void hide() {
        AppUtils.unregister(screen);
        AppUtils.listeners.remove(screen);
    }

    @Test
    public void statusAndTrafficReachRegisteredScreenOnMainThread() {
        show(screen);
        // As a tunnel service reports it, and as TaskRunnable passes sent before received.
        AppUtils.setStatus("up", app.getString(R.string.state_connected));
        AppUtils.updateTraffic(10, 20);
        // Reports are posted to the main looper, so nothing reaches the screen before it is idled.
        assertEquals(null, screen.status);

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("up", screen.status);
        assertEquals(ConnectionLevel.LEVEL_CONNECTED, screen.level);
        // A connected state shows as a full 100 on the progress ring.
        assertEquals(100, screen.progress);
        // updateTraffic(10, 20) takes sent bytes first, so the screen sees in 20 and out 10.
        assertEquals(20, screen.in);
        assertEquals(10, screen.out);
        assertTrue(AppUtils.isVpnActive());
    }

    @Test
    public void screenRegisteredDuringSessionGetsCurrentState() {
        AppUtils.setStatus("dialing", app.getString(R.string.state_connecting));
        AppUtils.updateTraffic(3, 4);

        // Registered after the reports, the screen still gets the last status and traffic once the
        // looper runs.
        show(screen);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("dialing", screen.status);
        assertEquals(ConnectionLevel.LEVEL_CONNECTING, screen.level);
        assertEquals(4, screen.in);
        assertEquals(3, screen.out);
    }

    @Test
    public void failedAuthenticationEndsSessionAndReportsError() {
        show(screen);
        AppUtils.setStatus("up", app.getString(R.string.state_connected));
        AppUtils.setStatus("denied", app.getString(R.string.state_auth_failed));
        shadowOf(Looper.getMainLooper()).idle();
        // The failed login counts as one error and leaves the session inactive.
        assertEquals(1, screen.errors);
        assertFalse(AppUtils.isVpnActive());

        // Any message that is not one of the progress states is an error that ended the request.
        AppUtils.setStatus("dialing", app.getString(R.string.state_connecting));
        AppUtils.setStatus("failed", "profile has no remote");
        assertFalse(AppUtils.isConnected());
    }

    @Test
    public void durationCountsFromFirstConnectedStatus() {
        AppUtils.setStatus("up", app.getString(R.string.state_connected));
        // 3725 seconds is 1 hour, 2 minutes and 5 seconds, formatted as "01:02:05".
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3725));
        // A repeated connected status must not restart the clock.
        AppUtils.setStatus("up", app.getString(R.string.state_connected));
        long duration = ProviderRegistry.getManager().getSession().getDuration();
        assertEquals("01:02:05", KeyStoreHelper.format(duration));
        // Stopping ends the session, so it no longer reports connected.
        AppUtils.notifyStopped(app);
        assertFalse(ProviderRegistry.getManager().getSession().isConnected());
    }
}
