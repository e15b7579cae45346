/*
 * Abstract base activity for VPN screens that loads two JSON server lists, picks one entry from
 * each by indexes saved in shared preferences, and copies their fields into AppSettings and
 * preferences so a tunnel can be started. applyServerConfig drives that path, calling
 * getLocalServers, getRemoteServers, getStatusLabel, describeAuthType and pickServerValue in turn,
 * and its branches decide the tunnel mode and the values written. startVpn then hands connection
 * details to OpenVPNService through intent extras, and startVpnService starts VPNService. onCreate
 * must run first, because it assigns the shared prefs, the editor, settings and both server
 * sources that every other method reads. openVpnService is used only while non-null and is cleared
 * with vpnService by unbindServices; expand and collapse animate a view's height.
 */
package ihave.pro.net.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.panda912.muddy.ObfuscatedString;

import ihave.pro.net.MyApplication;
import ihave.pro.net.service.OpenVPNService;
import ihave.pro.net.service.VPNService;

import java.util.Random;

import net.openvpn.openvpn.ClientAPI_TransportStats;
import net.openvpn.openvpn.PrefUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract, so screens extend it to get the state set up in onCreate and the helpers below;
 * onUpdate is the only interface callback given a body here, and that body is empty.
 */
public abstract class BaseVpnActivity extends BaseActivity implements ProfileListener, ConnectionObserver {
    static {
        new ObfuscatedString(new long[]{-3508055843653379161L, 3246173651456641714L, -4593743537677542887L, 8786565437421200376L}).toString();
    }

    /**
     * Reads one integer field of a server object and maps the values 0 through 6 to seven labels.
     * Any other value yields a fallback label, and so does a missing or non-integer field, because
     * the exception path returns the same fallback. applyServerConfig compares the result with
     * fixed strings to decide which tunnel-mode blocks run. The method is static and reads nothing
     * from the activity.
     */
    public static String describeAuthType(JSONObject server) {
        String string;
        try {
            int i = server.getInt(new ObfuscatedString(new long[]{-942128945851186028L, 8608182935072940007L, -9102315843221868978L}).toString());
            if (i == 0) {
                string = new ObfuscatedString(new long[]{-2244169128247894188L, -5546090567299596841L}).toString();
            } else if (i == 1) {
                string = new ObfuscatedString(new long[]{-3901216191921618078L, -7827520446293682862L}).toString();
            } else if (i == 2) {
                string = new ObfuscatedString(new long[]{786344914113585569L, 4939034921594499436L}).toString();
            } else if (i == 3) {
                string = new ObfuscatedString(new long[]{-7792049810747974927L, 6873591685459871937L}).toString();
            } else if (i == 4) {
                string = new ObfuscatedString(new long[]{6380541910495219125L, 2317389683688905366L, 248441009685648903L}).toString();
            } else if (i == 5) {
                string = new ObfuscatedString(new long[]{7888187430404621402L, 4111779336278740327L, -4845782775576897855L}).toString();
            } else {
                // Value 6 gets its own label. A value such as 9 or -1 gets the fallback, built
                // from the same long array as the one returned in the catch branch.
                string = i == 6 ? new ObfuscatedString(new long[]{-3743408436744757707L, -768808860500302606L}).toString() : new ObfuscatedString(new long[]{-5123551271396600519L}).toString();
            }
            return string;
        } catch (Exception e) {
            new ObfuscatedString(new long[]{-4359458571211671697L, 4929380372592194275L, 7950322681816244733L}).toString();
            e.getMessage();
            return new ObfuscatedString(new long[]{-5123551271396600519L}).toString();
        }
    }

    /**
     * Chooses which local-server string to use. Three checks compare a field of remoteServer with
     * three constants in order, and the first match returns the matching field of localServer. If
     * none matches, it stores a remote value in preferences and returns null; any JSON error also
     * returns null. A null result becomes a NullPointerException when a caller checks it with
     * isEmpty(), and applyServerConfig's catch turns that into false.
     */
    public final String pickServerValue(JSONObject localServer, JSONObject remoteServer) {
        try {
            if (remoteServer.getString(new ObfuscatedString(new long[]{3579762917374714654L, 2522529078529295224L, 195444127888197534L}).toString()).equals(new ObfuscatedString(new long[]{-8450435624742572710L, -4568062311996733302L}).toString())) {
                return localServer.getString(new ObfuscatedString(new long[]{-6058011744601759375L, 756678636336938779L}).toString());
            }
            if (remoteServer.getString(new ObfuscatedString(new long[]{-589185813966705637L, 434267774892688482L, 4241757036954241750L}).toString()).equals(new ObfuscatedString(new long[]{-6832484131992766553L, 388463840432633673L}).toString())) {
                return localServer.getString(new ObfuscatedString(new long[]{-2246148162180416213L, 8093223767533787264L, 2816138396223657256L}).toString());
            }
            if (remoteServer.getString(new ObfuscatedString(new long[]{-5365075358827478206L, -3178148689579488971L, 3230772915264939146L}).toString()).equals(new ObfuscatedString(new long[]{6940775395292245402L, 8215357356914596828L}).toString())) {
                return localServer.getString(new ObfuscatedString(new long[]{-6901256324329416828L, -622000606087859487L, -189153035858767321L}).toString());
            }
            // Reached only when none of the three comparisons matched. The raw remote value is
            // saved, and apply() writes it asynchronously, before null is returned.
            this.prefsEditor.putString(new ObfuscatedString(new long[]{-7977306352144205599L, 2298963126278558893L, 7931051511062920854L}).toString(), remoteServer.getString(new ObfuscatedString(new long[]{-729761502313678146L, 4922088289261892363L, -7774807189676290458L}).toString())).apply();
            new ObfuscatedString(new long[]{-5535953787857164920L, 5526359440412957056L}).toString();
            new ObfuscatedString(new long[]{1321501606623076530L, -5823631018525542042L, -5745104240655485560L}).toString();
            return null;
        } catch (Exception e) {
            new ObfuscatedString(new long[]{2917375174111764701L, -4197433787705644467L, 5175082041648696411L}).toString();
            e.getMessage();
            return null;
        }
    }

    /**
     * The same SharedPreferences instance as MyApplication.prefs, assigned in onCreate. It holds
     * the saved server indexes and the mode integers read across this class.
     */
    public SharedPreferences prefs;
    /**
     * A single editor created in onCreate and reused by every write in this class. Each write
     * chain here ends in apply().
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * Null until assigned. getTransportSnapshot and startVpn use it only when it is non-null, and
     * unbindServices resets it to null after unbinding.
     */
    public OpenVPNService openVpnService = null;

    /**
     * Reset to null by unbindServices after vpnConnection is unbound; a non-null value is what
     * makes that unbind happen.
     */
    public VPNService vpnService;

    /**
     * Singleton from AppSettings.getInstance and the target of most writes in applyServerConfig.
     * Its mEditor is also written directly for a few keys.
     */
    public AppSettings settings;

    /**
     * Both sources are built in onCreate with different constant names. fetch() supplies the JSON
     * text that getLocalServers and getRemoteServers parse.
     */
    public ServerSource localServerSource;
    public ServerSource remoteServerSource;
    /**
     * Built once in onCreate from ProviderRegistry.getDefault().
     */
    public KeyStoreHelper keyStoreHelper;

    /**
     * Connection objects handed to bindService and unbindService. The second constructor argument,
     * 0 for VPNService and 1 for OpenVPNService, tells the two apart. Unbinding needs the same
     * instance that was bound, which these final fields guarantee.
     */
    public final ServiceConnectionImpl vpnConnection = new ServiceConnectionImpl(this, 0);
    public final ServiceConnectionImpl openVpnConnection = new ServiceConnectionImpl(this, 1);


