/*
 * One Property class whose mode picks what an animated value writes: modes 0 and 1 set the
 * top-left or bottom-right corner held in a PointFState, modes 2 to 4 move a View's corners or
 * position from a PointF, mode 5 is alpha and any other mode is the clip Rect. For the two corner
 * modes the view is updated only when both corners have been written equally often, so paired
 * writes give one bounds update per pair. get returns null for modes 0 to 4, so only alpha and
 * clip bounds can be read back.
 */
package ihave.pro.net.activities;

import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Property;
import android.view.View;

public final class MultiPointFProperty extends Property {
    public final int mode;

    public MultiPointFProperty(String name, int mode, Class type) {
        super(type, name);
        this.mode = mode;
    }

    /**
     * Example: top-left written twice and bottom-right once gives counts 2 and 1, so nothing is
     * applied; the next bottom-right write makes both 2, applies left, top, right and bottom, and
     * resets both counters to 0. Coordinates go through Math.round, so 10.5 becomes 11.
     */
    public final void applyRectPoint(PointFState pointFState, PointF pointF) {
        switch (this.mode) {
            case 0:
                pointFState.left = Math.round(pointF.x);
                int round = Math.round(pointF.y);
                pointFState.top = round;
                int i = pointFState.topLeftCalls + 1;
                pointFState.topLeftCalls = i;
                // Apply the bounds once both corners have been updated the same number of times
                if (i == pointFState.bottomRightCalls) {
                    ViewUtils.setLeftTopRightBottom(pointFState.view, pointFState.left, round, pointFState.right, pointFState.bottom);
                    pointFState.topLeftCalls = 0;
                    pointFState.bottomRightCalls = 0;
                    return;
                }
                return;
            default:
                pointFState.right = Math.round(pointF.x);
                int round2 = Math.round(pointF.y);
                pointFState.bottom = round2;
                int i2 = pointFState.bottomRightCalls + 1;
                pointFState.bottomRightCalls = i2;
                if (pointFState.topLeftCalls == i2) {
                    ViewUtils.setLeftTopRightBottom(pointFState.view, pointFState.left, pointFState.top, pointFState.right, round2);
                    pointFState.topLeftCalls = 0;
                    pointFState.bottomRightCalls = 0;
                    return;
                }
                return;
        }
    }

    /**
     * Mode 2 moves only the bottom-right corner and mode 3 only the top-left; other modes shift
     * the whole view keeping its size, e.g. a 100x50 view set to (10.4, 20.6) gets bounds 10, 21,
     * 110, 71.
     */
    public final void applyViewBounds(View view, PointF pointF) {
        switch (this.mode) {
            case 2:
                ViewUtils.setLeftTopRightBottom(view, view.getLeft(), view.getTop(), Math.round(pointF.x), Math.round(pointF.y));
                return;
            case 3:
                ViewUtils.setLeftTopRightBottom(view, Math.round(pointF.x), Math.round(pointF.y), view.getRight(), view.getBottom());
                return;
            default:
                int round = Math.round(pointF.x);
                int round2 = Math.round(pointF.y);
                ViewUtils.setLeftTopRightBottom(view, round, round2, view.getWidth() + round, view.getHeight() + round2);
                return;
        }
    }

    @Override
    public final Object get(Object obj) {
        switch (this.mode) {
            case 0:
                PointFState pointFState = (PointFState) obj;
                return null;
            case 1:
                PointFState pointFState2 = (PointFState) obj;
                return null;
            case 2:
                View view = (View) obj;
                return null;
            case 3:
                View view2 = (View) obj;
                return null;
            case 4:
                View view3 = (View) obj;
                return null;
            case 5:
                return ViewUtils.impl.getViewAlpha((View) obj);
            default:
                return ((View) obj).getClipBounds();
        }
    }

    @Override
    public final void set(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                applyRectPoint((PointFState) obj, (PointF) obj2);
                return;
            case 1:
                applyRectPoint((PointFState) obj, (PointF) obj2);
                return;
            case 2:
                applyViewBounds((View) obj, (PointF) obj2);
                return;
            case 3:
                applyViewBounds((View) obj, (PointF) obj2);
                return;
            case 4:
                applyViewBounds((View) obj, (PointF) obj2);
                return;
            case 5:
                ViewUtils.impl.setViewAlpha((View) obj, (Float) obj2);
                return;
            default:
                ((View) obj).setClipBounds((Rect) obj2);
                return;
        }
    }
}
