// Stand-in for the User Messaging Platform (com.google.android.ump.UserMessagingPlatform), a
// consent service that is not rebuilt here. No consent server can be asked, so every update
// request fails on the main thread, as the real one answers, and ad requests are never allowed.
// With no consent state there is no form to show either: the form request ends at once without one.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    // The real service's error code for an update that could not reach its server.
    private static final int INTERNET_ERROR = 2;

    private static final ConsentInformation NO_CONSENT = new ConsentInformation() {
        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener onSuccess,
                                             OnConsentInfoUpdateFailureListener onFailure) {
            new Handler(Looper.getMainLooper()).post(() ->
                    onFailure.onConsentInfoUpdateFailure(new FormError(INTERNET_ERROR, "No consent service")));
        }

        @Override
        public boolean canRequestAds() {
            return false;
        }
    };

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return NO_CONSENT;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
