package ihave.pro.net.activities;

import android.view.Gravity;
import android.view.View;

import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * One edge of a DrawerLayout, for the peek that a TaskRunnable of type 5 runs: the edge's absolute
 * gravity, and a drag helper that slides that edge's drawer. DrawerLayout keeps its own helpers
 * and flags private, so this holds its own.
 */
public final class DrawerState extends ViewDragHelper.Callback {
    public final DrawerLayout drawerLayout;
    // Gravity.LEFT (3) or Gravity.RIGHT (5).
    public final int absGravity;
    public final ViewDragHelper dragHelper;
    // Set once ACTION_CANCEL has gone to the layout's children, so that it goes out only once.
    public boolean childrenCanceledTouch;

    public DrawerState(DrawerLayout drawerLayout, int absGravity) {
        this.drawerLayout = drawerLayout;
        this.absGravity = absGravity;
        this.dragHelper = ViewDragHelper.create(drawerLayout, this);
    }

    // The drawer moves only by the peek's slide, never by a touch of this helper.
    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        return false;
    }

    // The layout's computeScroll drives only its own helpers, so this slide posts its own frames.
    @Override
    public void onViewDragStateChanged(int state) {
        if (state == ViewDragHelper.STATE_SETTLING) {
            drawerLayout.postOnAnimation(this::settle);
        }
    }

    public final void settle() {
        if (dragHelper.continueSettling(false)) {
            drawerLayout.postOnAnimation(this::settle);
        }
    }

    // The child whose layout gravity, resolved for the layout direction, is the given edge.
    public final View findDrawer(int gravity) {
        for (int i = 0; i < drawerLayout.getChildCount(); i++) {
            View child = drawerLayout.getChildAt(i);
            int childGravity = ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity;
            if ((Gravity.getAbsoluteGravity(childGravity, drawerLayout.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == gravity) {
                return child;
            }
        }
        return null;
    }
}
