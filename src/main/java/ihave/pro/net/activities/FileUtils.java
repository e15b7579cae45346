package ihave.pro.net.activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;

/**
 * Helpers for the tunnel services and the core process: the tun addresses, the system DNS
 * servers, and file removal.
 */
public final class FileUtils {
    /**
     * A /30 from a private range: the local end, and the peer that the tun-to-SOCKS engine
     * answers as.
     */
    public static TunnelConfig createTunnelConfig() {
        return new TunnelConfig("172.19.0.1", 30, "172.19.0.0", "172.19.0.2");
    }

    /**
     * The DNS servers of the active network. Without an active network there are no link
     * properties and this throws, which the SSH service answers with its own fallback.
     */
    public static ArrayList<String> getDnsServers(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        LinkProperties properties = manager.getLinkProperties(manager.getActiveNetwork());
        ArrayList<String> servers = new ArrayList<>();
        for (InetAddress server : properties.getDnsServers()) {
            servers.add(server.getHostAddress());
        }
        return servers;
    }

    /**
     * Throws when the file is still there afterwards, so that the caller can see the failure.
     */
    public static void delete(File file) throws IOException {
        if (file.exists() && !file.delete()) {
            throw new IOException(file.getPath());
        }
    }
}
