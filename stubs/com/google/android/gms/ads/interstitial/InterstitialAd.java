// Stand-in for Google Mobile Ads' full-screen ad (com.google.android.gms.ads.interstitial.InterstitialAd),
// an ad service that is not rebuilt here. There is no ad network, so a load ends in a failure on
// the main thread and no ad object is ever handed out.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad service")));
    }

    public abstract void show(Activity activity);
}
