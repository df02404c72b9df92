/*
 * Builds the about screen and checks that its text contains both the app name string and 1.0, then
 * that its back button finishes the activity.
 */
package org.example.fourcard;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsNameAndVersionAndGoesBack() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Containment is checked, so other text around the name and version does not matter.
        String text = ((TextView) activity.findViewById(R.id.txtAbout)).getText().toString();
        assertTrue(text.contains(activity.getString(R.string.app_name)));
        assertTrue(text.contains("1.0"));
        activity.findViewById(R.id.btnBargasht).performClick();
        assertTrue(activity.isFinishing());
    }
}
