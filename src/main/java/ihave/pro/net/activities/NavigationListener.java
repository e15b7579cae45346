package ihave.pro.net.activities;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ihave.pro.net.R;

/**
 * SoeVPN's bottom navigation. The home item is the screen itself; the update item fetches the
 * server list with its progress dialog shown, and the web item opens the web dialog.
 */
public final class NavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final SoeVPN activity;

    public NavigationListener(SoeVPN activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_update) {
            activity.fetchRemoteConfig(false);
        } else if (id == R.id.nav_web) {
            activity.showWebDialog();
        }
        return true;
    }
}
