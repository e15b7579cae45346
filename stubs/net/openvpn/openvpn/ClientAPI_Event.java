// Stand-in for the OpenVPN 3 core's session event (net.openvpn.openvpn.ClientAPI_Event), a native
// engine binding that no registry serves: what ClientAPI_OpenVPNClient.event is told, by name.
package net.openvpn.openvpn;

public class ClientAPI_Event {
    public String name = "";

    public String getName() {
        return name;
    }
}
