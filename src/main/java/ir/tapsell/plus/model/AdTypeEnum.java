/*
 * Kinds of ad that a request or show call carries to an adapter.
 */
package ir.tapsell.plus.model;

public enum AdTypeEnum {
    REWARDED_VIDEO,
    INTERSTITIAL,
    STANDARD_BANNER
}
