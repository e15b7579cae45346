package ihave.pro.net.activities;

import android.content.Context;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

/**
 * The drawer indicator of OpenVPNClient's action bar: three bars that turn into an arrow as the
 * drawer opens.
 */
public final class ArrowDrawable extends DrawerArrowDrawable {

    public ArrowDrawable(Context context) {
        super(context);
    }
}
