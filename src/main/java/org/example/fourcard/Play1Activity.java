/*
 * Holds the state of a card-game screen in many fields and parallel 52-entry arrays. The method
 * here moves the table cards marked in cardFlags into a side panel, and it records a mark when
 * that move leaves the table empty. Table slots run from 0 to phase, and each slot pairs an
 * ImageView in cardViews, whose view id carries the card code, with an owner in cardOwners and a
 * flag in cardFlags. layoutCards2 copies the flagged ids into discardCardViews and gives each of
 * the first rightPileCount views in cpuPointViews a panel toggle. It then clears the flagged
 * slots, so the flags must be set for the current move before it runs.
 */
package org.example.fourcard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import engine.Table;
import java.util.ArrayList;

public class Play1Activity extends Activity {
    int myCardSlot;
    int cpuCardSlot;
    MediaPlayer backgroundMusic;
    ImageView effectButton;
    GridView leftGrid;
    GridView rightGrid;
    GridView bottomGrid;
    Typeface font;
    TranslateAnimation cpuMoveAnimation;
    TranslateAnimation myMoveAnimation;
    ScaleAnimation scaleDownAnimation;
    ScaleAnimation bottomShrinkAnim;
    TranslateAnimation flyAnimation;
    TranslateAnimation moveDiscardAnimation;
    TranslateAnimation rightAnimation;
    float originalX;
    TranslateAnimation bottomMoveAnim;
    float originalY;
    AnimationSet bottomSetAnim;
    AnimationSet collectAnimationSet;
    Table game;
    ImageView deckImage;
    Table.Listener gameState;
    ImageView bottomCardView;
    ImageView restoreButton;
    int cardCount;
    ImageView dCardView;
    Bitmap bufferBitmap;
    Canvas boardCanvas;
    Paint bufferPaint;
    Bitmap boardBitmap;
    Canvas boardCanvas2;
    Paint overlayPaint;
    Bitmap backCardBitmap;
    Canvas canvasLeft;
    String titleText;
    Paint backPaint;
    String messageText;
    Bitmap backgroundBitmap;
    String scoreText;
    Bitmap cardBitmap;
    String cpuScoreText;
    Drawable cardBackground;
    String resultText;
    RelativeLayout boardLayout;
    ImageView overlayImage;
    Button actionButton;
    int roundCount;
    float cardSpacing = 0.0F;
    int selectedIndex = 0;
    /**
     * Starts at 51, the last index of the 52-entry card arrays.
     */
    int deckIndex = 51;
    int drawIndex = 0;
    int selectedIndex2 = -1;
    int turnIndex = 0;
    int gameState2 = 0;
    int flipCount = 0;
    int cardsPlayedThisTurn = 0;
    int handSize = 5;
    int slotCount = 4;
    int totalCards = 51;
    int phase = 0;
    int defenseTurns = 0;
    int difficulty = 0;
    int lastTopCardValue = 0;
    int rightPileCount = 0;
    int bottomPileCount = 0;
    int cpuCardCount = 0;
    int myCardCount = 0;
    int cardDeckStyle = 0;
    int secondToLastValue = 0;
    int dealCount = 0;
    int chosenCard = 0;
    int buttonState2 = 0;
    int animIndex = 0;
    int drawnCount = 0;
    int cardGap = 64;
    int gameFlag = 0;
    int myJamPoints = 0;
    int cpuJamPoints = 0;
    int mySoor5Count = 0;
    int cpuSoor5Count = 0;
    int mySoor10Count = 0;
    int cpuSoor10Count = 0;
    int extraDeals = 0;
    int dealMode = 1;
    int densityOffset = 0;
    int backgroundMode = 1;
    int stateFlag = 1;
    float savedRotation = 0.0F;
    float lockedX = 0.0F;
    float lockedY = 0.0F;
    PointF startPoint = new PointF();
    PointF cardPosition = new PointF();
    float dragDistance = 0.0F;
    PointF tempPoint = new PointF();
    PointF touchPoint = new PointF();
    boolean hasMoved = false;
    boolean isLocked = false;
    boolean backEnabled = true;
    boolean firstLaunch = true;
    boolean effectSoundOn = false;
    boolean isPaused = false;
    boolean cpuViewsStale = false;
    /**
     * Shared by every listener set in layoutCards2, so tapping any pile view closes a panel that
     * another pile view opened.
     */
    boolean isPanelOpen = false;
    String playerName = "\u0634\u0645\u0627";
    String cpuName = "\u0627\u0646\u062f\u0631\u0648\u06cc\u062f";
    int myScore = 0;
    int cpuScore = 0;
    int myTotal = 0;
    int cpuTotal = 0;
    int myRoundScore = 0;
    int cpuRoundScore = 0;
    int roundScoreIndex = 0;
    int roundNumber = 1;
    int soundEnabled = 1;
    int musicEnabled = 1;
    int speedLevel = 1;
    TranslateAnimation[] myDealAnims = new TranslateAnimation[4];
    TranslateAnimation[] cpuDealAnims = new TranslateAnimation[4];
    TranslateAnimation[] cardMoveAnimations = new TranslateAnimation[52];
    TranslateAnimation[] discardMoveAnimations = new TranslateAnimation[52];
    TranslateAnimation[] collectMoveAnimations = new TranslateAnimation[52];
    ArrayList<String> handNames = new ArrayList<>();
    ArrayList<String> levelNames = new ArrayList<>();
    ArrayList<String> discardNames = new ArrayList<>();
    private ImageView[] deckViews = new ImageView[52];
    private ImageView[] myPointViews = new ImageView[52];
    private ImageView[] cpuPointViews = new ImageView[52];
    private ImageView[] fanViews = new ImageView[4];
    private ImageView[] cpuCardViews = new ImageView[4];
    private ImageView[] cardViews = new ImageView[52];
    private ImageView[] cpuPileViews = new ImageView[52];
    /**
     * An id of -1 marks an empty entry; the panel listener only shows entries whose id is above
     * -1.
     */
    private ImageView[] discardCardViews = new ImageView[52];
    private float[] cardXPositions = new float[52];
    private float[] cardYPositions = new float[52];
    private int[] cardIdMap = new int[52];
    /**
     * One drawable per card, in the same order as cardValues, so index 0 matches 101 and index 51
     * matches 413.
     */
    private int[] cardDrawableIds = {R.drawable.c101, R.drawable.c102, R.drawable.c103, R.drawable.c104,
            R.drawable.c105, R.drawable.c106, R.drawable.c107, R.drawable.c108, R.drawable.c109, R.drawable.c110,
            R.drawable.c111, R.drawable.c112, R.drawable.c113, R.drawable.c201, R.drawable.c202, R.drawable.c203,
            R.drawable.c204, R.drawable.c205, R.drawable.c206, R.drawable.c207, R.drawable.c208, R.drawable.c209,
            R.drawable.c210, R.drawable.c211, R.drawable.c212, R.drawable.c213, R.drawable.c301, R.drawable.c302,
            R.drawable.c303, R.drawable.c304, R.drawable.c305, R.drawable.c306, R.drawable.c307, R.drawable.c308,
            R.drawable.c309, R.drawable.c310, R.drawable.c311, R.drawable.c312, R.drawable.c313, R.drawable.c401,
            R.drawable.c402, R.drawable.c403, R.drawable.c404, R.drawable.c405, R.drawable.c406, R.drawable.c407,
            R.drawable.c408, R.drawable.c409, R.drawable.c410, R.drawable.c411, R.drawable.c412, R.drawable.c413};
    private int[] darkCardDrawableIds = {R.drawable.d101, R.drawable.d102, R.drawable.d103, R.drawable.d104,
            R.drawable.d105, R.drawable.d106, R.drawable.d107, R.drawable.d108, R.drawable.d109, R.drawable.d110,
            R.drawable.d111, R.drawable.d112, R.drawable.d113, R.drawable.d201, R.drawable.d202, R.drawable.d203,
            R.drawable.d204, R.drawable.d205, R.drawable.d206, R.drawable.d207, R.drawable.d208, R.drawable.d209,
            R.drawable.d210, R.drawable.d211, R.drawable.d212, R.drawable.d213, R.drawable.d301, R.drawable.d302,
            R.drawable.d303, R.drawable.d304, R.drawable.d305, R.drawable.d306, R.drawable.d307, R.drawable.d308,
            R.drawable.d309, R.drawable.d310, R.drawable.d311, R.drawable.d312, R.drawable.d313, R.drawable.d401,
            R.drawable.d402, R.drawable.d403, R.drawable.d404, R.drawable.d405, R.drawable.d406, R.drawable.d407,
            R.drawable.d408, R.drawable.d409, R.drawable.d410, R.drawable.d411, R.drawable.d412, R.drawable.d413};
    /**
     * Same order as darkCardDrawableIds; only the entries for codes ending in 11, 12 and 13 use
     * the e drawables, and the rest reuse the d set.
     */
    private int[] eCardDrawableIds = {R.drawable.d101, R.drawable.d102, R.drawable.d103, R.drawable.d104,
            R.drawable.d105, R.drawable.d106, R.drawable.d107, R.drawable.d108, R.drawable.d109, R.drawable.d110,
            R.drawable.e111, R.drawable.e112, R.drawable.e113, R.drawable.d201, R.drawable.d202, R.drawable.d203,
            R.drawable.d204, R.drawable.d205, R.drawable.d206, R.drawable.d207, R.drawable.d208, R.drawable.d209,
            R.drawable.d210, R.drawable.e211, R.drawable.e212, R.drawable.e213, R.drawable.d301, R.drawable.d302,
            R.drawable.d303, R.drawable.d304, R.drawable.d305, R.drawable.d306, R.drawable.d307, R.drawable.d308,
            R.drawable.d309, R.drawable.d310, R.drawable.e311, R.drawable.e312, R.drawable.e313, R.drawable.d401,
            R.drawable.d402, R.drawable.d403, R.drawable.d404, R.drawable.d405, R.drawable.d406, R.drawable.d407,
            R.drawable.d408, R.drawable.d409, R.drawable.d410, R.drawable.e411, R.drawable.e412, R.drawable.e413};
    /**
     * Built like eCardDrawableIds, but it uses the f drawables for the codes ending in 11, 12 and
     * 13.
     */
    private int[] fCardDrawableIds = {R.drawable.d101, R.drawable.d102, R.drawable.d103, R.drawable.d104,
            R.drawable.d105, R.drawable.d106, R.drawable.d107, R.drawable.d108, R.drawable.d109, R.drawable.d110,
            R.drawable.f111, R.drawable.f112, R.drawable.f113, R.drawable.d201, R.drawable.d202, R.drawable.d203,
            R.drawable.d204, R.drawable.d205, R.drawable.d206, R.drawable.d207, R.drawable.d208, R.drawable.d209,
            R.drawable.d210, R.drawable.f211, R.drawable.f212, R.drawable.f213, R.drawable.d301, R.drawable.d302,
            R.drawable.d303, R.drawable.d304, R.drawable.d305, R.drawable.d306, R.drawable.d307, R.drawable.d308,
            R.drawable.d309, R.drawable.d310, R.drawable.f311, R.drawable.f312, R.drawable.f313, R.drawable.d401,
            R.drawable.d402, R.drawable.d403, R.drawable.d404, R.drawable.d405, R.drawable.d406, R.drawable.d407,
            R.drawable.d408, R.drawable.d409, R.drawable.d410, R.drawable.f411, R.drawable.f412, R.drawable.f413};
    /**
     * Each code is a hundreds digit from 1 to 4 plus a two-digit part from 01 to 13, so code % 100
     * gives the 1 to 13 part that layoutCards2 tests.
     */
    private int[] cardValues = {101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 201, 202, 203, 204,
            205, 206, 207, 208, 209, 210, 211, 212, 213, 301, 302, 303, 304, 305, 306, 307, 308, 309, 310, 311, 312,
            313, 401, 402, 403, 404, 405, 406, 407, 408, 409, 410, 411, 412, 413};
    /**
     * -1 marks a slot with no owner; layoutCards2 writes -1 back when it clears a slot.
     */
    private int[] cardOwners = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1};
    private int[] highlightStates = {0, 0, 0, 0};
    /**
     * 1 marks a table slot for layoutCards2, which reads only indices 0 to phase and resets each
     * flag it handles to 0.
     */
    private int[] cardFlags = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private int[] backDrawableIds = {R.drawable.c501, R.drawable.c502, R.drawable.c503, R.drawable.c504,
            R.drawable.c505, R.drawable.c506, R.drawable.c507};
    private int[] backgroundResIds = {R.drawable.c601, R.drawable.c602, R.drawable.c603, R.drawable.c604,
            R.drawable.c605, R.drawable.c606, R.drawable.c607, R.drawable.c608, R.drawable.gradient,
            R.drawable.gradient2, R.drawable.gradient3, R.drawable.gradient4, R.drawable.gradient5,
            R.drawable.gradient6, R.drawable.gradient7, R.drawable.gradient8};

    // Moves the flagged table cards into the discard panel and, when the table is left empty, marks it on the board.
    private void layoutCards2() {
        // Counts the flagged slots and keeps the id of the first flagged slot in table order; that
        // id is later tested for a code ending in 11.
        int discardCount2 = 0;
        int highestDiscardId2 = -1;
        for (int index = 0; index < this.phase + 1; index++) {
            if (this.cardFlags[index] == 1) {
                discardCount2++;
                if (highestDiscardId2 == -1) {
                    highestDiscardId2 = this.cardViews[index].getId();
                }
            }
        }
        // With nothing flagged, the panel, the pile views, the slots and the counters all stay
        // unchanged.
        if (discardCount2 == 0) {
            return;
        }
        int discardCount = 0;
        for (int index = 0; index < this.phase + 1; index++) {
            if (this.cardFlags[index] == 1) {
                // Flagged cards are packed into the front of discardCardViews in table order, so
                // flags at slots 1 and 3 fill entries 0 and 1. The view id serves both as the card
                // code and as the key passed to mapCardId for the face.
                this.discardCardViews[discardCount].setId(this.cardViews[index].getId());
                this.discardCardViews[discardCount].setBackground(getResources().getDrawable(mapCardId(this.discardCardViews[discardCount].getId())));
                discardCount++;
            }
        }
        // Clears every entry past the copied ones, so cards from an earlier call no longer appear
        // and the panel lists only the latest batch.
        for (; discardCount < 52; discardCount++) {
            this.discardCardViews[discardCount].setId(-1);
        }
        // When more than two cards were taken, the kept id drops to -1. Since -1 % 100 is -1 in
        // Java, the rank-11 branch below can only fire for a one- or two-card take.
        if (discardCount2 > 2) {
            highestDiscardId2 = -1;
        }
        // Each of the first rightPileCount views gets the same size and top-right anchoring, so
        // they all sit in one spot.
        for (int index = 0; index < this.rightPileCount; index++) {
            RelativeLayout.LayoutParams discardParams = new RelativeLayout.LayoutParams(-2, -2);
            discardParams.width = scaleToPixels(75.0f);
            discardParams.height = scaleHeight(100.0f);
            discardParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            discardParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            this.cpuPointViews[index].setLayoutParams(discardParams);
            // Android throws if a view that already has a parent is added again, so removing it
            // first avoids that; re-adding also puts the view on top of its siblings.
            this.boardLayout.removeView(this.cpuPointViews[index]);
            this.boardLayout.addView(this.cpuPointViews[index]);

            // toggles the panel listing the collected cards
            this.cpuPointViews[index].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The closing path removes all 52 panel views; removeView ignores any that are
                    // not attached.
                    if (Play1Activity.this.isPanelOpen) {
                        for (int i = 0; i < 52; i++) {
                            Play1Activity.this.boardLayout.removeView(Play1Activity.this.discardCardViews[i]);
                        }
                        Play1Activity.this.isPanelOpen = false;
                        return;
                    }
                    Play1Activity.this.isPanelOpen = true;
                    // Each entry with an id is placed 25 scaled units below the previous one,
                    // starting at 40, so three entries land at 40, 65 and 90 before scaling.
                    for (int i = 0; i < 52; i++) {
                        if (Play1Activity.this.discardCardViews[i].getId() > -1) {
                            RelativeLayout.LayoutParams yourParam = new RelativeLayout.LayoutParams(-2, -2);
                            yourParam.width = Play1Activity.this.scaleToPixels(75.0f);
                            yourParam.height = Play1Activity.this.scaleHeight(100.0f);
                            yourParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            yourParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            Play1Activity.this.discardCardViews[i].setY(Play1Activity.this.scaleHeight(40.0f) + (Play1Activity.this.scaleHeight(25.0f) * i));
                            Play1Activity.this.discardCardViews[i].setLayoutParams(yourParam);
                            Play1Activity.this.boardLayout.addView(Play1Activity.this.discardCardViews[i]);
                        }
                    }
                }
            });
        }

        // Read before the loop below replaces each flagged view with a fresh ImageView; read
        // afterwards, it could return the fresh view's id instead of the card that was on top.
        int oldTopId = this.cardViews[this.phase].getId();
        for (int index = 0; index < this.phase + 1; index++) {
            int[] iArr3 = this.cardFlags;
            // Clearing the flag, the id, the view and the owner together keeps the parallel
            // entries for the slot in step; the fresh ImageView is never added to the layout.
            if (iArr3[index] == 1) {
                iArr3[index] = 0;
                this.cardViews[index].setId(-1);
                this.boardLayout.removeView(this.cardViews[index]);
                this.cardViews[index] = new ImageView(this);
                this.cardOwners[index] = -1;
            }
        }
        // Set on every call that moved at least one card, before any of the early returns below.
        this.buttonState2 = 2;
        // Scoring runs only when countTableauCards reports an empty table, and in state 6 only
        // once hasMoved is true.
        if (countTableauCards() == 0 && (this.gameState2 != 6 || this.hasMoved)) {
            // In state 6, after a move, an unlocked board with no fan or reserve cards left ends
            // the call without a mark and without raising the banner.
            if (this.gameState2 == 6 && this.hasMoved && !this.isLocked && countFanCards() == 0 && countReserveCards() == 0) {
                return;
            }
            // A positive gameFlag acts as a cap: once cpuJamPoints reaches it, no further mark is
            // recorded and the banner is not raised.
            if (this.gameFlag > 0 && this.cpuJamPoints >= this.gameFlag) {
                return;
            }
            // Tests the first flagged code, where 211 gives 211 % 100 = 11. If backEnabled is set
            // and mySoor10Count is above zero, one is taken back and the board is redrawn.
            // Otherwise cpuSoor10Count grows and a mark is drawn.
            if (highestDiscardId2 % 100 == 11) {
                playSound(1, 4);
                this.overlayPaint.setColor(-16711681);
                if (this.backEnabled && this.mySoor10Count > 0) {
                    this.mySoor10Count--;
                    redrawScoreBoard();
                } else {
                    this.cpuSoor10Count++;
                    // The mark's y grows by 25 for each recorded mark of either kind, so
                    // cpuSoor10Count 1 and cpuSoor5Count 2 with densityOffset 0 give 75 before
                    // scaling.
                    this.boardCanvas2.drawText("\u277f", scaleToPixels(225.0f), scaleHeight((float) ((this.cpuSoor10Count + this.cpuSoor5Count) * 25 + this.densityOffset)), this.overlayPaint);
                }
            } else if (oldTopId % 100 != 11) {
                playSound(1, 4);
                this.overlayPaint.setColor(-256);
                if (this.backEnabled && this.mySoor5Count > 0) {
                    this.mySoor5Count--;
                    redrawScoreBoard();
                } else {
                    this.cpuSoor5Count++;
                    this.boardCanvas2.drawText("\u277a", scaleToPixels(225.0f), scaleHeight((float) ((this.cpuSoor10Count + this.cpuSoor5Count) * 25 + this.densityOffset)), this.overlayPaint);
                }
            }
        }
        // Keeps the banner above the pile views just re-added to boardLayout; the early returns
        // above skip this step.
        findViewById(R.id.banner1).bringToFront();
    }

}
