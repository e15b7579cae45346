package ihave.pro.net.activities;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * A drawer's layout params with a peeking flag of their own, since DrawerLayout keeps its flag
 * private; a TaskRunnable of type 5 sets it when it slides the drawer into view, so a drawer that
 * is to peek is given these params.
 */
public final class LayoutParams extends DrawerLayout.LayoutParams {
    public boolean peeking;

    public LayoutParams(int width, int height, int gravity) {
        super(width, height, gravity);
    }
}
