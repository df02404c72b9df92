/*
 * Brokers Facebook Audience Network rewarded videos and interstitials for the host SDK through one
 * shared adapter instance. A request checks the SDK class, then either succeeds at once from the
 * holder cache or has the matching wrapper load an ad, and loadCallback stores the returned holder
 * under its placement id. A show registers the caller's listener under the placement, hands the
 * cached holder to the matching wrapper and removes it. Both wrappers send playback and error
 * events back through the inner AdEventListener, which routes them by placement id to the
 * registered listener. A show only finds a holder after a request for that placement has
 * succeeded.
 */
package ir.tapsell.plus.adapters.facebook;

import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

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
import ir.tapsell.plus.util.ErrorReporter;

import java.util.HashMap;

public class FacebookAdapter {
    /**
     * This single class must load before any Audience Network call is made.
     */
    private static final String IMPORT_CLASS = "com.facebook.ads.AudienceNetworkAds";

    /**
     * Shared by both wrappers; routes their events by placement id to the registered show
     * listener.
     */
    private AdEventListener listener = new AdEventListener() {
        @Override
        public void onOpened(String placementId) {
            notifyOpened(placementId);
        }

        @Override
        public void onRewarded(String placementId) {
            notifyRewarded(placementId);
        }

        @Override
        public void onClosed(String placementId) {
            notifyClosed(placementId);
        }

        @Override
        public void onError(String placementId, String error) {
            notifyError(placementId, error);
        }
    };
    /**
     * Created by the first getInstance call; later calls reuse it whatever application they pass.
     */
    private static FacebookAdapter instance;
    private FacebookRewardedVideoWrapper rewardedVideoLoader;
    private FacebookInterstitialWrapper interstitialLoader;
    /**
     * Placement id to loaded holder; a show attempt removes the entry.
     */
    private HashMap<String, FacebookAdHolder> ads = new HashMap<>();
    /**
     * Placement id to the listener of the latest showAd for it; each show overwrites the entry and
     * nothing here removes it.
     */
    private HashMap<String, AdShowListener> listeners = new HashMap<>();

    public static FacebookAdapter getInstance(Application app) {
        if (instance == null) {
            instance = new FacebookAdapter(app);
        }
        return instance;
    }

    private FacebookAdapter(Application app) {
        initialize(app);
    }

    /**
     * Static, so test devices can be added before any adapter exists.
     */
    public static void addTestDevice(String adId) {
        if (!ClassChecker.isClassAvailable(IMPORT_CLASS)) {
            DebugLogger.logError("FacebookImp", "facebook imp error");
            return;
        }
        AdSettings.addTestDevice(adId);
    }

    public static void setAutoLogAppEvents(boolean enabled) {
        if (!ClassChecker.isClassAvailable(IMPORT_CLASS)) {
            DebugLogger.logError("FacebookImp", "facebook imp error");
            return;
        }
        FacebookSdk.setAutoLogAppEventsEnabled(enabled);
    }

    /**
     * When the class is missing the adapter is still built, but initialisation never starts.
     */
    private void initialize(Application app) {
        if (!ClassChecker.isClassAvailable(IMPORT_CLASS)) {
            DebugLogger.logError("FacebookImp", "facebook imp error");
            return;
        }
        DebugLogger.log(false, "FacebookImp", "initialize");
        // Initialisation starts here and is not awaited; the shared init listener ignores its
        // result.
        AudienceNetworkAds
                .buildInitSettings(app)
                .withInitListener(FacebookInitListener.instance)
                .initialize();
    }

    public void requestAd(Context context, final AdRequest request, final String placementId, final NetworkRequestCallback callback) {

        if (!ClassChecker.isClassAvailable(IMPORT_CLASS)) {
            DebugLogger.logError("FacebookImp", "facebook imp error");
            AdReporter.getInstance().reportError(request.unitId, AdNetworkEnum.FACEBOOK, "facebook imp error");
            callback.onRequestFailed("facebook imp error");
            return;
        }

        DebugLogger.log(false, "FacebookImp", "requestAd");

        // Only rewarded video and interstitial are handled; any other type returns without calling
        // the callback.
        switch (request.adType) {
            case REWARDED_VIDEO:
                requestRewardedVideo(context, request.unitId, placementId, callback);
                break;
            case INTERSTITIAL:
                requestInterstitial(context, request.unitId, placementId, callback);
                break;
            default:
                break;
        }
    }

    private void requestRewardedVideo(final Context context, final String unitId, final String placementId, final NetworkRequestCallback callback) {
        DebugLogger.log(false, "FacebookImp", "requestRewardedVideoAd");
        // A cached, available holder answers success at once, without a new load or a request
        // report.
        if (isUnavailable(placementId)) {
            AdReporter.getInstance().reportRequest(unitId, AdNetworkEnum.FACEBOOK);

            // A load error also fires the wrapper's onError on the shared listener, so a show
            // listener already registered for the placement hears it too.
            getRewardedVideoLoader().load(context, placementId, loadCallback(unitId, placementId, callback));
        } else {
            callback.onRequestSucceeded(AdNetworkEnum.FACEBOOK);
        }
    }

