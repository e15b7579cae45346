package ihave.pro.net.activities;

import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

/**
 * SoeVPN's consent update failure. Without fresh consent information the stored consent state
 * stands, so the failure is only logged.
 */
public final class ConsentFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    // The caller's number for this listener; 11 is the only kind.
    public final int kind;

    public ConsentFailureListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
        Log.w("Consent", formError.getErrorCode() + ": " + formError.getMessage());
    }
}
