package ihave.pro.net.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ihave.pro.net.R;
import ihave.pro.net.activities.SoeVPN;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public final class SoeVpnScreenTest {

    /**
     * The launcher screen starts as the launcher starts it and binds every control of its layout,
     * with the bottom navigation below.
     */
    @Test
    public void startedScreenShowsItsControls() {
        SoeVPN soe = Robolectric.buildActivity(SoeVPN.class).setup().get();

        assertTrue(soe.connectButton.isShown());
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
        assertEquals(R.id.type_ovpn, soe.tunnelRadioGroup.getCheckedRadioButtonId());
        assertTrue(soe.bottomNavigation.isShown());
        assertEquals(3, soe.bottomNavigation.getMenu().size());
    }
}