    private void requestInterstitial(Context context, final String unitId, String placementId, final NetworkRequestCallback callback) {
        DebugLogger.log(false, "FacebookImp", "requestInterstitial");
        if (isUnavailable(placementId)) {
            AdReporter.getInstance().reportRequest(unitId, AdNetworkEnum.FACEBOOK);

            getInterstitialLoader().load(context, placementId, loadCallback(unitId, placementId, callback));
        } else {
            callback.onRequestSucceeded(AdNetworkEnum.FACEBOOK);
        }
    }

    /**
     * Stores a loaded holder under the placement, so showAd finds it, and answers the request.
     */
    private FacebookAdCallback loadCallback(final String unitId, final String placementId, final NetworkRequestCallback callback) {
        // Both ad types share this; a later successful load for the same placement replaces the
        // stored holder.
        return new FacebookAdCallback() {
            @Override
            public void onLoaded(FacebookAdHolder holder) {
                AdReporter.getInstance().reportLoaded(unitId, AdNetworkEnum.FACEBOOK);
                // The holder is stored before success is signalled, so a show made from the
                // success callback finds it.
                ads.put(placementId, holder);
                callback.onRequestSucceeded(AdNetworkEnum.FACEBOOK);
            }

            @Override
            public void onFailed(String reason) {
                // A failed load leaves any existing holder for the placement untouched.
                AdReporter.getInstance().reportError(unitId, AdNetworkEnum.FACEBOOK, reason);
                callback.onRequestFailed(reason);
            }
        };
    }

    /**
     * Holders come only from the wrappers, which set available to true, so in practice this means
     * no holder for the placement.
     */
    private boolean isUnavailable(String placementId) {
        FacebookAdHolder holder = ads.get(placementId);
        return holder == null || !holder.available;
    }

    /**
     * Each ad type has one lazily built wrapper, and both share the routing listener.
     */
    private FacebookRewardedVideoWrapper getRewardedVideoLoader() {
        if (rewardedVideoLoader == null) {
            rewardedVideoLoader = new FacebookRewardedVideoWrapper(listener);
        }
        return rewardedVideoLoader;
    }

    private FacebookInterstitialWrapper getInterstitialLoader() {
        if (interstitialLoader == null) {
            interstitialLoader = new FacebookInterstitialWrapper(listener);
        }
        return interstitialLoader;
    }

    public void showAd(AdShowRequest showRequest, String placementId, AdTypeEnum type) {
        DebugLogger.log(false, "FacebookImp", "showAd");
        // The listener is registered before the class check, so it stays mapped even when the
        // check fails.
        listeners.put(placementId, showRequest.listener);


        if (!ClassChecker.isClassAvailable(IMPORT_CLASS)) {
            DebugLogger.logError("FacebookImp", "facebook imp error");
            // No context is passed to the error report because showAd receives none.
            ErrorReporter.report(null, "facebook imp error", "PLUS_SHOW_ERROR");
            AdShowListener showListener = showRequest.listener;
            if (showListener != null) {
                showListener.onError("facebook imp error");
            }
            return;
        }

        // Other types produce no callback to the listener registered above.
        switch (type) {
            case REWARDED_VIDEO:
                showRewardedVideo(placementId);
                break;
            case INTERSTITIAL:
                showInterstitial(placementId);
                break;
            default:
                break;
        }
    }

    private void showRewardedVideo(String placementId) {
        DebugLogger.log(false, "FacebookImp", "showRewardedVideo");
        FacebookAdHolder holder = ads.get(placementId);

        // The holder is removed whether or not the wrapper can show it; not-ready and expired
        // cases come back through the shared listener.
        if (holder != null) {
            getRewardedVideoLoader().show(holder);
            ads.remove(placementId);
        } else {
            // This reaches the listener registered at the start of showAd, under the same
            // placement id.
            notifyError(placementId, "Ad is not ready");
        }
    }

    private void showInterstitial(String placementId) {
        DebugLogger.log(false, "FacebookImp", "showInterstitial");
        FacebookAdHolder holder = ads.get(placementId);

        if (holder != null) {
            getInterstitialLoader().show(holder);
            ads.remove(placementId);
        } else {
            notifyError(placementId, "Ad is not ready");
        }
    }

    /**
     * Events for a placement with no registered listener are dropped.
     */
    private void notifyClosed(String placementId) {
        AdShowListener showListener = listeners.get(placementId);

        if (showListener != null) {
            showListener.onClosed();
        }
    }

    private void notifyOpened(String placementId) {
        AdShowListener showListener = listeners.get(placementId);

        if (showListener != null) {
            showListener.onOpened();
        }
    }

    private void notifyRewarded(String placementId) {
        AdShowListener showListener = listeners.get(placementId);

        if (showListener != null) {
            showListener.onRewarded();
        }
    }

    /**
     * The error is sent to ErrorReporter even when no listener is registered.
     */
    private void notifyError(String placementId, String message) {
        AdShowListener showListener = listeners.get(placementId);
        ErrorReporter.report(null, message, "PLUS_SHOW_ERROR");

        if (showListener != null) {
            showListener.onError(message);
        }
    }
}
