/*
 * Loads and shows AppLovin rewarded video ads. loadAd creates an incentivized interstitial for the
 * zone, preloads it, and on success returns that object wrapped with the zone id; a failure
 * returns "FailedToLoad" followed by the SDK code. show checks the response, builds reward,
 * playback, display and click listeners, and shows the ad only when the SDK reports it ready.
 * Opened, closed, rewarded and error events go to the adapter's listener under the response's zone
 * id. Declines, quota and rejection responses, playback and clicks are only logged.
 */
package ir.tapsell.plus.applovin;

import android.content.Context;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import ir.tapsell.plus.AppConfig;
import ir.tapsell.plus.DebugLogger;
import ir.tapsell.plus.adapter.AdEventListener;

import java.util.Map;

public class AppLovinRewardedVideo {
    /**
     * Shared adapter listener that receives the opened, rewarded, closed and error events.
     */
    private AdEventListener listener;

    AppLovinRewardedVideo(AdEventListener listener) {
        this.listener = listener;
    }

    void loadAd(Context context, final String zoneId, final AdLoadCallback callback) {
        DebugLogger.log(false, "AppLovinRewardedVideo", "requestRewardedVideoAd");
        AppLovinSdk sdk = AppLovinAdapter.getInstance(context).initialize(context,
                AppConfig.getInstance().factorsModel.appLovinId);
        // A new incentivized interstitial is created on each load, and it is the object that is
        // stored and later shown, so each load has its own ad to show.
        AppLovinIncentivizedInterstitial incentivizedInterstitial = AppLovinIncentivizedInterstitial.create(zoneId, sdk);

        incentivizedInterstitial.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                DebugLogger.log(false, "AppLovinRewardedVideo", "onRewardedVideoAdLoaded");
                // Wraps the preloaded interstitial, not the received AppLovinAd, because showing
                // goes through that object.
                AdResponse response = new AdResponse(incentivizedInterstitial,zoneId);
                callback.onLoaded(response);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                DebugLogger.logError("AppLovinRewardedVideo", "onRewardedVideoAdFailedToLoad " + errorCode);
                // For example, error code 5 becomes "FailedToLoad 5".
                String code = "FailedToLoad " + errorCode;
                callback.onFailed(code);

            }
        });
    }

    /**
     * Needs a response from loadAd that carries the incentivized interstitial; otherwise an error
     * goes to the listener and nothing is shown.
     */
    public void show(Context context, AdResponse response) {
        DebugLogger.log(false, "AppLovinRewardedVideo", "show");

        // A null response has no zone id, so its error goes out with none.
        if (response == null || response.rewardedAd == null) {
            DebugLogger.logError("AppLovinRewardedVideo", "The ad wasn't loaded yet.");
            listener.onError(response == null ? null : response.zoneId, "The ad wasn't loaded yet.");
            return;
        }

        // Only a verified reward triggers onRewarded, and only a failed validation request reports
        // an error, with the numeric code as text; decline, over quota and rejection are logged
        // and nothing is passed on.
        AppLovinAdRewardListener rewardListener = new AppLovinAdRewardListener() {
            @Override
            public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
                DebugLogger.log(false, "AppLovinRewardedVideo", "User declined to view ad");
            }

            @Override
            public void userOverQuota(AppLovinAd appLovinAd, Map map) {
                DebugLogger.log(false, "AppLovinRewardedVideo", "Reward validation request exceeded quota with response: " + map);
            }

            @Override
            public void userRewardRejected(AppLovinAd appLovinAd, Map map) {
                DebugLogger.log(false, "AppLovinRewardedVideo", "Reward validation request was rejected with response: " + map);
            }

            @Override
            public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
                DebugLogger.log(false, "AppLovinRewardedVideo", "userRewardVerified");
                listener.onRewarded(response.zoneId);
            }

            @Override
            public void validationRequestFailed(AppLovinAd appLovinAd, int errorCode) {
                DebugLogger.log(false, "AppLovinRewardedVideo", "Reward validation request failed with error code: " + errorCode);
                listener.onError(response.zoneId, String.valueOf(errorCode));
            }
        };

        AppLovinAdVideoPlaybackListener videoListener = new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                DebugLogger.log(false, "AppLovinRewardedVideo", "Video Started");
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean isFullyWatched) {
                DebugLogger.log(false, "AppLovinRewardedVideo", "Video Ended");
            }
        };

        // Opened and closed use the zone id captured from the response rather than the one on the
        // ad.
        AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                DebugLogger.log( false,"AppLovinRewardedVideo", "Ad Displayed");
                listener.onOpened(response.zoneId);
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                DebugLogger.log( false,"AppLovinRewardedVideo", "Ad Dismissed");
                listener.onClosed(response.zoneId);
            }
        };

        AppLovinAdClickListener clickListener = (ad) -> onClicked(ad);

        // If the SDK does not report the ad ready, the error goes to the listener under the
        // response's zone id, and the listeners above are never attached.
        if (response.rewardedAd.isAdReadyToDisplay()) {
            response.rewardedAd.show(context, rewardListener, videoListener, displayListener, clickListener);
        } else {
            DebugLogger.logError("AppLovinRewardedVideo", "Ad is not ready to display.");
            listener.onError(response.zoneId, "Ad is not ready to display.");
        }
    }

    private static void onClicked(AppLovinAd appLovinAd) {
        DebugLogger.log(true, "AppLovinRewardedVideo", "Ad Click");
    }

}