    /**
     * Returns null when no OpenVPN service reference is held. Otherwise it reads counters from the
     * static OpenVPNService.clientApi, copying them only when the service reports connected. A
     * disconnected service yields a snapshot with both counts set to 0, whatever the transport
     * stats still contain.
     */
    public final TrafficSnapshot getTransportSnapshot() {
        OpenVPNService service = openVpnService;
        if (service != null) {
            TrafficSnapshot trafficSnapshot = new TrafficSnapshot();
            ClientAPI_TransportStats transportStats = OpenVPNService.clientApi.transport_stats();
            if (service.connected) {
                trafficSnapshot.bytesIn = transportStats.getBytesIn();
                trafficSnapshot.bytesOut = transportStats.getBytesOut();
                transportStats.getLastPacketReceived();
            } else {
                trafficSnapshot.bytesIn = 0L;
                trafficSnapshot.bytesOut = 0L;
            }
            return trafficSnapshot;
        }
        return null;
    }

    /**
     * Formats a label from prefix, versionName and versionCode, in that order, with a constant
     * format string. If the package lookup throws, the default name assigned on the first line is
     * kept and the code becomes 0, so the failure is not passed to the caller. For example, prefix
     * "X", name "2.1" and code 21 are passed as the three format arguments.
     */
    public final String buildUserAgent(String prefix) {
        String versionName = new ObfuscatedString(new long[]{4341571121045302026L, -7354847567078225644L}).toString();
        int versionCode;
        try {
            // Flag 0 asks for no extra package data. An unknown package name throws, which the
            // catch below absorbs.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            new ObfuscatedString(new long[]{3508020621540474835L, -8552813273168582223L, -775516392675244158L, 4658975647960370415L}).toString();
            new ObfuscatedString(new long[]{-5759380304521317164L, -1723582348424551384L, -5847321292395225665L, 346157700586083370L, -7877418739647793543L}).toString();
            versionCode = 0;
        }
        return String.format(new ObfuscatedString(new long[]{-1106641327222427170L, 5935968651659372814L}).toString(), prefix, versionName, Integer.valueOf(versionCode));
    }

    /**
     * Writes defaults into the OpenVPN PrefUtil. One boolean is copied from
     * settings.isCustomDnsOn(), one string is chosen by settings.isAutoStartEnabled(), and four
     * keys get fixed strings, overwritten on every call.
     */
    public final void setDefaultPrefs(PrefUtil prefUtil) {
        prefUtil.set_boolean(new ObfuscatedString(new long[]{5863912933238105683L, -476107623682701078L, 1089984510386942214L, -6678253674715472566L}).toString(), settings.isCustomDnsOn());
        prefUtil.set_string(new ObfuscatedString(new long[]{-7110408774764669596L, 3212207694663273594L, 2875686469404431893L}).toString(), settings.isAutoStartEnabled() ? new ObfuscatedString(new long[]{-41974775449201183L, 6696292836572913741L}).toString() : new ObfuscatedString(new long[]{3126642179059936499L, 446256308972326384L}).toString());
        prefUtil.set_string(new ObfuscatedString(new long[]{-5305903350951583080L, -2303463448439040600L, 179959849371659890L}).toString(), new ObfuscatedString(new long[]{-6146143289835839959L, -367599890362340064L}).toString());
        prefUtil.set_string(new ObfuscatedString(new long[]{-6394062281713869085L, -2082251626424410975L}).toString(), new ObfuscatedString(new long[]{-6663153545385610286L, 3702763323969466839L}).toString());
        prefUtil.set_string(new ObfuscatedString(new long[]{-1560206322737362778L, 2653150566098230903L, -3296689751242584091L}).toString(), new ObfuscatedString(new long[]{-3035101645789359443L, -770749080977679154L}).toString());
        prefUtil.set_string(new ObfuscatedString(new long[]{-7718418026582787122L, 6739507944488846019L, 8495286376932772168L, 6645574090020476401L}).toString(), new ObfuscatedString(new long[]{6823736928441622092L, -8171081750761680140L}).toString());
        // The last key is set to true only when it is absent, so a value stored earlier, true or
        // false, survives repeated calls.
        if (!prefUtil.contains_key(new ObfuscatedString(new long[]{7739365142121416308L, -687123168140385145L, 7178291863680226960L, 3343152864619165392L, 4032605174131070085L}).toString())) {
            prefUtil.set_boolean(new ObfuscatedString(new long[]{-8678024394539142050L, -6679246522215301647L, 336081699882255267L, -6506396779686337050L, 6276312858645063107L}).toString(), true);
        }
    }

