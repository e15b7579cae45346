package ihave.pro.net.service;

import android.content.Intent;
import android.net.VpnService;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.panda912.muddy.ObfuscatedString;

import ihave.pro.net.R;
import ihave.pro.net.activities.AppUtils;
import ihave.pro.net.activities.ConfigParser;
import ihave.pro.net.activities.ConnectionObserver;
import ihave.pro.net.activities.ProfileNameUtils;
import ihave.pro.net.activities.TextUtil;
import ihave.pro.net.activities.VpnProfile;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import net.openvpn.openvpn.ClientAPI_Config;
import net.openvpn.openvpn.ClientAPI_EvalConfig;
import net.openvpn.openvpn.ClientAPI_Event;
import net.openvpn.openvpn.ClientAPI_OpenVPNClient;
import net.openvpn.openvpn.ClientAPI_Status;
import net.openvpn.openvpn.PrefUtil;

/**
 * Imports the OpenVPN profiles the screens write into the files dir, evaluating each through the
 * core, and connects one when a screen asks. Status goes to the hub and to the attached screens.
 */
public final class OpenVPNService extends VpnService {
    // Static so that a bound screen reads the session's counters through the class.
    public static ClientAPI_OpenVPNClient clientApi = new ClientAPI_OpenVPNClient();
    public final IBinder binder = new ServiceBinder();
    public final ArrayList<VpnProfile> profiles = new ArrayList<>();
    // The session thread reports while screens attach on the main thread.
    public final CopyOnWriteArrayList<ConnectionObserver> observers = new CopyOnWriteArrayList<>();
    public PrefUtil prefs;
    public boolean connected;
    // The config of the last connect request, which the restart action connects again.
    public ClientAPI_Config session;
    public Thread sessionThread;

    public final class ServiceBinder extends Binder {
        public OpenVPNService getService() {
            return OpenVPNService.this;
        }
    }

