/*
 * Builds a settings screen for a card game: onCreate loads every stored preference, fills the
 * widgets with it, builds the image previews, styles the labels and attaches the listeners. The
 * arrow handlers cycle three preset image indexes. The open handlers launch the system image or
 * audio picker, and onActivityResult turns each pick into a file path and preview. Those indexes
 * and paths live in instance fields that savePreferences writes back when onBackPressed runs. The
 * widget fields are assigned only in onCreate, so they must be set before any save. The hidden
 * long-press route leaves for LockActivity without saving.
 */
package org.example.fourcard;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;

/**
 * Holds the screen's widgets, the three preset indexes and the three custom paths as fields,
 * because listeners, onActivityResult and savePreferences all read or change them after onCreate
 * returns.
 */
public class SettingBaziActivity extends Activity {

    /**
     * Shows only the text after the last "/" of musicPath. It is set in onCreate and refreshed
     * when an audio pick returns with request code 1236.
     */
    TextView musicPathLabel;

    /**
     * savePreferences reads these four fields as raw text and stores them unchecked, so the points
     * fields are saved as strings, not numbers.
     */
    EditText yourNameField;
    EditText cpuNameField;
    EditText finalPointsField;
    EditText soorPointField;

    /**
     * savePreferences maps the checked button to 0..3 for level. Any id other than the first three
     * buttons, including -1 when nothing is checked, falls through to 3.
     */
    RadioGroup levelGroup;
    RadioGroup selectKartGroup;

    /**
     * The state of bargAkharCheck is tied to soorAkharCheck by the listener set in onCreate.
     */
    CheckBox soorAkharCheck;
    CheckBox bargAkharCheck;
    CheckBox soorBackCheck;
    CheckBox firstCheck;

    RadioGroup durationGroup;
    RadioGroup musicGroup;
    RadioGroup backgroundGroup;
    RadioGroup backCardGroup;

    CheckBox soundMusicCheck;
    CheckBox soundEffectCheck;

    /**
     * Index into farshImages, kept in 0..15 by the wrap-around in the next and previous handlers
     * and stored under "farsh".
     */
    int farshIndex;
    /**
     * Index into rooyeKartImages, kept in 0..3 by its arrow handlers.
     */
    int rooyeKartIndex;
    /**
     * Index into poshtKartImages, kept in 0..6 by its arrow handlers.
     */
    int poshtKartIndex;

    /**
     * Both types hold the stored "exist..." values. 1 selects the preset radio button and 2 the
     * custom one. savePreferences takes the value from the radio group, not from these fields.
     */
    int backgroundType;
    int backCardType;

    /**
     * Absolute file path of the picked custom image. onCreate clears it to "" when the image
     * cannot be shown, and savePreferences stores whatever it holds.
     */
    String backgroundPath;
    String backCardPath;
    /**
     * Path of the picked audio file, or the marker "no File" when there is none usable.
     */
    String musicPath;

    /**
     * Set from Settings.Secure.ANDROID_ID in onCreate and compared with the decoded "dastBazi"
     * preference.
     */
    private String deviceId;

    /**
     * Four entries, which is why the card-face handlers wrap at 3. Resizing this array means
     * changing those bounds as well.
     */
    private int[] rooyeKartImages = new int[] {
            R.drawable.c113, R.drawable.d113, R.drawable.e113, R.drawable.f113
    };

    /**
     * Seven entries, which matches the wrap bound of 6 in the card-back handlers. The stored
     * default index is 3.
     */
    private int[] poshtKartImages = new int[] {
            R.drawable.c501, R.drawable.c502, R.drawable.c503, R.drawable.c504, R.drawable.c505, R.drawable.c506, R.drawable.c507
    };

    /**
     * Sixteen entries: eight images, then eight gradients. The background handlers wrap at 15, and
     * the stored default index is 4.
     */
    private int[] farshImages = new int[] {
            R.drawable.c601, R.drawable.c602, R.drawable.c603, R.drawable.c604, R.drawable.c605, R.drawable.c606, R.drawable.c607, R.drawable.c608,
            R.drawable.gradient, R.drawable.gradient2, R.drawable.gradient3, R.drawable.gradient4, R.drawable.gradient5,
            R.drawable.gradient6, R.drawable.gradient7, R.drawable.gradient8
    };

