/*
 * Loads and shows Facebook rewarded videos for the adapter. Each load builds a new RewardedVideoAd
 * and attaches a listener. That listener hands a loaded ad back in a holder through the load
 * callback and reports error, completion and close events by placement id to the adapter's
 * AdEventListener. show checks that the holder's ad is loaded and not invalidated before
 * displaying it. Apart from the shared listener, no state is kept between loads.
 */
package ir.tapsell.plus.adapters.facebook;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import ir.tapsell.plus.DebugLogger;
import ir.tapsell.plus.adapter.AdEventListener;

public class FacebookRewardedVideoWrapper {
    private static final String TAG = "FacebookRewardedVideo";
    private static final String NOT_READY = "The ad wasn't loaded yet.";
    private static final String AD_EXPIRED = "The ad is expired.";

    /**
     * Events go to the adapter's routing listener, keyed by placement id.
     */
    private AdEventListener adListener;

    FacebookRewardedVideoWrapper(AdEventListener adListener) {
        this.adListener = adListener;
    }

    void load(Context context, String placementId, FacebookAdCallback callback) {
        DebugLogger.log(false, TAG, "requestRewardedVideoAd");
        // A fresh ad object per load; it is final so the listener below can read its placement id.
        final RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(context, placementId);
        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {

            // Errors go both to the shared listener and to the load callback, so a load failure
            // also reaches any show listener for this placement.
            @Override
            public void onError(Ad ad, AdError adError) {
                DebugLogger.logError(TAG, "onError " + adError.getErrorCode() + adError.getErrorMessage());
                adListener.onError(ad.getPlacementId(), adError.getErrorMessage());
                callback.onFailed(adError.getErrorMessage());
            }

            // The loaded ad goes to the adapter in an available holder.
            @Override
            public void onAdLoaded(Ad ad) {
                DebugLogger.log(false, TAG, "onAdLoaded");
                FacebookAdHolder holder = new FacebookAdHolder();
                holder.available = true;
                // The placement id comes from the load argument, not from the SDK's ad object.
                holder.placementId = placementId;
                holder.rewardedVideoAd = rewardedVideoAd;
                callback.onLoaded(holder);
            }

            // Clicks and impressions are only logged; this listener forwards no opened event.
            @Override
            public void onAdClicked(Ad ad) {
                DebugLogger.log(false, TAG, "onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                DebugLogger.log(false, TAG, "onLoggingImpression");
            }

            // Completion and close carry no ad argument, so the placement id is read from the
            // captured ad object.
            @Override
            public void onRewardedVideoCompleted() {
                DebugLogger.log(false, TAG, "onRewardedVideoCompleted");
                adListener.onRewarded(rewardedVideoAd.getPlacementId());
            }

            @Override
            public void onRewardedVideoClosed() {
                DebugLogger.log(false, TAG, "onRewardedVideoClosed");
                adListener.onClosed(rewardedVideoAd.getPlacementId());
            }
        });
        // The listener is attached before loading starts, so the load outcome reaches it.
        rewardedVideoAd.loadAd();
    }

    /**
     * Reports not loaded and expired ads through the shared listener instead of throwing, and
     * shows the ad otherwise.
     */
    public void show(FacebookAdHolder holder) {
        DebugLogger.log(false, TAG, "show");
        // Every not-ready case reports through the holder's placement id; a null holder has none.
        if (holder == null || holder.rewardedVideoAd == null || !holder.rewardedVideoAd.isAdLoaded()) {
            adListener.onError(holder == null ? null : holder.placementId, NOT_READY);
            DebugLogger.logError(TAG, NOT_READY);
            return;
        }
        // Do not show an ad that is already expired or invalidated.
        if (holder.rewardedVideoAd.isAdInvalidated()) {
            adListener.onError(holder.placementId, AD_EXPIRED);
            DebugLogger.logError(TAG, AD_EXPIRED);
            return;
        }
        // Completion and close events then arrive through the listener attached at load time.
        holder.rewardedVideoAd.show();
    }
}
