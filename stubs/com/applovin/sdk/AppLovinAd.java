// Stand-in for the AppLovin SDK's loaded ad (not available here).
package com.applovin.sdk;

public interface AppLovinAd {
    String getZoneId();
}
