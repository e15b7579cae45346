package ihave.pro.net.activities;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Ends an expand: the view goes back to wrapping its content, so it still fits when that content
 * changes later.
 */
public final class AnimationEndListener implements Animation.AnimationListener {
    public final View view;

    public AnimationEndListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.requestLayout();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
