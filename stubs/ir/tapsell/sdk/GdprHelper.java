// Stand-in for the GDPR region check against Tapsell's servers (not reachable here): it only logs
// that the region would be asked for.
package ir.tapsell.sdk;

import android.util.Log;

public class GdprHelper {

    public static class RegionCheck {

        public static void onRegionUnknown() {
            Log.i("GdprHelper", "region unknown: would ask the server for the user's region");
        }
    }
}
