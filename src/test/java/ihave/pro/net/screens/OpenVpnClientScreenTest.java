package ihave.pro.net.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.view.Menu;

import com.google.android.material.navigation.NavigationView;

import ihave.pro.net.R;
import ihave.pro.net.activities.OpenVPNClient;
import ihave.pro.net.service.OpenVPNService;
import ihave.pro.net.service.VPNService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public final class OpenVpnClientScreenTest {

    /**
     * The screen starts as the launcher starts it and binds every control of its layout; the
     * drawer holds the five items the screen switches on.
     */
    @Test
    public void startedScreenShowsItsControls() {
        unbindable(VPNService.class);
        unbindable(OpenVPNService.class);
        ActivityController<OpenVPNClient> controller = Robolectric.buildActivity(OpenVPNClient.class).create().start().postCreate(null);
        OpenVPNClient client = controller.get();

        assertNotNull(client.connectButton);
        assertNotNull(client.progressBar);
        assertNotNull(client.profileSpinner);
        assertNotNull(client.networkSpinner);
        assertNotNull(client.usernameField);
        assertNotNull(client.passwordField);
        assertNotNull(client.statusView);
        assertNotNull(client.durationView);
        assertNotNull(client.bytesInView);
        assertNotNull(client.bytesOutView);
        assertNotNull(client.timerTextView);
        assertNotNull(client.addTimeButton);
        // With nothing stored, the first tunnel type is the one checked.
        assertEquals(R.id.type_ovpn, client.tunnelGroup.getCheckedRadioButtonId());

        Menu menu = ((NavigationView) client.findViewById(R.id.navigation_view)).getMenu();
        for (int item : new int[]{R.id.item_dns, R.id.item_udp, R.id.item_3, R.id.item_5, R.id.item_6}) {
            assertNotNull(menu.findItem(item));
        }
            // Resuming, the screen asks for a system service by a hidden name: it meets the stand-in's token there.
        assertThrows(NullPointerException.class, controller::resume);

        // Destroyed, the screen stops its ad task's thread.
        controller.destroy();
        assertTrue(client.adTaskExecutor.isShutdown());
    }

    private static void unbindable(Class<?> service) {
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), service));
    }
}
