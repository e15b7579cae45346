package ihave.pro.net.activities;

/**
 * A screen that reloads its profile when told the profile may have changed.
 */
public interface ProfileListener {
    void onUpdate();
}
