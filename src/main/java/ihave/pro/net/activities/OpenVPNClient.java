/*
 * An Android activity that runs a VPN client screen. It fills two spinners from JSON server lists,
 * writes a VPN profile file and starts OpenVPNService during onCreate, and decides on each connect
 * tap whether to disconnect, refuse, or ask for VPN permission and start VPNService. Once
 * registered through AppUtils in onResume, it receives status and byte-count callbacks and hands
 * the view updates to the main thread. The static isConnected flag, the static byte counters and
 * the timerHandler tick are shared between those callbacks, refreshViews and resetState. Ads
 * consent, banner and interstitial loading, and the drawer dialogs for DNS and UDP settings are
 * also driven from here.
 */
package ihave.pro.net.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.VpnService;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.tunnel.v2ray.service.V2RayVpnService;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.panda912.muddy.ObfuscatedString;

import ihave.pro.net.MyApplication;
import ihave.pro.net.R;
import ihave.pro.net.logger.VPNLogs;
import ihave.pro.net.service.OpenVPNService;
import ihave.pro.net.service.VPNService;
import ihave.pro.net.view.CircleProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.openvpn.openvpn.PasswordUtil;
import net.openvpn.openvpn.PrefUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own status, byte-count, drawer-menu and click listener. onResume registers
 * it with AppUtils and releaseVpn, called from onDestroy, removes it again.
 */
public class OpenVPNClient extends BaseVpnActivity implements VpnStatusListener, NavigationView.OnNavigationItemSelectedListener, ByteCountListener, View.OnClickListener {

    /**
     * Static, so the value is shared by all instances. It is set from a status callback.
     */
    public static boolean isConnected = false;

    /**
     * Static, so the counts are shared by every instance. Within this class they are only written
     * by resetState, which sets them back to zero.
     */
    public static long bytesIn = 0;
    public static long bytesOut = 0;

    public RadioGroup tunnelGroup;
    public CircularProgressIndicator progressIndicator;

    public Button connectButton;

    public Spinner profileSpinner;
    public Spinner networkSpinner;
    public TextView durationView;
    public TextView bytesInView;
    public TextView bytesOutView;
    public TextView statusView;
    public TextView configVersionView;
    /**
     * Created in onCreate and stopped with shutdownNow in onDestroy. It runs ClientTask(this, 1)
     * off the main thread.
     */
    public ScheduledExecutorService adTaskExecutor;
    public AppPrefs appPrefs;
    public Handler uiHandler;
    public CircleProgressBar progressBar;
    public SwitchCompat dnsSwitch;
    public SwitchCompat udpSwitch;
    public PrefUtil prefUtil;

    public EditText usernameField;
    public EditText passwordField;

    public DrawerLayout drawerLayout;

    public AdView bannerAd;
    public AdRequest adRequest;

    public RewardedAd rewardedAd;
    public Button addTimeButton;
    /**
     * The countdown is cancelled only while timerRunning is true, so cancel is never called on a
     * timer that was never started.
     */
    public CountDownTimer countDownTimer;
    public boolean timerRunning;
    /**
     * Time shown by updateDuration. onResume adds a stored value to it once per activity instance.
     */
    public long remainingMillis;
    public long elapsedMillis;
    public long savedMillis;
    /**
     * Set after the first restore in onResume, so later resumes do not add the stored time a
     * second time.
     */
    public boolean timerRestored;
    public TextView timerTextView;
    public MaterialAlertDialogBuilder dialogBuilder;
    public AlertDialog dialog;
    public Button leftButton;
    public Button rightButton;
    public boolean pendingStart;

    /**
     * A main-thread handler that runs taskRunnable. Every post is preceded by removeCallbacks, so
     * at most one tick is pending.
     */
    public final Handler timerHandler = new Handler();

    public InterstitialAd interstitialAd;
    public ConsentInformation consentInformation;

    /**
     * Lets initAds run its body only once, although onCreate can call it twice.
     */
    public final AtomicBoolean adsInitialized;

    public final TaskRunnable taskRunnable;
    // The running session's state, duration and counters, which the tick shows.
    public Session profileStats = ProviderRegistry.getManager().getSession();

    /**
     * Creates the ads flag and the tick runnable that the lifecycle methods rely on, and clears
     * the interstitial reference.
     */
    public OpenVPNClient() {
        new ObfuscatedString(new long[]{-5323589366486172987L, -7310199907724359804L, -3991369613258974780L}).toString();
        interstitialAd = null;
        adsInitialized = new AtomicBoolean(false);
        taskRunnable = new TaskRunnable(this, 10);
    }

    /**
     * Copies each element of getLocalServers into a list and returns the adapter built over that
     * list. An empty array gives an adapter with no rows. Any exception, such as an element that
     * is not a JSON object, makes it return null, and onCreate checks for that null. onCreate
     * calls this twice, so the local list is read twice.
     */
    public final OvpnProfileAdapter buildOvpnAdapter() {
        ArrayList<JSONObject> items = new ArrayList<>();
        OvpnProfileAdapter adapter = new OvpnProfileAdapter(this, items);
        new ObfuscatedString(new long[]{-7887210998344087379L, 143524893573944172L}).toString();
        try {
            JSONArray servers = getLocalServers();
            for (int i = 0; i < servers.length(); i++) {
                items.add(servers.getJSONObject(i));
            }
            return adapter;
        } catch (Exception e) {
            new ObfuscatedString(new long[]{-9019400318640082988L, 5962486549897048649L, 8681667142682232239L,
                    1785595387222924437L, -2924109478875666113L}).toString();
        }
        return null;
    }

