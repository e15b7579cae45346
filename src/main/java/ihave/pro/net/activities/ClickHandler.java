package ihave.pro.net.activities;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.panda912.muddy.ObfuscatedString;

import ihave.pro.net.R;

import java.util.concurrent.TimeUnit;

/**
 * The add-time buttons of SoeVPN (kind 1, reached through ButtonClickListener) and OpenVPNClient
 * (kind 2). The time added is what a watched rewarded ad grants: a click loads an ad and shows
 * it, and the reward's amount, in minutes, goes to the screen's remaining time. When no ad can be
 * had, the user is told so and no time is added.
 */
public final class ClickHandler extends RewardedAdLoadCallback implements View.OnClickListener, OnUserEarnedRewardListener {
    public final BaseVpnActivity activity;
    public final int kind;

    public ClickHandler(BaseVpnActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        RewardedAd.load(activity, activity.getString(R.string.listener_reward_ad_unit), new AdRequest.Builder().build(), this);
    }

    @Override
    public final void onAdLoaded(RewardedAd ad) {
        ad.show(activity, this);
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        Toast.makeText(activity, R.string.listener_no_reward_ad, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onUserEarnedReward(RewardItem reward) {
        long granted = TimeUnit.MINUTES.toMillis(reward.getAmount());
        switch (kind) {
            case 1:
                SoeVPN soeVPN = (SoeVPN) activity;
                // A running countdown starts again from the time it had left plus the grant.
                if (soeVPN.countDownTimer != null) {
                    soeVPN.countDownTimer.cancel();
                    soeVPN.timeLimitMillis = soeVPN.remainingTimeMillis + granted;
                    soeVPN.countDownTimer = new TimeLimitTimer(soeVPN, soeVPN.timeLimitMillis).start();
                }
                break;
            default:
                OpenVPNClient client = (OpenVPNClient) activity;
                client.remainingMillis += granted;
                // Stored where onResume adds the saved time from, so the grant outlives the
                // screen.
                client.getSharedPreferences(new ObfuscatedString(new long[]{4292990663518019540L, 5355931547594030146L}).toString(), Context.MODE_PRIVATE)
                        .edit().putLong(new ObfuscatedString(new long[]{-3033270784512454494L, 5824000712910421055L, -8742457360567073817L}).toString(), client.remainingMillis).apply();
                client.updateDuration();
        }
    }
}
