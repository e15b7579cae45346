/*
 * On every edit, chooses a pair of preference keys from the field number and from whether the
 * screen is a SoeVPN, then writes the field's whole current text under both keys in one editor
 * batch.
 */
package ihave.pro.net.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.panda912.muddy.ObfuscatedString;

/**
 * Stores what is typed into the user name (which 0) or password (which 1) field of SoeVPN or
 * OpenVPNClient. Each value goes under two keys: the one that screen fills the field from in
 * onCreate, and the one its connect click checks through settings.resolveKey before connecting.
 */
public final class CredentialWatcher implements TextWatcher {
    public final BaseVpnActivity activity;
    /**
     * 0 selects the user-name keys; any other value falls to the default branch and selects the
     * password keys.
     */
    public final int which;

    public CredentialWatcher(BaseVpnActivity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    /**
     * Left empty because only the text after an edit is stored.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String fieldKey;
        String connectKey;
        // Any screen that is not a SoeVPN gets the second key of each pair below.
        boolean soe = activity instanceof SoeVPN;
        switch (which) {
            case 0:
                fieldKey = soe
                        ? new ObfuscatedString(new long[]{5939082196641867575L, -4763268476229017612L, 2533046042005111755L, 7704740116093968503L}).toString()
                        : new ObfuscatedString(new long[]{-4563800318271601669L, -9074329280422021721L, -8795398226640569470L, 4922481967125781752L}).toString();
                connectKey = soe
                        ? new ObfuscatedString(new long[]{-1042164729262589358L, 1065739982112509961L}).toString()
                        : new ObfuscatedString(new long[]{1417086499384312796L, -5529822822996042840L}).toString();
                break;
            default:
                fieldKey = soe
                        ? new ObfuscatedString(new long[]{-2771610472369420490L, 6373206523173931465L, -3085482133712700754L, -4358641852043247060L}).toString()
                        : new ObfuscatedString(new long[]{-2984579245139935483L, -4423906409790421240L, 4089323693999862627L, 3205083062272122691L}).toString();
                connectKey = soe
                        ? new ObfuscatedString(new long[]{2395581520435553975L, 247604562062378297L}).toString()
                        : new ObfuscatedString(new long[]{-4553214560074334990L, -988592883793758385L}).toString();
        }
        // The whole field is stored on each keystroke, so clearing the field stores an empty
        // string rather than keeping the old value.
        String text = s.toString();
        // Both keys go in one apply, so the two copies are committed together and never disagree;
        // the write itself happens off the calling thread.
        activity.prefsEditor.putString(fieldKey, text).putString(connectKey, text).apply();
    }
}
