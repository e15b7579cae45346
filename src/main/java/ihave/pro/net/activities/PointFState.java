package ihave.pro.net.activities;

import android.view.View;

/**
 * The bounds of a view animated by two PointF properties, one for the top-left corner and one for
 * the bottom-right; each counts its calls so that the bounds apply once both corners are set.
 */
public final class PointFState {
    public final View view;
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int topLeftCalls;
    public int bottomRightCalls;

    public PointFState(View view) {
        this.view = view;
    }
}
