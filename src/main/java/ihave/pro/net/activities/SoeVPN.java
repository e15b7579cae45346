/*
 * Main screen of a VPN client. onCreate wires the views, and on a first run it imports a server
 * bundle into preferences and the two server sources. It then writes a generated client config,
 * starts a background service, binds services, fetches remote config, and sets up consent, ads and
 * the saved tunnel, profile and network choices. A connect click passes through applyServerConfig,
 * a network check and a credential check into connectVpn. connectVpn may first ask for VPN
 * permission; the answer returns through onActivityResult with request code 1. The VPN layer
 * reports back through onVpnStateChanged, onTrafficUpdate and onVpnError, which post their UI work
 * to the main thread. onResume starts a countdown for servers whose checked field is 0.
 */
package ihave.pro.net.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.VpnService;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.panda912.muddy.ObfuscatedString;

import ihave.pro.net.MyApplication;
import ihave.pro.net.R;
import ihave.pro.net.service.OpenVPNService;
import ihave.pro.net.service.VPNService;
import ihave.pro.net.view.CircleProgressBar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import net.openvpn.openvpn.PrefUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the VPN state listener, the traffic listener, the connect button's click
 * handler and the consent listener, so all four callback paths land in this activity.
 */
public class SoeVPN extends BaseVpnActivity implements VpnStateListener, TrafficListener, View.OnClickListener, ConsentListener {

    public LinearLayout timerLayout;
    public TextView timeRemainingView;
    public Button addTimeButton;
    /**
     * Null means no countdown is running. onResume starts one only while this is null, and
     * stopVpnTimer sets it back to null.
     */
    public CountDownTimer countDownTimer;
    /**
     * Set by startVpnTimer and never below 600000 ms, which is ten minutes.
     */
    public long timeLimitMillis;
    public long remainingTimeMillis;
    public BottomNavigationView bottomNavigation;
    public TextView subscriptionDayView;
    public LinearLayout validDaysLayout;
    public CircleProgressBar circleProgress;
    public RadioGroup tunnelRadioGroup;
    public Button connectButton;
    public TextView durationView, bytesInView, bytesOutView, statusView;
    public TextView configVersionView;
    public Spinner profileSpinner;
    public Spinner networkSpinner;
    public View overServerView;
    public View overNetworkView;
    public Button logButton;
    /**
     * Created in onCreate on the main thread; onVpnStateChanged posts its status runnable here so
     * callers on other threads never touch views directly.
     */
    public Handler mainHandler;
    public PrefUtil prefUtil;
    public AdsManager adsManager;
    public ConsentInformation consentInformation;
    public AdView adBannerView;
    public AdRequest adRequest;
    /**
     * Stays null until the load callback fills it; initAds starts a load only while it is null.
     */
    public InterstitialAd interstitialAd = null;
    public RewardedAd rewardedAd;
    public AlertDialog progressDialog;
    public AlertDialog rewardDialog;
    // Add AlertDialog and WebView for dialog
    public AlertDialog webDialog;
    public WebView webView;
    public ProgressBar webProgressBar;
    public String webUrl;
    /**
     * Static, so every instance sees the same value. onVpnStateChanged sets it, and updateUi reads
     * it to pick colors and to decide whether to reload the web page.
     */
    public static boolean connected = false;
    /**
     * Static totals shared across instances, zeroed by resetTraffic.
     */
    public static long totalBytesIn = 0, totalBytesOut = 0;
    /**
     * Created during field initialisation, so it posts to the thread that builds the activity; it
     * carries tickRunnable.
     */
    public final Handler uiHandler = new Handler();
    /**
     * getAndSet makes the body of initAds run at most once per activity instance, even though
     * onCreate calls it twice.
     */
    public final AtomicBoolean adsInitialized = new AtomicBoolean(false);
    /**
     * The one-second tick queued by scheduleTick and removed on disconnect, on error and in
     * onDestroy.
     */
    public final TaskRunnable tickRunnable = new TaskRunnable(this, 11);
    // The running session's state, duration and counters, which the tick shows.
    public Session profileStats = ProviderRegistry.getManager().getSession();
    /**
     * Filled from preferences in onCreate and disabled by updateUi while connected, so credentials
     * cannot change mid-session.
     */
    public TextInputEditText usernameInput;
    public TextInputEditText passwordInput;

