package ir.tapsell.plus.adapters.chartboost;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import ir.tapsell.plus.DebugLogger;
import ir.tapsell.plus.adapter.AdEventListener;

/**
 * Wraps the static Chartboost rewarded video API; only one request is tracked at a time.
 */
public class ChartboostRewardedVideo {
    private static final String TAG = "ChartboostRewardedVideo";
    private static final String NOT_READY = "Ad is not ready";

    private LoadCallback listener;
    private AdEventListener adListener;
    private String location;

    ChartboostRewardedVideo(AdEventListener adListener) {
        this.adListener = adListener;
    }

    public void request(String s, LoadCallback listener) {
        DebugLogger.log(false, TAG, "request");
        // A new request replaces the previous callback and location, so overlapping requests only
        // notify the last one.
        this.listener = listener;
        location = s;
        Chartboost.cacheRewardedVideo(location);
        // Set after caching starts; the delegate is the SDK-wide one, so it also receives events
        // for other locations.
        Chartboost.setDelegate(delegate);
    }

    public void show(Activity activity, CachedAd ad) {
        DebugLogger.log(false, TAG, "show");
        // Readiness is checked for the location that is shown.
        if (Chartboost.hasRewardedVideo(ad.location)) {
            // Lifecycle calls are forwarded to the activity before showing the video.
            Chartboost.onCreate(activity);
            Chartboost.onStart(activity);
            Chartboost.onResume(activity);
            Chartboost.showRewardedVideo(ad.location);
        } else {
            DebugLogger.logError(TAG, NOT_READY);
            adListener.onError(ad.location, NOT_READY);
        }
    }

    private ChartboostDelegate delegate = new ChartboostDelegate() {
        @Override
        public void didCacheRewardedVideo(String s) {
            super.didCacheRewardedVideo(s);
            DebugLogger.log(false, TAG, "didCacheRewardedVideo");
            // Built from the stored location rather than the one the SDK reports.
            listener.onLoaded(new CachedAd(location));
        }

        @Override
        public void didDismissRewardedVideo(String s) {
            super.didDismissRewardedVideo(s);
            DebugLogger.log(false, TAG, "didDismissRewardedVideo");
            adListener.onClosed(s);
        }

        @Override
        public void didFailToLoadRewardedVideo(String s, CBError.CBImpressionError cbImpressionError) {
            super.didFailToLoadRewardedVideo(s, cbImpressionError);
            DebugLogger.logError(TAG, "didFailToLoadRewardedVideo " + cbImpressionError.name());
            listener.onFailed(cbImpressionError.name());
        }

        @Override
        public void didCompleteRewardedVideo(String s, int i) {
            super.didCompleteRewardedVideo(s, i);
            DebugLogger.log(false, TAG, "didCompleteRewardedVideo " + i);
            adListener.onRewarded(s);
        }

        @Override
        public void willDisplayVideo(String s) {
            super.willDisplayVideo(s);
            DebugLogger.log(false, TAG, "willDisplayVideo");
            adListener.onOpened(s);
        }
    };
}
