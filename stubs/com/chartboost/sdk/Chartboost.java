// Stand-in for the Chartboost SDK (not available here): it has no ads to give, so caching a
// rewarded video ends in the delegate's didFailToLoadRewardedVideo with NO_AD_FOUND, on the main
// thread, and none is ever ready to show.
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

public class Chartboost {
    private static ChartboostDelegate delegate;

    public enum CBPIDataUseConsent {
        YES_BEHAVIORAL,
        NO_BEHAVIORAL
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
    }

    public static void setPIDataUseConsent(Context context, CBPIDataUseConsent consent) {
    }

    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    /** The delegate is read when the answer comes, so one set just after this call gets it. */
    public static void cacheRewardedVideo(final String location) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (delegate != null) {
                delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
            }
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return false;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void showRewardedVideo(String location) {
    }
}
