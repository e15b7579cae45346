// Stand-in for Google Mobile Ads (com.google.android.gms.ads.MobileAds), an ad service that is not
// rebuilt here. There is no ad network to start, so initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
