/*
 * Starts the help screen and checks that textView1, which holds the rules, contains the expected
 * fragment.
 */
package org.example.fourcard;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void showsTheRulesText() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.textView1);
        // Containment keeps the check independent of the rest of the text.
        assertTrue(text.getText().toString().contains("خاج"));
    }
}
