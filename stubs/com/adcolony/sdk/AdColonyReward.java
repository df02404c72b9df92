// Stand-in for the AdColony SDK's reward (not available here): a is the zone, b whether the
// reward was earned.
package com.adcolony.sdk;

public class AdColonyReward {
    private final String zoneId;
    private final boolean success;

    AdColonyReward(String zoneId, boolean success) {
        this.zoneId = zoneId;
        this.success = success;
    }

    public String a() {
        return zoneId;
    }

    public boolean b() {
        return success;
    }
}
