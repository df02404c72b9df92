/*
 * Callback through which the ad loaders hand back either a loaded ad response or a failure
 * message.
 */
package ir.tapsell.plus.applovin;

public interface AdLoadCallback {
    void onLoaded(AdResponse response);

    void onFailed(String value);

}
