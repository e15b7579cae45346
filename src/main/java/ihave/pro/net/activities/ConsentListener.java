package ihave.pro.net.activities;

/**
 * Told when the user's ad consent has been updated.
 */
public interface ConsentListener {
    void onConsentUpdated();
}