    static {
        new ObfuscatedString(new long[]{2916781518488808701L, -2555759662968847512L}).toString();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_soe_vpn);
        // Every lookup must come after setContentView; before that point findViewById has no
        // layout to search and returns null.
        timerLayout = findViewById(R.id.timer_layout);
        timeRemainingView = findViewById(R.id.tvTimeRemaining);
        addTimeButton = findViewById(R.id.btnAddTime);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        subscriptionDayView = findViewById(R.id.sub_day);
        validDaysLayout = findViewById(R.id.validdays_gp);
        circleProgress = findViewById(R.id.circle_progress);
        tunnelRadioGroup = findViewById(R.id.tunnel_radio);
        connectButton = findViewById(R.id.btn_connect);
        durationView = findViewById(R.id.duration);
        bytesInView = findViewById(R.id.bytes_in);
        bytesOutView = findViewById(R.id.bytes_out);
        statusView = findViewById(R.id.status);
        logButton = findViewById(R.id.logButton);
        configVersionView = findViewById(R.id.config_version);
        profileSpinner = findViewById(R.id.profile);
        networkSpinner = findViewById(R.id.networks);
        overServerView = findViewById(R.id.over_server);
        overNetworkView = findViewById(R.id.over_network);
        new MaterialAlertDialogBuilder(this).create();
        usernameInput = findViewById(R.id.x_username);
        passwordInput = findViewById(R.id.x_password);
        // The saved username is read under a fixed key with a fixed default. The watcher added
        // next keeps that value in step with the field.
        String savedUser = prefs.getString(
                new ObfuscatedString(new long[]{5939082196641867575L, -4763268476229017612L, 2533046042005111755L, 7704740116093968503L}).toString(),
                new ObfuscatedString(new long[]{1317036270852628110L}).toString()
        );
        usernameInput.setText(savedUser);
        // The watcher is attached after setText, so restoring the saved value does not fire it;
        // index 0 selects the username case and index 1 the password case.
        usernameInput.addTextChangedListener(new CredentialWatcher(this, 0));
        String savedPassword = prefs.getString(
                new ObfuscatedString(new long[]{-2771610472369420490L, 6373206523173931465L, -3085482133712700754L, -4358641852043247060L}).toString(),
                new ObfuscatedString(new long[]{-8633799575371569912L}).toString()
        );
        passwordInput.setText(savedPassword);
        passwordInput.addTextChangedListener(new CredentialWatcher(this, 1));
        new AppLog(this);
        AppSettings.init(this);
        mainHandler = new Handler();
        // prefUtil wraps the default shared preferences, while prefs is then pointed at the
        // application-wide instance. The import, the editor and every later read in this class use
        // that application-wide instance.
        prefUtil = new PrefUtil(PreferenceManager.getDefaultSharedPreferences(this));
        prefs = MyApplication.prefs;
        // Edit prefs
        prefsEditor = prefs.edit();
        // Create AdsManager object to use
        adsManager = new AdsManager(this);
        // Add local servers
        localServerSource = new ServerSource(this, new ObfuscatedString(new long[]{-6944578153824202076L, -2459730730640788008L, 5535517201225597661L}).toString());
        // Add remote servers
        remoteServerSource = new ServerSource(this, new ObfuscatedString(new long[]{-259203657565658236L, -4522213126202667662L, -5575841050839471464L}).toString());
        // Defaults are written before the first-run check below, so the import can overwrite them
        // with values from the bundle.
        setDefaultPrefs(prefUtil);

