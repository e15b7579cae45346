package ihave.pro.net.activities;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * SoeVPN's banner callbacks: the banner is shown once an ad has arrived and hidden when none can
 * be had, so no empty space stays on the screen.
 */
public final class AdEventListener extends AdListener {
    public final SoeVPN target;
    // The caller's number for this listener; 0 (the main banner) is the only kind.
    public final int kind;

    public AdEventListener(SoeVPN target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onAdLoaded() {
        target.adBannerView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        target.adBannerView.setVisibility(View.GONE);
    }
}
