/*
 * Builds an error log model for one SDK error, filled with the device build fields, the SDK's
 * fixed build identifiers and, when a context is given, the host app's package and version
 * details. If the package lookup fails, the failure goes to ErrorReporter and the app version
 * fields stay unset, but the model is still returned.
 */
package ir.tapsell.sdk.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import ir.tapsell.sdk.SdkConfig;
import ir.tapsell.sdk.reporting.ErrorReporter;
import ir.tapsell.sdk.models.sdkErrorLogModels.SdkErrorLogModel;
import ir.tapsell.sdk.models.sdkErrorLogModels.SdkErrorTypeEnum;

public class SdkErrorLogBuilder {

    public static SdkErrorLogModel buildErrorLog(Context context, String message, SdkErrorTypeEnum errorType) {
        SdkErrorLogModel sdkErrorLogModel = new SdkErrorLogModel();
        sdkErrorLogModel.message = message;
        // errorType must not be null, since calling toString on it would throw.
        sdkErrorLogModel.errorType = errorType.toString();
        sdkErrorLogModel.manufacturer = Build.MANUFACTURER;
        sdkErrorLogModel.model = Build.MODEL;
        sdkErrorLogModel.brand = Build.BRAND;
        sdkErrorLogModel.fingerPrint = Build.FINGERPRINT;
        sdkErrorLogModel.osSdkVersion = Build.VERSION.SDK_INT;

        // The version name and code, build type and platform are literals; SdkInfo.getSdkVersion
        // returns the same version name separately.
        sdkErrorLogModel.sdkVersionName = "4.3.5";
        sdkErrorLogModel.sdkVersionCode = 133;
        sdkErrorLogModel.sdkPluginVersion = SdkConfig.pluginVersion;
        sdkErrorLogModel.sdkBuildType = "release";
        sdkErrorLogModel.sdkPlatform = "android";

        // With a null context, only the error, device and SDK fields are filled.
        if (context != null) {
            sdkErrorLogModel.appPackageName = context.getPackageName();
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // getLongVersionCode exists from API 28 (P) onward, so older devices read the int
                // versionCode field instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    sdkErrorLogModel.appVersionCode = pInfo.getLongVersionCode();
                } else {
                    sdkErrorLogModel.appVersionCode = pInfo.versionCode;
                }
                sdkErrorLogModel.appVersion = pInfo.versionName;
                sdkErrorLogModel.appTargetSdkVersion = pInfo.applicationInfo.targetSdkVersion;
            } catch (PackageManager.NameNotFoundException e) {
                ErrorReporter.report(false, e.getMessage());
            }
        }

        return sdkErrorLogModel;
    }
}
