// Stand-in for the OpenVPN 3 core's server entry (net.openvpn.openvpn.ClientAPI_ServerEntry), a
// native engine binding that no registry serves: one server of an evaluated profile.
package net.openvpn.openvpn;

public class ClientAPI_ServerEntry {
    public String server = "";
    public String friendlyName = "";

    public String getServer() {
        return server;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
