/*
 * Routes ad requests and show calls to the AppLovin SDK and keeps loaded ads until they are shown.
 * requestAd first checks that the SDK classes are present. It then sends rewarded and interstitial
 * loads to lazily created AppLovinRewardedVideo and AppLovinInterstitial helpers, and sends
 * banners to AppLovinBanner, reporting each stage through AdReporter. Loaded interstitial and
 * rewarded responses are kept in a map keyed by zone id. showAd registers the caller's show
 * listener under its id, takes the stored response out and shows it. The helpers send opened,
 * rewarded, closed and error events back through one shared AdEventListener, which finds the show
 * listener by the id the helper passes, so an event reaches a listener only when that id matches
 * the one given to showAd.
 */
package ir.tapsell.plus.applovin;

import android.content.Context;
import android.view.ViewGroup;

import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

import ir.tapsell.plus.AdReporter;
import ir.tapsell.plus.AdRequest;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.AdShowRequest;
import ir.tapsell.plus.AppConfig;
import ir.tapsell.plus.ClassChecker;
import ir.tapsell.plus.DebugLogger;
import ir.tapsell.plus.TapsellPlusBannerType;
import ir.tapsell.plus.adapter.AdEventListener;
import ir.tapsell.plus.adapter.NetworkRequestCallback;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.reporting.ErrorReporter;

import java.util.HashMap;

public class AppLovinAdapter {
    /**
     * Single shared adapter, created by the first getInstance call.
     */
    private static AppLovinAdapter instance;
    /**
     * Shared by both the interstitial and rewarded helpers; each event carries the zone id the
     * helper reports and goes to the notify method that looks up the show listener under that id.
     */
    private AdEventListener listener = new AdEventListener() {
        @Override
        public void onOpened(String id) {
            notifyOpened(id);
        }

        @Override
        public void onRewarded(String id) {
            notifyRewarded(id);
        }

        @Override
        public void onClosed(String id) {
            notifyClosed(id);
        }

        @Override
        public void onError(String id, String code) {
            notifyError(id, code);
        }
    };

    private AppLovinInterstitial interstitial;
    private AppLovinRewardedVideo rewardedVideo;


    /**
     * Loaded responses, stored under their zone id by storeResponse; an entry is removed once it
     * has been shown.
     */
    private HashMap<String, AdResponse> responses;
    /**
     * Show listeners keyed by the id given to showAd; a later showAd with the same id replaces the
     * earlier listener, and entries are not removed anywhere in this class.
     */
    private HashMap<String, AdShowListener> listeners;

    /**
     * Starts the SDK with the configured app key right away, so it is initialized before any
     * request goes through this adapter.
     */
    private AppLovinAdapter(Context context) {
        responses = new HashMap<>();
        listeners = new HashMap<>();
        initialize(context, AppConfig.getInstance().factorsModel.appLovinId);
    }

    /**
     * Does nothing when no show listener is registered under this id; the other notify methods
     * behave the same way.
     */
    private void notifyRewarded(String id) {
        AdShowListener listener = listeners.get(id);
        if (listener != null)
            listener.onRewarded();
    }

    /**
     * Skips the load when a ready response is already stored for the zone: the callback gets
     * success at once and no request is reported. Otherwise it reports the request and loads. On
     * success it records the load, stores the response and signals success; on failure it reports
     * the failure and forwards the helper's message.
     */
    private void requestInterstitial(final Context context,
                                     final String requestId,
                                     final String zoneId,
                                     final NetworkRequestCallback callback) {
        DebugLogger.log(false, "AppLovinImp", "requestInterstitial");
        // isAdNotReady is negated here, so this branch runs when a ready response already exists
        // for the zone.
        if (!isAdNotReady(zoneId)) {
            callback.onRequestSucceeded(AdNetworkEnum.APPLOVIN);
            return;
        }
        AdReporter.getInstance().reportRequest(requestId, AdNetworkEnum.APPLOVIN);
        getInterstitial().loadAd(context, zoneId, new AdLoadCallback() {
            @Override
            public void onLoaded(AdResponse response) {
                AdReporter.getInstance().reportLoaded(requestId, AdNetworkEnum.APPLOVIN);
                storeResponse(zoneId, response, callback);
            }

            @Override
            public void onFailed(String value) {
                AdReporter.getInstance().reportFailed(requestId, AdNetworkEnum.APPLOVIN, value);
                callback.onRequestFailed(value);
            }
        });
    }

    private void notifyClosed(String id) {
        AdShowListener listener = listeners.get(id);
        if (listener != null)
            listener.onClosed();
    }

    /**
     * The context is used only on the first call, to build the instance and start the SDK; later
     * calls return the same object whatever context they pass.
     */
    public static AppLovinAdapter getInstance(Context context) {
        if (instance == null)
            instance = new AppLovinAdapter(context);
        return instance;
    }

