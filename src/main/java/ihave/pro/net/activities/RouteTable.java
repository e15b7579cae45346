package ihave.pro.net.activities;

import java.util.TreeSet;
import java.util.Vector;

/**
 * The blocks a tunnel service includes in or excludes from the tunnel. For any address the most
 * specific block that holds it decides, so an included /32 inside an excluded /8 is routed.
 */
public final class RouteTable {
    public final TreeSet<Route> entries = new TreeSet<>();
    /**
     * Initial capacity of the lists handed out.
     */
    public final int capacity;

    public RouteTable(int capacity) {
        this.capacity = capacity;
    }

    public final void addIp(IpAddress ip, boolean include) {
        entries.add(new Route(ip, include));
    }

    // The UDP tunnel service's name for addIp.
    public final void add(IpAddress ip, boolean include) {
        addIp(ip, include);
    }

    /**
     * The blocks as they were added with this flag, for the log.
     */
    public final Vector<Route> getRoutes(boolean included) {
        Vector<Route> routes = new Vector<>(capacity);
        for (Route entry : entries) {
            if (entry.included == included) {
                routes.add(entry);
            }
        }
        return routes;
    }

    /**
     * The fewest blocks that cover exactly the addresses the table includes, for
     * VpnService.Builder.addRoute, which has no way to exclude.
     */
    public final Vector<Route> getRoutesToAdd() {
        Vector<Route> routes = new Vector<>(capacity);
        if (collect(0, 0, false, routes)) {
            routes.add(new Route(0, 0, true));
        }
        return routes;
    }

    /**
     * Adds the included parts of one block to routes. When the whole block is included, nothing
     * is added and true is returned, so that the caller can add the larger block it belongs to.
     */
    public final boolean collect(long address, int prefixLength, boolean included, Vector<Route> routes) {
        Route block = new Route(address, prefixLength, true);
        Boolean own = null;
        boolean split = false;
        for (Route entry : entries) {
            if (entry.address == address && entry.prefixLength == prefixLength) {
                // Where the same block is both included and excluded, the exclusion wins, so a
                // server's own address never loops back into the tunnel.
                own = own == null ? entry.included : own && entry.included;
            } else if (block.containsNet(entry)) {
                split = true;
            }
        }
        if (own != null) {
            included = own;
        }
        if (!split) {
            return included;
        }
        long upper = address | (1L << (31 - prefixLength));
        boolean lowerWhole = collect(address, prefixLength + 1, included, routes);
        boolean upperWhole = collect(upper, prefixLength + 1, included, routes);
        if (lowerWhole && upperWhole) {
            return true;
        }
        if (lowerWhole) {
            routes.add(new Route(address, prefixLength + 1, true));
        }
        if (upperWhole) {
            routes.add(new Route(upper, prefixLength + 1, true));
        }
        return false;
    }
}
