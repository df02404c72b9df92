/*
 * Device, app and user data kept as plain fields with accessors. DeviceDataCollector and
 * AppInfoCollector fill parts of it, and any field they skip keeps Java's default of null, 0 or
 * false.
 */
package ir.tapsell.sdk.models.requestModels.userExtraInfo;

public class UserExtraInfo {
    private String userId;
    private String customerUserId;
    /**
     * The reduced collection leaves this unset, because it skips the Android id.
     */
    private String androidId;
    /**
     * DeviceDataCollector sets this only when READ_PHONE_STATE is granted and the read does not
     * throw SecurityException; otherwise it stays null.
     */
    private String imei;
    /**
     * The network operator name read from TelephonyManager.
     */
    private String carrier;
    /**
     * A ConnectivityManager.TYPE_* value, or -1 when the permission is missing or no network is
     * active.
     */
    private int networkType;
    private boolean dataAvailability;
    private String deviceLanguage;
    private boolean npa;
    /**
     * Build.VERSION.RELEASE, the release string, not the SDK level.
     */
    private String os;
    private String deviceBrand;
    private String deviceManufacturer;
    private String deviceModel;
    /**
     * The system display's density scale, for example 2.0 on a 320 dpi screen; width and height
     * are raw pixels of the same display.
     */
    private float screenDensity;
    private int screenWidth;
    private int screenHeight;
    /**
     * A Configuration orientation constant, read from the system resources rather than from an
     * activity.
     */
    private int screenOrientation;
    /**
     * Read from the app's own package info; both version fields stay unset when that lookup fails.
     */
    private int appVersionCode;
    private String appVersionName;
    /**
     * No setter is declared for this field, so its accessor only reads it.
     */
    private AdInfo adInfo;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCustomerUserId() {
        return customerUserId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public boolean getDataAvailability() {
        return dataAvailability;
    }

    public void setDataAvailability(boolean dataAvailability) {
        this.dataAvailability = dataAvailability;
    }

    public String getDeviceLanguage() {
        return deviceLanguage;
    }

    public void setDeviceLanguage(String deviceLanguage) {
        this.deviceLanguage = deviceLanguage;
    }

    public void setNpa(boolean npa) {
        this.npa = npa;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public float getScreenDensity() {
        return screenDensity;
    }

    public void setScreenDensity(float screenDensity) {
        this.screenDensity = screenDensity;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }
}
