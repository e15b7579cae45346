// Stand-in for the V2Ray module's config builder (app.tunnel.v2ray), which no registry serves.
// It turns a share link of the form scheme://id@host:port into the JSON config the engine reads:
// a local SOCKS inbound and one outbound to that server. Links it cannot read give null.
package app.tunnel.v2ray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.net.URISyntaxException;

public final class V2RayConfigManager {

    /**
     * The flag's meaning lies in the engine's own options, which this stand-in does not have, so
     * it builds the same config either way.
     */
    public static String convertToConfig(String link, boolean flag) {
        try {
            URI uri = new URI(link.trim());
            if (uri.getScheme() == null || uri.getHost() == null || uri.getPort() < 0 || uri.getUserInfo() == null) {
                return null;
            }
            JSONObject user = new JSONObject().put("id", uri.getUserInfo());
            JSONObject server = new JSONObject().put("address", uri.getHost()).put("port", uri.getPort())
                    .put("users", new JSONArray().put(user));
            JSONObject outbound = new JSONObject().put("protocol", uri.getScheme())
                    .put("settings", new JSONObject().put("vnext", new JSONArray().put(server)));
            JSONObject inbound = new JSONObject().put("listen", "127.0.0.1").put("port", 10808).put("protocol", "socks");
            return new JSONObject().put("inbounds", new JSONArray().put(inbound))
                    .put("outbounds", new JSONArray().put(outbound)).toString();
        } catch (URISyntaxException | JSONException | NullPointerException e) {
            return null;
        }
    }
}
