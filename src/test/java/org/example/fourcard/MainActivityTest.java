/*
 * Checks the launcher screen under Robolectric. It must be the package's launch target, with a
 * background and a custom typeface, and its first start must write default preferences without
 * overwriting them later. The continue button must follow the saved newGame flag. Each menu button
 * is clicked in turn and the intent it starts is checked for its target screen and start extra.
 * The support button's rewarded-video request is then followed through four logged requests to the
 * restored button.
 */
package org.example.fourcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsWithItsLayoutFontAndDrawables() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("org.example.fourcard");
        // The launch intent is resolved from the manifest, so this checks that the launcher entry
        // points at MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertNotNull(activity.findViewById(R.id.mainLayout).getBackground());
        // A typeface other than the default shows the custom font was applied to this button.
        assertNotEquals(Typeface.DEFAULT, ((Button) activity.findViewById(R.id.buttonPlay1)).getTypeface());
    }

    @Test
    public void storesTheDefaultsWhereTheScreensReadThemOnlyOnce() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("64", SettingBaziActivityTest.prefs().getString("fPoints", null));
        assertEquals("شما", SettingBaziActivityTest.prefs().getString("yourName", null));
        assertEquals(1, SettingBaziActivityTest.prefs().getInt("selectKart", 0));

        // Changing a stored default and launching again shows the defaults are not rewritten on
        // later launches: 100 survives instead of going back to 64.
        SettingBaziActivityTest.prefs().edit().putString("fPoints", "100").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("100", SettingBaziActivityTest.prefs().getString("fPoints", null));
    }

    @Test
    public void continueIsEnabledOnlyWithASavedGame() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(controller.get().findViewById(R.id.buttonRestart).isEnabled());
        SettingBaziActivityTest.prefs().edit().putBoolean("newGame", false).commit();
        // Enabling is decided on resume, so pausing and resuming after the flag changes is what
        // picks up the saved game.
        controller.pause().resume();
        assertTrue(controller.get().findViewById(R.id.buttonRestart).isEnabled());
    }

    @Test
    public void eachButtonOpensItsScreen() {
        SettingBaziActivityTest.prefs().edit().putBoolean("newGame", false).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.buttonRestart, R.id.buttonPlay1, R.id.buttonSettings, R.id.buttonRahnama, R.id.buttonAbout};
        Class<?>[] screens = {Play1Activity.class, Play1Activity.class, SettingBaziActivity.class,
                HelpActivity.class, AboutActivity.class};
        // Expected start extras: 2 for continue, 1 for a new game and 0 for screens started
        // without the extra, since getIntExtra then returns its default.
        int[] starts = {2, 1, 0, 0, 0};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the one
            // from its own click.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(starts[i], intent.getIntExtra("start", 0));
        }
    }

    @Test
    public void supportButtonRequestsARewardedVideoAndIsRestoredOnError() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Button support = activity.findViewById(R.id.buttonHemayat);
        support.performClick();
        // Red marks a request in progress.
        assertEquals(Color.RED, support.getCurrentTextColor());
        // Ten seconds of looper time lets every scheduled request run to its error in the test
        // environment; blue text afterwards shows the button was restored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(4, ShadowLog.getLogsForTag("AdReporter").stream().filter(l -> l.msg.startsWith("request")).count());
        assertEquals(Color.BLUE, support.getCurrentTextColor());
    }

    @Test
    public void exitFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.buttonExit).performClick();
        assertTrue(activity.isFinishing());
    }
}
