/*
 * Runs an Android VPN service that builds a tun interface from user settings and carries its
 * traffic over an SSH session. A start action in onStartCommand reads DNS, app-filter and route
 * options, resolves the server address, and hands everything to a ConnectTask on a new thread.
 * establishVpn fills routeTable with included and excluded routes, configures the builder,
 * establishes the interface and stores its descriptor in tunInterface. startTunnel then reads that
 * descriptor, starts a DnsRelay on a free local port when custom DNS is on, and starts the
 * SshSession. The connecting flag, tunInterface, routeTable and the static running flag are the
 * state these steps share.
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
import ihave.pro.net.activities.DnsRelay;
import ihave.pro.net.activities.AppUtils;
import ihave.pro.net.activities.SshSession;
import ihave.pro.net.activities.ServiceTask;
import ihave.pro.net.activities.Route;
import ihave.pro.net.activities.ConnectTask;
import ihave.pro.net.activities.TunnelConfig;
import ihave.pro.net.activities.ServiceCallback;
import ihave.pro.net.activities.LocalBinder;
import ihave.pro.net.activities.FileUtils;
import ihave.pro.net.activities.IpAddress;
import ihave.pro.net.activities.AppSettings;
import ihave.pro.net.activities.RouteTable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * VPN service that builds the tun interface from a route table and runs an SSH session over it,
 * with a DNS relay when custom DNS servers are set.
 */
public class SSHTunnelService extends VpnService {

    /**
     * Static, so it is shared by every instance. startTunnel sets it true, and stopTunnel reads it
     * only to decide whether to log.
     */
    public static boolean running;

    static {
        new ObfuscatedString(new long[]{-4780920108493583738L, 4818682966716668695L, -2516022192457316468L, 5640336153606399758L, -4746528915847515811L, 5787040014171197781L, -8214511248545175198L}).toString();
        new ObfuscatedString(new long[]{51758626400361733L, -1182294720616824008L, 6477603961458055106L, -8585429753890903916L, 139482293502769758L, 1977822828501584551L, -5468036430730023906L}).toString();
        new ObfuscatedString(new long[]{-2062636132744313541L, 5381337883724039990L, -2883221456592907623L}).toString();
        running = false;
    }

    /**
     * The same value is passed to builder.setMtu and to the SshSession, so the interface and the
     * session agree on packet size.
     */
    public final int mtu = 1500;
    public final LocalBinder binder = new LocalBinder();
    public AppSettings settings;
    /**
     * Holds the ParcelFileDescriptor from builder.establish(). establishVpn sets it before calling
     * startTunnel, which reads it back and stops the tunnel if it is still null.
     */
    public AtomicReference tunInterface;
    /**
     * Guards startTunnel with compareAndSet. establishVpn resets it to false just before its own
     * startTunnel call, so that call's compareAndSet can succeed.
     */
    public AtomicBoolean connecting;
    public SshSession sshSession;
    public DnsRelay socksThread;
    public TunnelConfig tunnelConfig;
    public Thread tunnelThread;
    public RouteTable routeTable;

    /**
     * Trims the message, then replaces every occurrence of two values resolved from settings with
     * constant strings. This keeps those values out of what AppUtils.log receives.
     */
    public final void log(String msg) {
        String firstSecret = settings.resolveKey(new ObfuscatedString(new long[]{-2288941533633036741L, 7810210550501266264L, 5901991377613844588L}).toString());
        String secondSecret = settings.resolveKey(new ObfuscatedString(new long[]{5533953263945653181L, 3311560177487567779L, -610724864420919404L}).toString());
        AppUtils.log(msg.trim()
                .replace(firstSecret, new ObfuscatedString(new long[]{-4015215182353116138L, 1068159424424289075L}).toString())
                .replace(secondSecret, new ObfuscatedString(new long[]{-3868275839052284361L, 2322511194142478892L}).toString())
        );
    }

