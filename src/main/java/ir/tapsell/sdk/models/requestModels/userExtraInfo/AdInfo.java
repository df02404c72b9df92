/*
 * An advertising id and its limit-ad-tracking flag; the flag is a Boolean wrapper, so it can be
 * null.
 */
package ir.tapsell.sdk.models.requestModels.userExtraInfo;

public class AdInfo {
    private String advertisingId;
    private Boolean limitAdTrackingEnabled;

    public String getAdvertisingId() {
        return advertisingId;
    }

    public Boolean getLimitAdTrackingEnabled() {
        return limitAdTrackingEnabled;
    }
}