    /**
     * The class check comes first because touching AppLovinPrivacySettings without the SDK on the
     * classpath would fail with a class loading error; in that case only an error is logged.
     */
    public static void setUserConsent(Context context, boolean userConsent) {
        if (!ClassChecker.isClassAvailable("com.applovin.sdk.AppLovinSdkSettings")) {
            DebugLogger.logError("AppLovinImp", "applovin imp error");
            return;
        }

        AppLovinPrivacySettings.setHasUserConsent(userConsent, context);

    }


    /**
     * Created on first use and reused afterwards, always wired to the shared event listener.
     */
    private AppLovinInterstitial getInterstitial() {
        if (interstitial == null) {
            interstitial = new AppLovinInterstitial(listener);
        }
        return interstitial;
    }

    /**
     * The stored response is looked up by the id passed to showAd, so that id must be the zone id
     * used when the ad was loaded. The response is removed after show is called, so each load can
     * be shown only once; a missing entry goes to deliverError.
     */
    private void showInterstitial(Context context, String requestId, AdShowRequest showRequest) {
        DebugLogger.log(false, "AppLovinImp", "showInterstitial");

        AdResponse response = responses.get(requestId);
        if (response != null) {
            getInterstitial().show(context, response);
            responses.remove(requestId);
        } else {
            deliverError(showRequest, "Ad is not ready");
        }
    }

    /**
     * Returns null without touching the SDK when its classes are missing. Otherwise it builds
     * fresh default settings, gets the SDK instance for the key and starts it. The helpers call
     * this before every load and show to obtain the SDK object.
     */
    public AppLovinSdk initialize(Context context, String key) {

        if (!ClassChecker.isClassAvailable("com.applovin.sdk.AppLovinSdkSettings")) {
            DebugLogger.logError("AppLovinImp", "applovin imp error");
            return null;
        }

        DebugLogger.log(false, "AppLovinImp", "initialize");

        AppLovinSdkSettings settings = new AppLovinSdkSettings();


        AppLovinSdk sdk = AppLovinSdk.getInstance(key, settings, context);
        sdk.initializeSdk();
        return sdk;
    }

    private void notifyOpened(String id) {
        AdShowListener listener = listeners.get(id);
        if (listener != null)
            listener.onOpened();
    }

    /**
     * @param context    context
     * @param adRequest  request
     * @param zoneId     zone id
     * @param adCallback callback
     */

    public void requestAd(final Context context, final AdRequest adRequest, final String zoneId, final NetworkRequestCallback adCallback) {

        // Without the SDK classes, the request fails at once, both to the reporter and to the
        // callback.
        if (!ClassChecker.isClassAvailable("com.applovin.sdk.AppLovinSdkSettings")) {
            DebugLogger.logError("AppLovinImp", "applovin imp error");
            AdReporter.getInstance().reportFailed(adRequest.requestId, AdNetworkEnum.APPLOVIN, "applovin imp error");
            adCallback.onRequestFailed("applovin imp error");
            return;
        }

        DebugLogger.log(false, "AppLovinImp", "requestAd");


        // Only these three ad types are handled; any other type matches no case, and the callback
        // is never called.
        switch (adRequest.adType) {
            case REWARDED_VIDEO:
                requestRewardedVideo(context, adRequest.requestId, zoneId, adCallback);
                break;
            case INTERSTITIAL:
                requestInterstitial(context, adRequest.requestId, zoneId, adCallback);
                break;
            case STANDARD_BANNER:
                showBanner(context, adRequest.requestId, adRequest.container, adRequest.bannerType,
                        zoneId, adRequest.requestTime, adCallback);
                break;
        }
    }

    /**
     * The class check also runs first here. On failure, the error is reported with the
     * PLUS_SHOW_ERROR tag and passed to the request's listener if it has one.
     */
    public void showAd(Context context, AdShowRequest request, String id, AdTypeEnum adTypeEnum) {
        if (!ClassChecker.isClassAvailable("com.applovin.sdk.AppLovinSdkSettings")) {
            DebugLogger.logError("AppLovinImp", "applovin imp error");
            ErrorReporter.report(context, "applovin imp error", "PLUS_SHOW_ERROR");
            AdShowListener listener = request.listener;
            if (listener != null) {
                listener.onError("applovin imp error");
            }
            return;
        }

        // Registered before dispatch so that events the helpers raise later can find it; for
        // banner and other types the listener is only registered and nothing is shown.
        listeners.put(id, request.listener);
        DebugLogger.log(false, "AppLovinImp", "showAd");

        switch (adTypeEnum) {
            case REWARDED_VIDEO:
                showRewardedVideo(context, id, request);
                break;
            case INTERSTITIAL:
                showInterstitial(context, id, request);
                break;
        }

    }

