/*
 * Robolectric tests that drive TapsellPlus and the network adapters end to end. They read the
 * outcome from the Answer callback and from ShadowLog entries under the AdReporter, adapter,
 * TapsellPlus and ErrorReporter tags. Request tests call idle() before asserting, so the adapters'
 * answers have arrived. wrapper() builds show wrappers reflectively to check their not-loaded
 * error on its own.
 */
package ir.tapsell.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;
import android.widget.FrameLayout;

import ir.tapsell.plus.adapter.AdEventListener;
import ir.tapsell.plus.adapter.adcolony.AdColonyRewardedVideo;
import ir.tapsell.plus.applovin.AppLovinInterstitial;
import ir.tapsell.plus.applovin.AppLovinRewardedVideo;
import ir.tapsell.sdk.device.UserInfoProvider;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TapsellPlusTest {

    /**
     * JUnit makes a new test object for each test, so every test gets its own activity and Answer.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Answer answer = new Answer();

    /**
     * Keeps the last outcome: responded stays false and error stays null until the matching method
     * runs.
     */
    static class Answer extends AdRequestCallback {
        boolean responded;
        String error;

        @Override
        public void response() {
            responded = true;
        }

        @Override
        public void error(String message) {
            error = message;
        }
    }

    /** Each AdReporter log as "event NETWORK". */
    private static List<String> reports() {
        List<String> reports = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdReporter")) {
            // Each AdReporter message must hold at least two space-separated words, or words[1]
            // throws.
            String[] words = item.msg.split(" ");
            reports.add(words[0] + " " + words[1]);
        }
        return reports;
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // A substring match, so any message under the tag that contains the text counts.
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, where these tests wait for adapter answers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A network's show wrapper, built as its adapter builds it, whose errors go to answer. */
    private <T> T wrapper(Class<T> type) throws Exception {
        // Finds the constructor that takes only an AdEventListener; setAccessible lets the test
        // call it even when it is not public.
        Constructor<T> constructor = type.getDeclaredConstructor(AdEventListener.class);
        constructor.setAccessible(true);
        return constructor.newInstance(new AdEventListener() {
            @Override
            public void onOpened(String adNetworkId) {
            }

            @Override
            public void onError(String adNetworkId, String errorReason) {
                // Only errors are recorded, into the shared answer, which the show tests check.
                answer.error = errorReason;
            }

            @Override
            public void onRewarded(String adNetworkId) {
            }

            @Override
            public void onClosed(String adNetworkId) {
            }
        });
    }

    @Test
    public void initializeHandsTheAppIdToTheDeviceDataCode() throws Exception {
        // The provider is a process-wide singleton that only its first init sets; start afresh.
        Field instance = UserInfoProvider.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        // setup() takes MainActivity through creation and resume; the asserts hold only if that
        // path calls initialize.
        Robolectric.buildActivity(org.example.fourcard.MainActivity.class).setup();

        assertEquals("YOUR_TAPSELL_APP_KEY", UserInfoProvider.getInstance().getAppKey());
        assertEquals("android", UserInfoProvider.getInstance().getPlatformName());
    }

    @Test
    public void rewardedVideoAsksEachNetworkInWaterfallOrderThenAnswersError() {
        TapsellPlus.requestRewardedVideo(activity, "support-zone", answer);
        idle();

        // The order shows each network is asked only after the previous one answered. AppLovin,
        // the last step, logs failed rather than error.
        assertEquals(List.of("request AD_COLONY", "error AD_COLONY",
                "request CHART_BOOST", "error CHART_BOOST",
                "request FACEBOOK", "error FACEBOOK",
                "request APPLOVIN", "failed APPLOVIN"), reports());
        // Only the last network's reason reaches the caller.
        assertEquals("FailedToLoad 204", answer.error);
        assertFalse(answer.responded);
    }

    @Test
    public void bannerGoesIntoAppLovinBannerAndItsErrorIsLogged() {
        FrameLayout container = new FrameLayout(activity);
        TapsellPlus.showBannerAd(activity, container, "banner-zone",
                TapsellPlusBannerType.BANNER_320x50, answer);
        idle();

        assertEquals("failedToReceiveAd 204", answer.error);
        assertTrue(logged("AppLovinStandardBanner", "failed to load with error code 204"));
        assertEquals(List.of("request APPLOVIN", "failed APPLOVIN"), reports());
        // A failed banner adds no view to the container.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void unknownZoneAnswersErrorAtOnce() {
        TapsellPlus.requestRewardedVideo(activity, "", answer);

        // Checked before idle() because this error is answered synchronously, with the zone id
        // appended to the message.
        assertEquals("no waterfall for zone ", answer.error);
        idle();
        // No network was asked.
        assertEquals(List.of(), reports());
    }

    @Test
    public void showAdWithNothingLoadedReportsNotReadyThroughTheAdapter() {
        // No request succeeded for this zone, so showAd falls back to the waterfall's first
        // network.
        TapsellPlus.showAd(activity, "support-zone");

        // The report joins the error type, the message, and the device's manufacturer and model.
        assertTrue(logged("ErrorReporter", "PLUS_SHOW_ERROR: Ad is not ready ("
                + Build.MANUFACTURER + " " + Build.MODEL));
        assertTrue(logged("TapsellPlus", "show error support-zone: Ad is not ready"));
        // Show errors go to TapsellPlus's logging listener, not to a request callback.
        assertNull(answer.error);
    }

    @Test
    public void adColonyRewardedShowOfNoAdReportsNotLoaded() throws Exception {
        // A null ad makes the wrapper report not-loaded through its listener instead of showing.
        wrapper(AdColonyRewardedVideo.class).show(null);

        assertEquals("The ad wasn't loaded yet.", answer.error);
    }

    @Test
    public void appLovinInterstitialShowOfNoResponseReportsNotLoaded() throws Exception {
        wrapper(AppLovinInterstitial.class).show(activity, null);

        assertEquals("The ad wasn't loaded yet.", answer.error);
    }

    @Test
    public void appLovinRewardedShowOfNoResponseReportsNotLoaded() throws Exception {
        wrapper(AppLovinRewardedVideo.class).show(activity, null);

        assertEquals("The ad wasn't loaded yet.", answer.error);
    }
}
