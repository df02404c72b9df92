// Stand-in for the cell scan reported to Tapsell's servers (not reachable here): it logs what
// would be sent.
package ir.tapsell.sdk.dataProvider.cellscanner;

import android.content.Context;
import android.util.Log;

public class CellScanner {
    private final Context context;

    public CellScanner(Context context) {
        this.context = context;
    }

    public void scan() {
        Log.i("CellScanner", "scan: would send the nearby cells for " + context.getPackageName());
    }
}