    /**
     * The app's client, told the session's events by the core. Its CONNECTED event means the
     * session is up: the screens read that from this service, and the hub shows it as it does for
     * the other tunnels.
     */
    public final class SessionClient extends ClientAPI_OpenVPNClient {
        @Override
        public void event(ClientAPI_Event event) {
            if ("CONNECTED".equals(event.getName())) {
                connected = true;
                AppUtils.setStatus(new ObfuscatedString(new long[]{-412214092051819613L, -8462322181331951802L, 738690130438779647L}).toString(), getString(R.string.state_connected));
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = new PrefUtil(PreferenceManager.getDefaultSharedPreferences(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The system binds with the VpnService action to manage the VPN; every other bind is a
        // screen's.
        return SERVICE_INTERFACE.equals(intent.getAction()) ? super.onBind(intent) : binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        // Each screen sends the import with its own action literal.
        if (new ObfuscatedString(new long[]{-8594209042390585391L, -6624545387797517620L, 7850728994593500207L, -1451369976918650736L, 883411774155103418L}).toString().equals(action)
                || new ObfuscatedString(new long[]{3675488189862440912L, -4191753899272568363L, -8872929377561720560L, -8421310217591563506L, -8598474180907556015L}).toString().equals(action)) {
            importProfiles();
        } else if (new ObfuscatedString(new long[]{-5232594864862260390L, 5777355843695141890L, 3527080348758714152L, 7167030135940163444L, 7066047511869183797L}).toString().equals(action)) {
            connect(intent);
        } else if (new ObfuscatedString(new long[]{5148387635931417334L, 8244832468249872574L, -4753740274006461213L, 859118424923997699L, 7504944412869929874L, 341474341517401118L}).toString().equals(action)) {
            // A restart with no earlier connect request has nothing to connect.
            if (session != null) {
                start(session);
            }
        }
        return START_NOT_STICKY;
    }

    public final void attach(ConnectionObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /**
     * Every file in the files dir with the profile suffix becomes a VpnProfile named from its file
     * name. The list is rebuilt each time, so a removed file drops its profile. A profile that fails
     * evaluation stays listed without servers; connecting to it reports the core's message.
     */
    public final void importProfiles() {
        profiles.clear();
        File[] files = getFilesDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (ProfileNameUtils.hasProfileSuffix(file.getName())) {
                try {
                    ClientAPI_Config config = new ClientAPI_Config();
                    config.setContent(readProfile(file));
                    // A client of its own evaluates, so that a running session's client is left
                    // alone. No location mode is given: every profile here is an imported file.
                    ClientAPI_EvalConfig eval = new ClientAPI_OpenVPNClient().eval_config(config);
                    profiles.add(new VpnProfile(this, null, file.getName(), true, eval));
                } catch (IOException e) {
                    AppUtils.log(file.getName() + ": " + e.getMessage());
                }
            }
        }
    }

    /**
     * Connects the imported profile the request names by its display name. The server, port and
     * protocol extras override the profile's first remote; an extra that is absent or null
     * overrides nothing.
     */
    public final void connect(Intent intent) {
        String prefix = new ObfuscatedString(new long[]{-6592566043823315467L, 3023654124814243916L, 610088545595563351L, -3689576665338515540L}).toString();
        String name = extra(intent, prefix, new long[]{7346572567269136200L, 8912331784687148555L});
        VpnProfile profile = null;
        for (VpnProfile candidate : profiles) {
            if (candidate.displayName.equals(name)) {
                profile = candidate;
            }
        }
        if (profile == null) {
            report(getString(R.string.openvpn_profile_missing));
            return;
        }
        ClientAPI_Config config = new ClientAPI_Config();
        try {
            config.setContent(readProfile(new File(getFilesDir(), profile.profileId)));
        } catch (IOException e) {
            report(e.getMessage());
            return;
        }
        config.setServerOverride(extra(intent, prefix, new long[]{-3382978918098743266L, -3743320131436700128L}));
        config.setPortOverride(extra(intent, prefix, new long[]{-5803153654009873796L, -6619926426811068671L}));
        config.setProtoOverride(extra(intent, prefix, new long[]{-7459600720243002375L, 4184629001815373162L, 2661793939065176467L}));
        start(config);
    }

    public final void start(ClientAPI_Config config) {
        // A running session is stopped, and its thread has ended, before the next one connects, so
        // that its end cannot mark the next session disconnected.
        Thread running = sessionThread;
        if (running != null) {
            clientApi.stop();
            try {
                running.join();
            } catch (InterruptedException e) {
                // The old session may still end after a new one came up, so nothing connects.
                return;
            }
        }
        session = config;
        // Each session has a client of its own, since a stopped client connects no more.
        clientApi = new SessionClient();
        ClientAPI_EvalConfig eval = clientApi.eval_config(config);
        if (eval.getError()) {
            report(eval.getMessage());
            return;
        }
        AppUtils.setStatus(new ObfuscatedString(new long[]{1295410082187170059L, -3402307956465613752L, 8917842444227682666L}).toString(), getString(R.string.state_connecting));
        sessionThread = new Thread(() -> {
            // connect() blocks for the whole session, and returns when it ends or fails.
            ClientAPI_Status status = clientApi.connect();
            connected = false;
            report(status.getError() ? status.getMessage() : getString(R.string.state_disconnected));
        });
        sessionThread.start();
    }

    /**
     * A request has ended, or failed before a session: the hub shows why, as it does for a stopped
     * VPNService, and every attached screen is told.
     */
    public final void report(String message) {
        AppUtils.setStatus(message, message);
        for (ConnectionObserver observer : observers) {
            observer.onUpdate();
        }
    }

    public final String extra(Intent intent, String prefix, long[] suffix) {
        String value = intent.getStringExtra(TextUtil.newBuilder(prefix).append(new ObfuscatedString(suffix).toString()).toString());
        return value == null ? "" : value;
    }

    public final String readProfile(File file) throws IOException {
        ConfigParser parser = new ConfigParser();
        try (FileReader reader = new FileReader(file)) {
            parser.load(reader);
        }
        return TextUtils.join("\n", parser.lines);
    }
}
