// Stand-in for the native tun-to-SOCKS engine (badvpn's tun2socks built as a JNI library), which
// no registry serves. It parses the addresses it is given as the engine does and fails at once on
// one it cannot read; otherwise it holds the tun descriptor until terminateTun2Socks() is called
// or its thread is interrupted. It moves no packets.
package tun2socks;

public final class Tun2Socks {
    private static final Object lock = new Object();
    private static int terminations;

    /**
     * Blocks until the engine ends. Returns 0 after a stop and 1 when an address cannot be
     * parsed. The UDP gateway and the DNS relay are optional and may be null.
     */
    public static int runTun2Socks(int tunFd, int mtu, String router, String netmask, String socksServer, String udpgwServer, String dnsRelay, boolean multi) {
        if (!isIpv4(router) || !isIpv4(netmask) || !isEndpoint(socksServer)
                || (udpgwServer != null && !isEndpoint(udpgwServer)) || (dnsRelay != null && !isEndpoint(dnsRelay))) {
            return 1;
        }
        synchronized (lock) {
            int seen = terminations;
            try {
                while (terminations == seen) {
                    lock.wait();
                }
            } catch (InterruptedException ignored) {
            }
        }
        return 0;
    }

    public static void terminateTun2Socks() {
        synchronized (lock) {
            terminations++;
            lock.notifyAll();
        }
    }

    private static boolean isIpv4(String text) {
        String[] parts = text.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (!part.matches("\\d{1,3}") || Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    private static boolean isEndpoint(String text) {
        int colon = text.lastIndexOf(':');
        return colon > 0 && isIpv4(text.substring(0, colon)) && text.substring(colon + 1).matches("\\d{1,5}")
                && Integer.parseInt(text.substring(colon + 1)) <= 65535;
    }
}
