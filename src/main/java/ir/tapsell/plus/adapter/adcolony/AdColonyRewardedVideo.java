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

        // Sets a global reward listener on every load, so the newest instance to load gets all
        // rewards.
        AdColony.setRewardListener(reward -> AdColonyRewardedVideo.this.onRewarded(reward));

        AdColonyAppOptions options = new AdColonyAppOptions();

        if (AppConfig.getInstance().privacyRestricted) {
            options.b("0");
            options.a(true);
        }

        AdColony.configure(activity, options,
                AppConfig.getInstance().adNetworkIds.adColonyId, zoneId);

        AdColony.requestInterstitial(zoneId, new AdColonyInterstitialListener() {
            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                super.onRequestNotFilled(zone);
                DebugLogger.log(false, "AdColonyRewardedVideo", "onRewardedVideoAdRequestNotFilled");
                loadListener.onAdFailed("onRewardedVideoAdRequestNotFilled");
            }

            @Override
            public void c(AdColonyInterstitial ad) {
                super.c(ad);
                DebugLogger.log(false, "AdColonyRewardedVideo", "onRewardedVideoAdClicked");
            }

            @Override
            public void d(AdColonyInterstitial ad) {
                super.d(ad);
                DebugLogger.log(false, "AdColonyRewardedVideo", "onRewardedVideoAdClosed");
                // Unlike the interstitial handler, close and open events are keyed by ad.h()
                // rather than the requested zoneId.
                listener.onClosed(ad.h());
            }

            @Override
            public void e(AdColonyInterstitial ad) {
                super.e(ad);
                DebugLogger.log(false, "AdColonyRewardedVideo", "onRewardedVideoAdExpiring");
                AdColony.requestInterstitial(ad.h(), this);
            }

            @Override
            public void g(AdColonyInterstitial ad) {
                super.g(ad);
                DebugLogger.log(false, "AdColonyRewardedVideo", "onRewardedVideoAdOpened");
                listener.onOpened(ad.h());
            }

            @Override
            public void h(AdColonyInterstitial ad) {
                DebugLogger.log(false, "AdColonyRewardedVideo", "onRewardedVideoAdRequestFilled");
                loadListener.onAdLoaded(new AdColonyAd(ad, zoneId));
            }
        });
    }

    /**
     * Passes reward.a() on as the zone id only when reward.b() is true.
     */
    private void onRewarded(AdColonyReward reward) {
        DebugLogger.log(false, "AdColonyRewardedVideo", "onRewarded");

        if (reward.b()) {
            listener.onRewarded(reward.a());
        }
    }

    public void show(AdColonyAd ad) {
        DebugLogger.log(false, "AdColonyRewardedVideo", "show");

        // A null ad has no zone id, so its error goes out with none.
        if (ad != null && ad.ad != null && !ad.ad.k()) {
            ad.ad.l();
        } else {
            listener.onError(ad == null ? null : ad.zoneId, "The ad wasn't loaded yet.");
            DebugLogger.logError("AdColonyRewardedVideo", "The ad wasn't loaded yet.");
        }
    }
}
