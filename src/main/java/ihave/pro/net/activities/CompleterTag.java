package ihave.pro.net.activities;

/**
 * The completer side of a future, with the tag that says what the future waits for.
 */
public final class CompleterTag {
    public final Object tag;

    public CompleterTag(Object tag) {
        this.tag = tag;
    }
}
