// Stand-in for Tapsell's ad-event reporting server (not available here): each report is logged
// through DebugLogger (tag "AdReporter") instead of being sent.
package ir.tapsell.plus;

import ir.tapsell.plus.model.AdNetworkEnum;

/**
 * Logs each ad event as forced debug output under tag AdReporter, so reports appear even with
 * debugging off.
 */
public class AdReporter {
    private static final AdReporter instance = new AdReporter();

    public static AdReporter getInstance() {
        return instance;
    }

    public void reportRequest(String id, AdNetworkEnum network) {
        report("request", id, network, "");
    }

    public void reportLoaded(String id, AdNetworkEnum network) {
        report("loaded", id, network, "");
    }

    public void reportError(String id, AdNetworkEnum network, String reason) {
        report("error", id, network, reason);
    }

    public void reportFailed(String id, AdNetworkEnum network, String reason) {
        report("failed", id, network, reason);
    }

    public void reportShown(String id, AdNetworkEnum network) {
        report("shown", id, network, "");
    }

    private void report(String event, String id, AdNetworkEnum network, String reason) {
        DebugLogger.log(true, "AdReporter", event + " " + network + " " + id + " " + reason);
    }
}