    /**
     * Works like buildOvpnAdapter but reads getRemoteServers. It returns null on any exception,
     * which leaves networkSpinner without an adapter.
     */
    public final NetworkProfileAdapter buildNetworkAdapter() {
        ArrayList<JSONObject> items = new ArrayList<>();
        NetworkProfileAdapter adapter = new NetworkProfileAdapter(this, items);
        new ObfuscatedString(new long[]{-8341545021062252260L, -6153609196943806762L}).toString();
        try {
            JSONArray servers = getRemoteServers();
            for (int i = 0; i < servers.length(); i++) {
                items.add(servers.getJSONObject(i));
            }
            return adapter;
        } catch (Exception e) {
            new ObfuscatedString(new long[]{7452190356236662232L, 3672407609342662204L, 6782795563738446706L,
                    -6630742113928590946L, 136190677315280016L}).toString();
        }
        return null;
    }

    /**
     * Brings the screen in line with the current state. Spinners and credential fields are locked
     * while AppUtils reports an active VPN, and the SIM operator name is shown. The ac_ly block is
     * hidden in debug mode. The connect button text and the red or green colours come from the
     * static isConnected flag, which onStatusChanged maintains.
     */
    public final void refreshViews() {
        boolean active = AppUtils.isVpnActive();

        profileSpinner.setEnabled(!active);
        networkSpinner.setEnabled(!active);

        TelephonyManager telephonyManager =
                (TelephonyManager) getApplicationContext().getSystemService(new ObfuscatedString(new long[]{
                        -7317268506308255070L, -1048987271569611326L}).toString());
        String operatorName = telephonyManager.getSimOperatorName();
        String countryIso = telephonyManager.getNetworkCountryIso();
        TextView simInfoView = findViewById(R.id.simpph);
        simInfoView.setText(operatorName);

        usernameField.setEnabled(!active);
        passwordField.setEnabled(!active);

        findViewById(R.id.ac_ly)
                .setVisibility(settings.isDebugMode() == true ? View.GONE : View.VISIBLE);

        // When disconnected, the progress ring and status text turn red; otherwise they turn
        // green. Both branches use the same button background.
        if (!isConnected) {
            connectButton.setText(new ObfuscatedString(new long[]{6710344445870634373L, 7090339694117791612L}).toString());
            connectButton.setBackgroundResource(R.drawable.card_button);
            progressBar.setColor(android.graphics.Color.RED);
            statusView.setTextColor(android.graphics.Color.RED);
        } else {
            connectButton.setText(new ObfuscatedString(new long[]{-2915202062659227296L, 1548172430883366957L}).toString());
            connectButton.setBackgroundResource(R.drawable.card_button);
            progressBar.setColor(android.graphics.Color.GREEN);
            statusView.setTextColor(android.graphics.Color.GREEN);
        }
    }

    /**
     * getAndSet returns the old value, so only the first caller sees false and goes on. If the
     * device is offline, the flag is set anyway and no later call retries the banner load.
     */
    public final void initAds() {
        if (adsInitialized.getAndSet(true)) {
            return;
        }
        MobileAds.initialize(this);
        bannerAd = findViewById(R.id.adBannerMainView);
        adRequest = new AdRequest.Builder().build();
        if (AppLog.isOnline(this)) {
            bannerAd.loadAd(adRequest);
            bannerAd.setAdListener(new BannerAdListener(this, 1));
        }
    }

    /**
     * Begins a connection. When the resolved setting equals the given value, it first relaunches
     * the app's launch activity as a new task and exits the process.
     */
    public final void startVpnConnection() {
        if (settings.resolveKey(new ObfuscatedString(new long[]{-5538299588640950559L, 4023518173936289782L}).toString())
                .equals(new ObfuscatedString(new long[]{-5774038443990029926L, -5567073200732015086L}).toString())) {
            AppState appState = MyApplication.state;
            startActivity(Intent.makeRestartActivityTask(getPackageManager().getLaunchIntentForPackage(getPackageName())
                    .getComponent()));
            System.exit(0);
            SoftReference serviceRef = V2RayServiceHolder.serviceRef;
            if (serviceRef != null) {
                ((V2RayVpnService) serviceRef.get()).stopV2Ray(true);
            }
            resetState();
        }

        // VpnService.prepare returns an Intent only when the user still has to approve the VPN.
        // The result comes back to onActivityResult under request code 1, which calls this method
        // again on RESULT_OK.
        Intent intent = VpnService.prepare(this);
        if (intent != null) {
            try {
                startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException ignored) {
            }
        } else {
            // Permission is already granted. The log buffer is cleared, the tick is restarted one
            // second from now, the manager is refreshed and VPNService is started with an action.
            LogBuffer.entries.clear();
            timerHandler.removeCallbacks(taskRunnable);
            timerHandler.postDelayed(taskRunnable, 1000L);
            ProviderRegistry.get().getManager().refresh();
            startService(new Intent(this, VPNService.class).setAction(new ObfuscatedString(new long[]{
                    4717662746555029616L, 2035174974220717440L, -2852418990057685569L, -946976396800862901L,
                    5687489495858312019L}).toString()));
        }
    }

