package ihave.pro.net.activities;

import android.content.Context;
import android.text.TextUtils;

import ihave.pro.net.R;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A parsed OpenVPN config. Each entry is one directive line or one whole inline block, in the
 * config's order.
 */
public final class ProfileConfig {
    // The directives whose one argument names a PEM file that can be written inline instead.
    public static final List<String> ASSETS = Arrays.asList("ca", "cert", "key", "extra-certs", "tls-crypt");

    public final ArrayList<String> entries = new ArrayList<>();
    public int remotes;
    public boolean blockError;
    public String profileName;
    public boolean inlineAssets;

    public final int getErrorResId() {
        if (blockError) {
            return R.string.error_inline_block;
        }
        return remotes == 0 ? R.string.error_no_remote : R.string.no_error_found;
    }

    /**
     * Writes the config back as text. With inlineAssets set, an asset named by a file (relative
     * names are found in the files dir) is written as an inline block; a file that cannot be read
     * stays a reference, as it was given.
     */
    public final String buildConfig(Context context) {
        StringBuilder out = new StringBuilder();
        for (String entry : entries) {
            String[] words = entry.split("\\s+");
            if (inlineAssets && words.length == 2 && ASSETS.contains(words[0])) {
                File file = new File(words[1]);
                if (!file.isAbsolute()) {
                    file = new File(context.getFilesDir(), words[1]);
                }
                try (FileReader reader = new FileReader(file)) {
                    ConfigParser asset = new ConfigParser();
                    asset.load(reader);
                    entry = "<" + words[0] + ">\n" + TextUtils.join("\n", asset.lines) + "\n</" + words[0] + ">";
                } catch (IOException ignored) {
                }
            }
            out.append(entry).append('\n');
        }
        return out.toString();
    }
}
