package ihave.pro.net.activities;

import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;

import ihave.pro.net.R;

/**
 * Ties OpenVPNClient's drawer to the indicator in its action bar: the indicator follows the
 * drawer as it slides, and its description says what a tap would do. OpenVPNClient.onCreate
 * enables and syncs it through the public fields.
 */
public final class DrawerToggle implements DrawerLayout.DrawerListener, DrawerToggleDelegate {
    public final OpenVPNClient activity;
    public final DrawerLayout drawerLayout;
    // The toggle is its own delegate, because the indicator lives in the activity's action bar.
    public final DrawerToggleDelegate delegate;
    public final ArrowDrawable arrowDrawable;
    public final int openDescRes;
    public final int closeDescRes;
    public boolean drawerIndicatorEnabled = true;
    public boolean warnedNavigation;

    public DrawerToggle(OpenVPNClient activity, DrawerLayout drawerLayout) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.delegate = this;
        ActionBar actionBar = activity.getSupportActionBar();
        this.arrowDrawable = new ArrowDrawable(actionBar != null ? actionBar.getThemedContext() : activity);
        this.openDescRes = R.string.drawer_open;
        this.closeDescRes = R.string.drawer_close;
    }

    /**
     * 0 shows the three bars and 1 the arrow. At either end the arrow is mirrored so that it
     * always points the way the drawer moves next.
     */
    public final void setPosition(float position) {
        if (position == 1.0F) {
            arrowDrawable.setVerticalMirror(true);
        } else if (position == 0.0F) {
            arrowDrawable.setVerticalMirror(false);
        }
        arrowDrawable.setProgress(position);
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
        setPosition(Math.min(1.0F, Math.max(0.0F, slideOffset)));
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        setPosition(1.0F);
        if (drawerIndicatorEnabled) {
            delegate.setUpIndicator(arrowDrawable, closeDescRes);
        }
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        setPosition(0.0F);
        if (drawerIndicatorEnabled) {
            delegate.setUpIndicator(arrowDrawable, openDescRes);
        }
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
    }

    /**
     * The indicator can only be seen when the action bar shows its home button as "up".
     */
    @Override
    public final boolean isNavigationVisible() {
        ActionBar actionBar = activity.getSupportActionBar();
        return actionBar != null && (actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Override
    public final void setUpIndicator(ArrowDrawable arrowDrawable, int contentDescRes) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(arrowDrawable);
            actionBar.setHomeActionContentDescription(contentDescRes);
        }
    }
}
