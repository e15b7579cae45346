package ihave.pro.net.activities;

import com.jcraft.jsch.ChannelDirectTCPIP;
import com.jcraft.jsch.Session;

import ihave.pro.net.service.VPNService;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The SOCKS5 listener of the SSH client's dynamic port forwarding, on the loopback port that
 * SSHTunnelService hands to the tun session. It runs the local proxy server loop (TaskRunnable
 * 12) and opens one SSH direct-tcpip channel per CONNECT request on the current session.
 */
public final class ListenerThread extends Thread {
    public volatile ServerSocket serverSocket;
    // The client accepted last.
    public volatile Socket socket;
    public volatile boolean running;
    public volatile Session session;
    public volatile SelectorHolder holder;

    @Override
    public final void run() {
        try {
            SelectorHolder h = new SelectorHolder(this, Integer.parseInt(AppSettings.getSocksPort()));
            holder = h;
            serverSocket = h.channel.socket();
            // A stop that came before the holder was set could not close it.
            if (!running) {
                h.close();
                return;
            }
            new TaskRunnable(h, 12).run();
        } catch (IOException | RuntimeException e) {
            VPNService.log(String.valueOf(e.getMessage()));
        }
    }

    /**
     * Ends the server loop too, which an interrupt alone would only wake.
     */
    @Override
    public final void interrupt() {
        SelectorHolder h = holder;
        if (h != null) {
            h.close();
        }
        super.interrupt();
    }

    /**
     * Serves one SOCKS5 client: no authentication, CONNECT only. The reply is sent once the SSH
     * channel is open, and the two directions are then copied until either side ends.
     */
    public final void serve(Socket client) {
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            if (in.readUnsignedByte() != 5) {
                throw new IOException("not a SOCKS5 client");
            }
            in.readFully(new byte[in.readUnsignedByte()]);
            out.write(new byte[]{5, 0});
            byte[] head = new byte[4];
            in.readFully(head);
            byte[] address;
            String host;
            if (head[3] == 3) {
                address = new byte[in.readUnsignedByte()];
                in.readFully(address);
                host = new String(address, StandardCharsets.US_ASCII);
            } else {
                address = new byte[head[3] == 4 ? 16 : 4];
                in.readFully(address);
                host = InetAddress.getByAddress(address).getHostAddress();
            }
            int port = in.readUnsignedShort();
            Session s = session;
            if (head[1] != 1 || s == null || !s.isConnected()) {
                // 7: command not supported; 1: general failure, as no session is up.
                out.write(new byte[]{5, (byte) (head[1] != 1 ? 7 : 1), 0, 1, 0, 0, 0, 0, 0, 0});
                client.close();
                return;
            }
            ChannelDirectTCPIP channel = (ChannelDirectTCPIP) s.openChannel("direct-tcpip");
            channel.setHost(host);
            channel.setPort(port);
            InputStream remoteIn = channel.getInputStream();
            OutputStream remoteOut = channel.getOutputStream();
            channel.connect(10000);
            out.write(new byte[]{5, 0, 0, 1, 0, 0, 0, 0, 0, 0});
            out.flush();
            new Thread(() -> copy(remoteIn, out, client)).start();
            copy(in, remoteOut, client);
            channel.disconnect();
        } catch (Exception e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Copies until the end of input, then closes the client, which also ends the other direction.
     */
    public final void copy(InputStream from, OutputStream to, Socket client) {
        byte[] buffer = new byte[16384];
        try {
            int read;
            while ((read = from.read(buffer)) != -1) {
                to.write(buffer, 0, read);
                to.flush();
            }
        } catch (IOException ignored) {
        }
        try {
            client.close();
        } catch (IOException ignored) {
        }
    }
}
