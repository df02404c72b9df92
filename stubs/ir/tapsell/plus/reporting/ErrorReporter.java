// Stand-in for Tapsell's error-report server (not available here): the error is logged through
// DebugLogger (tag "ErrorReporter") instead of being sent.
package ir.tapsell.plus.reporting;

import android.content.Context;

import ir.tapsell.plus.DebugLogger;

public class ErrorReporter {

    public static void report(Context context, String message, String type) {
        DebugLogger.logError("ErrorReporter", type + ": " + message);
    }
}
