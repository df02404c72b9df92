/*
 * Loads and shows AdColony rewarded videos, which the SDK serves through the interstitial request
 * API. loadAd installs a reward listener, configures the SDK and requests an ad for the zone,
 * handing a filled ad to the per-call AdColonyLoadListener wrapped with the requested zone id.
 * Open, close and reward events go to the AdEventListener from construction keyed by the zone id
 * the SDK reports. Show errors are keyed by the wrapper's zone id.
 */
package ir.tapsell.plus.adapter.adcolony;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyZone;

import ir.tapsell.plus.AppConfig;
import ir.tapsell.plus.DebugLogger;
import ir.tapsell.plus.adapter.AdEventListener;

public class AdColonyRewardedVideo {

    private AdEventListener listener;

    AdColonyRewardedVideo(AdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(
            final Activity activity,
            final String zoneId,
            final AdColonyLoadListener loadListener) {

        DebugLogger.log(false, "AdColonyRewardedVideo", "request");

        // The SDK holds one reward listener, so each load replaces it; successful rewards from any
        // zone reach this handler.
        AdColony.setRewardListener(reward -> AdColonyRewardedVideo.this.onRewarded(reward));

        AdColonyAppOptions options = new AdColonyAppOptions();

        if (AppConfig.getInstance().privacyRestricted) {
            options.setGDPRConsentString("0");
            options.setGDPRRequired(true);
        }

        // As in the interstitial path, the SDK is configured with this single zone before every
        // request.
        AdColony.configure(activity, options,
                AppConfig.getInstance().adNetworkIds.adColonyId, zoneId);

        AdColony.requestInterstitial(zoneId, new AdColonyInterstitialListener() {
            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                super.onRequestNotFilled(zone);
                DebugLogger.log(false, "AdColonyRewardedVideo", "onRewardedVideoAdRequestNotFilled");
                // The failure reason here is the callback name, which differs from the
                // interstitial handler's reason text.
                loadListener.onAdFailed("onRewardedVideoAdRequestNotFilled");
            }

            @Override
            public void onClicked(AdColonyInterstitial ad) {
                super.onClicked(ad);
                DebugLogger.log(false, "AdColonyRewardedVideo", "onRewardedVideoAdClicked");
            }

            @Override
            public void onClosed(AdColonyInterstitial ad) {
                super.onClosed(ad);
                DebugLogger.log(false, "AdColonyRewardedVideo", "onRewardedVideoAdClosed");
                // Unlike the interstitial handler, close and open events are keyed by the ad's
                // getZoneID() rather than the requested zoneId.
                listener.onClosed(ad.getZoneID());
            }

            @Override
            public void onExpiring(AdColonyInterstitial ad) {
                super.onExpiring(ad);
                DebugLogger.log(false, "AdColonyRewardedVideo", "onRewardedVideoAdExpiring");
                // Requests the expiring ad's zone again with this listener, so a refill calls the
                // same loadListener a second time.
                AdColony.requestInterstitial(ad.getZoneID(), this);
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                super.onOpened(ad);
                DebugLogger.log(false, "AdColonyRewardedVideo", "onRewardedVideoAdOpened");
                listener.onOpened(ad.getZoneID());
            }

            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                DebugLogger.log(false, "AdColonyRewardedVideo", "onRewardedVideoAdRequestFilled");
                loadListener.onAdLoaded(new AdColonyAd(ad, zoneId));
            }
        });
    }

    /**
     * Passes the reward's zone id on only when the reward succeeded.
     */
    private void onRewarded(AdColonyReward reward) {
        DebugLogger.log(false, "AdColonyRewardedVideo", "onRewarded");

        if (reward.success()) {
            // Reaches the show listener only if the SDK's reward zone id equals the zone id used
            // in showAd.
            listener.onRewarded(reward.getZoneID());
        }
    }

    public void show(AdColonyAd ad) {
        DebugLogger.log(false, "AdColonyRewardedVideo", "show");

        // A null ad has no zone id, so its error goes out with none.
        if (ad != null && ad.ad != null && !ad.ad.isExpired()) {
            // Shows only a wrapped, loaded and unexpired ad; any other case reports an error
            // instead of throwing.
            ad.ad.show();
        } else {
            listener.onError(ad == null ? null : ad.zoneId, "The ad wasn't loaded yet.");
            DebugLogger.logError("AdColonyRewardedVideo", "The ad wasn't loaded yet.");
        }
    }
}
