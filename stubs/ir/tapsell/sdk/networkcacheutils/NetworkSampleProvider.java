// Stand-in for the network sampling settings that Tapsell's servers send: none are sent here.
package ir.tapsell.sdk.networkcacheutils;

import android.util.Pair;

public class NetworkSampleProvider {

    /**
     * No sample settings: null.
     */
    public static Pair<Integer, Long> getSampleSettings() {
        return null;
    }
}
