/*
 * Brokers Chartboost rewarded videos for the host SDK through one shared adapter instance. A
 * request checks that the SDK classes are present, then either succeeds at once from the readyAds
 * cache or asks the wrapper to cache a video, storing the resulting CachedAd under its location. A
 * show registers the caller's listener under the same location, hands the cached ad to the wrapper
 * and drops it from the cache. Playback events come back through the inner AdEventListener and are
 * routed by location to that registered listener. A show only finds an ad after a request for that
 * location has succeeded.
 */
package ir.tapsell.plus.adapters.chartboost;

import android.app.Activity;
import android.content.Context;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;

import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.AppConfig;
import ir.tapsell.plus.AdReporter;
import ir.tapsell.plus.AdRequest;
import ir.tapsell.plus.AdShowRequest;
import ir.tapsell.plus.ClassChecker;
import ir.tapsell.plus.DebugLogger;
import ir.tapsell.plus.adapter.AdEventListener;
import ir.tapsell.plus.adapter.NetworkRequestCallback;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.util.ErrorReporter;

import java.util.HashMap;

public class ChartboostAdapter {
    /**
     * Both class names must load; every entry point checks both and stops before touching
     * Chartboost otherwise.
     */
    private static final String IMPORT_CLASS_INFO = "com.google.android.gms.ads.identifier.AdvertisingIdClient";
    private static final String IMPORT_CLASS = "com.chartboost.sdk.Chartboost";

    /**
     * Receives events from the rewarded-video wrapper and forwards each to the show listener
     * registered for that location.
     */
    private AdEventListener listener = new AdEventListener() {
        @Override
        public void onOpened(String location) {
            notifyOpened(location);
        }

        @Override
        public void onRewarded(String location) {
            notifyRewarded(location);
        }

        @Override
        public void onClosed(String location) {
            notifyClosed(location);
        }

        @Override
        public void onError(String location, String error) {
            notifyError(location, error);
        }
    };
    /**
     * Created by the first getInstance call; later calls reuse it whatever activity they pass.
     */
    private static ChartboostAdapter instance;
    private ChartboostRewardedVideo rewardedVideo;
    /**
     * Location to cached ad that has not yet been shown; showRewardedVideo removes the entry once
     * it hands the ad over.
     */
    private HashMap<String, CachedAd> readyAds = new HashMap<>();
    /**
     * Location to the listener of the latest showAd for it; each show overwrites the entry,
     * nothing here removes it, and the stored value may be null.
     */
    private HashMap<String, AdShowListener> listeners = new HashMap<>();

    /**
     * Only the first caller's activity is used to start the SDK.
     */
    public static ChartboostAdapter getInstance(Activity activity) {
        if (instance == null) {
            instance = new ChartboostAdapter(activity);
        }
        return instance;
    }

    /**
     * The app id and signature come from the shared AppConfig settings.
     */
    private ChartboostAdapter(Activity activity) {
        AppConfig config = AppConfig.getInstance();
        String cbId = config.settings.chartBoostId;
        String cbSig = config.settings.chartBoostSig;
        initialize(activity, cbId, cbSig);
    }

    private void initialize(Activity activity, String cbId, String cbSig) {
        // On failure the adapter is still built, but the SDK is never started; later calls fail at
        // their own class checks.
        if (!ClassChecker.isClassAvailable(IMPORT_CLASS_INFO) || !ClassChecker.isClassAvailable(IMPORT_CLASS)) {
            DebugLogger.logError("ChartBoostImp", "chartboost imp error");
            return;
        }

        DebugLogger.log(false, "ChartBoostImp", "initialize");
        Chartboost.startWithAppId(activity, cbId, cbSig);
        applyLogLevel();
    }

    /**
     * Static, so consent can be set before any adapter exists; true maps to YES_BEHAVIORAL and
     * false to NO_BEHAVIORAL.
     */
    public static void setPersonalDataConsent(Context context, boolean allowed) {
        if (!ClassChecker.isClassAvailable(IMPORT_CLASS_INFO) || !ClassChecker.isClassAvailable(IMPORT_CLASS)) {
            DebugLogger.logError("ChartBoostImp", "chartboost imp error");
            return;
        }

        if (allowed) {
            Chartboost.setPIDataUseConsent(context, Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL);
        } else {
            Chartboost.setPIDataUseConsent(context, Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL);
        }
    }

    /**
     * One wrapper serves every request, and it keeps only the latest request's location and
     * callback.
     */
    private ChartboostRewardedVideo getRewardedVideo() {
        if (rewardedVideo == null) {
            rewardedVideo = new ChartboostRewardedVideo(listener);
        }
        return rewardedVideo;
    }

    private void applyLogLevel() {
        // With debugging off the SDK's own logging level is left unchanged.
        if (DebugLogger.debugEnabled) {
            Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        }
    }

    public void requestAd(AdRequest request, String location, NetworkRequestCallback callback) {
        // The failure is reported and the callback is failed, so the caller always gets an answer.
        if (!ClassChecker.isClassAvailable(IMPORT_CLASS_INFO) || !ClassChecker.isClassAvailable(IMPORT_CLASS)) {
            DebugLogger.logError("ChartBoostImp", "chartboost imp error");
            AdReporter.getInstance().reportError(request.unitId, AdNetworkEnum.CHART_BOOST, "chartboost imp error");
            callback.onRequestFailed("chartboost imp error");
            return;
        }
        DebugLogger.log(false, "ChartBoostImp", "requestAd");

        // Only rewarded video is handled; any other type returns without calling the callback.
        switch (request.adType) {
            case REWARDED_VIDEO:
                requestRewardedVideo(request.unitId, location, callback);
                break;
            default:
                break;
        }
    }

