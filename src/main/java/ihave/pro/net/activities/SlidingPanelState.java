package ihave.pro.net.activities;

import android.view.View;
import android.widget.ListView;

/**
 * The auto-scroll of a ListView: while animating is set, a TaskRunnable of type 3 scrolls the list
 * once per animation frame by the ramped velocity of scroller.
 */
public final class SlidingPanelState {
    public final ListView listView;
    public final View targetView;
    public final ScrollerState scroller = new ScrollerState();
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;

    public SlidingPanelState(ListView listView) {
        this.listView = listView;
        this.targetView = listView;
    }

    // Scrolling goes on only while the list can still move the way the velocity points.
    public final boolean shouldAnimate() {
        int direction = (int) Math.signum(scroller.velocity);
        return direction != 0 && listView.canScrollList(direction);
    }
}
