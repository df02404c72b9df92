/*
 * Carries one loaded ad and its zone id: an AppLovinAd for interstitials, an incentivized
 * interstitial for rewarded video, or neither for banners.
 */
package ir.tapsell.plus.applovin;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;

public class AdResponse {

    public AppLovinAd ad;
    public AppLovinIncentivizedInterstitial rewardedAd;
    public String zoneId;
    /**
     * Defaults to true, so the adapter treats any stored response as ready unless this is set to
     * false.
     */
    public boolean ready = true;

    public AdResponse(AppLovinAd ad, String zoneId) {
        this.ad = ad;
        this.zoneId = zoneId;
    }


    public AdResponse(AppLovinIncentivizedInterstitial rewardedAd, String zoneId) {
        this.rewardedAd = rewardedAd;
        this.zoneId = zoneId;
    }

    public AdResponse() {
    }
}
