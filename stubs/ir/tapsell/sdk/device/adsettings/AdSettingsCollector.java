// Stand-in for the ad settings sent to Tapsell's servers (not reachable here): it logs what
// would be sent.
package ir.tapsell.sdk.device.adsettings;

import android.content.Context;
import android.util.Log;

public class AdSettingsCollector {
    private final Context context;

    public AdSettingsCollector(Context context) {
        this.context = context;
    }

    public void collect() {
        Log.i("AdSettingsCollector", "collect: would send the ad settings for " + context.getPackageName());
    }
}
