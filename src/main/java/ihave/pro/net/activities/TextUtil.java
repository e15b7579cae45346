/*
 * Starts a StringBuilder that already holds the given prefix.
 */
package ihave.pro.net.activities;

public final class TextUtil {
    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder(prefix);
    }
}