    private void requestRewardedVideo(final String unitId, final String location, final NetworkRequestCallback callback) {
        DebugLogger.log(false, "ChartBoostImp", "requestRewardedVideo");
        // A cached, available ad for the location answers success at once, without a new SDK
        // request or a request report.
        if (isUnavailable(location)) {
            AdReporter.getInstance().reportRequest(unitId, AdNetworkEnum.CHART_BOOST);

            getRewardedVideo().request(location, new LoadCallback() {
                @Override
                public void onLoaded(CachedAd ad) {
                    AdReporter.getInstance().reportLoaded(unitId, AdNetworkEnum.CHART_BOOST);
                    // Storing happens before success is signalled, so a show made from the success
                    // callback finds the ad.
                    storeRewardedVideo(location, ad, callback);
                }

                @Override
                public void onFailed(String reason) {
                    // A failed load leaves any existing cache entry for the location untouched.
                    AdReporter.getInstance().reportError(unitId, AdNetworkEnum.CHART_BOOST, reason);
                    callback.onRequestFailed(reason);
                }
            });

        } else {
            callback.onRequestSucceeded(AdNetworkEnum.CHART_BOOST);
        }
    }

    private void storeRewardedVideo(String location, CachedAd ad, NetworkRequestCallback callback) {
        DebugLogger.log(false, "ChartBoostImp", "rewardedVideoResponse");
        // A later load for the same location replaces the earlier entry.
        readyAds.put(location, ad);

        callback.onRequestSucceeded(AdNetworkEnum.CHART_BOOST);
    }

    public void showAd(Activity activity, AdShowRequest showRequest, String location, AdTypeEnum type) {
        // When the classes are missing, the listener is not registered and the error goes straight
        // to the request's own listener.
        if (!ClassChecker.isClassAvailable(IMPORT_CLASS_INFO) || !ClassChecker.isClassAvailable(IMPORT_CLASS)) {
            DebugLogger.logError("ChartBoostImp", "chartboost imp error");
            ErrorReporter.report(activity, "chartboost imp error", "PLUS_SHOW_ERROR");
            AdShowListener showListener = showRequest.listener;
            if (showListener != null) {
                showListener.onError("chartboost imp error");
            }
            return;
        }
        // Registering before dispatch lets events raised during the show find this listener.
        listeners.put(location, showRequest.listener);
        DebugLogger.log(false, "ChartBoostImp", "showAd");

        // Only rewarded video is shown; other types keep the registered listener but produce no
        // callback.
        switch (type) {
            case REWARDED_VIDEO:
                showRewardedVideo(activity, showRequest, location);
                break;
            default:
                break;
        }
    }

    private void showRewardedVideo(Activity activity, AdShowRequest showRequest, String location) {
        DebugLogger.log(false, "ChartBoostImp", "showRewardedVideo");
        CachedAd ad = readyAds.get(location);

        // If the SDK reports the video as not ready, the wrapper raises onError, which reaches
        // notifyError and this location's listener; the entry is removed either way.
        if (ad != null) {
            getRewardedVideo().show(activity, ad);
            readyAds.remove(location);
        } else {
            // With no cached ad the error goes to the request's listener directly, not through the
            // listeners map.
            deliverError(showRequest, "Ad is not ready");
        }
    }

    /**
     * Entries come from CachedAd's constructor, which sets available to true, so in practice this
     * means no entry for the location.
     */
    private boolean isUnavailable(String location) {
        CachedAd ad = readyAds.get(location);
        return ad == null || !ad.available;
    }

    /**
     * Events for a location with no registered listener are dropped.
     */
    private void notifyClosed(String location) {
        AdShowListener showListener = listeners.get(location);

        if (showListener != null) {
            showListener.onClosed();
        }
    }

    private void notifyOpened(String location) {
        AdShowListener showListener = listeners.get(location);

        if (showListener != null) {
            showListener.onOpened();
        }
    }

    private void notifyRewarded(String location) {
        AdShowListener showListener = listeners.get(location);

        if (showListener != null) {
            showListener.onRewarded();
        }
    }

    /**
     * The error is sent to ErrorReporter even when no listener is registered.
     */
    private void notifyError(String location, String message) {
        AdShowListener showListener = listeners.get(location);
        ErrorReporter.report(null, message, "PLUS_SHOW_ERROR");

        if (showListener != null) {
            showListener.onError(message);
        }
    }

    /**
     * The listener is cleared after one delivery, so this request cannot receive the same error
     * twice through this path; the copy in the listeners map is kept.
     */
    private void deliverError(AdShowRequest showRequest, String error) {
        DebugLogger.log(false, "ChartBoostImp", "deliver error " + error);
        ErrorReporter.report(null, error, "PLUS_SHOW_ERROR");
        AdShowListener showListener = showRequest.listener;

        if (showListener != null) {
            showListener.onError(error);
            showRequest.listener = null;
        }
    }

}
