/*
 * An empty final subclass of the androidx Fragment that adds no behavior.
 */
package ihave.pro.net.activities;

public final class BaseFragment extends androidx.fragment.app.Fragment {
}