    /**
     * Loads both server lists, selects one entry from each, and copies their fields into settings
     * and prefs, returning true once a configuration has been written. Both lists must be
     * non-empty, otherwise it returns false. A null list, a missing key, an out-of-range index or
     * a null serverValue all throw into the catch, which returns false. Writes applied before such
     * a failure are not rolled back.
     */
    public final boolean applyServerConfig() {
        boolean applied = false;
        try {
            JSONArray localServers = getLocalServers();
            JSONArray remoteServers = getRemoteServers();
            // An entry is read from each list below, so an empty list skips straight to returning
            // false without writing anything.
            if (localServers.length() != 0 && remoteServers.length() != 0) {
                int serverIndex;
                SharedPreferences.Editor editor;
                // The local entry at the saved index is inspected first. If one of its fields
                // equals a constant, a random index replaces the saved one and a boolean pref is
                // set true; otherwise the saved index is used and that pref is set false.
                if (localServers.getJSONObject(prefs.getInt(new ObfuscatedString(new long[]{-6331224640236384694L, 2744671077946149663L, -3579810907451475674L, -8203522196412622956L}).toString(), 0)).getString(new ObfuscatedString(new long[]{-3985292964335369902L, 6091211998352732237L}).toString()).equals(new ObfuscatedString(new long[]{7662072479150540440L, 4148821325296669952L, -4122054976822461454L}).toString())) {
                    // Random pick that never lands on the first entry
                    serverIndex = new Random().nextInt(localServers.length());
                    // With list length 4, nextInt returns 0 to 3 and 0 becomes 1, so index 1 is
                    // chosen twice as often as 2 or 3. With length 1 the index becomes 1,
                    // getJSONObject throws, and the method returns false.
                    if (serverIndex == 0) {
                        serverIndex = 1;
                    }
                    editor = this.prefsEditor.putBoolean(new ObfuscatedString(new long[]{-1593259781934497238L, -9075565404495941030L}).toString(), true);
                } else {
                    serverIndex = prefs.getInt(new ObfuscatedString(new long[]{7591398475333708074L, 1934172549632013707L, 1104915824401125768L, 2456682358669038966L}).toString(), 0);
                    editor = this.prefsEditor.putBoolean(new ObfuscatedString(new long[]{1920336508539063159L, -6823828507207485669L}).toString(), false);
                }
                // Both branches keep the editor returned by putBoolean, so one apply() commits
                // whichever flag was set.
                editor.apply();
                JSONObject localServer = localServers.getJSONObject(serverIndex);
                // The remote entry uses its own saved index, independent of the local choice. An
                // index past the end throws, and the method returns false.
                JSONObject remoteServer = remoteServers.getJSONObject(prefs.getInt(new ObfuscatedString(new long[]{-3344683262613217044L, -7802031088819539910L, -2121667996634019133L, -6407573742983631492L}).toString(), 0));
                // statusLabel comes from the stored mode integers through getStatusLabel, and
                // authType from the remote entry's integer field. Together they steer every branch
                // below.
                String statusLabel = getStatusLabel();
                String authType = describeAuthType(remoteServer);
                settings.setTunnelType(statusLabel);
                // May be null, as described at pickServerValue. It is dereferenced only inside the
                // branches below, each starting with an isEmpty() call.
                String serverValue = pickServerValue(localServer, remoteServer);
                // Resets one settings flag, one pref, the timezone and the app version on every
                // path that gets here. The branches below may then overwrite these values.
                settings.setBooleanPrefB(false);
                this.prefsEditor.putString(new ObfuscatedString(new long[]{-426735033898964731L, 9031213842342417232L, 1820639816930634820L}).toString(), new ObfuscatedString(new long[]{9092026399317528796L}).toString()).apply();
                settings.putTimezone(StringCodec.decode(new ObfuscatedString(new long[]{280624500404058766L, 2115892969955193233L, -8976290283371295959L}).toString()));
                settings.putAppVersion(new ObfuscatedString(new long[]{-666473937183027314L, 4903001831207771688L}).toString());
                // First status label: it requires a non-empty serverValue, then writes the user
                // name, user agent, a fixed country, the operator, the sim state and the network
                // type. It returns true without reaching the auth-type blocks or the common tail.
                if (statusLabel.equals(new ObfuscatedString(new long[]{4660235633418584307L, 4852423498902161771L, 2521268543956168233L, -2512760067925092539L, 3225791796551427769L}).toString())) {
                    if (serverValue.isEmpty()) {
                        return false;
                    }
                    settings.setUserName(localServer.getString(new ObfuscatedString(new long[]{-7940349735603621085L, -6542234863100311899L}).toString()));
                    settings.putUserAgent(serverValue);
                    settings.putCountry(new ObfuscatedString(new long[]{6749768288914234077L, 2312792456400685372L, -4755743461212660305L}).toString());
                    settings.putOperator(remoteServer.getString(new ObfuscatedString(new long[]{-4828679144955714940L, -3694100523649057642L, -5726828750138617997L}).toString()));
                    settings.setBooleanPrefA(localServer.getBoolean(new ObfuscatedString(new long[]{-4127611859783222110L, 8474488381712076202L, -9075558357672235111L}).toString()));
                    // The local entry's boolean picks the source. True takes sim state and network
                    // type from the entry itself; false takes them from prefs, passed through
                    // StringCodec.decode, with a constant default when the key is absent. The same
                    // choice repeats in each status branch and once more in the common tail.
                    if (localServer.getBoolean(new ObfuscatedString(new long[]{1121438203547583668L, 3797326831467322246L, -5877475359268112916L}).toString())) {
                        settings.putSimState(localServer.getString(new ObfuscatedString(new long[]{1418377254291059559L, -2407782761107638709L}).toString()));
                        settings.putNetworkType(localServer.getString(new ObfuscatedString(new long[]{7476604866659859869L, 8457640563214962669L}).toString()));
                    } else {
                        settings.putSimState(StringCodec.decode(prefs.getString(new ObfuscatedString(new long[]{-4354745903612445528L, -8610498445809685522L, 4803853527953965939L, -7507678417848183763L}).toString(), new ObfuscatedString(new long[]{8011039437049689365L}).toString())));
                        settings.putNetworkType(StringCodec.decode(prefs.getString(new ObfuscatedString(new long[]{-7264682532269293207L, 7786284236505466267L, 1250503044729037421L, 5392314579363341058L}).toString(), new ObfuscatedString(new long[]{4231545948608460391L}).toString())));
                    }
                    // The remote value is always saved under one key. A second key is written only
                    // when the remote entry has that field and it is non-empty, so an empty field
                    // leaves the earlier stored value in place.
                    this.prefsEditor.putString(new ObfuscatedString(new long[]{25443285806327030L, 5871621238953088591L, -7268689136885400576L}).toString(), remoteServer.getString(new ObfuscatedString(new long[]{-6338643659433785990L, -3462635245049677633L}).toString())).apply();
                    if (remoteServer.has(new ObfuscatedString(new long[]{-8464158861356690522L, -8951039152150842315L}).toString()) && !remoteServer.getString(new ObfuscatedString(new long[]{-131608203067865030L, 1946860816532397801L}).toString()).isEmpty()) {
                        this.prefsEditor.putString(new ObfuscatedString(new long[]{-1775622608278029043L, -6653096138659245196L, -7261885007389874749L}).toString(), remoteServer.getString(new ObfuscatedString(new long[]{-5671451773195113829L, -5519228371952083368L}).toString())).apply();
                    }
                    // The server name is written last before this branch returns true.
                    settings.setServerName(remoteServer.getString(new ObfuscatedString(new long[]{-3692720027612323548L, -4115433990351612846L}).toString()));
                    return true;
                } else if (statusLabel.equals(new ObfuscatedString(new long[]{-6876703470561807401L, 9059960148953888686L, -4010836492870658408L}).toString())) {
                    if (localServer.has(new ObfuscatedString(new long[]{909264379787334054L, 786343260810459439L}).toString())) {
                        settings.setAccountId(localServer.getString(new ObfuscatedString(new long[]{2635183549621356897L, -7199070885314710244L}).toString()));
                    }
                    settings.setBooleanPrefA(localServer.getBoolean(new ObfuscatedString(new long[]{-314455312046373730L, -403910295456022093L, 2537437453977350282L}).toString()));
                    if (localServer.getBoolean(new ObfuscatedString(new long[]{4601067592354562660L, 5212912977080414499L, -4879743917511466808L}).toString())) {
                        settings.putSimState(localServer.getString(new ObfuscatedString(new long[]{6761757854600563064L, 7723268713406921607L}).toString()));
                        settings.putNetworkType(localServer.getString(new ObfuscatedString(new long[]{-1470529720739761574L, -50652166750452310L}).toString()));
                    } else {
                        settings.putSimState(StringCodec.decode(prefs.getString(new ObfuscatedString(new long[]{2370552754265059755L, -2732463422254998748L, 4988512612750294997L, -1833324952769668218L}).toString(), new ObfuscatedString(new long[]{6690238403617285691L}).toString())));
                        settings.putNetworkType(StringCodec.decode(prefs.getString(new ObfuscatedString(new long[]{6972762613439728173L, -1224870256017983201L, 6895951591179371054L, 4059329274642942713L}).toString(), new ObfuscatedString(new long[]{-8669428187326222656L}).toString())));
                    }
                    this.prefsEditor.putString(new ObfuscatedString(new long[]{822540078453659089L, 2005702009409141799L, -6311546536972625756L}).toString(), localServer.getString(new ObfuscatedString(new long[]{8063645515131636099L, 4056517768300588829L}).toString())).apply();
                    if (remoteServer.has(new ObfuscatedString(new long[]{-614388127903206586L, 4935017736618959997L}).toString()) && !remoteServer.getString(new ObfuscatedString(new long[]{-3942884108181968924L, -3437993106594339703L}).toString()).isEmpty()) {
                        this.prefsEditor.putString(new ObfuscatedString(new long[]{-2631063914344372729L, 6905830567006585985L, 3174713894694100490L}).toString(), remoteServer.getString(new ObfuscatedString(new long[]{-7803351776295489185L, 402582167112507580L}).toString())).apply();
                    }
                    settings.setServerName(remoteServer.getString(new ObfuscatedString(new long[]{-3530073914905353571L, 1572781449479985134L}).toString()));
                    return true;
                } else if (statusLabel.equals(new ObfuscatedString(new long[]{-2473769593932167194L, 3911955119658904986L, 7986814070578267694L}).toString())) {
                    settings.setUserName(localServer.getString(new ObfuscatedString(new long[]{-3908354044038893110L, 6747351745300391701L}).toString()));
                    settings.putUserAgent(StringCodec.decode(new ObfuscatedString(new long[]{-2955224026825640017L, -4195119090600275359L, -8034677822824898159L}).toString()));
                    settings.putCountry(new ObfuscatedString(new long[]{7240655063020000741L, -7108170951930777232L}).toString());
                    settings.putEmail(localServer.getString(new ObfuscatedString(new long[]{8403933648832929497L, 432615350589777837L, -2146756937966759489L}).toString()));
                    settings.putAccessToken(localServer.getString(new ObfuscatedString(new long[]{460493957176617377L, 1486528847696533372L}).toString()));
                    settings.putRefreshToken(localServer.getString(new ObfuscatedString(new long[]{-1998775977538008706L, -1662878479207055520L}).toString()));
                    settings.setBooleanPrefA(localServer.getBoolean(new ObfuscatedString(new long[]{3311115459036752659L, 5713850629411819921L, 8401478648642321057L}).toString()));
                    if (localServer.getBoolean(new ObfuscatedString(new long[]{752660384615010262L, 1841931096814196203L, 5647490473242226898L}).toString())) {
                        settings.putSimState(localServer.getString(new ObfuscatedString(new long[]{7986013338447061954L, -6815462392097824605L}).toString()));
                        settings.putNetworkType(localServer.getString(new ObfuscatedString(new long[]{4414930902719464177L, -4904415436247009758L}).toString()));
                    } else {
                        settings.putSimState(StringCodec.decode(prefs.getString(new ObfuscatedString(new long[]{8251892455673592126L, 3259193846141706493L, -2787079821802746386L, -6104918269407372676L}).toString(), new ObfuscatedString(new long[]{-6373475475327410740L}).toString())));
                        settings.putNetworkType(StringCodec.decode(prefs.getString(new ObfuscatedString(new long[]{7948073741521673378L, -4159811845988321701L, -5479139820471905561L, 2522958075548037140L}).toString(), new ObfuscatedString(new long[]{-8873568447092647054L}).toString())));
                    }
                    this.prefsEditor.putString(new ObfuscatedString(new long[]{-778815769644445568L, 8461530719631968642L, 3676568367579468647L}).toString(), remoteServer.getString(new ObfuscatedString(new long[]{6449130225845571140L, 5731323258772018406L}).toString())).apply();
                    if (remoteServer.has(new ObfuscatedString(new long[]{-703063794979285018L, 8090456524057730493L}).toString()) && !remoteServer.getString(new ObfuscatedString(new long[]{-6628056431852113791L, 8274922125878102684L}).toString()).isEmpty()) {
                        this.prefsEditor.putString(new ObfuscatedString(new long[]{5335749168932968963L, 3935854145425682957L, 2542342833641732495L}).toString(), remoteServer.getString(new ObfuscatedString(new long[]{5741161585484710242L, 3611569661890624413L}).toString())).apply();
                    }
                    settings.setServerName(remoteServer.getString(new ObfuscatedString(new long[]{-5345089352379420029L, 8116183945341210775L}).toString()));
                    return true;
                } else if (statusLabel.equals(new ObfuscatedString(new long[]{-1206049108829200225L, 3126639501395969484L, 6143113090082817941L}).toString())) {
                    if (localServer.has(new ObfuscatedString(new long[]{-8053365755051608484L, 8268076322335439581L, 4838213113587698470L}).toString())) {
                        // The local value is used only when the entry has the key and its boolean
                        // flag is true. Otherwise the prefs value is used, or a constant default
                        // when that pref is absent.
                        String accountValue = localServer.getBoolean(new ObfuscatedString(new long[]{-3628425442473957941L, 8325570855917010726L, -7678501308158101756L}).toString()) ? localServer.getString(new ObfuscatedString(new long[]{-6447516393601606690L, 8004529648021735145L, -257446207798290907L}).toString()) : prefs.getString(new ObfuscatedString(new long[]{2078286772594599781L, -4981217598195435081L, 6994794196118958667L}).toString(), new ObfuscatedString(new long[]{8833526599818765734L}).toString());
                        settings.mEditor.putString(new ObfuscatedString(new long[]{6887989282871362213L, 6671807671379813505L, -8404301279920164629L}).toString(), accountValue).apply();
                    } else {
                        String accountValue = prefs.getString(new ObfuscatedString(new long[]{-3486427384091891046L, -4170333468791795466L, 3329300223783555169L}).toString(), new ObfuscatedString(new long[]{-4197820127355595288L}).toString());
                        settings.mEditor.putString(new ObfuscatedString(new long[]{6887989282871362213L, 6671807671379813505L, -8404301279920164629L}).toString(), accountValue).apply();
                    }
                }
                // Auth-type block that sets tunnel mode 3. Each auth-type block compares authType
                // with its own constant. When several run, the last setTunnelMode call wins, and
                // the substring check after them can replace any mode with 8.
                if (authType.equals(new ObfuscatedString(new long[]{-986636110527848464L, 1580182340120037218L}).toString())) {
                    if (serverValue.isEmpty()) {
                        return false;
                    }
                    // Timezone choice: a true remote boolean selects serverValue. Otherwise the
                    // remote string is used, or serverValue when that string is empty. For
                    // example, flag false with an empty remote string gives serverValue, and flag
                    // false with remote "abc" gives "abc".
                    String timezoneFallback = remoteServer.getString(new ObfuscatedString(new long[]{-4957841886151868364L, -6892021542407990269L, -7908574308898828629L}).toString()).isEmpty() ? serverValue : remoteServer.getString(new ObfuscatedString(new long[]{-2399602740430255217L, -3207441372158831205L, -152432874292911853L}).toString());
                    String timezone = remoteServer.getBoolean(new ObfuscatedString(new long[]{8000682820285447708L, 3899320022986487427L, 155255877926789483L}).toString()) ? serverValue : timezoneFallback;
                    String firstOption = remoteServer.getString(new ObfuscatedString(new long[]{-6566089076391361385L, -6925411890756859950L, 8694506233753700537L, -4997003529015307906L}).toString());
                    String secondOption = remoteServer.getString(new ObfuscatedString(new long[]{-6098346681150386392L, -4739256966629184541L, -3877186978475988640L}).toString());
                    // Mode 3 is set first, and the substring check further down may change it to 1
                    // or 2.
                    settings.setTunnelMode(3);
                    // A missing key counts as false here instead of throwing, unlike the unguarded
                    // getBoolean calls elsewhere.
                    this.prefsEditor.putBoolean(new ObfuscatedString(new long[]{8728010954287790540L, 9024404422240662424L, 8633894925509375573L}).toString(), remoteServer.has(new ObfuscatedString(new long[]{3349861520313809023L, 2900257853212254254L, 3394540056777628569L}).toString()) ? remoteServer.getBoolean(new ObfuscatedString(new long[]{-2492933057239453945L, 2434250024439917981L, 6582725223716980785L}).toString()) : false).apply();
                    settings.putUserAgent(serverValue);
                    settings.putTimezone(timezone);
                    settings.putLocale(remoteServer.getString(new ObfuscatedString(new long[]{4716040124645883404L, 4991349093946952724L, 8444116194147753374L}).toString()));
                    // The second option takes priority. If it is non-empty, it is stored and the
                    // first option's key gets a constant. Only when the second is empty and the
                    // first is not are the roles swapped. With both empty, the flag is cleared and
                    // neither key is written.
                    if (firstOption.isEmpty() && secondOption.isEmpty()) {
                        settings.setBooleanPrefB(false);
                    } else if (!secondOption.isEmpty()) {
                        settings.setBooleanPrefB(true);
                        settings.mEditor.putString(new ObfuscatedString(new long[]{-8415235859951525691L, 313270012752867947L, 3149819511218164020L}).toString(), secondOption).apply();
                        settings.mEditor.putString(new ObfuscatedString(new long[]{-1206386120238979124L, -7939937431341122431L, -4301765273337472743L}).toString(), new ObfuscatedString(new long[]{5743943188817538612L}).toString()).apply();
                    } else if (!firstOption.isEmpty()) {
                        settings.setBooleanPrefB(true);
                        settings.mEditor.putString(new ObfuscatedString(new long[]{-1206386120238979124L, -7939937431341122431L, -4301765273337472743L}).toString(), firstOption).apply();
                        settings.mEditor.putString(new ObfuscatedString(new long[]{-8415235859951525691L, 313270012752867947L, 3149819511218164020L}).toString(), new ObfuscatedString(new long[]{3342016194433296366L}).toString()).apply();
                    }
                    // When the local entry has its own version field, the remote boolean decides:
                    // true uses the local value, and false uses the remote value unless it is
                    // empty, in which case the local value is used. Without the local field, the
                    // remote value is taken directly.
                    if (localServer.has(new ObfuscatedString(new long[]{-5614496822388724528L, -3940771779284445202L, -5127910449420016238L}).toString())) {
                        String versionFallback = remoteServer.getString(new ObfuscatedString(new long[]{-5124618913343202707L, -5003189360706403220L, 7224285461408919823L}).toString()).isEmpty() ? localServer.getString(new ObfuscatedString(new long[]{503851736674000605L, 8039154776310384034L, -8059666542642144765L}).toString()) : remoteServer.getString(new ObfuscatedString(new long[]{397466541403821232L, 5975928143343177354L, -3533837597278103722L}).toString());
                        String appVersion = remoteServer.getBoolean(new ObfuscatedString(new long[]{2794638207370491784L, -4022430950841963248L, 7991777652232043088L}).toString()) ? localServer.getString(new ObfuscatedString(new long[]{-6159701777939108051L, -6007571218629661838L, -1113291889780900196L}).toString()) : versionFallback;
                        settings.putAppVersion(appVersion);
                    } else {
                        settings.putAppVersion(remoteServer.getString(new ObfuscatedString(new long[]{3263541618527032412L, -1083855519372203362L, 1360761474575445221L}).toString()));
                    }
                    // If the local string contains the separator, only the part before the first
                    // match becomes the country. split treats its argument as a regular
                    // expression, so the constant is matched as a pattern.
                    if (localServer.getString(new ObfuscatedString(new long[]{1210003745667909509L, 2415318642487458374L}).toString()).contains(new ObfuscatedString(new long[]{6875853116300630596L, -6980753159028137360L}).toString())) {
                        settings.putCountry(localServer.getString(new ObfuscatedString(new long[]{-5816450812377707906L, -1723710251447808407L}).toString()).split(new ObfuscatedString(new long[]{6399429938760307301L, -6361916464653303545L}).toString())[0]);
                    } else {
                        settings.putCountry(localServer.getString(new ObfuscatedString(new long[]{-8107863887194746713L, 4223012680807131801L}).toString()));
                    }
                    // If either of two substrings appears in one remote field, a further choice
                    // between tunnel modes 1 and 2 is made, but only for two status labels. The
                    // mode is 1 when a remote field is empty and 2 otherwise.
                    if (remoteServer.getString(new ObfuscatedString(new long[]{1029179455632315578L, 6570575575537833615L}).toString()).contains(new ObfuscatedString(new long[]{3185272273664170042L, -2823588650354263542L}).toString()) || remoteServer.getString(new ObfuscatedString(new long[]{-914548921397856281L, 3515122388919602754L}).toString()).contains(new ObfuscatedString(new long[]{-6452675913600600775L, -5462725535782399180L}).toString())) {
                        if (statusLabel.equals(new ObfuscatedString(new long[]{-4421324370643205843L, 1006721880123934745L, 4123849731035266617L}).toString())) {
                            settings.setTunnelMode(remoteServer.getString(new ObfuscatedString(new long[]{7999650488319910082L, 909324198382611193L, 8920693892011680083L}).toString()).isEmpty() ? 1 : 2);
                        }
                        if (statusLabel.equals(new ObfuscatedString(new long[]{8608382390952703988L, 3893440283605868890L, 4829364670658768850L}).toString())) {
                            if (remoteServer.getString(new ObfuscatedString(new long[]{-557086323290921438L, 930166889095532681L, -5205093206069662901L}).toString()).isEmpty()) {
                                settings.setTunnelMode(1);
                            } else {
                                settings.setTunnelMode(2);
                                // For mode 2 under the second label, the country becomes the part
                                // after the first separator match. A local string ending in the
                                // separator splits into one element, because trailing empty
                                // strings are dropped, so index 1 throws and the method returns
                                // false.
                                if (localServer.getString(new ObfuscatedString(new long[]{5266854668480906348L, 3009275005397399107L}).toString()).contains(new ObfuscatedString(new long[]{18578217542976880L, 8959255423043721516L}).toString())) {
                                    settings.putCountry(localServer.getString(new ObfuscatedString(new long[]{-8591409479082289156L, -202984734767502490L}).toString()).split(new ObfuscatedString(new long[]{-4218868819711950117L, -8294164909871734515L}).toString())[1]);
                                } else {
                                    settings.putCountry(localServer.getString(new ObfuscatedString(new long[]{-7496029691240973900L, -7569883324115103827L}).toString()));
                                }
                            }
                        }
                    }
                }
                // Mode 4 block: it requires a non-empty serverValue, then sets the host, the user
                // agent and a country that prefers the remote value and falls back to the local
                // one when the remote string is empty.
                if (authType.equals(new ObfuscatedString(new long[]{6249005216215775162L, -1821019284441087916L}).toString())) {
                    if (serverValue.isEmpty()) {
                        return false;
                    }
                    String country = remoteServer.getString(new ObfuscatedString(new long[]{-3107469779390395846L, -7725808505251259994L}).toString()).isEmpty() ? localServer.getString(new ObfuscatedString(new long[]{-4729828227193308984L, 1109912716879139477L}).toString()) : remoteServer.getString(new ObfuscatedString(new long[]{6303168119248683299L, -1271540989372331124L}).toString());
                    settings.setTunnelMode(4);
                    settings.putHost(remoteServer.getString(new ObfuscatedString(new long[]{958202657090122920L, 6262439608751307158L}).toString()));
                    settings.putUserAgent(serverValue);
                    settings.putCountry(country);
                }
                // Mode 5 block: it sets the same fields as mode 4, plus the locale from the remote
                // entry.
                if (authType.equals(new ObfuscatedString(new long[]{8791485580196646345L, 1707704249377986534L, 209516049440150766L}).toString())) {
                    if (serverValue.isEmpty()) {
                        return false;
                    }
                    settings.setTunnelMode(5);
                    String country = remoteServer.getString(new ObfuscatedString(new long[]{-593975992747534824L, -6875183403156265559L}).toString()).isEmpty() ? localServer.getString(new ObfuscatedString(new long[]{-2067588635628279019L, 7972785675658280608L}).toString()) : remoteServer.getString(new ObfuscatedString(new long[]{7729553490522346014L, 4566654311717089538L}).toString());
                    settings.putHost(remoteServer.getString(new ObfuscatedString(new long[]{7284491227601107162L, 7769271510466570414L}).toString()));
                    settings.putLocale(remoteServer.getString(new ObfuscatedString(new long[]{-6329789700132505995L, -3480472468846098106L, -7759912321334437761L}).toString()));
                    settings.putUserAgent(serverValue);
                    settings.putCountry(country);
                }
                // Mode 6 block: it combines the mode 3 rules for timezone and app version with the
                // host, locale and country writes of mode 5.
                if (authType.equals(new ObfuscatedString(new long[]{2025446351911562866L, 4667976403031287823L, 761938846660316110L}).toString())) {
                    if (serverValue.isEmpty()) {
                        return false;
                    }
                    settings.setTunnelMode(6);
                    String timezoneFallback = remoteServer.getString(new ObfuscatedString(new long[]{5080241347473310857L, -7931489516261339182L, 6102993356175638552L}).toString()).isEmpty() ? serverValue : remoteServer.getString(new ObfuscatedString(new long[]{-809683017351877776L, -8631201968007091025L, -6641100440213268317L}).toString());
                    String timezone = remoteServer.getBoolean(new ObfuscatedString(new long[]{6506117119105037389L, 6356226187451797448L, 5019354909165660677L}).toString()) ? serverValue : timezoneFallback;
                    String country = remoteServer.getString(new ObfuscatedString(new long[]{3045384780281364933L, 9067871388458316827L}).toString()).isEmpty() ? localServer.getString(new ObfuscatedString(new long[]{7210452155106032738L, -3587317529730835837L}).toString()) : remoteServer.getString(new ObfuscatedString(new long[]{4873018811167588471L, -9147937010070789339L}).toString());
                    settings.putHost(remoteServer.getString(new ObfuscatedString(new long[]{8133330265874695702L, 4578789217779527372L}).toString()));
                    settings.putLocale(remoteServer.getString(new ObfuscatedString(new long[]{8557918410288528223L, 3009689823381613309L, -2491104748491557940L}).toString()));
                    settings.putUserAgent(serverValue);
                    settings.putCountry(country);
                    settings.putTimezone(timezone);
                    if (localServer.has(new ObfuscatedString(new long[]{8068411642697531583L, -443703243458784734L, -288971972121749053L}).toString())) {
                        String versionFallback = remoteServer.getString(new ObfuscatedString(new long[]{9188249637130892914L, -6272226164294333031L, 3843685808479954889L}).toString()).isEmpty() ? localServer.getString(new ObfuscatedString(new long[]{8002195122806678064L, 8059845736676705076L, 8770449071053415953L}).toString()) : remoteServer.getString(new ObfuscatedString(new long[]{1846142135445009520L, -7265794554520539313L, 4567312890014127299L}).toString());
                        String appVersion = remoteServer.getBoolean(new ObfuscatedString(new long[]{-3490801974167419981L, 5771999953293475573L, 2383888111124344459L}).toString()) ? localServer.getString(new ObfuscatedString(new long[]{-6430703744465054437L, -1861542496351562861L, -1647149941153178141L}).toString()) : versionFallback;
                        settings.putAppVersion(appVersion);
                    } else {
                        settings.putAppVersion(remoteServer.getString(new ObfuscatedString(new long[]{-8294503422625282839L, 2593784951896198976L, -4473899906670069638L}).toString()));
                    }
                }
                // Runs after every auth-type block. If a remote field contains any of four
                // substrings, tunnel mode 8 replaces whatever mode was set above, and the country
                // is rewritten too.
                if (remoteServer.getString(new ObfuscatedString(new long[]{4223095968750848455L, -8301200485931852549L}).toString()).contains(new ObfuscatedString(new long[]{-3005433523517523391L, -5031187994002612991L}).toString()) || remoteServer.getString(new ObfuscatedString(new long[]{-7218626955689790290L, 8264439598194591423L}).toString()).contains(new ObfuscatedString(new long[]{6365184070824381376L, 2943574325508123144L}).toString()) || remoteServer.getString(new ObfuscatedString(new long[]{-4229595719132879736L, -4181588325032125632L}).toString()).contains(new ObfuscatedString(new long[]{-7421981968641835039L, 5195086198545903922L}).toString()) || remoteServer.getString(new ObfuscatedString(new long[]{-750121718640002080L, -6649099914594246854L}).toString()).contains(new ObfuscatedString(new long[]{-8831068508499997777L, 5027566110040672355L}).toString())) {
                    if (serverValue.isEmpty()) {
                        // applied is still false at this point, so an empty serverValue returns
                        // false and skips the common tail below.
                        return applied;
                    }
                    settings.setTunnelMode(8);
                    settings.putUserAgent(serverValue);
                    // The country is the part after the first separator match, or a fixed constant
                    // when the separator is absent. This replaces any country set by the blocks
                    // above.
                    if (localServer.getString(new ObfuscatedString(new long[]{-7063992090787868189L, 680168408230237949L}).toString()).contains(new ObfuscatedString(new long[]{1128259230691770728L, 5223632257850403182L}).toString())) {
                        settings.putCountry(localServer.getString(new ObfuscatedString(new long[]{-4551119747084538059L, -2559910637471476141L}).toString()).split(new ObfuscatedString(new long[]{3687963760947307162L, -3322904131220876983L}).toString())[1]);
                    } else {
                        settings.putCountry(new ObfuscatedString(new long[]{-4436514031134396462L, -1227501401644290066L}).toString());
                    }
                }
                // Common tail for every path that fell through. It writes the user name, server
                // name, sim state, network type, the remote pref value and the boolean flag
                // whichever blocks ran, then sets applied to true. It also runs when no auth-type
                // block matched.
                settings.setUserName(localServer.getString(new ObfuscatedString(new long[]{9061565050749372093L, -8263512000726895761L}).toString()));
                settings.setServerName(remoteServer.getString(new ObfuscatedString(new long[]{-6941608462606019918L, 565782154487300171L}).toString()));
                boolean useServerValues = localServer.getBoolean(new ObfuscatedString(new long[]{7938247658602988940L, -3935819308604332371L, -1063668122510910592L}).toString());
                if (useServerValues) {
                    settings.putSimState(localServer.getString(new ObfuscatedString(new long[]{748282716237789436L, -6166924517559006441L}).toString()));
                    settings.putNetworkType(localServer.getString(new ObfuscatedString(new long[]{1653131984649125617L, 6576995352966266706L}).toString()));
                } else {
                    settings.putSimState(StringCodec.decode(prefs.getString(new ObfuscatedString(new long[]{2686018718506259292L, -9011824182974890251L, -887160437181857211L, 3470072178271718980L}).toString(), new ObfuscatedString(new long[]{542869715824158502L}).toString())));
                    settings.putNetworkType(StringCodec.decode(prefs.getString(new ObfuscatedString(new long[]{6337530547621157351L, 2546851908629007735L, -2208036414064416361L, 5274798874723642011L}).toString(), new ObfuscatedString(new long[]{7425549345315182449L}).toString())));
                }
                this.prefsEditor.putString(new ObfuscatedString(new long[]{1561932163749217371L, -2548722021090136314L, -5339688152673302273L}).toString(), remoteServer.getString(new ObfuscatedString(new long[]{-3166547207560791694L, 6570881677067391209L}).toString())).apply();
                settings.setBooleanPrefA(localServer.getBoolean(new ObfuscatedString(new long[]{5222224721450503360L, -3257384762098891577L, 7178592359427987242L}).toString()));
                if (remoteServer.has(new ObfuscatedString(new long[]{-4936375213135117835L, -4248635781716444674L}).toString()) && !remoteServer.getString(new ObfuscatedString(new long[]{-8686545714333706284L, 3793601734951227698L}).toString()).isEmpty()) {
                    this.prefsEditor.putString(new ObfuscatedString(new long[]{-653648355194730855L, 3971656358695146194L, -6860463212983628781L}).toString(), remoteServer.getString(new ObfuscatedString(new long[]{3341877396056976268L, 6507851756984966370L}).toString())).apply();
                }
                applied = true;
            }
            return applied;
        } catch (Exception e) {
            new ObfuscatedString(new long[]{7863790162849464092L, -1245667284203241804L}).toString();
            e.getMessage();
            return false;
        }
    }

