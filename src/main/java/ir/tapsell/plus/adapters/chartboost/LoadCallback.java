/*
 * Reports one rewarded-video cache request's outcome back to its caller.
 */
package ir.tapsell.plus.adapters.chartboost;

public interface LoadCallback {
    void onLoaded(CachedAd ad);

    void onFailed(String reason);
}
