/*
 * Copies the app's own version code and name from its package info into the user info. On
 * NameNotFoundException neither field is set and the message goes to ErrorReporter.
 */
package ir.tapsell.sdk.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import ir.tapsell.sdk.models.requestModels.userExtraInfo.UserExtraInfo;
import ir.tapsell.sdk.reporting.ErrorReporter;

class AppInfoCollector {

    static void applyAppInfo(Context context, UserExtraInfo userInfo) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            userInfo.setAppVersionCode(pInfo.versionCode);
            userInfo.setAppVersionName(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            ErrorReporter.report(false, e.getMessage());
        }
    }
}
