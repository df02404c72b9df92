/*
 * Loads and shows AppLovin interstitial ads for a zone. loadAd asks the SDK ad service for the
 * next ad in the zone and returns it wrapped with the zone id, or returns the error code as text.
 * show builds a new interstitial dialog on each call, wires display events to the adapter's event
 * listener keyed by the ad's own zone id, and renders the stored ad. Clicks and video playback are
 * only logged.
 */
package ir.tapsell.plus.applovin;

import android.content.Context;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import ir.tapsell.plus.AppConfig;
import ir.tapsell.plus.DebugLogger;
import ir.tapsell.plus.adapter.AdEventListener;

public class AppLovinInterstitial {
    /**
     * Shared adapter listener that receives the opened, closed and error events.
     */
    private AdEventListener listener;

    AppLovinInterstitial(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * The failure message is the bare SDK error code as text; for example, code 5 becomes "5".
     */
    void loadAd(Context context, final String zoneId, final AdLoadCallback callback) {
        DebugLogger.log(false, "AppLovinInterstitial", "requestInterstitialAd");

        AppLovinSdk sdk = AppLovinAdapter.getInstance(context).initialize(context,
                AppConfig.getInstance().factorsModel.appLovinId);
        sdk.getAdService().loadNextAdForZoneId(zoneId, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                DebugLogger.log(false, "AppLovinInterstitial", "onInterstitialLoaded");
                AdResponse response = new AdResponse(appLovinAd, zoneId);
                callback.onLoaded(response);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                DebugLogger.logError("AppLovinInterstitial", "onInterstitialFailedToLoad " + errorCode);
                String code = "" + errorCode;
                callback.onFailed(code);
            }
        });

    }

    /**
     * Expects a response from loadAd; a response without an AppLovinAd fails through the listener
     * instead of being shown.
     */
    public void show(Context context, AdResponse response) {
        DebugLogger.log(false, "AppLovinInterstitial", "show");

        // A null response has no zone id, so its error goes out with none.
        if (response == null || response.ad == null) {
            DebugLogger.logError("AppLovinInterstitial", "The ad wasn't loaded yet.");
            listener.onError(response == null ? null : response.zoneId, "The ad wasn't loaded yet.");
            return;
        }


        // Starts or fetches the SDK for the configured key, which the dialog needs.
        AppLovinSdk sdk = AppLovinAdapter.getInstance(context).initialize(context,
                AppConfig.getInstance().factorsModel.appLovinId);


        // A new dialog is created on each show, so the listeners below apply to this showing only.
        AppLovinInterstitialAdDialog interstitialAd =
                AppLovinInterstitialAd.create(sdk, context);


        // Opened and closed events go out under the zone id the ad carries, which the adapter uses
        // to find the show listener.
        interstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                DebugLogger.log(false, "AppLovinInterstitial", "onInterstitialDisplayed");
                listener.onOpened(appLovinAd.getZoneId());
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                DebugLogger.log(false, "AppLovinInterstitial", "onInterstitialHidden");
                listener.onClosed(appLovinAd.getZoneId());
            }
        });
        interstitialAd.setAdClickListener((ad) -> onClicked(ad));
        interstitialAd.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                DebugLogger.log(false, "AppLovinInterstitial", "onInterstitialVideoPlaybackBegan");
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
                DebugLogger.log(false, "AppLovinInterstitial", "onInterstitialVideoPlaybackEnded");
            }
        });

        // Renders the ad that was already loaded rather than fetching a new one.
        interstitialAd.showAndRender(response.ad);
    }

    private static void onClicked(AppLovinAd appLovinAd) {
        DebugLogger.log(true, "AppLovinInterstitial", "onInterstitialClicked");
    }

}
