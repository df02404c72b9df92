/*
 * Routes an app's ad calls to the ad networks named by a zone's waterfall. requestRewardedVideo
 * asks the waterfall's networks in order, one at a time, and each failure starts the next. The
 * first success is stored in readyZones and answered with response(); if the last step fails, its
 * reason goes to error(). showAd reads readyZones to pick the adapter that shows the ad, so it
 * relies on an earlier successful request for the same zone id. showBannerAd goes to the AppLovin
 * adapter alone, outside the waterfall and readyZones.
 */
package ir.tapsell.plus;

import android.app.Activity;
import android.view.ViewGroup;

import ir.tapsell.plus.adapter.NetworkRequestCallback;
import ir.tapsell.plus.adapter.adcolony.AdColonyManager;
import ir.tapsell.plus.adapters.chartboost.ChartboostAdapter;
import ir.tapsell.plus.adapters.facebook.FacebookAdapter;
import ir.tapsell.plus.applovin.AppLovinAdapter;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.WaterfallModel;
import ir.tapsell.plus.model.ZoneModel;
import ir.tapsell.sdk.device.UserInfoProvider;
import ir.tapsell.sdk.models.SdkPlatformEnum;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class TapsellPlus {
    private static final String TAG = "TapsellPlus";

    /** The network whose request last succeeded, per app zone; showAd goes to its adapter. */
    private static final HashMap<String, ZoneModel> readyZones = new HashMap<>();

    /** Keeps the app id with the device-data code and starts collecting the device's data. */
    public static void initialize(Activity activity, String appId) {
        // Only the application context is handed over, so what the provider keeps does not hold on
        // to this activity.
        UserInfoProvider.init(activity.getApplicationContext(), appId, SdkPlatformEnum.ANDROID);
        UserInfoProvider.getInstance().initUserInfo();
    }

    /**
     * Answers once per call. A zone with no waterfall, or an empty one, gets error()
     * synchronously; otherwise the adapter that ends the chain answers later.
     */
    public static void requestRewardedVideo(Activity activity, String zoneId, AdRequestCallback callback) {
        WaterfallModel waterfallModel = WaterfallManager.getInstance().getWaterfallModel(zoneId);
        if (waterfallModel == null || waterfallModel.getWaterfall().isEmpty()) {
            callback.error("no waterfall for zone " + zoneId);
            return;
        }
        // One request object, with one random requestId, is passed to every network of the chain.
        AdRequest request = newRequest(zoneId, AdTypeEnum.REWARDED_VIDEO);
        requestNetwork(activity, request, waterfallModel.getWaterfall(), 0, callback);
    }

    /** Asks the waterfall's network at index; a failure moves on to the next one. */
    private static void requestNetwork(final Activity activity, final AdRequest request,
                                       final List<ZoneModel> waterfall, final int index,
                                       final AdRequestCallback callback) {
        // index is always in range: the chain starts at 0 and moves on only while index + 1 <
        // size.
        final ZoneModel zone = waterfall.get(index);
        NetworkRequestCallback networkCallback = new NetworkRequestCallback() {
            @Override
            public void onRequestFailed(String errorReason) {
                // With four steps that all fail, indexes 0, 1 and 2 move on. At index 3, 3 + 1 = 4
                // is not below 4, so only the last network's reason reaches the caller.
                if (index + 1 < waterfall.size()) {
                    requestNetwork(activity, request, waterfall, index + 1, callback);
                } else {
                    callback.error(errorReason);
                }
            }

            @Override
            public void onRequestSucceeded(AdNetworkEnum adNetworkEnum) {
                // Keyed by the app zone id; a later success for the same zone replaces the stored
                // step.
                readyZones.put(request.placementId, zone);
                callback.response();
            }
        };
        // The four cases cover every AdNetworkEnum constant. Each adapter gets the network's own
        // zone id from the step, not the app's zone id.
        switch (zone.getName()) {
            case AD_COLONY:
                AdColonyManager.getInstance().requestAd(activity, request, zone.getZoneId(), networkCallback);
                break;
            case CHART_BOOST:
                ChartboostAdapter.getInstance(activity).requestAd(request, zone.getZoneId(), networkCallback);
                break;
            case FACEBOOK:
                // The Facebook adapter is obtained with the Application; the others are obtained
                // with the activity.
                FacebookAdapter.getInstance(activity.getApplication())
                        .requestAd(activity, request, zone.getZoneId(), networkCallback);
                break;
            case APPLOVIN:
                AppLovinAdapter.getInstance(activity).requestAd(activity, request, zone.getZoneId(), networkCallback);
                break;
        }
    }

    /**
     * Shows through the network that loaded the zone's ad; with none loaded, the waterfall's first
     * network answers that its ad is not ready.
     */
    public static void showAd(Activity activity, String zoneId) {
        // Showing does not remove the entry, so repeated shows of a zone go to the same network
        // until a new success replaces it.
        ZoneModel zone = readyZones.get(zoneId);
        if (zone == null) {
            WaterfallModel waterfallModel = WaterfallManager.getInstance().getWaterfallModel(zoneId);
            if (waterfallModel == null || waterfallModel.getWaterfall().isEmpty()) {
                DebugLogger.logError(TAG, "no waterfall for zone " + zoneId);
                return;
            }
            // With no success recorded, the first step's adapter is still called, so the not-ready
            // error comes back through the listener below.
            zone = waterfallModel.getWaterfall().get(0);
        }
        // This listener only logs; nothing from a show reaches an AdRequestCallback.
        AdShowRequest showRequest = new AdShowRequest(new AdShowListener() {
            @Override
            public void onOpened() {
                DebugLogger.log(false, TAG, "onOpened " + zoneId);
            }

            @Override
            public void onClosed() {
                DebugLogger.log(false, TAG, "onClosed " + zoneId);
            }

            @Override
            public void onRewarded() {
                // Forced, so rewards are logged even while DebugLogger.debugEnabled is off.
                DebugLogger.log(true, TAG, "onRewarded " + zoneId);
            }

            @Override
            public void onError(String message) {
                DebugLogger.logError(TAG, "show error " + zoneId + ": " + message);
            }
        });
        switch (zone.getName()) {
            case AD_COLONY:
                // The ad type is always REWARDED_VIDEO, matching the only request path that fills
                // readyZones.
                AdColonyManager.getInstance().showAd(activity, showRequest, zone.getZoneId(), AdTypeEnum.REWARDED_VIDEO);
                break;
            case CHART_BOOST:
                ChartboostAdapter.getInstance(activity).showAd(activity, showRequest, zone.getZoneId(), AdTypeEnum.REWARDED_VIDEO);
                break;
            case FACEBOOK:
                FacebookAdapter.getInstance(activity.getApplication())
                        .showAd(showRequest, zone.getZoneId(), AdTypeEnum.REWARDED_VIDEO);
                break;
            case APPLOVIN:
                AppLovinAdapter.getInstance(activity).showAd(activity, showRequest, zone.getZoneId(), AdTypeEnum.REWARDED_VIDEO);
                break;
        }
    }

    /**
     * The app zone id is used directly as the AppLovin zone id; the waterfall is not read and
     * nothing is recorded in readyZones.
     */
    public static void showBannerAd(Activity activity, ViewGroup container, String zoneId,
                                    TapsellPlusBannerType bannerType, final AdRequestCallback callback) {
        AdRequest request = newRequest(zoneId, AdTypeEnum.STANDARD_BANNER);
        request.container = container;
        request.bannerType = bannerType;
        // Only banner requests set requestTime; newRequest leaves it at 0.
        request.requestTime = System.currentTimeMillis();
        AppLovinAdapter.getInstance(activity).requestAd(activity, request, zoneId, new NetworkRequestCallback() {
            @Override
            public void onRequestFailed(String errorReason) {
                callback.error(errorReason);
            }

            @Override
            public void onRequestSucceeded(AdNetworkEnum adNetworkEnum) {
                callback.response();
            }
        });
    }

    private static AdRequest newRequest(String zoneId, AdTypeEnum adType) {
        AdRequest request = new AdRequest();
        // Both ids start as the app zone id; container, bannerType and requestTime keep their
        // defaults until a caller sets them.
        request.placementId = zoneId;
        request.unitId = zoneId;
        request.requestId = UUID.randomUUID().toString();
        request.adType = adType;
        return request;
    }
}
