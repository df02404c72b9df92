// Stand-in for the AdColony SDK's request listener (not available here): h is the fill, c click,
// d close, e expiring, g open.
package com.adcolony.sdk;

public abstract class AdColonyInterstitialListener {

    public abstract void h(AdColonyInterstitial ad);

    public void onRequestNotFilled(AdColonyZone zone) {
    }

    public void c(AdColonyInterstitial ad) {
    }

    public void d(AdColonyInterstitial ad) {
    }

    public void e(AdColonyInterstitial ad) {
    }

    public void g(AdColonyInterstitial ad) {
    }
}
