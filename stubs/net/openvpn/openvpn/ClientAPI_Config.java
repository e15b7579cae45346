// Stand-in for the OpenVPN 3 core's session config (net.openvpn.openvpn.ClientAPI_Config), a native
// engine binding that no registry serves: the profile text and the overrides a connect request sets.
package net.openvpn.openvpn;

public class ClientAPI_Config {
    public String content = "";
    public String serverOverride = "";
    public String portOverride = "";
    public String protoOverride = "";

    public void setContent(String content) {
        this.content = content;
    }

    public void setServerOverride(String serverOverride) {
        this.serverOverride = serverOverride;
    }

    public void setPortOverride(String portOverride) {
        this.portOverride = portOverride;
    }

    public void setProtoOverride(String protoOverride) {
        this.protoOverride = protoOverride;
    }
}
