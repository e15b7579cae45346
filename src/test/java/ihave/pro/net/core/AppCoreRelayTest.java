package ihave.pro.net.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.panda912.muddy.ObfuscatedString;

import ihave.pro.net.activities.SocketRelayThread;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The two relay threads VpnServiceTask starts between an accepted client and the tunnel socket.
 */
public final class AppCoreRelayTest {
    ServerSocket server;
    Socket client;
    Socket accepted;
    Socket tunnel;
    Socket remote;

    @Before
    public void connect() throws Exception {
        server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress());
        client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
        accepted = server.accept();
        tunnel = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
        remote = server.accept();
        client.setSoTimeout(5000);
        remote.setSoTimeout(5000);
    }

    @After
    public void close() throws Exception {
        for (Socket s : new Socket[]{client, accepted, tunnel, remote}) {
            s.close();
        }
        server.close();
    }

    static byte[] read(InputStream in, int n) throws Exception {
        byte[] bytes = new byte[n];
        for (int got = 0; got < n; ) {
            got += in.read(bytes, got, n - got);
        }
        return bytes;
    }

    @Test
    public void relaysBytesBothWays() throws Exception {
        new SocketRelayThread(accepted, tunnel, true, false).start();
        new SocketRelayThread(tunnel, accepted, false, false).start();

        client.getOutputStream().write("CONNECT up\r\n".getBytes());
        assertArrayEquals("CONNECT up\r\n".getBytes(), read(remote.getInputStream(), 12));
        // A reply that does not start like a status line passes through the inspecting side.
        remote.getOutputStream().write("payload".getBytes());
        assertArrayEquals("payload".getBytes(), read(client.getInputStream(), 7));
    }

    @Test
    public void unparseableStatusLineClosesBothSockets() throws Exception {
        SocketRelayThread relay = new SocketRelayThread(tunnel, accepted, false, false);
        relay.start();
        // The status-line prefix the relay checks for. The characters where the status code would
        // sit are the token's own, which do not parse as a number.
        String prefix = new ObfuscatedString(new long[]{6609194448416454769L, -4752368504088341731L}).toString();
        remote.getOutputStream().write((prefix + " 200\r\n\r\n").getBytes());

        relay.join(5000);
        assertTrue(tunnel.isClosed());
        assertTrue(accepted.isClosed());
        assertEquals(-1, client.getInputStream().read());
    }
}
