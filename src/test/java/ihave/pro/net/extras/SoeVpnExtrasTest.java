package ihave.pro.net.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.panda912.muddy.ObfuscatedString;
import com.sun.net.httpserver.HttpServer;

import ihave.pro.net.R;
import ihave.pro.net.activities.ConfigErrorListener;
import ihave.pro.net.activities.ConfigResponseListener;
import ihave.pro.net.activities.LogBuffer;
import ihave.pro.net.activities.SoeVPN;
import ihave.pro.net.activities.Subscription;
import ihave.pro.net.activities.TimerService;
import ihave.pro.net.logger.VPNLogs;
import ihave.pro.net.service.OpenVPNService;
import ihave.pro.net.service.VPNService;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs around SoeVPN, through the screen as the launcher starts it. Keys are the screen's own
 * hidden literals (the same arrays), so the tests read what the screen stores.
 */
@RunWith(RobolectricTestRunner.class)
public final class SoeVpnExtrasTest {
    static final String LOCAL_SERVERS = key(-945311093754841082L, -1113343012817119350L);
    static final String CATEGORY = key(769278277609601974L, -7611405116028857244L);
    static final String VERSION = key(-9070155464367551545L, 8895103494738825761L, -5390699503191778735L);

    static String key(long... literal) {
        return new ObfuscatedString(literal).toString();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Starts the screen as the launcher does. The bound services play no part in these jobs, so
     * they are not bound.
     */
    static ActivityController<SoeVPN> start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, VPNService.class));
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, OpenVPNService.class));
        return Robolectric.buildActivity(SoeVPN.class).create().start().postCreate(null).resume();
    }

    /** Pops started services up to the first of the given class; null (all popped) when none is. */
    static Intent nextStarted(Class<?> service) {
        ComponentName wanted = new ComponentName(RuntimeEnvironment.getApplication(), service);
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (wanted.equals(i.getComponent())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void firstRunImportStoresTheShippedServersAndNetworks() throws Exception {
        SoeVPN soe = start().get();

        JSONArray servers = soe.getLocalServers();
        assertEquals(2, servers.length());
        assertEquals(2, servers.getJSONObject(1).getInt(CATEGORY));
        assertEquals(2, soe.profileSpinner.getAdapter().getCount());
        // The import stores the networks behind a hidden literal, so the list is the text's tail.
        String networks = soe.remoteServerSource.fetch();
        assertEquals(2, new JSONArray(networks.substring(networks.indexOf('['))).length());
        assertFalse(soe.prefs.getBoolean(key(438422170757949560L, 6099798335253175761L, 5890732399247076763L, -7964182295356209223L), true));
    }

    @Test
    public void newerRemoteConfigReplacesTheServersAndTheSameVersionChangesNothing() throws Exception {
        ActivityController<SoeVPN> controller = start();
        SoeVPN soe = controller.get();
        // The server's answer: the shipped data with the premium server dropped, as version 5.
        JSONObject config;
        try (InputStream in = soe.getAssets().open(key(210645939466796766L, 9088366802441342397L, -6894289368777377371L))) {
            config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        config.put(LOCAL_SERVERS, new JSONArray().put(config.getJSONArray(LOCAL_SERVERS).get(0))).put(VERSION, 5);
        byte[] body = config.toString().getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // fetchRemoteConfig's address is a hidden literal, so the same request goes to loopback.
            Volley.newRequestQueue(soe).add(new JsonObjectRequest(Request.Method.GET,
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/", null,
                    new ConfigResponseListener(soe, true, 0), new ConfigErrorListener(soe, true)));
            await(() -> controller.get() != soe);
        } finally {
            server.stop(0);
        }
        SoeVPN fresh = start().get();
        assertEquals(1, fresh.getLocalServers().length());
        assertEquals("5", fresh.configVersionView.getText().toString());

        fresh.showProgressDialog("");
        new ConfigResponseListener(fresh, false, 5).onResponse(config);
        assertFalse(fresh.progressDialog.isShowing());
        assertEquals(fresh.getString(R.string.config_up_to_date), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failingFetchLeavesTheServersAndSaysSo() throws Exception {
        SoeVPN soe = start().get();

        // The address is a hidden literal, which is no URL: Volley's error path runs.
        soe.fetchRemoteConfig(false);
        assertTrue(soe.progressDialog.isShowing());
        await(() -> !soe.progressDialog.isShowing());

        assertEquals(soe.getString(R.string.config_update_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(2, soe.getLocalServers().length());
        assertEquals(0, soe.prefs.getInt(VERSION, 0));
    }

    @Test
    public void freeServerCountdownHoldsItsLimitInTimerServiceAndEndsWithItPremiumHasNone() {
        // onResume starts it for the shipped free server, the one chosen first.
        SoeVPN soe = start().get();

        TimerService service = Robolectric.buildService(TimerService.class, nextStarted(TimerService.class))
                .create().startCommand(0, 1).get();
        assertEquals(600000L, service.limitMillis);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(soe.timeRemainingView.getText().toString().startsWith("00:09:5"));
        while (shadowOf(soe).getNextStoppedService() != null) {
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        // Run out without a connection: the countdown ends with its service, nothing else stops.
        assertNull(soe.countDownTimer);
        assertEquals(TimerService.class.getName(), shadowOf(soe).getNextStoppedService().getComponent().getClassName());
        assertNull(nextStarted(VPNService.class));

        // The premium server, entry 1 under the index key onResume reads, has no countdown.
        soe.prefsEditor.putInt(key(1480004572347851169L, -2062982998849191927L, -3925456485821436265L, -4810433909751282394L), 1).apply();
        SoeVPN premium = start().get();
        assertNull(premium.countDownTimer);
        assertEquals(View.GONE, premium.timerLayout.getVisibility());
        assertNull(nextStarted(TimerService.class));
    }

    @Test
    public void premiumServerWithoutPurchaseOpensTheOfferAndDoesNotConnect() {
        SoeVPN soe = start().get();
        // The server index under the key connectVpn reads it with; entry 1 is the premium one.
        soe.prefsEditor.putInt(key(-8885275664209068681L, 5822812122938617392L, 1152797093539748832L, 2677558355385872537L), 1).apply();
        // Earlier starts are popped, so only one made by connectVpn could remain.
        nextStarted(Void.class);

        soe.connectVpn();

        Intent offer = shadowOf(soe).getNextStartedActivity();
        assertEquals(Subscription.class.getName(), offer.getComponent().getClassName());
        assertNull(nextStarted(VPNService.class));
        // Buying goes to a billing service that is not there: still no purchase.
        Robolectric.buildActivity(Subscription.class, offer).setup().get().buyButton.performClick();
        assertFalse(soe.adsManager.isSubscribed());
    }

    @Test
    public void logButtonOpensTheLogWithTheBufferedLines() {
        SoeVPN soe = start().get();
        LogBuffer.entries.clear();
        LogBuffer.entries.add("first line");
        LogBuffer.entries.add("second line");

        soe.logButton.performClick();

        Intent intent = shadowOf(soe).getNextStartedActivity();
        assertEquals(VPNLogs.class.getName(), intent.getComponent().getClassName());
        VPNLogs logs = Robolectric.buildActivity(VPNLogs.class, intent).setup().get();
        assertEquals("first line\nsecond line", logs.logView.getText().toString());
    }
}
