package ihave.pro.net.activities;

import androidx.fragment.app.FragmentManager;

/**
 * Holds a FragmentManager whose committed transactions are run later, from a TaskRunnable of
 * type 0, instead of at the moment they are committed.
 */
public final class FragmentCommitHelper {
    public final FragmentManager fragmentManager;

    public FragmentCommitHelper(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public static void executePending(FragmentCommitHelper helper) {
        helper.fragmentManager.executePendingTransactions();
    }
}
