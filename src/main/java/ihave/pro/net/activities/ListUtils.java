package ihave.pro.net.activities;

import android.content.res.Resources;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ListUtils {

    /**
     * Returns a new array with the entries the filter accepts, in their order. Elements that are
     * not objects are dropped.
     */
    public static JSONArray filter(JSONArray servers, ServerFilter serverFilter) {
        JSONArray kept = new JSONArray();
        for (int i = 0; i < servers.length(); i++) {
            JSONObject server = servers.optJSONObject(i);
            if (server != null && serverFilter.accept(server)) {
                kept.put(server);
            }
        }
        return kept;
    }

    /**
     * Below 1024 the count is shown in bytes; above it in the largest 1024-based unit that keeps
     * the number at 1 or more, with one decimal in the screen's locale.
     */
    public static String formatBytes(long bytes, Resources resources) {
        double value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < 6) {
            value /= 1024;
            unit++;
        }
        if (unit == 0) {
            return bytes + " B";
        }
        Locale locale = resources.getConfiguration().getLocales().get(0);
        return String.format(locale, "%.1f %cB", value, "KMGTPE".charAt(unit - 1));
    }
}
