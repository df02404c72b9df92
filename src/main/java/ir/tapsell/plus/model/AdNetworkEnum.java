/*
 * The ad networks a waterfall step can name; TapsellPlus dispatches on these.
 */
package ir.tapsell.plus.model;

public enum AdNetworkEnum {
    AD_COLONY,
    CHART_BOOST,
    FACEBOOK,
    APPLOVIN
}
