// Stand-in for Google Mobile Ads' reward (com.google.android.gms.ads.rewarded.RewardItem), an ad
// service that is not rebuilt here.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();
}
