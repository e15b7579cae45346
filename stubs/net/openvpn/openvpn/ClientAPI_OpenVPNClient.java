// Stand-in for the OpenVPN 3 core's client (net.openvpn.openvpn.ClientAPI_OpenVPNClient), a native
// engine that no registry serves. Its profile evaluation is real: it reads the profile text line by
// line, its remote lines become the server list, and an empty or unparsable profile is an error
// with a message. The engine that would run a session is not here: like V2Ray's stand-in, connect()
// brings a session up that moves no traffic. It reports the CONNECTED event to event(), which the
// app's client overrides, and holds until stop() is called; the transport counters never move.
package net.openvpn.openvpn;

public class ClientAPI_OpenVPNClient {
    public final ClientAPI_TransportStats stats = new ClientAPI_TransportStats();
    // Where the last evaluated profile would connect: its first remote, or the config's overrides.
    public String host = "";
    public String port = "";
    public String proto = "";
    // Set by stop(). A stopped client connects no more, so a stop that comes before connect() still
    // ends that session.
    public boolean stopped;

    public ClientAPI_EvalConfig eval_config(ClientAPI_Config config) {
        ClientAPI_EvalConfig eval = new ClientAPI_EvalConfig();
        host = port = proto = "";
        // The tag of the inline block being read, or null outside a block.
        String block = null;
        for (String raw : config.content.split("\r?\n")) {
            String line = raw.trim();
            if (block != null) {
                if (line.equals("</" + block + ">")) {
                    block = null;
                } else if (block.equals("key") && line.contains("ENCRYPTED")) {
                    eval.privateKeyPasswordRequired = true;
                }
                continue;
            }
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) {
                continue;
            }
            if (line.startsWith("</")) {
                return fail(eval, "Closing tag without an open block: " + line);
            }
            if (line.startsWith("<") && line.endsWith(">")) {
                block = line.substring(1, line.length() - 1);
                continue;
            }
            String[] words = line.split("\\s+");
            switch (words[0]) {
                case "remote":
                    if (words.length < 2) {
                        return fail(eval, "A remote line names no host");
                    }
                    ClientAPI_ServerEntry entry = new ClientAPI_ServerEntry();
                    entry.server = words[1];
                    entry.friendlyName = words[1];
                    eval.serverList.add(entry);
                    if (eval.serverList.size() == 1) {
                        host = words[1];
                        port = words.length > 2 ? words[2] : "";
                        proto = words.length > 3 ? words[3] : "";
                    }
                    break;
                case "auth-user-pass":
                    eval.autologin = false;
                    break;
                case "auth-nocache":
                    eval.allowPasswordSave = false;
                    break;
                case "management-external-key":
                    eval.externalPki = true;
                    break;
                case "setenv":
                    if (words.length > 2 && words[1].equals("FRIENDLY_NAME")) {
                        eval.friendlyName = line.split("\\s+", 3)[2];
                    }
                    break;
                case "static-challenge":
                    // The challenge text is quoted and may hold spaces; the flag after it is 1
                    // when the response may be echoed.
                    int open = line.indexOf('"');
                    int close = line.lastIndexOf('"');
                    if (close <= open) {
                        return fail(eval, "A static challenge needs quoted text");
                    }
                    eval.staticChallenge = line.substring(open + 1, close);
                    eval.staticChallengeEcho = line.substring(close + 1).trim().equals("1");
                    break;
                default:
                    break;
            }
        }
        if (block != null) {
            return fail(eval, "The inline block <" + block + "> is not closed");
        }
        if (eval.serverList.size() == 0) {
            return fail(eval, config.content.trim().isEmpty() ? "The profile is empty" : "The profile names no remote server");
        }
        eval.profileName = host;
        if (!config.serverOverride.isEmpty()) {
            host = config.serverOverride;
        }
        if (!config.portOverride.isEmpty()) {
            port = config.portOverride;
        }
        if (!config.protoOverride.isEmpty()) {
            proto = config.protoOverride;
        }
        return eval;
    }

    public ClientAPI_Status connect() {
        ClientAPI_Status status = new ClientAPI_Status();
        if (host.isEmpty()) {
            status.error = true;
            status.message = "No profile has been evaluated";
            return status;
        }
        ClientAPI_Event up = new ClientAPI_Event();
        up.name = "CONNECTED";
        event(up);
        synchronized (this) {
            try {
                while (!stopped) {
                    wait();
                }
            } catch (InterruptedException e) {
                // An interrupted session thread ends the session as a stop does.
            }
        }
        return status;
    }

    public void event(ClientAPI_Event event) {
    }

    public synchronized void stop() {
        stopped = true;
        notifyAll();
    }

    public ClientAPI_TransportStats transport_stats() {
        ClientAPI_TransportStats snapshot = new ClientAPI_TransportStats();
        snapshot.bytesIn = stats.bytesIn;
        snapshot.bytesOut = stats.bytesOut;
        snapshot.lastPacketReceived = stats.lastPacketReceived;
        return snapshot;
    }

    private static ClientAPI_EvalConfig fail(ClientAPI_EvalConfig eval, String message) {
        eval.error = true;
        eval.message = message;
        return eval;
    }
}
