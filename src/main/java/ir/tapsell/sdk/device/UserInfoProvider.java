package ir.tapsell.sdk.device;

import android.content.Context;

import ir.tapsell.sdk.GdprHelper;
import ir.tapsell.sdk.SdkConfig;
import ir.tapsell.sdk.SdkSettings;
import ir.tapsell.sdk.models.SdkPlatformEnum;
import ir.tapsell.sdk.models.requestModels.userExtraInfo.UserExtraInfo;

/**
 * This class provide static information about device or user
 */

public class UserInfoProvider {
    private static UserInfoProvider instance;
    private String appKey;
    private UserExtraInfo userInfo;
    private Context context;
    private SdkPlatformEnum platform;
    private String deviceKey;

    private UserInfoProvider(Context context, String appKey, SdkPlatformEnum platform) {
        this.context = context;
        this.appKey = appKey;
        this.platform = platform;
    }

    public static UserInfoProvider getInstance() {
        return instance;
    }

    /**
     * Only the first call takes effect; later calls with a different context, key or platform are
     * ignored.
     */
    public static void init(Context context, String appKey, SdkPlatformEnum platform) {
        if (instance == null)
            instance = new UserInfoProvider(context, appKey, platform);
    }

    public void refresh() {
        initUserInfo();
    }

    /**
     * Rebuilds userInfo from scratch on every call, so values set earlier through setUserId are
     * replaced by the stored user id.
     */
    public void initUserInfo() {
        userInfo = new UserExtraInfo();
        deviceKey = DeviceDataCollector.generateDeviceKey();
        SdkInfo.setAppKey(appKey);
        SdkInfo.setPlatform(platform);

        // When the region check passes, only the reduced set is collected and the method returns
        // before the OS version, SIM details and DataCollectionRunner run.
        if (SdkConfig.dataCollectionEnabled && isGdprRegion()) {
            applyNpaOptIn();
            return;
        }

        DeviceDataCollector.applyOsVersion(userInfo);
        DeviceDataCollector.applySimDetails(context, userInfo);
        DeviceDataCollector.applyDeviceDetails(userInfo);
        DeviceDataCollector.applyNetworkDetails(context, userInfo);
        DeviceDataCollector.applyAppDetails(context, userInfo, false);
        AppInfoCollector.applyAppInfo(context, userInfo);
        SdkInfo.applyUserId(userInfo);

        userInfo.setDataAvailability(NetworkHelper.isMobileDataEnabled(context));
        userInfo.setDeviceLanguage(DeviceDataCollector.getLanguage());
        userInfo.setNpa(false);

        DataCollectionRunner dataCollectionRunner = new DataCollectionRunner(context);
        dataCollectionRunner.collectDeviceData();
    }

    private boolean isGdprRegion() {
        // An opted-out user is treated as outside the region here, which sends them down the full
        // collection path below.
        if (SdkSettings.getInstance().isOptedOut())
            return false;

        String gdprRegion = SdkSettings.getInstance().getGdprRegion();
        // A missing or empty region is handled as inside the region, so collection stays reduced
        // until a region is known.
        if (gdprRegion == null || gdprRegion.isEmpty()) {
            GdprHelper.RegionCheck.onRegionUnknown();
            return true;
        }

        // Any stored value other than this exact string counts as inside the region.
        return !gdprRegion.equals("GDPR_OUTSIDE_EU");
    }

    /**
     * Same steps as the full path minus the OS version and SIM details, app details are
     * requested with the flag set, and npa is marked true.
     */
    private void applyNpaOptIn() {
        DeviceDataCollector.applyDeviceDetails(userInfo);
        DeviceDataCollector.applyNetworkDetails(context, userInfo);
        DeviceDataCollector.applyAppDetails(context, userInfo, true);
        AppInfoCollector.applyAppInfo(context, userInfo);
        SdkInfo.applyUserId(userInfo);

        userInfo.setDataAvailability(NetworkHelper.isMobileDataEnabled(context));
        userInfo.setDeviceLanguage(DeviceDataCollector.getLanguage());
        userInfo.setNpa(true);
    }

    /**
     * Throws if called before initUserInfo, since userInfo is still null.
     */
    public void setUserId(String userId) {
        userInfo.setUserId(userId);
    }

    private void prepareForRead() {
        // Nothing to prepare before the info is read
    }