    /**
     * Logs only while running is true, but it starts the ServiceTask thread either way. It asks
     * VPNService to stop only when AppUtils reports that service as running.
     */
    public final void stopTunnel() {
        if (running) {
            log(new ObfuscatedString(new long[]{-2338339766725429636L, -5988960089812353556L, -2026490858724350084L, -5466164794601751476L, -6183503610427862871L, -187989451373991876L, 3116669751405439712L, -2129805301962812358L, -2235236496463622677L}).toString());
        }
        new Thread(new ServiceTask(SSHTunnelService.this, 15)).start();
        // Request VPNService to stop
        if (AppUtils.isVpnServiceRunning()) {
            startService(new Intent(this, VPNService.class).setAction(new ObfuscatedString(new long[]{-1179224614796103777L, -5841657796889623816L, 2446219891144508309L, -348838708376935316L, -245051260053275472L}).toString()));
        }
    }

    /**
     * Returns false and stops everything when another start holds the connecting flag or no
     * interface descriptor is stored. Otherwise it starts the optional DNS relay and the SSH
     * session, marks running and returns true.
     */
    public final boolean startTunnel(final String socksServer, String[] hosts, final boolean customDns, final String udpgw, final boolean multi) {

        // compareAndSet flips connecting from false to true atomically. If it was already true,
        // another start is in progress, so this one tears down and gives up.
        if (!connecting.compareAndSet(false, true)) {
            stopTunnel();
            return false;
        }
        ParcelFileDescriptor afd = (ParcelFileDescriptor) tunInterface.get();

        // Check on the TunInterface Descriptor
        if (afd == null) {
            stopTunnel();
            return false;
        }

        String dnsRelay = null;

        // Only with custom DNS servers does a local relay run. Otherwise dnsRelay stays null and
        // the session gets null.
        if (customDns) {
            // Find an open port: a refused connection means the port is free
            int port = 8091;
            // Probes ports 8091 through 8100 on 127.0.0.1. For example, if 8091 accepts a
            // connection and 8092 refuses one, the loop breaks with port 8092. If all ten are
            // taken, port becomes 0.
            while (true) {
                if (port >= 8101) {
                    port = 0;
                    break;
                }
                // A successful connect means something is listening, so the socket is closed and
                // the loop moves on to the next port. A timeout is also treated as busy.
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress("127.0.0.1", port), 1000);
                } catch (SocketTimeoutException e) {
                } catch (IOException e) {
                    // Any IOException other than a timeout, such as a refused connection, is taken
                    // to mean the port is free and ends the search.
                    break;
                }
                port++;
            }
            // The relay address string is built from the interface's local address and the chosen
            // port. The SshSession receives it, so DNS goes to the relay started below.
            dnsRelay = String.format(new ObfuscatedString(new long[]{5018301636161963795L, 5775812373821925250L}).toString(), tunnelConfig.localAddress, port);

