package ir.tapsell.sdk;

public class SdkConfig {

    public static final String pluginVersion = "";

    /**
     * When on, a user in (or not yet known to be outside) the GDPR region gets only the reduced,
     * non-personalised collection. Off here: no server tells the region, so each collection is
     * gated by its Android permission alone.
     */
    public static boolean dataCollectionEnabled = false;
}
