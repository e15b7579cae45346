/*
 * Single callback through which a finished ConfigResult is handed back.
 */
package ihave.pro.net.activities;

public interface ConfigCallback {
    void onConfigReady(ConfigResult configResult);
}
