package ihave.pro.net.activities;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies an executable that the app ships among its assets to a file it may run.
 */
public final class ResourceExtractor {

    /**
     * Returns dest, or null when the asset is absent or cannot be copied; a partial copy is
     * deleted so that nothing half-written is ever run.
     */
    public static File extract(Context context, String name, File dest) {
        try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            dest.delete();
            return null;
        }
        // Assets are stored without file modes, so the copy must be made executable here.
        if (!dest.setExecutable(true)) {
            dest.delete();
            return null;
        }
        return dest;
    }
}
