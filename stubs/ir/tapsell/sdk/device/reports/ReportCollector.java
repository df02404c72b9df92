// Stand-in for the device reports sent to Tapsell's servers (not reachable here): it logs what
// would be sent.
package ir.tapsell.sdk.device.reports;

import android.content.Context;
import android.util.Log;

public class ReportCollector {
    private final Context context;

    public ReportCollector(Context context) {
        this.context = context;
    }

    public void collect() {
        Log.i("ReportCollector", "collect: would send the device reports for " + context.getPackageName());
    }
}
