package ihave.pro.net.activities;

/**
 * One IPv4 block of the route table, included in the tunnel or excluded from it. The host bits
 * are cleared, so the block is stored by its network address.
 */
public final class Route implements Comparable<Route> {
    public final long address;
    public final int prefixLength;
    public final boolean included;

    public Route(IpAddress ip, boolean included) {
        this(ip.address, ip.prefixLength, included);
    }

    public Route(long address, int prefixLength, boolean included) {
        this.address = address & mask(prefixLength);
        this.prefixLength = prefixLength;
        this.included = included;
    }

    /**
     * The netmask of a prefix length as an unsigned 32-bit value.
     */
    public static long mask(int prefixLength) {
        return (0xFFFFFFFFL << (32 - prefixLength)) & 0xFFFFFFFFL;
    }

    public final String getAddress() {
        return (address >> 24) + "." + ((address >> 16) & 255) + "." + ((address >> 8) & 255) + "." + (address & 255);
    }

    /**
     * True when the other block lies wholly inside this one, including when both are the same.
     */
    public final boolean containsNet(Route other) {
        return other.prefixLength >= prefixLength && (other.address & mask(prefixLength)) == address;
    }

    /**
     * Orders by address, then by prefix length. The same block may be held twice, once included
     * and once excluded, so the flag is compared last.
     */
    @Override
    public final int compareTo(Route other) {
        if (address != other.address) {
            return Long.compare(address, other.address);
        }
        if (prefixLength != other.prefixLength) {
            return Integer.compare(prefixLength, other.prefixLength);
        }
        return Boolean.compare(included, other.included);
    }

    @Override
    public final String toString() {
        return getAddress() + "/" + prefixLength;
    }
}
