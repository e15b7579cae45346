package ihave.pro.net.activities;

import android.content.Context;
import android.view.View;

/**
 * A view that scrolls; scrollState is 0 while it is idle, and a TaskRunnable of type 4 sets it
 * back to idle.
 */
public final class ScrollableView extends View {
    public int scrollState;

    public ScrollableView(Context context) {
        super(context);
    }

    public final void setScrollState(int scrollState) {
        this.scrollState = scrollState;
    }
}
