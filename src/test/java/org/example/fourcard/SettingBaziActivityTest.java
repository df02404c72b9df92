package org.example.fourcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingBaziActivityTest {

    /** A picker's content provider: the row's file path is the uri's path; "/none" gives no cursor, "/empty" no path. */
    public static class Picker extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            if (uri.getPath().equals("/none")) return null;
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {uri.getPath().equals("/empty") ? null : uri.getPath()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Reads the same default preferences the activity uses, so a test can seed values before
     * start() and check what onBackPressed stored.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * setup() runs the activity through create, start, resume and visible, so its views are filled
     * from preferences before the test reads them.
     */
    static SettingBaziActivity start() {
        return Robolectric.buildActivity(SettingBaziActivity.class).setup().get();
    }

    /**
     * Gives the secure ANDROID_ID the same value before every test, so each test starts from a
     * known device id.
     */
    @Before
    public void setUp() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    @Test
    public void showsStoredValuesAndSavesEditsOnBack() {
        // A stored selectKart of 3 must come back as the radioDrag button being checked.
        prefs().edit().putString("yourName", "Ali").putInt("selectKart", 3).commit();
        SettingBaziActivity a = start();
        assertEquals("Ali", ((EditText) a.findViewById(R.id.txtYourName)).getText().toString());
        assertEquals(R.id.radioDrag, ((RadioGroup) a.findViewById(R.id.radioSelectKart)).getCheckedRadioButtonId());

        ((EditText) a.findViewById(R.id.txtFinalPoints)).setText("100");
        ((RadioGroup) a.findViewById(R.id.radioDur)).check(R.id.radioSaria);
        // Back both saves the edited fields and finishes; the second activity b proves the save by
        // reading them back, while the untouched name survives unchanged.
        a.onBackPressed();
        assertTrue(a.isFinishing());

        SettingBaziActivity b = start();
        assertEquals("100", ((EditText) b.findViewById(R.id.txtFinalPoints)).getText().toString());
        assertEquals(R.id.radioSaria, ((RadioGroup) b.findViewById(R.id.radioDur)).getCheckedRadioButtonId());
        assertEquals("Ali", ((EditText) b.findViewById(R.id.txtYourName)).getText().toString());
    }

    @Test
    public void lastCardSurFollowsLastHandSur() {
        SettingBaziActivity a = start();
        CheckBox akhar = a.findViewById(R.id.chkSoorAkhar);
        CheckBox barg = a.findViewById(R.id.chkBargAkhar);
        assertFalse(barg.isEnabled());
        akhar.setChecked(true);
        barg.setChecked(true);
        akhar.setChecked(false);
        assertFalse(barg.isEnabled());
        assertFalse(barg.isChecked());
    }

    @Test
    public void trialDisablesTheLevels() {
        SettingBaziActivity a = start();
        for (int id : new int[] {R.id.radioMobtadi, R.id.radioAsan, R.id.radioMamooli, R.id.radioSakht}) {
            assertFalse(a.findViewById(id).isEnabled());
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.lblTrialMode).getVisibility());
    }

    @Test
    public void pickingWithoutStorageShowsThePermissionDialog() {
        SettingBaziActivity a = start();
        a.findViewById(R.id.imageViewOpenBackground).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(null, shadowOf(a).getNextStartedActivityForResult());
    }

    /**
     * Checks the picker request (code 1234, shared image store) and answers it with OK and a URI
     * built from the file's absolute path. It returns the background the activity then shows; the
     * Picker provider must be registered first.
     */
    private static Drawable pickBackground(SettingBaziActivity a, File file) {
        a.findViewById(R.id.imageViewOpenBackground).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1234, picker.requestCode);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.intent.getData());
        Uri picked = Uri.parse("content://picker" + file.getAbsolutePath());
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        return a.findViewById(R.id.imageViewCustomFarsh).getBackground();
    }

    @Test
    public void pickedImageShowsAndItsPathIsSaved() throws Exception {
        Robolectric.setupContentProvider(Picker.class, "picker");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingBaziActivity a = start();
        // Drawables are compared by constant state, because a loaded image yields a new state
        // while an unchanged background keeps the placeholder's.
        Drawable placeholder = a.findViewById(R.id.imageViewCustomFarsh).getBackground();
        File file = new File(a.getCacheDir(), "farsh.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertNotSame(placeholder.getConstantState(), pickBackground(a, file).getConstantState());
        a.onBackPressed();
        assertEquals(file.getAbsolutePath(), prefs().getString("pathBackground", null));
        // The default of 1 in getInt only makes a missing key fail; a successful pick must store
        // 2.
        assertEquals(2, prefs().getInt("existBackground", 1));

        // an image already of the shown size is kept, not recycled
        SettingBaziActivity b = start();
        // Overwrites the same file with a larger image before the second pick, so b decodes new
        // content from the same path.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertFalse(((BitmapDrawable) pickBackground(b, file)).getBitmap().isRecycled());
    }

    @Test
    public void pickedMissingFileLeavesThePlaceholder() {
        Robolectric.setupContentProvider(Picker.class, "picker");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingBaziActivity a = start();
        Drawable placeholder = a.findViewById(R.id.imageViewCustomFarsh).getBackground();
        assertSame(placeholder.getConstantState(),
                pickBackground(a, new File(a.getCacheDir(), "missing.png")).getConstantState());
    }

    /**
     * Like pickBackground but checks nothing and works for any picker button, so a test can feed
     * the "/empty" and "/none" cases.
     */
    private static void pick(SettingBaziActivity a, int button, String path) {
        a.findViewById(button).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picker" + path)));
    }

    @Test
    public void pickersOfferTheSharedStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingBaziActivity a = start();
        a.findViewById(R.id.imageViewOpenBackground).performClick();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(a).getNextStartedActivityForResult().intent.getData());
        a.findViewById(R.id.imageViewOpenBackCard).performClick();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(a).getNextStartedActivityForResult().intent.getData());
        a.findViewById(R.id.imageViewOpenMusic).performClick();
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, shadowOf(a).getNextStartedActivityForResult().intent.getData());
    }

    @Test
    public void pickedFileThatIsNoImageLeavesThePlaceholder() throws Exception {
        // Robolectric otherwise decodes any bytes into a bitmap; turning this off makes the text
        // file fail to decode as a real device would.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Robolectric.setupContentProvider(Picker.class, "picker");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingBaziActivity a = start();
        Drawable placeholder = a.findViewById(R.id.imageViewCustomFarsh).getBackground();
        File file = new File(a.getCacheDir(), "notes.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not an image".getBytes());
        }

        assertSame(placeholder.getConstantState(), pickBackground(a, file).getConstantState());
        a.onBackPressed();
        // After a failed decode the saved background path is an empty string rather than the
        // file's path.
        assertEquals("", prefs().getString("pathBackground", null));
    }

    @Test
    public void pickWithNoPathOrNoCursorChangesNothing() {
        Robolectric.setupContentProvider(Picker.class, "picker");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingBaziActivity a = start();
        Drawable placeholder = a.findViewById(R.id.imageViewCustomFarsh).getBackground();

        // A row with a null path must leave the background unchanged.
        pick(a, R.id.imageViewOpenBackground, "/empty");
        assertSame(placeholder.getConstantState(), a.findViewById(R.id.imageViewCustomFarsh).getBackground().getConstantState());
        pick(a, R.id.imageViewOpenMusic, "/empty");
        // With no path picked, the music label keeps its "no File" text.
        assertEquals("no File", ((TextView) a.findViewById(R.id.lblPathMusic)).getText().toString());
        // A null cursor must neither throw nor change anything, for both the back-card and the
        // music picker.
        pick(a, R.id.imageViewOpenBackCard, "/none");
        pick(a, R.id.imageViewOpenMusic, "/none");
        assertEquals("no File", ((TextView) a.findViewById(R.id.lblPathMusic)).getText().toString());
    }
}
