package ihave.pro.net.activities;

/**
 * The root of the view-holder types; it has no members of its own.
 */
public abstract class BaseViewHolder {
}
