/*
 * Holds process-wide SDK identity in static fields: app key, platform and device id. The device id
 * is cached here and mirrored into SdkSettings. The setter writes both, and a read reloads from
 * SdkSettings whenever the cached value is null or empty.
 */
package ir.tapsell.sdk.device;

import ir.tapsell.sdk.SdkSettings;
import ir.tapsell.sdk.models.SdkPlatformEnum;
import ir.tapsell.sdk.models.requestModels.userExtraInfo.UserExtraInfo;

public class SdkInfo {

    private static String appKey;
    private static SdkPlatformEnum platform;
    private static String deviceId;

    public static String getSdkType() {
        return "1";
    }

    public static String getAppKey() {
        // An unset key is returned as an empty string rather than null.
        return appKey == null ? "" : appKey;
    }

    public static void setAppKey(String appKey) {
        SdkInfo.appKey = appKey;
    }

    public static SdkPlatformEnum getPlatform() {
        // Returns null until setPlatform has run.
        return platform;
    }

    public static void setPlatform(SdkPlatformEnum platform) {
        SdkInfo.platform = platform;
    }

    static void applyUserId(UserExtraInfo userExtraInfo) {
        String userId = SdkSettings.getInstance().getUserId();
        userExtraInfo.setUserId(userId);
    }

    static String getDeviceId() {
        // An empty id counts as unset, so each read reloads from SdkSettings until a non-empty
        // value is cached.
        if (deviceId == null || deviceId.isEmpty())
            loadDeviceId();
        return deviceId;
    }

    private static void loadDeviceId() {
        deviceId = SdkSettings.getInstance().getDeviceId();
    }

    private static void syncDeviceId(String deviceId) {
        SdkSettings.getInstance().setDeviceId(deviceId);
    }

    /**
     * Updates the cache first, then persists the same value through SdkSettings.
     */
    public static void setDeviceId(String deviceId) {
        SdkInfo.deviceId = deviceId;
        syncDeviceId(deviceId);
    }

    static String getSdkVersion() {
        return "4.3.5";
    }

    static String getOsName() {
        return "Android";
    }
}
