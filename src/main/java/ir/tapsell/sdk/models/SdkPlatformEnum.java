/*
 * Platforms that initialize can name to the device-data code; Android is the only one.
 */
package ir.tapsell.sdk.models;

public enum SdkPlatformEnum {
    ANDROID
}
