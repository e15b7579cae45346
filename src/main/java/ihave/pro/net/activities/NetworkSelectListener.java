package ihave.pro.net.activities;

import android.view.View;
import android.widget.AdapterView;

import com.panda912.muddy.ObfuscatedString;

import org.json.JSONObject;

/**
 * Stores the position chosen on SoeVPN's network spinner, under the key onCreate restores the
 * spinner's selection from. A network entry names the tunnel type it runs over, so choosing one
 * also checks that type on the radio group, whose own listener then stores it.
 */
public final class NetworkSelectListener implements AdapterView.OnItemSelectedListener {
    public final SoeVPN activity;
    // The radio button ids in the order of the stored tunnel type index.
    public final int[] typeIds;

    public NetworkSelectListener(SoeVPN activity, int[] typeIds) {
        this.activity = activity;
        this.typeIds = typeIds;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.prefsEditor.putInt(new ObfuscatedString(new long[]{4477829226301949528L, -306874453850795607L, -834003960716354788L, 5142345403900228621L}).toString(), position).apply();
        // The type field is the one getRemoteServers requires of every remote entry. A value
        // outside the radio group leaves the chosen type as it is.
        JSONObject network = (JSONObject) parent.getItemAtPosition(position);
        int type = network.optInt(new ObfuscatedString(new long[]{2451934489945192894L, 7294947547453201953L, 1497706542779399497L}).toString(), -1);
        if (type >= 0 && type < typeIds.length) {
            activity.tunnelRadioGroup.check(typeIds[type]);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
