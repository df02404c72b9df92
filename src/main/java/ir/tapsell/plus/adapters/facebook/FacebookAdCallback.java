package ir.tapsell.plus.adapters.facebook;

/**
 * Marker type with no methods, passed to the wrappers' load calls.
 */
public interface FacebookAdCallback {
}
