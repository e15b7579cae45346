package ihave.pro.net.activities;

import android.view.View;
import android.widget.AdapterView;

import com.panda912.muddy.ObfuscatedString;

/**
 * Stores the position chosen on SoeVPN's server spinner, under the key onCreate restores the
 * spinner's selection from.
 */
public final class ProfileSelectListener implements AdapterView.OnItemSelectedListener {
    public final SoeVPN activity;

    public ProfileSelectListener(SoeVPN activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.prefsEditor.putInt(new ObfuscatedString(new long[]{3759920479072163183L, 905188735861813084L, 2288423264547222276L, 1219631510715081351L}).toString(), position).apply();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