    /**
     * Same flow as requestInterstitial, but through the rewarded helper, whose stored response
     * holds the incentivized interstitial rather than an AppLovinAd.
     */
    private void requestRewardedVideo(final Context context,
                                      final String requestId,
                                      final String zoneId,
                                      final NetworkRequestCallback callback) {
        DebugLogger.log(false, "AppLovinImp", "requestRewardedVideoAd");
        if (!isAdNotReady(zoneId)) {
            callback.onRequestSucceeded(AdNetworkEnum.APPLOVIN);
            return;
        }
        AdReporter.getInstance().reportRequest(requestId, AdNetworkEnum.APPLOVIN);
        getRewardedVideo().loadAd(context, zoneId, new AdLoadCallback() {
            @Override
            public void onLoaded(AdResponse response) {
                AdReporter.getInstance().reportLoaded(requestId, AdNetworkEnum.APPLOVIN);
                storeResponse(zoneId, response, callback);
            }

            @Override
            public void onFailed(String value) {
                AdReporter.getInstance().reportFailed(requestId, AdNetworkEnum.APPLOVIN, value);
                callback.onRequestFailed(value);
            }
        });
    }

    /**
     * Banners are not stored. The request is reported here, the load and the shown view are
     * reported inside AppLovinBanner, and a load failure is reported here before the callback is
     * told.
     */
    private void showBanner(Context context, final String requestId,
                            ViewGroup group, TapsellPlusBannerType size, String zoneId, long time,
                            final NetworkRequestCallback callback) {
        DebugLogger.log(false, "AppLovinImp", "showBannerAd");
        AdReporter.getInstance().reportRequest(requestId, AdNetworkEnum.APPLOVIN);

        AppLovinAdSize ad_size = toAdSize(size);
        // An unsupported banner type fails before any view is made; because the request was
        // already reported above, this failure report pairs with it.
        if (ad_size == null) {
            DebugLogger.logError("AppLovinImp", "invalid ad size");
            AdReporter.getInstance().reportFailed(requestId, AdNetworkEnum.APPLOVIN, "invalid ad size");
            callback.onRequestFailed("invalid ad size");
            return;
        }
        AppLovinBanner.show(context, group, zoneId, ad_size, requestId, time,
                new AdLoadCallback() {
                    @Override
                    public void onLoaded(AdResponse response) {
                        callback.onRequestSucceeded(AdNetworkEnum.APPLOVIN);
                    }

                    @Override
                    public void onFailed(String value) {
                        AdReporter.getInstance().reportFailed(requestId, AdNetworkEnum.APPLOVIN, value);
                        callback.onRequestFailed(value);
                    }
                });

    }

    /**
     * put replaces any earlier response for the zone, so only the latest load per zone is kept.
     */
    private void storeResponse(String zoneId,
                               AdResponse response,
                               NetworkRequestCallback callback) {
        DebugLogger.log(false, "AppLovinImp", "requestResponse " + zoneId);
        responses.put(zoneId, response);
        callback.onRequestSucceeded(AdNetworkEnum.APPLOVIN);
    }

    /**
     * True when nothing is stored for the zone or the stored response has ready set to false; a
     * response built by either constructor and still in the map gives false, because ready
     * defaults to true.
     */
    private boolean isAdNotReady(String zoneId) {
        AdResponse response = responses.get(zoneId);
        //noinspection RedundantIfStatement
        if (response == null || !response.ready) {
            return true;
        }
        return false;
    }


    private AppLovinRewardedVideo getRewardedVideo() {
        if (rewardedVideo == null) {
            rewardedVideo = new AppLovinRewardedVideo(listener);
        }
        return rewardedVideo;
    }

    /**
     * Mirrors showInterstitial: it looks the response up by the showAd id, hands it to the
     * rewarded helper, then removes it.
     */
    private void showRewardedVideo(Context context, String id,
                                   AdShowRequest request) {
        DebugLogger.log(false, "AppLovinImp", "showRewardedVideo");

        AdResponse response = responses.get(id);
        if (response != null) {
            getRewardedVideo().show(context, response);
            responses.remove(id);
        } else {
            deliverError(request, "Ad is not ready");
        }
    }

    /**
     * Every helper error is sent to ErrorReporter with no context, even when no show listener is
     * registered for the id.
     */
    private void notifyError(String id, String code) {
        AdShowListener listener = listeners.get(id);

        ErrorReporter.report(null, code, "PLUS_SHOW_ERROR");

        if (listener != null)
            listener.onError(code);
    }

    /**
     * Any type outside these three cases yields null, which showBanner rejects as an invalid size.
     */
    private AppLovinAdSize toAdSize(TapsellPlusBannerType type) {
        switch (type) {
            case BANNER_320x50:
                return AppLovinAdSize.BANNER;
            case BANNER_300x250:
                return AppLovinAdSize.MREC;
            case BANNER_728x90:
                return AppLovinAdSize.LEADER;
        }
        return null;
    }

    /**
     * Used when showAd finds no stored response. Clearing request.listener after the first call
     * means a second error on the same request object reaches no listener; the copy in the
     * listeners map is left in place.
     */
    private void deliverError(AdShowRequest request, String code) {
        DebugLogger.log(false, "AppLovinImp", "deliver error " + code);

        ErrorReporter.report(null, code, "PLUS_SHOW_ERROR");

        AdShowListener listener = request.listener;
        if (listener != null) {
            listener.onError(code);
            request.listener = null;
        }
    }
}
