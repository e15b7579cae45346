package ihave.pro.net.activities;

/**
 * Fails early, naming the expression, when a value that cannot be null is null.
 */
public final class NullChecks {
    public static void checkExpressionValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }
}
