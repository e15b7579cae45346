package ihave.pro.net.activities;

/**
 * An IPv4 address with a prefix length, as the tunnel services hand it to the route table.
 */
public final class IpAddress {
    public final long address;
    public final int prefixLength;

    /**
     * Text that is not a dotted IPv4 address, or a prefix length outside 0 to 32, throws
     * IllegalArgumentException: the services catch that around their route work. Every caller
     * passes 3 as the last argument, and nothing here depends on it.
     */
    public IpAddress(String address, int prefixLength, int kind) {
        String[] parts = address.split("\\.", -1);
        if (parts.length != 4 || prefixLength < 0 || prefixLength > 32) {
            throw new IllegalArgumentException(address + "/" + prefixLength);
        }
        long value = 0;
        for (String part : parts) {
            int octet = Integer.parseInt(part);
            if (octet < 0 || octet > 255) {
                throw new IllegalArgumentException(address);
            }
            value = (value << 8) | octet;
        }
        this.address = value;
        this.prefixLength = prefixLength;
    }
}
