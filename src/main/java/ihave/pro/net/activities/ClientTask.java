package ihave.pro.net.activities;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.panda912.muddy.ObfuscatedString;

/**
 * OpenVPNClient's ad tasks. Kind 0 reloads the banner a while after the connection is up. Kind 1
 * runs every two minutes on a scheduler thread and hands kind 2 to the main thread, which loads
 * an interstitial when none is waiting, so that one is ready to show on the next connect. The
 * kind 2 task is also the load's callback and keeps the ad it gets.
 */
public final class ClientTask extends InterstitialAdLoadCallback implements Runnable {
    public final OpenVPNClient target;
    public final int kind;

    public ClientTask(OpenVPNClient target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        OpenVPNClient client = this.target;
        switch (kind) {
            case 0:
                client.bannerAd.loadAd(client.adRequest);
                return;
            case 1:
                // Ads are loaded on the main thread only.
                client.runOnUiThread(new ClientTask(client, 2));
                return;
            default:
                if (client.interstitialAd != null) {
                    return;
                }
                // The same stored ad unit id and fallback as SoeVPN.loadInterstitial.
                String adId = client.prefs.getString(new ObfuscatedString(new long[]{8591066614052013494L, -2650023988319750855L, 397768491776007143L}).toString(),
                        new ObfuscatedString(new long[]{9078170714670767468L}).toString());
                InterstitialAd.load(client, adId, client.adRequest, this);
        }
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        target.interstitialAd = ad;
    }
}
