package ihave.pro.net.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.panda912.muddy.ObfuscatedString;

import ihave.pro.net.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The server spinner of SoeVPN and OpenVPNClient over the local server entries. Each row shows
 * the entry's name. The screens fill the list after building the adapter, so the adapter keeps
 * that same list rather than a copy.
 */
public class OvpnProfileAdapter extends ArrayAdapter<JSONObject> {
    // The name field under the key applyServerConfig reads a chosen local entry's name with.
    public final String nameKey;

    public OvpnProfileAdapter(BaseVpnActivity activity, ArrayList<JSONObject> items) {
        this(activity, items, new ObfuscatedString(new long[]{9061565050749372093L, -8263512000726895761L}).toString());
    }

    public OvpnProfileAdapter(BaseVpnActivity activity, ArrayList<JSONObject> items, String nameKey) {
        super(activity, R.layout.server_spinner_item, items);
        this.nameKey = nameKey;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent);
    }

    public final View bindRow(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.server_spinner_item, parent, false));
        // An entry without the name field shows an empty row rather than failing the list.
        row.setText(getItem(position).optString(nameKey));
        return row;
    }
}
