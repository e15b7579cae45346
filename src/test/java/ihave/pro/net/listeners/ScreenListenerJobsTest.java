/*
 * Drives SoeVPN and OpenVPNClient under Robolectric as launched screens. It seeds their server and
 * network lists through ServerSource, then clicks, selects and types through their widgets to
 * check what each listener stores, shows or starts. The helpers build JSON entries under keys made
 * by key(...), start a screen through create, start, postCreate and a resume allowed to end in a
 * NullPointerException, and run the main looper for 200 ms after each step so posted listener work
 * has happened. State is shared through default SharedPreferences, the application's
 * started-service queue and the static AppSettings and AppUtils, so several tests drain the
 * service queue before acting.
 */
package ihave.pro.net.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.navigation.NavigationView;
import com.panda912.muddy.ObfuscatedString;

import ihave.pro.net.R;
import ihave.pro.net.activities.AppSettings;
import ihave.pro.net.activities.AppUtils;
import ihave.pro.net.activities.OpenVPNClient;
import ihave.pro.net.activities.ServerSource;
import ihave.pro.net.activities.SoeVPN;
import ihave.pro.net.service.OpenVPNService;
import ihave.pro.net.service.VPNService;

import java.net.Socket;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

/**
 * The jobs of the two main screens' listeners, through the screens as the launcher builds them.
 * Keys and JSON fields are the screens' own hidden literals (the same arrays), so the tests read
 * and write what the screens do; the values are the tests' own.
 */
@RunWith(RobolectricTestRunner.class)
public final class ScreenListenerJobsTest {
    // Fields of a server entry (local) and a network entry (remote), as the screens read them.
    static final String SERVER_NAME = key(9061565050749372093L, -8263512000726895761L);
    static final String NETWORK_NAME = key(-6941608462606019918L, 565782154487300171L);
    static final String NETWORK_TYPE = key(2451934489945192894L, 7294947547453201953L, 1497706542779399497L);

    /**
     * The long arrays give the same strings the screens build from the same literals, so a key
     * matches only while both sides pass identical numbers; the resulting text is never inspected
     * here.
     */
    static String key(long... literal) {
        return new ObfuscatedString(literal).toString();
    }

    /**
     * idleFor advances the paused main-looper clock by 200 ms and runs everything due in that
     * window; work posted further ahead stays queued.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Only the name varies between servers; the SIM and network-type fields carry "sim of " and
     * "net of " plus that name, so the values applyServerConfig copies can be traced to the chosen
     * entry.
     */
    static JSONObject server(String name) throws Exception {
        return new JSONObject()
                .put(SERVER_NAME, name)
                // Not the random-pick marker, a server type without subscription, no countdown.
                .put(key(-3985292964335369902L, 6091211998352732237L), "fixed")
                .put(key(5702395803613762039L, -884492960104739038L), 0)
                .put(key(769278277609601974L, -7611405116028857244L), 1)
                // The entry carries its own SIM state and network type.
                .put(key(7938247658602988940L, -3935819308604332371L, -1063668122510910592L), true)
                .put(key(748282716237789436L, -6166924517559006441L), "sim of " + name)
                .put(key(1653131984649125617L, 6576995352966266706L), "net of " + name)
                .put(key(5222224721450503360L, -3257384762098891577L, 7178592359427987242L), false);
    }

    /**
     * The type argument is stored in the field the screens use to pick the tunnel radio button;
     * four string fields are empty and the last carries "payload of " plus the name.
     */
    static JSONObject network(String name, int type) throws Exception {
        return new JSONObject()
                .put(NETWORK_NAME, name)
                .put(NETWORK_TYPE, type)
                .put(key(4223095968750848455L, -8301200485931852549L), "")
                .put(key(-7218626955689790290L, 8264439598194591423L), "")
                .put(key(-4229595719132879736L, -4181588325032125632L), "")
                .put(key(-750121718640002080L, -6649099914594246854L), "")
                .put(key(-3166547207560791694L, 6570881677067391209L), "payload of " + name);
    }

    /**
     * Entries keep argument order, so index 0 in a spinner is the first argument; with no entries
     * the result is "[]".
     */
    static String lists(JSONObject... entries) {
        return new JSONArray(java.util.Arrays.asList(entries)).toString();
    }