    /**
     * Receives the results of the three pickers started in onCreate's listeners. 1234 is a
     * background image, 1235 a card-back image and 1236 an audio file. Each case maps the returned
     * content Uri to a file path and updates the matching path field and preview.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        switch(requestCode) {
            case 1234:
                if(resultCode == RESULT_OK) {
                    // Asks the content resolver for the MediaStore DATA column, which holds the
                    // file-system path behind the content Uri, so that the path can be stored and
                    // decoded later.
                    Uri selectedImage = imageReturnedIntent.getData();
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };

                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    // A null cursor leaves backgroundPath and the preview unchanged.
                    if (cursor == null) break;
                    // Only the first row is read. A single picked item yields one row.
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String filePath = cursor.getString(columnIndex);
                    cursor.close();
                    // Turns a missing DATA value into "" so that the File built below gets a
                    // non-null argument.
                    if (filePath == null) filePath = "";

                    // The path is stored before the existence check. A missing file shows the
                    // placeholder but keeps this path, while a decode failure below clears it.
                    backgroundPath = filePath;
                    File fileBackground = new File(backgroundPath);

                    // This return leaves onActivityResult entirely, not just the switch, which is
                    // harmless here because nothing follows the switch.
                    if (!fileBackground.exists()) {
                        ImageView imageViewFarsh = (ImageView) findViewById(R.id.imageViewCustomFarsh);
                        imageViewFarsh.setBackground(getResources().getDrawable(R.drawable.image));
                        return;
                    }

                    // Asks for 32-bit ARGB pixels so the decoded image keeps its alpha and full
                    // colour before scaling.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                    Bitmap imageData = BitmapFactory.decodeFile(backgroundPath, options);

                    // BitmapFactory returns null for a file it cannot decode. Clearing the path
                    // makes the next save store "", so the next onCreate shows the placeholder.
                    if (imageData == null) {
                        backgroundPath = "";
                        ImageView imageViewFarsh = (ImageView) findViewById(R.id.imageViewCustomFarsh);
                        imageViewFarsh.setBackground(getResources().getDrawable(R.drawable.image));
                        return;
                    }

                    // Stretches the image to exactly 300x400 pixels without keeping its aspect
                    // ratio. scaleBitmap recycles imageData when it builds a new bitmap.
                    Bitmap picImage = scaleBitmap(imageData, 300, 400);
                    BitmapDrawable imageDrawable = new BitmapDrawable(picImage);

                    ImageView imageViewFarsh = (ImageView) findViewById(R.id.imageViewCustomFarsh);
                    imageViewFarsh.setBackground(imageDrawable);
                }
                break;
            case 1235:
                if(resultCode == RESULT_OK) {
                    // Same Uri-to-path lookup as case 1234, but the result goes to backCardPath
                    // and the card-back preview.
                    Uri selectedImage = imageReturnedIntent.getData();
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };

                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    if (cursor == null) break;
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String filePath = cursor.getString(columnIndex);
                    cursor.close();
                    if (filePath == null) filePath = "";

                    backCardPath = filePath;
                    File fileBackCard = new File(backCardPath);

                    if (!fileBackCard.exists()) {
                        ImageView imageViewCustomBackCard = (ImageView) findViewById(R.id.imageViewCustomBackCard);
                        imageViewCustomBackCard.setBackground(getResources().getDrawable(R.drawable.image));
                        return;
                    }

                    // The frame resource is decoded on each pick and drawn on top of the picked
                    // image by combineWithFrame.
                    Bitmap frame = BitmapFactory.decodeResource(getResources(), R.drawable.backframe);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                    Bitmap imageData = BitmapFactory.decodeFile(backCardPath, options);

                    // combineWithFrame draws the picked image inset inside the frame. scaleBitmap
                    // then stretches the composite to 195x260 pixels and recycles the composite.
                    Bitmap combine = combineWithFrame(imageData, frame);
                    Bitmap picImage = scaleBitmap(combine, 195, 260);
                    BitmapDrawable imageDrawable = new BitmapDrawable(picImage);

                    ImageView imageViewCustomBackCard = (ImageView) findViewById(R.id.imageViewCustomBackCard);
                    imageViewCustomBackCard.setBackground(imageDrawable);
                }
                break;
            case 1236:
                if(resultCode == RESULT_OK) {
                    // Same lookup for the audio picker, whose Uri comes from MediaStore.Audio.
                    Uri selectedImage = imageReturnedIntent.getData();
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };

                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    if (cursor == null) break;
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String filePath = cursor.getString(columnIndex);
                    cursor.close();
                    if (filePath == null) filePath = "";

                    musicPath = filePath;

                    File fileMusic = new File(musicPath);

                    // A path that does not exist is replaced by the marker, so both the label and
                    // the saved "pathMusic" show "no File".
                    if (!fileMusic.exists()) musicPath = "no File";

                    // Keeps only the last path segment. For example, "/sdcard/Music/song.mp3"
                    // splits into ["", "sdcard", "Music", "song.mp3"] and shows "song.mp3". "no
                    // File" has no slash and shows as is.
                    String[] musicName = musicPath.split("/");
                    String mName = musicName[musicName.length - 1];

                    musicPathLabel.setText(mName);
                }
                break;
        }
    }

    /**
     * The only call to savePreferences in this class, so settings persist only when the user
     * leaves with Back. commit() finishes writing before finish() runs.
     */
    @Override
    public void onBackPressed() {
        savePreferences();
        finish();
    }

