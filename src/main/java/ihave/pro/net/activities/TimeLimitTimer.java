package ihave.pro.net.activities;

import android.os.CountDownTimer;

import java.util.Locale;

/**
 * The countdown of a free server, started by SoeVPN.startVpnTimer. Each second it shows the time
 * left; when the time runs out it stops a running connection and the timer itself.
 */
public final class TimeLimitTimer extends CountDownTimer {
    public final SoeVPN activity;

    public TimeLimitTimer(SoeVPN activity, long millisInFuture) {
        super(millisInFuture, 1000);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        activity.remainingTimeMillis = millisUntilFinished;
        long seconds = millisUntilFinished / 1000;
        activity.timeRemainingView.setText(String.format(Locale.US, "%02d:%02d:%02d",
                seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    public final void onFinish() {
        activity.remainingTimeMillis = 0;
        // A running connection is stopped the way the connect button stops it.
        if (AppUtils.isConnected()) {
            activity.resetTraffic();
            activity.uiHandler.removeCallbacks(activity.tickRunnable);
        }
        // This also stops TimerService and clears countDownTimer, so the next onResume starts a
        // new countdown for a free server.
        activity.stopVpnTimer();
    }
}