    /**
     * The store whose keys applyServerConfig's results are read from, and where the first-run flag
     * is written.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Stores two servers and two networks (the second over tunnel type 2) where a screen reads them. */
    static void seed(String localName, String remoteName) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Position 0 is Server A and position 1 is Server B, so selecting index 1 picks the second
        // entry.
        new ServerSource(app, localName).setData(lists(server("Server A"), server("Server B")));
        // Net B has type 2, which the SoeVPN test shows checks the type_ssh button once it is
        // selected.
        new ServerSource(app, remoteName).setData(lists(network("Net A", 0), network("Net B", 2)));
        // SoeVPN's first-run import would replace the lists with the shipped ones.
        prefs().edit().putBoolean(key(8758512451536990003L, -1147384553668601964L, -7827483045345742833L, 1591257862537168298L), false).apply();
    }

    /**
     * Starts a screen as the launcher does, as far as it gets: OpenVPNClient's onResume stops where
     * it asks for a system service by a hidden name, after onCreate has wired every listener. The
     * bound services play no part here, so they are not bound.
     */
    static <T extends Activity> T start(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        // A bindService call aimed at an unbindable component returns false, so the screens never
        // connect to either service.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, VPNService.class));
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, OpenVPNService.class));
        // postCreate gets null, so a second screen has no saved instance state and can recover
        // choices only from what the first one stored.
        ActivityController<T> controller = Robolectric.buildActivity(type).create().start().postCreate(null);
        // Only a NullPointerException from resume is caught; any other exception still fails the
        // test.
        try {
            controller.resume();
        } catch (NullPointerException stopped) {
        }
        // Runs even when resume stopped early, so the view tree is attached and laid out before
        // the listeners are exercised.
        controller.visible();
        // Lets work posted during creation and layout, such as spinner selection callbacks, run
        // before the screen is returned.
        idle();
        return controller.get();
    }

    /**
     * Seeds under the two source names SoeVPN reads, so each SoeVPN test begins with two servers
     * and two networks.
     */
    static SoeVPN soeVpn() throws Exception {
        seed(key(-6944578153824202076L, -2459730730640788008L, 5535517201225597661L),
                key(-259203657565658236L, -4522213126202667662L, -5575841050839471464L));
        return start(SoeVPN.class);
    }

    /** Pops started services up to the first VPNService intent; null when there is none. */
    static Intent nextVpnServiceStart() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName wanted = new ComponentName(app, VPNService.class);
        // getNextStartedService removes each intent it returns, so starts of other services are
        // consumed too; calling this with the result ignored empties the queue before the action
        // under test.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (wanted.equals(i.getComponent())) {
                return i;
            }
        }
        return null;
    }

    static boolean accepts(int port) {
        // Opens and closes a TCP connection to loopback; any failure, a refusal included, gives
        // false, so the result only says whether something listens on the port right now.
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    static void select(Spinner spinner, int position) {
        // setSelection does not deliver the selection callback at once; idle runs it, so the
        // listener has stored the choice before the next step.
        spinner.setSelection(position);
        idle();
    }

    @Test
    public void soeVpnServerAndNetworkChoicesSurviveANewScreen() throws Exception {
        SoeVPN soe = soeVpn();
        // Two rows show the network spinner was filled from the seeded remote list.
        assertEquals(2, soe.networkSpinner.getAdapter().getCount());

        select(soe.profileSpinner, 1);
        select(soe.networkSpinner, 1);
        // The rows show the entries' names, and the network's tunnel type is checked with it.
        assertEquals("Server B", ((TextView) soe.profileSpinner.getSelectedView()).getText().toString());
        assertEquals("Net B", ((TextView) soe.networkSpinner.getSelectedView()).getText().toString());
        // Choosing Net B, stored with type 2, checks type_ssh.
        assertEquals(R.id.type_ssh, soe.tunnelRadioGroup.getCheckedRadioButtonId());

        // A new screen without saved instance state, so only what was stored brings the choices back.
        SoeVPN again = start(SoeVPN.class);
        // The new screen's positions come back only from what the selection listeners stored.
        assertEquals(1, again.profileSpinner.getSelectedItemPosition());
        assertEquals(1, again.networkSpinner.getSelectedItemPosition());
        assertEquals(R.id.type_ssh, again.tunnelRadioGroup.getCheckedRadioButtonId());
    }

    @Test
    public void openVpnClientChoicesAndTypedCredentialsAreStoredAndSurviveANewScreen() throws Exception {
        // OpenVPNClient reads its lists under its own source names, separate literals from those
        // used by soeVpn.
        seed(key(3017447066754879327L, -5072642560327233936L, 5161307782605178536L),
                key(-9208680896787032770L, 8378441908482489300L, 4332934956971208045L));
        OpenVPNClient client = start(OpenVPNClient.class);

        // RadioGroup.check calls the group's change listener synchronously, so the tunnel choice
        // is stored before the spinners are touched.
        client.tunnelGroup.check(R.id.type_v2ray);
        select(client.profileSpinner, 1);
        select(client.networkSpinner, 1);
        // No idle follows the typing: the next asserts read both values back through
        // settings.resolveKey at once.
        client.usernameField.setText("alice");
        client.passwordField.setText("s3cret");
        // The connect click checks the credentials under these keys.
        assertEquals("alice", client.settings.resolveKey(key(1417086499384312796L, -5529822822996042840L)));
        assertEquals("s3cret", client.settings.resolveKey(key(-4553214560074334990L, -988592883793758385L)));

        // A second start with no saved state, so the checked button, positions and typed fields
        // must come from stored values.
        OpenVPNClient again = start(OpenVPNClient.class);
        assertEquals(R.id.type_v2ray, again.tunnelGroup.getCheckedRadioButtonId());
        assertEquals(1, again.profileSpinner.getSelectedItemPosition());
        assertEquals(1, again.networkSpinner.getSelectedItemPosition());
        assertEquals("alice", again.usernameField.getText().toString());
        assertEquals("s3cret", again.passwordField.getText().toString());
    }

    @Test
    public void connectWithoutUserNameShowsItsMessageAndStartsNothing() throws Exception {
        SoeVPN soe = soeVpn();
        soe.passwordInput.setText("s3cret");
        // Drains service starts left by screen start-up, so only the click's own starts are seen.
        nextVpnServiceStart();

        soe.connectButton.performClick();

        // The toast text must equal the string the screen builds from the same literals for the
        // missing user name.
        assertEquals(key(-3827464721805741379L, 6778578256754751676L, 1218887592344576435L, 5397528050781150890L),
                ShadowToast.getTextOfLatestToast());
        assertNull(nextVpnServiceStart());
        assertNull(shadowOf(soe).getNextStartedActivity());
    }

    @Test
    public void connectAsksForVpnPermissionFirstThenStartsTheService() throws Exception {
        SoeVPN soe = soeVpn();
        soe.usernameInput.setText("alice");
        soe.passwordInput.setText("s3cret");
        nextVpnServiceStart();
        // A non-null result from VpnService.prepare means permission is not yet granted; the
        // action is made up and only compared by equality.
        Intent permission = new Intent("test.vpn.permission");
        ShadowVpnService.setPrepareResult(permission);

        soe.connectButton.performClick();
        // With permission pending, the click launches the prepare intent for a result and starts
        // no service.
        assertEquals(permission, shadowOf(soe).getNextStartedActivityForResult().intent);
        assertNull(nextVpnServiceStart());

        // The user grants the permission.
        ShadowVpnService.setPrepareResult(null);
        // RESULT_OK reaches onActivityResult while prepare now returns null, and that path starts
        // VPNService.
        shadowOf(soe).receiveResult(permission, Activity.RESULT_OK, null);
        Intent start = nextVpnServiceStart();
        assertNotNull(start);
        assertEquals(key(6679129478778038226L, -3074871114307580642L, 2867353575782642771L, -6126596975411336945L, -4417105310630793071L),
                start.getAction());

        // VPNService, with that intent and nothing else stored, binds the relay listener on the
        // default listen address (port 8989); the stop action closes it.
        ServiceController<VPNService> service = Robolectric.buildService(VPNService.class, start).create().startCommand(0, 1);
        // Polls up to 400 times at 50 ms, about 20 seconds, until the relay port accepts a
        // connection.
        for (int i = 0; i < 400 && !accepts(8989); i++) {
            Thread.sleep(50);
        }
        assertTrue(accepts(8989));
        // The stop action is a second command with start id 2; the assertion right after expects
        // the port closed once startCommand returns.
        service.withIntent(new Intent().setAction(key(-8038799644729633061L, 4645179116167499722L, 5570792065175008400L, -201551579855344325L, -8453613395252440821L)))
                .startCommand(0, 2);
        assertFalse(accepts(8989));
    }

    @Test
    public void connectWhileConnectedSendsTheStopAction() throws Exception {
        SoeVPN soe = soeVpn();
        // A CONNECTED status makes the same button take the stop path instead of connecting.
        AppUtils.setStatus("CONNECTED", soe.getString(R.string.state_connected));
        nextVpnServiceStart();

        soe.connectButton.performClick();

        Intent stop = nextVpnServiceStart();
        assertNotNull(stop);
        assertEquals(key(-8038799644729633061L, 4645179116167499722L, 5570792065175008400L, -201551579855344325L, -8453613395252440821L),
                stop.getAction());
    }

    @Test
    public void drawerDialogsSaveTheCustomDnsAndTheUdpResolverForTheTunnels() throws Exception {
        OpenVPNClient client = start(OpenVPNClient.class);
        NavigationView drawer = client.findViewById(R.id.navigation_view);

        MenuItem dnsItem = drawer.getMenu().findItem(R.id.item_dns);
        // Calls the selection handler directly, so the drawer never has to open.
        client.onNavigationItemSelected(dnsItem);
        Dialog dns = ShadowDialog.getLatestDialog();
        ((SwitchCompat) dns.findViewById(R.id.drawer_switch)).setChecked(true);
        ((EditText) dns.findViewById(R.id.custom_dns_primary)).setText("10.0.0.53");
        ((EditText) dns.findViewById(R.id.custom_dns_secondary)).setText("10.0.1.53");
        // Save closes the dialog and stores the switch state and both addresses in AppSettings.
        dns.findViewById(R.id.custok_server_save).performClick();
        assertFalse(dns.isShowing());
        assertTrue(AppSettings.isCustomDnsOn());
        assertEquals("10.0.0.53", AppSettings.getDnsPrimary());
        assertEquals("10.0.1.53", AppSettings.getDnsSecondary());

        // The UDP dialog reuses the switch and save-button ids, but its save writes only the
        // resolver flag and address.
        client.onNavigationItemSelected(drawer.getMenu().findItem(R.id.item_udp));
        Dialog udp = ShadowDialog.getLatestDialog();
        ((SwitchCompat) udp.findViewById(R.id.drawer_switch)).setChecked(true);
        ((EditText) udp.findViewById(R.id.custom_udpresolver)).setText("10.0.2.53");
        udp.findViewById(R.id.custok_server_save).performClick();
        assertFalse(udp.isShowing());
        assertTrue(AppSettings.isUdpResolverOn());
        assertEquals("10.0.2.53", AppSettings.getUdpResolver());
        // The custom DNS switch is left as it was.
        assertTrue(AppSettings.isCustomDnsOn());

        // The dialog shows the stored addresses when it opens again.
        client.onNavigationItemSelected(dnsItem);
        // The reopened dialog's field is filled from the stored primary address, not left empty.
        assertEquals("10.0.0.53", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.custom_dns_primary)).getText().toString());
    }

    @Test
    public void applyServerConfigWritesTheChosenEntriesAndFailsOnAnEmptyList() throws Exception {
        SoeVPN soe = soeVpn();
        // One entry in each list, so index 0 is the only choice applyServerConfig can copy.
        soe.localServerSource.setData(lists(server("Server A")));
        soe.remoteServerSource.setData(lists(network("Net A", 1)));

        assertTrue(soe.applyServerConfig());
        SharedPreferences prefs = prefs();
        // USER_NAME holds the server entry's name and SERVER_NAME the network entry's name.
        assertEquals("Server A", prefs.getString(AppSettings.USER_NAME, null));
        assertEquals("Net A", prefs.getString(AppSettings.SERVER_NAME, null));
        assertEquals("sim of Server A", prefs.getString(AppSettings.SIM_STATE, null));
        assertEquals("net of Server A", prefs.getString(AppSettings.NETWORK_TYPE, null));
        // The stored tunnel type equals the screen's current status label.
        assertEquals(soe.getStatusLabel(), AppSettings.getTunnelType());
        assertEquals("payload of Net A", prefs.getString(key(1561932163749217371L, -2548722021090136314L, -5339688152673302273L), null));

        // An empty local list makes applyServerConfig return false; the lines after show the same
        // for an empty remote list.
        soe.localServerSource.setData("[]");
        assertFalse(soe.applyServerConfig());
        soe.localServerSource.setData(lists(server("Server A")));
        soe.remoteServerSource.setData("[]");
        assertFalse(soe.applyServerConfig());
    }
}
