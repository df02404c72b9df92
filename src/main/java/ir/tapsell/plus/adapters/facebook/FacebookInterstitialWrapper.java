/*
 * Loads and shows Facebook interstitials for the adapter. Each load builds a new InterstitialAd
 * and attaches a listener. That listener hands a loaded ad back in a holder through the load
 * callback and sends display, dismiss and error events by placement id to the adapter's
 * AdEventListener. show checks that the holder's ad is loaded and not invalidated before
 * displaying it. Apart from the shared listener, no state is kept between loads.
 */
package ir.tapsell.plus.adapters.facebook;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import ir.tapsell.plus.DebugLogger;
import ir.tapsell.plus.adapter.AdEventListener;

public class FacebookInterstitialWrapper {
    private static final String TAG = "FacebookInterstitial";
    private static final String NOT_READY = "The ad wasn't loaded yet.";
    private static final String AD_EXPIRED = "The ad is expired.";

    /**
     * Events go to the adapter's routing listener, keyed by the ad's placement id.
     */
    private AdEventListener adListener;

    FacebookInterstitialWrapper(AdEventListener adListener) {
        this.adListener = adListener;
    }

    void load(Context context, String placementId, FacebookAdCallback callback) {
        DebugLogger.log(false, TAG, "requestInterstitial");

        // A fresh ad object per load; the holder keeps the only reference the adapter uses later.
        InterstitialAd interstitialAd = new InterstitialAd(context, placementId);
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                DebugLogger.log(false, TAG, "onInterstitialDisplayed");
                adListener.onOpened(ad.getPlacementId());
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                DebugLogger.log(false, TAG, "onInterstitialDismissed");
                adListener.onClosed(ad.getPlacementId());
            }

            // Errors go both to the shared listener and to the load callback, so a load failure
            // also reaches any show listener for this placement.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Code and message are joined with no separator in the log text.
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
                holder.interstitialAd = interstitialAd;
                callback.onLoaded(holder);
            }

            // Clicks and impressions are only logged; nothing is forwarded.
            @Override
            public void onAdClicked(Ad ad) {
                DebugLogger.log(false, TAG, "onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                DebugLogger.log(false, TAG, "onLoggingImpression");
            }
        });
        // The listener is attached before loading starts, so the load outcome reaches it.
        interstitialAd.loadAd();
    }

    /**
     * Reports not loaded and expired ads through the shared listener instead of throwing, and
     * shows the ad otherwise.
     */
    public void show(FacebookAdHolder holder) {
        DebugLogger.log(false, TAG, "show");
        // Every not-ready case reports through the holder's placement id; a null holder has none.
        if (holder == null || holder.interstitialAd == null || !holder.interstitialAd.isAdLoaded()) {
            adListener.onError(holder == null ? null : holder.placementId, NOT_READY);
            DebugLogger.logError(TAG, NOT_READY);
            return;
        }
        // Do not show an ad that is already expired or invalidated.
        if (holder.interstitialAd.isAdInvalidated()) {
            adListener.onError(holder.placementId, AD_EXPIRED);
            DebugLogger.logError(TAG, AD_EXPIRED);
            return;
        }
        // Display and dismiss events then arrive through the listener attached at load time.
        holder.interstitialAd.show();
    }
}