    /**
     * The TargetApi annotation covers the requestPermissions calls in the dialog handlers, which
     * run only when SDK_INT is above 22.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the framework rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_setting_bazi);

        // Each getter's second argument is the value used when the key was never saved. For
        // example, a fresh install starts with 64 final points and card-back index 3.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SettingBaziActivity.this);
        String yourName = prefs.getString("yourName", "شما");
        String cpuName = prefs.getString("cpuName", "اندروید");
        String fpoints = prefs.getString("fPoints", "64");
        String spoint = prefs.getString("soorPoint", "0");
        boolean soorAkhar = prefs.getBoolean("soorAkhar", false);
        boolean bargAkhar = prefs.getBoolean("soorBargAkhar", false);
        boolean soorBack = prefs.getBoolean("soorBack", true);
        boolean sfirst = prefs.getBoolean("sFirst", true);
        farshIndex = prefs.getInt("farsh", 4);
        rooyeKartIndex = prefs.getInt("rooyeKart", 0);
        poshtKartIndex = prefs.getInt("poshtKart", 3);
        backgroundType = prefs.getInt("existBackground", 1);
        backCardType = prefs.getInt("existBackCard", 1);
        int duration = prefs.getInt("duration", 1);
        int selectKart = prefs.getInt("selectKart", 1);
        // The difficulty is not read from the "level" int that savePreferences also writes. It
        // comes only from the encoded "kartsImage52" string below.
        int level = 0;
        int music = prefs.getInt("music", 0);
        boolean soundMusic = prefs.getBoolean("soundMusic", true);
        boolean soundEffect = prefs.getBoolean("soundEffect", true);
        String dastbazi = prefs.getString("dastBazi", "0000000000");

        backgroundPath = prefs.getString("pathBackground", "");
        backCardPath = prefs.getString("pathBackCard", "");
        musicPath = prefs.getString("pathMusic", "no File");

        // The default is encode("ZERO"), and decode reverses encode character by character, so a
        // missing key decodes to "ZERO" and gives level 0. Any string other than the four names
        // also leaves level at 0.
        String kartsImage52 = decode(prefs.getString("kartsImage52", encode("ZERO")));

        if (kartsImage52.equals("ZERO")) level = 0;
        if (kartsImage52.equals("ONE")) level = 1;
        if (kartsImage52.equals("TWO")) level = 2;
        if (kartsImage52.equals("THREE")) level = 3;

        // Stored indexes are used directly as array indexes. The values savePreferences writes
        // stay in range because the arrow handlers wrap them.
        int farsh = farshImages[farshIndex];
        ImageView imageViewFarsh = (ImageView)findViewById(R.id.imageViewFarsh);
        imageViewFarsh.setImageDrawable(getResources().getDrawable(farsh));

        int rooyeKart = rooyeKartImages[rooyeKartIndex];
        ImageView imageViewRooyeKart = (ImageView)findViewById(R.id.imageViewRooyeKart);
        imageViewRooyeKart.setImageDrawable(getResources().getDrawable(rooyeKart));

        int poshtKart = poshtKartImages[poshtKartIndex];
        ImageView imageViewPoshtKart = (ImageView)findViewById(R.id.imageViewPoshtKart);
        imageViewPoshtKart.setImageDrawable(getResources().getDrawable(poshtKart));

        File fileBackground = new File(backgroundPath);

        // A single WRITE_EXTERNAL_STORAGE check gates all three custom files: background, card
        // back and music.
        int permissionCheck = ContextCompat.checkSelfPermission(SettingBaziActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The custom background preview is built only when permission is granted, the stored type
        // is not 1 and the file exists. Otherwise the path is cleared, so the next save stores "".
        if (permissionCheck != PackageManager.PERMISSION_GRANTED || backgroundType == 1 || !fileBackground.exists()) {
            backgroundPath = "";
            ImageView imageViewCustomFarsh = (ImageView) findViewById(R.id.imageViewCustomFarsh);
            imageViewCustomFarsh.setBackground(getResources().getDrawable(R.drawable.image));
        } else {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            Bitmap imageData = BitmapFactory.decodeFile(backgroundPath, options);

            // Same 300x400 stretch as in onActivityResult. The decode result is passed straight to
            // scaleBitmap.
            Bitmap picImage = scaleBitmap(imageData, 300, 400);
            BitmapDrawable imageDrawable = new BitmapDrawable(picImage);

            ImageView imageViewCustomFarsh = (ImageView) findViewById(R.id.imageViewCustomFarsh);
            imageViewCustomFarsh.setBackground(imageDrawable);
        }

        File fileBackCard = new File(backCardPath);

        // Same three conditions as for the background. Failing any of them clears backCardPath and
        // shows the placeholder.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED || backCardType == 1 || !fileBackCard.exists()) {
            backCardPath = "";
            ImageView imageViewCustomBackCard = (ImageView) findViewById(R.id.imageViewCustomBackCard);
            imageViewCustomBackCard.setBackground(getResources().getDrawable(R.drawable.image));
        } else {
            Bitmap frame = BitmapFactory.decodeResource(getResources(), R.drawable.backframe);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            Bitmap imageData = BitmapFactory.decodeFile(backCardPath, options);

            // Builds the framed composite and then scales it to 195x260 pixels, matching the
            // picker path in onActivityResult.
            Bitmap combine = combineWithFrame(imageData, frame);
            Bitmap picImage = scaleBitmap(combine, 195, 260);
            BitmapDrawable imageDrawable = new BitmapDrawable(picImage);

            ImageView imageViewCustomBackCard = (ImageView) findViewById(R.id.imageViewCustomBackCard);
            imageViewCustomBackCard.setBackground(imageDrawable);
        }

        musicPathLabel = (TextView) findViewById(R.id.lblPathMusic);

        File fileMusic = new File(musicPath);

        // The stored music path is kept only when the custom-music option (3) was selected,
        // permission is granted and the file exists. Otherwise the label shows "no File".
        if (permissionCheck != PackageManager.PERMISSION_GRANTED || music != 3 || !fileMusic.exists()) {
            musicPath = "no File";
        }

        String[] musicName = musicPath.split("/");
        String mName = musicName[musicName.length -1];

        musicPathLabel.setText(mName);

        final TextView yourNameLabel = (TextView)findViewById(R.id.lblYourName);
        TextView cpuNameLabel = (TextView)findViewById(R.id.lblCpuName);
        final TextView finalPointsLabel = (TextView)findViewById(R.id.lblFinalPoints);
        TextView soorPointLabel = (TextView)findViewById(R.id.lblSoorPoint);
        TextView lblTitle = (TextView)findViewById(R.id.lblTitle);
        TextView levelLabel = (TextView)findViewById(R.id.lblLevel);
        TextView selectKartLabel = (TextView)findViewById(R.id.lblSelectKart);
        yourNameField = (EditText)findViewById(R.id.txtYourName);
        cpuNameField = (EditText)findViewById(R.id.txtCpuName);
        finalPointsField = (EditText)findViewById(R.id.txtFinalPoints);
        soorPointField = (EditText)findViewById(R.id.txtSoorPoint);
        soorAkharCheck = (CheckBox)findViewById(R.id.chkSoorAkhar);
        bargAkharCheck = (CheckBox)findViewById(R.id.chkBargAkhar);
        soorBackCheck = (CheckBox)findViewById(R.id.chkSoorBack);
        firstCheck = (CheckBox)findViewById(R.id.chksFirst);
        levelGroup = (RadioGroup)findViewById(R.id.radioLevel);
        RadioButton mobtadi = (RadioButton)findViewById(R.id.radioMobtadi);
        RadioButton asan = (RadioButton)findViewById(R.id.radioAsan);
        RadioButton mamooli = (RadioButton)findViewById(R.id.radioMamooli);
        RadioButton sakht = (RadioButton)findViewById(R.id.radioSakht);
        selectKartGroup = (RadioGroup)findViewById(R.id.radioSelectKart);
        RadioButton one = (RadioButton)findViewById(R.id.radioOne);
        RadioButton two = (RadioButton)findViewById(R.id.radioTwo);
        RadioButton drag = (RadioButton)findViewById(R.id.radioDrag);
        ImageView nextFarsh = (ImageView)findViewById(R.id.imageViewNext);
        ImageView openBackground = (ImageView)findViewById(R.id.imageViewOpenBackground);
        ImageView previousFarsh = (ImageView)findViewById(R.id.imageViewPrevious);
        ImageView nextPoshtKart = (ImageView)findViewById(R.id.imageViewNext1);
        ImageView previousPoshtKart = (ImageView)findViewById(R.id.imageViewPrevious1);
        ImageView nextRooyeKart = (ImageView)findViewById(R.id.imageViewNext2);
        ImageView openBackCard = (ImageView)findViewById(R.id.imageViewOpenBackCard);
        ImageView previousRooyeKart = (ImageView)findViewById(R.id.imageViewPrevious2);
        ImageView openMusic = (ImageView)findViewById(R.id.imageViewOpenMusic);
        TextView lblFarsh = (TextView)findViewById(R.id.lblFarsh);
        TextView lblRooyeKart = (TextView)findViewById(R.id.lblRooyeKart);
        TextView lblPoshtKart = (TextView)findViewById(R.id.lblPoshtKart);
        final TextView lblTitleNamayesh = (TextView)findViewById(R.id.lblTitleNamayesh);
        TextView lblDur = (TextView)findViewById(R.id.lblDur);
        TextView lblMusic = (TextView)findViewById(R.id.lblMusic);
        TextView lblTrialMode = (TextView)findViewById(R.id.lblTrialMode);
        RadioButton aheste = (RadioButton)findViewById(R.id.radioAheste);
        RadioButton mamooliDuration = (RadioButton)findViewById(R.id.radioMamooli1);
        RadioButton saria = (RadioButton)findViewById(R.id.radioSaria);
        durationGroup = (RadioGroup)findViewById(R.id.radioDur);
        RadioButton music1 = (RadioButton)findViewById(R.id.radioMusic1);
        RadioButton music2 = (RadioButton)findViewById(R.id.radioMusic2);
        RadioButton music3 = (RadioButton)findViewById(R.id.radioMusic3);
        RadioButton musicCustom = (RadioButton)findViewById(R.id.radioCustomMusic);
        musicGroup = (RadioGroup)findViewById(R.id.radioMusic);
        RadioButton availableBackground = (RadioButton)findViewById(R.id.radioAvailableBackground);
        RadioButton customBackground = (RadioButton)findViewById(R.id.radioCustomBackground);
        backgroundGroup = (RadioGroup)findViewById(R.id.radioBackground);
        RadioButton availableBackCard = (RadioButton)findViewById(R.id.radioAvailableBackCard);
        RadioButton customBackCard = (RadioButton)findViewById(R.id.radioCustomBackCard);
        backCardGroup = (RadioGroup)findViewById(R.id.radioBackCard);
        TextView lblTitleSound = (TextView)findViewById(R.id.lblTitleSound);
        soundMusicCheck = (CheckBox)findViewById(R.id.swMusic);
        soundEffectCheck = (CheckBox)findViewById(R.id.swEffect);

        // Long-pressing the points field, then the name label, then the display title opens the lock screen
        finalPointsField.setOnLongClickListener(new View.OnLongClickListener() {
            // Each long press registers the next step's listener, so the name label does nothing
            // until the points field has been long-pressed. Once armed, a listener stays set for
            // the life of the activity.
            @Override
            public boolean onLongClick(View v) {
                yourNameLabel.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        lblTitleNamayesh.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                Intent intent = new Intent(SettingBaziActivity.this, LockActivity.class);
                                startActivity(intent);
                                // Leaves through finish() without calling savePreferences, so
                                // changes made on this screen are not stored on this route.
                                finish();
                                // Returning false leaves the long press unconsumed, so the view's
                                // default long-press handling still runs.
                                return false;
                            }
                        });
                        return false;
                    }
                });
                return false;
            }
        });

        yourNameField.setText(yourName);
        cpuNameField.setText(cpuName);
        finalPointsField.setText(fpoints);
        soorPointField.setText(spoint);
        soorAkharCheck.setChecked(soorAkhar);
        bargAkharCheck.setChecked(bargAkhar);
        soorBackCheck.setChecked(soorBack);
        firstCheck.setChecked(sfirst);

        // Restores the difficulty radio from the decoded level. The buttons may be disabled just
        // below, but the checked one stays checked and is saved as is.
        switch (level) {
            case 0:
                levelGroup.check(R.id.radioMobtadi);
                break;
            case 1:
                levelGroup.check(R.id.radioAsan);
                break;
            case 2:
                levelGroup.check(R.id.radioMamooli);
                break;
            case 3:
                levelGroup.check(R.id.radioSakht);
                break;
        }

        switch (selectKart) {
            case 1:
                selectKartGroup.check(R.id.radioOne);
                break;
            case 2:
                selectKartGroup.check(R.id.radioTwo);
                break;
            case 3:
                selectKartGroup.check(R.id.radioDrag);
                break;
        }

        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The stored value is decoded with the same character shift used for "kartsImage52" before
        // it is compared.
        String deviceSeted = decode(dastbazi);

        // The comparison ignores letter case. On a mismatch all four difficulty buttons are
        // disabled and the trial label is shown, so only the level restored above can be saved.
        if (!deviceSeted.toUpperCase().equals(deviceId.toUpperCase())) {
            mobtadi.setEnabled(false);
            asan.setEnabled(false);
            mamooli.setEnabled(false);
            sakht.setEnabled(false);
            lblTrialMode.setVisibility(View.VISIBLE);
        } else {
            mobtadi.setEnabled(true);
            asan.setEnabled(true);
            mamooli.setEnabled(true);
            sakht.setEnabled(true);
            lblTrialMode.setVisibility(View.GONE);
        }

        // A stored value outside 0..2 leaves no button checked. savePreferences then reads -1 and
        // stores 2.
        switch (duration) {
            case 0:
                durationGroup.check(R.id.radioAheste);
                break;
            case 1:
                durationGroup.check(R.id.radioMamooli1);
                break;
            case 2:
                durationGroup.check(R.id.radioSaria);
                break;
        }

        // Value 3 is the custom-music option, which is also the only value for which onCreate
        // keeps the stored music path.
        switch (music) {
            case 0:
                musicGroup.check(R.id.radioMusic1);
                break;
            case 1:
                musicGroup.check(R.id.radioMusic2);
                break;
            case 2:
                musicGroup.check(R.id.radioMusic3);
                break;
            case 3:
                musicGroup.check(R.id.radioCustomMusic);
                break;
        }
        soundMusicCheck.setChecked(soundMusic);
        soundEffectCheck.setChecked(soundEffect);

        switch (backgroundType) {
            case 1:
                backgroundGroup.check(R.id.radioAvailableBackground);
                break;
            case 2:
                backgroundGroup.check(R.id.radioCustomBackground);
                break;
        }

        switch (backCardType) {
            case 1:
                backCardGroup.check(R.id.radioAvailableBackCard);
                break;
            case 2:
                backCardGroup.check(R.id.radioCustomBackCard);
                break;
        }

        // Both sizes scale with screen width through toTextSize, so the same layout text grows on
        // wider screens.
        int textSize20 = toTextSize(20);
        int textSize15 = toTextSize(15);
        // Loads the font from the app's assets once and reuses it for every label, field and
        // button below.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/BNaznnBd.ttf");
        lblTitle.setTypeface(typeface);
        lblTitle.setTextSize(textSize15);
        lblTitle.setTextColor(Color.YELLOW);
        lblTitle.setBackgroundColor(Color.GRAY);
        yourNameLabel.setTypeface(typeface);
        yourNameLabel.setTextSize(textSize20);
        yourNameLabel.setTextColor(Color.BLACK);
        cpuNameLabel.setTextSize(textSize20);
        cpuNameLabel.setTypeface(typeface);
        cpuNameLabel.setTextColor(Color.BLACK);
        levelLabel.setTypeface(typeface);
        levelLabel.setTextSize(textSize20);
        levelLabel.setTextColor(Color.BLACK);
        selectKartLabel.setTypeface(typeface);
        selectKartLabel.setTextSize(textSize20);
        selectKartLabel.setTextColor(Color.BLACK);
        finalPointsLabel.setTextSize(textSize20);
        finalPointsLabel.setTypeface(typeface);
        finalPointsLabel.setTextColor(Color.BLACK);
        soorPointLabel.setTextSize(textSize20);
        soorPointLabel.setTypeface(typeface);
        soorPointLabel.setTextColor(Color.BLACK);
        yourNameField.setTypeface(typeface);
        yourNameField.setTextSize(textSize20);
        yourNameField.setTextColor(Color.BLUE);
        cpuNameField.setTypeface(typeface);
        cpuNameField.setTextSize(textSize20);
        cpuNameField.setTextColor(Color.BLUE);
        musicPathLabel.setTextSize(textSize20);
        musicPathLabel.setTextColor(Color.BLUE);
        finalPointsField.setTypeface(typeface);
        finalPointsField.setTextSize(textSize20);
        finalPointsField.setTextColor(Color.BLUE);
        soorPointField.setTypeface(typeface);
        soorPointField.setTextSize(textSize20);
        soorPointField.setTextColor(Color.BLUE);
        soorAkharCheck.setTypeface(typeface);
        soorAkharCheck.setTextSize(textSize20);
        soorAkharCheck.setTextColor(Color.BLACK);
        bargAkharCheck.setTypeface(typeface);
        bargAkharCheck.setTextSize(textSize20);
        bargAkharCheck.setTextColor(Color.BLACK);
        soorBackCheck.setTypeface(typeface);
        soorBackCheck.setTextSize(textSize20);
        soorBackCheck.setTextColor(Color.BLACK);
        firstCheck.setTypeface(typeface);
        firstCheck.setTextSize(textSize20);
        firstCheck.setTextColor(Color.BLACK);
        mobtadi.setTypeface(typeface);
        mobtadi.setTextSize(textSize20);
        mobtadi.setTextColor(Color.BLUE);
        asan.setTypeface(typeface);
        asan.setTextSize(textSize20);
        asan.setTextColor(Color.BLUE);
        mamooli.setTypeface(typeface);
        mamooli.setTextSize(textSize20);
        mamooli.setTextColor(Color.BLUE);
        sakht.setTypeface(typeface);
        sakht.setTextSize(textSize20);
        sakht.setTextColor(Color.BLUE);
        one.setTypeface(typeface);
        one.setTextSize(textSize20);
        one.setTextColor(Color.BLUE);
        two.setTypeface(typeface);
        two.setTextSize(textSize20);
        two.setTextColor(Color.BLUE);
        drag.setTypeface(typeface);
        drag.setTextSize(textSize20);
        drag.setTextColor(Color.BLUE);
        lblTitleNamayesh.setTypeface(typeface);
        lblTitleNamayesh.setTextSize(textSize15);
        lblTitleNamayesh.setTextColor(Color.YELLOW);
        lblTitleNamayesh.setBackgroundColor(Color.GRAY);
        lblFarsh.setTypeface(typeface);
        lblFarsh.setTextSize(textSize20);
        lblFarsh.setTextColor(Color.BLACK);
        lblRooyeKart.setTypeface(typeface);
        lblRooyeKart.setTextSize(textSize20);
        lblRooyeKart.setTextColor(Color.BLACK);
        lblPoshtKart.setTypeface(typeface);
        lblPoshtKart.setTextSize(textSize20);
        lblPoshtKart.setTextColor(Color.BLACK);
        lblDur.setTypeface(typeface);
        lblDur.setTextSize(textSize20);
        lblDur.setTextColor(Color.BLACK);
        lblMusic.setTypeface(typeface);
        lblMusic.setTextSize(textSize20);
        lblMusic.setTextColor(Color.BLACK);
        aheste.setTypeface(typeface);
        aheste.setTextSize(textSize20);
        aheste.setTextColor(Color.BLUE);
        mamooliDuration.setTypeface(typeface);
        mamooliDuration.setTextSize(textSize20);
        mamooliDuration.setTextColor(Color.BLUE);
        saria.setTypeface(typeface);
        saria.setTextSize(textSize20);
        saria.setTextColor(Color.BLUE);
        music1.setTypeface(typeface);
        music1.setTextSize(textSize20);
        music1.setTextColor(Color.BLUE);
        music2.setTypeface(typeface);
        music2.setTextSize(textSize20);
        music2.setTextColor(Color.BLUE);
        music3.setTypeface(typeface);
        music3.setTextSize(textSize20);
        music3.setTextColor(Color.BLUE);
        musicCustom.setTypeface(typeface);
        musicCustom.setTextSize(textSize20);
        musicCustom.setTextColor(Color.BLUE);
        availableBackground.setTypeface(typeface);
        availableBackground.setTextSize(textSize20);
        availableBackground.setTextColor(Color.BLUE);
        customBackground.setTypeface(typeface);
        customBackground.setTextSize(textSize20);
        customBackground.setTextColor(Color.BLUE);
        availableBackCard.setTypeface(typeface);
        availableBackCard.setTextSize(textSize20);
        availableBackCard.setTextColor(Color.BLUE);
        customBackCard.setTypeface(typeface);
        customBackCard.setTextSize(textSize20);
        customBackCard.setTextColor(Color.BLUE);
        lblTitleSound.setTypeface(typeface);
        lblTitleSound.setTextSize(textSize15);
        lblTitleSound.setTextColor(Color.YELLOW);
        lblTitleSound.setBackgroundColor(Color.GRAY);
        soundMusicCheck.setTypeface(typeface);
        soundMusicCheck.setTextSize(textSize20);
        soundMusicCheck.setTextColor(Color.BLACK);
        soundEffectCheck.setTypeface(typeface);
        soundEffectCheck.setTextSize(textSize20);
        soundEffectCheck.setTextColor(Color.BLACK);
        lblTrialMode.setTypeface(typeface);
        lblTrialMode.setTextSize(textSize20);
        lblTrialMode.setTextColor(Color.RED);

        // Matches the enabled state to the restored checkbox before the listener exists, because
        // setChecked above ran before the listener was attached.
        bargAkharCheck.setEnabled(soorAkharCheck.isChecked());

        // Turning soorAkhar off also unchecks bargAkhar, so the pair is saved as false together.
        // Turning it back on only re-enables bargAkhar.
        soorAkharCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bargAkharCheck.setEnabled(isChecked);
                if (!isChecked) bargAkharCheck.setChecked(false);
            }
        });

        nextFarsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yourNameField.clearFocus();
                cpuNameField.clearFocus();
                finalPointsField.clearFocus();
                soorPointField.clearFocus();

                // Wraps forward from the last of the 16 backgrounds to the first. For example,
                // index 15 goes to 0.
                if (farshIndex < 15) farshIndex ++;
                else farshIndex = 0;
                int farsh = farshImages[farshIndex];

                ImageView imageView = (ImageView)findViewById(R.id.imageViewFarsh);
                imageView.setImageDrawable(getResources().getDrawable(farsh));
            }
        });

        previousFarsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yourNameField.clearFocus();
                cpuNameField.clearFocus();
                finalPointsField.clearFocus();
                soorPointField.clearFocus();

                // Wraps backward. For example, index 0 goes to 15, the last entry of farshImages.
                if (farshIndex > 0) farshIndex --;
                else farshIndex = 15;
                int farsh = farshImages[farshIndex];

                ImageView imageView = (ImageView)findViewById(R.id.imageViewFarsh);
                imageView.setImageDrawable(getResources().getDrawable(farsh));
            }
        });

        // Starts the background image picker with request code 1234, or shows a dialog asking for
        // storage permission when it is missing.
        openBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int permissionCheck = ContextCompat.checkSelfPermission(SettingBaziActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingBaziActivity.this);
                    // The positive button just closes the dialog. The negative button is the one
                    // that asks for permission.
                    builder.setMessage("برای استفاده از طرح های دلخواه برای زمینه شما باید مجوز دسترسی به فایلهای حافظه را صادر فرمایید.")
                            .setPositiveButton(" بی خیال ", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setNegativeButton("درخواست صدور مجوز", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // Runtime permission requests exist only from API 23, which is
                                    // why the guard is SDK_INT > 22. Request code 200 is the same
                                    // for all three dialogs.
                                    if (Build.VERSION.SDK_INT > 22) {
                                        String[] permissions = {
                                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        };

                                        requestPermissions(permissions, 200);
                                    }

                                    // requestPermissions returns before the user answers. This
                                    // check sees the state at the moment of the tap and opens the
                                    // picker only if permission is already granted.
                                    int permissionCheck = ContextCompat.checkSelfPermission(SettingBaziActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

                                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        startActivityForResult(photoPickerIntent, 1234);
                                        // The custom radio is selected as soon as the picker
                                        // opens, before any result. A cancelled pick leaves custom
                                        // selected with the earlier backgroundPath.
                                        backgroundGroup.check(R.id.radioCustomBackground);

                                        yourNameField.clearFocus();
                                        cpuNameField.clearFocus();
                                        finalPointsField.clearFocus();
                                    }
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                }
                            })
                            .setIcon(R.drawable.alert);
                    AlertDialog alert = builder.create();
                    alert.setTitle("عدم دسترسی به فایلهای حافظه !!!");
                    alert.show();
                } else {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(photoPickerIntent, 1234);
                    backgroundGroup.check(R.id.radioCustomBackground);

                    yourNameField.clearFocus();
                    cpuNameField.clearFocus();
                    finalPointsField.clearFocus();
                }
            }
        });

        nextPoshtKart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yourNameField.clearFocus();
                cpuNameField.clearFocus();
                finalPointsField.clearFocus();
                soorPointField.clearFocus();

                // Wraps at 6, the last index of the seven card backs.
                if (poshtKartIndex < 6) poshtKartIndex ++;
                else poshtKartIndex = 0;
                int poshtKart = poshtKartImages[poshtKartIndex];

                ImageView imageView = (ImageView)findViewById(R.id.imageViewPoshtKart);
                imageView.setImageDrawable(getResources().getDrawable(poshtKart));
            }
        });

        previousPoshtKart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yourNameField.clearFocus();
                cpuNameField.clearFocus();
                finalPointsField.clearFocus();
                soorPointField.clearFocus();

                // Wraps backward from 0 to 6.
                if (poshtKartIndex > 0) poshtKartIndex --;
                else poshtKartIndex = 6;
                int poshtKart = poshtKartImages[poshtKartIndex];

                ImageView imageView = (ImageView)findViewById(R.id.imageViewPoshtKart);
                imageView.setImageDrawable(getResources().getDrawable(poshtKart));
            }
        });

        // Mirrors the background opener, but uses request code 1235 and the card-back radio group.
        openBackCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int permissionCheck = ContextCompat.checkSelfPermission(SettingBaziActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingBaziActivity.this);
                    builder.setMessage("برای استفاده از طرح های دلخواه برای پشت کارتها شما باید مجوز دسترسی به فایلهای حافظه را صادر فرمایید.")
                            .setPositiveButton(" بی خیال ", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setNegativeButton("درخواست صدور مجوز", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    if (Build.VERSION.SDK_INT > 22) {
                                        String[] permissions = {
                                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        };

                                        requestPermissions(permissions, 200);
                                    }

                                    int permissionCheck = ContextCompat.checkSelfPermission(SettingBaziActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

                                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        // Request code 1235 routes the result to the card-back
                                        // case of onActivityResult, which frames the image before
                                        // scaling it.
                                        startActivityForResult(photoPickerIntent, 1235);
                                        backCardGroup.check(R.id.radioCustomBackCard);

                                        yourNameField.clearFocus();
                                        cpuNameField.clearFocus();
                                        finalPointsField.clearFocus();
                                    }
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                }
                            })
                            .setIcon(R.drawable.alert);
                    AlertDialog alert = builder.create();
                    alert.setTitle("عدم دسترسی به فایلهای حافظه !!!");
                    alert.show();
                } else {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(photoPickerIntent, 1235);
                    backCardGroup.check(R.id.radioCustomBackCard);

                    yourNameField.clearFocus();
                    cpuNameField.clearFocus();
                    finalPointsField.clearFocus();
                }
            }
        });

        nextRooyeKart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yourNameField.clearFocus();
                cpuNameField.clearFocus();
                finalPointsField.clearFocus();
                soorPointField.clearFocus();

                // Wraps at 3, the last index of the four card faces.
                if (rooyeKartIndex < 3) rooyeKartIndex ++;
                else rooyeKartIndex = 0;
                int rooyeKart = rooyeKartImages[rooyeKartIndex];

                ImageView imageView = (ImageView)findViewById(R.id.imageViewRooyeKart);
                imageView.setImageDrawable(getResources().getDrawable(rooyeKart));
            }
        });

        previousRooyeKart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yourNameField.clearFocus();
                cpuNameField.clearFocus();
                finalPointsField.clearFocus();
                soorPointField.clearFocus();

                // Wraps backward from 0 to 3.
                if (rooyeKartIndex > 0) rooyeKartIndex --;
                else rooyeKartIndex = 3;
                int rooyeKart = rooyeKartImages[rooyeKartIndex];

                ImageView imageView = (ImageView)findViewById(R.id.imageViewRooyeKart);
                imageView.setImageDrawable(getResources().getDrawable(rooyeKart));
            }
        });

        // Mirrors the image openers, but picks from MediaStore audio with request code 1236.
        openMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int permissionCheck = ContextCompat.checkSelfPermission(SettingBaziActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingBaziActivity.this);
                    builder.setMessage("برای استفاده از آهنگ دلخواه، شما باید مجوز دسترسی به فایلهای حافظه را صادر فرمایید.")
                            .setPositiveButton(" بی خیال ", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setNegativeButton("درخواست صدور مجوز", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    if (Build.VERSION.SDK_INT > 22) {
                                        String[] permissions = {
                                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        };

                                        requestPermissions(permissions, 200);
                                    }

                                    int permissionCheck = ContextCompat.checkSelfPermission(SettingBaziActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

                                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                                        // Uses the audio collection Uri, so the result's DATA
                                        // column holds an audio file path.
                                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                                        startActivityForResult(photoPickerIntent, 1236);
                                        // Selects custom music at once, which means the next
                                        // onCreate keeps the stored path only if the pick is then
                                        // saved with Back.
                                        musicGroup.check(R.id.radioCustomMusic);

                                        yourNameField.clearFocus();
                                        cpuNameField.clearFocus();
                                        finalPointsField.clearFocus();
                                    }
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                }
                            })
                            .setIcon(R.drawable.alert);
                    AlertDialog alert = builder.create();
                    alert.setTitle("عدم دسترسی به فایلهای حافظه !!!");
                    alert.show();

                } else {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(photoPickerIntent, 1236);
                    musicGroup.check(R.id.radioCustomMusic);

                    yourNameField.clearFocus();
                    cpuNameField.clearFocus();
                    finalPointsField.clearFocus();
                }
            }
        });
    }

    /**
     * Writes every widget state and path field back to the default SharedPreferences. Radio groups
     * are mapped to the ints onCreate's switches expect, and anything not matched falls through to
     * the last value of each chain.
     */
    private void savePreferences() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SettingBaziActivity.this);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("fPoints", finalPointsField.getText().toString());
        ed.putString("soorPoint", soorPointField.getText().toString());
        ed.putBoolean("soorAkhar", soorAkharCheck.isChecked());
        ed.putBoolean("soorBargAkhar", bargAkharCheck.isChecked());
        ed.putBoolean("soorBack", soorBackCheck.isChecked());
        ed.putString("yourName", yourNameField.getText().toString());
        ed.putString("cpuName", cpuNameField.getText().toString());

        // Stored for other readers only. onCreate in this class restores the level from the
        // encoded "kartsImage52" string instead.
        ed.putInt("level", levelGroup.getCheckedRadioButtonId() == R.id.radioMobtadi ? 0 :
                levelGroup.getCheckedRadioButtonId() == R.id.radioAsan ? 1 :
                        levelGroup.getCheckedRadioButtonId() == R.id.radioMamooli ? 2 : 3);
        // Encodes the level name with the same shift that decode reverses in onCreate. For
        // example, the radioAsan button stores encode("ONE").
        ed.putString("kartsImage52", encode(levelGroup.getCheckedRadioButtonId() == R.id.radioMobtadi ? "ZERO" :
                levelGroup.getCheckedRadioButtonId() == R.id.radioAsan ? "ONE" :
                        levelGroup.getCheckedRadioButtonId() == R.id.radioMamooli ? "TWO" : "THREE"));

        ed.putInt("farsh", farshIndex);
        ed.putInt("rooyeKart", rooyeKartIndex);
        ed.putInt("poshtKart", poshtKartIndex);
        ed.putInt("duration", durationGroup.getCheckedRadioButtonId() == R.id.radioAheste ? 0 :
                durationGroup.getCheckedRadioButtonId() == R.id.radioMamooli1 ? 1 : 2);
        ed.putInt("selectKart", selectKartGroup.getCheckedRadioButtonId() == R.id.radioOne ? 1 :
                selectKartGroup.getCheckedRadioButtonId() == R.id.radioTwo ? 2 : 3);
        ed.putInt("music", musicGroup.getCheckedRadioButtonId() == R.id.radioMusic1 ? 0 :
                musicGroup.getCheckedRadioButtonId() == R.id.radioMusic2 ? 1 :
                        musicGroup.getCheckedRadioButtonId() == R.id.radioMusic3 ? 2 : 3);
        ed.putBoolean("soundMusic", soundMusicCheck.isChecked());
        ed.putBoolean("soundEffect", soundEffectCheck.isChecked());
        ed.putBoolean("sFirst", firstCheck.isChecked());

        // The type comes from the radio group, not from the backgroundType field, so picking a
        // custom image without its radio checked would still save type 1.
        ed.putInt("existBackground", backgroundGroup.getCheckedRadioButtonId() == R.id.radioAvailableBackground ? 1 : 2);
        // Stores "" when onCreate or onActivityResult rejected the image, which makes the next
        // onCreate show the placeholder.
        ed.putString("pathBackground", backgroundPath);

        ed.putInt("existBackCard", backCardGroup.getCheckedRadioButtonId() == R.id.radioAvailableBackCard ? 1 : 2);
        ed.putString("pathBackCard", backCardPath);

        ed.putString("pathMusic", musicPath);

        // commit() writes synchronously, so the values are on disk before onBackPressed calls
        // finish().
        ed.commit();
    }

    /**
     * Draws the image inset by 2 units on every side, then the frame over the whole canvas, so the
     * frame covers the image's edges. The canvas size comes from dpToPxWidth(75) by
     * dpToPxHeight(100).
     */
    private Bitmap combineWithFrame(Bitmap image, Bitmap frame) {
        Bitmap bitmap = Bitmap.createBitmap(dpToPxWidth(75), dpToPxHeight(100), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Drawable imageDrawable = new BitmapDrawable(image);
        Drawable frameDrawable = new BitmapDrawable(frame);

        imageDrawable.setBounds(dpToPxWidth(2), dpToPxHeight(2), dpToPxWidth(73), dpToPxHeight(98));
        frameDrawable.setBounds(0, 0, dpToPxWidth(75), dpToPxHeight(100));

        imageDrawable.draw(canvas);
        // The frame is drawn second so it paints over the image. Swapping these two calls would
        // hide the frame.
        frameDrawable.draw(canvas);

        return bitmap;
    }

    /**
     * Subtracts theKey[i] from the i-th character, wrapping within the 16-bit char range. encode
     * adds the same values, so decode(encode(s)) returns s. The key has 20 entries, so the input
     * must be at most 20 characters long.
     */
    private String decode (String cod){
        int[] theKey = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        int len = cod.length ();
        String str = "";

        for (int i = 0; i < len; i++){
            char ch = cod.charAt (i);
            ch -= theKey [i];
            String s = Character.toString (ch);
            // Builds the result by string concatenation, which is fine for inputs this short.
            str += s;
        }
        return str;
    }

    /**
     * Adds theKey[i] to each character, the exact inverse of decode. Inputs longer than the key's
     * 20 entries index past the array.
     */
    private String encode (String code){
        int[] theKey = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        int len = code.length ();
        String str = "";

        for (int i = 0; i < len; i++){
            char ch = code.charAt (i);
            ch += theKey [i];
            String s = Character.toString (ch);
            str += s;
        }

        return str;
    }

    /**
     * Scales a design value to pixels from screen height. The divisor is 3.3334 in portrait and 2
     * in landscape.
     */
    private int dpToPxHeight(float dp) {
        float sw = 0;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) sw = 3.3334f;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) sw = 2f;

        // densityDpi times heightPixels divided by densityDpi gives heightPixels again, up to
        // float rounding.
        float uh = (getResources().getDisplayMetrics().densityDpi) * ((float) getResources().getDisplayMetrics().heightPixels / getResources().getDisplayMetrics().densityDpi);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The densities cancel, leaving dp * heightPixels / (160 * sw). For example, in portrait
        // with a height of 1920 pixels, dp 100 gives 192000 / 533.344, about 360 pixels.
        return Math.round(dp * (displayMetrics.densityDpi / 160f) * (uh / displayMetrics.densityDpi) / sw);
    }

    /**
     * Stretches the source to exactly newWidth x newHeight, scaling each axis separately. For
     * example, 600x800 to 300x400 uses factors 0.5 and 0.5. Filtering is off, and the source is
     * recycled whenever a new bitmap is returned, so callers must not use it afterwards.
     */
    private Bitmap scaleBitmap(Bitmap realImage, int newWidth, int newHeight) {
        int width= realImage.getWidth();
        int height=realImage.getHeight();
        Matrix matrix= new Matrix();
        float scaleWidth= ((float)newWidth)/((float)width);
        float scaleHeight= ((float)newHeight)/((float)height);
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(realImage, 0, 0, width, height, matrix, false);
        // createBitmap can return the source itself when the scale is 1:1. Recycling it then would
        // free the bitmap being returned.
        if (resizedBitmap != realImage) realImage.recycle();
        return resizedBitmap;
    }

    /**
     * Width counterpart of dpToPxHeight. The divisor is 2 in portrait and 3.3334 in landscape, so
     * the result equals dp * widthPixels / (160 * sx).
     */
    private int dpToPxWidth(float dp) {
        float sx = 0;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) sx = 2f;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) sx = 3.3334f;

        float uw = (getResources().getDisplayMetrics().densityDpi) * ((float) getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().densityDpi);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // For example, in portrait with a width of 1080 pixels, dp 75 gives 75 * 1080 / 320 =
        // 253.125, which rounds to 253 pixels.
        return Math.round(dp * (displayMetrics.densityDpi / 160f) * (uw / displayMetrics.densityDpi) / sx);
    }

    /**
     * Returns sp * widthPixels / 320 / scaledDensity. setTextSize with one argument treats the
     * value as sp and multiplies by scaledDensity again, so the on-screen pixel size follows
     * screen width alone.
     */
    private int toTextSize(float sp){
        float uw = (getResources().getDisplayMetrics().densityDpi) * ((float) getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().densityDpi);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // For example, with a width of 1080 pixels and scaledDensity 3, 20 gives 20 * 1080 / 320 /
        // 3 = 22.5, which rounds to 23 and draws at 69 pixels.
        return Math.round(sp * (displayMetrics.densityDpi / 160f) * (uw / displayMetrics.densityDpi)/2/getResources().getDisplayMetrics().scaledDensity);
    }
}
