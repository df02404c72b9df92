/*
 * Static helpers for network sampling: whether mobile data is switched on, the free byte count
 * reported by NetworkCacheManager, and a sampling percentage derived from that count and from the
 * settings NetworkSampleProvider returns.
 */
package ir.tapsell.sdk.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Pair;

import java.lang.reflect.Method;

import ir.tapsell.sdk.networkcacheutils.NetworkCacheManager;
import ir.tapsell.sdk.networkcacheutils.NetworkSampleProvider;

public class NetworkHelper {

    public static boolean isMobileDataEnabled(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Reaches the hidden getMobileDataEnabled method by reflection; any failure, such as a
            // missing method or a null service, is caught by the Throwable handler and yields
            // false.
            @SuppressLint("PrivateApi") Class cmClass = Class.forName(cm.getClass().getName());
            @SuppressLint("DiscouragedPrivateApi") Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            return (Boolean) method.invoke(cm);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static long getAvailableStorage() {
        return NetworkCacheManager.getInstance().getAvailableBytes();
    }

    /**
     * With no sample settings the result is 100, unclamped; otherwise mode 0 gives 100, mode 1
     * compares the byte cap in second to the free bytes, mode 2 takes second as the percent, and
     * any other mode gives -1.
     */
    public static long getPercentageLimit(long availableBytes) {
        long percent = 100;
        Pair<Integer, Long> sampleSetting = NetworkSampleProvider.getSampleSettings();
        if (sampleSetting != null) {
            switch (sampleSetting.first) {
                case 0:
                    percent = 100;
                    break;
                case 1:
                    // Byte cap of 500 with 2000 bytes free gives 25%; a cap above the free bytes
                    // gives 100%, as does zero free bytes.
                    long byteLimit = (sampleSetting.second > availableBytes) ? availableBytes : sampleSetting.second;
                    percent = availableBytes == 0 ? 100 : (byteLimit * 100) / availableBytes;
                    break;
                case 2:
                    percent = sampleSetting.second;
                    break;
                default:
                    percent = -1;
                    break;
            }
            // Clamps the result into 10..100: mode 1 with a cap of 50 and 2000 free bytes gives 2,
            // which is raised to 10; mode 2 with 250 is lowered to 100; an unknown mode's -1
            // becomes 10.
            if (percent < 10)
                percent = 10;
            else if (percent > 100)
                percent = 100;
        }
        return percent;
    }
}
