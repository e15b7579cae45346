/*
 * Saves a spinner's position as soon as the user picks it. Each kind writes its own preference key
 * through the activity's shared editor.
 */
package ihave.pro.net.activities;

import android.view.View;
import android.widget.AdapterView;

import com.panda912.muddy.ObfuscatedString;

/**
 * Stores the position chosen on OpenVPNClient's server spinner (kind 0) or network spinner
 * (kind 1), under the key onCreate restores that spinner's selection from.
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final OpenVPNClient activity;
    public final int kind;

    public SpinnerSelectionListener(OpenVPNClient activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String key;
        // Any kind other than 0 gets the network spinner's key.
        switch (kind) {
            case 0:
                key = new ObfuscatedString(new long[]{-5608331925890375674L, 3312307657766975236L, 7568536428371106915L, -385734559015991516L}).toString();
                break;
            default:
                key = new ObfuscatedString(new long[]{-750483662256039673L, -4543056882035365943L, 5348046395247784621L, 2431823120705509495L}).toString();
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the main thread is not held up.
        activity.prefsEditor.putInt(key, position).apply();
    }

    /**
     * Nothing is stored when the selection clears, so the last saved position stays.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