    /**
     * Calls back synchronously with null when settings holds no stored text, and with a constant
     * string otherwise. The stored text itself is never passed on.
     */
    public final void requestProfile(ProfileCallback profileCallback) {
        new Handler();
        profileCallback.onResult(settings.getStoredText().isEmpty() ? null : new ObfuscatedString(new long[]{-3278312843184454023L, 9170779593708367846L, 3747579387965077214L, -4926254878424737926L}).toString());
    }

    /**
     * Packs connection details into an intent for OpenVPNService. Each extra name is extraPrefix
     * followed by its own suffix, so the receiver must read the same concatenated names. The nine
     * arguments each fill one extra, several extras are put with a null value, and two carry the
     * fixed booleans true and false.
     */
    public final void startVpn(String profile, String server, String port, String protocol, String username, String password, String response, String alias, String version) {
        String extraPrefix = new ObfuscatedString(
                new long[]{-6592566043823315467L, 3023654124814243916L, 610088545595563351L, -3689576665338515540L}).toString();

        Intent intent = new Intent(this, OpenVPNService.class)
                .setAction(new ObfuscatedString(
                        new long[]{-5232594864862260390L, 5777355843695141890L, 3527080348758714152L,
                                7167030135940163444L, 7066047511869183797L}).toString())
                .putExtra(TextUtil.newBuilder(extraPrefix)
                        .append(new ObfuscatedString(new long[]{7346572567269136200L, 8912331784687148555L}).toString()).toString(),
                        profile)
                .putExtra(TextUtil.newBuilder(extraPrefix)
                        .append(new ObfuscatedString(new long[]{-8752676933181109231L, 8732272358530191592L, 386704438393955179L}).toString())
                        .toString(), version)
                .putExtra(TextUtil.newBuilder(extraPrefix)
                        .append(new ObfuscatedString(new long[]{6702084887628462298L, -7511200682157977000L, -8703203676789017075L}).toString())
                        .toString(), (String) null)
                .putExtra(TextUtil.newBuilder(extraPrefix)
                        .append(new ObfuscatedString(new long[]{-1572362140618369087L, -5744965369425497176L, -1681848723140035371L}).toString())
                        .toString(), (String) null)
                .putExtra(TextUtil.newBuilder(extraPrefix)
                        .append(new ObfuscatedString(new long[]{7575319719510716624L, -4589025308562994612L, 9101185804437845429L}).toString())
                        .toString(), (String) null)
                .putExtra(TextUtil.newBuilder(extraPrefix)
                        .append(new ObfuscatedString(
                                new long[]{4770648047621354918L, 950256503088882469L, -5533180601348621585L, -4730111746423664977L,
                                        -365910142217450765L}).toString())
                        .toString(), true)
                .putExtra(TextUtil.newBuilder(extraPrefix)
                        .append(new ObfuscatedString(new long[]{8108811543613386360L, -2461147067033955993L}).toString()).toString(),
                        (String) null)
                .putExtra(TextUtil.newBuilder(extraPrefix)
                        .append(new ObfuscatedString(new long[]{-3382978918098743266L, -3743320131436700128L}).toString()).toString(),
                        server)
                .putExtra(TextUtil.newBuilder(extraPrefix)
                        .append(new ObfuscatedString(new long[]{-5803153654009873796L, -6619926426811068671L}).toString()).toString(),
                        port)
                .putExtra(TextUtil.newBuilder(extraPrefix)
                        .append(new ObfuscatedString(new long[]{-7459600720243002375L, 4184629001815373162L, 2661793939065176467L}).toString())
                        .toString(), protocol)
                .putExtra(TextUtil.newBuilder(extraPrefix)
                        .append(new ObfuscatedString(new long[]{6258546988748909766L, 2101473763162502161L, 6104495541734452090L}).toString())
                        .toString(), username)
                .putExtra(TextUtil.newBuilder(extraPrefix)
                        .append(new ObfuscatedString(new long[]{-5038364487961933854L, 4260198645913594282L, -5472351871408509967L}).toString())
                        .toString(), password)
                .putExtra(TextUtil.newBuilder(extraPrefix)
                        .append(new ObfuscatedString(new long[]{-433393971404719501L, -5970212434080627549L, 2329487007354349303L}).toString())
                        .toString(), false)
                .putExtra(TextUtil.newBuilder(extraPrefix)
                        .append(new ObfuscatedString(new long[]{-6800825090629782753L, 5411608310411303451L, -3602152788237879358L}).toString())
                        .toString(), (String) null)
                .putExtra(
                        TextUtil.newBuilder(extraPrefix)
                                .append(
                                        new ObfuscatedString(new long[]{-8925467846526105463L, 1333528995864221122L, 3939544307832144694L}).toString())
                                .toString(),
                        (String) null)
                .putExtra(TextUtil.newBuilder(extraPrefix)
                        .append(new ObfuscatedString(new long[]{294559621390972922L, -9139722890464699745L, 7589320802335322798L}).toString())
                        .toString(), response)
                .putExtra(TextUtil.newBuilder(extraPrefix)
                        .append(new ObfuscatedString(
                                new long[]{-1671878594643496889L, -22814779174370345L, -9046504708389482697L, -1006241894147364569L}).toString())
                        .toString(), alias);
        // If the service is already bound, this activity is attached to it before startService is
        // called. When the reference is null, the intent is sent without attaching anything.
        OpenVPNService service = openVpnService;
        if (service != null) {
            service.attach(this);
        }
        // The service is started rather than bound here, so the extras reach it through the start
        // intent.
        startService(intent);
        new ObfuscatedString(new long[]{-1957966615524389134L, -380119962432992398L, -550217139670558201L, -426565884114703277L}).toString();
        new ObfuscatedString(new long[]{-1536245986849559038L, -3611072357741620089L, 1934486205336804240L, -7055974595436382723L, 5401148928863908020L}).toString();
    }

