package ihave.pro.net.activities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The lines the log screen shows. The services write them from their own threads.
 */
public final class LogBuffer {
    public static final List<String> entries = Collections.synchronizedList(new ArrayList<>());
}
