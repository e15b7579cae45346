package ihave.pro.net.activities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

/**
 * Reads an OpenVPN config: one directive a line, and inline blocks such as <ca>...</ca> whose
 * lines are kept as they are.
 */
public final class ConfigParser {
    public final ArrayList<String> lines = new ArrayList<>();

    public final void load(Reader reader) throws IOException {
        BufferedReader in = new BufferedReader(reader);
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            lines.add(line);
        }
    }

    /**
     * Faults are not thrown: they are recorded on the result, whose getErrorResId() names them.
     */
    public final ProfileConfig parse() {
        ProfileConfig profile = new ProfileConfig();
        // The open block's text while inside a block, null outside one.
        StringBuilder block = null;
        String tag = null;
        for (String raw : lines) {
            String line = raw.trim();
            if (block != null) {
                if (line.equals("</" + tag + ">")) {
                    profile.entries.add(block.append('\n').append(line).toString());
                    block = null;
                } else {
                    block.append('\n').append(raw);
                }
            } else if (line.startsWith("</")) {
                profile.blockError = true;
            } else if (line.startsWith("<") && line.endsWith(">")) {
                tag = line.substring(1, line.length() - 1);
                block = new StringBuilder(line);
            } else {
                String[] words = line.split("\\s+");
                if (words[0].equals("remote") && words.length > 1) {
                    profile.remotes++;
                }
                profile.entries.add(line);
            }
        }
        // A block still open at the end of the text was never closed.
        if (block != null) {
            profile.blockError = true;
        }
        return profile;
    }
}