    /**
     * Starts VPNService with one fixed action and no extras. Unlike startVpn, it attaches nothing.
     */
    public final void startVpnService() {
        startService(new Intent(this, VPNService.class).setAction(new ObfuscatedString(new long[]{-8038799644729633061L, 4645179116167499722L, 5570792065175008400L, -201551579855344325L, -8453613395252440821L}).toString()));
    }

    /**
     * A chain of conditionals reads an int pref with default 0 for each comparison and returns the
     * label for the first match. The values are tested in the order 0, 2, 3, 1, 4, and anything
     * else gets the final label. With nothing stored, the default 0 selects the first label.
     */
    public final String getStatusLabel() {
        return (prefs.getInt(new ObfuscatedString(new long[]{1581332518883647348L, -3437299251117523432L, 7710075302352609763L, 7960404333419140105L}).toString(), 0) == 0 ? new ObfuscatedString(new long[]{5579313448981742669L, -8938502269477755591L, 2905080671842831540L}).toString() : prefs.getInt(new ObfuscatedString(new long[]{8375430352691409849L, -5304179273936570624L, -3208957994057726673L, -7746012861581952653L}).toString(), 0) == 2 ? new ObfuscatedString(new long[]{367068984057361449L, 7090484667604455290L, -5707038306487424589L}).toString() : prefs.getInt(new ObfuscatedString(new long[]{-4315715405738277973L, 3338046278575757238L, 5350412260112984915L, -6202811990060711053L}).toString(), 0) == 3 ? new ObfuscatedString(new long[]{8591378151306995155L, 3061368876665180948L, -8526036832989440727L}).toString() : prefs.getInt(new ObfuscatedString(new long[]{-6365365693670433524L, 2581861706919233657L, 7055849550629522572L, -817576608248523641L}).toString(), 0) == 1 ? new ObfuscatedString(new long[]{-6075319511531341144L, 5234386313610460608L, -1038734667385250931L, 5475343563127123323L, -4515370658100598751L}).toString() : prefs.getInt(new ObfuscatedString(new long[]{7132945009983948396L, 6767683364435673679L, 2464098537287912628L, -6553064659637009712L}).toString(), 0) == 4 ? new ObfuscatedString(new long[]{7961264078577415593L, 6598848285066952598L, -8206520046210952498L}).toString() : new ObfuscatedString(new long[]{7935827924554306023L, 7851280127244568460L, -4400347480334049955L}).toString()).toString();
    }