        // This block runs only while the stored flag is true, and the import's last write clears the
        // flag. Any exception before that point, such as a failed read or a missing JSON key,
        // leaves the flag set, so the whole import runs again on the next launch.
        if (prefs.getBoolean(new ObfuscatedString(new long[]{8758512451536990003L, -1147384553668601964L, -7827483045345742833L, 1591257862537168298L}).toString(), true)) {
            // Null until both reading and StringCodec.decode succeed; it is the only input to the
            // JSON parse.
            String serverJson = null;
            try {
                // Read from the files dir, falling back to the bundled asset
                File file = new File(getFilesDir(), new ObfuscatedString(new long[]{3491468862274312839L, -8826995333596514205L, 7281865826283196275L}).toString());
                StringBuilder result = new StringBuilder();
                BufferedReader bufferedReader;
                // Fixed 1024-character chunk. A 2500-character bundle is read in passes of 1024,
                // 1024 and 452 characters, and the next call returns -1.
                char[] buffer = new char[1024];
                int len = 0;
                if (file.exists()) {
                    bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                } else {
                    bufferedReader = new BufferedReader(new InputStreamReader(getAssets().open(new ObfuscatedString(new long[]{210645939466796766L, 9088366802441342397L, -6894289368777377371L}).toString())));
                }
                // The reader returns -1 at end of stream, which ends the loop. Each pass appends
                // only the len characters actually read, at most 1024. The reader is closed however
                // the reading ends.
                try {
                    while ((len = bufferedReader.read(buffer, 0, 1024)) > 0) {
                        result.append(buffer, 0, len);
                    }
                } finally {
                    bufferedReader.close();
                }
                // If reading fails, the toast below is shown and serverJson stays null. The
                // JSONObject parse below then fails as well, and the second handler shows its own
                // message.
                serverJson = StringCodec.decode(result.toString());
            } catch (Exception err) {
                // The toast joins a fixed prefix with the exception message. Execution then
                // carries on into the parse, which fails on the null input.
                Toast.makeText(this, new ObfuscatedString(new long[]{4322617900771821L, -2415936312778556940L, -7882715755844151954L, 6750864503296521612L}).toString() + err.getMessage(), Toast.LENGTH_LONG).show();
            }

            try {
                JSONObject obj = new JSONObject(serverJson);

                // Entries from the two arrays are merged into one list, first array first. An
                // empty array adds nothing, and both being empty takes the first branch below.
                JSONArray mfServers = new JSONArray();
                // Each array is fetched by key again for every check, bound and element, so all
                // these lookups read the same array. If the first array has 2 entries and the
                // second has 3, mfServers ends with 5 entries, the first 2 from the first array.
                if (obj.getJSONArray(new ObfuscatedString(new long[]{-14052701508235471L, -3365535916371913535L, 7495837447683654544L}).toString()).length() != 0) {
                    for (int i = 0; i < obj.getJSONArray(new ObfuscatedString(new long[]{-2600181602486535361L, -7944035121641880651L, 8827518347207487751L}).toString()).length(); i++) {
                        mfServers.put(obj.getJSONArray(new ObfuscatedString(new long[]{-678567152787381912L, -6842401180071160675L, -7170445993814955561L}).toString()).getJSONObject(i));
                    }
                }
                if (obj.getJSONArray(new ObfuscatedString(new long[]{-3355799575091195593L, 334340258078367989L, -6176995131551795131L}).toString()).length() != 0) {
                    for (int i = 0; i < obj.getJSONArray(new ObfuscatedString(new long[]{-7762237432626730687L, 6555621481646551690L, -5963462409119566872L}).toString()).length(); i++) {
                        mfServers.put(obj.getJSONArray(new ObfuscatedString(new long[]{1063264872886128360L, -4685045711816360552L, -3756697375692638430L}).toString()).getJSONObject(i));
                    }
                }

                // The empty case stores a fixed value; otherwise a fixed prefix is joined with the
                // merged array's JSON text.
                if (mfServers.length() == 0) {
                    remoteServerSource.setData(new ObfuscatedString(new long[]{5696896942383029068L, -5980728867081501618L}).toString());
                } else if (mfServers.length() != 0) {
                    remoteServerSource.setData(new ObfuscatedString(new long[]{331222345010240254L}).toString() + mfServers);
                }
                // Set local servers
                localServerSource.setData(obj.getJSONArray(new ObfuscatedString(new long[]{-945311093754841082L, -1113343012817119350L}).toString()).toString());

                // Set Remote servers
                remoteServerSource.setData(new ObfuscatedString(new long[]{4556520111002670541L}).toString() + mfServers);

                // Each of these copies one string from the bundle into a preference key. getString
                // throws on a missing key, which stops the import before the completion flag is
                // cleared.
                prefsEditor.putString(new ObfuscatedString(new long[]{-6314791864983796053L, -3933006341536560512L, 8143061147234591946L}).toString(), obj.getString(new ObfuscatedString(new long[]{-6290558291557457826L, -3688277891295696950L, -3878454692189825933L}).toString())).apply();

                prefsEditor.putString(new ObfuscatedString(new long[]{6449998684878628384L, 8408346613036798439L, -1601602652774802945L}).toString(), obj.getString(new ObfuscatedString(new long[]{4848840961872566757L, -4687098373210336900L, -842141938119685232L}).toString())).apply();

                prefsEditor.putString(new ObfuscatedString(new long[]{-5155143850327279299L, -434949534622311240L, 6078421776522007738L}).toString(), obj.getString(new ObfuscatedString(new long[]{-7326956384409994958L, -1448417152582224545L, 585698337874104364L}).toString())).apply();

                prefsEditor.putString(new ObfuscatedString(new long[]{3614311124013101990L, 1638825570900206961L, 6387184355769244325L}).toString(), obj.getString(new ObfuscatedString(new long[]{2789301623287581088L, 3523033112369534235L, -7521470287221456531L}).toString())).apply();

                prefsEditor.putString(new ObfuscatedString(new long[]{-5468394950325998895L, 2128624405593762270L}).toString(), obj.getString(new ObfuscatedString(new long[]{-117155343473779266L, 2191799083143065219L}).toString())).apply();

                prefsEditor.putString(new ObfuscatedString(new long[]{3392790612624651705L, 6965187470606651044L, -7845376123175578790L}).toString(), obj.getString(new ObfuscatedString(new long[]{-6326786400679679467L, 4964146600724737170L, -6511416226823841233L}).toString())).apply();

                prefsEditor.putString(new ObfuscatedString(new long[]{6908610727530600215L, 3596516926507355394L, -2752630048363740534L}).toString(), obj.getString(new ObfuscatedString(new long[]{-8670703336675815110L, -7073870834833327910L, 1596944028890892153L}).toString())).apply();
                // Runs after all the preference writes so it can read the values just imported.
                applyServerConfig();
                // Permission is requested with code 1234 only when not yet granted. The request
                // does not block, so the import finishes and clears its flag whatever the user
                // answers.
                if (CursorUtils.checkPermission(SoeVPN.this, new ObfuscatedString(new long[]{-7482088331945331661L, 1948994554679520945L, -8160854089571562172L, -6111959607030508107L, 4215220309752834154L, 6956561613379958980L}).toString()) != PackageManager.PERMISSION_GRANTED) {
                    String[] permissions = {new ObfuscatedString(new long[]{6094201434775257880L, 7582049157230624743L, -7812523633019898667L, -6453227607996972480L, 6378042247525152866L, 2949420272660730759L}).toString()};
                    requestPermissions(permissions, 1234);
                }
                prefsEditor.putBoolean(new ObfuscatedString(new long[]{438422170757949560L, 6099798335253175761L, 5890732399247076763L, -7964182295356209223L}).toString(), false).apply();
            } catch (Exception e) {
                // Show any error
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        // Builds a client config file. A fixed profile name is URL-encoded and formatted into the
        // output file name, so characters not allowed in a URL are escaped before they reach the
        // path.
        try {
            String dnsProfileName = new ObfuscatedString(new long[]{-7939997569062135522L, -892947970181613837L, -3183019816670490854L}).toString();
            // URLEncoder.encode takes a charset name here; an unsupported name throws
            // UnsupportedEncodingException, which the handler below turns into a toast.
            String dnsProfileNameEncoded = URLEncoder.encode(dnsProfileName, new ObfuscatedString(new long[]{8004619899127166594L, -6049015554347502424L}).toString());
            String outputName = String.format(new ObfuscatedString(new long[]{4092050563182642512L, 2970043553920621448L}).toString(),
                    dnsProfileNameEncoded);

            String config = ConfigStore.readConfig(this);

            ConfigParser cp = new ConfigParser();
            // The stored config text is parsed into a profile; the profile name is then
            // overwritten with the fixed name used for the file.
            cp.load(new StringReader(config));
            ProfileConfig profile = cp.parse();
            profile.profileName = dnsProfileName;

            // Any parse error other than no_error_found is raised as a RemoteException carrying
            // the localised message. That skips the file write and the service start and ends in
            // the toast below.
            if (profile.getErrorResId() != R.string.no_error_found) {
                throw new RemoteException(this.getString(profile.getErrorResId()));
            }

            getPackageName();
            new ObfuscatedString(new long[]{1311772089747891386L, 2532408590196123480L, 1494857126461413014L}).toString();
            new ObfuscatedString(new long[]{1433649649103668167L, -1469115266219004472L, -6030605816477163129L}).toString();
            // Set before buildConfig, which reads the profile's fields to produce the final text.
            profile.inlineAssets = true;
            String finalConfig = profile.buildConfig(this);

            File file = new File(getFilesDir(), outputName);
            OutputStream os = new FileOutputStream(file);
            // getBytes with no argument encodes in the platform default charset.
            os.write(finalConfig.getBytes());
            os.flush();
            os.close();

            // The service is started only after the config file has been written, so the file
            // exists by the time the start is requested.
            Intent service = new Intent(this, OpenVPNService.class)
                    .setAction(new ObfuscatedString(new long[]{-8594209042390585391L, -6624545387797517620L, 7850728994593500207L, -1451369976918650736L, 883411774155103418L}).toString());
            startService(service);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // Binding, the silent remote fetch and session tracking run after the config step even if
        // that step failed, because its exception is caught above.
        bindServices();
        // true means silent, so no progress dialog appears during startup.
        fetchRemoteConfig(true);
        SessionTracker.track(this);
        // Simple integrity check for anti-repackaging
        checkAppIntegrity();
        addTimeButton.setOnClickListener(new ButtonClickListener(this, 1));

        // A single WebView is built here and kept in a field. showWebDialog moves it into each
        // dialog it opens, and updateUi reloads it while connected.
        webView = new WebView(this);
        webView.setWebViewClient(new SoeWebViewClient(this));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDefaultFontSize(13);
        // The page URL comes from preferences with a fixed fallback and is loaded once now; later
        // loads reuse the same field.
        webUrl = prefs.getString(new ObfuscatedString(new long[]{-3139138266868442138L, 4263479975118420811L}).toString(),
                new ObfuscatedString(new long[]{7421259369204253865L, -7017272557772783845L, -1242949055510223060L, -1923434033402715772L}).toString());
        webView.loadUrl(webUrl);

        logButton.setOnClickListener(new ButtonClickListener(this, 2));

        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // The update result goes to ConsentCallback, and a failure goes to ConsentFailureListener
        // with code 11.
        consentInformation.requestConsentInfoUpdate(this, params, new ConsentCallback(this), new ConsentFailureListener(11));

        // requestConsentInfoUpdate completes asynchronously, so this check sees the consent state
        // already stored on the device. initAds runs again at the end of onCreate; its own guard
        // makes every call after the first return at once.
        if (consentInformation.canRequestAds()) {
            initAds();
        }

        // The order maps the saved integer to a radio button: 0 is type_ovpn, 3 is type_dns and 4
        // is type_v2ray. A saved value outside 0 to 4 throws ArrayIndexOutOfBoundsException.
        final int[] radioTunnelType = {
                R.id.type_ovpn,
                R.id.type_udp,
                R.id.type_ssh,
                R.id.type_dns,
                R.id.type_v2ray
        };

        // getOvpnProfiles builds a fresh adapter on each call, so the check and the assignment
        // each read the server list. On a null result the spinner keeps whatever adapter it had.
        if (getOvpnProfiles() != null) {
            profileSpinner.setAdapter(getOvpnProfiles());
        }

        if (getNetworkProfiles() != null) {
            networkSpinner.setAdapter(getNetworkProfiles());
        }

        // The saved choice is restored before the listener is attached. Restoring it therefore
        // does not go through TunnelTypeListener.
        tunnelRadioGroup.check(radioTunnelType[prefs.getInt(new ObfuscatedString(new long[]{1229807632659637358L, -3889874851194089994L, 2121566306146965532L, -6725281175312225990L}).toString(), 0)]);
        tunnelRadioGroup.setOnCheckedChangeListener(new TunnelTypeListener(this, 1));
        // The saved index defaults to 0, the first entry, when nothing has been stored yet.
        profileSpinner.setSelection(prefs.getInt(new ObfuscatedString(new long[]{3759920479072163183L, 905188735861813084L, 2288423264547222276L, 1219631510715081351L}).toString(), 0));
        profileSpinner.setOnItemSelectedListener(new ProfileSelectListener(this));
        networkSpinner.setSelection(prefs.getInt(new ObfuscatedString(new long[]{4477829226301949528L, -306874453850795607L, -834003960716354788L, 5142345403900228621L}).toString(), 0));
        // The network listener gets the same id array so it can map between radio ids and saved
        // indices.
        networkSpinner.setOnItemSelectedListener(new NetworkSelectListener(this, radioTunnelType));
        // Second call; the adsInitialized guard returns at once if the call above already ran.
        initAds();
        connectButton.setOnClickListener(this);
        bottomNavigation.setOnNavigationItemSelectedListener(new NavigationListener(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        uiHandler.removeCallbacks(tickRunnable);
        // The countdown would otherwise keep ticking into the destroyed views.
        if (countDownTimer != null) {
            // Cancelling here does not clear the field; the activity is being destroyed, so
            // nothing reads it again.
            countDownTimer.cancel();
        }
        AppUtils.unregister(this);
        // The shared listener list is changed while holding the lock of the AppUtils class object,
        // so this removal cannot interleave with other code that locks the same object.
        synchronized (AppUtils.class) {
            AppUtils.listeners.remove(this);
        }
        // Pairs with bindServices in onCreate.
        unbindServices();
    }

    @Override
    public final void onResume() {
        super.onResume();

        AppUtils.register(this);
        AppUtils.attach(this);

        if (AppUtils.isConnected()) {
            // The tick is removed in onDestroy, so returning to a live session needs it queued
            // again.
            scheduleTick();
        }
        // Shows 0 until a config version has been stored.
        int version = prefs.getInt(new ObfuscatedString(new long[]{-2820778890710099447L, -6060452804507874728L, 857372168360105313L}).toString(), 0);
        configVersionView.setText(String.valueOf(version));
        updateUi();
        View appHackView = findViewById(R.id.ac_ly);
        // Hidden when isDebugMode returns true and shown otherwise; updateUi repeats the same
        // rule.
        appHackView.setVisibility(settings.isDebugMode() ? View.GONE : View.VISIBLE);
        if (adsManager.isSubscribed()) {
            adsManager.showValidDays(subscriptionDayView, this);
            validDaysLayout.setVisibility(View.VISIBLE);
        } else {
            adsManager.hideValidDays();
            validDaysLayout.setVisibility(View.GONE);
        }

        try {
            // The selected server comes from the saved index, default 0, into the local server
            // list. Its field picks the timer path: 0 starts a countdown only if none is running,
            // so a countdown survives pause and resume; any other value stops it and hides the
            // timer row.
            JSONObject server = getLocalServers().getJSONObject(prefs.getInt(
                    new ObfuscatedString(new long[]{1480004572347851169L, -2062982998849191927L, -3925456485821436265L, -4810433909751282394L}).toString(), 0));
            int premium = server.getInt(new ObfuscatedString(new long[]{769278277609601974L, -7611405116028857244L}).toString());
            if (premium == 0) {
                if (countDownTimer == null) {
                    startVpnTimer();
                }
                timerLayout.setVisibility(View.VISIBLE);
            } else {
                stopVpnTimer();
                timerLayout.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            // A missing server index or field is not recovered; it is rethrown unchecked, which
            // ends the activity.
            throw new RuntimeException(e);
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                connectVpn();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Actions when connect button is clicked.
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_connect) {
            // A click while connected resets traffic, stops the tick and stores 0 under a fixed
            // key. It does not go through connectVpn.
            if (AppUtils.isConnected()) {
                this.resetTraffic();
                uiHandler.removeCallbacks(tickRunnable);
                prefsEditor.putInt(new ObfuscatedString(new long[]{1044144583776238782L, 5772945569940928706L}).toString(), 0).apply();
            } else {
                // A connect attempt must pass three gates in order: the server config applies, a
                // network is available, and both credential values are non-empty. Each failing
                // gate shows its own toast and nothing is started.
                if (this.applyServerConfig()) {
                    if (AppLog.isNetworkAvailable(this)) {
                        // A stored boolean chooses which pair of keys settings.resolveKey is asked
                        // for; either way, both resolved values must be non-empty.
                        if (prefs.getBoolean(new ObfuscatedString(new long[]{-3876510094295681934L, 5812230766025246256L, -2853318068163442871L}).toString(), false)) {
                            if (!settings.resolveKey(new ObfuscatedString(new long[]{7744773137938137560L, -8580506643733362878L}).toString()).isEmpty() &&
                                    !settings.resolveKey(new ObfuscatedString(new long[]{-6996806387462284969L, 785396698234365783L}).toString()).isEmpty()) {
                                this.connectVpn();
                            } else {
                                Toast.makeText(getApplicationContext(), new ObfuscatedString(new long[]{7927845440223359643L, 7801558330430625183L, -1809553432456377104L, 8161308955399833252L}).toString(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if (!settings.resolveKey(new ObfuscatedString(new long[]{-1042164729262589358L, 1065739982112509961L}).toString()).isEmpty() &&
                                    !settings.resolveKey(new ObfuscatedString(new long[]{2395581520435553975L, 247604562062378297L}).toString()).isEmpty()) {
                                this.connectVpn();
                            } else {
                                Toast.makeText(getApplicationContext(), new ObfuscatedString(new long[]{-3827464721805741379L, 6778578256754751676L, 1218887592344576435L, 5397528050781150890L}).toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), new ObfuscatedString(new long[]{6706162981264422944L, -3614863184367254688L, 8070911847704400495L, -4599154051204811526L, -2699489448818192332L}).toString(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), new ObfuscatedString(new long[]{-6291969750892893967L, 1110387725826801983L, 7052245426453186720L, -3538979644394633485L, 5973094421543103372L}).toString(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Copies each local server object into a list in order and returns an adapter over it. Any
     * exception, such as an unreadable list, makes it return null, which onCreate checks before
     * setting the adapter.
     */
    public final OvpnProfileAdapter getOvpnProfiles() {
        ArrayList<JSONObject> profiles = new ArrayList<>();
        OvpnProfileAdapter ovpnProfileAdapter = new OvpnProfileAdapter(this, profiles);
        new ObfuscatedString(new long[]{1667530025279303392L, -3103184923039724272L}).toString();
        try {
            JSONArray allprofiles = this.getLocalServers();
            for (int d = 0; d < allprofiles.length(); d++) {
                profiles.add(allprofiles.getJSONObject(d));
            }
            return ovpnProfileAdapter;
        } catch (Exception e) {
            new ObfuscatedString(new long[]{983253234793247300L, -7639175022944298474L, -692702078847320118L, -4897216615391991575L, -4852643270890241110L}).toString();
            e.getMessage();
        }
        return null;
    }

    /**
     * Same as getOvpnProfiles but over the remote server list; it also returns null on any
     * exception.
     */
    public final NetworkProfileAdapter getNetworkProfiles() {
        ArrayList<JSONObject> profiles = new ArrayList<>();
        NetworkProfileAdapter networkProfileAdapter = new NetworkProfileAdapter(this, profiles);
        new ObfuscatedString(new long[]{-2685464652488448068L, -6504964333169655140L}).toString();
        try {
            JSONArray allprofiles = this.getRemoteServers();
            for (int d = 0; d < allprofiles.length(); d++) {
                profiles.add(allprofiles.getJSONObject(d));
            }
            return networkProfileAdapter;
        } catch (Exception e) {
            new ObfuscatedString(new long[]{-5164164541625158163L, 1422162508219645332L, 8328134137089890486L, 398091886447818508L, 9214190687302138723L}).toString();
            e.getMessage();
        }
        return null;
    }

    /**
     * Two sources of state meet here. AppUtils.isConnected drives whether inputs are enabled, the
     * button text and the overlays. The static connected flag drives the colors and the web page
     * reload.
     */
    public final void updateUi() {
        boolean isConnected = AppUtils.isConnected();
        // Spinners and credential fields are enabled only while disconnected, so the selection
        // cannot change under a live session.
        profileSpinner.setEnabled(!isConnected);
        networkSpinner.setEnabled(!isConnected);
        usernameInput.setEnabled(!isConnected);
        passwordInput.setEnabled(!isConnected);
        View appHackView = findViewById(R.id.ac_ly);
        appHackView.setVisibility(settings.isDebugMode() ? View.GONE : View.VISIBLE);
        if (isConnected) {
            connectButton.setText(new ObfuscatedString(new long[]{2646153615949258757L, 3873897562309610533L}).toString());
            overServerView.setVisibility(View.VISIBLE);
            overNetworkView.setVisibility(View.VISIBLE);
        } else {
            connectButton.setText(new ObfuscatedString(new long[]{442287849290685320L, 4074547879372856184L}).toString());
            overServerView.setVisibility(View.GONE);
            overNetworkView.setVisibility(View.GONE);
        }
        // Reload the WebView once connected
        if (!connected) {
            circleProgress.setColor(Color.parseColor(new ObfuscatedString(new long[]{-728448274697303558L, 5322865220980530495L}).toString()));
            statusView.setTextColor(Color.parseColor(new ObfuscatedString(new long[]{-9058977335234221339L, -7463283088544806135L}).toString()));
        } else {
            // Runs on every updateUi call while the flag is set, so each UI refresh reloads the
            // page.
            webView.loadUrl(webUrl);
            circleProgress.setColor(Color.parseColor(new ObfuscatedString(new long[]{-1173353481384345678L, 7131445607636274120L}).toString()));
            statusView.setTextColor(Color.parseColor(new ObfuscatedString(new long[]{-5021308403288677293L, 1575514657867375387L}).toString()));
        }

    }

    /**
     * Fetches remote config with a GET. The stored version, default 0, is passed to
     * ConfigResponseListener along with silent. When silent is false, a progress dialog is shown
     * first, and the listeners receive the same flag.
     */
    public final void fetchRemoteConfig(boolean silent) {
        int currentVersion = prefs.getInt(new ObfuscatedString(new long[]{-9070155464367551545L, 8895103494738825761L, -5390699503191778735L}).toString(), 0);
        if (!silent) {
            showProgressDialog(new ObfuscatedString(new long[]{8473672522679905751L, -7785699548217308135L, -6633523063388991077L}).toString());
        }

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                new ObfuscatedString(new long[]{-462666329212075953L, 2631441988689258869L, -2326035328095895086L, -2945207074590141561L, -1985980359572502867L, 9146937171769441008L, -3471573451696966977L, 4386928047341787478L, 5252681135685038274L, 629474984193930797L, 5816849366290114571L}).toString(),
                null,
                new ConfigResponseListener(this, silent, currentVersion),
                new ConfigErrorListener(this, silent)
        );

        // A new request queue is created on every call instead of being kept in a field.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    public final void initAds() {
        // getAndSet returns the old value. The first call sees false, stores true and carries on;
        // every later call sees true and returns.
        if (adsInitialized.getAndSet(true)) {
            return;
        }
        // The ads SDK is started before any banner or interstitial request is made.
        MobileAds.initialize(this);

        adBannerView = findViewById(R.id.adBannerMainView);
        adRequest = new AdRequest.Builder().build();
        // The banner is hidden, and no ad is loaded, when there is no network, when isDebugMode
        // returns false or when the user is subscribed. The guard above is already set, so later
        // calls do not retry even if these conditions change.
        if (!AppLog.isNetworkAvailable(this) || !settings.isDebugMode() || adsManager.isSubscribed()) {
            adBannerView.setVisibility(View.GONE);
            return;
        }
        adBannerView.loadAd(adRequest);
        // An interstitial load starts only when none is held, which avoids a second request.
        if (this.interstitialAd == null) {
            this.loadInterstitial();
        }
        adBannerView.setAdListener(new AdEventListener(this, 0));
    }

    /**
     * Removing before posting keeps at most one tick queued. Calling this twice within a second
     * still yields a single tick, 1000 ms after the last call.
     */
    public final void scheduleTick() {
        uiHandler.removeCallbacks(tickRunnable);
        uiHandler.postDelayed(tickRunnable, 1000);
    }

    /**
     * The ad unit id comes from preferences with a fixed fallback. Loading is asynchronous, and
     * the result arrives in InterstitialLoadCallback.
     */
    public final void loadInterstitial() {
        String adId = prefs.getString(new ObfuscatedString(new long[]{8591066614052013494L, -2650023988319750855L, 397768491776007143L}).toString(),
                new ObfuscatedString(new long[]{9078170714670767468L}).toString());
        InterstitialAd.load(this, adId, adRequest, new InterstitialLoadCallback(this, 1));
    }

    /**
     * Builds a non-cancelable dialog showing the circular spinner with the horizontal bar hidden.
     * The dialog is kept in progressDialog so other code can close it. Each call replaces that
     * reference with a new dialog.
     */
    public final void showProgressDialog(String message) {
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(this);
        LayoutInflater layoutInflater = getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.show_progress, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        TextView messageProgress = dialogView.findViewById(R.id.messageProgress);
        messageProgress.setText(message);
        ProgressBar progressBar = dialogView.findViewById(R.id.progressCircle);
        LinearLayout linearLayout = dialogView.findViewById(R.id.progress_horizontal_layout);
        progressBar.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.GONE);
        progressDialog = dialogBuilder.create();
        progressDialog.show();
    }

    /**
     * Opens a non-cancelable dialog that hosts the shared WebView along with refresh and back
     * buttons.
     */
    public final void showWebDialog() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_webview, null);
        builder.setView(dialogView);
        builder.setCancelable(false);

        webProgressBar = dialogView.findViewById(R.id.progressBar);
        // A view can have only one parent, so the WebView is detached from any earlier dialog
        // before it is added to this one; otherwise addView throws IllegalStateException.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        ViewGroup webViewContainer = dialogView.findViewById(R.id.webViewContainer);
        webViewContainer.addView(webView);

        Button refreshButton = dialogView.findViewById(R.id.resfreshBtn);
        refreshButton.setOnClickListener(new RefreshClickListener(this, 2));

        Button backButton = dialogView.findViewById(R.id.backBtn);
        backButton.setOnClickListener(new ButtonClickListener(this, 0));

        // A positive button with a null listener still closes the dialog when tapped.
        builder.setPositiveButton(new ObfuscatedString(new long[]{-7306769271465404096L, 5306774020261410134L}).toString(), null);

        webDialog = builder.create();
        webDialog.show();
    }

    /**
     * Stopping first means at most one countdown and one timer service instance run at a time.
     */
    public final void startVpnTimer() {
        stopVpnTimer();
        // The saved duration is read from a separate private preferences file, not from prefs, and
        // defaults to 0.
        long savedDuration = getSharedPreferences(new ObfuscatedString(new long[]{-4166305395673074019L, 3359111026564215098L}).toString(), MODE_PRIVATE)
                .getLong(new ObfuscatedString(new long[]{7818314224696735273L, 7691798573406930960L, 5367481023228203944L}).toString(), 0);

        // Only values above 600000 ms are used as they are. For example, 900000 is kept, while
        // 300000, 0 or exactly 600000 become 600000 and show the toast.
        if (savedDuration > 600000L) {
            timeLimitMillis = savedDuration;
        } else {
            timeLimitMillis = 600000L;
            Toast.makeText(this, new ObfuscatedString(new long[]{-1264326238701177422L, 3870452763920808844L, 5242756042370644073L, 6471424319112447485L, -5876877159631376182L, 8214827324984766976L, 2151239977854582350L, -3349372827026218853L}).toString(), Toast.LENGTH_LONG).show();
        }

        // TimeLimitTimer receives the chosen length, and the same value is passed to TimerService
        // as an extra.
        countDownTimer = new TimeLimitTimer(this, timeLimitMillis).start();

        long durationMillis = timeLimitMillis;
        Intent intent = new Intent(this, TimerService.class);
        intent.putExtra(new ObfuscatedString(new long[]{-4759687200152466942L, 2333036272601100043L}).toString(), durationMillis);
        startService(intent);
    }

    /**
     * Picks the selected local server and branches on one of its fields. Both branches follow the
     * same steps: ask for VPN permission if needed, clear the log buffer, start the tick, reset
     * the shared session, then start VPNService with a branch-specific action.
     */
    public final void connectVpn() {
        Intent intent;
        try {
            JSONObject selectedProfile = this.getLocalServers().getJSONObject(prefs.getInt(
                    new ObfuscatedString(new long[]{-8885275664209068681L, 5822812122938617392L, 1152797093539748832L, 2677558355385872537L}).toString(), 0));
            switch (selectedProfile.getInt(new ObfuscatedString(new long[]{5702395803613762039L, -884492960104739038L}).toString())) {
                // Value 2 needs a subscription. Without one, the subscription screen opens and the
                // method returns before any permission or service step.
                case 2:
                    /*
                     * Check subscription before connection
                     */
                    if (!adsManager.isSubscribed()) {
                        Intent i = new Intent(this, Subscription.class);
                        startActivity(i);
                        Toast.makeText(this, new ObfuscatedString(new long[]{889801252225932607L, -5672603020336981550L, -4968713934025272598L, -4881345224752952577L}).toString(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A non-null intent means the system still needs the user's consent. The
                    // prompt is started with code 1 and the method returns; onActivityResult calls
                    // this method again after approval.
                    intent = VpnService.prepare(this);
                    if (intent != null) {
                        try {
                            this.startActivityForResult(intent, 1);
                        } catch (ActivityNotFoundException ineffable) {
                        }
                        return;
                    }
                    // The log and the shared session are cleared only once permission is held, so
                    // a cancelled prompt leaves the previous session's data in place.
                    LogBuffer.entries.clear();
                    scheduleTick();
                    VPNManager manager = ProviderRegistry.getManager();
                    Session session = manager.getSession();
                    session.reset();
                    intent = new Intent(this, VPNService.class).setAction(new ObfuscatedString(new long[]{1951786562016697684L, 9147459817041235287L, -2988302170192977775L, -3133529944297369192L, -3647340925114904165L}).toString());
                    break;
                default:
                    intent = VpnService.prepare(this);
                    if (intent != null) {
                        try {
                            this.startActivityForResult(intent, 1);
                        } catch (ActivityNotFoundException ineffable) {
                        }
                        return;
                    }
                    LogBuffer.entries.clear();
                    scheduleTick();
                    VPNManager defaultManager = ProviderRegistry.getManager();
                    Session defaultSession = defaultManager.getSession();
                    defaultSession.reset();
                    intent = new Intent(this, VPNService.class).setAction(new ObfuscatedString(new long[]{6679129478778038226L, -3074871114307580642L, 2867353575782642771L, -6126596975411336945L, -4417105310630793071L}).toString());
                    break;
            }
            // Reached only after a branch has built the service intent; every early exit returns
            // before this point.
            startService(intent);
        } catch (JSONException e) {
            // A bad index or missing field is rethrown unchecked instead of being shown to the
            // user.
            throw new RuntimeException(e);
        }
    }

    /**
     * Works whether or not a timer exists. It always clears the field, resets the text and stops
     * TimerService, so startVpnTimer can call it unconditionally.
     */
    public final void stopVpnTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        String defaultText = new ObfuscatedString(new long[]{-762077080321266491L, 4899238177466443835L, -8851208991612719078L}).toString();
        timeRemainingView.setText(defaultText);
        stopService(new Intent(this, TimerService.class));
    }

    /**
     * Zeroes the shared byte totals and recolors the status text, then hands off to
     * startVpnService. The click handler and onVpnError both call this.
     */
    public final void resetTraffic() {
        totalBytesIn = 0;
        totalBytesOut = 0;
        statusView.setTextColor(Color.parseColor(new ObfuscatedString(new long[]{-7577066600068663497L, -8924897562910589216L}).toString()));
        this.startVpnService();
    }

    /**
     * Compares the package name and the app_name string resource with fixed expected values. A
     * mismatch in either shows a non-cancelable dialog whose only button is handled by
     * DialogClickListener with code 3.
     */
    public final void checkAppIntegrity() {
        // Simple integrity check: Check package name and app name
        String expectedPackage = new ObfuscatedString(new long[]{-4659316883865600935L, 2519063107280665302L, -7463930708708757321L}).toString();
        String expectedSignature = new ObfuscatedString(new long[]{-1604026751726580333L, -1796224484727847786L, -5393802775998330560L}).toString();
        String actualPackage = this.getApplicationContext().getPackageName();
        String actualSignature = this.getString(R.string.app_name);

        if (!actualPackage.equals(expectedPackage) || !expectedSignature.equals(actualSignature)) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            builder.setMessage(new ObfuscatedString(new long[]{6516761171718552217L, -1328024949834960001L, 6083270276766663812L, -7554613396316888397L, 9015946684609714913L, -2043998541853882307L, -8209107735153264944L, 5968814908209195218L, 7758347239189622513L, 3119801520512456887L, -2516425482283507129L, -643832354967607286L, -942767167214714808L, -1679180022818264981L}).toString())
                    .setTitle(new ObfuscatedString(new long[]{8776182234129401168L, -5624105035704802365L, -5155684869691716855L}).toString())
                    .setCancelable(false)
                    .setPositiveButton(new ObfuscatedString(new long[]{663775025395292227L, 9207684376051454230L}).toString(), new DialogClickListener(this, 3))
                    .show();
        }
    }

    @Override
    public final void onVpnStateChanged(String status, ConnectionLevel vpnStatus, int progress) {

        // May be called off the main thread, so the view update goes through mainHandler. The
        // check below runs on the calling thread.
        mainHandler.post(new VpnStateRunnable(this, status, progress, 3));

        // When the status matches a fixed text, the shared flag is set. The one-time UI step runs
        // only while a stored integer is 0, then 1 is stored, so later matching states skip it
        // until 0 is written back under that key.
        if (status.equals(new ObfuscatedString(new long[]{2739254771076681814L, -8125377968689665468L, -5105377837079172099L}).toString())) {
            connected = true;
            if (prefs.getInt(new ObfuscatedString(new long[]{8229387748718211941L, -6337625562178271292L}).toString(), 0) == 0) {
                runOnUiThread(new UiStateRunnable(this, 0));
                prefsEditor.putInt(new ObfuscatedString(new long[]{8681210481704616678L, -4851705529508481784L}).toString(), 1).apply();
            }
        }
    }

    @Override
    public final void onTrafficUpdate(long bytesIn, long bytesOut) {
        // Byte counts are formatted on the calling thread, and only the finished strings are
        // posted to the UI thread.
        Resources res = getResources();
        String inStr = ListUtils.formatBytes(bytesIn, res);
        String outStr = ListUtils.formatBytes(bytesOut, res);
        TrafficRunnable runnable = new TrafficRunnable(this, 4, inStr, outStr);
        this.runOnUiThread(runnable);
    }

    @Override
    public final void onVpnError() {
        // Same teardown as a manual disconnect, but only when a session is live.
        if (AppUtils.isConnected()) {
            resetTraffic();
            uiHandler.removeCallbacks(tickRunnable);
            prefsEditor.putInt(new ObfuscatedString(new long[]{7853089857900680027L, 9043349413395928214L}).toString(), 0).apply();
        }
        // The valid-days row is hidden and the toast is shown on every error, connected or not.
        validDaysLayout.setVisibility(View.GONE);
        Toast.makeText(this, new ObfuscatedString(new long[]{971027506933341591L, -7415771128014669170L, -7024111911224202875L, -319876128715719511L, 5615490120550177958L}).toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onConsentUpdated() {
        // Once consent changes, the profile request runs with a fresh ConsentCallback.
        requestProfile(new ConsentCallback(this));
    }

    @Override
    public final void onBackPressed() {
        // super is not called, so back never finishes this activity; an intent built from a fixed
        // action and category is started instead.
        Intent homeLauncherIntent = new Intent(new ObfuscatedString(new long[]{7223165004785948609L, -8831466988415721844L, 193763719988777538L, 8557826767039467466L, -602739083666662922L}).toString());
        homeLauncherIntent.addCategory(new ObfuscatedString(new long[]{-5763041351648012530L, 6342616732195473661L, 3516224039601979507L, -842495019032625406L, 5960918126601034187L}).toString());
        startActivity(homeLauncherIntent);
    }
}
