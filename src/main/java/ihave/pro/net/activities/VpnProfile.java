/*
 * Builds one VPN profile record from an OpenVPN config evaluation: it derives a display name,
 * copies login flags and an optional static challenge, copies the server list, and finally loads a
 * stored per-profile string from the service preferences keyed by that display name. Because the
 * lookup key is the display name, any change to the naming rules changes which stored value is
 * found. If the evaluation reports an error, construction stops early and the later fields keep
 * their defaults. toString renders every field into one fixed format.
 */
package ihave.pro.net.activities;

import com.panda912.muddy.ObfuscatedString;

import ihave.pro.net.R;
import ihave.pro.net.service.OpenVPNService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import net.openvpn.openvpn.ClientAPI_EvalConfig;
import net.openvpn.openvpn.ClientAPI_ServerEntry;
import net.openvpn.openvpn.ClientAPI_ServerEntryVector;

public final class VpnProfile {
    public boolean externalPki;
    public final String mode;
    public final OpenVPNService service;
    public ConnectionInfo status;
    public StaticChallengeData staticChallenge;
    public ConnectionStats stats;
    public String username;
    public boolean autologin = false;
    public String profileConfig = null;
    public String displayName;
    public final String profileId;
    public ServerEntryList serverList;

    public VpnProfile(OpenVPNService openVPNService, String mode, String profileId, boolean fromFile, ClientAPI_EvalConfig clientAPI_EvalConfig) {
        this.service = openVPNService;
        this.mode = mode;
        this.profileId = profileId;
        this.displayName = profileId;
        if (fromFile) {
            // Strip the 5-character file suffix and URL-decode the file name
            String name = profileId;
            if (ProfileNameUtils.hasProfileSuffix(profileId)) {
                // When the suffix check passes for a non-null id, the last 5 characters are cut,
                // e.g. a 12-character id keeps its first 7.
                name = (profileId == null || !ProfileNameUtils.hasProfileSuffix(profileId)) ? profileId : profileId.substring(0, profileId.length() - 5);
            }
            this.displayName = name;
            try {
                // URLDecoder turns %20 and + into spaces; if the charset name is unsupported,
                // displayName keeps the stripped, undecoded name assigned just above.
                this.displayName = URLDecoder.decode(name, new ObfuscatedString(new long[]{7411683220432612435L, 4218986864789338610L}).toString());
            } catch (UnsupportedEncodingException e) {
                new ObfuscatedString(new long[]{-2054763500117967787L, -1139539670447590541L, 1687148455864973797L}).toString();
                new ObfuscatedString(new long[]{-8319978999199307148L, 8756580707795006535L, -3148293349084694247L, -1892912081311096167L, -2899491702870393857L, 8061830371831311291L, 8378128889871522206L, 4775008061788070013L, -4342647264222866050L}).toString();
            }
        }
        // On an evaluation error, username, staticChallenge, serverList and profileConfig stay
        // null and both flags stay false, while displayName already holds the id or the
        // file-derived name.
        if (clientAPI_EvalConfig.getError()) {
            clientAPI_EvalConfig.getMessage();
            return;
        }
        this.username = clientAPI_EvalConfig.getUserlockedUsername();
        this.autologin = clientAPI_EvalConfig.getAutologin();
        this.externalPki = clientAPI_EvalConfig.getExternalPki();
        clientAPI_EvalConfig.getPrivateKeyPasswordRequired();
        clientAPI_EvalConfig.getAllowPasswordSave();
        String challenge = clientAPI_EvalConfig.getStaticChallenge();
        // An empty challenge string means none and leaves staticChallenge null; otherwise a
        // response is always marked required.
        if (challenge.length() > 0) {
            StaticChallengeData staticChallengeData = new StaticChallengeData();
            staticChallengeData.challenge = challenge;
            staticChallengeData.echo = clientAPI_EvalConfig.getStaticChallengeEcho();
            staticChallengeData.responseRequired = true;
            this.staticChallenge = staticChallengeData;
        }
        // For profiles not loaded from a file, the name is rebuilt from profileId, with the
        // friendly name in its place when nothing else is left.
        if (!fromFile) {
            String profileName = clientAPI_EvalConfig.getProfileName();
            String friendlyName = clientAPI_EvalConfig.getFriendlyName();
            if (mode != null) {
                mode.equals(new ObfuscatedString(new long[]{5121887950189757763L, -6443829180526444343L}).toString());
            }
            boolean hasFriendlyName = friendlyName.length() > 0;
            if (!hasFriendlyName) {
                friendlyName = profileName;
            }
            // An id that matches a fixed value, ignoring case, is treated as no id.
            if (profileId != null && profileId.equalsIgnoreCase(new ObfuscatedString(new long[]{-3385567596289756225L, -1649331854466171393L, 9109222853543722264L}).toString())) {
                profileId = null;
            }
            if (ProfileNameUtils.hasProfileSuffix(profileId) && profileId != null && ProfileNameUtils.hasProfileSuffix(profileId)) {
                profileId = profileId.substring(0, profileId.length() - 5);
            }
            // An id equal to the friendly name is dropped, as the friendly name then stands for it.
            if (profileId != null && friendlyName != null && profileId.equals(friendlyName)) {
                profileId = null;
            }
            StringBuffer stringBuffer = new StringBuffer();
            // The autologin suffix is added only when there is no friendly name and no id left.
            if (this.autologin && !hasFriendlyName && profileId == null) {
                stringBuffer.append(openVPNService.getText(R.string.autologin_suffix).toString());
            }
            if (profileId != null) {
                stringBuffer.append(profileId);
            }
            // Example: autologin on, no friendly name and no id left gives just the autologin
            // text; an id left after stripping gives that id; with neither, the friendly name is
            // used, or the profile name when the friendly name was empty.
            this.displayName = stringBuffer.length() > 0 ? stringBuffer.toString() : friendlyName;
        }
        this.serverList = new ServerEntryList();
        ClientAPI_ServerEntryVector servers = clientAPI_EvalConfig.getServerList();
        // The vector size is a long and is narrowed to int; every entry is copied into a new
        // ServerEntry with its server and friendly name.
        int size = (int) servers.size();
        for (int i = 0; i < size; i++) {
            ClientAPI_ServerEntry clientAPI_ServerEntry = servers.get(i);
            ServerEntry serverEntry = new ServerEntry();
            serverEntry.server = clientAPI_ServerEntry.getServer();
            serverEntry.friendlyName = clientAPI_ServerEntry.getFriendlyName();
            this.serverList.entries.add(serverEntry);
        }
        // Runs only on the success path, so a profile from a failed evaluation never has a stored
        // config loaded.
        this.profileConfig = openVPNService.prefs.get_string_by_profile(this.displayName, new ObfuscatedString(new long[]{-3998611838860451753L, 5089007029159286819L, 644023505536919595L}).toString());
    }

