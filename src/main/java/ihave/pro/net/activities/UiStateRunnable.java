package ihave.pro.net.activities;

/**
 * Runs once per connection on SoeVPN, when the connected state first arrives: like OpenVPNClient
 * at the same point, it shows the interstitial when one has been loaded and the network is up.
 */
public final class UiStateRunnable implements Runnable {
    public final SoeVPN target;
    // The caller's task number; 0 is the only kind.
    public final int kind;

    public UiStateRunnable(SoeVPN target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (AppLog.isNetworkAvailable(target) && target.interstitialAd != null) {
            target.interstitialAd.show(target);
        }
    }
}
