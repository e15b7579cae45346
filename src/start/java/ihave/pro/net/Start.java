package ihave.pro.net;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.panda912.muddy.ObfuscatedString;

import ihave.pro.net.service.OpenVPNService;
import ihave.pro.net.service.VPNService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: opens one of the app's launcher activities in Robolectric (the host), keeps it on
 * screen long enough to draw, prints the texts it shows and saves it as target/&lt;Activity&gt;.png.
 * Run it with `mvn -q test-compile exec:exec` (add -Dstart.activity=... for another activity).
 */
public final class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Screen.class);
        result.getFailures().forEach(failure -> failure.getException().printStackTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static final class Screen {
        @Test
        public void show() throws Exception {
            String name = System.getProperty("start.activity", "ihave.pro.net.activities.SoeVPN");
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            bindable(new Intent(RuntimeEnvironment.getApplication(), VPNService.class), VPNService.class);
            bindable(new Intent(RuntimeEnvironment.getApplication(), OpenVPNService.class).setAction(new ObfuscatedString(
                    new long[]{7596334859760893728L, 8397830927638245841L, 2818400473729608022L, -7360805380355615946L}).toString()),
                    OpenVPNService.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).create().start().postCreate(null);
            try {
                controller.resume().postResume();
            } catch (RuntimeException e) {
                // Where the screen needs a hidden literal's text that the stand-in's token does not
                // stand in for (OpenVPNClient asks for a system service by a hidden name), it stops
                // there; the screen is still shown as far as it got.
                System.out.println("The screen stopped while resuming: " + e);
            }
            Activity activity = controller.visible().get();
            // A few seconds of the main looper let the screen's own timers and posts run once.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            View root = activity.getWindow().getDecorView().getRootView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            System.out.println("Screen of " + type.getSimpleName() + ":");
            print(root, "  ");
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target", type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + png.getAbsolutePath());
        }

        /**
         * The host's part of bindService: the service is created and the binder its onBind returns
         * is handed to the screen that binds with this intent (the screens' own intents).
         */
        private static void bindable(Intent intent, Class<? extends Service> type) {
            Service service = Robolectric.buildService(type, intent).create().get();
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                    intent, new ComponentName(RuntimeEnvironment.getApplication(), type), service.onBind(intent));
        }

        private static void print(View view, String indent) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i), indent);
                }
            }
        }
    }
}
