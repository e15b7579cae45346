package ihave.pro.net.activities;

/**
 * A check for runnables that cannot work without a target.
 */
public final class StringBuilders {
    public static void checkTarget(Object target) {
        if (target == null) {
            throw new NullPointerException("target");
        }
    }
}
