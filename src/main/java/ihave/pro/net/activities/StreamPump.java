package ihave.pro.net.activities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Drains one output stream of the core process line by line into its handler. It ends when the
 * process closes the stream, or when the stream fails because the process was destroyed.
 */
public final class StreamPump extends Thread {
    public final InputStream stream;
    public final StreamHandler handler;

    public StreamPump(InputStream stream, StreamHandler handler) {
        this.stream = stream;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
            String line;
            while ((line = reader.readLine()) != null) {
                handler.handle(line);
            }
        } catch (IOException ignored) {
        }
    }
}
