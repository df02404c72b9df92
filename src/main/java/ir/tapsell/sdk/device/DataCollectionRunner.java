/*
 * Runs one round of device data collection, with each collector gated by runtime permissions
 * checked through PermissionChecker. Cell scanning needs coarse location, and the report collector
 * needs location, phone state, network state and storage. The ad settings collector runs on every
 * call, with no permission check.
 */
package ir.tapsell.sdk.device;

import android.content.Context;

import ir.tapsell.sdk.dataProvider.cellscanner.CellScanner;
import ir.tapsell.sdk.device.adsettings.AdSettingsCollector;
import ir.tapsell.sdk.device.reports.ReportCollector;
import ir.tapsell.sdk.utils.PermissionChecker;

public class DataCollectionRunner {

    private Context context;

    DataCollectionRunner(Context context) {
        this.context = context;
    }

    /**
     * Synchronized on this runner, so overlapping calls on the same instance run one at a time;
     * each call builds fresh collectors.
     */
    synchronized void collectDeviceData() {
        if(PermissionChecker.hasCoarseLocation(context)) {
            // get the cells.
            CellScanner cellScanner = new CellScanner(context);
            cellScanner.scan();
        }

        // Either coarse or fine location is enough here, unlike the cell scan above, which
        // requires coarse location specifically.
        if ((PermissionChecker.hasCoarseLocation(context)|| PermissionChecker.hasFineLocation(context))
        && (PermissionChecker.hasPhoneStatePermission(context))
                && (PermissionChecker.hasNetworkStatePermission(context))
                && (PermissionChecker.hasStoragePermission(context))) {
            ReportCollector reportCollector = new ReportCollector(context);
            reportCollector.collect();
        }

        AdSettingsCollector adSettingsCollector = new AdSettingsCollector(context);
        adSettingsCollector.collect();
    }
}
