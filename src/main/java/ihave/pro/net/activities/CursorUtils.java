package ihave.pro.net.activities;

import android.content.Context;
import android.database.Cursor;

import androidx.core.content.ContextCompat;

public final class CursorUtils {
    // The reader's own failure is the one to report, so a failure to close is only attached to it.
    public static void closeFinally(Cursor cursor, Throwable cause) {
        if (cause == null) {
            cursor.close();
            return;
        }
        try {
            cursor.close();
        } catch (Throwable closeFailure) {
            cause.addSuppressed(closeFailure);
        }
    }

    // The ids are complete once the cursor has been read, so the set is handed on as it is.
    public static IntArrayList build(IntArrayList ids) {
        return ids;
    }

    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
