// Stand-in for Google Mobile Ads' banner callbacks (com.google.android.gms.ads.AdListener), an ad
// service that is not rebuilt here.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
