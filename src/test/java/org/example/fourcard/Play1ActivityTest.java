/*
 * Drives the card game's play screen under Robolectric, reaching its private fields and methods by
 * reflection. Helpers start the activity with a start extra, answer the latest showing dialog, and
 * settle the main looper until nothing is due within five seconds, so animations and the CPU's
 * turn complete. dealt brings a new game to the player's first turn, and arrange then rewrites the
 * table and the first hand card to build a position. Card ids keep the rank in id % 100. Tests
 * check captures and pile order, scoring, saving and restoring, purchase dialogs, sound settings,
 * pile previews and a whole game driven by step.
 */
package org.example.fourcard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class Play1ActivityTest {
    private Context app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Long media so the looping background music does not flood the looper.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * setup runs the activity through create, start and resume, so the first dialog is already
     * showing on return; 1 asks for a new game and 2 for continuing the saved one.
     */
    private Play1Activity start(int start) {
        Intent i = new Intent(app, Play1Activity.class).putExtra("start", start);
        return Robolectric.buildActivity(Play1Activity.class, i).setup().get();
    }

    /**
     * getLatestDialog still returns a dismissed dialog, so only a showing one counts; null then
     * tells step that no dialog is waiting.
     */
    private static AlertDialog dialog() {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /**
     * Callers must know a dialog is showing; its message is read from the shadow as text.
     */
    private static String message() {
        return String.valueOf(shadowOf(dialog()).getMessage());
    }

    /**
     * Settling after the click lets whatever the button scheduled, such as dealing or the CPU's
     * turn, finish before the caller looks.
     */
    private static void click(int which) {
        dialog().getButton(which).performClick();
        settle();
    }

    /** Runs the main looper until nothing is due within the next few seconds. */
    private static void settle() {
        // At most 400 passes of 250 ms, 100 seconds of looper time in all. The loop stops when no
        // task is queued (time 0) or the next one is over five seconds away, so a task that far
        // off, such as the end of the long music set up above, ends the loop instead of being run.
        for (int i = 0; i < 400; i++) {
            long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
            if (next == 0 || next - SystemClock.uptimeMillis() > 5000) break;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(Object o, String name) throws Exception {
        // The caller's target type decides the unchecked cast, so a wrong type fails only where
        // the value is used.
        Field f = Play1Activity.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    private static void set(Object o, String name, Object value) throws Exception {
        Field f = Play1Activity.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    /**
     * Invokes a private no-argument method and returns its result boxed.
     */
    private static Object call(Object o, String name) throws Exception {
        Method m = Play1Activity.class.getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(o);
    }

    /**
     * Collects the ids of the first n views; an id of -1 marks an empty slot, as arrange sets it.
     */
    private static List<Integer> ids(Play1Activity a, String name, int n) throws Exception {
        ImageView[] v = get(a, name);
        List<Integer> r = new ArrayList<>();
        for (int i = 0; i < n; i++) r.add(v[i].getId());
        return r;
    }

    /**
     * Counts filled slots among four; ids 105, -1, 309, -1 give 2.
     */
    private static int held(Play1Activity a, String name) throws Exception {
        int n = 0;
        for (int id : ids(a, name, 4)) if (id != -1) n++;
        return n;
    }

    /** Free notice answered with "بی خیال", who-starts dialog started; returns at the player's first turn. */
    private Play1Activity dealt() throws Exception {
        // The first positive click dismisses the free notice and the second starts the game from
        // the who-starts dialog; flipCount 1 is the state in which a hand tap is taken, which step
        // also requires.
        Play1Activity a = start(1);
        click(DialogInterface.BUTTON_POSITIVE);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, (int) get(a, "flipCount"));
        return a;
    }

    /** Gives the player card in hand slot 0 and lays the given cards as the only ones on the table. */
    private static ImageView arrange(Play1Activity a, int card, int... table) throws Exception {
        // Only slots below cardCount2 are rewritten: the first table.length of them get the given
        // ids and an owner equal to their slot, and the rest are emptied with -1. Table cards past
        // the old count are ignored. For arrange(a, 105, 206, 309), slots 0 and 1 hold 206 and 309
        // and hand slot 0 holds 105; arrange(a, -1) clears the table and that hand slot.
        ImageView[] t = get(a, "cardViews");
        int[] owners = get(a, "cardOwners");
        int c2 = get(a, "cardCount2");
        for (int i = 0; i < c2; i++) {
            t[i].setId(i < table.length ? table[i] : -1);
            owners[i] = i < table.length ? i : -1;
        }
        ImageView mine = ((ImageView[]) get(a, "fanViews"))[0];
        mine.setId(card);
        return mine;
    }

    private static List<Integer> myPile(Play1Activity a) throws Exception {
        // bottomPileCount is how many cards the player has captured, so only filled pile slots are
        // returned.
        return ids(a, "myPointViews", (int) get(a, "bottomPileCount"));
    }

    /** Answers a capture choice left to the player: clicks red table cards that make 11 with the played card. */
    private static boolean choose(Play1Activity a) throws Exception {
        // Table cards flagged 2 are the ones offered for picking; the played card sits in slot
        // cardCount2, one past the table.
        int[] flags = get(a, "cardFlags");
        ImageView[] t = get(a, "cardViews");
        int c2 = get(a, "cardCount2");
        List<Integer> red = new ArrayList<>();
        for (int i = 0; i < c2; i++) if (flags[i] == 2) red.add(i);
        if (red.isEmpty()) return false;
        int top = t[c2].getId() % 100;
        // Each mask from 1 up picks a subset of the flagged cards, with bit b standing for the
        // b-th one. Above 11, a queen or king, any single card is taken; otherwise the subset plus
        // the played card must sum to 11. With a played 5 and flagged ranks 2 and 4, masks 1 and 2
        // give 7 and 9 and mask 3 gives 11, so both cards are clicked.
        for (int m = 1; m < (1 << red.size()); m++) {
            int sum = top;
            for (int b = 0; b < red.size(); b++) if ((m >> b & 1) == 1) sum += t[red.get(b)].getId() % 100;
            if (top > 11 ? Integer.bitCount(m) == 1 : sum == 11) {
                for (int b = 0; b < red.size(); b++) if ((m >> b & 1) == 1) t[red.get(b)].performClick();
                return true;
            }
        }
        return false;
    }

    /** One step of play: answers a dialog, the score board, a capture choice or taps a hand card. */
    private static void step(Play1Activity a, int k) throws Exception {
        // Order matters: a showing dialog first, then the score board's visible OK button, then an
        // open capture choice, and a hand tap only at flipCount 1. k rotates the first slot tried,
        // so different hand cards get played across steps; cards detached from the layout are
        // skipped.
        android.widget.Button ok = get(a, "actionButton");
        if (dialog() != null) {
            click(DialogInterface.BUTTON_POSITIVE);
        } else if (ok.getVisibility() == View.VISIBLE) {
            ok.performClick();
        } else if (!choose(a) && (int) get(a, "flipCount") == 1) {
            ImageView[] f = get(a, "fanViews");
            for (int j = 0; j < 4; j++) {
                ImageView v = f[(j + k) % 4];
                if (v.getId() != -1 && v.getParent() != null) { v.performClick(); break; }
            }
        }
        settle();
    }

    @Test
    public void newGameShowsTheFreeVersionNoticeAndLaterDeals() throws Exception {
        Play1Activity a = start(1);
        // The negative button leads to the purchase, and the positive one dismisses the notice.
        assertEquals("خرید نسخه کامل", dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(" بی خیال ", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(message().startsWith("آغاز کننده بازی :"));
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, (int) get(a, "phase"));
        // Cards shown in the fan plus those counted in myCardCount must make 4, whatever split the
        // dealing leaves at this point.
        assertEquals(4, held(a, "fanViews") + (int) get(a, "myCardCount"));
        assertEquals(4, held(a, "cpuCardViews") + (int) get(a, "cpuCardCount"));
    }

    @Test
    public void aTappedCardLandsOnTheTableAndTakesCardsMakingEleven() throws Exception {
        Play1Activity a = dealt();
        int c2 = get(a, "cardCount2");
        // Ranks 5 and 6 make 11, so 206 is taken and 309 stays; the pile lists the taken table
        // card before the played one.
        arrange(a, 105, 206, 309).performClick();
        settle();
        assertEquals(Arrays.asList(206, 105), myPile(a));
        assertEquals(-1, ((ImageView[]) get(a, "fanViews"))[0].getId());
        // the CPU has answered with a card of its own
        assertEquals(1, (int) get(a, "flipCount"));
        // The CPU's answering card raises the table count above its value before the play.
        assertTrue((int) get(a, "cardCount2") > c2);
    }

    @Test
    public void theCpuAnswersAtEachLevel() throws Exception {
        for (int level = 0; level < 4; level++) {
            Play1Activity a = dealt();
            set(a, "difficulty", level);
            int cpu = held(a, "cpuCardViews");
            // 5 and 9 make 14, so the played card stays on the table and the CPU must move at the
            // level just set.
            arrange(a, 105, 309).performClick();
            settle();
            while ((int) get(a, "flipCount") == 0) step(a, 0);
            // Stepping until flipCount returns to 1 lets the CPU finish; at every level it ends
            // holding one card fewer.
            assertEquals("level " + level, cpu - 1, held(a, "cpuCardViews"));
            a.finish();
        }
    }

    @Test
    public void aGamePlaysToItsEndAtALowTarget() throws Exception {
        // A one-point target ends the game after the first scoring. Setting newGame to false first
        // means a final true must have been written during play, and 300 steps bound the run.
        prefs.edit().putString("fPoints", "1").putBoolean("newGame", false).commit();
        Play1Activity a = start(1);
        for (int k = 0; k < 300 && !a.isFinishing(); k++) {
            AlertDialog d = dialog();
            // When the end dialog shows, its message must contain one of the two expected outcome
            // words.
            if (d != null && "پایان بازی".equals(String.valueOf(shadowOf(d).getTitle()))) {
                assertTrue(message().contains("برنده") || message().contains("باختید"));
            }
            step(a, k);
        }
        assertTrue(a.isFinishing());
        assertTrue(prefs.getBoolean("newGame", false));
    }

    @Test
    public void backSavesAndContinueRestoresTheGame() throws Exception {
        Play1Activity a = dealt();
        arrange(a, 105, 309).performClick();
        settle();
        // Going back asks for confirmation; the positive answer saves and finishes, and start(2)
        // rebuilds a second activity from that save.
        a.onBackPressed();
        assertEquals("آیا از بازی خارج می شوید ؟", message());
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        Play1Activity b = start(2);
        // Both hands, all 52 table slots, the player's pile and both jam point totals must come
        // back unchanged.
        for (String n : new String[] {"fanViews", "cpuCardViews"}) assertEquals(ids(a, n, 4), ids(b, n, 4));
        assertEquals(ids(a, "cardViews", 52), ids(b, "cardViews", 52));
        assertEquals(myPile(a), myPile(b));
        assertEquals((int) get(a, "myJamPoints"), (int) get(b, "myJamPoints"));
        assertEquals((int) get(a, "cpuJamPoints"), (int) get(b, "cpuJamPoints"));
    }

    @Test
    public void theLastTableBackgroundAndCardBackLoad() throws Exception {
        // 15 and 6 are taken as the last table background and card back choices; both must still
        // load.
        prefs.edit().putInt("farsh", 15).putInt("poshtKart", 6).commit();
        Play1Activity a = start(1);
        assertNotNull(((ImageView) a.findViewById(R.id.imageViewPlay1)).getBackground());
        assertNotNull(get(a, "cardBackground"));
    }

    @Test
    public void continueWithNoSavedGameSaysSo() {
        // Preferences start empty in each test, so no saved game exists for continue.
        start(2);
        assertEquals("بازی نیمه تمامی جهت ادامه وجود ندارد .", message());
    }

    @Test
    public void highlightThenTapPlaysACard() throws Exception {
        // selectKart 2 makes the first tap only highlight the card (state 1) and the second tap
        // play it.
        prefs.edit().putInt("selectKart", 2).commit();
        Play1Activity a = dealt();
        ImageView card = arrange(a, 105, 309);
        card.performClick();
        assertEquals(1, ((int[]) get(a, "highlightStates"))[0]);
        assertEquals(4, held(a, "fanViews"));
        card.performClick();
        settle();
        assertEquals(3, held(a, "fanViews"));
    }

    @Test
    public void draggingACardUpPlaysIt() throws Exception {
        // selectKart 3 plays by dragging: a move from y 10 to -3000 carries the card far above the
        // hand. After settling, the card is either on the table or, if the CPU took it, in the
        // CPU's pile.
        prefs.edit().putInt("selectKart", 3).commit();
        Play1Activity a = dealt();
        ImageView card = arrange(a, 105, 309);
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, -3000, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, -3000, 0));
        settle();
        assertEquals(3, held(a, "fanViews"));
        assertTrue(ids(a, "cardViews", 52).contains(105) || ids(a, "cpuPointViews", 52).contains(105));
    }

    @Test
    public void buyingWithoutBazaarShowsItsDialog() {
        start(1);
        // With no store package installed, the purchase button shows the not-installed dialog.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("برنامه کافه بازار بر روی گوشی شما نصب نیست !", String.valueOf(shadowOf(dialog()).getTitle()));
    }

    @Test
    public void anUnpaidPurchaseShowsTheFailureThenDeals() throws Exception {
        // Installing the store's package and granting its payment permission gets past that check.
        // The flow then reports failure, and its positive button goes on to the who-starts dialog
        // without finishing.
        PackageInfo bazaar = new PackageInfo();
        bazaar.packageName = "com.farsitel.bazaar";
        shadowOf(app.getPackageManager()).installPackage(bazaar);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("com.farsitel.bazaar.permission.PAY_THROUGH_BAZAAR");
        Play1Activity a = start(1);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("عملیات خرید با شکست مواجه شد !!!", message());
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(message().startsWith("آغاز کننده بازی :"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void theFreeVersionRequestsItsBannerThroughAppLovin() {
        // In the test environment the banner request fails: the view stays visible, the first
        // banner log reports the failure and the generic banner tag gets one entry.
        Play1Activity a = start(1);
        settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.banner1).getVisibility());
        assertTrue(ShadowLog.getLogsForTag("AppLovinStandardBanner").get(0).msg.startsWith("failedToReceiveAd"));
        assertEquals(1, ShadowLog.getLogsForTag("StandardBanner").size());
    }

    @Test
    public void aPaidPurchaseUnlocksTheFullVersion() throws Exception {
        Play1Activity a = start(1);
        // onActivityResult is protected, so it is reached by reflection; RESULT_OK with an empty
        // intent under this request code is enough for the success dialog.
        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(a, 36501690, Activity.RESULT_OK, new Intent());
        assertEquals("خرید با موفقیت انجام شد", String.valueOf(shadowOf(dialog()).getTitle()));
        // The purchase is stored: the next game skips the free notice, starts at difficulty 3 and
        // hides the banner.
        Play1Activity b = start(1);
        assertTrue(message().startsWith("آغاز کننده بازی :"));
        assertEquals(3, (int) get(b, "difficulty"));
        assertEquals(View.GONE, b.findViewById(R.id.banner1).getVisibility());
    }

    @Test
    public void roundEndScoresClubsTwoOfClubsTenOfDiamondsAcesJacksAndSurs() throws Exception {
        Play1Activity a = dealt();
        // Clears the table and hand slot 0 so only the piles set below count.
        arrange(a, -1);
        int[] mine = {101, 102, 103, 104, 105, 106, 107, 210, 211, 301};
        ImageView[] my = get(a, "myPointViews");
        ImageView[] cpu = get(a, "cpuPointViews");
        for (int i = 0; i < 52; i++) {
            // The CPU's pile holds only the jack 111, so its expected 6 is its one five-point sur
            // plus that jack.
            my[i].setId(i < mine.length ? mine[i] : -1);
            cpu[i].setId(i == 0 ? 111 : -1);
        }
        set(a, "myJamPoints", 0);
        set(a, "cpuJamPoints", 0);
        set(a, "cpuSoor10Count", 0);
        set(a, "mySoor5Count", 1);
        set(a, "mySoor10Count", 1);
        set(a, "cpuSoor5Count", 1);
        // sweepMatchedCards scores both piles and the sur counts, and marks the round over by
        // setting roundOver to 1.
        call(a, "sweepMatchedCards");
        // 7 clubs 7, 2 of clubs 2, 10 of diamonds 3, two aces and a jack 3, surs 5 + 10
        assertEquals(30, (int) get(a, "myJamPoints"));
        assertEquals(6, (int) get(a, "cpuJamPoints"));
        assertEquals(1, (int) get(a, "roundOver"));
    }

    @Test
    public void takingTheLastTableCardScoresASur() throws Exception {
        Play1Activity a = dealt();
        set(a, "cpuSoor5Count", 0);
        // 5 and 6 make 11 with the only table card, so taking it empties the table and the player
        // scores a five-point sur.
        arrange(a, 105, 206).performClick();
        settle();
        assertEquals(1, (int) get(a, "mySoor5Count"));
    }

    @Test
    public void aJackTakesEveryCardButQueensAndKings() throws Exception {
        Play1Activity a = dealt();
        // The jack 211 takes the 5 and the 3 but leaves the queen 112 and the king 413; the pile
        // lists the table cards and then the jack.
        arrange(a, 211, 112, 205, 303, 413).performClick();
        settle();
        assertEquals(Arrays.asList(205, 303, 211), myPile(a));
    }

    @Test
    public void aQueenTakesAQueenAndAKingAKing() throws Exception {
        Play1Activity a = dealt();
        // A queen takes only the matching queen, leaving the 5 and the king; in the second game a
        // king likewise takes only the king.
        arrange(a, 212, 113, 305, 412).performClick();
        settle();
        assertEquals(Arrays.asList(412, 212), myPile(a));
        Play1Activity b = dealt();
        arrange(b, 213, 112, 305, 413).performClick();
        settle();
        assertEquals(Arrays.asList(413, 213), myPile(b));
    }

    @Test
    public void cardsThatOnlyMakeSevenAreNoEightForAPlayedThree() throws Exception {
        Play1Activity a = dealt();
        // The table ranks 2, 3, 1 and 1 add up to 7, and no subset reaches the 8 a played 3 needs.
        // Nothing is taken, the pile stays empty and the CPU answers.
        arrange(a, 303, 102, 203, 101, 201).performClick();
        settle();
        assertEquals(0, (int) get(a, "bottomPileCount"));
        assertEquals(1, (int) get(a, "flipCount"));
    }

    @Test
    public void aPlayedFiveTakesTwoTwosAndTwoOnes() throws Exception {
        Play1Activity a = dealt();
        // 2 + 2 + 1 + 1 + 5 = 11, so all four table cards go with the 5, in table order.
        arrange(a, 105, 102, 202, 101, 201).performClick();
        settle();
        assertEquals(Arrays.asList(102, 202, 101, 201, 105), myPile(a));
    }

    @Test
    public void theSumRulesFindEveryGroupOfSmallCards() throws Exception {
        Play1Activity a = dealt();
        ImageView[] t = get(a, "cardViews");
        Method has = Play1Activity.class.getDeclaredMethod("hasCombination", int.class);
        has.setAccessible(true);
        // the played card, then a table whose cards make 11 with it only all together
        int[][] plays = {{104, 102, 202, 101, 201, 301}, {103, 106, 101, 201}, {103, 102, 202, 302, 402},
                {102, 107, 101, 201}, {101, 103, 102, 202, 302, 201}, {101, 103, 102, 202, 201, 301, 401}};
        for (int[] p : plays) {
            // Slot i gets p[i + 1], so the table cards fill slots 0 to length-2 and the played
            // card p[0] wraps into slot cardCount2. For {104, 102, 202, 101, 201, 301}, the table
            // ranks 2, 2, 1, 1, 1 add up to 7 and make 11 with the 4.
            for (int i = 0; i < p.length; i++) t[i].setId(p[(i + 1) % p.length]);
            set(a, "cardCount2", p.length - 1);
            // Flags are cleared for each row so marks from the previous row do not count.
            Arrays.fill((int[]) get(a, "cardFlags"), 0);
            assertTrue(Arrays.toString(p), (boolean) has.invoke(a, p[0] % 100));
            // countSets must equal the number of table cards, since every one of them is needed
            // for the 11.
            assertEquals(Arrays.toString(p), p.length - 1, (int) call(a, "countSets"));
        }
    }

    @Test
    public void aWrongFirstTapInAQueenChoiceStillLetsAQueenBeTaken() throws Exception {
        Play1Activity a = dealt();
        // Two queens, 112 and 312, can be taken by the played 212, so the player is asked to
        // choose. The first tap, on the 5 in slot 1, is not a queen; the second, on 312 in slot 2,
        // still completes the capture.
        arrange(a, 212, 112, 205, 312, 109).performClick();
        settle();
        ImageView[] t = get(a, "cardViews");
        t[1].performClick();
        t[2].performClick();
        settle();
        assertEquals(Arrays.asList(312, 212), myPile(a));
    }

    @Test
    public void aTableBackgroundOfTheShownSizeStaysDrawable() throws Exception {
        // The storage permission lets the screen read the file; existBackground 2 with
        // pathBackground points the table at a 300 by 400 PNG.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = new File(app.getCacheDir(), "table.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        prefs.edit().putInt("existBackground", 2).putString("pathBackground", file.getAbsolutePath()).commit();
        Play1Activity a = start(1);
        BitmapDrawable shown = (BitmapDrawable) a.findViewById(R.id.imageViewPlay1).getBackground();
        // The shown bitmap must not be recycled, since drawing a recycled bitmap fails.
        assertFalse(shown.getBitmap().isRecycled());
    }

    @Test
    public void customMusicThatCannotPlayGivesTheFirstSong() throws Exception {
        File song = new File(app.getCacheDir(), "song.mp3");
        try (FileOutputStream out = new FileOutputStream(song)) {
            // Bytes that are not audio, plus an IOException registered for this data source, make
            // the custom music fail to load.
            out.write("no sound".getBytes());
        }
        prefs.edit().putInt("music", 3).putString("pathMusic", song.getAbsolutePath()).commit();
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse(song.getAbsolutePath())), new IOException("no sound"));
        Play1Activity a = dealt();
        assertTrue(((MediaPlayer) get(a, "backgroundMusic")).isPlaying());
        ((ImageView) get(a, "musicButton")).performClick();
        ((ImageView) get(a, "musicButton")).performClick();
        // Music plays anyway, and it is still playing after being toggled off and on.
        assertTrue(((MediaPlayer) get(a, "backgroundMusic")).isPlaying());
    }

    @Test
    public void aLevelTwoCpuTakesTheThreeWithItsEight() throws Exception {
        Play1Activity a = dealt();
        set(a, "difficulty", 2);
        // Once 404 is played, only the 8 in this hand makes 11 with a table card: 8 + 3 with the
        // 103.
        int[] hand = {305, 208, 412, 406};
        ImageView[] cpu = get(a, "cpuCardViews");
        for (int i = 0; i < 4; i++) cpu[i].setId(hand[i]);
        // seven diamonds and no clubs in the CPU's pile: no majority of clubs either way
        ImageView[] pile = get(a, "cpuPointViews");
        for (int i = 0; i < 52; i++) pile[i].setId(i < 7 ? 201 + i : -1);
        set(a, "rightPileCount", 7);
        // 404 makes no 11 with 103 or 109, so the table becomes 103, 109 and 404.
        arrange(a, 404, 103, 109).performClick();
        settle();
        // The captured 3 comes first, then the 8 that took it.
        assertEquals(Arrays.asList(103, 208), ids(a, "cpuPointViews", 9).subList(7, 9));
    }

    @Test
    public void musicAndEffectTogglesAreSavedAndReadBackByTheNextGame() throws Exception {
        Play1Activity a = dealt();
        // Music plays by default; one tap on each toggle turns music and effects off and writes
        // both flags as false.
        assertTrue(((MediaPlayer) get(a, "backgroundMusic")).isPlaying());
        ((ImageView) get(a, "musicButton")).performClick();
        ((ImageView) get(a, "effectButton")).performClick();
        assertFalse(((MediaPlayer) get(a, "backgroundMusic")).isPlaying());
        assertFalse(prefs.getBoolean("soundMusic", true) || prefs.getBoolean("soundEffect", true));
        Play1Activity b = dealt();
        assertFalse(((MediaPlayer) get(b, "backgroundMusic")).isPlaying());
        int[] sounds = {0};
        // From here every media source the shadow prepares bumps the counter, so a capture sound
        // would show up as a nonzero count.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> { sounds[0]++; return new ShadowMediaPlayer.MediaInfo(100, 0); });
        arrange(b, 105, 206, 309).performClick();
        settle();
        // With effects off, the capture of 206 by 105 prepared no sound.
        assertEquals(0, sounds[0]);
        ((ImageView) get(b, "musicButton")).performClick();
        ((ImageView) get(b, "effectButton")).performClick();
        assertTrue(((MediaPlayer) get(b, "backgroundMusic")).isPlaying());
        assertTrue(prefs.getBoolean("soundMusic", false) && prefs.getBoolean("soundEffect", false));
    }

    @Test
    public void thePointsButtonShowsTheScoreBoardUntilOk() throws Exception {
        Play1Activity a = dealt();
        ImageView points = get(a, "scoreButton");
        ImageView board = get(a, "deckImage");
        // Two rounds show the board can be opened again after OK.
        for (int k = 0; k < 2; k++) {
            points.performClick();
            assertEquals(View.GONE, points.getVisibility());
            assertEquals(View.VISIBLE, board.getVisibility());
            assertNotNull(board.getParent());
            // The board's bottom grid is filled when it is shown, with the expected text at
            // position 2.
            assertEquals("جمع", ((GridView) get(a, "bottomGrid")).getAdapter().getItem(2));
            ((android.widget.Button) get(a, "actionButton")).performClick();
            assertNull(board.getParent());
            assertEquals(View.VISIBLE, points.getVisibility());
        }
        // Showing the board does not use up the turn: flipCount is still 1.
        assertEquals(1, (int) get(a, "flipCount"));
    }

    @Test
    public void touchingAPileShowsItsLastCaptureAndTouchingAgainHidesIt() throws Exception {
        Play1Activity a = dealt();
        ImageView[] cpu = get(a, "cpuCardViews");
        // The CPU holds only 2s. After 105 takes 206, a 2 makes 11 with the remaining 309, so both
        // piles get a capture.
        for (int i = 0; i < 4; i++) cpu[i].setId(102 + 100 * i);
        arrange(a, 105, 206, 309).performClick();
        settle();
        // Touching the first card of a pile shows that pile's last capture in the paired views:
        // two cards, with the third slot left detached. Touching again removes them.
        String[][] piles = {{"myPointViews", "cpuPileViews"}, {"cpuPointViews", "discardCardViews"}};
        for (String[] p : piles) {
            ((ImageView[]) get(a, p[0]))[0].performClick();
            ImageView[] shown = get(a, p[1]);
            assertNotNull(shown[0].getParent());
            assertNotNull(shown[1].getParent());
            assertNull(shown[2].getParent());
            ((ImageView[]) get(a, p[0]))[0].performClick();
            assertNull(shown[0].getParent());
        }
        // The player's last capture shows 206 then 105; the CPU's shows 309 first.
        assertEquals(Arrays.asList(206, 105), ids(a, "cpuPileViews", 2));
        assertEquals(309, ids(a, "discardCardViews", 2).get(0).intValue());
    }

    @Test
    public void aTapWhileTheCpuWaitsToCollectIsIgnoredAndTheHandPlaysOut() throws Exception {
        Play1Activity a = dealt();
        // every CPU card makes 11 with a table card, so its answer captures
        int[] hand = {207, 208, 202, 307};
        ImageView[] cpu = get(a, "cpuCardViews");
        for (int i = 0; i < 4; i++) cpu[i].setId(hand[i]);
        // 404 takes nothing, so the CPU's capturing answer follows.
        arrange(a, 404, 103, 109).performClick();
        // the player's card lands (flipCount 0), then the CPU's card (flipCount 1); its captured
        // cards then wait animDuration / 2 before they move to the CPU's pile
        for (int f = 1; f >= 0; f--)
            for (int i = 0; i < 300 && (int) get(a, "flipCount") == f; i++)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        ((ImageView[]) get(a, "fanViews"))[1].performClick();
        settle();
        assertEquals(3, held(a, "fanViews"));
        // the hand plays out and the next one is dealt
        for (int k = 0; k < 20 && (int) get(a, "phase") == 1; k++) step(a, k);
        assertEquals(2, (int) get(a, "phase"));
    }
}
