/*
 * Provides one shared listener for Audience Network initialisation; its result callback ignores
 * the outcome.
 */
package ir.tapsell.plus.adapters.facebook;

import com.facebook.ads.AudienceNetworkAds;

public final class FacebookInitListener implements AudienceNetworkAds.InitListener {
    public static final FacebookInitListener instance = new FacebookInitListener();

    private FacebookInitListener() {
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
    }
}
