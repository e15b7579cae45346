// Stand-in for Google Mobile Ads' reward callback
// (com.google.android.gms.ads.OnUserEarnedRewardListener), an ad service that is not rebuilt here.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem reward);
}
