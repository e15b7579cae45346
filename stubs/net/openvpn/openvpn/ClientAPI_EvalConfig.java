// Stand-in for the OpenVPN 3 core's evaluated profile (net.openvpn.openvpn.ClientAPI_EvalConfig), a
// native engine binding that no registry serves. ClientAPI_OpenVPNClient.eval_config fills it.
package net.openvpn.openvpn;

/**
 * Holds the result of evaluating a profile in public fields that
 * ClientAPI_OpenVPNClient.eval_config sets directly; each getter returns its field unchanged, and
 * the server list is created once and only filled.
 */
public class ClientAPI_EvalConfig {
    public boolean error;
    public String message = "";
    public String userlockedUsername = "";
    public String profileName = "";
    public String friendlyName = "";
    public boolean autologin = true;
    public boolean externalPki;
    public boolean privateKeyPasswordRequired;
    public boolean allowPasswordSave = true;
    public String staticChallenge = "";
    public boolean staticChallengeEcho;
    public final ClientAPI_ServerEntryVector serverList = new ClientAPI_ServerEntryVector();

    public boolean getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public String getUserlockedUsername() {
        return userlockedUsername;
    }

    public String getProfileName() {
        return profileName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public boolean getAutologin() {
        return autologin;
    }

    public boolean getExternalPki() {
        return externalPki;
    }

    public boolean getPrivateKeyPasswordRequired() {
        return privateKeyPasswordRequired;
    }

    public boolean getAllowPasswordSave() {
        return allowPasswordSave;
    }

    public String getStaticChallenge() {
        return staticChallenge;
    }

    public boolean getStaticChallengeEcho() {
        return staticChallengeEcho;
    }

    public ClientAPI_ServerEntryVector getServerList() {
        return serverList;
    }
}
