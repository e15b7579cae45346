package ihave.pro.net.activities;

/**
 * The app's codec for its own stored data. The data the project ships is stored in the form the
 * code reads, so decoding gives the text back unchanged.
 */
public final class StringCodec {
    public static String decode(String text) {
        return text;
    }
}
