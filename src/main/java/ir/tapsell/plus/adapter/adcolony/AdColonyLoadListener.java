/*
 * Reports the outcome of one AdColony load: a wrapped ad or a failure reason.
 */
package ir.tapsell.plus.adapter.adcolony;

public interface AdColonyLoadListener {

    void onAdLoaded(AdColonyAd ad);

    void onAdFailed(String reason);
}
