package ihave.pro.net.activities;

import android.view.View;

public final class ViewUtils {
    public static final ViewUtils impl = new ViewUtils();

    // Sets the bounds directly, without a layout pass, as an animation frame needs.
    public static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeftTopRightBottom(left, top, right, bottom);
    }

    public final float getViewAlpha(View view) {
        return view.getAlpha();
    }

    public final void setViewAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