    public UserExtraInfo getUserExtraInfo() {
        prepareForRead();
        return userInfo;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getDeviceKey() {
        // Empty string rather than null before initUserInfo has run.
        return deviceKey != null ? deviceKey : "";
    }

    public String getNetworkType() {
        return userInfo != null ? String.valueOf(userInfo.getNetworkType()) : "";
    }

    public String getAppKey() {
        return SdkInfo.getAppKey();
    }

    public String getPlatformName() {
        // Throws if SdkInfo has no platform yet, which is set only by initUserInfo.
        return SdkInfo.getPlatform().name().toLowerCase();
    }

    /**
     * @return The app version
     */
    int getAppVersionCode() {
        return userInfo == null ? 0 : userInfo.getAppVersionCode();
    }

    /**
     * @return The app version
     */
    String getAppVersionName() {
        return userInfo == null ? "" : userInfo.getAppVersionName();
    }

    /**
     * @return True if mobile data is enabled on the device, False otherwise
     */
    boolean isDataAvailable() {
        return userInfo != null && userInfo.getDataAvailability();
    }

    /**
     * @return Current Advertising Id
     */
    String getAdvertisingId() {
        // Unlike the neighbouring getters this one does not guard a null userInfo and throws
        // before initUserInfo.
        return userInfo.getAdInfo() == null ? "" : userInfo.getAdInfo().getAdvertisingId();
    }

    /**
     * @return Current LimitAdTrackingEnabled Setting
     */
    public Boolean getLimitAdTrackingEnabled() {
        // Returns null both when ad info is absent and when it carries no setting; also throws if
        // userInfo is null.
        return userInfo.getAdInfo() == null ? null : userInfo.getAdInfo().getLimitAdTrackingEnabled();
    }

    /**
     * @return The carrier
     */
    String getCarrier() {
        return userInfo == null ? "" : userInfo.getCarrier();
    }

    /**
     * @return The SDK os name
     */
    String getOsName() {
        return SdkInfo.getOsName();
    }

    /**
     * @return The device brand
     */
    String getDeviceBrand() {
        return userInfo == null ? "" : userInfo.getDeviceBrand();
    }

    /**
     * @return The device language
     */
    String getDeviceLanguage() {
        return userInfo == null ? "" : userInfo.getDeviceLanguage();
    }

    /**
     * @return The device manufacturer
     */
    String getDeviceManufacturer() {
        return userInfo == null ? "" : userInfo.getDeviceManufacturer();
    }

    /**
     * @return The device model
     */
    String getDeviceModel() {
        return userInfo == null ? "" : userInfo.getDeviceModel();
    }

    /**
     * @return The screen density
     */
    float getScreenDensity() {
        return userInfo == null ? 0 : userInfo.getScreenDensity();
    }

    /**
     * @return The screen height
     */
    int getScreenHeight() {
        return userInfo == null ? 0 : userInfo.getScreenHeight();
    }

    /**
     * @return The screen orientation
     */
    int getScreenOrientation() {
        return userInfo == null ? 0 : userInfo.getScreenOrientation();
    }

    /**
     * @return The stored device id
     */
    String getDeviceId() {
        return SdkInfo.getDeviceId();
    }

    /**
     * @return The user identifier
     */
    String getUserId() {
        return userInfo == null ? "" : userInfo.getUserId();
    }

    /**
     * @return The customer user id
     */
    String getCustomerUserId() {
        return userInfo == null ? "" : userInfo.getCustomerUserId();
    }

    /**
     * @return The android identifier number
     */
    public String getAndroidId() {
        return userInfo == null ? "" : userInfo.getAndroidId();
    }

    /**
     * @return The operating system
     */
    String getOs() {
        return userInfo == null ? "" : userInfo.getOs();
    }

    /**
     * @return The SDK type code
     */
    String getSdkType() {
        return SdkInfo.getSdkType();
    }

    /**
     * @return The sdk version
     */
    String getSdkVersion() {
        return SdkInfo.getSdkVersion();
    }

    /**
     * @return The screen width
     */
    int getScreenWidth() {
        return userInfo == null ? 0 : userInfo.getScreenWidth();
    }

    /**
     * @return The user imei number
     */
    String getImei() {
        return userInfo == null ? "" : userInfo.getImei();
    }

    /**
     * @return The sampling percentage for the currently available bytes
     */
    String getDataSamplePercent() {
        // Recomputed on every call from current free bytes, never read from userInfo.
        return String.valueOf(NetworkHelper.getPercentageLimit(NetworkHelper.getAvailableStorage()));
    }

    /**
     * @return The phone devices type
     */
    int getPhoneType() {
        return DeviceDataCollector.getPhoneType();
    }
}
