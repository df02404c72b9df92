/*
 * Runs one screen of a two-player card game against the computer. Cards are ImageViews whose view
 * id holds the card code (suit * 100 + rank), with -1 for an empty slot; arrays of these views
 * hold the deck, each hand, the table and the point piles. A move copies the played card's code
 * into cardViews[cardCount2], picks a free table spot 0..11, records it in cardOwners and animates
 * the hand card there. When the animation ends, cpuMoveDone or myMoveDone is set and
 * processPendingActions is called to carry the game on. resetTable loads the face drawables into
 * cardIdMap and rebuilds the views; restoreState refills ids and counters from the default
 * SharedPreferences.
 */
package org.example.fourcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import engine.Table;
import java.util.ArrayList;
import java.util.Random;

public class Play1Activity extends Activity {
    ImageView cpuCardView;

    /**
     * Holds the sound that playSound last chose: a raw resource id on API 21 and up, otherwise a
     * SoundPool sample id that the load listener reads once the sample is ready.
     */
    int dealCount;
    TranslateAnimation cpuMoveAnimation;
    ImageView effectButton;
    /**
     * In the shown code this is only used by playSound, as the left and right SoundPool volume,
     * and is set to 1.0 before each play.
     */
    float cardSpacing = 0;
    Canvas canvasRight;
    Canvas boardCanvas2;
    Bitmap boardCanvas;
    Table game;
    Table.Listener gameState;
    TranslateAnimation myMoveAnimation;
    Canvas canvasLeft;
    Paint backPaint;
    Drawable cardBackground;
    RelativeLayout boardLayout;

    int selectedIndex = 0;
    int totalCards = 51;
    int flipCount = 0; // 1 when the player starts the game
    int selectedIndex2 = -1;
    int phase = 0;
    int difficulty = 0; // CPU strategy; 0 = random pick
    int cardDeckStyle = 0; // selects one of four card face sets
    int slotCount = 4; // the number of my or cpu cards
    int cardCount = 51;
    int cardCount2 = 0; // current card index
    int cpuCardCount = 0;
    int myCardCount = 0;
    int bottomPileCount = 0;
    int rightPileCount = 0;
    int animIndex = 0;
    int animDuration = 0;
    int chosenCard = 0; // slot of the card the cpu plays
    int myCardSlot = 0; // player card index
    int bonusAmount = 0;
    int gameFlag = 0;
    int myJamPoints = 0; // my points
    int cpuJamPoints = 0; // computer points
    int mySoor5Count = 0;
    int cpuSoor5Count = 0;
    int mySoor10Count = 0;
    int cpuSoor10Count = 0;
    int dealMode = 1; // below 3 the card moves are animated
    int roundIndex = 1;
    boolean effectSoundOn = false;
    String playerName = "شما"; // shown as the player's name
    String cpuName = "اندروید"; // define opponent's name.
    int cpuMoveDone = 0;
    int myMoveDone = 0;
    int canMove = 1;
    ArrayList<String> handNames = new ArrayList<>();
    /**
     * The ids of these views carry the deck's card codes; swapDeckIds exchanges ids between two of
     * them and leaves the views themselves in place.
     */
    private ImageView[] deckViews = new ImageView[52];
    private ImageView[] myPointViews = new ImageView[52];
    private ImageView[] cpuPointViews = new ImageView[52];
    /**
     * My four hand cards; an id of -1 marks an empty slot, and highlightStates follows these same
     * four slots.
     */
    private ImageView[] fanViews = new ImageView[4];
    private ImageView[] cpuCardViews = new ImageView[4];
    /**
     * Table cards are filled in order at index cardCount2; cardOwners at the same index holds the
     * table spot each card occupies, or the index itself when all twelve spots are taken.
     */
    private ImageView[] cardViews = new ImageView[52];
    private ImageView[] cpuPileViews = new ImageView[52];
    private ImageView[] discardCardViews = new ImageView[52];
    /**
     * Indexed by the spot stored in cardOwners: the first twelve entries serve normal spots, and
     * higher entries only the case where the spot equals the table index.
     */
    private float[] cardXPositions = new float[52];// value of cards location X
    private float[] cardYPositions = new float[52];// value of cards location Y
    private int[] cardIdMap = new int[52];// drawable id for each card, filled in resetTable
    private int[] highlightStates = {0, 0, 0, 0}; // highlight of each of my cards: 0 none, 1 blue, 2 red

