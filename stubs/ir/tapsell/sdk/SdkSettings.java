// Stand-in for the SDK settings that Tapsell's servers fill in (user id, GDPR region, opt-out):
// held in memory only; nothing here is fetched or stored.
package ir.tapsell.sdk;

public class SdkSettings {
    private static SdkSettings instance;

    private String userId;
    private String deviceId;
    private boolean optedOut;
    private String gdprRegion;

    public static synchronized SdkSettings getInstance() {
        if (instance == null)
            instance = new SdkSettings();
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isOptedOut() {
        return optedOut;
    }

    public String getGdprRegion() {
        return gdprRegion;
    }
}
