/*
 * Loads an AppLovin banner view and adds it to the caller's container, timing the add by the
 * zone's waterfall. show moves to the main thread to build the view and start a load. When the ad
 * arrives, the load is reported, and loadWithDelay uses the waterfall model and the request time
 * to decide whether to add the banner now or after the rest of the primary gap time. The add
 * always runs on the main thread and only when the container is still empty; it reports the banner
 * as shown and calls the load callback with an empty response. Load failures go to the callback
 * with the SDK error code.
 */
package ir.tapsell.plus.applovin;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

import ir.tapsell.plus.AdReporter;
import ir.tapsell.plus.AppConfig;
import ir.tapsell.plus.DebugLogger;
import ir.tapsell.plus.WaterfallManager;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.WaterfallModel;

import java.util.concurrent.atomic.AtomicInteger;

public class AppLovinBanner {
    /**
     * Counter used for view ids below API level 17, where View.generateViewId is not available; it
     * starts at 1.
     */
    private static final AtomicInteger nextId = new AtomicInteger(1);

    /**
     * Decides when to add the loaded banner. With no waterfall model, with AppLovin first in the
     * waterfall, or with more than the primary gap time passed since the request, it posts the add
     * right away. Otherwise it waits out the rest of the gap: with a 3000 ms gap and 1000 ms
     * already passed, the add is posted 2000 ms later, and exactly 3000 ms passed gives a 0 ms
     * delay.
     */
    private static void loadWithDelay(ViewGroup layout, AppLovinAdView banner, String zoneId,
                                      long time, AdLoadCallback callback) {

        WaterfallModel waterfallModel = WaterfallManager.getInstance().getWaterfallModel(zoneId);

        if (waterfallModel == null) {
            postAddBanner(layout,banner,zoneId,callback);
            return;
        }

        // With a callback present, an empty waterfall fails the load and the banner is never
        // added.
        if (waterfallModel.getWaterfall().size()==0 && callback != null) {
            callback.onFailed("can't find ad network in new waterfall");
            return;
        }

        if (waterfallModel.getWaterfall().get(0).getName() ==
                AdNetworkEnum.APPLOVIN) {
            postAddBanner(layout,banner,zoneId,callback);
            return;
        }

        // Compared in milliseconds against the gap, so the request time is expected on the
        // System.currentTimeMillis clock.
        long pastTime = System.currentTimeMillis() - time;

        if (pastTime > waterfallModel.getPrimaryGapTime()) {
            postAddBanner(layout,banner,zoneId,callback);
            return;
        }

        // This Handler is bound to the looper of the thread running adReceived; the delayed add
        // then posts once more to the main thread.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            addBannerView(layout, banner, zoneId, callback);
        }, waterfallModel.getPrimaryGapTime() - pastTime);
    }

    /**
     * Returns at once; the banner is built and loaded later on the main thread, where Android
     * views are created and attached.
     */
    public static void show(final Context context,
                            final ViewGroup layout, String zoneId,
                            AppLovinAdSize adSize, final String requestId,
                            long time, final AdLoadCallback callback) {
        DebugLogger.log(false, "AppLovinStandardBanner", "showBannerAd");

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            createBanner(context, adSize, zoneId, requestId, layout, time, callback);
        });

    }

    private static void createBanner(final Context context, AppLovinAdSize adSize, String zoneId,
                                     String requestId, final ViewGroup layout, long time,
                                     final AdLoadCallback callback) {

        // Goes through the adapter singleton, which starts the SDK with the configured key, to get
        // the SDK object the view needs.
        AppLovinSdk sdk = AppLovinAdapter.getInstance(context).initialize(context,
                AppConfig.getInstance().factorsModel.appLovinId);

        final AppLovinAdView adView = new AppLovinAdView(sdk, adSize, zoneId, context);
        // Gives the view an id before it is added to the container.
        adView.setId(nextViewId());

        // On success, the load is reported by request id and the view is handed to loadWithDelay.
        // On failure, the message goes straight to the callback, where error code 5, for example,
        // becomes "failedToReceiveAd 5", and the adapter reports it.
        adView.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                DebugLogger.log(false,"AppLovinStandardBanner", "adReceived : Banner loaded");
                AdReporter.getInstance().reportLoaded(requestId, AdNetworkEnum.APPLOVIN);
                // The waterfall lookup and shown report use the zone id.
                loadWithDelay(layout, adView, zoneId, time, callback);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                DebugLogger.logError("AppLovinStandardBanner", "failedToReceiveAd : Banner failed to load with error code " + errorCode);
                String code = "failedToReceiveAd " + errorCode;
                callback.onFailed(code);
            }
        });

        // Display, click and view events are only logged; none of them reach the adapter's event
        // listener.
        adView.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                DebugLogger.log(false,"AppLovinStandardBanner", "Banner Displayed");
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                DebugLogger.log(false,"AppLovinStandardBanner", "Banner Hidden");

            }
        });

        adView.setAdClickListener((ad)->onClicked(ad));

        adView.setAdViewEventListener(new AppLovinAdViewEventListener() {
            @Override
            public void adClosedFullscreen(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
                DebugLogger.log(false,"AppLovinStandardBanner", "Banner closed fullscreen");
            }

            @Override
            public void adFailedToDisplay(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView, AppLovinAdViewDisplayErrorCode appLovinAdViewDisplayErrorCode) {
                DebugLogger.log(false,"AppLovinStandardBanner", "Banner failed to display with error code" + appLovinAdViewDisplayErrorCode);
            }

            @Override
            public void adLeftApplication(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
                DebugLogger.log(false,"AppLovinStandardBanner", "Banner left application");
            }

            @Override
            public void adOpenedFullscreen(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
                DebugLogger.log(false,"AppLovinStandardBanner", "Banner opened fullscreen");
            }
        });
        // All the listeners are attached before this call, so the load result reaches them.
        adView.loadNextAd();
    }

    private static void onClicked(AppLovinAd ad) {
        DebugLogger.log(true,"AppLovinStandardBanner", "Banner Clicked");

    }


    private static void addBannerView(ViewGroup layout, AppLovinAdView banner,
                                      String zoneId, AdLoadCallback callback) {

        postAddBanner(layout, banner, zoneId, callback);

    }

    /**
     * On API 17 and above, the platform generates the id. Below that, a compare-and-set loop takes
     * the current counter value and advances it, wrapping past 0x00FFFFFF back to 1; a counter at
     * 0x00FFFFFF returns that value and resets to 1. A failed compare-and-set means another thread
     * moved the counter, so the loop tries again.
     */
    private static int nextViewId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            return View.generateViewId();
        else {
            while (true) {
                final int result = nextId.get();
                int newValue = result + 1;
                if (newValue > 0x00FFFFFF) newValue = 1;
                if (nextId.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        }
    }

    /**
     * Posting to the main looper keeps the view change on the UI thread, whichever thread decided
     * to add the banner.
     */
    private static void postAddBanner(ViewGroup layout, AppLovinAdView banner,
                                      String zoneId, AdLoadCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            addBannerToGroup(layout, zoneId, banner, callback);
        });
    }

    /**
     * Adds the banner only to an empty container; if the container already has a child, nothing is
     * reported and the callback is not called, so no success reaches the adapter.
     */
    private static void addBannerToGroup(ViewGroup layout, String zoneId,
                                         AppLovinAdView banner, AdLoadCallback callback) {
        if (layout.getChildCount() == 0) {
            AdReporter.getInstance().reportShown(zoneId, AdNetworkEnum.APPLOVIN);
            layout.addView(banner);
            AdResponse adResponse = new AdResponse();
            callback.onLoaded(adResponse);
        }
    }
}
