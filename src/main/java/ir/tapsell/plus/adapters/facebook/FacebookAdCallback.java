package ir.tapsell.plus.adapters.facebook;

/**
 * Result of one wrapper load, passed to the wrappers' load calls: a holder for the loaded ad, or
 * the failure reason.
 */
public interface FacebookAdCallback {

    void onLoaded(FacebookAdHolder holder);

    void onFailed(String reason);
}
