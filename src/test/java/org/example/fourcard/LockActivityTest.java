/*
 * Follows a hidden route from the settings screen to the lock screen. Long presses on three
 * labels, in this order, finish settings and start LockActivity, whose text must include the
 * Android ID planted in secure settings. The lock screen's back button finishes it. After that no
 * dastBazi preference exists, and a freshly started settings screen still has the hard level
 * disabled and the trial label visible.
 */
package org.example.fourcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {

    @Test
    public void longPressChainOpensTheLockScreenAndTheTrialStays() {
        // A known Android ID gives the lock text an exact value to look for.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
        SettingBaziActivity settings = SettingBaziActivityTest.start();
        settings.findViewById(R.id.txtFinalPoints).performLongClick();
        settings.findViewById(R.id.lblYourName).performLongClick();
        settings.findViewById(R.id.lblTitleNamayesh).performLongClick();
        assertTrue(settings.isFinishing());
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), intent.getComponent().getClassName());

        // The intent that settings started is handed to the lock screen, so it sees whatever
        // extras settings put there.
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, intent).setup().get();
        assertTrue(((TextView) lock.findViewById(R.id.txtLock)).getText().toString().contains("0123456789abcdef"));
        lock.findViewById(R.id.btnBargasht).performClick();
        assertTrue(lock.isFinishing());

        // Reading the preferences directly shows that leaving the lock screen wrote no dastBazi
        // entry.
        assertFalse(SettingBaziActivityTest.prefs().contains("dastBazi"));
        SettingBaziActivity again = SettingBaziActivityTest.start();
        assertFalse(again.findViewById(R.id.radioSakht).isEnabled());
        assertEquals(View.VISIBLE, again.findViewById(R.id.lblTrialMode).getVisibility());
    }
}
