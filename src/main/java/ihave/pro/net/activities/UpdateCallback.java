package ihave.pro.net.activities;

import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * OpenVPNClient's side of the consent flow, in all three roles the screen gives it. Fresh consent
 * information leads to the consent form when one is required; ConsentDismissListener then starts
 * the ads if consent allows them. A failed update is only logged, as the stored consent state
 * stands. requestProfile hands it an error text, or null when there is none, and the ads start
 * the same way.
 */
public final class UpdateCallback implements ProfileCallback, ConsentInformation.OnConsentInfoUpdateSuccessListener,
        ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final OpenVPNClient target;

    public UpdateCallback(OpenVPNClient target) {
        this.target = target;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(target, new ConsentDismissListener(target, 0));
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
        Log.w("Consent", formError.getErrorCode() + ": " + formError.getMessage());
    }

    @Override
    public final void onResult(String error) {
        if (error != null) {
            Log.w("Consent", error);
        }
        if (target.consentInformation.canRequestAds()) {
            target.initAds();
        }
    }
}
