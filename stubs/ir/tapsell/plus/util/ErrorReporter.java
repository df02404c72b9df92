// Stand-in for Tapsell's error-report server (not available here): the same report as
// ir.tapsell.plus.reporting.ErrorReporter, which builds the error log and logs it.
package ir.tapsell.plus.util;

import android.content.Context;

public class ErrorReporter {

    public static void report(Context context, String message, String type) {
        ir.tapsell.plus.reporting.ErrorReporter.report(context, message, type);
    }
}
