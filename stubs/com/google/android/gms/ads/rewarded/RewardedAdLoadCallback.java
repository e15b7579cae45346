// Stand-in for Google Mobile Ads' rewarded-ad load callback
// (com.google.android.gms.ads.rewarded.RewardedAdLoadCallback), an ad service that is not rebuilt
// here.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(RewardedAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
