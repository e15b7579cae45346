package ihave.pro.net.activities;

import java.util.Locale;

/**
 * Formats the session's duration for the screens.
 */
public final class KeyStoreHelper {
    /**
     * Milliseconds as hours, minutes and seconds, for example 3725000 as 01:02:05.
     */
    public static String format(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
