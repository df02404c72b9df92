/*
 * Routes AdColony load and show requests from the plus layer to two handlers, one for rewarded
 * video and one for interstitials, both created lazily and sharing one AdEventListener. A request
 * first checks that the AdColony SDK class exists. It then reuses a ready ad already cached for
 * the zone or loads a new one, storing it in the ads map by zone id and reporting request, load
 * and error through AdReporter. showAd records the caller's AdShowListener under the zone id,
 * takes the cached ad out of the map and shows it; later open, reward, close and error events find
 * that listener through the same zone id. So requestAd must succeed for a zone before showAd is
 * called for it.
 */
package ir.tapsell.plus.adapter.adcolony;

import android.app.Activity;

import ir.tapsell.plus.AdReporter;
import ir.tapsell.plus.AdRequest;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.AdShowRequest;
import ir.tapsell.plus.ClassChecker;
import ir.tapsell.plus.DebugLogger;
import ir.tapsell.plus.adapter.AdEventListener;
import ir.tapsell.plus.adapter.NetworkRequestCallback;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.reporting.ErrorReporter;

import java.util.HashMap;

/**
 * Requests and shows AdColony rewarded video and interstitial ads.
 */
public class AdColonyManager {

    /**
     * Sits between the handlers and the show listeners: each event is forwarded to the notify
     * method that looks up the listener stored for the event's zone id.
     */
    private AdEventListener eventListener = new AdEventListener() {
        @Override
        public void onOpened(String adNetworkId) {
            notifyOpened(adNetworkId);
        }

        @Override
        public void onRewarded(String adNetworkId) {
            notifyRewarded(adNetworkId);
        }

        @Override
        public void onClosed(String adNetworkId) {
            notifyClosed(adNetworkId);
        }

        @Override
        public void onError(String adNetworkId, String errorReason) {
            notifyError(adNetworkId, errorReason);
        }
    };

    // Instance
    private static AdColonyManager instance;

    /**
     * Lazily creates the single manager on the first call and returns that same object afterwards.
     */
    public static AdColonyManager getInstance() {
        if (instance == null) {
            instance = new AdColonyManager();
        }
        return instance;
    }

    // Ads
    private HashMap<String, AdColonyAd> ads = new HashMap();
    /**
     * Show listeners by zone id; showAd overwrites the entry for a zone, so only the latest caller
     * for a zone gets its events.
     */
    private HashMap<String, AdShowListener> showListeners = new HashMap();


    // AdTypes
    private AdColonyRewardedVideo rewardedVideo;

    /**
     * Created on first use, so a handler is built only for an ad type that is actually requested
     * or shown.
     */
    private AdColonyRewardedVideo getRewardedVideo() {
        if (rewardedVideo == null) {
            rewardedVideo = new AdColonyRewardedVideo(eventListener);
        }
        return rewardedVideo;
    }

    private AdColonyInterstitialHandler interstitial;

    private AdColonyInterstitialHandler getInterstitial() {
        if (interstitial == null) {
            interstitial = new AdColonyInterstitialHandler(eventListener);
        }
        return interstitial;
    }

    private AdColonyManager() {
    }

    public void requestAd(final Activity activity, final AdRequest adRequest,
                          final String zoneId,
                          NetworkRequestCallback callback) {

        // Without the AdColony SDK class on the classpath the request fails at once and nothing is
        // loaded.
        if (!ClassChecker.isClassAvailable("com.adcolony.sdk.AdColony")) {
            DebugLogger.logError("AdColonyImp", "adcolony imp error");
            AdReporter.getInstance().reportError(adRequest.placementId, AdNetworkEnum.AD_COLONY, "adcolony imp error");
            callback.onRequestFailed("adcolony imp error");
            return;
        }

        DebugLogger.log(false, "AdColonyImp", "requestAd");

        // Only rewarded video and interstitial are handled; any other ad type leaves the callback
        // uncalled.
        switch (adRequest.adType) {
            case REWARDED_VIDEO:
                requestRewardedVideo(activity, adRequest.placementId, zoneId, callback);
                break;
            case INTERSTITIAL:
                requestInterstitial(activity, adRequest.placementId, zoneId, callback);
                break;
        }
    }

    private void showRewardedVideo(String zoneId, AdShowRequest showRequest) {
        DebugLogger.log(false, "AdColonyImp", "showRewardedVideo");

        AdColonyAd ad = ads.get(zoneId);
        if (ad != null) {
            getRewardedVideo().show(ad);
            // The ad is dropped after show, even when the handler reports it expired, so the next
            // request for this zone loads a fresh one.
            ads.remove(zoneId);
        } else {
            deliverError(showRequest, "Ad is not ready");
        }

    }

    private void showInterstitial(String zoneId,
                                  AdShowRequest showRequest) {
        DebugLogger.log(false, "AdColonyImp", "showInterstitial");

        AdColonyAd ad = ads.get(zoneId);
        if (ad != null) {
            getInterstitial().show(ad);
            ads.remove(zoneId);
        } else {
            deliverError(showRequest, "Ad is not ready");
        }

    }

