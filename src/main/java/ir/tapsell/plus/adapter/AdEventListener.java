/*
 * Receives an ad's open, error, reward and close events, each with an id.
 */
package ir.tapsell.plus.adapter;

public interface AdEventListener {

    void onOpened(String adNetworkId);

    void onError(String adNetworkId, String errorReason);

    void onRewarded(String adNetworkId);

    void onClosed(String adNetworkId);
}
