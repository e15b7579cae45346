package ihave.pro.net.screens;

import android.app.Activity;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import ihave.pro.net.activities.OpenVPNClient;
import ihave.pro.net.activities.SoeVPN;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public final class ScratchScreensRenderTmp {
    @Before public void unbindable() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).declareComponentUnbindable(new ComponentName(app, ihave.pro.net.service.OpenVPNService.class));
        Shadows.shadowOf(app).declareComponentUnbindable(new ComponentName(app, ihave.pro.net.service.VPNService.class));
    }
    static void save(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView().getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap b = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test public void client() throws Exception {
        OpenVPNClient c = Robolectric.buildActivity(OpenVPNClient.class).create().start().postCreate(null).visible().get();
        c.progressBar.setProgressWithAnimation(60f);
        c.progressBar.setColor(android.graphics.Color.GREEN);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        System.out.println("client progress=" + c.progressBar.progress + " connect shown=" + c.connectButton.isShown());
        save(c, "client");
        c.settings(null);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        System.out.println("drawer open=" + c.drawerLayout.isDrawerOpen(Gravity.START));
        save(c, "client_drawer");
        c.onNavigationItemSelected(((com.google.android.material.navigation.NavigationView) c.findViewById(ihave.pro.net.R.id.navigation_view)).getMenu().findItem(ihave.pro.net.R.id.item_dns));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        System.out.println("drawer open after item=" + c.drawerLayout.isDrawerOpen(Gravity.START) + " dnsSwitch=" + c.dnsSwitch);
        new ihave.pro.net.activities.ByteCountUpdateTask(c, 3, "1 KB", "2 KB").run();
        System.out.println("bytes " + c.bytesInView.getText() + " / " + c.bytesOutView.getText());
    }
    @Test public void soe() throws Exception {
        SoeVPN s = Robolectric.buildActivity(SoeVPN.class).create().start().postCreate(null).visible().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        System.out.println("soe connect shown=" + s.connectButton.isShown() + " bottom=" + s.bottomNavigation.getMenu().size());
        save(s, "soe");
        android.widget.LinearLayout v = s.validDaysLayout;
        s.collapse(v);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        System.out.println("after collapse vis=" + v.getVisibility());
        s.expand(v);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        System.out.println("after expand vis=" + v.getVisibility() + " h=" + v.getLayoutParams().height);
        s.showProgressDialog("hello");
        s.showWebDialog();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        System.out.println("dialogs ok");
    }
}
