/*
 * Drives Chartboost rewarded-video caching and display for the adapter. Each request remembers its
 * callback and location in fields, starts caching and installs the delegate. The delegate turns
 * load outcomes into calls on the latest callback and display events into calls on the adapter's
 * AdEventListener. Only one request is tracked at a time: a second request overwrites the first
 * one's callback and location.
 */
package ir.tapsell.plus.adapters.chartboost;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import ir.tapsell.plus.DebugLogger;
import ir.tapsell.plus.adapter.AdEventListener;

public class ChartboostRewardedVideo {
    private static final String TAG = "ChartboostRewardedVideo";
    private static final String NOT_READY = "Ad is not ready";

    /**
     * Callback of the most recent request; each request replaces it.
     */
    private LoadCallback listener;
    private AdEventListener adListener;
    /**
     * Location of the most recent request; the CachedAd built on cache success takes this value,
     * not the location the SDK reports.
     */
    private String location;

    ChartboostRewardedVideo(AdEventListener adListener) {
        this.adListener = adListener;
    }

    public void request(String location, LoadCallback listener) {
        DebugLogger.log(false, TAG, "request");
        this.listener = listener;
        this.location = location;
        Chartboost.cacheRewardedVideo(location);
        // Every request re-installs the same delegate object.
        Chartboost.setDelegate(delegate);
    }

    public void show(Activity activity, CachedAd ad) {
        DebugLogger.log(false, TAG, "show");
        // Readiness is checked for the location that is shown.
        if (Chartboost.hasRewardedVideo(ad.location)) {
            // These lifecycle calls run with the given activity immediately before the video is
            // shown.
            Chartboost.onCreate(activity);
            Chartboost.onStart(activity);
            Chartboost.onResume(activity);
            Chartboost.showRewardedVideo(ad.location);
        } else {
            DebugLogger.logError(TAG, NOT_READY);
            // The error is keyed by the ad's location, so it reaches that location's show listener
            // through the adapter.
            adListener.onError(ad.location, NOT_READY);
        }
    }

    /**
     * One delegate serves every request, so it always reports to the current listener and location
     * fields.
     */
    private ChartboostDelegate delegate = new ChartboostDelegate() {
        @Override
        public void didCacheRewardedVideo(String reportedLocation) {
            super.didCacheRewardedVideo(reportedLocation);
            DebugLogger.log(false, TAG, "didCacheRewardedVideo");
            // The new CachedAd starts out available, so the adapter treats the location as ready.
            listener.onLoaded(new CachedAd(location));
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            super.didDismissRewardedVideo(location);
            DebugLogger.log(false, TAG, "didDismissRewardedVideo");
            adListener.onClosed(location);
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError cbImpressionError) {
            super.didFailToLoadRewardedVideo(location, cbImpressionError);
            DebugLogger.logError(TAG, "didFailToLoadRewardedVideo " + cbImpressionError.name());
            // The failure reason passed on is the name of the impression-error constant.
            listener.onFailed(cbImpressionError.name());
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            super.didCompleteRewardedVideo(location, reward);
            // The reward amount is only logged; the adapter is told just the location.
            DebugLogger.log(false, TAG, "didCompleteRewardedVideo " + reward);
            adListener.onRewarded(location);
        }

        @Override
        public void willDisplayVideo(String location) {
            super.willDisplayVideo(location);
            DebugLogger.log(false, TAG, "willDisplayVideo");
            // The will-display event is reported to the adapter as opened.
            adListener.onOpened(location);
        }
    };
}
