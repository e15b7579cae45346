// Stand-in for the OpenVPN 3 core's server list (net.openvpn.openvpn.ClientAPI_ServerEntryVector),
// a native engine binding that no registry serves.
package net.openvpn.openvpn;

import java.util.ArrayList;

public class ClientAPI_ServerEntryVector {
    public final ArrayList<ClientAPI_ServerEntry> entries = new ArrayList<>();

    public long size() {
        return entries.size();
    }

    public ClientAPI_ServerEntry get(int i) {
        return entries.get(i);
    }

    public void add(ClientAPI_ServerEntry entry) {
        entries.add(entry);
    }
}
