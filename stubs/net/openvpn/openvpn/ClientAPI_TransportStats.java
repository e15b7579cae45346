// Stand-in for the OpenVPN 3 core's transport counters (net.openvpn.openvpn.ClientAPI_TransportStats),
// a native engine binding that no registry serves: a snapshot of the session's byte counts.
package net.openvpn.openvpn;

public class ClientAPI_TransportStats {
    public long bytesIn;
    public long bytesOut;
    // -1 while no packet has been received.
    public int lastPacketReceived = -1;

    public long getBytesIn() {
        return bytesIn;
    }

    public long getBytesOut() {
        return bytesOut;
    }

    public int getLastPacketReceived() {
        return lastPacketReceived;
    }
}
