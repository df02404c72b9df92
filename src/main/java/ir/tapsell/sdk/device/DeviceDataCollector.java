package ir.tapsell.sdk.device;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.UUID;

import ir.tapsell.sdk.models.requestModels.userExtraInfo.UserExtraInfo;
import ir.tapsell.sdk.utils.PermissionChecker;

/**
 * Fills UserExtraInfo from the system; what needs a permission is read only when it is granted.
 */
class DeviceDataCollector {

    private static int phoneType = TelephonyManager.PHONE_TYPE_NONE;

    /**
     * The same key for the same device build, made from its Build fields.
     */
    static String generateDeviceKey() {
        String build = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(build.getBytes()).toString();
    }

    static void applyOsVersion(UserExtraInfo userInfo) {
        userInfo.setOs(Build.VERSION.RELEASE);
    }

    static void applySimDetails(Context context, UserExtraInfo userInfo) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null)
            return;
        phoneType = tm.getPhoneType();
        userInfo.setCarrier(tm.getNetworkOperatorName());
        if (PermissionChecker.hasPhoneStatePermission(context)) {
            try {
                userInfo.setImei(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId());
            } catch (SecurityException e) {
                // From Android 10 only privileged apps may read it.
            }
        }
    }

    static void applyDeviceDetails(UserExtraInfo userInfo) {
        userInfo.setDeviceBrand(Build.BRAND);
        userInfo.setDeviceManufacturer(Build.MANUFACTURER);
        userInfo.setDeviceModel(Build.MODEL);
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        userInfo.setScreenDensity(metrics.density);
        userInfo.setScreenWidth(metrics.widthPixels);
        userInfo.setScreenHeight(metrics.heightPixels);
        userInfo.setScreenOrientation(Resources.getSystem().getConfiguration().orientation);
    }

    /**
     * The active network's type (ConnectivityManager.TYPE_*), or -1 when none is known.
     */
    static void applyNetworkDetails(Context context, UserExtraInfo userInfo) {
        int type = -1;
        if (PermissionChecker.hasNetworkStatePermission(context)) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null)
                type = info.getType();
        }
        userInfo.setNetworkType(type);
    }

    /**
     * The reduced (non-personalised) collection leaves out the Android id.
     */
    static void applyAppDetails(Context context, UserExtraInfo userInfo, boolean reduced) {
        if (!reduced)
            userInfo.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * The phone type read by the last applySimDetails (TelephonyManager.PHONE_TYPE_*).
     */
    static int getPhoneType() {
        return phoneType;
    }
}