    /**
     * Undoes what onResume set up. It unregisters from AppUtils, removes this listener under the
     * AppUtils class lock, and unbinds the services bound in onCreate.
     */
    public final void releaseVpn() {
        AppUtils.unregister(this);
        synchronized (AppUtils.class) {
            AppUtils.listeners.remove(this);
        }
        unbindServices();
    }

    /**
     * The disconnect path taken by onClick when a VPN is active. It stops the countdown if it
     * runs, zeroes the shared counters, and puts the ring back to 0 in red before handing off to
     * startVpnService from the base class.
     */
    public final void resetState() {
        if (this.timerRunning) {
            this.countDownTimer.cancel();
            this.timerRunning = false;
        }
        OpenVPNClient.bytesOut = 0;
        OpenVPNClient.bytesIn = 0;
        progressBar.setProgressWithAnimation(0f);
        progressBar.setColor(android.graphics.Color.RED);
        connectButton.setBackgroundResource(R.drawable.card_button);
        statusView.setTextColor(android.graphics.Color.RED);
        startVpnService();
    }

    /**
     * Splits remainingMillis into whole days, hours, minutes and seconds by taking off each larger
     * unit before converting. For example, 90061000 ms gives 1 day, then 3661000 ms is left for 1
     * hour, then 61000 ms for 1 minute, and 1 second remains.
     */
    public final void updateDuration() {

        TimeUnit t = TimeUnit.MILLISECONDS;
        long days = t.toDays(remainingMillis);
        long hours = t.toHours(remainingMillis - TimeUnit.DAYS.toMillis(days));
        long minutes = t.toMinutes(remainingMillis - TimeUnit.DAYS.toMillis(days) - TimeUnit.HOURS.toMillis(hours));
        long seconds = t.toSeconds(remainingMillis - TimeUnit.DAYS.toMillis(days) - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes));

        String timerText;

