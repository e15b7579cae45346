package ihave.pro.net.activities;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows a view from 0 to its measured height (mode 0, expand) or shrinks it from its height to 0
 * (mode 1, collapse) by changing its layout height on each frame.
 */
public final class ExpandCollapseAnimation extends Animation {
    public final View view;
    public final int targetHeight;
    public final int mode;

    public ExpandCollapseAnimation(View view, int targetHeight, int mode) {
        this.view = view;
        this.targetHeight = targetHeight;
        this.mode = mode;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The view draws the last frame once more after the end; skipping it keeps the height
        // that AnimationEndListener gives an expanded view.
        if (hasEnded()) {
            return;
        }
        switch (mode) {
            case 0:
                view.getLayoutParams().height = (int) (targetHeight * interpolatedTime);
                break;
            default:
                // At the end the view is gone rather than 0 high, so it takes no space at all.
                if (interpolatedTime == 1.0F) {
                    view.setVisibility(View.GONE);
                    return;
                }
                view.getLayoutParams().height = targetHeight - (int) (targetHeight * interpolatedTime);
                break;
        }
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
