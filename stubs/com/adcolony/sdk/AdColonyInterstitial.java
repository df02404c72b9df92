// Stand-in for the AdColony SDK's loaded ad (not available here). The stand-in SDK fills no
// request, so none is ever made.
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private final String zoneId;

    AdColonyInterstitial(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneID() {
        return zoneId;
    }

    public boolean isExpired() {
        return true;
    }

    public boolean show() {
        return false;
    }
}
