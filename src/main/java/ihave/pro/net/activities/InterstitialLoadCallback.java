package ihave.pro.net.activities;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Keeps the full-screen ad SoeVPN.loadInterstitial asked for, so it can be shown on connect. A
 * failed load leaves no ad, and initAds asks again in the next activity instance.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final SoeVPN target;
    // The caller's number for this callback; 1 is the only kind.
    public final int kind;

    public InterstitialLoadCallback(SoeVPN target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        target.interstitialAd = ad;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        target.interstitialAd = null;
    }
}
