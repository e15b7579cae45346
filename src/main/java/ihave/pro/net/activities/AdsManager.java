package ihave.pro.net.activities;

import android.content.Context;
import android.widget.TextView;

/**
 * SoeVPN's purchase state: whether a subscription is paid, and how many days it has left. The
 * state is the time the paid period ends, which only a purchase would store. Purchases go through
 * the billing service, which is not part of this build, so nothing here grants one.
 */
public final class AdsManager {
    public static final String KEY_VALID_UNTIL = "subscription_valid_until";
    public static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public final SoeVPN activity;

    public AdsManager(SoeVPN activity) {
        this.activity = activity;
    }

    public final boolean isSubscribed() {
        return activity.prefs.getLong(KEY_VALID_UNTIL, 0) > System.currentTimeMillis();
    }

    public final void showValidDays(TextView view, Context context) {
        long left = activity.prefs.getLong(KEY_VALID_UNTIL, 0) - System.currentTimeMillis();
        // A part of a day still counts as a day the subscription is valid on.
        view.setText(String.valueOf((left + DAY_MILLIS - 1) / DAY_MILLIS));
    }

    public final void hideValidDays() {
        activity.subscriptionDayView.setText("");
    }
}