    @Override
    public final String toString() {
        // The nine values fill the format in this order, so reordering them changes the output.
        Object[] objArr = new Object[9];
        objArr[0] = this.displayName;
        objArr[1] = this.profileId;
        objArr[2] = this.username;
        objArr[3] = Boolean.valueOf(this.autologin);
        objArr[4] = Boolean.valueOf(this.externalPki);
        objArr[5] = this.profileConfig;
        objArr[6] = String.valueOf(this.serverList);
        StaticChallengeData staticChallengeData = this.staticChallenge;
        // A missing challenge or status is shown as a fixed placeholder, while a null serverList
        // appears as the text null through String.valueOf.
        objArr[7] = staticChallengeData != null ? staticChallengeData.toString() : new ObfuscatedString(new long[]{-368561642366411653L, 3157076474504806683L}).toString();
        ConnectionInfo connectionInfo = this.status;
        objArr[8] = connectionInfo != null ? connectionInfo.toString() : new ObfuscatedString(new long[]{931384946627442496L, -7177351699429803067L}).toString();
        return String.format(new ObfuscatedString(new long[]{-6521426251596409642L, 1422543854434832158L, 2956601892582020618L, 526597746923555419L, -4765700639989069596L, 1924271705962594932L, -9008763341554799691L, -6816029642148658182L, 2346502493822546399L, 9037387188554042920L, -4053397108162553365L}).toString(), objArr);
    }
}
