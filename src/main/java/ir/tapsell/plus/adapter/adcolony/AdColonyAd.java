/*
 * Holds one loaded AdColony ad with the zone it was requested for; the ready flag starts true.
 */
package ir.tapsell.plus.adapter.adcolony;

import com.adcolony.sdk.AdColonyInterstitial;

public class AdColonyAd {
    public boolean ready = true;
    public AdColonyInterstitial ad;
    public String zoneId;

    public AdColonyAd(AdColonyInterstitial ad, String zoneId) {
        this.ad = ad;
        this.ready = true;
        this.zoneId = zoneId;
    }

    public AdColonyAd(){

    }
}