    /**
     * Lets the chosen strategy set chosenCard, copies that card onto the next table slot, finds it
     * a free spot and animates the cpu card there. A difficulty outside 0..3 runs no strategy, so
     * the previous chosenCard is reused.
     */
    private void playCpuTurn() {
        switch (difficulty) {
            case 0:
                pickCpuKart();
                break;
            case 1:
                chooseCardSimple();
                break;
            case 2:
                chooseCardAdvanced();
                break;
            case 3:
                chooseCardWithChecks();
                break;
        }
        int j;
        boolean fl;
        // The table slot takes the card's code and face right away, while the hand view only plays
        // the move animation.
        cardViews[cardCount2].setId(cpuCardViews[chosenCard].getId());
        cardViews[cardCount2].setBackground(getResources().getDrawable(mapCardId(cpuCardViews[chosenCard].getId())));
        cpuCardViews[chosenCard].setRotation(0);
        playSound(1, 2);
        Random rand = new Random();
        // nextInt(12) gives a spot from 0 to 11.
        int rnd = rand.nextInt(12 - 0) + 0;
        // fl ends true only when all twelve spots already appear in cardOwners; without this check
        // the retry loop below could never find a free spot.
        fl = true;
        for (int l = 0; l < 12; l++) {  // Check whether every table spot 0..11 is already taken
            boolean taken = false;
            for (int m = 0; m < 52; m++) {
                if (cardOwners[m] == l) {
                    taken = true;
                    break;
                }
            }
            if (!taken) {
                fl = false;
                break;
            }
        }
        // Each hit on a taken spot draws a new spot and sets j to -1, so the scan restarts from 0.
        // For example, if spot 5 is drawn and taken, a new draw is checked against all 52 owners
        // again. When every spot is full, the table index itself becomes the spot.
        for (j = 0; j < 52; j++) {
            if (cardOwners[j] == rnd) {
                if (fl) {
                    rnd = cardCount2;
                    break;
                }
                rnd = rand.nextInt(12 - 0) + 0;
                j = -1;
            }
        }
        cardOwners[cardCount2] = rnd;
        // X is a fraction of parent width: the spot's x from scaleToPixels over the screen width,
        // less 0.5. For example, 540 on a 1080 px screen gives 0.0. Y is an absolute pixel shift:
        // the scaled spot y less scaleHeight(40).
        cpuMoveAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT,
                (float) scaleToPixels(cardXPositions[cardOwners[cardCount2]]) / getResources().getDisplayMetrics().widthPixels - 0.5f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.ABSOLUTE, scaleHeight(cardYPositions[cardOwners[cardCount2]])
                        - scaleHeight(40));
        // Half the configured duration, starting after a twentieth of it; for example,
        // animDuration 1000 gives a 500 ms move that starts after 50 ms.
        cpuMoveAnimation.setDuration(animDuration / 2);
        cpuMoveAnimation.setStartOffset(animDuration / 20);
        cpuMoveAnimation.setInterpolator(new AccelerateInterpolator());
        cpuCardViews[chosenCard].bringToFront();
        cpuCardViews[chosenCard].startAnimation(cpuMoveAnimation);
        cpuMoveAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                canMove = 1;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Acts only for this move's animation: it sets the completion flag and then hands
                // control to processPendingActions.
                if (animation == cpuMoveAnimation) {
                    cpuMoveDone = 1;
                    canMove = 1;
                    processPendingActions();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });


    }


    /**
     * Reads a saved game back: for each card, its table spot, the ids of its deck, table and point
     * views, and its highlight flag; then both hands, the hand names and the counters. Missing
     * keys give -1 for ids and spots and 0 for most counters, while cardCount defaults to 52. The
     * view arrays must already hold views, and the names are appended to whatever handNames holds.
     */
    private void restoreState() { // Get all information
        SharedPreferences saves = PreferenceManager.getDefaultSharedPreferences(this);
        int k;
        for (k = 0; k < 52; k++) {
            cardOwners[k] = saves.getInt("idGrand" + Integer.toString(k), -1);
            deckViews[k].setId(saves.getInt("kartsImage" + Integer.toString(k), -1));
            cardViews[k].setId(saves.getInt("grandKarts" + Integer.toString(k), -1));
            myPointViews[k].setId(saves.getInt("myPoints" + Integer.toString(k), -1));
            cpuPointViews[k].setId(saves.getInt("cpuPoints" + Integer.toString(k), -1));
            cardFlags[k] = saves.getInt("grandHighlighted" + Integer.toString(k), 0);
            if (k < 4) {
                fanViews[k].setId(saves.getInt("myKarts" + Integer.toString(k), -1));
                cpuCardViews[k].setId(saves.getInt("cpuKarts" + Integer.toString(k), -1));
            }
        }
        // pointsSize says how many points entries follow; 0 adds none.
        int pntSz = saves.getInt("pointsSize", 0);
        for (k = 0; k < pntSz; k++) {
            handNames.add(saves.getString("points" + Integer.toString(k), "0"));
        }
        // first holds who starts, the flag that showStartDialog and playMyKart test against 1.
        flipCount = saves.getInt("first", 0);
        selectedIndex2 = saves.getInt("bazi", 0);
        phase = saves.getInt("dast", 0);
        cardCount = saves.getInt("count", 52);
        cardCount2 = saves.getInt("cntG", 0);
        cpuCardCount = saves.getInt("cntC", 0);
        myCardCount = saves.getInt("cntM", 0);
        bottomPileCount = saves.getInt("cntPM", 0);
        rightPileCount = saves.getInt("cntPC", 0);
        myJamPoints = saves.getInt("jamMyPoint", 0);
        mySoor5Count = saves.getInt("mySoor5", 0);
        mySoor10Count = saves.getInt("mySoor10", 0);
        cpuJamPoints = saves.getInt("jamCpuPoint", 0);
        cpuSoor5Count = saves.getInt("cpuSoor5", 0);
        cpuSoor10Count = saves.getInt("cpuSoor10", 0);
    }

    /**
     * densityDpi cancels out, leaving val * widthPixels / (320 * scaledDensity). For example, a
     * 1080 px wide screen with scaledDensity 3 turns 100 into Math.round(112.5) = 113.
     */
    private int scaleWidth(float val) {
        return Math.round((val) * getResources().getDisplayMetrics().densityDpi             /* get density */
                / 160.0f                                               /* conversion factor from mdpi to dpi */
                * ((float) getResources().getDisplayMetrics().widthPixels / getResources()
                .getDisplayMetrics().densityDpi)
                / 2.0f
                / getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Random strategy: draws slots 0..3 until one holds a card. cnt counts table cards with rank
     * (id % 100) below 12, and cnt1 counts held cards whose rank is not 11. When the table has no
     * such card and the cpu holds a card of another rank, rank-11 cards are redrawn too. For
     * example, hand {111, 205, -1, -1} on an empty table leaves only slot 1.
     */
    private void pickCpuKart() {
        int k;
        int cnt = 0;
        for (k = 0; k < 52; k++) {
            if ((cardViews[k].getId() % 100 < 12) && (cardViews[k].getId() > 0)) {
                cnt++;
            }
        }
        int cnt1 = 0;
        for (k = 0; k < 4; k++) {
            if (cpuCardViews[k].getId() % 100 != 11 && cpuCardViews[k].getId() != -1) {
                cnt1++;
            }
        }
        Random rand = new Random();
        chosenCard = rand.nextInt(4 - 0) + 0;
        while (cpuCardViews[chosenCard].getId() == -1
                || (cnt == 0) && ((cnt1 > 0) && (cpuCardViews[chosenCard].getId() % 100 == 11))) {
            chosenCard = rand.nextInt(4 - 0) + 0;
        }
    }

    /**
     * Announces who starts, the player when flipCount is 1 and otherwise the cpu, and plays sound
     * 9. Both the start button and cancelling the dialog call startNewGame, so dismissing it still
     * begins play.
     */
    void showStartDialog() {// start game dialog.
        playSound(1, 9);
        String message;
        if (flipCount == 1) {
            message = "آغاز کننده بازی :" + playerName;
        } else {
            message = "آغاز کننده بازی :" + cpuName;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(
                Play1Activity.this);
        builder.setMessage(message)
                .setPositiveButton("شروع",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                startNewGame();

                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                startNewGame();

            }
        })
                .setIcon(R.drawable.info);
        AlertDialog alert = builder.create();
        alert.setTitle("تعیین آغازگر بازی");
        alert.show();

    }

    /**
     * Points cardIdMap at one of four face sets chosen by cardDeckStyle; other values keep the old
     * map. It then removes every card view from boardLayout and replaces it with a fresh ImageView
     * that is not attached. Deck views get codes from cardValues and the back drawable. Hand and
     * table views start at View.NO_ID (-1), and pile and point views are set to -1.
     */
    public void resetTable() {

        int k;
        for (k = 0; k < 52; k++) {
            switch (cardDeckStyle) {
                case 0:
                    cardIdMap[k] = cardDrawableIds[k];
                    break;
                case 1:
                    cardIdMap[k] = darkCardDrawableIds[k];
                    break;
                case 2:
                    cardIdMap[k] = eCardDrawableIds[k];
                    break;
                case 3:
                    cardIdMap[k] = fCardDrawableIds[k];
                    break;
            }
        }

        for (k = 0; k < 4; k++) {
            boardLayout.removeView(fanViews[k]);
            fanViews[k] = new ImageView(this);
        }
        for (k = 0; k < 4; k++) {
            boardLayout.removeView(cpuCardViews[k]);
            cpuCardViews[k] = new ImageView(this);
        }
        for (k = 0; k < 52; k++) {
            boardLayout.removeView(cardViews[k]);
            boardLayout.removeView(cpuPileViews[k]);
            boardLayout.removeView(discardCardViews[k]);
            cardViews[k] = new ImageView(this);
            cpuPileViews[k] = new ImageView(this);
            discardCardViews[k] = new ImageView(this);
        }
        for (k = 0; k < 52; k++) {
            cpuPileViews[k].setId(-1);
            discardCardViews[k].setId(-1);
            boardLayout.removeView(deckViews[k]);
            deckViews[k] = new ImageView(this);
            deckViews[k].setId(cardValues[k]);
            deckViews[k].setBackground(cardBackground);
        }
        for (k = 0; k < 52; k++) {
            myPointViews[k].setId(-1);
            boardLayout.removeView(myPointViews[k]);
            myPointViews[k] = new ImageView(this);
            cpuPointViews[k].setId(-1);
            boardLayout.removeView(cpuPointViews[k]);
            cpuPointViews[k] = new ImageView(this);
            // -1 means the card sits on no table spot, which the spot search in both move methods
            // relies on.
            cardOwners[k] = -1;
        }

    }

    /**
     * True when any of the four cpu hand views carries code crd; since empty slots hold -1,
     * passing -1 tests for an empty slot.
     */
    private boolean isCpuKart(int crd) {

        for (int k = 0; k < 4; k++) {
            if (cpuCardViews[k].getId() == crd)
                return true;
        }
        return false;
    }

    /**
     * Plays sound sNumb (0..9) itr times, but only when effect sounds are on. API 21 and up create
     * one MediaPlayer per repetition and release it on completion. Older versions load the sample
     * into a new SoundPool and play it once loading finishes. Other sNumb values keep the previous
     * dealCount.
     */
    private void playSound(int itr, int sNumb) {
        if (!effectSoundOn) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 21) {
            switch (sNumb) {
                case 0:
                    dealCount = R.raw.shuffling1;
                    break;
                case 1:
                    dealCount = R.raw.topoint;
                    break;
                case 2:
                    dealCount = R.raw.togrand;
                    break;
                case 3:
                    dealCount = R.raw.topoint;
                    break;
                case 4:
                    dealCount = R.raw.ding;
                    break;
                case 5:
                    dealCount = R.raw.dast;
                    break;
                case 6:
                    dealCount = R.raw.lost;
                    break;
                case 7:
                    dealCount = R.raw.youwin;
                    break;
                case 8:
                    dealCount = R.raw.notification;
                    break;
                case 9:
                    dealCount = R.raw.ding1;
                    break;
            }

            for (int k = 0; k < itr; k++) {
                MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(), dealCount);
                // Sounds 0..3 play at full volume, the rest at half.
                if (sNumb < 4) {
                    mediaPlayer.setVolume(1, 1);
                } else {
                    mediaPlayer.setVolume(0.5f, 0.5f);
                }
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                        }
                    }
                });

            }
            return;
        }
        SoundPool sound;
        // Up to 10 streams on the music stream; load returns a sample id rather than the resource
        // id, and onLoadComplete then plays that sample.
        sound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

        switch (sNumb) {
            case 0:
                dealCount = sound.load(this, R.raw.shuffling1, 1);
                break;
            case 1:
                dealCount = sound.load(this, R.raw.topoint, 1);
                break;
            case 2:
                dealCount = sound.load(this, R.raw.togrand, 1);
                break;
            case 3:
                dealCount = sound.load(this, R.raw.topoint, 1);
                break;
            case 4:
                dealCount = sound.load(this, R.raw.ding, 1);
                break;
            case 5:
                dealCount = sound.load(this, R.raw.dast, 1);
                break;
            case 6:
                dealCount = sound.load(this, R.raw.lost, 1);
                break;
            case 7:
                dealCount = sound.load(this, R.raw.youwin, 1);
                break;
            case 8:
                dealCount = sound.load(this, R.raw.notification, 1);
                break;
            case 9:
                dealCount = sound.load(this, R.raw.ding1, 1);
                break;
        }
        cardSpacing = 1.0f;

        for (int j = 0; j < itr; j++) {
            sound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Plays at volume cardSpacing on both channels, with priority 1, no loop and
                    // normal rate.
                    soundPool.play(dealCount, cardSpacing, cardSpacing, 1, 0, 1f);
                }
            });
        }
    }

    /**
     * Scans all 52 table views, including slots at or above cardCount2 that have not been filled.
     */
    private boolean hasGrandKart(int grandKART) {

        for (int k = 0; k < 52; k++) {
            if (cardViews[k].getId() == grandKART)
                return true;
        }
        return false;
    }

    /**
     * Exchanges the card codes of two deck views; the views and their backs stay where they are.
     */
    private void swapDeckIds(int i, int pnt) {
        int temp = deckViews[i].getId();
        deckViews[i].setId(deckViews[pnt].getId());
        deckViews[pnt].setId(temp);

    }

    /**
     * Returns the first table index below cardCount2 whose view carries pntId, or -1; slots at or
     * above cardCount2 are not searched.
     */
    private int findGrandIndex(int pntId) {
        int grndId = -1;
        for (int k = 0; k < cardCount2; k++) {
            if (cardViews[k].getId() == pntId) {
                grndId = k;
                return grndId;
            }
        }
        return -1;
    }

    /**
     * Fills a new 75 by 100 scaled bitmap with a rectangle and shows it on hand card whcKart,
     * which must be 0..3. The rectangle is clear for 0, or blue or red at alpha 150 for 1 and 2,
     * and the choice is recorded in highlightStates. Other hilite values keep Paint's default
     * black and leave the old state.
     */
    private void drawHighlight(int whcKart, int hilite) {

        boardCanvas = Bitmap.createBitmap(scaleToPixels(75), scaleHeight(100), Bitmap.Config.ARGB_8888);
        canvasLeft = new Canvas(boardCanvas);
        cardViews[cardCount2].setImageBitmap(boardCanvas);
        backPaint = new Paint();
        backPaint.setStrokeWidth(3);
        switch (hilite) {
            case 0:
                backPaint.setColor(Color.argb(0, 255, 255, 255));
                highlightStates[whcKart] = 0;
                break;
            case 1:
                backPaint.setColor(Color.argb(150, 0, 0, 200));
                highlightStates[whcKart] = 1;
                break;
            case 2:
                backPaint.setColor(Color.argb(150, 200, 0, 0));
                highlightStates[whcKart] = 2;
                break;
        }

        fanViews[whcKart].setImageBitmap(boardCanvas);
        canvasLeft.drawRect(0, 0, scaleToPixels(75), scaleHeight(100), backPaint);

    }

    // card ids encode suit * 100 + rank
    private int mapCardId(int densCrd) {
        // Turns suit * 100 + rank into an index from 0 to 51, with 13 per suit and ranks counted
        // from 1. For example, 213 gives 13 - 1 + (2 - 1) * 13 = 25, which reads cardIdMap[25].
        // Suits 1..4 and ranks 1..13 keep the index in range.
        int crd = densCrd % 100 - 1 + ((densCrd / 100 - 1) * 13);
        return cardIdMap[crd];
    }

    /**
     * Plays my hand card with code whColuKrt, and only when flipCount is 1; a code not in the hand
     * leaves myCardSlot at its last value. It uses the same spot search as the cpu and fills table
     * slot cardCount2. With dealMode 3 or more it skips sound and animation and calls
     * processPendingActions at once; otherwise that call waits for the animation to end.
     */
    private void playMyKart(int whColuKrt) {
        int k;
        for (k = 0; k < 4; k++) {
            if (fanViews[k].getId() == whColuKrt) {
                myCardSlot = k;
                break;
            }
        }

        if (flipCount == 1) {
            fanViews[myCardSlot].setRotation(0);
            if (dealMode < 3) {
                playSound(1, 2);
            }
            Random rand = new Random();
            int rnd1 = rand.nextInt(12 - 0) + 0;
            boolean fl = true;
            for (k = 0; k < 12; k++) { // Check whether every table spot 0..11 is already taken
                boolean taken = false;
                for (int m = 0; m < 52; m++) {
                    if (cardOwners[m] == k) {
                        taken = true;
                        break;
                    }
                }
                if (!taken) {
                    fl = false;
                    break;
                }
            }
            for (k = 0; k < 52; k++) {
                if (cardOwners[k] == rnd1) {
                    if (fl) {
                        rnd1 = cardCount2;
                        break;
                    }

                    rnd1 = rand.nextInt(12 - 0) + 0;
                    k = -1;
                }
            }
            cardOwners[cardCount2] = rnd1;
            cardViews[cardCount2].setId(fanViews[myCardSlot].getId());
            cardViews[cardCount2].setBackground(getResources().getDrawable(mapCardId(fanViews[myCardSlot].getId())));
            if (dealMode < 3) {

                // Unlike the cpu move, Y here is also a fraction of parent height: the scaled spot
                // y over screen height, less 0.75.
                myMoveAnimation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                        TranslateAnimation.RELATIVE_TO_PARENT,
                        (float) scaleToPixels(cardXPositions[cardOwners[cardCount2]]) / getResources().getDisplayMetrics().widthPixels - 0.5f,
                        TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                        TranslateAnimation.RELATIVE_TO_PARENT, (float) scaleHeight(cardYPositions[cardOwners[cardCount2]]) / getResources().getDisplayMetrics().heightPixels - 0.75f);
                myMoveAnimation.setDuration(animDuration / 2);
                myMoveAnimation.setStartOffset(animDuration / 20);
                myMoveAnimation.setInterpolator(new AccelerateInterpolator());
                fanViews[myCardSlot].bringToFront();
                fanViews[myCardSlot].startAnimation(myMoveAnimation);
                myMoveAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        myMoving = 0;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (animation == myMoveAnimation) {
                            bonusAmount = 0;
                            myMoveDone = 1;
                            myMoving = 1;
                            processPendingActions();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            } else {
                bonusAmount = 0;
                myMoveDone = 1;
                processPendingActions();
            }

        }

    }

    /**
     * Set to 0 while my card's animation runs and to 1 once it ends.
     */
    int myMoving;

    /**
     * Reduces to val * heightPixels / 533.344; for example, a 1920 px tall screen maps 100 to
     * Math.round(359.99) = 360.
     */
    private int scaleHeight(float val) {
        return Math.round((val) * getResources().getDisplayMetrics().densityDpi             /* get density */
                / 160.0f                                               /* conversion factor from mdpi to dpi */
                * ((float) getResources().getDisplayMetrics().heightPixels / getResources().getDisplayMetrics().densityDpi)
                / 3.3334f);
    }
}
