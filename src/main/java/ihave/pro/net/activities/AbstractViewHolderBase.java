/*
 * An abstract subclass of BaseViewHolder that adds no members or behaviour.
 */
package ihave.pro.net.activities;

public abstract class AbstractViewHolderBase extends BaseViewHolder {
}
