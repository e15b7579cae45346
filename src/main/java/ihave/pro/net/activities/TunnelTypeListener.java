package ihave.pro.net.activities;

import android.widget.RadioGroup;

import com.panda912.muddy.ObfuscatedString;

import ihave.pro.net.R;

/**
 * Stores the tunnel type chosen on the radio group of OpenVPNClient (kind 0) or SoeVPN (kind 1)
 * as its index, under the key that screen reads it back with in onCreate.
 */
public final class TunnelTypeListener implements RadioGroup.OnCheckedChangeListener {
    // The same order as the screens' radioButtonIds, because the stored index is read back
    // through that array.
    public static final int[] TYPE_IDS = {
            R.id.type_ovpn,
            R.id.type_udp,
            R.id.type_ssh,
            R.id.type_dns,
            R.id.type_v2ray
    };

    public final BaseVpnActivity activity;
    public final int kind;

    public TunnelTypeListener(BaseVpnActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = -1;
        for (int i = 0; i < TYPE_IDS.length; i++) {
            if (TYPE_IDS[i] == checkedId) {
                index = i;
            }
        }
        // A cleared group reports no button; storing that would make the next onCreate fail.
        if (index < 0) {
            return;
        }
        String key;
        switch (kind) {
            case 0:
                key = new ObfuscatedString(new long[]{2723420884237105408L, -2579623890796458263L, 556226326390151479L, -7323265253374298397L}).toString();
                break;
            default:
                key = new ObfuscatedString(new long[]{1229807632659637358L, -3889874851194089994L, 2121566306146965532L, -6725281175312225990L}).toString();
        }
        activity.prefsEditor.putInt(key, index).apply();
    }
}
