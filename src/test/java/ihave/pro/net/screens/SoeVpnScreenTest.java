/*
 * Starts SoeVPN through create, start and postCreate with both VPN services declared unbindable,
 * then checks that each view field was bound and that the defaults hold. After resuming the
 * screen, it posts a status through the static AppUtils hub and reads it back from the status
 * view, idling the main looper so that the posted update runs.
 */
package ihave.pro.net.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import ihave.pro.net.R;
import ihave.pro.net.activities.AppUtils;
import ihave.pro.net.activities.SoeVPN;
import ihave.pro.net.service.OpenVPNService;
import ihave.pro.net.service.VPNService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public final class SoeVpnScreenTest {

    /**
     * The launcher screen starts as the launcher starts it and binds every control of its layout,
     * with the bottom navigation below; resumed, it shows the statuses the hub posts.
     */
    @Test
    public void startedScreenShowsItsControlsAndTheHubsStatus() {
        // With both services unbindable, the screen's bind calls fail straight away under
        // Robolectric, so its create path runs with no service attached.
        unbindable(VPNService.class);
        unbindable(OpenVPNService.class);
        ActivityController<SoeVPN> controller = Robolectric.buildActivity(SoeVPN.class).create().start().postCreate(null);
        SoeVPN soe = controller.get();

        assertNotNull(soe.connectButton);
        assertNotNull(soe.circleProgress);
        assertNotNull(soe.profileSpinner);
        assertNotNull(soe.networkSpinner);
        assertNotNull(soe.usernameInput);
        assertNotNull(soe.passwordInput);
        assertNotNull(soe.statusView);
        assertNotNull(soe.durationView);
        assertNotNull(soe.bytesInView);
        assertNotNull(soe.bytesOutView);
        assertNotNull(soe.logButton);
        assertNotNull(soe.timeRemainingView);
        assertNotNull(soe.addTimeButton);
        assertNotNull(soe.subscriptionDayView);
        // With no stored setting, the first tunnel type is the checked one, and the bottom
        // navigation holds exactly three items.
        assertEquals(R.id.type_ovpn, soe.tunnelRadioGroup.getCheckedRadioButtonId());
        assertEquals(3, soe.bottomNavigation.getMenu().size());
        // The status check below depends on the screen being resumed first.
        controller.resume().postResume();

        // The update reaches the view only once the main looper is idled. The view shows the
        // status key passed first, not the localized message.
        AppUtils.setStatus("CONNECTING", soe.getString(R.string.state_connecting));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CONNECTING", soe.statusView.getText().toString());
    }

    private static void unbindable(Class<?> service) {
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), service));
    }
}
