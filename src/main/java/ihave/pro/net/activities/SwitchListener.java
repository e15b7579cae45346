package ihave.pro.net.activities;

import android.widget.CompoundButton;

/**
 * The on/off switches of OpenVPNClient's drawer dialogs. Kind 1 turns the custom DNS servers on
 * or off, kind 0 the UDP resolver; the tunnel services read both when a connection starts.
 */
public final class SwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final OpenVPNClient activity;
    public final int kind;

    public SwitchListener(OpenVPNClient activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 1:
                activity.appPrefs.setCustomDnsOn(isChecked);
                break;
            default:
                activity.appPrefs.setUdpResolverOn(isChecked);
        }
    }
}
