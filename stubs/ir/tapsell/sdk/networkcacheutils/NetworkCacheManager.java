// Stand-in for the SDK's network cache, which holds what Tapsell's servers send (no cache here):
// it answers only the free space where the app's cache lives.
package ir.tapsell.sdk.networkcacheutils;

import android.os.Environment;

public class NetworkCacheManager {
    private static NetworkCacheManager instance;

    public static synchronized NetworkCacheManager getInstance() {
        if (instance == null)
            instance = new NetworkCacheManager();
        return instance;
    }

    /**
     * Free bytes of the data partition, which holds the app's cache directory.
     */
    public long getAvailableBytes() {
        return Environment.getDataDirectory().getUsableSpace();
    }
}
