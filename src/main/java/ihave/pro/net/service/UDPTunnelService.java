/*
 * Runs a VpnService that turns a start intent into a running tunnel in three steps: onStartCommand
 * reads settings and starts a ConnectTask thread, setupVpn builds and establishes the interface,
 * and startTunnel starts the relay and session on top of it. setupVpn fills routeTable with
 * include and exclude entries, adds DNS servers and app filters, and stores the descriptor from
 * establish() in tunFd. It then clears establishing and calls startTunnel, which claims that flag,
 * optionally starts a DnsRelay on a probed local port, and starts an SshSession over the stored
 * descriptor. onCreate must run first, since it creates settings, tunFd, establishing and
 * routeTable.
 */
package ihave.pro.net.service;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;

import com.panda912.muddy.ObfuscatedString;

import ihave.pro.net.R;
import ihave.pro.net.activities.AppSettings;
import ihave.pro.net.activities.AppUtils;
import ihave.pro.net.activities.DnsRelay;
import ihave.pro.net.activities.IpAddress;
import ihave.pro.net.activities.LocalBinder;
import ihave.pro.net.activities.FileUtils;
import ihave.pro.net.activities.ConnectTask;
import ihave.pro.net.activities.Route;
import ihave.pro.net.activities.RouteTable;
import ihave.pro.net.activities.ServiceCallback;
import ihave.pro.net.activities.ServiceTask;
import ihave.pro.net.activities.SshSession;
import ihave.pro.net.activities.TunnelConfig;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class UDPTunnelService extends VpnService {
    /**
     * Static, so it is shared by every instance in the process; startTunnel sets it once the
     * session is started, and stopTunnel logs its message only while it is true.
     */
    public static boolean tunnelActive;
    public AppSettings settings;
    public Thread connectThread;
    public DnsRelay dnsForwarder;
    public RouteTable routeTable;
    public SshSession tunnel;
    public TunnelConfig vpnConfig;
    /**
     * Holds the ParcelFileDescriptor returned by establish(); startTunnel reads it and refuses to
     * start while it is null.
     */
    public AtomicReference tunFd;
    /**
     * Acts as a one-shot claim: setupVpn sets it false just before calling startTunnel, and
     * startTunnel's compareAndSet(false, true) lets only one caller through until it is cleared
     * again.
     */
    public AtomicBoolean establishing;
    public final LocalBinder binder = new LocalBinder();
    /**
     * The same value goes to the builder's setMtu and to the SshSession, so the interface and the
     * session agree on packet size.
     */
    public final int mtu;

    static {
        new ObfuscatedString(new long[]{-6006194024186505862L, 5911844086095904677L, -7452761217044050327L, -7080201407048971132L, 3681986110168929803L, -3326097956515702013L, 7939954709489090877L}).toString();
        new ObfuscatedString(new long[]{-2016277768630870289L, 4164376755924747588L, 5396442235059252207L, 663723529334726074L, 5765023925440225891L, -1851738392831861369L, -5315589024761327821L}).toString();
        new ObfuscatedString(new long[]{6432385244746614390L, -3893431424734311610L, -2363000156960512375L}).toString();
        tunnelActive = false;
    }

    public UDPTunnelService() {
        mtu = 1500;
    }

    /**
     * Trims the message and replaces every occurrence of a value resolved from settings with a
     * constant replacement before passing it to AppUtils.log, so that value never appears in the
     * log output.
     */
    public final void log(String str) {
        String resolveKey = this.settings.resolveKey(new String(new ObfuscatedString(new long[]{-2567739696332881919L, 6789595403249616214L, 1133637583170207032L}).toString()));
        AppUtils.log(str.trim().replace(resolveKey, new String(new ObfuscatedString(new long[]{-5074491164492612266L, 5359954982897122440L}).toString())));
    }

    /**
     * Stop work runs on a new thread so the caller is not blocked. The VPNService intent is sent
     * only when AppUtils reports that service as running.
     */
    public final void stopTunnel() {
        if (tunnelActive) {
            log(new String(new ObfuscatedString(new long[]{8561002915656885948L, -8460079948934879539L, -9129761014819078620L, -4290104600306872390L, 8229000718041760951L, -4084886566809718390L, -995192102868793198L, -5610717090828742642L, -7279937437730614786L}).toString()));
        }
        new Thread(new ServiceTask(this, 16)).start();
        if (AppUtils.isVpnServiceRunning()) {
            Intent intent = new Intent(this, VPNService.class);
            intent.setAction(new String(new ObfuscatedString(new long[]{-345696157315724254L, 5978433477255510085L, -8301590089054758876L, -5695444111548836763L, -4576568371765838443L}).toString()));
            startService(intent);
        }
    }

    /**
     * Returns false after calling stopTunnel when another start has already claimed the
     * establishing flag or when no descriptor has been stored. Otherwise it starts the optional
     * DNS relay, then the session, marks the tunnel active and returns true.
     */
    public final boolean startTunnel(String sessionTag, String[] dnsServers, boolean useCustomDns, String label, boolean labelMismatch) {
        String relayAddress;
        if (!this.establishing.compareAndSet(false, true)) {
            stopTunnel();
            return false;
        }
        ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) this.tunFd.get();
        if (parcelFileDescriptor == null) {
            stopTunnel();
            return false;
        }
        if (useCustomDns) {
            // Take the first port in the range that refuses a connection; 0 if none does
            int port = 8091;
            while (true) {
                // The bound of 8101 makes ports 8091 through 8100 the ten candidates.
                if (port >= 8101) {
                    port = 0;
                    break;
                }
                // The try-with-resources closes each probe socket. A timeout is treated like an
                // accepted connection and moves on to the next port, so ten slow probes can take
                // about ten seconds. For example, if 8091 accepts and 8092 refuses, port ends as
                // 8092.
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(new String(new ObfuscatedString(new long[]{-8491504181279736775L, -5703334624838700096L, -6808737537836329569L}).toString()), port), 1000);
                } catch (SocketTimeoutException e) {
                } catch (IOException e) {
                    break;
                }
                port++;
            }
            // The address built from the tunnel's local address and the chosen port is passed to
            // the SshSession. When no candidate port refused, the relay is set up with port 0.
            relayAddress = String.format(new String(new ObfuscatedString(new long[]{-2557738740494760784L, -463147504112358052L}).toString()), this.vpnConfig.localAddress, Integer.valueOf(port));
            DnsRelay dnsRelay = new DnsRelay(this, dnsServers, this.vpnConfig.localAddress, port);
            this.dnsForwarder = dnsRelay;
            // The callback is attached before start() so it is already in place from the moment
            // the relay runs.
            dnsRelay.shutdownCallback = new ServiceCallback(this, 0);
            dnsRelay.start();
        } else {
            relayAddress = null;
        }
        // relayAddress is null when useCustomDns is false, so the session gets a relay address
        // only when a DnsRelay was started above.
        SshSession sshSession = new SshSession(this, parcelFileDescriptor, this.mtu, this.vpnConfig.peerAddress, new String(new ObfuscatedString(new long[]{-1302545836328002483L, 7182439596059708358L, -8003943189791434734L}).toString()), sessionTag, label, relayAddress, labelMismatch);
        this.tunnel = sshSession;
        // The callback is set before start() for the same reason as the relay's callback.
        sshSession.callback = new ServiceCallback(this, 1);
        sshSession.start();
        tunnelActive = true;
        log(new String(new ObfuscatedString(new long[]{7928317890640609443L, 5153224669909203538L, -1965015439429350436L, -1415474786489114768L, 648037033819488238L, 6469773276558103039L, -5052800510406327717L, -8237405304552157136L}).toString()));
        return true;
    }

    /**
     * Any IllegalArgumentException, SecurityException or IllegalStateException raised while
     * building is rethrown wrapped in an Exception with a single fixed message. A null descriptor
     * from establish() instead stops the tunnel and returns normally.
     */
    public final void setupVpn(boolean useCustomDns, String[] dnsServers, String serverAddress, boolean filterApps, boolean bypassApps, String[] packages, boolean excludeExtraRanges) throws Exception {
        // The session tag is a constant prefix followed by the SOCKS port from settings.
        String sessionTag = new String(new ObfuscatedString(new long[]{6777807315492433018L, -8114805713246518866L, -4713107777636309915L}).toString()) + this.settings.getSocksPort();
        String storedLabel = this.settings.isUdpResolverOn() ? this.settings.getUdpResolver() : null;
        // True exactly when useCustomDns equals (storedLabel == null). storedLabel is non-null
        // only when isUdpResolverOn() is set.
        boolean labelMismatch = useCustomDns && storedLabel == null || !useCustomDns && storedLabel != null;
        // Each log builder starts with a header, and every route appends an entry and a separator.
        // The deleteCharAt calls below remove the separator after the last entry.
        StringBuilder includedLog = new StringBuilder(new String(new ObfuscatedString(new long[]{4399697201329309432L, -8019394806203142448L}).toString()));
        StringBuilder excludedLog = new StringBuilder(new String(new ObfuscatedString(new long[]{6056082554258466714L, -4448318970113006197L, 676668462729173712L, -1051612663967018525L}).toString()));
        // A fresh config is created for each attempt, so its local address, prefix and network
        // always come from the same source.
        this.vpnConfig = FileUtils.createTunnelConfig();
        // A failed attempt leaves its routes behind, so each attempt begins from an empty table.
        this.routeTable.entries.clear();
        if (serverAddress != null) {
            // The server host goes in as a single-address exclusion, which cuts it out of the
            // default include added below.
            this.routeTable.add(new IpAddress(serverAddress, 32, 3), false);
        }
        // The current default locale is saved here. The finally block restores it whether building
        // succeeds, returns early or throws, so the locale change inside the try cannot outlive
        // this call.
        Locale locale = Locale.getDefault();
        new ObfuscatedString(new long[]{-8841286279650662641L, 7285491309908496769L, 5420751997014026060L}).toString();
        try {
            Locale.setDefault(new Locale(new String(new ObfuscatedString(new long[]{2365396996622973447L, -5461807952097601472L}).toString())));
            VpnService.Builder vpnBuilder = new VpnService.Builder().addAddress(this.vpnConfig.localAddress, this.vpnConfig.prefixLength);
            // A prefix-0 include covers the whole address space; the exclusions added before and
            // after it are taken out of it when the routes are merged.
            this.routeTable.add(new IpAddress(new String(new ObfuscatedString(new long[]{-1731196832674501895L, 496669174356027454L}).toString()), 0, 3), true);
            this.routeTable.add(new IpAddress(new String(new ObfuscatedString(new long[]{4783452878326320982L, 1326805469124383373L}).toString()), 8, 3), false);
            // The tunnel's own network, at the config's prefix length, is excluded so it is not
            // routed through the tunnel itself.
            this.routeTable.add(new IpAddress(this.vpnConfig.networkAddress, this.vpnConfig.prefixLength, 3), false);
            if (excludeExtraRanges) {
                this.routeTable.add(new IpAddress(new String(new ObfuscatedString(new long[]{-7924671424128239402L, 4407544145831092904L, -1724524051492126885L}).toString()), 23, 3), false);
                this.routeTable.add(new IpAddress(new String(new ObfuscatedString(new long[]{1378828657698143830L, -2443450381858202730L, 5659332391995341625L}).toString()), 24, 3), false);
                this.routeTable.add(new IpAddress(new String(new ObfuscatedString(new long[]{7113849358539253727L, 3623220918996769710L, -8149430132412330659L}).toString()), 24, 3), false);
            }
            // When addDnsServer throws, the /32 entry is never added, so an invalid server is
            // logged and leaves no route behind. Valid servers are included in the tunnel when
            // useCustomDns is true and excluded otherwise.
            for (String dnsServer : dnsServers) {
                try {
                    vpnBuilder.addDnsServer(dnsServer);
                    this.routeTable.add(new IpAddress(dnsServer, 32, 3), useCustomDns);
                } catch (IllegalArgumentException e) {
                    log(String.format(new String(new ObfuscatedString(new long[]{4346496662804751141L, -9116546204449464240L, 6665438128865809367L, 127510300298694152L}).toString()), dnsServer, e.getLocalizedMessage()));
                }
            }
            vpnBuilder.setMtu(this.mtu);
            // These per-flag lists are used only for logging; the routes actually given to the
            // builder come from getRoutesToAdd below.
            Vector<Route> includedRoutes = this.routeTable.getRoutes(true);
            for (int i = 0; i < includedRoutes.size(); i++) {
                Route route = includedRoutes.elementAt(i);
                includedLog.append(String.format(new String(new ObfuscatedString(new long[]{-7647980410960319935L, -3291193489045718760L}).toString()), route.getAddress(), Integer.valueOf(route.prefixLength)));
                includedLog.append(new String(new ObfuscatedString(new long[]{-983334134729158916L, -284447634445725753L}).toString()));
            }
            includedLog.deleteCharAt(includedLog.lastIndexOf(new String(new ObfuscatedString(new long[]{3136718652723408333L, 6501638257445897484L}).toString())));
            Vector<Route> excludedRoutes = this.routeTable.getRoutes(false);
            for (int i = 0; i < excludedRoutes.size(); i++) {
                Route route = excludedRoutes.elementAt(i);
                excludedLog.append(String.format(new String(new ObfuscatedString(new long[]{6693971996426887049L, 2171888832314868710L}).toString()), route.getAddress(), Integer.valueOf(route.prefixLength)));
                excludedLog.append(new String(new ObfuscatedString(new long[]{933443826353498091L, 5261019099266580633L}).toString()));
            }
            excludedLog.deleteCharAt(excludedLog.lastIndexOf(new String(new ObfuscatedString(new long[]{-5578774994921953990L, -6398104823523075499L}).toString())));
            log(includedLog.toString());
            // The excluded list is logged only when the server address resolved, and that address
            // is replaced in the text before logging.
            if (serverAddress != null) {
                log(excludedLog.toString().replace(serverAddress, new String(new ObfuscatedString(new long[]{-4895543083410461432L, -2514034124050104520L}).toString())));
            }
            // Any route from the merged list that lies inside this prefix-3 network is logged and
            // never handed to the builder.
            Route skippedRange = new Route(new IpAddress(new String(new ObfuscatedString(new long[]{-1019651365825546967L, 3957372731177139425L, 173948635049975537L}).toString()), 3, 3), true);
            Vector<Route> mergedRoutes = this.routeTable.getRoutesToAdd();
            for (int i = 0; i < mergedRoutes.size(); i++) {
                Route route = mergedRoutes.elementAt(i);
                // An invalid route is logged and skipped, and the loop goes on to add the
                // remaining routes.
                try {
                    if (skippedRange.containsNet(route)) {
                        log(new String(new ObfuscatedString(new long[]{-5717873104966061108L, -2268242103202923671L, 3578905549883211431L, 6032985064472518718L, -2689617281527371821L}).toString()) + route);
                    } else {
                        vpnBuilder.addRoute(route.getAddress(), route.prefixLength);
                    }
                } catch (IllegalArgumentException e) {
                    log(new String(new ObfuscatedString(new long[]{-2712810475972923611L, -842573779153740644L, -4494861693554368323L}).toString()) + route + new String(new ObfuscatedString(new long[]{4541607869426515690L, -5021938434035787416L}).toString()) + e.getLocalizedMessage());
                }
            }
            // bypassApps is fixed for the whole loop, so every package goes into the same list,
            // disallowed or allowed. A package that is not installed is logged and skipped.
            if (filterApps) {
                for (String packageName : packages) {
                    try {
                        if (bypassApps) {
                            vpnBuilder.addDisallowedApplication(packageName);
                            log(String.format(new String(new ObfuscatedString(new long[]{4382291268338779046L, 4353136577422839917L, 6738945384279429753L, 5180957557391883467L, -8683425318018292775L, -4490071041628418586L, 1728760423888203931L}).toString()), packageName));
                        } else {
                            vpnBuilder.addAllowedApplication(packageName);
                            log(String.format(new String(new ObfuscatedString(new long[]{3885714928242838329L, 3778826552671144207L, 2536695131922366865L, 3972618448922036808L, 6290718688889945456L, -6558553301059852914L}).toString()), packageName));
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        log(new String(new ObfuscatedString(new long[]{7563531368693367418L, 1336001920342766007L}).toString()) + packageName + new String(new ObfuscatedString(new long[]{-3837115586758579188L, 5495046605676611776L, -8286796853767440028L, -1351046557290057705L, -7563004258315409995L, 7224118205162970888L, 6394698395230980930L, -1865314677193253417L}).toString()));
                    }
                }
            }
            // The session name is formatted from the app name and a constant. The configure intent
            // comes from AppSettings, and establish() creates the interface.
            ParcelFileDescriptor establish = vpnBuilder.setSession(String.format(new String(new ObfuscatedString(new long[]{-5428605255959802975L, -8318256497784395113L}).toString()), getString(R.string.app_name), new String(new ObfuscatedString(new long[]{-6656776654446169075L, 6714487023897486852L, -7048373290040657099L}).toString()))).setConfigureIntent(AppSettings.buildNotificationIntent(this)).establish();
            // establish() returns null when the app is not prepared as a VPN or its permission has
            // been revoked; the tunnel is stopped without an exception.
            if (establish == null) {
                stopTunnel();
                return;
            }
            // The descriptor must be stored before establishing is cleared, because startTunnel
            // reads tunFd as soon as its claim succeeds.
            this.tunFd.set(establish);
            this.establishing.set(false);
            // Route entries are also cleared after a successful start.
            if (startTunnel(sessionTag, dnsServers, useCustomDns, storedLabel, labelMismatch)) {
                this.routeTable.entries.clear();
            }
        } catch (IllegalArgumentException e) {
            // All three exception types are wrapped with the same message and the original kept as
            // the cause, so callers see one failure type.
            throw new Exception(new String(new ObfuscatedString(new long[]{6043956844013558895L, 3077839054049688959L, -6297657305303193048L}).toString()), e);
        } catch (SecurityException e) {
            throw new Exception(new String(new ObfuscatedString(new long[]{6043956844013558895L, 3077839054049688959L, -6297657305303193048L}).toString()), e);
        } catch (IllegalStateException e) {
            throw new Exception(new String(new ObfuscatedString(new long[]{6043956844013558895L, 3077839054049688959L, -6297657305303193048L}).toString()), e);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // The result depends only on the action string. An intent whose action is null, or matches
        // neither constant, does nothing.
        String action = intent.getAction();
        if (action != null) {
            if (action.equals(new String(new ObfuscatedString(new long[]{-5927786168021549952L, 1087374086736448320L, 9149626189293549608L, 8302633555657834525L, -6294633584540547896L, 8366643678099520933L, 6219992979056034138L}).toString()))) {
                // The status is set to the connected text as soon as the start action arrives,
                // before ConnectTask has run.
                AppUtils.setStatus(new String(new ObfuscatedString(new long[]{8003046688117619767L, 5926279885594918042L, 8905297023629468258L}).toString()), getString(R.string.state_connected));
                // Any earlier connect thread is interrupted first, so only one ConnectTask is
                // active at a time.
                if (this.connectThread != null) {
                    this.connectThread.interrupt();
                    this.connectThread = null;
                }
                boolean flagOn = this.settings.isCustomDnsOn();
                boolean isPremiumActive = this.settings.isPremiumActive();
                boolean isTrialUsed = this.settings.isTrialUsed();
                boolean optionEnabled = AppSettings.prefs.getBoolean(new String(new ObfuscatedString(new long[]{2677867067348367449L, -1734008105254122776L, -8055751782327217195L}).toString()), false);
                // With custom DNS on, the two servers come from settings; otherwise only the first
                // system DNS server from FileUtils is used.
                String[] dnsServers = flagOn ? new String[]{this.settings.getDnsPrimary(), this.settings.getDnsSecondary()} : new String[]{FileUtils.getDnsServers(this).get(0)};
                String serverAddress = null;
                try {
                    // The lookup runs on the calling thread, which the permitAll policy from
                    // onCreate allows. If it fails, serverAddress stays null, and setupVpn then
                    // skips the server exclusion and the excluded-route log.
                    serverAddress = InetAddress.getByName(this.settings.resolveKey(new String(new ObfuscatedString(new long[]{-2301127364897488705L, -6660677245455519201L, -8101888848988745160L}).toString()))).getHostAddress();
                } catch (UnknownHostException e) {
                }
                String[] storedList = this.settings.getAppList();
                // The thread is kept in connectThread so the next start action can interrupt it.
                this.connectThread = new Thread(new ConnectTask(this, flagOn, dnsServers, serverAddress, isPremiumActive, isTrialUsed, storedList, optionEnabled, false));
                this.connectThread.start();
            } else if (action.equals(new String(new ObfuscatedString(new long[]{5013849644323426523L, -7127018071929772061L, 2620399726597074227L, -943153082105392140L, -1587644954634144354L, 3095942442316201702L, -7471730840011806719L}).toString()))) {
                // The stop action runs the same ServiceTask code as stopTunnel, but it skips the
                // log message and the VPNService intent.
                new Thread(new ServiceTask(this, 16)).start();
            }
        }
        // If the process is killed, the system does not restart the service without a new intent.
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // The local binder is returned only for one specific action. Any other bind goes to
        // VpnService's default handling.
        if (intent.getAction() != null && intent.getAction().equals(new String(new ObfuscatedString(new long[]{666790641148883734L, 7348549905592828735L, 7623614308407176260L, -5853404237024973349L, 2305569214591614742L, -7602144761118146188L, 8749348618989274422L}).toString()))) {
            return this.binder;
        }
        return super.onBind(intent);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // permitAll lifts StrictMode checks for this thread, so the network calls made on it, such
        // as the host lookup in onStartCommand, are not rejected.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        this.settings = AppSettings.getInstance(this);
        this.tunFd = new AtomicReference();
        this.establishing = new AtomicBoolean(false);
        // The route table is created once per service instance; setupVpn clears its entries at the
        // start of each attempt and again after a successful start.
        this.routeTable = new RouteTable(28);
    }
}
