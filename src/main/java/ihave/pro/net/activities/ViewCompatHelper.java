package ihave.pro.net.activities;

import android.view.View;

import java.util.WeakHashMap;

/**
 * Per-view data kept beside the views; the map holds them weakly, so that an entry goes away with
 * its view.
 */
public final class ViewCompatHelper {
    public static final WeakHashMap<View, Object> viewMap = new WeakHashMap<>();
}
