package ihave.pro.net.activities;

import android.view.Menu;
import android.view.Window;

/**
 * A window's panel menu with the callback that fills it; a TaskRunnable of type 1 rebuilds it.
 */
public final class PanelMenuHolder {
    public final Window.Callback windowCallback;
    public final Menu menu;

    public PanelMenuHolder(Window.Callback windowCallback, Menu menu) {
        this.windowCallback = windowCallback;
        this.menu = menu;
    }

    public final Menu getMenu() {
        return menu;
    }
}
