/*
 * Error types for SDK error reports; the single constant marks a failed show.
 */
package ir.tapsell.sdk.models.sdkErrorLogModels;

public enum SdkErrorTypeEnum {
    PLUS_SHOW_ERROR
}
