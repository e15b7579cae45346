/*
 * Checks RouteTable's arithmetic on plain IPv4 addresses. Ranges are added with a flag that says
 * whether they go in or out, getRoutesToAdd returns the included routes that remain, and
 * containsNet tells whether one route lies inside another. One test checks that the included
 * routes neither overlap nor leave gaps other than the excluded ranges, and the other replays a
 * filtering loop over the result.
 */
package ihave.pro.net.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ihave.pro.net.activities.IpAddress;
import ihave.pro.net.activities.Route;
import ihave.pro.net.activities.RouteTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The route arithmetic the tunnel services hand to VpnService.Builder, on plain addresses.
 */
public class TunnelRouteTableTest {

    /**
     * Wraps an address and prefix as an included Route, used here only as a probe for containsNet.
     */
    private static Route route(String address, int prefixLength) {
        return new Route(new IpAddress(address, prefixLength, 3), true);
    }

    /**
     * An address is covered when its /32 lies inside any one of the returned routes.
     */
    private static boolean covers(List<Route> routes, String address) {
        for (Route route : routes) {
            if (route.containsNet(route(address, 32))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void defaultRouteMinusExcludedRangesLeavesExactlyThemOut() {
        RouteTable table = new RouteTable(28);
        table.addIp(new IpAddress("0.0.0.0", 0, 3), true);
        table.addIp(new IpAddress("10.0.0.0", 8, 3), false);
        table.addIp(new IpAddress("172.19.0.0", 30, 3), false);
        // The server's /32 is both a DNS host routed in and the server kept out: out wins.
        table.addIp(new IpAddress("1.2.3.4", 32, 3), true);
        table.addIp(new IpAddress("1.2.3.4", 32, 3), false);
        // A DNS server inside the excluded /8 is still routed in.
        table.addIp(new IpAddress("10.0.0.53", 32, 3), true);

        List<Route> routes = new ArrayList<>(table.getRoutesToAdd());
        Collections.sort(routes);
        // Once sorted, each route must start at or after the end of the one before it. This keeps
        // the running total from counting any address twice.
        long total = 0;
        long end = 0;
        for (Route r : routes) {
            assertTrue("overlap at " + r, r.address >= end);
            long size = 1L << (32 - r.prefixLength);
            end = r.address + size;
            total += size;
        }
        // The count is all 2^32 addresses, minus the /8 (2^24), the /30 (4) and the server's /32
        // (1), plus the DNS host's /32 (1) that is routed back in.
        assertEquals((1L << 32) - (1L << 24) - 4 - 1 + 1, total);
        assertFalse(covers(routes, "1.2.3.4"));
        assertFalse(covers(routes, "10.200.1.1"));
        assertFalse(covers(routes, "172.19.0.1"));
        assertTrue(covers(routes, "10.0.0.53"));
        assertTrue(covers(routes, "1.2.3.5"));
        assertTrue(covers(routes, "172.19.0.4"));
    }

    @Test
    public void routeInsideSkippedBlockIsLeftOut() {
        RouteTable table = new RouteTable(28);
        table.addIp(new IpAddress("0.0.0.0", 0, 3), true);
        table.addIp(new IpAddress("192.0.0.0", 3, 3), false);
        // The services' own loop: a route inside the /3 block is skipped, the rest is added.
        Route skipped = route("224.0.0.0", 3);
        List<String> added = new ArrayList<>();
        List<String> left = new ArrayList<>();
        for (Route r : table.getRoutesToAdd()) {
            (skipped.containsNet(r) ? left : added).add(r.toString());
        }
        // Sorting makes the assertion independent of the order in which the table returns its
        // routes.
        Collections.sort(added);
        assertEquals(List.of("0.0.0.0/1", "128.0.0.0/2"), added);
        assertEquals(List.of("224.0.0.0/3"), left);
    }
}
