/*
 * Gives a pending future a readable description from its completer holder's tag, or a fixed note
 * once the holder's reference no longer yields a completer.
 */
package ihave.pro.net.activities;

public final class CompleterFuture extends FutureBase {
    public final CompleterHolder completer;

    public CompleterFuture(CompleterHolder completerHolder) {
        this.completer = completerHolder;
    }

    @Override
    public final String pendingDescription() {
        CompleterTag completerTag = this.completer.completerRef.get();
        if (completerTag == null) {
            return "Completer object has been garbage collected, future will fail soon";
        }
        return "tag=[" + completerTag.tag + "]";
    }
}
