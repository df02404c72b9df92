// Stand-in for the AdColony SDK's loaded ad (not available here): h is its zone, k whether it
// has expired, l shows it. The stand-in SDK fills no request, so none is ever made.
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private final String zoneId;

    AdColonyInterstitial(String zoneId) {
        this.zoneId = zoneId;
    }

    public String h() {
        return zoneId;
    }

    public boolean k() {
        return true;
    }

    public boolean l() {
        return false;
    }
}
