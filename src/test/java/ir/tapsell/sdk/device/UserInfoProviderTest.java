/*
 * Exercises the device-info singleton and the data collection it starts, under Robolectric. Each
 * test first clears the singleton's static instance field by reflection, so init, getInstance and
 * initUserInfo run against the current test application. The getters are checked against a planted
 * Android ID and against Build and Locale values. The collection steps are seen only through log
 * entries under their tags, after granting chosen sets of permissions. These show that the cell
 * scan follows coarse location, and that reports are sent with fine location, phone state, network
 * state and storage granted but not without storage.
 */
package ir.tapsell.sdk.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Build;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Locale;

import ir.tapsell.sdk.models.SdkPlatformEnum;
import ir.tapsell.sdk.models.sdkErrorLogModels.SdkErrorLogModel;
import ir.tapsell.sdk.models.sdkErrorLogModels.SdkErrorTypeEnum;

@RunWith(RobolectricTestRunner.class)
public class UserInfoProviderTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The provider is a process-wide singleton; start each test from a fresh one.
        Field instance = UserInfoProvider.class.getDeclaredField("instance");
        // The field is static, so set takes a null receiver; without this reset an instance built
        // for an earlier test's application could carry over.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * init has to run before getInstance; initUserInfo then fills the values the getters read and
     * starts the collection whose logs the second test inspects.
     */
    private UserInfoProvider initProvider() {
        UserInfoProvider.init(app, "some-app-key", SdkPlatformEnum.ANDROID);
        UserInfoProvider provider = UserInfoProvider.getInstance();
        provider.initUserInfo();
        return provider;
    }

    /**
     * ShadowLog keeps each Log call made during the test, grouped by tag, so a single entry under
     * the tag is enough to show that step ran.
     */
    private static boolean logged(String tag) {
        return !ShadowLog.getLogsForTag(tag).isEmpty();
    }

    @Test
    public void initUserInfoAnswersKeyPlatformDeviceAndApp() {
        // Plants a known Android ID in secure settings so getAndroidId has an exact value to
        // match.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        UserInfoProvider provider = initProvider();

        assertEquals("some-app-key", provider.getAppKey());
        assertEquals("android", provider.getPlatformName());
        assertEquals(Build.MODEL, provider.getDeviceModel());
        assertEquals(Locale.getDefault().getLanguage(), provider.getDeviceLanguage());
        assertEquals("1.0", provider.getAppVersionName());
        assertEquals(1, provider.getAppVersionCode());
        assertEquals("0123456789abcdef", provider.getAndroidId());
    }

    @Test
    public void collectionReachesCellScanAndReportsOnlyWithPermissions() {
        initProvider();
        // With no permissions granted, only the ad-settings step leaves a log entry.
        assertFalse(logged("CellScanner"));
        assertFalse(logged("ReportCollector"));
        assertTrue(logged("AdSettingsCollector"));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // refresh reruns collection on the same instance, so permissions are checked when
        // collection runs rather than fixed at init.
        UserInfoProvider.getInstance().refresh();
        assertTrue(logged("CellScanner"));
        assertTrue(logged("ReportCollector"));
    }

    @Test
    public void adShowErrorLogCarriesDeviceAndAppFields() {
        // With a context, the model takes its device fields from Build and its app fields from the
        // package, so the expected version values are the test package's 1.0 and 1.
        SdkErrorLogModel log = SdkErrorLogBuilder.buildErrorLog(app, "no fill", SdkErrorTypeEnum.PLUS_SHOW_ERROR);
        assertEquals("no fill", log.message);
        assertEquals("PLUS_SHOW_ERROR", log.errorType);
        assertEquals(Build.MODEL, log.model);
        assertEquals(Build.VERSION.SDK_INT, log.osSdkVersion);
        assertEquals("android", log.sdkPlatform);
        assertEquals(app.getPackageName(), log.appPackageName);
        assertEquals("1.0", log.appVersion);
        assertEquals(1L, log.appVersionCode);

        // The plus reporters often have no context: the app fields stay unset.
        SdkErrorLogModel noContext = SdkErrorLogBuilder.buildErrorLog(null, "no fill", SdkErrorTypeEnum.PLUS_SHOW_ERROR);
        assertEquals(Build.MODEL, noContext.model);
        assertNull(noContext.appPackageName);
        assertNull(noContext.appVersion);
    }

    @Test
    public void fineLocationWithPhoneNetworkAndStorageSendsReportsWithoutCellScan() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The runner is used directly, without the provider. Fine location alone does not trigger
        // the cell scan, while the granted storage lets the report go out.
        new DataCollectionRunner(app).collectDeviceData();
        assertFalse(logged("CellScanner"));
        assertTrue(logged("ReportCollector"));
    }

    @Test
    public void coarseLocationScansCellsButReportsNeedStorageToo() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE);
        // Coarse location is enough for the cell scan; without storage the report step does not
        // log, even with phone state and network state granted.
        new DataCollectionRunner(app).collectDeviceData();
        assertTrue(logged("CellScanner"));
        assertFalse(logged("ReportCollector"));
    }
}
