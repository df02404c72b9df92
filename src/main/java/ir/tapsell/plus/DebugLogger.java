package ir.tapsell.plus;

import android.util.Log;

public class DebugLogger {

    /** Off by default: only forced messages and errors are logged then. */
    public static boolean debugEnabled = false;

    public static void log(boolean force, String tag, String message) {
        if (force || debugEnabled) {
            Log.d(tag, message);
        }
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }
}
