/*
 * Loads and shows AdColony interstitial ads for a zone. loadAd configures the SDK, requests an ad
 * and reports the result to the per-call AdColonyLoadListener, wrapping a filled ad in an
 * AdColonyAd with the requested zone id. Opened, closed and show-error events go to the
 * AdEventListener given at construction, all keyed by that requested zone id, so the listener can
 * match them to whoever registered for the zone. The caller keeps the returned AdColonyAd and
 * passes it back to show.
 */
package ir.tapsell.plus.adapter.adcolony;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;

import ir.tapsell.plus.AppConfig;
import ir.tapsell.plus.DebugLogger;
import ir.tapsell.plus.adapter.AdEventListener;

public class AdColonyInterstitialHandler {

    private AdEventListener listener;

    AdColonyInterstitialHandler(AdEventListener listener) {
        this.listener = listener;
    }

    void loadAd(final Activity activity,
                final String zoneId,
                final AdColonyLoadListener loadListener) {

        DebugLogger.log(false, "AdColonyInterstitial", "requestInterstitialAd");

        AdColonyAppOptions options = new AdColonyAppOptions();

        // When privacy is restricted, GDPR is marked required and the fixed consent string is
        // sent; otherwise the options stay at SDK defaults.
        if (AppConfig.getInstance().privacyRestricted) {
            options.setGDPRConsentString("0");
            options.setGDPRRequired(true);
        }

        // Configures the SDK on every load, with the app id from AppConfig and only this zone,
        // before the request that depends on it.
        AdColony.configure(activity, options,
                AppConfig.getInstance().adNetworkIds.adColonyId, zoneId);

        AdColony.requestInterstitial(zoneId, new AdColonyInterstitialListener() {
            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                super.onRequestNotFilled(zone);
                DebugLogger.log(false, "AdColonyInterstitial", "onInterstitialAdRequestNotFilled");
                // This is the only place the load fails; the reason passed on is the fixed text
                // RequestNotFilled.
                loadListener.onAdFailed("RequestNotFilled");
            }

            @Override
            public void onClicked(AdColonyInterstitial ad) {
                super.onClicked(ad);
                DebugLogger.log(false, "AdColonyInterstitial", "onInterstitialAdClicked");
            }

            @Override
            public void onClosed(AdColonyInterstitial ad) {
                super.onClosed(ad);
                DebugLogger.log(false, "AdColonyInterstitial", "onInterstitialAdClosed");
                listener.onClosed(zoneId);
            }

            @Override
            public void onExpiring(AdColonyInterstitial ad) {
                super.onExpiring(ad);
                DebugLogger.log(false, "AdColonyInterstitial", "onInterstitialAdExpiring");
                // The expiring ad is requested again for its own zone with this same listener, so
                // a refill comes back through onRequestFilled to the first loadListener again.
                AdColony.requestInterstitial(ad.getZoneID(), this);
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                super.onOpened(ad);
                DebugLogger.log(false, "AdColonyInterstitial", "onInterstitialAdOpened");
                listener.onOpened(zoneId);
            }

            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                DebugLogger.log(false, "AdColonyInterstitial", "onInterstitialAdRequestFilled");
                // The wrapper is built with the requested zoneId, not ad.getZoneID(), so the
                // manager stores it under the same key it asked with.
                loadListener.onAdLoaded(new AdColonyAd(ad, zoneId));
            }
        });
    }

    public void show(AdColonyAd ad) {
        DebugLogger.log(false, "AdColonyInterstitial", "show");
        // Shows only when an ad object exists and has not expired. Otherwise the error goes to the
        // listener under the ad's zone id, so ad itself must not be null.
        if (ad.ad != null && !ad.ad.isExpired()) {
            ad.ad.show();
        } else {
            DebugLogger.logError("AdColonyInterstitial", "The ad wasn't loaded yet.");
            listener.onError(ad.zoneId, "The ad wasn't loaded yet.");
        }
    }
}
