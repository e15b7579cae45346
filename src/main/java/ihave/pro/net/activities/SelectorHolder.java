package ihave.pro.net.activities;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;

/**
 * The local proxy server that TaskRunnable 12 runs: a loopback server channel whose accept key
 * carries this holder, so that the key's handler finds the listener it serves.
 */
public final class SelectorHolder {
    public final ListenerThread listener;
    public volatile ServerSocketChannel channel;
    public volatile Selector selector;
    public boolean running;

    public SelectorHolder(ListenerThread listener, int port) throws IOException {
        this.listener = listener;
        selector = Selector.open();
        channel = ServerSocketChannel.open();
        channel.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        channel.configureBlocking(false);
        channel.register(selector, SelectionKey.OP_ACCEPT, this);
        running = true;
    }

    /**
     * The loop ends on a null channel, so that is cleared before the selector is closed, which
     * wakes a select() in progress.
     */
    public final void close() {
        ServerSocketChannel c = channel;
        channel = null;
        try {
            if (c != null) {
                c.close();
            }
            selector.close();
        } catch (IOException ignored) {
        }
    }
}
