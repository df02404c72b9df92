// Stand-in for Tapsell's error-report server (not available here): the error log is built as it
// would be sent and logged through DebugLogger (tag "ErrorReporter") instead.
package ir.tapsell.plus.util;

import android.content.Context;

import ir.tapsell.plus.DebugLogger;
import ir.tapsell.sdk.device.SdkErrorLogBuilder;
import ir.tapsell.sdk.models.sdkErrorLogModels.SdkErrorLogModel;
import ir.tapsell.sdk.models.sdkErrorLogModels.SdkErrorTypeEnum;

public class ErrorReporter {

    public static void report(Context context, String message, String type) {
        SdkErrorLogModel log = SdkErrorLogBuilder.buildErrorLog(context, message, SdkErrorTypeEnum.valueOf(type));
        DebugLogger.logError("ErrorReporter", log.errorType + ": " + log.message
                + " (" + log.manufacturer + " " + log.model + ", sdk " + log.osSdkVersion
                + ", app " + log.appPackageName + " " + log.appVersion + ")");
    }
}
