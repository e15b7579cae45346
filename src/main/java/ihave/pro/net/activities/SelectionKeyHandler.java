package ihave.pro.net.activities;

import java.io.IOException;
import java.net.Socket;
import java.nio.channels.SelectionKey;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

/**
 * Handles a key of the local proxy server's selector. Only the server's accept key is
 * registered; each accepted client is served on its own thread with blocking streams.
 */
public final class SelectionKeyHandler {

    public final void handle(SelectionKey key) throws IOException {
        if (!key.isValid() || !key.isAcceptable()) {
            return;
        }
        // The channel does not block, so accept() gives null when no client is waiting.
        SocketChannel client = ((ServerSocketChannel) key.channel()).accept();
        if (client == null) {
            return;
        }
        ListenerThread listener = ((SelectorHolder) key.attachment()).listener;
        Socket socket = client.socket();
        listener.socket = socket;
        new Thread(() -> listener.serve(socket)).start();
    }
}
