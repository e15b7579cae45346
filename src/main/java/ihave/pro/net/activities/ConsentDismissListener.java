/*
 * Reacts when the consent form is dismissed: it picks the activity type from kind, and if that
 * activity's consent information now allows ad requests, starts ads on it. One listener class
 * serves two activities, so the kind given at construction must match the real class of target. A
 * dismissal with an error still reaches the consent check, so ads can start after a failed form.
 */
package ihave.pro.net.activities;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.panda912.muddy.ObfuscatedString;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final BaseVpnActivity target;
    // 0 for OpenVPNClient, any other value for SoeVPN
    public final int kind;

    public ConsentDismissListener(BaseVpnActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        switch (this.kind) {
            case 0:
                if (formError != null) {
                    String.format(new ObfuscatedString(new long[]{1636117340654402816L, -2663273946749468189L}).toString(), new Object[]{Integer.valueOf(formError.getErrorCode()), formError.getMessage()});
                }
                // Throws ClassCastException when kind is 0 but target is not an OpenVPNClient; the
                // default branch has the same rule for SoeVPN.
                OpenVPNClient openVPNClient = (OpenVPNClient) this.target;
                if (openVPNClient.consentInformation.canRequestAds()) {
                    openVPNClient.initAds();
                    return;
                }
                return;
            default:
                if (formError != null) {
                    new ObfuscatedString(new long[]{-6097968386630241373L, 7756482396238854359L}).toString();
                    String.format(new ObfuscatedString(new long[]{-3462402587109327087L, -7901158129751773466L}).toString(), new Object[]{Integer.valueOf(formError.getErrorCode()), formError.getMessage()});
                }
                SoeVPN soeVPN = (SoeVPN) this.target;
                if (soeVPN.consentInformation.canRequestAds()) {
                    soeVPN.initAds();
                    return;
                }
                return;
        }
    }
}
