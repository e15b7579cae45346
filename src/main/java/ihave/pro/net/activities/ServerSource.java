package ihave.pro.net.activities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A server list kept as JSON text under a name, in a private preferences file of that name, so
 * it outlives the instance and the process.
 */
public final class ServerSource {
    public final String name;
    public final SharedPreferences store;

    public ServerSource(Context context, String name) {
        this.name = name;
        this.store = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public final void setData(String data) {
        store.edit().putString(name, data).apply();
    }

    /**
     * The stored text, or the empty string before anything was stored, which the callers' JSON
     * parse then rejects.
     */
    public final String fetch() {
        return store.getString(name, "");
    }
}