            socksThread = new DnsRelay(this, hosts, tunnelConfig.localAddress, port);
            // The relay and the session get ServiceCallback objects with different integer
            // arguments.
            socksThread.shutdownCallback = new ServiceCallback(this, 0);
            socksThread.start();
        }

        // Start Session
        sshSession = new SshSession(this, afd, mtu, tunnelConfig.peerAddress,
                new ObfuscatedString(new long[]{9158291593181797896L, -5466305473039514059L, 9222766537088302860L}).toString(), socksServer, udpgw, dnsRelay, multi);
        sshSession.callback = new ServiceCallback(this, 1);
        sshSession.start();
        // Set only after the session thread has started, so a stopTunnel that follows will log its
        // message.
        running = true;
        log(new ObfuscatedString(new long[]{1015035281425375117L, -8240931400658961112L, 2455621371225912824L, 1876036181834067697L, -8289160276798259684L, -672071819265233669L, -2119453503045082536L, 8782567770688442212L}).toString());
        return true;
    }

    /**
     * Builds and establishes the VPN interface, then starts the tunnel.
     */
    public final void establishVpn(boolean customDns, String[] hosts, String routerAddr, boolean filterApps, boolean bypassApps, String[] apps, boolean excludeLocalRoutes, boolean excludeSelf) throws Exception {

        // The SOCKS address is a constant prefix followed by the configured port number.
        String socksServer = new ObfuscatedString(new long[]{1779388547442314704L, 7122825486922718412L, -7829326605729448272L}).toString() + AppSettings.getSocksPort();
        String udpgw = null;

        // udpgw stays null unless the UDP resolver option is on. Together with customDns it
        // decides multi, which is true when exactly one of the two is set: customDns true with no
        // udpgw gives true, and both set gives false.
        if (AppSettings.isUdpResolverOn()) {
            udpgw = AppSettings.getUdpResolver();
        }

        // Multi session
        boolean multi = (customDns && udpgw == null) || !customDns && udpgw != null;

        // These two builders collect text only for the log calls below; the builder's real routes
        // come from routeTable.getRoutesToAdd().
        StringBuilder routes = new StringBuilder(new ObfuscatedString(new long[]{2372659791670497378L, 7001124400493259506L}).toString());
        StringBuilder exclude_routes = new StringBuilder(new ObfuscatedString(new long[]{4375641814574807957L, 8890035991696831685L, -3858215881628476351L, -5598673387253752849L}).toString());

        // Create a new config for each VPN
        tunnelConfig = FileUtils.createTunnelConfig();
        // A failed attempt leaves its routes behind, so each attempt begins from an empty table.
        routeTable.entries.clear();

        // Allow direct connection to SSH Host
        if (routerAddr != null) {
            // A /32 route for the resolved server address is added as excluded, so the SSH
            // connection itself does not loop back into the tunnel.
            routeTable.addIp(new IpAddress(routerAddr, 32, 3), false);
        }

        // The current default locale is saved here and restored in the finally block, whatever
        // happens in between.
        Locale local = Locale.getDefault();
        new ObfuscatedString(new long[]{-3042835999662574265L, 322014766132622575L, 4974892441271715630L}).toString();
        try {
            // The default locale is changed for the whole build, so the String.format calls and
            // builder setup below format numbers the same way whatever the device language is.
            Locale.setDefault(new Locale(new ObfuscatedString(new long[]{8677074667508513132L, -5527718958103208755L}).toString()));

            // The interface address and prefix length come from the fresh TunnelConfig created
            // above.
            VpnService.Builder builder = new Builder().addAddress(tunnelConfig.localAddress, tunnelConfig.prefixLength);

            // Add Routes
            routeTable.addIp(new IpAddress(new ObfuscatedString(new long[]{5566011540255178503L, -7991583439320888808L}).toString(), 0, 3), true);
            // Exclude Routes
            routeTable.addIp(new IpAddress(new ObfuscatedString(new long[]{4689246725552065020L, -6010649383493219693L}).toString(), 8, 3), false);
            // Excluding the VPN's own network keeps packets for the tunnel subnet from being
            // routed back into the tunnel.
            routeTable.addIp(new IpAddress(tunnelConfig.networkAddress, tunnelConfig.prefixLength, 3), false); // Block VPN network

            // exclude routes for services running on phone
            if (excludeLocalRoutes) {
                // Only when excludeLocalRoutes is set are these three ranges excluded, so services
                // reached through them bypass the tunnel.
                routeTable.addIp(new IpAddress(new ObfuscatedString(new long[]{-4132855047967280555L, -5286465918812574345L, 6803753578424229288L}).toString(), 23, 3), false);
                routeTable.addIp(new IpAddress(new ObfuscatedString(new long[]{-5596983464545540086L, -9007763322207595356L, 7646566895931898765L}).toString(), 24, 3), false);
                routeTable.addIp(new IpAddress(new ObfuscatedString(new long[]{4969947654930713720L, 3635339474522688379L, 362745079537267487L}).toString(), 24, 3), false);
            }

            // Add Dns Servers individually
            for (String host : hosts) {
                // A DNS server the builder rejects is logged and skipped. Its /32 route is added
                // only when addDnsServer succeeded: included when customDns is set, excluded
                // otherwise.
                try {
                    // addDnsServer throws IllegalArgumentException for an address it rejects. The
                    // addIp on the next line is then skipped as well.
                    builder.addDnsServer(host);
                    routeTable.addIp(new IpAddress(host, 32, 3), customDns);
                } catch (IllegalArgumentException ex) {
                    log(String.format(new ObfuscatedString(new long[]{-5124593643860369551L, 7494787171885652735L, -3436716489533592788L, 8663429827271485855L}).toString(), host, ex.getLocalizedMessage()));
                }
            }

            builder.setMtu(mtu);

            // Allow the following Routes
            for (Route route : routeTable.getRoutes(true)) {
                // Each route is appended as a formatted address and prefix followed by a separator
                // string.
                routes.append(String.format(new ObfuscatedString(new long[]{-1958346478613221348L, -8495722026780781868L}).toString(), route.getAddress(), route.prefixLength));
                routes.append(new ObfuscatedString(new long[]{2031210390527874303L, 8481987309665763386L}).toString());
            }
            // This deletes the single character at the last separator position, which drops the
            // separator left after the final route.
            routes.deleteCharAt(routes.lastIndexOf(new ObfuscatedString(new long[]{-4074264676219857870L, -5402217514178162596L}).toString()));

            // Exclude the following
            for (Route route : routeTable.getRoutes(false)) {
                exclude_routes.append(String.format(new ObfuscatedString(new long[]{-4204371329972100126L, -8715034130637968678L}).toString(), route.getAddress(), route.prefixLength));
                exclude_routes.append(new ObfuscatedString(new long[]{-4038455998073058829L, 6544367566495234497L}).toString());
            }
            exclude_routes.deleteCharAt(exclude_routes.lastIndexOf(new ObfuscatedString(new long[]{1738289984586064215L, 3463837115429608926L}).toString()));

            log(routes.toString());
            // The server address is swapped for a constant before logging, so it never appears in
            // the excluded-route listing.
            log(
                routerAddr != null ?
                    exclude_routes.toString().replace(routerAddr, new ObfuscatedString(new long[]{1552860893424627748L, -4310283925931695995L}).toString()) :
                        exclude_routes.toString()
            );

            // Any route that this short-prefix network contains is logged and left off the builder
            // instead of being added.
            Route tooBig = new Route(new IpAddress(new ObfuscatedString(new long[]{2709513722547506631L, -758835178606586891L, -7014545326586554455L}).toString(), 3, 3), true);
            for (Route include : routeTable.getRoutesToAdd()) {
                try {
                    // containsNet is checked before addRoute, so a skipped route never reaches the
                    // builder. An IllegalArgumentException from addRoute is logged, and the loop
                    // goes on to the next route.
                    if (tooBig.containsNet(include)) {
                        log(new ObfuscatedString(new long[]{2626419232871609750L, 7311221313667230127L, 6444583195460841983L, -6471372234370027809L, 7542192481879040571L}).toString() + include);
                    } else {
                        builder.addRoute(include.getAddress(), include.prefixLength);
                    }
                } catch (IllegalArgumentException ex) {
                    log(new ObfuscatedString(new long[]{1891293588223675899L, 4835581475748664224L, -7754753676209413255L}).toString() + include + new ObfuscatedString(new long[]{-2670380211299637923L, 5722546757444266837L}).toString() + ex.getLocalizedMessage());
                }
            }

            // Never route our own APK
            if (excludeSelf) {
                // Disallowing this app's own package keeps its own connections, including the SSH
                // session's, out of the VPN.
                builder.addDisallowedApplication(getPackageName());
            }

            // filterApps comes from isPremiumActive and bypassApps from isTrialUsed, both read in
            // onStartCommand.
            if (filterApps) {
                // Each listed package is disallowed when bypassApps is set and allowed otherwise.
                // An unknown package name is logged and skipped.
                for (String app : apps) {
                    try {
                        if (bypassApps) {
                            builder.addDisallowedApplication(app);
                            log(String.format(new ObfuscatedString(new long[]{5992152336592830406L, -7999010892112819133L, 8868734281811551331L, -422886499478405829L, -1158974790168156302L, -9072919250067407593L, -2573055331011079560L}).toString(), app));
                        } else {
                            builder.addAllowedApplication(app);
                            log(String.format(new ObfuscatedString(new long[]{3721282298773464335L, -6566009261319306834L, -61874832034122563L, -8026916376037314793L, -7052046823143791131L, -2898335377865178436L}).toString(), app));
                        }
                    } catch (PackageManager.NameNotFoundException nnfe) {
                        log(new ObfuscatedString(new long[]{1041745928760831122L, 8871433397042983908L}).toString() + app + new ObfuscatedString(new long[]{-6759038959950303610L, 622050350895359496L, 7772086770953074504L, -4509665099670585725L, 264552719188719068L, 8357249164781453473L, 7212354314939273105L, 7104932977595941082L}).toString());
                    }
                }
            }

            // Create a new interface using the builder and save the parameters.
            String appName = String.format(new ObfuscatedString(new long[]{-7310513072193501019L, 1899759762413334340L}).toString(), getString(R.string.app_name), new ObfuscatedString(new long[]{8962429986140025428L, 1610719209039155150L, -5109948080353196807L}).toString());
            // establish() returns null when the app is not prepared as the VPN provider, and that
            // case is handled just below.
            ParcelFileDescriptor afd = builder.setSession(appName).setConfigureIntent(AppSettings.buildNotificationIntent(this)).establish();

            if (afd == null) {
                stopTunnel();
                return;
            }
            // The descriptor is published before startTunnel runs, because startTunnel reads it
            // from tunInterface rather than taking it as an argument.
            tunInterface.set(afd);
            // Resetting the flag here lets startTunnel's compareAndSet succeed for this attempt.
            connecting.set(false);

            // The route table is cleared only after a successful start. After a failed start it
            // keeps its entries until the next establishVpn clears it.
            if (startTunnel(socksServer, hosts, customDns, udpgw, multi)) {
                routeTable.entries.clear();
            }

        } catch (IllegalArgumentException iae) {
            // Builder errors are rethrown as a checked Exception carrying the same message, with
            // the original as the cause.
            throw new Exception(new ObfuscatedString(new long[]{-7101066038384047532L, 5563621656771054338L, -2063482161662658688L}).toString(), iae);
        } catch (IllegalStateException | SecurityException se) {
            throw new Exception(new ObfuscatedString(new long[]{-7101066038384047532L, 5563621656771054338L, -2063482161662658688L}).toString(), se);
        } finally {
            Locale.setDefault(local);
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int f, int id) {

        // START_NOT_STICKY below means the system does not restart the service after it is killed,
        // so intents come only from explicit start calls.
        String action = intent.getAction();

        if (action != null) {
            if (action.equals(new ObfuscatedString(new long[]{-4310545295644814079L, 393472785058916128L, 3736563768344472967L, 4096956808811396085L, 5709106768575410387L, 802549874555917661L, -4254115705704860170L}).toString())) {
                // The status is set to the connected string as soon as the start action arrives,
                // before the VPN is built.
                AppUtils.setStatus(new ObfuscatedString(new long[]{-412214092051819613L, -8462322181331951802L, 738690130438779647L}).toString(), getString(R.string.state_connected));
                // Stop the previous session by interrupting the thread.
                if (tunnelThread != null) {
                    // Interrupting the earlier connect thread and dropping the reference means
                    // only the new ConnectTask thread is kept in tunnelThread.
                    tunnelThread.interrupt();
                    tunnelThread = null;
                }

                final boolean excludeLocalRoutes = AppSettings.prefs.getBoolean(new ObfuscatedString(new long[]{2677867067348367449L, -1734008105254122776L, -8055751782327217195L}).toString(), false);

                // excludeSelf is true only when the stored mode equals one particular constant.
                final boolean excludeSelf = AppSettings.getStoredMode().equals(new ObfuscatedString(new long[]{-655074254671058735L, -4402825836265886387L, -7457844640789578759L}).toString());

                final boolean filterApps = AppSettings.isPremiumActive();
                final boolean bypassApps = AppSettings.isTrialUsed();
                final boolean customDns = AppSettings.isCustomDnsOn();

                // Build hosts list ordered by priority
                final String[] hosts;

                // With custom DNS, the primary server comes first and the secondary second. This
                // order is kept when the servers are added to the builder.
                if (customDns) {
                    hosts = new String[]{
                            AppSettings.getDnsPrimary(),
                            AppSettings.getDnsSecondary()
                    };
                } else {
                    // Use default DNS servers
                    ArrayList<String> dnsServers = new ArrayList<>();

                    // If reading the system DNS servers throws, two public resolver addresses are
                    // used instead.
                    try {
                        dnsServers = FileUtils.getDnsServers(this);
                    } catch (Exception e) {
                        dnsServers.add("8.8.4.4");
                        dnsServers.add("8.8.8.8");
                    }

                    // Only the first system DNS server is used when custom DNS is off.
                    hosts = new String[]{dnsServers.get(0)};
                }

                // Saved for routing later.
                String routerAddr = null;

                try {
                    // The key that resolves the server name depends on the tunnel mode: modes 3
                    // and 6 use a different key. A particular stored mode overrides both with a
                    // third key.
                    String server = settings.resolveKey(new ObfuscatedString(new long[]{1073079979151062443L, 633468848354362279L, -1131214483392842908L}).toString());
                    if (AppSettings.getTunnelMode() == 3 || AppSettings.getTunnelMode() == 6) {
                        server = settings.resolveKey(new ObfuscatedString(new long[]{9141163656191037407L, 6188879701872900333L, -2795979779240043590L}).toString());
                    }
                    // Name resolution runs on the thread calling onStartCommand. The permitAll
                    // StrictMode policy set in onCreate lets that network access proceed. If the
                    // name cannot be resolved, routerAddr stays null and no direct route to the
                    // server is added.
                    routerAddr = InetAddress.getByName(
                            AppSettings.getStoredMode().equals(new ObfuscatedString(new long[]{7920737281077393833L, 7851615385484800190L, -3162772574217862126L}).toString())
                                    ? settings.resolveKey(new ObfuscatedString(new long[]{7589128281533911829L, -3297369080833485545L, 2838893490007515802L, 238841522267466322L}).toString())
                                    : server
                    ).getHostAddress();
                } catch (UnknownHostException ignored) {
                }

                final String[] apps = AppSettings.getAppList();

                // All settings are read on this thread and passed by value into ConnectTask, so
                // the connect thread does not read preferences itself.
                tunnelThread = new Thread(new ConnectTask(this, customDns, hosts, routerAddr, filterApps, bypassApps, apps, excludeLocalRoutes, excludeSelf));
                tunnelThread.start();

            } else if (action.equals(new ObfuscatedString(new long[]{4461091108722573589L, 749011733673772688L, -360905383402488968L, 3209463661467237365L, 5806007614461585205L, 8526442890859983773L, -5446037805543604785L}).toString())) {
                // Request to stop the VPN Service
                new Thread(new ServiceTask(SSHTunnelService.this, 15)).start();
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        final String action = intent.getAction();
        // Only an intent with this action gets the LocalBinder. Any other intent goes to
        // VpnService's own onBind handling.
        if (action != null && action.equals(new ObfuscatedString(new long[]{-7565280597069982347L, 6653228269859550442L, 8747739796509657510L, 9185785698588335523L, -4068473111746204486L, 6394684238058002507L, -7505456596503839542L}).toString())) {
            return binder;
        }
        return super.onBind(intent);
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // permitAll lifts StrictMode checks for the thread this runs on, the same thread
        // onStartCommand uses for its name lookup.
        final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The options
        settings = AppSettings.getInstance(this);

        // Both are created empty here, before any start action can arrive. The descriptor stays
        // null and connecting stays false until establishVpn runs.
        tunInterface = new AtomicReference();
        connecting = new AtomicBoolean(false);

        // Included and excluded routes
        routeTable = new RouteTable(28);
    }

}
