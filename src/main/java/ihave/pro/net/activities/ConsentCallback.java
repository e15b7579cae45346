package ihave.pro.net.activities;

import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

/**
 * SoeVPN's side of the consent flow. Fresh consent information leads to the consent form when one
 * is required; ConsentDismissListener then starts the ads if consent allows them. requestProfile
 * hands it an error text, or null when there is none, and the ads start the same way.
 */
public final class ConsentCallback implements ConsentInformation.OnConsentInfoUpdateSuccessListener, ProfileCallback {
    public final SoeVPN target;

    public ConsentCallback(SoeVPN target) {
        this.target = target;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(target, new ConsentDismissListener(target, 1));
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
