package ir.tapsell.plus;

import android.app.Activity;
import android.view.ViewGroup;

public class TapsellPlus {

    public static void initialize(Activity activity, String appId) {
    }

    public static void requestRewardedVideo(Activity activity, String zoneId, AdRequestCallback callback) {
    }

    public static void showAd(Activity activity, String zoneId) {
    }

    public static void showBannerAd(Activity activity, ViewGroup container, String zoneId,
                                    TapsellPlusBannerType bannerType, AdRequestCallback callback) {
    }
}
