// Stand-in for Google Mobile Ads' interstitial load callback
// (com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback), an ad service that is not
// rebuilt here.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
