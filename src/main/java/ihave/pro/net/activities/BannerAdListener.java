package ihave.pro.net.activities;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * OpenVPNClient's banner callbacks: the banner is shown once an ad has arrived and hidden when
 * none can be had, so no empty space stays on the screen.
 */
public final class BannerAdListener extends AdListener {
    public final OpenVPNClient target;
    // Which call set the listener: 1 the first load in initAds, 0 the connected status. Both
    // treat the banner the same way.
    public final int kind;

    public BannerAdListener(OpenVPNClient target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onAdLoaded() {
        target.bannerAd.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        target.bannerAd.setVisibility(View.GONE);
    }
}