    private void requestRewardedVideo(final Activity activity,
                                      final String placementId, final String zoneId,
                                      final NetworkRequestCallback requestCallback) {
        DebugLogger.log(false, "AdColonyImp", "requestRewardedVideo");
        // A ready ad cached for this zone counts as success without a new load or a reported
        // request; for example, a second request for zone z before z is shown returns at once.
        if (!isAdNotReady(zoneId)) {
            requestCallback.onRequestSucceeded(AdNetworkEnum.AD_COLONY);
            return;
        }

        AdReporter.getInstance().reportRequest(placementId, AdNetworkEnum.AD_COLONY);

        getRewardedVideo().loadAd(activity, zoneId, new AdColonyLoadListener() {
            @Override
            public void onAdLoaded(AdColonyAd ad) {
                AdReporter.getInstance().reportLoaded(placementId, AdNetworkEnum.AD_COLONY);
                handleResponse(zoneId, ad, requestCallback);
            }

            @Override
            public void onAdFailed(String reason) {
                AdReporter.getInstance().reportError(placementId, AdNetworkEnum.AD_COLONY, reason);
                requestCallback.onRequestFailed(reason);
            }
        });
    }

    private void requestInterstitial(final Activity activity,
                                     final String placementId, final String zoneId,
                                     final NetworkRequestCallback requestCallback) {

        DebugLogger.log(false, "AdColonyImp", "requestInterstitial");
        if (!isAdNotReady(zoneId)) {
            requestCallback.onRequestSucceeded(AdNetworkEnum.AD_COLONY);
            return;
        }

        AdReporter.getInstance().reportRequest(placementId, AdNetworkEnum.AD_COLONY);

        getInterstitial().loadAd(activity, zoneId, new AdColonyLoadListener() {
            @Override
            public void onAdLoaded(AdColonyAd ad) {
                AdReporter.getInstance().reportLoaded(placementId, AdNetworkEnum.AD_COLONY);
                handleResponse(zoneId, ad, requestCallback);
            }

            @Override
            public void onAdFailed(String reason) {
                AdReporter.getInstance().reportError(placementId, AdNetworkEnum.AD_COLONY, reason);
                requestCallback.onRequestFailed(reason);
            }
        });
    }

    private void handleResponse(String zoneId, AdColonyAd ad, NetworkRequestCallback requestCallback) {
        DebugLogger.log(false, "AdColonyImp", "requestResponse " + zoneId);
        // Stores the loaded ad under the requested zone, replacing any ad held for that zone,
        // before telling the caller.
        ads.put(zoneId, ad);
        requestCallback.onRequestSucceeded(AdNetworkEnum.AD_COLONY);
    }

    private boolean isAdNotReady(final String zoneId) {
        AdColonyAd ad = ads.get(zoneId);
        // True when no ad is cached for the zone or its ready flag is false; ads built by the
        // handlers start with ready true.
        return !(ad != null && ad.ready);
    }

    public void showAd(Activity activity, AdShowRequest showRequest,
                       String zoneId,
                       AdTypeEnum adType) {


        if (!ClassChecker.isClassAvailable("com.adcolony.sdk.AdColony")) {
            DebugLogger.logError("AdColonyImp", "adcolony imp error");
            ErrorReporter.report(activity, "adcolony imp error", "PLUS_SHOW_ERROR");
            AdShowListener listener = showRequest.listener;
            if (listener != null) listener.onError("adcolony imp error");
            return;
        }
        // Registered before showing so open, reward and close callbacks fired during show can find
        // it; a null listener is stored as well.
        showListeners.put(zoneId, showRequest.listener);
        DebugLogger.log(false, "AdColonyImp", "showAd");
        switch (adType) {
            case REWARDED_VIDEO:
                showRewardedVideo(zoneId, showRequest);
                break;
            case INTERSTITIAL:
                showInterstitial(zoneId, showRequest);
                break;
        }
    }

    private void notifyRewarded(String zoneId) {
        AdShowListener listener = showListeners.get(zoneId);
        if (listener != null) {
            listener.onRewarded();
        }
    }

    private void notifyClosed(String zoneId) {
        AdShowListener listener = showListeners.get(zoneId);
        if (listener != null) {
            listener.onClosed();
        }
    }

    private void notifyOpened(String zoneId) {
        AdShowListener listener = showListeners.get(zoneId);
        if (listener != null) {
            listener.onOpened();
        }
    }

    private void notifyError(String zoneId, String error) {
        AdShowListener listener = showListeners.get(zoneId);
        // The error is reported even when no listener is registered for the zone.
        ErrorReporter.report(null, error, "PLUS_SHOW_ERROR");

        if (listener != null) {
            listener.onError(error);
        }
    }

    private void deliverError(AdShowRequest showRequest, String error) {
        DebugLogger.log(false, "AdColonyImp", "deliver error");

        ErrorReporter.report(null, error, "PLUS_SHOW_ERROR");

        AdShowListener listener = showRequest.listener;

        if (listener != null) {
            listener.onError(error);
            // Clearing the request's listener stops a second error for the same request, but the
            // copy kept in showListeners is left in place.
            showRequest.listener = null;
        }
    }

}
