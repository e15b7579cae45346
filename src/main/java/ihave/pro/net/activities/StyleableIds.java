/*
 * Holds one shared static int array with a single fixed entry.
 */
package ihave.pro.net.activities;

public abstract class StyleableIds {
    public static final int[] styleableAttrs = {2130969019};
}
