// Stand-in for the User Messaging Platform's consent form (com.google.android.ump.ConsentForm), a
// consent service that is not rebuilt here. Only its dismissal callback is used.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
