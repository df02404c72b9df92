/*
 * Carries one loaded Facebook ad, rewarded or interstitial, with its placement id and
 * availability.
 */
package ir.tapsell.plus.adapters.facebook;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.RewardedVideoAd;

public class FacebookAdHolder {

    public boolean available;
    public String placementId;
    public RewardedVideoAd rewardedVideoAd;
    public InterstitialAd interstitialAd;
}
