/*
 * Banner sizes a caller passes to showBannerAd, each named width by height.
 */
package ir.tapsell.plus;

public enum TapsellPlusBannerType {
    BANNER_320x50,
    BANNER_300x250,
    BANNER_728x90
}
