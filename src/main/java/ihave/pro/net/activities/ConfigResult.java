package ihave.pro.net.activities;

/**
 * What ConfigCallback is handed when a configuration is ready; no caller reads anything from it.
 */
public final class ConfigResult {
}
