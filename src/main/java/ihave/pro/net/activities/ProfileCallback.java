package ihave.pro.net.activities;

/**
 * Receives the answer of BaseVpnActivity.requestProfile: null when no profile text is stored.
 */
public interface ProfileCallback {
    void onResult(String result);
}
