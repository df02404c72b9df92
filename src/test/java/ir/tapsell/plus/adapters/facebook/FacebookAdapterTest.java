/*
 * Robolectric tests of the Facebook adapter and its show wrappers. The wrapper tests show with no
 * holder and expect the not-loaded error through events. The request test lets the network answer,
 * then shows the same placement and expects the adapter's own not-ready error.
 */
package ir.tapsell.plus.adapters.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import ir.tapsell.plus.AdRequest;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.AdShowRequest;
import ir.tapsell.plus.adapter.AdEventListener;
import ir.tapsell.plus.adapter.NetworkRequestCallback;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookAdapterTest {

    /**
     * Each field holds the last value its callback received; null means that callback never ran.
     */
    private String failure;
    private AdNetworkEnum succeeded;
    private String showError;

    /** Keeps the last error a wrapper reports. */
    private final AdEventListener events = new AdEventListener() {
        @Override
        public void onOpened(String adNetworkId) {
        }

        @Override
        public void onError(String adNetworkId, String errorReason) {
            showError = errorReason;
        }

        @Override
        public void onRewarded(String adNetworkId) {
        }

        @Override
        public void onClosed(String adNetworkId) {
        }
    };

    @Test
    public void rewardedVideoShowOfNoHolderReportsNotLoaded() {
        // Built directly, since the test is in the wrapper's package.
        new FacebookRewardedVideoWrapper(events).show(null);

        assertEquals("The ad wasn't loaded yet.", showError);
    }

    @Test
    public void interstitialShowOfNoHolderReportsNotLoaded() {
        new FacebookInterstitialWrapper(events).show(null);

        assertEquals("The ad wasn't loaded yet.", showError);
    }

    @Test
    public void requestAnswersTheNetworksFailureAndStoresNoAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FacebookAdapter adapter = FacebookAdapter.getInstance(activity.getApplication());
        AdRequest request = new AdRequest();
        request.unitId = "unit";
        // Only unitId and adType are set; requestAd takes the placement id as its own argument.
        request.adType = AdTypeEnum.REWARDED_VIDEO;

        adapter.requestAd(activity, request, "placement", new NetworkRequestCallback() {
            @Override
            public void onRequestFailed(String errorReason) {
                failure = errorReason;
            }

            @Override
            public void onRequestSucceeded(AdNetworkEnum adNetworkEnum) {
                succeeded = adNetworkEnum;
            }
        });
        // Delivers the network's answer, which the assertions below depend on.
        shadowOf(Looper.getMainLooper()).idle();

        // The callback gets the reason No fill, and onRequestSucceeded never runs.
        assertEquals("No fill", failure);
        assertNull(succeeded);

        // The failed request stored no ad for the placement, so the show answers through the show
        // request's listener.
        adapter.showAd(new AdShowRequest(new AdShowListener() {
            @Override
            public void onOpened() {
            }

            @Override
            public void onClosed() {
            }

            @Override
            public void onRewarded() {
            }

            @Override
            public void onError(String message) {
                showError = message;
            }
        }), "placement", AdTypeEnum.REWARDED_VIDEO);
        // This message differs from the wrappers' not-loaded error in the tests above.
        assertEquals("Ad is not ready", showError);
    }
}
