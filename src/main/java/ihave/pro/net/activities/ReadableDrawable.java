package ihave.pro.net.activities;

import android.graphics.drawable.Drawable;

/**
 * A Drawable whose drawing reads the updated flag; a TaskRunnable of type 2 sets it and then
 * redraws.
 */
public abstract class ReadableDrawable extends Drawable {
    public boolean updated;

    public final void update(boolean updated) {
        this.updated = updated;
    }
}
