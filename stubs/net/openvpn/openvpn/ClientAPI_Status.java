// Stand-in for the OpenVPN 3 core's result of a call (net.openvpn.openvpn.ClientAPI_Status), a
// native engine binding that no registry serves.
package net.openvpn.openvpn;

public class ClientAPI_Status {
    public boolean error;
    public String message = "";

    public boolean getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
