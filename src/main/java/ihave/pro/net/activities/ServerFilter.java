package ihave.pro.net.activities;

import org.json.JSONObject;

/**
 * Decides which server entries a screen lists. BaseVpnActivity builds it with itself and the name
 * of a flag field: an entry is kept unless that field is set to false, so entries without the field
 * are all kept.
 */
public final class ServerFilter {
    public final String key;

    public ServerFilter(BaseVpnActivity activity, String key) {
        this.key = key;
    }

    public final boolean accept(JSONObject server) {
        return server.optBoolean(key, true);
    }
}