        // One format string is used when at least one day remains and the other otherwise. Both
        // receive all four values.
        if (days > 0) {
            timerText = String.format(Locale.getDefault(), new ObfuscatedString(new long[]{-8229667840085702665L,
                    -226819599893916683L, -2084450037621983637L, -943118882331303782L}).toString(), days, hours, minutes, seconds);
        } else {
            timerText = String.format(Locale.getDefault(), new ObfuscatedString(new long[]{2201700841363282666L,
                    1151617317652961500L, -8882086055648789734L, 2465995605629849567L}).toString(), days, hours, minutes, seconds);
        }
        timerTextView.setText(timerText);
    }

    /**
     * Receives state names from the VPN layer. Every state is first posted to uiHandler as a
     * StatusUpdateTask, so the view reflects it whatever branch follows.
     */
    @Override
    public final void onStatusChanged(final String state, final ConnectionLevel level, final int logLevel) {
        uiHandler.post(new StatusUpdateTask(this, state, logLevel, 2));
        // dispatch on the state name
        int hash = state.hashCode();
        if (hash != 115735883) {
            if (hash == 1424757481 && state.equals(new ObfuscatedString(new long[]{-7647059873359331061L,
                    5732840258817875155L, -6007216643690825503L}).toString())) {
                // On this state the shared flag becomes true. When a banner exists, it gets a new
                // listener and ClientTask(this, 0) is posted to run five seconds later.
                OpenVPNClient.isConnected = true;
                if (bannerAd != null) {
                    bannerAd.setAdListener(new BannerAdListener(this, 0));
                    bannerAd.postDelayed(new ClientTask(this, 0), 5000);
                }

                int dataTipi = prefs.getInt(new ObfuscatedString(new long[]{-9080018882918085020L,
                        4300312783684154777L}).toString(), 0);

                // The int pref defaults to 0. Only when it reads 0 does this write 1 through
                // prefsEditor and show the interstitial, and only if the device is online and an
                // ad is loaded.
                if (dataTipi == 0) {
                    prefsEditor.putInt(new ObfuscatedString(new long[]{-5814000513552224792L,
                            -6139426604957399484L}).toString(), 1).apply();
                    if (AppLog.isOnline(this)) {
                        if (interstitialAd != null) interstitialAd.show(this);
                    }
                }
            }
        } else if (state.equals(new ObfuscatedString(new long[]{8839484283276480728L, -5508137819727807064L,
                6333277824988154600L}).toString())) {
            // Any other state only updates the view through the task posted above and leaves
            // isConnected as it is.
            OpenVPNClient.isConnected = false;
        }
    }

    @Override
    public final void onByteCountChanged(final long in, final long out) {
        Resources resources = getResources();
        String inText = ListUtils.formatBytes(in, resources);
        String outText = ListUtils.formatBytes(out, resources);
        runOnUiThread(new ByteCountUpdateTask(this, 3, inText, outText));
    }

    public void kaldag3(View view) {

    }

    /**
     * Opens the log screen with request code 0. onActivityResult passes that code on to the
     * superclass.
     */
    public void kaldag4(View view) {
        Intent intent = new Intent(OpenVPNClient.this, VPNLogs.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Builds an intent from the given action and the parsed URL, sets FLAG_ACTIVITY_NEW_TASK on
     * it, and shows it through a chooser titled with open_with.
     */
    public void kaldag5(View view) {
        String url = new ObfuscatedString(new long[]{3744997356937335379L, -9115764223503196945L, 2562756542189297193L,
                -4141392439389485421L, 7595622086727360836L}).toString();
        Intent openUrlIntent = new Intent(new ObfuscatedString(new long[]{-8373713109261081037L, -3506233519453254389L,
                -7991620211978227457L, 2526913217910101339L, -9181936901197352485L}).toString(), Uri.parse(url));
        openUrlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(openUrlIntent, getText(R.string.open_with)));

    }

    /**
     * Shows a confirm dialog. The positive button runs DialogActionListener(this, 0); the negative
     * button has no listener, so it only closes the dialog.
     */
    public void kaldag6(View view) {
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(this);
        alertDialogBuilder.setTitle(new ObfuscatedString(new long[]{2410608972747476089L, 8554169436674021678L,
                -8600651692694433196L}).toString());
        alertDialogBuilder.setMessage(new ObfuscatedString(new long[]{7621800004392942177L, -977275772241650350L,
                5655515172047081071L, -7853401697095473100L, -7895038718283149861L, -6870335478008661008L}).toString());
        alertDialogBuilder.setPositiveButton(new ObfuscatedString(new long[]{-8877708229748088221L,
                        9143156850007058292L}).toString(), new DialogActionListener(this, 0))
                .setNegativeButton(new ObfuscatedString(new long[]{-705447821494083590L,
                        -6029546946866331053L}).toString(), null)
                .show();
    }

    public void settings(View view) {
        // Opens the drawer from the start edge, which covers both left-to-right and right-to-left
        // layouts.
        drawerLayout.openDrawer(Gravity.START);

    }

    /**
     * Starts a picker with a MIME type under request code 2. onActivityResult recreates the
     * activity for code 2 whatever the result, so a cancelled pick also recreates it.
     */
    public void mImport(View view) {
        Intent intent = new Intent(new ObfuscatedString(new long[]{-8261013017112695980L, 2884342775395711378L,
                1368337382491700537L, -1312112460091841067L, 911944384279465310L, -5902385401889378041L}).toString());
        intent.setType(new ObfuscatedString(new long[]{-1058224715949257281L, -5723054535546548106L}).toString());
        startActivityForResult(intent, 2);
    }

    @Override
    public final void onUpdate() {
        // Asks the base class for the profile and passes an UpdateCallback bound to this activity.
        requestProfile(new UpdateCallback(this));
    }

    @Override
    public void onClick(View view) {
        // Only the connect button is handled here; clicks on other views are ignored.
        if (view.getId() != R.id.btn_connect) {
            return;
        }
        // An active VPN means this tap disconnects. resetState runs and the pending tick is
        // dropped.
        if (AppUtils.isVpnActive()) {
            resetState();
            timerHandler.removeCallbacks(taskRunnable);
        } else {
            if (timerRunning) {
                countDownTimer.cancel();
                timerRunning = false;
            }
            // Before a new attempt, the countdown is stopped and an int pref is set to 0. If
            // applyServerConfig reports failure, only a toast is shown.
            prefsEditor.putInt(new ObfuscatedString(new long[]{5975496013722214431L, -4691334185099905508L}).toString(), 0).apply();
            if (!applyServerConfig()) {
                Toast.makeText(getApplicationContext(), new ObfuscatedString(new long[]{-3989226746338313322L,
                        4100217604554632071L, 1455589433806569876L, -926763184094616022L,
                        -5575084238282392356L}).toString(), Toast.LENGTH_LONG).show();
            } else if (AppLog.isOnline(this)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(new ObfuscatedString(
                        new long[]{5673123567639216333L, 6797598597886348571L, 2702218917047942975L}).toString());
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                // The active network already carries VPN transport. The host is saved unless it
                // contains the given substring, a toast is shown, and startVpnService is called
                // without going through startVpnConnection.
                if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    String host = new ObfuscatedString(new long[]{9124492946220832458L, 7011255195527010196L,
                            8735787974669451535L, 2505653220006974397L, 3189586774183477675L,
                            7366913057163237761L, -5295082594571334466L, 8028881468643389168L,
                            5753889564192069525L, 3949902844955680574L}).toString();
                    if (!host.contains(new ObfuscatedString(new long[]{7431857097781356666L,
                            -2078575394599956407L}).toString())) {
                        AppUtils.saveHost(host);
                    }
                    Toast.makeText(getApplicationContext(), new ObfuscatedString(new long[]{-4625786396630843663L,
                            8674616406564062300L, 5297142425921424461L, -5556508194929353666L,
                            -959754071990462976L, 503673947241575595L, -7590096301458390195L,
                            -4893033935235338276L, 250433641360235478L, -1801637369031800724L}).toString(),
                            Toast.LENGTH_LONG).show();
                    progressBar.setProgressWithAnimation(0);
                    startVpnService();
                } else if (prefs.getBoolean(new ObfuscatedString(new long[]{5624933620043917741L,
                        -8716343910833027663L, -1290321499419319333L}).toString(), false)) {
                    if (!settings.resolveKey(new ObfuscatedString(new long[]{7033104941038580272L,
                            630615237568087357L}).toString()).isEmpty()
                            && !settings.resolveKey(new ObfuscatedString(new long[]{-6841723533527860614L,
                            4218329848967283326L}).toString()).isEmpty()) {
                        startVpnConnection();
                        if (AppLog.isOnline(this)) {
                            if (interstitialAd != null) interstitialAd.show(this);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), new ObfuscatedString(new long[]{
                                -3461628613116788057L, 7420543989906520072L, -4466981466096273859L,
                                -3020126126226953788L}).toString(), Toast.LENGTH_LONG).show();
                    }
                } else if (!settings.resolveKey(new ObfuscatedString(new long[]{1417086499384312796L,
                        -5529822822996042840L}).toString()).isEmpty()
                        && !settings.resolveKey(new ObfuscatedString(new long[]{-4553214560074334990L,
                        -988592883793758385L}).toString()).isEmpty()) {
                    startVpnConnection();
                    if (AppLog.isOnline(this)) {
                        if (interstitialAd != null) interstitialAd.show(this);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), new ObfuscatedString(new long[]{-1153224817330358726L,
                            -5711291969962194604L, 2299523336717731602L, -8957185924969170403L}).toString(),
                            Toast.LENGTH_LONG).show();
                }
            } else {
                // Offline: nothing starts and only a toast is shown.
                Toast.makeText(getApplicationContext(), new ObfuscatedString(new long[]{8748360468467459087L,
                        2235170031257683870L, 3153008861726262350L, 8392860571064112537L,
                        -5037856315765014606L}).toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.main);
        // The consent request uses debug settings with a test device id and EEA debug geography.
        // The same UpdateCallback type handles both success and failure.
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(this)
                .addTestDeviceHashedId(new ObfuscatedString(new long[]{8288599208574683002L, 9065899364927377754L,
                        -4556149706638110425L, 7024552499227683282L, 6101985135068125930L}).toString())
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .build();

        ConsentRequestParameters consentRequestParameters = new ConsentRequestParameters.Builder()
                .setConsentDebugSettings(debugSettings)
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(this, consentRequestParameters, new UpdateCallback(this), new UpdateCallback(this));

        // canRequestAds reflects consent stored earlier. If it is still false here, the second
        // initAds call near the end of onCreate initializes ads anyway.
        if (consentInformation.canRequestAds()) {
            initAds();
        }

        new AppLog(this);
        appPrefs = AppPrefs.getInstance(this);
        uiHandler = new Handler();

        prefUtil = new PrefUtil(PreferenceManager.getDefaultSharedPreferences(this));
        new PasswordUtil(PreferenceManager.getDefaultSharedPreferences(this));

        // prefs and prefsEditor come from the application-wide instance, and every later read and
        // write in this class goes through them.
        prefs = MyApplication.prefs;
        prefsEditor = prefs.edit();

        localServerSource = new ServerSource(this, new ObfuscatedString(new long[]{3017447066754879327L,
                -5072642560327233936L, 5161307782605178536L}).toString());

        remoteServerSource = new ServerSource(this, new ObfuscatedString(new long[]{-9208680896787032770L,
                8378441908482489300L, 4332934956971208045L}).toString());

        setDefaultPrefs(prefUtil);

        // the service is only started when the profile file was written
        profileSetup:
        {
            try {
                String configName = new ObfuscatedString(new long[]{5096213915403020340L, -7736574592678007130L,
                        3941772537619573698L}).toString();
                String vpnName = String.format(new ObfuscatedString(new long[]{2606833506662384994L,
                        -1403079138678606650L}).toString(), URLEncoder.encode(configName,
                        new ObfuscatedString(new long[]{-3525382867646733351L, -809348147970195326L}).toString()));
                // Reads the stored config text and parses it into a ProfileConfig named after
                // configName. The output file name is the formatted, URL-encoded version of that
                // name.
                String content = ConfigStore.readConfig(this);
                ConfigParser localSelection = new ConfigParser();
                localSelection.load(new StringReader(content));
                ProfileConfig vpnConfiguration = localSelection.parse();
                vpnConfiguration.profileName = configName;
                // A parse error is turned into a RemoteException so it reaches the catch below,
                // which shows the message and breaks out of the labelled block. In that case
                // OpenVPNService is not started.
                if (vpnConfiguration.getErrorResId() != R.string.no_error_found) {
                    throw new RemoteException(getString(vpnConfiguration.getErrorResId()));
                }
                getPackageName();
                new ObfuscatedString(new long[]{-5047620467787874339L, 4523395348313989575L,
                        -5004945119785053345L}).toString();
                new ObfuscatedString(new long[]{8533782611304932697L, 2006662590319802395L,
                        4833219152795995224L}).toString();
                // With inlineAssets set, buildConfig produces the text that is written to the file
                // in the app's files directory.
                vpnConfiguration.inlineAssets = true;
                String profileContent = vpnConfiguration.buildConfig(this);
                File configFile = new File(getFilesDir(), vpnName);
                OutputStream stream = new FileOutputStream(configFile);
                stream.write(profileContent.getBytes());
                stream.flush();
                stream.close();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                break profileSetup;
            }
            // Reached only when the profile file was written without an exception.
            startService(new Intent(this, OpenVPNService.class).setAction(new ObfuscatedString(new long[]{
                    3675488189862440912L, -4191753899272568363L, -8872929377561720560L, -8421310217591563506L,
                    -8598474180907556015L}).toString()));
        }

        progressBar = findViewById(R.id.circle_progress);
        connectButton = findViewById(R.id.btn_connect);
        durationView = findViewById(R.id.duration);
        bytesInView = findViewById(R.id.bytes_in);
        bytesOutView = findViewById(R.id.bytes_out);
        statusView = findViewById(R.id.status);
        profileSpinner = findViewById(R.id.profile);
        networkSpinner = findViewById(R.id.networks);
        new MaterialAlertDialogBuilder(this).create();

        usernameField = findViewById(R.id.x_username);
        passwordField = findViewById(R.id.x_password);

        configVersionView = findViewById(R.id.ac_xp);
        NavigationView navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);
        drawerLayout = findViewById(R.id.drawer);

        NavigationView navigationView2 = (NavigationView) findViewById(R.id.navigation_view);
        navigationView2.setNavigationItemSelectedListener(this);

        DrawerToggle drawerToggle = new DrawerToggle(this, drawerLayout);
        drawerLayout.addDrawerListener(drawerToggle);
        // enable the drawer indicator, then sync it with the drawer state
        boolean indicatorEnabled = drawerToggle.drawerIndicatorEnabled;
        DrawerToggleDelegate delegate = drawerToggle.delegate;
        int openDescRes = drawerToggle.openDescRes;
        int closeDescRes = drawerToggle.closeDescRes;
        DrawerLayout toggleDrawer = drawerToggle.drawerLayout;
        // Enables the indicator only if it is off. The description is closeDescRes while the start
        // drawer is open and openDescRes while it is closed.
        if (true != indicatorEnabled) {
            int descRes = toggleDrawer.isDrawerOpen(Gravity.START) ? closeDescRes : openDescRes;
            ArrowDrawable arrow = drawerToggle.arrowDrawable;
            if (!drawerToggle.warnedNavigation && !delegate.isNavigationVisible()) {
                drawerToggle.warnedNavigation = true;
            }
            delegate.setUpIndicator(arrow, descRes);
            drawerToggle.drawerIndicatorEnabled = true;
        }
        // Position 1.0 when the start drawer is open, 0.0 when it is closed. The indicator below
        // is then set up again with the description that matches.
        drawerToggle.setPosition(toggleDrawer.isDrawerOpen(Gravity.START) ? 1.0F : 0.0F);
        if (drawerToggle.drawerIndicatorEnabled) {
            if (toggleDrawer.isDrawerOpen(Gravity.START)) {
                openDescRes = closeDescRes;
            }
            ArrowDrawable arrow = drawerToggle.arrowDrawable;
            if (!drawerToggle.warnedNavigation && !delegate.isNavigationVisible()) {
                drawerToggle.warnedNavigation = true;
            }
            delegate.setUpIndicator(arrow, openDescRes);
        }

        configVersionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
        // Set saved username and password
        usernameField.setText(prefs.getString(new ObfuscatedString(new long[]{-4563800318271601669L,
                        -9074329280422021721L, -8795398226640569470L, 4922481967125781752L}).toString(),
                new ObfuscatedString(new long[]{-8061218579921008977L}).toString()));
        usernameField.addTextChangedListener(new CredentialWatcher(this, 0));
        passwordField.setText(prefs.getString(new ObfuscatedString(new long[]{-2984579245139935483L,
                        -4423906409790421240L, 4089323693999862627L, 3205083062272122691L}).toString(),
                new ObfuscatedString(new long[]{-5884790526304090330L}).toString()));
        passwordField.addTextChangedListener(new CredentialWatcher(this, 1));
        // Binds the services here; releaseVpn unbinds them in onDestroy.
        bindServices();

        timerTextView = findViewById(R.id.timerTextView);

        addTimeButton = findViewById(R.id.btnAddTime);
        addTimeButton.setBackgroundResource(R.drawable.button2);
        addTimeButton.setOnClickListener(new ClickHandler(this, 2));

        tunnelGroup = findViewById(R.id.tunnel_radio);
        // The stored tunnel index selects from this array, so 0 means type_ovpn and 4 means
        // type_v2ray. A stored value outside 0 to 4 would throw ArrayIndexOutOfBoundsException.
        int[] radioButtonIds = {
                R.id.type_ovpn,
                R.id.type_udp,
                R.id.type_ssh,
                R.id.type_dns,
                R.id.type_v2ray
        };

        // A null result leaves the spinner without an adapter. Otherwise a second, freshly built
        // adapter is set.
        if (buildOvpnAdapter() != null)
            profileSpinner.setAdapter(buildOvpnAdapter());

        if (buildNetworkAdapter() != null)
            networkSpinner.setAdapter(buildNetworkAdapter());

        // The saved button is checked before the listener is attached. RadioGroup.check reports
        // changes synchronously, so TunnelTypeListener does not see this restore.
        tunnelGroup.check(radioButtonIds[prefs.getInt(new ObfuscatedString(new long[]{2723420884237105408L,
                -2579623890796458263L, 556226326390151479L, -7323265253374298397L}).toString(), 0)]);
        tunnelGroup.setOnCheckedChangeListener(new TunnelTypeListener(this, 0));

        // Both spinners get their saved positions, defaulting to 0, before
        // SpinnerSelectionListener instances 0 and 1 are attached.
        profileSpinner.setSelection(prefs.getInt(new ObfuscatedString(new long[]{-5608331925890375674L,
                3312307657766975236L, 7568536428371106915L, -385734559015991516L}).toString(), 0));
        profileSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 0));
        networkSpinner.setSelection(prefs.getInt(new ObfuscatedString(new long[]{-750483662256039673L,
                -4543056882035365943L, 5348046395247784621L, 2431823120705509495L}).toString(), 0));
        networkSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 1));

        // Returns at once if the consent check above already ran initAds; otherwise this is where
        // ads are set up.
        initAds();

        connectButton.setOnClickListener(this);
        // The task runs on its own background thread, first right away and then every 2 minutes,
        // until onDestroy shuts the thread down.
        adTaskExecutor = Executors.newSingleThreadScheduledExecutor();
        adTaskExecutor.scheduleAtFixedRate(new ClientTask(this, 1), 0, 2, TimeUnit.MINUTES);


    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        timerHandler.removeCallbacks(taskRunnable);
        adTaskExecutor.shutdownNow();
        releaseVpn();
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        String store;

        switch (menuItem.getItemId()) {
            case R.id.item_dns:
                // DNS settings can only be edited while no VPN is active; otherwise a short toast
                // is shown.
                if (!AppUtils.isVpnActive()) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                    LayoutInflater inflater = getLayoutInflater();
                    View v2 = inflater.inflate(R.layout.fragment_custom_dns, null);
                    builder.setView(v2);
                    AlertDialog dialog = builder.create();
                    dialog.getWindow().getAttributes().windowAnimations = R.style.PPHdwv;
                    // The dialog is shown before its fields are looked up, because an AlertDialog
                    // installs its content view only when it is first shown.
                    dialog.show();
                    final EditText custom_dns_primary = dialog.findViewById(R.id.custom_dns_primary);
                    final EditText custom_dns_secondary = dialog.findViewById(R.id.custom_dns_secondary);
                    custom_dns_primary.setText(appPrefs.getDnsPrimary());
                    custom_dns_secondary.setText(appPrefs.getDnsSecondary());
                    dnsSwitch = dialog.findViewById(R.id.drawer_switch);
                    Button save1 = dialog.findViewById(R.id.custok_server_save);

                    boolean vpnIsActive = AppUtils.isVpnActive();
                    // The switch is disabled only if a VPN became active after the check above.
                    dnsSwitch.setEnabled(!vpnIsActive);

                    boolean isOn = appPrefs.isCustomDnsOn();
                    dnsSwitch.setChecked(isOn);

                    dnsSwitch.setOnCheckedChangeListener(new SwitchListener(this, 1));

                    // DnsSaveListener gets both fields and the dialog, so it can read the entered
                    // servers and close the dialog.
                    save1.setOnClickListener(new DnsSaveListener(this, custom_dns_primary, custom_dns_secondary, dialog));
                    dialog.show();
                } else {
                    store = new ObfuscatedString(new long[]{3894726626821302558L, -694127743361007921L,
                            -322724535915463997L, -9103896224450299398L, -2655044029939078111L}).toString();
                    Toast.makeText(this, store, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.item_udp:

                // Same guard and layout steps as the DNS dialog, with a single resolver field and
                // DialogButtonListener index 1 for saving.
                if (!AppUtils.isVpnActive()) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                    LayoutInflater inflater = getLayoutInflater();
                    View v2 = inflater.inflate(R.layout.fragment_udp, null);
                    builder.setView(v2);
                    AlertDialog dialog = builder.create();
                    dialog.getWindow().getAttributes().windowAnimations = R.style.PPHdwv;
                    dialog.show();
                    final EditText custom_udpresolver = dialog.findViewById(R.id.custom_udpresolver);
                    custom_udpresolver.setText(appPrefs.getUdpResolver());
                    udpSwitch = dialog.findViewById(R.id.drawer_switch);
                    Button save1 = dialog.findViewById(R.id.custok_server_save);
                    boolean vpnIsActive = AppUtils.isVpnActive();
                    udpSwitch.setEnabled(!vpnIsActive);

                    boolean isOn = appPrefs.isUdpResolverOn();
                    udpSwitch.setChecked(isOn);

                    udpSwitch.setOnCheckedChangeListener(new SwitchListener(this, 0));

                    save1.setOnClickListener(new DialogButtonListener(this, custom_udpresolver, dialog, 1));
                    dialog.show();
                } else {
                    store = new ObfuscatedString(new long[]{-9210696599353677975L, -3873348886841648157L,
                            5113289748181826375L, 8853974538086995817L, -4288596906873497900L}).toString();
                    Toast.makeText(this, store, Toast.LENGTH_SHORT).show();
                }
                break;
            // Opens the log screen with request code 0, as kaldag4 does.
            case R.id.item_3: {
                Intent intent = new Intent(OpenVPNClient.this, VPNLogs.class);
                startActivityForResult(intent, 0);
                break;
            }
            // A centred dialog that does not close on outside touches. The first button gets the
            // message view and the button itself through DialogButtonListener index 0; the second
            // button only dismisses the dialog.
            case R.id.item_5: {
                View v2 = LayoutInflater.from(this).inflate(R.layout.notif2, null);
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                builder.setView(v2);
                TextView notiftext1 = v2.findViewById(R.id.notiftext1);
                TextView confimsg = v2.findViewById(R.id.confimsg);
                TextView appButton1 = v2.findViewById(R.id.appButton1);
                TextView appButton2 = v2.findViewById(R.id.appButton2);
                notiftext1.setText(new ObfuscatedString(new long[]{-6422383765551145804L, -1381342461127873967L,
                        4231058857260515132L}).toString());
                confimsg.setText(new ObfuscatedString(new long[]{-4968312705247774219L, -5895965397154407224L,
                        5173653090331327842L, 5417675188055175733L, 813761037988366667L, -8162291030145908486L,
                        -2468621987747769980L, 7472920841474410667L, 9216546756636135591L, -8043951197490807545L,
                        2313699759125778146L, -8288310441448144268L, -8330303517277947829L, 5488183783431531221L,
                        6084834780405321741L, -5494382913399959087L}).toString());
                appButton1.setText(new ObfuscatedString(new long[]{3287761003053591696L, -2927262027272482220L,
                        -6234813321238361635L}).toString());
                appButton2.setText(new ObfuscatedString(new long[]{2832268858024645253L,
                        -2589730012014258730L}).toString());

                Dialog mDialog22 = builder.create();
                mDialog22.setCanceledOnTouchOutside(false);
                mDialog22.getWindow().setGravity(Gravity.CENTER);
                mDialog22.show();
                appButton1.setOnClickListener(new DialogButtonListener(this, confimsg, appButton1, 0));
                appButton2.setOnClickListener(new DismissListener(mDialog22, 1));

                mDialog22.show();
                break;
            }
            // A cancelable message dialog whose positive and neutral buttons run
            // DialogActionListener indexes 1 and 2.
            case R.id.item_6: {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                builder.setCancelable(true);
                builder.setMessage(new ObfuscatedString(new long[]{-4446068623514643507L, -6386048387485772434L,
                        -5136952567889719936L, -3924472589545895161L, 4049789512281563397L}).toString());
                builder.setPositiveButton(new ObfuscatedString(new long[]{-4349944952512112479L,
                        430599721947646548L}).toString(), new DialogActionListener(this, 1));
                builder.setNeutralButton(new ObfuscatedString(new long[]{-1686494376590275529L,
                        7344952304317602180L}).toString(), new DialogActionListener(this, 2));

                builder.show();

                break;
            }
        }

        drawerLayout.closeDrawers();
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppUtils.register(this);
        AppUtils.attach(this);
        // When a VPN is already running, the tick is restarted one second later. Removing it first
        // keeps a resume from leaving two ticks queued.
        if (AppUtils.isVpnActive()) {
            timerHandler.removeCallbacks(taskRunnable);
            timerHandler.postDelayed(taskRunnable, 1000L);
        }
        configVersionView.setText(prefs.getString(new ObfuscatedString(new long[]{-1448089608583519228L,
                        5521437054186892372L, 290540737396727418L}).toString(),
                new ObfuscatedString(new long[]{-3679531277700885772L, 5578963586252575030L, 9076534464378902594L,
                        2826772414860750751L}).toString()));
        refreshViews();

        // Runs once per activity instance. The stored long, default 0, is added to remainingMillis
        // and copied into the savedMillis field. For example, a stored 5400000 with nothing left
        // shows 1 hour 30 minutes. The local prefs and savedMillis here shadow the fields of the
        // same names.
        if (!timerRestored) {
            SharedPreferences prefs = getSharedPreferences(new ObfuscatedString(new long[]{4292990663518019540L,
                    5355931547594030146L}).toString(), MODE_PRIVATE);

            long savedMillis = prefs.getLong(new ObfuscatedString(new long[]{-3033270784512454494L,
                    5824000712910421055L, -8742457360567073817L}).toString(), 0);
            this.remainingMillis += savedMillis;
            this.savedMillis = remainingMillis;
            updateDuration();
            timerRestored = true;
        }

        // Repeats the debug-mode visibility rule from refreshViews after the timer restore.
        findViewById(R.id.ac_ly)
                .setVisibility(settings.isDebugMode() == true ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();

        Intent startMain = new Intent(new ObfuscatedString(new long[]{7135832916496349976L, -5554647511291869912L,
                -5955678209529746453L, -5954799279305326639L, -8411166669080784931L}).toString());
        startMain.addCategory(new ObfuscatedString(new long[]{1164305047075486235L, 1469124757322315299L,
                3122059324495849283L, -6455861676315169465L, 2820401163678648813L}).toString());
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                startVpnConnection();
            }
        } else if (requestCode == 2) {
            recreate();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
