// Stand-in for the SDK's error reporting to Tapsell's servers (not reachable here): it logs the
// error that would be sent.
package ir.tapsell.sdk.reporting;

import android.util.Log;

public class ErrorReporter {

    public static void report(boolean fatal, String message) {
        Log.e("ErrorReporter", (fatal ? "fatal: " : "") + message);
    }
}
