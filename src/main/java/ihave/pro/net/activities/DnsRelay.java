package ihave.pro.net.activities;

import android.net.VpnService;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;

/**
 * Listens for DNS queries on UDP address:port and relays each to the upstream servers in turn,
 * sending the first answer back to the asker. shutdownCallback is told when it stops.
 */
public final class DnsRelay extends Thread {
    public static final int DNS_PORT = 53;
    /**
     * How long one upstream server may take before the next one is asked.
     */
    public static final int TIMEOUT_MS = 5000;
    public final VpnService service;
    public final String[] upstream;
    public final String address;
    public final int port;
    public ServiceCallback shutdownCallback;
    public volatile DatagramSocket socket;

    public DnsRelay(VpnService service, String[] upstream, String address, int port) {
        this.service = service;
        this.upstream = upstream;
        this.address = address;
        this.port = port;
    }

    @Override
    public final void run() {
        // A failed bind ends the relay at once, the same as a stop.
        try (DatagramSocket socket = new DatagramSocket(new InetSocketAddress(address, port))) {
            this.socket = socket;
            while (!isInterrupted()) {
                DatagramPacket query = new DatagramPacket(new byte[4096], 4096);
                socket.receive(query);
                // Each query gets its own thread, so one slow upstream server does not hold up
                // the others.
                new Thread(() -> answer(socket, query)).start();
            }
        } catch (IOException ignored) {
        } finally {
            shutdownCallback.run();
        }
    }

    public final void answer(DatagramSocket socket, DatagramPacket query) {
        byte[] data = Arrays.copyOfRange(query.getData(), query.getOffset(), query.getOffset() + query.getLength());
        for (String server : upstream) {
            DatagramPacket reply = new DatagramPacket(new byte[65535], 65535);
            try (DatagramSocket out = new DatagramSocket()) {
                // The upstream server may be routed into the tunnel; the query must not go back
                // through it.
                service.protect(out);
                out.setSoTimeout(TIMEOUT_MS);
                // Connected, the socket takes replies from this server only.
                out.connect(InetAddress.getByName(server), DNS_PORT);
                out.send(new DatagramPacket(data, data.length));
                out.receive(reply);
            } catch (IOException e) {
                // No answer from this server: the next one is asked.
                continue;
            }
            try {
                socket.send(new DatagramPacket(reply.getData(), reply.getLength(), query.getSocketAddress()));
            } catch (IOException ignored) {
                // The relay was stopped meanwhile; the asker will retry elsewhere.
            }
            return;
        }
    }

    /**
     * Closing the socket ends a receive that is waiting in run(); the flag alone would not.
     */
    @Override
    public final void interrupt() {
        super.interrupt();
        DatagramSocket socket = this.socket;
        if (socket != null) {
            socket.close();
        }
    }
}
