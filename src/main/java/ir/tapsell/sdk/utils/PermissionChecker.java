/*
 * Each check tells whether this app holds one manifest permission. DeviceDataCollector gates its
 * phone-state and network-state reads on two of them.
 */
package ir.tapsell.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionChecker {

    /**
     * Only PERMISSION_GRANTED counts, so a denied permission, or one the manifest does not
     * declare, yields false.
     */
    private static boolean has(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCoarseLocation(Context context) {
        return has(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean hasFineLocation(Context context) {
        return has(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean hasPhoneStatePermission(Context context) {
        return has(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean hasNetworkStatePermission(Context context) {
        return has(context, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    public static boolean hasStoragePermission(Context context) {
        return has(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
