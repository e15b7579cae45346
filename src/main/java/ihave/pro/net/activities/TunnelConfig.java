package ihave.pro.net.activities;

/**
 * The tun interface's addresses: the local end, its network, and the peer that the tun-to-SOCKS
 * engine answers as.
 */
public final class TunnelConfig {
    public final String localAddress;
    public final int prefixLength;
    public final String networkAddress;
    public final String peerAddress;

    public TunnelConfig(String localAddress, int prefixLength, String networkAddress, String peerAddress) {
        this.localAddress = localAddress;
        this.prefixLength = prefixLength;
        this.networkAddress = networkAddress;
        this.peerAddress = peerAddress;
    }
}
