package ir.tapsell.plus.adapter;

import ir.tapsell.plus.model.AdNetworkEnum;

/**
 * This class is used for listening to ad requests by network instances.
 */
public abstract class NetworkRequestCallback {

    /**
     * This method is called when an ad request is failed.
     *
     * @param errorReason The error that happened in ad request.
     */
    public abstract void onRequestFailed(String errorReason);

    /**
     * This method is called when an ad request is succeeded .
     *
     * @param adNetworkEnum The ad network whose request is succeeded.
     */
    public abstract void onRequestSucceeded(AdNetworkEnum adNetworkEnum);


    /**
     * Does nothing by default, so a subclass only overrides it when it wants network events beyond
     * success and failure.
     */
    public void onEvent(AdNetworkEnum adNetworkEnum, String id, String eventName) {
    }
}
