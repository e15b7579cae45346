/*
 * Tests how ConfigParser and ProfileConfig read OpenVPN profile text and write it back, under
 * Robolectric. Each case runs its text through parse, then checks either the error resource the
 * profile reports or the text that buildConfig produces from a Context. In the file-asset case, a
 * file is written to the application's files directory before parsing, and inlineAssets decides
 * whether a named asset is copied in as a block.
 */
package ihave.pro.net.openvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import ihave.pro.net.R;
import ihave.pro.net.activities.ConfigParser;
import ihave.pro.net.activities.ProfileConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public final class OvpnConfigParserTest {
    /**
     * A PEM-shaped block that the tests only ever compare as text.
     */
    static final String CA = "-----BEGIN CERTIFICATE-----\nMIIBtest\n-----END CERTIFICATE-----";

    /**
     * load takes the whole reader first, and parse then builds the profile from what was loaded.
     */
    static ProfileConfig parse(String text) throws Exception {
        ConfigParser parser = new ConfigParser();
        parser.load(new StringReader(text));
        return parser.parse();
    }

    /** The screens' path: parse, check, set inlineAssets and build the text they write. */
    @Test
    public void twoRemotesAndInlineCaBuildBackInline() throws Exception {
        ProfileConfig profile = parse("client\nremote 127.0.0.1 1194 udp\nremote 127.0.0.2 443 tcp\n<ca>\n" + CA + "\n</ca>\n");
        profile.profileName = "home";

        // The output matches the input: both remote lines stay in their order and the ca block is
        // unchanged, and the profileName set above never appears in the text.
        assertEquals(R.string.no_error_found, profile.getErrorResId());
        profile.inlineAssets = true;
        String built = profile.buildConfig(RuntimeEnvironment.getApplication());
        assertEquals("client\nremote 127.0.0.1 1194 udp\nremote 127.0.0.2 443 tcp\n<ca>\n" + CA + "\n</ca>\n", built);
    }

    @Test
    public void noRemoteGivesItsError() throws Exception {
        // A remote line with no host does not count, so a profile whose only remote is bare
        // reports the no-remote error.
        assertEquals(R.string.error_no_remote, parse("client\ndev tun\nremote\n").getErrorResId());
    }

    @Test
    public void openOrStrayBlockGivesItsError() throws Exception {
        // The first text leaves a ca block open and the second closes one that never opened; both
        // report the same error.
        assertEquals(R.string.error_inline_block, parse("remote 127.0.0.1\n<ca>\n" + CA + "\n").getErrorResId());
        assertEquals(R.string.error_inline_block, parse("remote 127.0.0.1\n" + CA + "\n</ca>\n").getErrorResId());
    }

    /** An asset named by a file is inlined only when inlineAssets is set; an unreadable one stays a reference. */
    @Test
    public void fileAssetIsInlinedOnlyWhenAsked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (FileWriter writer = new FileWriter(new File(app.getFilesDir(), "ca.crt"))) {
            writer.write(CA + "\n");
        }
        // ca.crt exists in the files directory, and missing.crt was never written.
        ProfileConfig profile = parse("remote 127.0.0.1\nca ca.crt\ncert missing.crt\n");

        assertEquals("remote 127.0.0.1\nca ca.crt\ncert missing.crt\n", profile.buildConfig(app));
        profile.inlineAssets = true;
        // Only ca becomes a block; the unreadable cert stays a plain reference line.
        assertEquals("remote 127.0.0.1\n<ca>\n" + CA + "\n</ca>\ncert missing.crt\n", profile.buildConfig(app));
    }
}
