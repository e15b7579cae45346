package ihave.pro.net.activities;

/**
 * The part of the screen that shows the drawer indicator, which is the action bar's home button.
 */
public interface DrawerToggleDelegate {

    boolean isNavigationVisible();

    void setUpIndicator(ArrowDrawable arrowDrawable, int contentDescRes);
}