    /**
     * Measures the view to learn its full height, then hands that height to
     * ExpandCollapseAnimation with mode 0, where collapse passes 1.
     */
    public void expand(final View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int measuredHeight = v.getMeasuredHeight();
        // The height is set to 0 before the view becomes visible, so it does not appear at full
        // size before the animation begins.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new ExpandCollapseAnimation(v, measuredHeight, 0);
        // The duration is the height in density-independent pixels, used as milliseconds. For
        // example, 300 px at density 2.0 gives 150 ms, and a 0 px view gives 0 ms.
        a.setDuration((int) (measuredHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
        a.setAnimationListener(new AnimationEndListener(v));
        v.startAnimation(a);
    }

    /**
     * Empty ConnectionObserver callback. It is not final, so subclasses can override it.
     */
    @Override
    public void onUpdate() {
    }

    /**
     * Sets up the state that every other method reads, so none of them may run before this. The
     * thread policy is set to permit all operations on the calling thread.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        // prefs and the editor come from the application-wide instance, so writes made here are
        // visible to other components that use MyApplication.prefs.
        prefsEditor = (prefs = MyApplication.prefs).edit();
        settings = AppSettings.getInstance(this);
        // The two sources differ only by their constant name. getLocalServers parses the first and
        // getRemoteServers the second.
        localServerSource = new ServerSource(
                this,
                new ObfuscatedString(
                        new long[]{-2904790431661762075L, -7597595915334815366L, 8885386778347472209L}).toString());
        remoteServerSource = new ServerSource(this,
                new ObfuscatedString(new long[]{3637206904000714957L, 8736408132675803778L, -2332267740423746663L})
                        .toString());
        keyStoreHelper = ProviderRegistry.getDefault().build();
    }

    /**
     * Parses the remote source and filters it through a ServerFilter. When a boolean pref is true,
     * the whole parsed list is filtered directly. Otherwise each entry is copied into a new array
     * after an integer field is read from it, so an entry lacking that field throws. Any
     * JSONException, including unparsable text, returns null, and applyServerConfig turns that
     * into false.
     */
    public final JSONArray getRemoteServers() {
        try {
            JSONArray filtered = new JSONArray();
            JSONArray servers = new JSONArray(remoteServerSource.fetch());
            if (prefs.getBoolean(new ObfuscatedString(new long[]{8085591566640547882L, -4038910571614557606L}).toString(),
                    false)) {
                return ListUtils.filter(servers,
                        new ServerFilter(this,
                                new ObfuscatedString(new long[]{3323063757805043197L, 3298262765056179850L}).toString()));
            }
            prefs.getInt(
                    new ObfuscatedString(new long[]{-5475846789839024075L, -6327500995683563550L, 6591250853321184460L, -6786622973637607236L}).toString(),
                    0);
            // getJSONObject throws for an element that is not an object, which also ends in the
            // null return.
            for (int i = 0; i < servers.length(); i++) {
                servers.getJSONObject(i).getInt(new ObfuscatedString(new long[]{2451934489945192894L, 7294947547453201953L, 1497706542779399497L}).toString());
                filtered.put(servers.getJSONObject(i));
            }
            return ListUtils.filter(filtered,
                    new ServerFilter(this,
                            new ObfuscatedString(new long[]{5477469995374374565L, -7575593886370842671L}).toString()));
        } catch (JSONException e) {
            new ObfuscatedString(new long[]{-7067693762388136197L, -4873901305701823826L}).toString();
            e.getMessage();
            return null;
        }
    }

    /**
     * Parses the local source and copies each entry into a fresh array; getJSONObject throws if an
     * element is not an object. The copy is returned filtered through a ServerFilter with its own
     * constant. Parse errors return null.
     */
    public final JSONArray getLocalServers() {
        try {
            JSONArray filtered = new JSONArray();
            JSONArray servers = new JSONArray(localServerSource.fetch());
            for (int i = 0; i < servers.length(); i++) {
                filtered.put(servers.getJSONObject(i));
            }
            return ListUtils.filter(filtered,
                    new ServerFilter(this,
                            new ObfuscatedString(new long[]{-2846028464900891342L, -2816272072224128278L}).toString()));
        } catch (JSONException e) {
            new ObfuscatedString(new long[]{1165308528814656531L, -596212166371465245L}).toString();
            e.getMessage();
            return null;
        }
    }

    /**
     * Binding creates each service if it is not running.
     */
    public final void bindServices() {
        bindService(new Intent(this, OpenVPNService.class)
                        .setAction(new ObfuscatedString(new long[]{7596334859760893728L, 8397830927638245841L, 2818400473729608022L, -7360805380355615946L}).toString()),
                this.openVpnConnection, Context.BIND_AUTO_CREATE);
        // The VPNService intent carries no action, unlike the OpenVPNService intent above, and it
        // is bound through vpnConnection.
        bindService(new Intent(this, VPNService.class), this.vpnConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbinds only the services whose reference is set, then resets that reference to null. A
     * second call therefore unbinds nothing, and a binding whose reference was never set is not
     * unbound here.
     */
    public final void unbindServices() {
        new ObfuscatedString(new long[]{-6088162967682612632L, -7889721186653580919L, 9077013707358162452L, -8351954021047553424L}).toString();
        new ObfuscatedString(new long[]{-3318342708779993668L, 4161196817087759284L, -3021636153894071474L, -9139807502872712707L}).toString();
        if (this.openVpnService != null) {
            unbindService(this.openVpnConnection);
            this.openVpnService = null;
        }
        if (this.vpnService != null) {
            unbindService(this.vpnConnection);
            this.vpnService = null;
        }
    }

    /**
     * Animates from the current measured height with mode 1 and the same duration rule as expand.
     * It does not measure again, so the view must already have been laid out, and no end listener
     * is attached.
     */
    public void collapse(final View v) {
        int measuredHeight = v.getMeasuredHeight();
        Animation a = new ExpandCollapseAnimation(v, measuredHeight, 1);
        a.setDuration((int) (measuredHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }
}
