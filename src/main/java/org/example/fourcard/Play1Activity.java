/*
 * The game screen: it deals, runs the player's and the CPU's turns and captures, scores each
 * round and saves an unfinished game. It holds the state of the screen in many fields and
 * parallel 52-entry arrays; a card lives in an ImageView whose view id carries its card code.
 */
package org.example.fourcard;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import billing.Result;
import billing.Table;
import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.TapsellPlusBannerType;
import java.io.File;
import java.util.ArrayList;
import java.util.Random;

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
    ImageView scoreButton;
    ImageView restoreButton;
    int cardCount = 51;
    ImageView dCardView;
    Bitmap bufferBitmap;
    Canvas boardCanvas;
    Paint bufferPaint;
    Bitmap boardBitmap;
    Canvas markCanvas;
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
    float soundVolume = 0.0F;
    int selectedIndex = 0;
    /**
     * Starts at 51, the last index of the 52-entry card arrays.
     */
    int deckIndex = 51;
    int drawIndex = 0;
    int currentRound = -1;
    int turnIndex = 0;
    int roundOver = 0;
    int flipCount = 0;
    int cardsPlayedThisTurn = 0;
    int cardBackIndex = 5;
    int tableBackIndex = 4;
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
    int soundId = 0;
    int chosenCard = 0;
    int lastCapturer = 0;
    int animIndex = 0;
    int speedSetting = 0;
    int cardGap = 64;
    int soorPointCap = 0;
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
    boolean lastDealSoor = false;
    boolean lastCardSoor = false;
    boolean backEnabled = true;
    boolean firstLaunch = true;
    boolean effectSoundOn = false;
    boolean musicOn = false;
    boolean cpuViewsStale = false;
    /**
     * Shared by every listener set in cpuCardsToBoard, so tapping any pile view closes a panel that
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
     * gives the 1 to 13 part that cpuCardsToBoard tests.
     */
    private int[] cardValues = {101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 201, 202, 203, 204,
            205, 206, 207, 208, 209, 210, 211, 212, 213, 301, 302, 303, 304, 305, 306, 307, 308, 309, 310, 311, 312,
            313, 401, 402, 403, 404, 405, 406, 407, 408, 409, 410, 411, 412, 413};
    /**
     * -1 marks a slot with no owner; cpuCardsToBoard writes -1 back when it clears a slot.
     */
    private int[] cardOwners = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1};
    private int[] highlightStates = {0, 0, 0, 0};
    /**
     * 1 marks a table slot for cpuCardsToBoard, which reads only indices 0 to cardCount2 and resets each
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

    /**
     * Takes the CPU's capture: it moves the table cards marked in cardFlags into a side panel,
     * and it records a mark when that move leaves the table empty. Slots 0 to cardCount2 each pair an
     * ImageView in cardViews, whose view id carries the card code, with an owner in cardOwners and a
     * flag in cardFlags. cpuCardsToBoard copies the flagged ids into discardCardViews and gives each of
     * the first rightPileCount views in cpuPointViews a panel toggle. It then clears the flagged
     * slots, so the flags must be set for the current move before it runs.
     */
    private void cpuCardsToBoard() {
        // Counts the flagged slots and keeps the id of the first flagged slot in table order; that
        // id is later tested for a code ending in 11.
        int flaggedCount = 0;
        int firstId = -1;
        for (int index = 0; index < this.cardCount2 + 1; index++) {
            if (this.cardFlags[index] == 1) {
                flaggedCount++;
                if (firstId == -1) {
                    firstId = this.cardViews[index].getId();
                }
            }
        }
        // With nothing flagged, the panel, the pile views, the slots and the counters all stay
        // unchanged.
        if (flaggedCount == 0) {
            return;
        }
        int discardCount = 0;
        for (int index = 0; index < this.cardCount2 + 1; index++) {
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
        if (flaggedCount > 2) {
            firstId = -1;
        }
        // Each of the first rightPileCount views gets the same size and top-right anchoring, so
        // they all sit in one spot.
        for (int index = 0; index < this.rightPileCount; index++) {
            RelativeLayout.LayoutParams discardParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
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
                            RelativeLayout.LayoutParams yourParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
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
        int oldTopId = this.cardViews[this.cardCount2].getId();
        for (int index = 0; index < this.cardCount2 + 1; index++) {
            // Clearing the flag, the id, the view and the owner together keeps the parallel
            // entries for the slot in step; the fresh ImageView is never added to the layout.
            if (this.cardFlags[index] == 1) {
                this.cardFlags[index] = 0;
                this.cardViews[index].setId(-1);
                this.boardLayout.removeView(this.cardViews[index]);
                this.cardViews[index] = new ImageView(this);
                this.cardOwners[index] = -1;
            }
        }
        // Set on every call that moved at least one card, before any of the early returns below.
        this.lastCapturer = 2;
        // Scoring runs only when countTableauCards reports an empty table, and in phase 6 only
        // once lastDealSoor is true.
        if (countTableauCards() == 0 && (this.phase != 6 || this.lastDealSoor)) {
            // In phase 6, after a move, an unlocked board with no fan or reserve cards left ends
            // the call without a mark and without raising the banner.
            if (this.phase == 6 && this.lastDealSoor && !this.lastCardSoor && countFanCards() == 0 && countReserveCards() == 0) {
                return;
            }
            // A positive soorPointCap acts as a cap: once cpuJamPoints reaches it, no further mark is
            // recorded and the banner is not raised.
            if (this.soorPointCap > 0 && this.cpuJamPoints >= this.soorPointCap) {
                return;
            }
            // Tests the first flagged code, where 211 gives 211 % 100 = 11. If backEnabled is set
            // and mySoor10Count is above zero, one is taken back and the board is redrawn.
            // Otherwise cpuSoor10Count grows and a mark is drawn.
            if (firstId % 100 == 11) {
                playSound(1, 4);
                this.overlayPaint.setColor(Color.CYAN);
                if (this.backEnabled && this.mySoor10Count > 0) {
                    this.mySoor10Count--;
                    redrawScoreBoard();
                } else {
                    this.cpuSoor10Count++;
                    // The mark's y grows by 25 for each recorded mark of either kind, so
                    // cpuSoor10Count 1 and cpuSoor5Count 2 with densityOffset 0 give 75 before
                    // scaling.
                    this.markCanvas.drawText("\u277f", scaleToPixels(225.0f), scaleHeight((float) ((this.cpuSoor10Count + this.cpuSoor5Count) * 25 + this.densityOffset)), this.overlayPaint);
                }
            } else if (oldTopId % 100 != 11) {
                playSound(1, 4);
                this.overlayPaint.setColor(Color.YELLOW);
                if (this.backEnabled && this.mySoor5Count > 0) {
                    this.mySoor5Count--;
                    redrawScoreBoard();
                } else {
                    this.cpuSoor5Count++;
                    this.markCanvas.drawText("\u277a", scaleToPixels(225.0f), scaleHeight((float) ((this.cpuSoor10Count + this.cpuSoor5Count) * 25 + this.densityOffset)), this.overlayPaint);
                }
            }
        }
        // Keeps the banner above the pile views just re-added to boardLayout; the early returns
        // above skip this step.
        findViewById(R.id.banner1).bringToFront();
    }


/*
 * Runs one round of a two-player card game on an Android board: it deals and fans cards, moves
 * captured table cards into the player's or the opponent's pile, and scores the round. Four
 * parallel state holders are kept in step: the per-slot ImageView arrays, cardFlags marks, cardOwners
 * positions and the view ids used as card codes. A slot whose id is -1 is treated as empty.
 * startNewGame resets the piles and marks, shuffles and calls resetCardViews; yourCardsToBoard runs after
 * each capture; sweepMatchedCards ends the round and hands off to drawScoreBoard.
 */
	Table table;
	int mode;
	float cardOverlap=0;
	int handCount=0;
	int cardCount2=0;
	int animDuration=0;
	int cardSelectedIndex=0;
	int selectState=0;
	int dragIndex=0;
	int dropIndex=0;
	int textSize=64;
	TranslateAnimation[] myPileAnim=new TranslateAnimation[52];
	TranslateAnimation[] yourPileAnim=new TranslateAnimation[52];
	
	/**
	 * Places the first four cardViews at the scaled cardXPositions/cardYPositions of their cardOwners slot and
	 * takes one deck view off the board per card. The deck, the three grids and the button are
	 * raised after each add so new cards never cover them.
	 */
	private void dealTopRow(){
		for(int i=0;i<4;i++){
			RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.width=scaleToPixels(75);
			lp.height=scaleHeight(100);
			lp.setMargins(scaleToPixels(cardXPositions[cardOwners[i]]), scaleHeight(cardYPositions[cardOwners[i]]), 0, 0);
			cardViews[i].setLayoutParams(lp);
			boardLayout.addView(cardViews[i]);
			boardLayout.removeView(deckViews[cardCount]);
			cardCount--;
			deckImage.bringToFront();
			leftGrid.bringToFront();
			rightGrid.bringToFront();
			bottomGrid.bringToFront();
			actionButton.bringToFront();
			// Runs once per card, four times per call.
			setupCardDragListeners();
		}
	}
	/**
	 * Fans four cards around their bottom-left corner. Each card is 5 units right and 5 units up
	 * from the last, and its angle grows by 25 degrees: -35, -10, 15, 40.
	 */
	private void fanOutPiles(){
		int a,b;
		int d=-35;
		for(int i=0;i<4;i++){
			RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.width=scaleToPixels(75);
			lp.height=scaleHeight(100);
			b=scaleToPixels(135)+(scaleToPixels(5)*i);
			a=scaleHeight(433)-(scaleHeight(5)*i);
			lp.setMargins(b, a, 0, 0);
			fanViews[i].setPivotX(0);
			fanViews[i].setPivotY(scaleHeight(100));
			fanViews[i].setRotation(d);
			fanViews[i].setLayoutParams(lp);
			boardLayout.addView(fanViews[i]);
			boardLayout.removeView(deckViews[cardCount]);
			cardCount--;
			deckImage.bringToFront();
			leftGrid.bringToFront();
			rightGrid.bringToFront();
			bottomGrid.bringToFront();
			actionButton.bringToFront();
			handCount=1;
			d+=25;
		}
	}
	/**
	 * Handles a capture by the player. Cards marked 1 in cardFlags among slots 0..cardCount2 are
	 * copied into cpuPileViews for the face-up review list, then removed from the table. If that
	 * empties the table, a ten mark or a five mark is awarded, or one of the opponent's marks is
	 * cancelled instead.
	 */
	private void yourCardsToBoard(){
		int p=0;
		int firstId=-1;
		for(int i=0;i<cardCount2+1;i++)if(cardFlags[i]==1){
			p++;
			if(firstId==-1)firstId=cardViews[i].getId();
		}
		// Nothing is marked, so nothing is captured and no state changes.
		if (p==0)return;
		p=0;
		for(int i=0;i<cardCount2+1;i++)if(cardFlags[i]==1){
			cpuPileViews[p].setId(cardViews[i].getId());
			cpuPileViews[p].setBackground(getResources().getDrawable(mapCardId(cpuPileViews[p].getId())));
			p++;
		}
		for(int i=p;i<52;i++)cpuPileViews[i].setId(-1);
		//with more than two cards taken the first card does not count for the ten mark
		if(p>2)firstId=-1;
		for(int i=0;i<this.bottomPileCount;i++){
			RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.width=scaleToPixels(75);
			lp.height=scaleHeight(100);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			myPointViews[i].setLayoutParams(lp);
			boardLayout.removeView(myPointViews[i]);
			boardLayout.addView(myPointViews[i]);
			// Tapping any pile card toggles the overlay of cpuPileViews. The listener is attached
			// again on every capture.
			myPointViews[i].setOnClickListener(new View.OnClickListener() {
				
				int k;
				@Override
				public void onClick(View v) {
					if(cpuViewsStale){
						for(k=0;k<52;k++)boardLayout.removeView(cpuPileViews[k]);
						cpuViewsStale=false;
					}else{
						cpuViewsStale=true;
						for(k=0;k<52;k++)if(cpuPileViews[k].getId()>-1){
					        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
							lp.width=scaleToPixels(75);
							lp.height=scaleHeight(100);
							lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
							lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							// Stacks the overlay upward from 390 in steps of 25, so the third card
							// (k=2) sits at 340 before scaling.
							cpuPileViews[k].setY(scaleHeight(390)-(scaleHeight(25)*k));
							
							cpuPileViews[k].setLayoutParams(lp);
							boardLayout.addView(cpuPileViews[k]);
						}
					}
				}
			});
		}
		// Read before the loop below resets captured slots to -1, because the five-mark test needs
		// the id of the card in slot cardCount2.
		int lastId=cardViews[cardCount2].getId();
		for(int i=0;i<cardCount2+1;i++)if(cardFlags[i]==1){
			cardFlags[i]=0;
			cardViews[i].setId(-1);
			boardLayout.removeView(cardViews[i]);
			cardViews[i]=new ImageView(Play1Activity.this);
			cardOwners[i]=-1;
		}
		lastCapturer=1;
		// Marks are awarded only when the table is left empty, and in phase 6 only when lastDealSoor is
		// set.
		if(countTableauCards()==0&&(phase!=6||lastDealSoor)){
			if(phase==6&&lastDealSoor&&!lastCardSoor&&countFanCards()==0&&countReserveCards()==0)return;
			if(soorPointCap>0&&myJamPoints>=soorPointCap)return;
			// When more than two cards are taken, firstId is -1; in Java -1%100 is -1, so this
			// test fails.
			if(firstId%100==11){
				playSound(1,4);
				overlayPaint.setColor(Color.CYAN);
				if(backEnabled&&cpuSoor10Count>0){
					cpuSoor10Count--;
					redrawScoreBoard();
				}else{
					// Drawn at the next free stack position before the count is raised. With two
					// marks already on the panel, y is 533-50=483 before scaling.
					markCanvas.drawText("❿", scaleToPixels(70), scaleHeight((533-(((this.mySoor10Count+this.mySoor5Count)*25))) ), overlayPaint);
					mySoor10Count++;
				}
			}
			else if(lastId%100!=11){
				playSound(1,4);
				overlayPaint.setColor(Color.YELLOW);
				// A glyph already drawn cannot be erased from the bitmap, so cancelling an
				// opponent mark redraws the whole panel.
				if(backEnabled&&cpuSoor5Count>0){
					cpuSoor5Count--;
					redrawScoreBoard();
				}else{
					markCanvas.drawText("❺", scaleToPixels(70), scaleHeight((530-(((this.mySoor10Count+this.mySoor5Count)*25)))), overlayPaint);
					mySoor5Count++;
				}
			}
		}
	}
	
	/**
	 * Ends the round. Every card still on the table is marked, animated into the pile chosen by
	 * lastCapturer, and the piles are then scored.
	 */
	private void sweepMatchedCards(){
				int n=0;
				for(int i=0;i<52;i++)if(cardViews[i].getId()!=-1){
					setCardState(i,1);
					n++;
				}
			
				if(n>0){
				// lastCapturer is 1 after the player's capture in yourCardsToBoard, so leftover cards
				// go to the player's pile.
				if(lastCapturer==1){
					int k=0;
					for(int i=0;i<52;i++)if(cardFlags[i]==1){
						myPointViews[bottomPileCount].setId(cardViews[i].getId());
						myPointViews[bottomPileCount].setBackground(cardBackground);
						// Moves the card from its table position to the bottom-left pile, where x
						// reaches 0 and y reaches 453 before scaling.
						myPileAnim[k]=new TranslateAnimation(0,(0-scaleToPixels(cardXPositions[cardOwners[i]])),0,scaleHeight(453)-scaleHeight(cardYPositions[cardOwners[i]]));
						myPileAnim[k].setDuration(animDuration*2/3);
						myPileAnim[k].setInterpolator(new AccelerateInterpolator());
						cardViews[i].startAnimation(myPileAnim[k]);
						bottomPileCount++;
						k++;
					}
					// All animations share one listener body, and it acts only when the finished
					// animation is the last one created.
					animIndex=k-1;
					for(int i=0;i<k;i++){
					myPileAnim[i].setAnimationListener(new Animation.AnimationListener() {
					    @Override
					    public void onAnimationEnd(Animation animation) {
							if(animation==myPileAnim[animIndex])for(int i=0;i<52;i++)if(cardViews[i].getId()!=1){ 
								cardFlags[i]=0;		
								boardLayout.removeView(cardViews[i]);
								cardViews[i].setId(-1);
								cardOwners[i]=-1;
								}
				        }
					    @Override
					    public void onAnimationRepeat(Animation animation) {}
					    @Override
					    public void onAnimationStart(Animation animation) {}
					});}
				}
				else{
					int k=0;
					for(int i=0;i<52;i++)if(cardFlags[i]==1){
						cpuPointViews[rightPileCount].setId(cardViews[i].getId());
						cpuPointViews[rightPileCount].setBackground(cardBackground);
						yourPileAnim[k]=new TranslateAnimation(0,(scaleToPixels(270)-scaleToPixels(cardXPositions[cardOwners[i]])),0,(0-scaleHeight(cardYPositions[cardOwners[i]])));
						yourPileAnim[k].setDuration(animDuration*2/3);
						yourPileAnim[k].setInterpolator(new AccelerateInterpolator());
						cardViews[i].startAnimation(yourPileAnim[k]);
						rightPileCount++;
						k++;
					}
						animIndex=k-1;
					for(int i=0;i<k;i++){
						yourPileAnim[i].setAnimationListener(new Animation.AnimationListener() {
						    @Override
						    public void onAnimationEnd(Animation animation) {
								if(animation==yourPileAnim[animIndex])for(int i=0;i<52;i++)if(cardViews[i].getId()!=-1){ 
									cardFlags[i]=0;
									boardLayout.removeView(cardViews[i]);
									cardViews[i].setId(-1);
									cardOwners[i]=-1;
									}
					        }
						    @Override
						    public void onAnimationRepeat(Animation animation) {}
						    @Override
						    public void onAnimationStart(Animation animation) {}
						});}
				}
				}
				int a5=0;
				int myCardPoint=0;
				int p=0;
				// Scores the player's pile. An id of -1 matches none of these tests. For example,
				// 101, 102, 111 and 210 give 1, 2, 1 and 3, so 7 points. If more than six ids have
				// 1 as their hundreds digit, 7 more points are added.
				for(int i=0;i<52;i++){
					int id=myPointViews[i].getId();
					if(id/100==1||id==210||id%100==1||id%100==11){
						if((id%100)==1||(id%100)==11)myCardPoint++;
						if(id==102)myCardPoint+=2;
						if(id==210)myCardPoint+=3;
						myPointViews[i].setBackground(getResources().getDrawable(mapCardId(id)));
		                RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
						lp.width=scaleToPixels(75);
						lp.height=scaleHeight(100);
						lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						// Each scoring card is shifted up 25 units more than the one before, which
						// fans the pile upward.
						myPointViews[i].setY(myPointViews[i].getY()-(scaleHeight(25)*p));
						if(id/100==1)a5=a5+1;
						myPointViews[i].setLayoutParams(lp);
						boardLayout.removeView(myPointViews[i]);
						boardLayout.addView(myPointViews[i]);
						p++;
					}
				}
				if(a5>6)myCardPoint+=7;
				
							int b5=0;
							int yourCardPoint=0;
							p=0;
							for(int i=0;i<52;i++){
								int id=cpuPointViews[i].getId();
								if(id/100==1||id==210||id%100==1||id%100==11){
									if(id%100==1||id%100==11)yourCardPoint++;
									if(id==102)yourCardPoint+=2;
									if(id==210)yourCardPoint+=3;
									
									cpuPointViews[i].setBackground(getResources().getDrawable(mapCardId(id)));
					                RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
									lp.width=scaleToPixels(75);
									lp.height=scaleHeight(100);
									lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
									lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
									// The opponent's scoring cards fan downward from the top-right
									// corner.
									cpuPointViews[i].setY(cpuPointViews[i].getY()+(scaleHeight(25)*p));
									if(id/100==1)b5=b5+1;
									cpuPointViews[i].setLayoutParams(lp);
									boardLayout.removeView(cpuPointViews[i]);
									boardLayout.addView(cpuPointViews[i]);
									p++;
								}
							}
							if(b5>6)yourCardPoint+=7;
				
					// myJamPoints and cpuJamPoints are never reset in startNewGame, so they add up over
					// rounds. yourCardsToBoard compares myJamPoints with soorPointCap.
					myJamPoints=myJamPoints+myCardPoint;
					myJamPoints=myJamPoints+mySoor5Count*5;
					myJamPoints=myJamPoints+mySoor10Count*10;
					cpuJamPoints=cpuJamPoints+yourCardPoint;
					cpuJamPoints=cpuJamPoints+cpuSoor5Count*5;
					cpuJamPoints=cpuJamPoints+cpuSoor10Count*10;
				
					// Appends three strings per round: player score, opponent score and round
					// number. Readers of handNames depend on this order.
					handNames.add(Integer.toString(myCardPoint+mySoor5Count*5+mySoor10Count*10));handNames.add(Integer.toString(yourCardPoint+cpuSoor5Count*5+cpuSoor10Count*10));handNames.add(Integer.toString(currentRound+1));roundOver=1;
					scoreButton.setVisibility(View.GONE);
					drawScoreBoard();
			}
	
	/**
	 * Rebuilds the mark panel from the counters. The player's fives stack upward from 530, with
	 * the tens above them. The opponent's marks stack downward from densityOffset+25, fives first.
	 */
	private void redrawScoreBoard(){
		boardBitmap.eraseColor(Color.TRANSPARENT);
		for(int i=0;i<mySoor5Count;i++){
			overlayPaint.setColor(Color.YELLOW);
			markCanvas.drawText("❺", scaleToPixels(70), scaleHeight(530-(i*25)), overlayPaint);
		}
		for(int i=0;i<mySoor10Count;i++){
			overlayPaint.setColor(Color.CYAN);
			markCanvas.drawText("❿", scaleToPixels(70), scaleHeight(533-((mySoor5Count+i)*25)), overlayPaint);
		}
		for(int i=0;i<cpuSoor5Count;i++){
			overlayPaint.setColor(Color.YELLOW);
			markCanvas.drawText("❺", scaleToPixels(225), scaleHeight(((i+1)*25)+densityOffset), overlayPaint);
		}
		for(int i=0;i<cpuSoor10Count;i++){
			overlayPaint.setColor(Color.CYAN);
			markCanvas.drawText("❿", scaleToPixels(225), scaleHeight(((cpuSoor5Count+i+1)*25)+densityOffset), overlayPaint);
		}
	}
	
	/**
	 * Clears the marks and piles for a new round, but not the running totals. It then shuffles,
	 * puts all 52 deck views back at the top-left and starts the deal.
	 */
	private void startNewGame(){
		boardBitmap.eraseColor(Color.TRANSPARENT);
		scoreButton.setVisibility(View.VISIBLE);
		currentRound++;
		bottomPileCount=0;
		rightPileCount=0;
		mySoor5Count=0;
		mySoor10Count=0;
		cpuSoor5Count=0;
		cpuSoor10Count=0;
		resetTable();
		Random random=new Random();
		// Shuffles by 1000 random pair swaps. A pair with from equal to to is skipped.
		for(int i=0;i<1000;i++){
			int from=random.nextInt(52);
			int to=random.nextInt(52);
			if(from!=to)swapDeckIds(from,to);
		}
		for(int i=0;i<52;i++){
			RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.width=scaleToPixels(75);
			lp.height=scaleHeight(100);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			deckViews[i].setLayoutParams(lp);
			boardLayout.addView(deckViews[i]);
		}
		phase=0;
		resetCardViews();
	}


/*
 * Lays out and animates a two-player card table on an Android RelativeLayout: a deck, four-card
 * hands for the player and the opponent, the cards on the table and each side's pile of collected
 * cards. Each card view carries its card in the view id, with -1 marking an empty slot and id %
 * 100 giving the rank that the counting helpers and the play rules use. layoutBoard rebuilds every
 * view from these arrays and attaches hand input according to dealMode; a tap or drop passes the
 * card id to playMyKart only while canMoveA, canMoveD and canMoveE are all 1. The opening deal
 * alternates animateToTopPile and animateToBottomPile one deck card at a time. The two collect
 * animations clear canMoveE or canMoveD while they run and call processPendingActions when their
 * last card lands.
 */
    int musicTrack = 0;
    /**
     * Incremented once for each card the hand actually plays, never for refused or blocked input.
     */
    int bonusAmount = 0;
    int winPoints = 64;

    /**
     * Resting pose of the dragged hand card, saved so that every release can put the card back.
     */
    float dragStartX = 0;
    float dragStartY = 0;
    float dragStartRotation = 0;
    /**
     * Set to 1 when the player's collect animation ends.
     */
    int cpuTurnPending = 0;
    /**
     * Set to 1 when the opponent's collect animation ends.
     */
    int myTurnPending = 0;
    /**
     * Play gates: a hand card is played only while all three are 1; canMoveE is 0 from the call
     * of animateToRightPile, its wait included, until its last card lands; canMoveD is 0 during
     * animateToBottomLeftPile; canMoveA is 0 while a card moves to the table or the jack swap runs.
     */
    int canMoveA = 1;
    int canMoveD = 1;
    int canMoveE = 1;
    TranslateAnimation[] rightAnimations = new TranslateAnimation[52];

    /**
     * Counts occupied table slots, that is, cardViews whose id is not negative; all 52 entries
     * must already hold a view.
     */
    private int countTableauCards() {
        int count = 0;
        for (int i = 0; i < 52; i++) {
            if (cardViews[i].getId() > -1) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * Adds id % 100 over the occupied table slots, e.g. ids 105 and 212 give 5 + 12 = 17.
     */
    private int sumCardValues() {
        int sum = 0;
        for (int i = 0; i < 52; i++) sum += (cardViews[i].getId() > -1) ? (cardViews[i].getId() % 100) : 0;
        return sum;
    }

    /**
     * Same sum limited to ranks below 11, so ids 105 and 212 give only 5.
     */
    private int sumLowCardValues() {
        int sum = 0;
        for (int i = 0; i < 52; i++) sum += (cardViews[i].getId() > -1 && cardViews[i].getId() % 100 < 11) ? (cardViews[i].getId() % 100) : 0;
        return sum;
    }

    /**
     * Counts the opponent's hand slots that hold a card, from 0 to 4.
     */
    private int countReserveCards() {
        int count = 0;
        for (int i = 0; i < 4; i++) {
            if (cpuCardViews[i].getId() > -1)
                count += 1;
        }
        return count;
    }

    /**
     * Counts the player's hand slots that hold a card, from 0 to 4.
     */
    private int countFanCards() {
        int count = 0;
        for (int i = 0; i < 4; i++) {
            if (fanViews[i].getId() > -1)
                count += 1;
        }
        return count;
    }

    /**
     * Adds every board view to boardLayout from the state arrays, so no view may already have a
     * parent when this runs. It first counts table cards flagged 2 into extraDeals, and that count
     * decides at the end whether chooseAndPlayMove(1) is called.
     */
    private void layoutBoard() {
        for (int i = 0; i < 52; i++) {
            if (cardViews[i].getId() != -1 && cardFlags[i] == 2)
                extraDeals++;
        }
        // Rotation in degrees of the first hand card; each following card turns 25 degrees more,
        // giving -35, -10, 15 and 40.
        int topOffset = -35;
        // Deck
        for (int i = 0; i < cardCount; i++) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int width = scaleToPixels(75.0F);
            int height = scaleHeight(100.0F);
            params.width = width;
            params.height = height;
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            deckViews[i].setLayoutParams(params);
            deckViews[i].setBackground(cardBackground);
            boardLayout.addView(deckViews[i]);
        }

        // Player's hand, fanned out
        for (int i = 0; i < 4; i++) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int width = scaleToPixels(75.0F);
            int height = scaleHeight(100.0F);
            params.width = width;
            params.height = height;
            // Each hand card sits 5 units right of and 5 units higher than the one before, e.g.
            // slot 2 at left 145 and top 423 before scaling.
            params.setMargins(scaleToPixels(135.0F) + scaleToPixels(5.0F) * i, scaleHeight(433.0F) - scaleHeight(5.0F) * i, 0, 0); // left, top, right, bottom
            // Pivot at the bottom-left corner so the rotations fan the cards around a common lower
            // edge.
            fanViews[i].setPivotX(0);
            fanViews[i].setPivotY(scaleHeight(100.0F));
            fanViews[i].setRotation((float) topOffset);
            fanViews[i].setLayoutParams(params);
            // Empty slots keep their params and listener but are not added, so they stay off the
            // board.
            if (fanViews[i].getId() != -1) {
                fanViews[i].setBackground(getResources().getDrawable(mapCardId(fanViews[i].getId())));
                boardLayout.addView(fanViews[i]);
            }

            // Mode 1: a single tap plays the card.
            if (dealMode==1) {
                fanViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // userCards counts table cards with an id above 0 and a rank below 12;
                        // jokerFan counts hand cards that are present and not of rank 11.
                        int userCards = 0;
                        for (int j = 0; j < 52; j++) {
                            if (cardViews[j].getId() % 100 < 12 && cardViews[j].getId() > 0) {
                                userCards++;
                            }
                        }
                        int jokerFan = 0;
                        for (int j = 0; j < 4; j++) {
                            if (fanViews[j].getId() % 100 != 11 && fanViews[j].getId() != -1) {
                                jokerFan++;
                            }
                        }
                        // A rank-11 card is refused while no card below rank 12 is on the table
                        // and the hand still holds another card, e.g. hand ids 111 and 104 with
                        // only a rank-12 card on the table show the toast.
                        if (view.getId() % 100 == 11 && userCards == 0 && jokerFan > 0) {
                            Toast.makeText(Play1Activity.this, "کارت غیرمجاز", Toast.LENGTH_SHORT).show();
                        } else if (canMoveA == 1 && canMoveE == 1 && canMoveD == 1) {
                            bonusAmount++;
                            playMyKart(view.getId());
                        }
                    }
                });
            } else if (dealMode==2) {
                // Mode 2: the first tap selects a card, and a tap on the selected card plays it.
                fanViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int tappedCardId = view.getId();

                        // The hand slot comes from findSlotById on the tapped id. An unselected
                        // card clears every highlight and selects its slot; the selected card
                        // clears the highlights and then goes through the same check as mode 1.
                        if (highlightStates[findSlotById(tappedCardId)] == 0) {
                            // Reset all states
                            for (int j = 0; j < 4; j++) {
                                drawHighlight(j, 0);
                            }
                            // Set tapped card as selected
                            drawHighlight(findSlotById(tappedCardId), 1);
                        } else if (highlightStates[findSlotById(tappedCardId)] == 1) {
                            for (int j = 0; j < 4; j++) {
                                drawHighlight(j, 0);
                            }
                            int userCards = 0;
                            for (int j = 0; j < 52; j++) {
                                if (cardViews[j].getId() % 100 < 12 && cardViews[j].getId() > 0) {
                                    userCards++;
                                }
                            }
                            int jokerFan = 0;
                            for (int j = 0; j < 4; j++) {
                                if (fanViews[j].getId() % 100 != 11 && fanViews[j].getId() != -1) {
                                    jokerFan++;
                                }
                            }
                            if (view.getId() % 100 == 11 && userCards == 0 && jokerFan > 0) {
                                Toast.makeText(Play1Activity.this, "کارت غیرمجاز", Toast.LENGTH_SHORT).show();
                            } else if (canMoveA == 1 && canMoveE == 1 && canMoveD == 1) {
                                bonusAmount++;
                                playMyKart(view.getId());
                            }
                        }
                    }
                });
            } else if (dealMode==3) {
                // Mode 3: the card is dragged, and dropping it high enough plays it.
                fanViews[i].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // The card is straightened and raised above its neighbours while
                                // it is dragged.
                                dragStartRotation = view.getRotation();
                                dragStartX = view.getX();
                                dragStartY = view.getY();
                                view.setRotation(0); // Reset rotation
                                view.bringToFront();
                                // startPoint is in the card's own coordinates, so after each move
                                // the finger sits near this point inside the card again.
                                startPoint.x = motionEvent.getX();
                                startPoint.y = motionEvent.getY();
                                cardPosition = new PointF(view.getX(), view.getY());
                                break;
                            case MotionEvent.ACTION_MOVE:
                                PointF deltaPosition = new PointF();
                                int newX;
                                int newY;
                                // The delta is the finger's offset from the grab point inside the
                                // card, so adding it to the current position gives the step since
                                // the last event, e.g. a card grabbed at x 30 with the finger now
                                // at x 40 moves 10 px right.
                                deltaPosition.x = motionEvent.getX() - startPoint.x;
                                deltaPosition.y = motionEvent.getY() - startPoint.y;
                                newX = (int) (cardPosition.x + deltaPosition.x);
                                newY = (int) (cardPosition.y + deltaPosition.y);
                                view.setX(newX);
                                view.setY(newY);
                                // Stored for the next event, because the delta is measured per
                                // event and not from the drag start.
                                cardPosition = new PointF(view.getX(), view.getY());
                                break;

                            case MotionEvent.ACTION_UP:
                                // A release lower than scaled y 320 plays nothing: the card
                                // returns to its fan pose, and the hand views are raised again to
                                // restore their stacking order.
                                if (view.getY() > scaleHeight(320.0F)) {
                                    view.setX(dragStartX);
                                    view.setY(dragStartY);
                                    view.setRotation(dragStartRotation);
                                    for (int i = 0; i < 4; i++) fanViews[i].bringToFront();

                                    return true;
                                } else {
                                    // A rank-11 card may not be played while no card below 12 lies on the
                                    // table and the hand still holds other cards
                                    view.setX(dragStartX);
                                    view.setY(dragStartY);
                                    view.setRotation(dragStartRotation);
                                    int userCards = 0;
                                    for (int j = 0; j < 52; j++) {
                                        if (cardViews[j].getId() % 100 < 12 && cardViews[j].getId() > 0) {
                                            userCards++;
                                        }
                                    }
                                    int jokerFan = 0;
                                    for (int j = 0; j < 4; j++) {
                                        if (fanViews[j].getId() % 100 != 11 && fanViews[j].getId() != -1) {
                                            jokerFan++;
                                        }
                                    }
                                    if (view.getId() % 100 == 11 && userCards == 0 && jokerFan > 0) {
                                        Toast.makeText(Play1Activity.this, "کارت غیرمجاز", Toast.LENGTH_SHORT).show();
                                        // Raised again so the refused card drops back into its
                                        // place in the fan order.
                                        for (int i = 0; i < 4; i++) fanViews[i].bringToFront();
                                    } else if (canMoveA == 1 && canMoveE == 1 && canMoveD == 1) {
                                        bonusAmount++;
                                        playMyKart(view.getId());
                                    }
                                    break;
                                }
                        }
                        return true;
                    }
                });
            }
            topOffset = topOffset + 25;
        }

        // Opponent rotations start at -25 and grow by 15; because the loop runs down from slot 3,
        // slot 3 gets -25 and slot 0 gets 20.
        topOffset = -25;
        // Opponent's hand
        for (int i = 3; i >= 0; i--) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int width = scaleToPixels(75.0F);
            int height = scaleHeight(100.0F);
            params.width = width;
            params.height = height;
            // Slot i sits at left 115 + 5i and top -20 + 10i before scaling, so slots 0 and 1
            // start above the layout's top edge.
            params.setMargins(scaleToPixels(115.0F) + scaleToPixels(5.0F) * i, scaleHeight(-20.0F) + scaleHeight(10.0F) * i, 0, 0); // left, top, right, bottom
            cpuCardViews[i].setPivotX(0);
            // Pivot at the top-left corner, the mirror of the player's fan.
            cpuCardViews[i].setPivotY(scaleHeight(0.0F));
            cpuCardViews[i].setRotation(topOffset);
            cpuCardViews[i].setLayoutParams(params);
            if (cpuCardViews[i].getId() != -1) {
                cpuCardViews[i].setBackground(cardBackground);
                boardLayout.addView(cpuCardViews[i]);
            }
            topOffset = topOffset + 15;
        }

        // Cards on the table
        for (int i = 0; i < 52; i++) {
            if (cardViews[i].getId() != -1) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                int width = scaleToPixels(75.0F);
                int height = scaleHeight(100.0F);
                params.height = height;
                params.width = width;

// The position is looked up through cardOwners[i], so cards that share an owner entry land on the
// same spot.
params.setMargins(scaleToPixels(cardXPositions[cardOwners[i]]),scaleHeight(cardYPositions[cardOwners[i]]), 0, 0); // left, top, right, bottom
                cardViews[i].setLayoutParams(params);
                cardViews[i].setBackground(getResources().getDrawable(mapCardId(cardViews[i].getId())));
                boardLayout.addView(cardViews[i]);
                setCardState(i, cardFlags[i]);
            }
        }

        // Player's collected pile
        for (int i = 0; i < bottomPileCount; i++) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int width = scaleToPixels(75.0F);
            int height = scaleHeight(100.0F);
            params.height = height;
            params.width = width;
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            myPointViews[i].setLayoutParams(params);
            if (myPointViews[i].getId() != -1) {
                myPointViews[i].setBackground(cardBackground);
                boardLayout.addView(myPointViews[i]);
            }
        }

        // Opponent's collected pile
        for (int i = 0; i < rightPileCount; i++) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int width = scaleToPixels(75.0F);
            int height = scaleHeight(100.0F);
            params.height = height;
            params.width = width;
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            cpuPointViews[i].setLayoutParams(params);
            if (cpuPointViews[i].getId() != -1) {
                cpuPointViews[i].setBackground(cardBackground);
                boardLayout.addView(cpuPointViews[i]);
            }
        }

        redrawScoreBoard();
        setupCardDragListeners();

        // extraDeals is reset before chooseAndPlayMove(1) so that the next layout counts from
        // zero.
        if (extraDeals > 0) {
            extraDeals = 0;
            chooseAndPlayMove(1);
        }
    }

    /**
     * Deals the top deck card to the upper stack at scaled (120, 28): the card slides there over a
     * quarter of animDuration while shrinking to zero width, and is then laid out face up at that
     * spot. The end listener deals the next card with animateToBottomPile, so the two methods
     * alternate until a rank-1 card comes up or the deck is empty.
     */
    private void animateToTopPile() {
        playSound(1,2);
        moveDiscardAnimation = new TranslateAnimation(0, scaleToPixels(120.0F), 0, scaleHeight(28.0F));
        moveDiscardAnimation.setDuration(animDuration / 4);
        moveDiscardAnimation.setInterpolator(new AccelerateInterpolator());

        scaleDownAnimation = new ScaleAnimation(1.0f, 0f, 1.0f, 1.0f, scaleToPixels(150.0F), scaleHeight(68.0F));
        // With animDuration 800 the shrink is asked to start at 50 ms and last 150 ms, ending with
        // the 200 ms move; integer division can shift this, e.g. 1000 gives 62 + 186 = 248.
        scaleDownAnimation.setDuration(animDuration / 4 / 4 * 3);
        scaleDownAnimation.setStartOffset(animDuration / 4 / 4);
        collectAnimationSet = new AnimationSet(true);
        collectAnimationSet.addAnimation(moveDiscardAnimation);
        collectAnimationSet.addAnimation(scaleDownAnimation);
        collectAnimationSet.setDuration(animDuration / 4);

        // Raised so the moving card passes over the cards already dealt.
        deckViews[totalCards].bringToFront();

        deckViews[totalCards].startAnimation(collectAnimationSet);
        collectAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A view animation moves only the drawing, so once it ends the card is given real
                // margins at the target.
                if (animation == collectAnimationSet) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    int width = scaleToPixels(75.0F);
                    int height = scaleHeight(100.0F);
                    params.width = width;
                    params.height = height;
                    params.setMargins(scaleToPixels(120.0F), scaleHeight(28.0F), 0, 0);
                    // The face replaces the back here; mapCardId turns the card id into a
                    // drawable.
                    deckViews[totalCards].setBackground(getResources().getDrawable(mapCardId(deckViews[totalCards].getId())));
                    deckViews[totalCards].setLayoutParams(params);
                    // The overlay controls are raised again, because the card just brought to the
                    // front would otherwise cover them.
                    deckImage.bringToFront();
                    leftGrid.bringToFront();
                    rightGrid.bringToFront();
                    bottomGrid.bringToFront();
                    actionButton.bringToFront();
                    // After the decrement, totalCards + 1 is the card that was just dealt.
                    totalCards--;
                    // Deal alternately until a card of rank 1 is dealt or the deck runs out
                    if (totalCards > -1 && deckViews[totalCards + 1].getId() % 100 != 1) {
                        animateToBottomPile();
                    } else {
                        // flipCount 0 records that the stopping card went to the upper stack;
                        // animateToBottomPile sets 1 for the lower stack.
                        flipCount = 0;
                        showStartDialog();
                    }
                }
            }
        });
    }

    /**
     * Sends every table card flagged 1 among indices 0 to cardCount2 to the opponent's pile at
     * scaled (270, 0). Each id is copied into the next cpuPointViews slot, and each card gets its
     * own translation that waits animDuration / 2 and then runs for two thirds of animDuration,
     * e.g. 900 gives a 450 ms wait and a 600 ms move.
     */
    private void animateToRightPile() {
playSound(1,3);
        int moveDuration = (animDuration * 2) / 3;
        int resetCount2 = 0;
        for (int i = 0; i < cardCount2+1; i++) {
            if (cardFlags[i] == 1) {
                cpuPointViews[rightPileCount].setId(cardViews[i].getId());
                cpuPointViews[rightPileCount].setBackground(cardBackground);
                cpuPointViews[rightPileCount].bringToFront();
                // In mode 3 the distance is measured from the view's current position; otherwise
                // it is measured from the card's layout slot through cardOwners.
                if (dealMode == 3)
                    rightAnimations[resetCount2] = new TranslateAnimation(0, scaleToPixels(270.0F) - cardViews[i].getX(), 0, 0 - cardViews[i].getY());
                else
                    rightAnimations[resetCount2] = new TranslateAnimation(0,  scaleToPixels(270.0F)-  scaleToPixels(cardXPositions[cardOwners[i]]), 0, 0  - scaleHeight(cardYPositions[cardOwners[i]]));
                rightAnimations[resetCount2].setDuration(moveDuration);
                rightAnimations[resetCount2].setStartOffset(animDuration / 2);
                rightAnimations[resetCount2].setInterpolator(new AccelerateInterpolator());
                cardViews[i].startAnimation(rightAnimations[resetCount2]);
                // Blocks plays from the hand from now on, through the wait, until the last card lands.
                canMoveE = 0;
                rightPileCount++;
                resetCount2++;
            }
        }
        // With no flagged card, animIndex is -1, no listener is set and canMoveE keeps its value.
        // animIndex is shared with animateToBottomLeftPile, so starting the other collect before
        // this one ends changes which animation this listener waits for.
        animIndex = resetCount2 - 1;
        for (int i = 0; i < resetCount2; i++) {
            rightAnimations[i].setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Matched by identity against the entry that animIndex names at the moment
                    // this animation ends.
                    if (animation == rightAnimations[animIndex]) {
                        // The flag and the gate are set before processPendingActions is called.
                        myTurnPending = 1;
                        canMoveE = 1;
                        processPendingActions();
                    }
                }
            });
        }
    }

    /**
     * Same deal step as animateToTopPile, aimed at the lower stack at scaled (120, 400): the move
     * takes half of animDuration and the shrink a quarter, starting a sixteenth in. Its end
     * listener deals the next card with animateToTopPile.
     */
    private void animateToBottomPile() {
playSound(1,2);
        bottomMoveAnim = new TranslateAnimation(0, scaleToPixels(120.0F), 0, scaleHeight(400.0F));
        bottomMoveAnim.setDuration(animDuration / 2);
        bottomMoveAnim.setInterpolator(new AccelerateInterpolator());

        bottomShrinkAnim = new ScaleAnimation(1.0f, 0f, 1.0f, 1.0f, scaleToPixels(150.0F), scaleHeight(440.0F));
        bottomShrinkAnim.setDuration(animDuration / 4);
        bottomShrinkAnim.setStartOffset(animDuration / 16);
        bottomSetAnim = new AnimationSet(true);
        bottomSetAnim.addAnimation(bottomMoveAnim);
        bottomSetAnim.addAnimation(bottomShrinkAnim);
        bottomSetAnim.setDuration(animDuration / 2);

        deckViews[totalCards].bringToFront();

        deckViews[totalCards].startAnimation(bottomSetAnim);
        bottomSetAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animation == bottomSetAnim) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    int width = scaleToPixels(75.0F);
                    int height = scaleHeight(100.0F);
                    params.width = width;
                    params.height = height;
                    params.setMargins(scaleToPixels(120.0F), scaleHeight(400.0F), 0, 0);
                    deckViews[totalCards].setBackground(getResources().getDrawable(mapCardId(deckViews[totalCards].getId())));
                    deckViews[totalCards].setLayoutParams(params);
                    deckImage.bringToFront();
                    leftGrid.bringToFront();
                    rightGrid.bringToFront();
                    bottomGrid.bringToFront();
                    actionButton.bringToFront();
                    totalCards--;
                    // Deal alternately until a card of rank 1 is dealt or the deck runs out
                    if (totalCards > -1 && deckViews[totalCards + 1].getId() % 100 != 1) {
                        animateToTopPile();
                    } else {
                        flipCount = 1;
                        showStartDialog();
                    }
                }
            }
        });
    }

    /**
     * Collects the table cards flagged 1 into the player's pile at the bottom-left, starting at
     * once with no delay; each move ends at x 0 and scaled y 453, measured from the card's
     * position.
     */
    private void animateToBottomLeftPile() {
playSound(1,3);
        int moveDuration = (animDuration * 2) / 3;
        int resetCount = 0;
        for (int i = 0; i < cardCount2+1; i++) {
            if (cardFlags[i] == 1) {
                myPointViews[bottomPileCount].setId(cardViews[i].getId());
                myPointViews[bottomPileCount].setBackground(cardBackground);
                if (dealMode == 3)
                    discardMoveAnimations[resetCount] = new TranslateAnimation(0, 0 - cardViews[i].getX(), 0, scaleHeight(453.0F) - cardViews[i].getY());
                else
                    discardMoveAnimations[resetCount] = new TranslateAnimation(0, 0 - scaleToPixels(cardXPositions[cardOwners[i]]), 0, scaleHeight(453.0F) - scaleHeight(cardYPositions[cardOwners[i]]));
                discardMoveAnimations[resetCount].setDuration(moveDuration);
                discardMoveAnimations[resetCount].setInterpolator(new AccelerateInterpolator());
                cardViews[i].startAnimation(discardMoveAnimations[resetCount]);
                // bottomPileCount grows once per card so that the pile slots fill in order, while
                // resetCount restarts at 0 on every collect.
                bottomPileCount++;
                resetCount++;
            }
        }
        // As in animateToRightPile, only the end of the last animation reopens canMoveD, sets
        // cpuTurnPending to 1 and calls processPendingActions; with no flagged card, nothing is set.
        animIndex = resetCount - 1;
        for (int i = 0; i < resetCount; i++) {
            discardMoveAnimations[i].setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    canMoveD = 0;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (animation == discardMoveAnimations[animIndex]) {
                        cpuTurnPending = 1;
                        canMoveD = 1;
                        processPendingActions();
                    }
                }
            });
        }
    }


/*
 * Runs a four-card table game screen in an Android activity. Cards are ImageViews whose ids encode
 * the card, read through id % 100 and mapCardId, and each deal or play is shown as a
 * TranslateAnimation from the deck. Each animation listener sets a completion flag such as
 * myAnimDone, cpuAnimDone or grandAnimDone and then calls processPendingActions, which reads the
 * flags and starts the next step, so a deal runs as a chain of callbacks rather than in one
 * straight sequence. flipCount decides which side is dealt first and so which branch of that
 * dispatcher runs. Played cards go through placeGrandCard, and saveGame writes the board ids and
 * counters to shared preferences.
 */
	int randomIndex = 0;
	int indexOf13 = 0;
	int drawFlag = 0;
	int backgroundStyle = 1;
	/**
	 * Completion flags that animation listeners set to 1 and processPendingActions consumes and
	 * resets to 0.
	 */
	int myAnimDone = 0;
	int cpuAnimDone = 0;
	int cpuMoveDone = 0;
	int myMoveDone = 0;
	int grandAnimDone = 0;
	int grandAnimRunning;
	int animationDone;
	int roundState;
	String backCardPath;

	/** Animates four cards from the deck to the CPU's hand */
	private void startCpuDealAnimation() {
		// Deals from the top of the deck down: with cardCount 51 the views at 51, 50, 49 and 48
		// move, and the method itself leaves cardCount unchanged.
		int index = cardCount;
		for (int i = 0; i < 4; i++) {
			cpuCardViews[i].setId(deckViews[index].getId());
			cpuCardViews[i].setBackground(cardBackground);
			// Slides each deck card 45% of the parent width to the right with no vertical move;
			// the CPU copies get the card back, not the card face.
			cpuDealAnims[i] = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.45f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.0f);
			// Each card takes a third of animDuration and starts animDuration/20 after the
			// previous one, so with 600 ms the four start at 0, 30, 60 and 90 ms and each runs 200
			// ms.
			cpuDealAnims[i].setDuration(animDuration / 3);
			cpuDealAnims[i].setStartOffset(animDuration * i / 20);
			cpuDealAnims[i].setInterpolator(new AccelerateInterpolator());
			deckViews[index].startAnimation(cpuDealAnims[i]);
			cpuDealAnims[i].setAnimationListener(new Animation.AnimationListener() {
				// The first three starts each play a deal sound; the fourth card's sound plays at
				// its end instead, together with the completion flag.
				@Override
				public void onAnimationStart(Animation anim) {
					animationDone = 0;
					if (anim == cpuDealAnims[2] || anim == cpuDealAnims[1] || anim == cpuDealAnims[0]) {
						playSound(1, 1);
					}
				}

				@Override
				public void onAnimationEnd(Animation anim) {
					// Only the last card's end moves the sequence on, because its start offset is
					// the largest and so it finishes last.
					if (anim == cpuDealAnims[3]) {
						playSound(1, 1);
						cpuAnimDone = 1;
						animationDone = 1;
						processPendingActions();
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			index--;
		}
	}

	/** Deals four cards from the deck onto the table */
	private void dealGrandCards() {
		// Works like the CPU deal, but shows the card faces and sends the four cards to separate
		// table spots.
		int index = cardCount;
		for (int i = 0; i < 4; i++) {
			cardViews[i].setId(deckViews[index].getId());
			cardViews[i].setBackground(getResources().getDrawable(mapCardId(deckViews[index].getId())));
			// Target x is 0.1, 0.28, 0.46 and 0.64 of the parent width for cards 0 to 3, all at
			// 48% of the height, over two thirds of animDuration.
			cardMoveAnimations[i] = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.1f + i * 0.18f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.48f);
			cardMoveAnimations[i].setDuration(animDuration * 2 / 3);
			cardMoveAnimations[i].setStartOffset(animDuration * i / 20);
			cardMoveAnimations[i].setInterpolator(new AccelerateInterpolator());
			deckViews[index].startAnimation(cardMoveAnimations[i]);
			cardCount2++;
			cardMoveAnimations[i].setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation anim) {
					grandAnimRunning = 0;
					if (anim == cardMoveAnimations[2] || anim == cardMoveAnimations[1] || anim == cardMoveAnimations[0]) {
						playSound(1, 1);
					}
				}

				@Override
				public void onAnimationEnd(Animation anim) {
					if (anim == cardMoveAnimations[3]) {
						grandAnimDone = 1;
						grandAnimRunning = 1;
						processPendingActions();
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			index--;
		}
		// These four table cards take entries 4 to 7 of cardXPositions and cardYPositions, which
		// placeGrandCard reads when laying a card out.
		cardOwners[0] = 4;
		cardOwners[1] = 5;
		cardOwners[2] = 6;
		cardOwners[3] = 7;
		// Ends at 4 whatever its starting value, so the next played card goes into cardViews slot
		// 4.
		cardCount2 = 4;
	}

	/** Deals four cards to the player and attaches the input handlers for the chosen play mode */
	private void dealMyCards() {
		playSound(4, 1);
		int index = cardCount;
		for (int i = 0; i < 4; i++) {
			fanViews[i].setId(deckViews[index].getId());
			fanViews[i].setBackground(getResources().getDrawable(mapCardId(deckViews[index].getId())));
			// The player's cards move to 45% across and 80% down the parent over the full
			// animDuration, with the same 1/20 stagger as the other deals.
			myDealAnims[i] = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0.45f, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0.80f);
			myDealAnims[i].setDuration(animDuration);
			myDealAnims[i].setStartOffset(animDuration * i / 20);
			myDealAnims[i].setInterpolator(new AccelerateInterpolator());
			deckViews[index].startAnimation(myDealAnims[i]);
			myDealAnims[i].setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation anim) {
					if (anim == myDealAnims[2] || anim == myDealAnims[1] || anim == myDealAnims[0]) {
						playSound(1, 1);
					}
				}

				@Override
				public void onAnimationEnd(Animation anim) {
					// Handlers are set only after the last card lands, each time the player is
					// dealt; dealMode picks tap, tap-twice or drag input.
					if (anim == myDealAnims[3]) {
						playSound(1, 1);
						myAnimDone = 1;
						processPendingActions();
						for (int i = 0; i < 4; i++) {
							switch (dealMode) {
								case 1:
									fanViews[i].setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											// A card whose id % 100 is 11 is refused while no
											// table card has a positive id with id % 100 below 12
											// and the player still holds a non-11 card; e.g.
											// holding an 11 and a 5 over a table with no such
											// card, the 11 shows a toast and the 5 is played.
											int tryCardCount = 0;
											int nonGrandCount = 0;
											for (int k = 0; k < 52; k++) {
												if (cardViews[k].getId() % 100 < 12 && cardViews[k].getId() > 0) {
													tryCardCount++;
												}
											}
											for (int i = 0; i < 4; i++) {
												if (fanViews[i].getId() % 100 != 11 && fanViews[i].getId() != -1) {
													nonGrandCount++;
												}
											}
											if (view.getId() % 100 == 11 && tryCardCount == 0 && nonGrandCount > 0) {
												Toast.makeText(Play1Activity.this, "کارت غیرمجاز", Toast.LENGTH_SHORT).show();
											} else if (canMoveA == 1 && canMoveE == 1 && canMoveD == 1) {
												bonusAmount++;
												playMyKart(view.getId());
											}
										}
									});
									break;
								case 2:
									// first tap highlights a card, a second tap on a highlighted card plays it
									fanViews[i].setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											int tappedId = view.getId();
											// findSlotById maps the tapped view's id back to its
											// hand slot; a first tap clears every highlight and
											// highlights only that slot.
											int i = findSlotById(tappedId);
											if (highlightStates[i] == 0) {
												for (int k = 0; k < 4; k++) {
													drawHighlight(k, 0);
												}
												drawHighlight(findSlotById(tappedId), 1);
											} else if (highlightStates[findSlotById(tappedId)] == 1) {
												// On the second tap the highlights are cleared
												// first, then the same rule on 11 as in tap mode
												// decides whether the card is played.
												int m = 0;
												for (int k = 0; k < 4; k++) {
													drawHighlight(k, 0);
												}
												int occupied = 0;
												for (int k = 0; k < 52; k++) {
													if (cardViews[k].getId() % 100 < 12 && cardViews[k].getId() > 0) {
														occupied++;
													}
												}
												for (int k = 0; k < 4; k++) {
													if (fanViews[k].getId() % 100 != 11 && fanViews[k].getId() != -1) {
														m++;
													}
												}
												if (view.getId() % 100 == 11 && occupied == 0 && m > 0) {
													Toast.makeText(Play1Activity.this, "کارت غیرمجاز", Toast.LENGTH_SHORT).show();
												} else if (canMoveA == 1 && canMoveE == 1 && canMoveD == 1) {
													bonusAmount++;
													playMyKart(view.getId());
												}
											}
										}
									});
									break;
								case 3:
									// cards are dragged onto the table
									fanViews[i].setOnTouchListener(new View.OnTouchListener() {
										@Override
										public boolean onTouch(View view, MotionEvent motionEvent) {
											switch (motionEvent.getAction()) {
												case MotionEvent.ACTION_DOWN:
													// The card's rotation and position are saved so it
													// can be put back however the drag ends, then it is
													// straightened and raised above the other views.
													dragStartRotation = view.getRotation();
													dragStartX = view.getX();
													dragStartY = view.getY();
													view.setRotation(0);
													view.bringToFront();
													startPoint.x = motionEvent.getX();
													startPoint.y = motionEvent.getY();
													cardPosition = new PointF(view.getX(), view.getY());
													break;
												case MotionEvent.ACTION_MOVE:
													// Touch coordinates are local to the card, which
													// moves with the finger, so each move adds only the
													// finger's offset from where it grabbed the card;
													// cardPosition keeps the card's latest spot.
													PointF touchPoint = new PointF(motionEvent.getX() - startPoint.x, motionEvent.getY() - startPoint.y);
													view.setX((int) (cardPosition.x + touchPoint.x));
													view.setY((int) (cardPosition.y + touchPoint.y));
													cardPosition = new PointF(view.getX(), view.getY());
													break;
												case MotionEvent.ACTION_UP:
													// A drop below scaleHeight(320) cancels the play,
													// and the hand views are raised again to restore
													// their stacking order.
													if (view.getY() > scaleHeight(320)) {
														view.setX(dragStartX);
														view.setY(dragStartY);
														view.setRotation(dragStartRotation);
														for (int i = 0; i < 4; i++) {
															fanViews[i].bringToFront();
														}
													} else {
														// The view returns to its slot even for a valid
														// drop, but cardPosition still holds the drop point,
														// which placeGrandCard uses in drag mode to place
														// the table copy.
														view.setX(dragStartX);
														view.setY(dragStartY);
														view.setRotation(dragStartRotation);
														int n = 0;
														int occupied = 0;
														for (int k = 0; k < 52; k++) {
															if (cardViews[k].getId() % 100 < 12 && cardViews[k].getId() > 0) {
																occupied++;
															}
														}
														for (int k = 0; k < 4; k++) {
															if (fanViews[k].getId() % 100 != 11 && fanViews[k].getId() != -1) {
																n++;
															}
														}
														if (view.getId() % 100 == 11 && occupied == 0 && n > 0) {
															Toast.makeText(Play1Activity.this, "کارت غیرمجاز", Toast.LENGTH_SHORT).show();
															for (int i = 0; i < 4; i++) {
																fanViews[i].bringToFront();
															}
														} else if (canMoveA == 1 && canMoveE == 1 && canMoveD == 1) {
															bonusAmount++;
															playMyKart(view.getId());
														}
													}
													break;
											}
											// Consuming every event keeps this view receiving the
											// MOVE and UP events of the same gesture.
											return true;
										}
									});
									break;
							}
						}
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			index--;
		}
	}

	/** Places the player's played card on the table and continues the turn */
	private void placeGrandCard() {
		// Removing and re-adding the view applies the new layout params and puts the card on top
		// of the table stack.
		boardLayout.removeView(cardViews[cardCount2]);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.width = scaleToPixels(75);
		layoutParams.height = scaleHeight(100);
		// In drag mode the card lands where it was dropped, but never above scaleHeight(102); e.g.
		// a drop at 40 on that scale is placed at 102. Other modes use the position tables through
		// cardOwners.
		if (dealMode == 3) {
			cardViews[cardCount2].setX((int) cardPosition.x);
			if (cardPosition.y < scaleHeight(102)) {
				cardViews[cardCount2].setY(scaleHeight(102));
			} else {
				cardViews[cardCount2].setY((int) cardPosition.y);
			}
			setupCardDragListeners();
		} else {
			layoutParams.setMargins(
					scaleToPixels(cardXPositions[cardOwners[cardCount2]]),
					scaleHeight(cardYPositions[cardOwners[cardCount2]]), 0, 0);
		}
		cardViews[cardCount2].setLayoutParams(layoutParams);
		boardLayout.addView(cardViews[cardCount2]);
		// The played hand slot loses its view and gets id -1, which the play checks read as empty.
		boardLayout.removeView(fanViews[myCardSlot]);
		flipCount = 0;
		// Setting selectedIndex to 1 lets saveGame run, since it does nothing while selectedIndex
		// is 0.
		selectedIndex = 1;
		fanViews[myCardSlot].setId(-1);
		// Result 0 queues the CPU's turn and result 1 moves cards to the bottom-left pile first;
		// any other result leaves the dispatcher uncalled here.
		int result = chooseAndPlayMove(1);
		if (result == 0) {
			cpuTurnPending = 1;
			processPendingActions();
		} else if (result == 1) {
			animateToBottomLeftPile();
			processPendingActions();
		}
	}

	/** Saves the current game state to shared preferences */
	private void saveGame() {
		// Nothing is saved until a card has been placed, since only placeGrandCard sets
		// selectedIndex to 1 in this class.
		if (selectedIndex == 0) {
			return;
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("newGame", false);
		// Per-card values are stored under a key name plus the card index 0 to 51, and the two
		// four-slot hand arrays only for indexes 0 to 3.
		for (int i = 0; i < 52; i++) {
			editor.putInt("idGrand" + Integer.toString(i), cardOwners[i]);
			editor.putInt("kartsImage" + Integer.toString(i), deckViews[i].getId());
			editor.putInt("grandKarts" + Integer.toString(i), cardViews[i].getId());
			editor.putInt("myPoints" + Integer.toString(i), myPointViews[i].getId());
			editor.putInt("cpuPoints" + Integer.toString(i), cpuPointViews[i].getId());
			editor.putInt("grandHighlighted" + Integer.toString(i), cardFlags[i]);
			if (i < 4) {
				editor.putInt("myKarts" + Integer.toString(i), fanViews[i].getId());
				editor.putInt("cpuKarts" + Integer.toString(i), cpuCardViews[i].getId());
			}
		}
		// The list size is stored first so a reader knows how many "points" entries follow.
		editor.putInt("pointsSize", handNames.size());
		for (int i = 0; i < handNames.size(); i++) {
			editor.putString("points" + Integer.toString(i), handNames.get(i));
		}
		editor.putInt("first", flipCount);
		editor.putInt("bazi", currentRound);
		editor.putInt("dast", phase);
		editor.putInt("count", cardCount);
		editor.putInt("cntG", cardCount2);
		editor.putInt("cntC", cpuCardCount);
		editor.putInt("cntM", myCardCount);
		editor.putInt("cntPM", bottomPileCount);
		editor.putInt("cntPC", rightPileCount);
		editor.putInt("jamMyPoint", myJamPoints);
		editor.putInt("mySoor5", mySoor5Count);
		editor.putInt("mySoor10", mySoor10Count);
		editor.putInt("jamCpuPoint", cpuJamPoints);
		editor.putInt("cpuSoor5", cpuSoor5Count);
		editor.putInt("cpuSoor10", cpuSoor10Count);
		// commit writes synchronously on the calling thread and returns whether it succeeded; that
		// result is ignored here.
		editor.commit();
	}

	/** Runs the next steps of the deal and turn sequence according to the pending flags */
	private void processPendingActions() {
		// Views are replaced, not just removed, so later code can add fresh ones to the board.
		if (isPanelOpen) {
			for (int i = 0; i < 52; i++) {
				boardLayout.removeView(discardCardViews[i]);
				discardCardViews[i] = new ImageView(this);
			}
			isPanelOpen = false;
		}
		if (cpuViewsStale) {
			for (int i = 0; i < 52; i++) {
				boardLayout.removeView(cpuPileViews[i]);
				cpuPileViews[i] = new ImageView(this);
			}
			cpuViewsStale = false;
		}
		// With flipCount 1 the player is dealt first, then the CPU, then the table in phase 1.
		if (flipCount == 1) {
			if (myAnimDone == 1) {
				// Each flag is cleared before its step runs, because the step can call back into
				// this method and would otherwise repeat.
				myAnimDone = 0;
				fanOutPiles();
				startCpuDealAnimation();
			}
			if (cpuAnimDone == 1) {
				cpuAnimDone = 0;
				layoutStack();
				if (phase == 1) {
					dealGrandCards();
				}
			}
			if (myMoveDone == 1) {
				myMoveDone = 0;
				placeGrandCard();
			}
			if (cpuMoveDone == 1) {
				cpuMoveDone = 0;
				placeCardInSlot();
			}
			if (grandAnimDone == 1) {
				grandAnimDone = 0;
				dealTopRow();
				if (phase == 1) {
					moveElevenCards();
					replaceThirteenCards();
					swapRandomCards();
				}
			}
			if (myTurnPending == 1) {
				myTurnPending = 0;
				cpuCardsToBoard();
				cardCount2++;
				cpuCardCount++;
				// Both counters reaching 4 ends a hand: before phase 6 the views are reset and the
				// method returns at once, skipping the branch below; otherwise the deck index
				// resets to 51 and flipCount becomes 0.
				if (myCardCount == 4 && cpuCardCount == 4) {
					myCardCount = 0;
					cpuCardCount = 0;
					if (phase < 6) {
						resetCardViews();
						return;
					}
					cardCount = 51;
					cardCount2 = 0;
					flipCount = 0;
					sweepMatchedCards();
				}
			}
		}
		// Runs after the branch above in the same call, so when that branch has just set flipCount
		// to 0, this one runs too; here the CPU is dealt before the player.
		if (flipCount == 0) {
			if (myAnimDone == 1) {
				myAnimDone = 0;
				fanOutPiles();
				if (phase == 1) {
					dealGrandCards();
				} else {
					playCpuTurn();
				}
			}
			if (cpuAnimDone == 1) {
				cpuAnimDone = 0;
				layoutStack();
				dealMyCards();
			}
			if (myMoveDone == 1) {
				myMoveDone = 0;
				placeGrandCard();
			}
			if (cpuMoveDone == 1) {
				cpuMoveDone = 0;
				placeCardInSlot();
			}
			if (grandAnimDone == 1) {
				grandAnimDone = 0;
				dealTopRow();
				if (phase == 1) {
					moveElevenCards();
					replaceThirteenCards();
					swapRandomCards();
				}
				// With no jack swap running the CPU moves right after the table deal.
				if (canMoveA == 1) {
					playCpuTurn();
				}
			}
			if (cpuTurnPending == 1) {
				cpuTurnPending = 0;
				yourCardsToBoard();
				cardCount2++;
				myCardCount++;
				if (myCardCount == 4 && cpuCardCount == 4) {
					myCardCount = 0;
					cpuCardCount = 0;
					if (phase < 6) {
						resetCardViews();
						return;
					}
					cardCount = 51;
					cardCount2 = 0;
					// At a round end here flipCount becomes 1, which also skips the CPU turn just
					// below.
					flipCount = 1;
					sweepMatchedCards();
				}
				// Otherwise the CPU answers the player's card at once.
				if (flipCount == 0) {
					playCpuTurn();
				}
			}
		}
	}

	/** Loads the card back drawable, from the chosen image file or from the built-in backs */
	private void loadBackground() {
		// backCardPath must be set before this runs, since a File cannot be built from a null
		// path.
		File imgFile = new File(backCardPath);
		// A custom back needs the checkSelfPermission result for WRITE_EXTERNAL_STORAGE to equal
		// PERMISSION_GRANTED, a style other than 1, and an existing file; otherwise a built-in
		// back is used.
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
				&& backgroundStyle != 1 && imgFile.exists()) {
			if (backgroundStyle == 2) {
				// Style 2 decodes the frame and the image file in ARGB_8888, overlays them and
				// scales the result to 195 by 260, the same 3:4 shape as the 75 by 100 card views.
				backCardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.backframe);
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
				backgroundBitmap = BitmapFactory.decodeFile(backCardPath, opt);
				Bitmap customBack = overlayBitmaps(backgroundBitmap, backCardBitmap);
				customBack = scaleBitmap(customBack, 195, 260);
				cardBackground = new BitmapDrawable(customBack);
			}
		} else {
			cardBackground = getResources().getDrawable(backDrawableIds[cardBackIndex]);
		}
	}

		int     roundNumber2                = 1;

		// Fills the 52 slot positions as four staggered blocks of 3 rows by 4 columns
		private void layoutCards()
		{
			DisplayMetrics mets = getResources().getDisplayMetrics();
			float width = pixelsToDp(mets.widthPixels);
			float height = unscaleHeight(mets.heightPixels);
			int yStep = Math.round((height - 230.0f) / 3.0f);
			int xStep = Math.round((width - 20.0f) / 4.0f);
			float offsetX, offsetY;
			for (int r = 0; r < 3; r++)
			{
				for (int c = 0; c < 4; c++)
				{
					int idx = r * 4 + c;
					offsetX = c * xStep + 5;
					offsetY = r * yStep + 103;
					cardXPositions[idx] = offsetX;
					cardYPositions[idx] = offsetY;
					if (r != 1)
					{
						offsetX = offsetX + 10;
						cardXPositions[idx] = offsetX;
					}
				}
			}
			for (int r = 0; r < 3; r++)
			{
				for (int c = 0; c < 4; c++)
				{
					int idx = (r * 4 + 12 + c);
					cardXPositions[idx] = c * xStep + 15;
					cardYPositions[idx] = r * yStep + 100;
					if (r != 1)
					{
						cardXPositions[idx] = cardXPositions[idx] + 10;
					}
				}
			}
			for (int r = 0; r < 3; r++)
			{
				for (int c = 0; c < 4; c++)
				{
					int idx = (r * 4 + 24 + c);
					cardXPositions[idx] = c * xStep + 25;
					cardYPositions[idx] = r * yStep + 106;
					if (r != 1)
					{
						cardXPositions[idx] = cardXPositions[idx] + 10;
					}
				}
			}
			for (int r = 0; r < 3; r++)
			{
				for (int c = 0; c < 4; c++)
				{
					int idx = (r * 4 + 36 + c);
					if (idx < 52)
					{
						cardXPositions[idx] = c * xStep + 0;
						cardYPositions[idx] = r * yStep + 109;
						if (r != 1)
						{
							cardXPositions[idx] = cardXPositions[idx] + 10;
						}
					}
				}
			}
		}
		private void resetCardViews()
		{
			phase++;
			for (int i = 0; i < 52; i++)
			{
				deckViews[i].bringToFront();
			}
			for (int i = 0; i < 4; i++)
			{
				boardLayout.removeView(fanViews[i]);
				fanViews[i] = new ImageView(this);
			}
			for (int i = 0; i < 4; i++)
			{
				boardLayout.removeView(cpuCardViews[i]);
				cpuCardViews[i] = new ImageView(this);
			}
			for (int i = cardCount2; i < 52; i++)
			{
				boardLayout.removeView(cardViews[i]);
				cardViews[i] = new ImageView(this);
			}
			if (flipCount == 1)
			{
				dealMyCards();
			}
			else
			{
				startCpuDealAnimation();
			}
		}
		private void layoutStack()
		{
			RelativeLayout.LayoutParams lp;
			for (int i = 3; i >= 0; i--)
			{
					lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					lp.width = scaleToPixels(75.0f);
					lp.height = scaleHeight(100.0f);
					lp.setMargins(scaleToPixels(115.0f) + scaleToPixels(5.0f) * i, scaleHeight(-20.0f) + scaleHeight(10.0f) * i, 0, 0);
					cpuCardViews[i].setPivotX(0);
					cpuCardViews[i].setPivotY(scaleHeight(0.0f));
					cpuCardViews[i].setRotation(-25 + 15 * (3 - i));
					cpuCardViews[i].setLayoutParams(lp);
					boardLayout.addView(cpuCardViews[i]);
				boardLayout.removeView(deckViews[cardCount]);
				cardCount--;
				deckImage.bringToFront();
				leftGrid.bringToFront();
				rightGrid.bringToFront();
				bottomGrid.bringToFront();
				actionButton.bringToFront();
				findViewById(R.id.banner1).bringToFront();
			}
		}
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			if(requestCode == 36501690 && resultCode == Activity.RESULT_OK)
			{
				String android_id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
				SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(this).edit();
				prefs.putString("dastBazi", encodeString(android_id));
				prefs.putString("kartsImage52", encodeString("THREE"));
				prefs.commit();
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder
						.setMessage(
								"سطح دشواری روی سخت تنظیم شد.\n"
								+ "کلیه تبلیغات درون برنامه ای حذف شد\n"
								+ "درصورت تمایل به حذف اعلانهای برنامه، در تنظیمات گوشی اعلانها را مسدود فرمایید.\n"
								+ "برای ادامه لطفا دوباره وارد بازی شوید.")
						.setPositiveButton("تایید",new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								finish();
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener()
						{
							public void onCancel(DialogInterface dialog)
							{
								difficulty = 2;
								dealNewGame();
							}
						})
						.setIcon(R.drawable.info);
				AlertDialog alert = builder.create();
				alert.setTitle("خرید با موفقیت انجام شد");
				alert.show();
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder
						.setMessage("عملیات خرید با شکست مواجه شد !!!")
						.setPositiveButton("تایید",new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								dealNewGame();
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener()
						{
							public void onCancel(DialogInterface dialog)
							{
								dealNewGame();
							}
						})
						.setIcon(R.drawable.info);
				AlertDialog alert = builder.create();
				alert.setTitle("خطا !");
				alert.show();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
		@Override
		public void onBackPressed()
		{
			if(roundOver == 1)
			{
				actionButton.setVisibility(Button.GONE);
				if((myJamPoints < winPoints) && (cpuJamPoints < winPoints))
				{
					deckImage.setVisibility(View.GONE);
					boardLayout.removeView(deckImage);
					boardLayout.removeView(leftGrid);
					boardLayout.removeView(rightGrid);
					boardLayout.removeView(bottomGrid);
					roundOver = 0;
					startNewGame();
				}
				else if(myJamPoints == cpuJamPoints)
				{
					deckImage.setVisibility(View.GONE);
					boardLayout.removeView(deckImage);
					boardLayout.removeView(leftGrid);
					boardLayout.removeView(rightGrid);
					boardLayout.removeView(bottomGrid);
					roundOver = 0;
					startNewGame();
				}
				else if(myJamPoints > cpuJamPoints)
				{
					playSound(1, 7);
					playSound(1, 5);
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder
							.setMessage("شما برنده بازی شدید .")
							.setPositiveButton("تایید",new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int id)
								{
									SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(Play1Activity.this).edit();
									prefs.putBoolean("newGame", true);
									prefs.commit();
									finish();
								}
							})
							.setOnCancelListener(new DialogInterface.OnCancelListener()
							{
								public void onCancel(DialogInterface dialog)
								{
									SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(Play1Activity.this).edit();
									prefs.putBoolean("newGame", true);
									prefs.commit();
									finish();
								}
							})
							.setIcon(R.drawable.happy);
					AlertDialog alert = builder.create();
					alert.setTitle("پایان بازی");
					alert.show();
				}
				else
				{
					playSound(1, 6);
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder
							.setMessage("متاسفانه شما باختید .")
							.setPositiveButton("تایید",new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int id)
								{
									SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(Play1Activity.this).edit();
									prefs.putBoolean("newGame", true);
									prefs.commit();
									finish();
								}
							})
							.setOnCancelListener(new DialogInterface.OnCancelListener()
							{
								public void onCancel(DialogInterface dialog)
								{
									SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(Play1Activity.this).edit();
									prefs.putBoolean("newGame", true);
									prefs.commit();
									finish();
								}
							})
							.setIcon(R.drawable.nothappy);
					AlertDialog alert = builder.create();
					alert.setTitle("پایان بازی");
					alert.show();
				}
			}
			else
			{
				playSound(1, 8);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder
						.setMessage("آیا از بازی خارج می شوید ؟")
						.setPositiveButton("بله",new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								saveGame();
								Play1Activity.this.finish();
							}
						})
						.setNegativeButton("خیر",new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								dialog.cancel();
							}
						})
						.setIcon(R.drawable.alert);
				AlertDialog alert = builder.create();
				alert.setTitle("خروج از بازی !");
				alert.show();
			}
		}


    // دکمه ها و تصاویر روی صفحه بازی
    ImageView musicButton, boardView;

    int selectedCard;

    String backgroundPath, musicPath, playerNameFour, androidId;

    int moveCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play1);

        String base64EncodedPublicKey = "YOUR_BAZAAR_PUBLIC_KEY";

        game = new Table(Play1Activity.this, base64EncodedPublicKey);


        if (isPackageInstalled("com.farsitel.bazaar") && hasBazaarPermission()) {
            Log.d("******", "Starting setup.");

            game.startSetup(new Table.SetupListener() {
                @Override
                public void onSetupFinished(Result result) {
                    if (!result.isSuccess()) {
                        Log.d("******", "Problem setting up In-app Billing: " + result);

                    }
                    Log.d("******", "IAB is fully set up!");

                }
            });
        }


        //---دریافت تنظیمات
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        playerName = preferences.getString("yourName", "شما");
        cpuName = preferences.getString("cpuName", "اندروید");
        winPoints = Integer.parseInt(preferences.getString("fPoints", "64"));
        soorPointCap = Integer.parseInt(preferences.getString("soorPoint", "0"));
        lastDealSoor = preferences.getBoolean("soorAkhar", false);
        lastCardSoor = preferences.getBoolean("soorBargAkhar", false);
        backEnabled = preferences.getBoolean("soorBack", true);
        firstLaunch = preferences.getBoolean("sFirst", true);
        musicOn = preferences.getBoolean("soundMusic", true);
        effectSoundOn = preferences.getBoolean("soundEffect", true);
        tableBackIndex = preferences.getInt("farsh", 4);
        cardDeckStyle = preferences.getInt("rooyeKart", 0);
        cardBackIndex = preferences.getInt("poshtKart", 3);
        speedSetting = preferences.getInt("duration", 1);
        musicTrack = preferences.getInt("music", 0);
        dealMode = preferences.getInt("selectKart", 1);
        boolean newGame = preferences.getBoolean("newGame", true);
        backgroundMode = preferences.getInt("existBackground", 1);
        backgroundPath = preferences.getString("pathBackground", "");
        backgroundStyle = preferences.getInt("existBackCard", 1);
        backCardPath = preferences.getString("pathBackCard", "");
        musicPath = preferences.getString("pathMusic", "no File");
        String balance=preferences.getString("kartsImage52",encodeString("ZERO"));

        balance=decodeString(balance);

        if(balance.equals("ZERO")){
            difficulty=0;
        }
        if(balance.equals("ONE")){
            difficulty=1;
        }
        if(balance.equals("TWO")){
            difficulty=2;
        }
        if(balance.equals("THREE")){
            difficulty=3;
        }
        switch (speedSetting) {
            case 0:
                animDuration = 2000;
                break;
            case 1:
                animDuration = 1000;
                break;
            case 2:
                animDuration = 500;
                break;
        }

        boardLayout = (RelativeLayout) findViewById(R.id.layoutPlay1);
        boardLayout.setPadding(0,0,0,0);


        int backDrawable=backgroundResIds[tableBackIndex];
        boardView = (ScaleImageView) findViewById(R.id.imageViewPlay1);

        backgroundBitmap= null;
        backCardBitmap= null;
        File backgroundFile = new File(backgroundPath);

        if (ContextCompat.checkSelfPermission(Play1Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && backgroundMode != 1 && backgroundFile.exists()) {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            backgroundBitmap=BitmapFactory.decodeFile(backgroundPath,options);
            Bitmap mutableBitmap = scaleBitmap(backgroundBitmap, 300, 400);
            BitmapDrawable dr = new BitmapDrawable(mutableBitmap);
            boardView.setBackground(dr);
        }
        else {
            boardView.setBackground(getResources().getDrawable(backDrawable));
        }

        loadBackground();
        switch (musicTrack) {
            case 0:
                backgroundMusic = MediaPlayer.create(this, R.raw.elahenaz);
                break;
            case 1:
                backgroundMusic = MediaPlayer.create(this, R.raw.ahu);
                break;
            case 2:
                backgroundMusic = MediaPlayer.create(this, R.raw.bahar);
                break;
            case 3:
                File file = new File(musicPath);
                if(file.exists()) {
                    backgroundMusic = MediaPlayer.create(this, Uri.parse(musicPath));
                }
                else {
                    backgroundMusic = MediaPlayer.create(this, R.raw.elahenaz);
                }
                // A file that cannot be played gives no player, so the first song plays instead.
                if(backgroundMusic == null) backgroundMusic = MediaPlayer.create(this, R.raw.elahenaz);
                break;
        }


        backgroundMusic.setVolume((float) 0.5, (float) 0.5);
        backgroundMusic.setLooping(true);

        if (musicOn) {
            backgroundMusic.start();
        }

        // بررسی نسخه کامل با شناسه دستگاه
        playerNameFour=preferences.getString("dastBazi","0000000000");
        androidId= Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

       if(!(decodeString(playerNameFour).toUpperCase().equals(androidId.toUpperCase()))) {
            float refDensity=getResources().getDisplayMetrics().scaledDensity;
            float refScreenHeight=getResources().getDisplayMetrics().heightPixels;
            densityOffset=(int)(((refDensity/refScreenHeight)*500)*50);

        }
        else
            densityOffset=0;

        // ساختن حافظه برای نگهداری داده های مربوط به تصاویر
        boardBitmap = Bitmap.createBitmap(scaleToPixels(320), scaleHeight(533), Bitmap.Config.ARGB_8888);

        // بوم سازی جهت پایه گذاری محیط ترسیمی
        markCanvas = new Canvas(boardBitmap);

        overlayPaint = new Paint();


        // انتساب بوم به تصویر بازی
        boardView.setImageBitmap(boardBitmap);

        font = Typeface.createFromAsset(getAssets(), "font/BNaznnBd.ttf");
        overlayPaint.setTextSize(scaleToPixels(30));

        deckImage = new ImageView(this);
        // Create the layout parameters for the deckImage
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.width = scaleToPixels(170);
        lp.height = scaleHeight(500);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);

        // Set the layout parameters to the deckImage
        deckImage.setLayoutParams(lp);
        deckImage.setVisibility(View.GONE);


        // Create the layout parameters for rightGrid
        rightGrid = new GridView(this);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.width = scaleToPixels(170) ;
        lp.height = scaleHeight(100);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        rightGrid.setLayoutParams(lp);
        rightGrid.setNumColumns(3);
        rightGrid.setY(rightGrid.getY()-scaleHeight(160));

        levelNames.add(playerName);
        levelNames.add(cpuName);
        levelNames.add("دست");

        leftGrid = new GridView(this);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.width = scaleToPixels(170);
        lp.height = scaleHeight(300);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);

        // Set the layout parameters to the leftGrid
        leftGrid.setLayoutParams(lp);
        leftGrid.setNumColumns(3);


        bottomGrid = new GridView(this);
        lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.width=scaleToPixels(170);
        lp.height=scaleHeight(100);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        bottomGrid.setLayoutParams(lp);
        bottomGrid.setNumColumns(3);
        bottomGrid.setY(bottomGrid.getY()+scaleHeight(180));

        restoreButton=new ImageView(this);
        lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.width=scaleToPixels(40);
        lp.height=(scaleHeight(40));
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        restoreButton.setLayoutParams(lp);
        boardLayout.addView(restoreButton);


        scoreButton=new ImageView(this);
        lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.width=scaleToPixels(40);
        lp.height=(scaleHeight(40));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        scoreButton.setLayoutParams(lp);
        boardLayout.addView(scoreButton);


        scoreButton.setBackground(getResources().getDrawable(R.drawable.points));
        scoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scoreButton.setVisibility(View.GONE);
                roundOver = 0;
                drawScoreBoard();
            }
        });

        // با نگه داشتن دکمه امتیازها، دکمه بالا کارت های کامپیوتر را نشان می دهد
        scoreButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                restoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for(int i=0;i<4;i++){
                            if(cpuCardViews[i].getId()!=-1) {
                                cpuCardViews[i].setBackground(getResources().getDrawable(mapCardId(cpuCardViews[i].getId())));
                            }
                        }
                    }
                });
                return false;
            }
        });

        musicButton=new ImageView(this);
        lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.width=scaleToPixels(40);
        lp.height=(scaleHeight(40));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        musicButton.setLayoutParams(lp);
        musicButton.setY(musicButton.getY()-scaleHeight(40));
        boardLayout.addView(musicButton);
       
        if(musicOn){
            musicButton.setBackground(getResources().getDrawable(R.drawable.music));
        }
        else {
            musicButton.setBackground(getResources().getDrawable(R.drawable.nomusic));
        }

        musicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(musicOn){
                    musicOn=false;
                    musicButton.setBackground(getResources().getDrawable(R.drawable.nomusic));
                    backgroundMusic.stop();

                }
                else {
                    musicOn=true;
                    musicButton.setBackground(getResources().getDrawable(R.drawable.music));
                    // The stopped player is let go before a new one takes its place.
                    backgroundMusic.release();
                    switch (musicTrack) {
                        case 0:
                            backgroundMusic = MediaPlayer.create(Play1Activity.this, R.raw.elahenaz);
                            break;
                        case 1:
                            backgroundMusic = MediaPlayer.create(Play1Activity.this, R.raw.ahu);
                            break;
                        case 2:
                            backgroundMusic = MediaPlayer.create(Play1Activity.this, R.raw.bahar);
                            break;
                        case 3:
                            File file = new File(musicPath);
                            if(file.exists()) {
                                backgroundMusic = MediaPlayer.create(Play1Activity.this, Uri.parse(musicPath));
                            }
                            else {
                                backgroundMusic = MediaPlayer.create(Play1Activity.this, R.raw.elahenaz);
                            }
                            if(backgroundMusic == null) backgroundMusic = MediaPlayer.create(Play1Activity.this, R.raw.elahenaz);
                            break;
                    }
                    backgroundMusic.setVolume((float) 1, (float) 1);
                    backgroundMusic.setLooping(true);
                    backgroundMusic.start();
                }

                // ذخیره مشخصات بازی
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Play1Activity.this);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("soundMusic",musicOn);
                editor.commit();
            }
        });



        effectButton=new ImageView(this);
        lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.width=scaleToPixels(40);
        lp.height=(scaleHeight(40));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        effectButton.setLayoutParams(lp);
        effectButton.setY(effectButton.getY()-scaleHeight(80));
        boardLayout.addView(effectButton);

        if(effectSoundOn){
            effectButton.setBackground(getResources().getDrawable(R.drawable.effect));
        }
        else {
            effectButton.setBackground(getResources().getDrawable(R.drawable.noeffect));
        }

        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(effectSoundOn){
                    effectSoundOn=false;
                    effectButton.setBackground(getResources().getDrawable(R.drawable.noeffect));
                }
                else {
                    effectSoundOn=true;
                    effectButton.setBackground(getResources().getDrawable(R.drawable.effect));
                }

                // ذخیره مشخصات بازی
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Play1Activity.this);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("soundEffect",effectSoundOn);
                editor.commit();
            }
        });

        actionButton = new Button(this);

        lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.width=scaleToPixels(100);
        lp.height=scaleHeight(50);
        lp.setMargins(scaleToPixels(110),scaleHeight(450),0,0);
        actionButton.setLayoutParams(lp);


        boardLayout.addView(actionButton);
        actionButton.setText("تاییــد");
        actionButton.setBackgroundColor(Color.LTGRAY);
        actionButton.setTextSize(scaleWidth(16));
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setVisibility(View.GONE);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionButton.setVisibility(View.GONE);
                scoreButton.setVisibility(View.VISIBLE);

                if(roundOver != 1) {
                    deckImage.setVisibility(View.GONE);
                    boardLayout.removeView(deckImage);
                    boardLayout.removeView(leftGrid);
                    boardLayout.removeView(rightGrid);
                    boardLayout.removeView(bottomGrid);
                }



                // پایان دست: ادامه بازی یا اعلام نتیجه
                if (roundOver == 1) {
                    if (myJamPoints < winPoints && cpuJamPoints < winPoints) {
                        //--برای ادامه کارت ها توزیع می شوند
                        deckImage.setVisibility(View.GONE);
                        boardLayout.removeView(deckImage);
                        boardLayout.removeView(leftGrid);
                        boardLayout.removeView(rightGrid);
                        boardLayout.removeView(bottomGrid);
                        roundOver = 0;
                        startNewGame();
                    } else if(myJamPoints == cpuJamPoints) {
                        //--امتیازها برابر است، بازی ادامه می یابد
                        deckImage.setVisibility(View.GONE);
                        boardLayout.removeView(deckImage);
                        boardLayout.removeView(leftGrid);
                        boardLayout.removeView(rightGrid);
                        boardLayout.removeView(bottomGrid);
                        roundOver = 0;
                        startNewGame();
                    } else if(myJamPoints>cpuJamPoints) {
                        playSound(1, 7);
                        playSound(1, 5);
                        AlertDialog.Builder builder = new AlertDialog.Builder(Play1Activity.this);
                        builder.setMessage("شما برنده بازی شدید .")
                                .setPositiveButton("تایید", new Dialog.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // ذخیره ووضعیت بازی
                                        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Play1Activity.this);
                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putBoolean("newGame", true);
                                        editor.commit();

                                        finish();
                                    }
                                })
                                .setOnCancelListener(new AlertDialog.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // ذخیره ووضعیت بازی
                                        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Play1Activity.this);
                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putBoolean("newGame", true);
                                        editor.commit();

                                        finish();
                                    }
                                })
                                .setIcon(R.drawable.happy);

                        AlertDialog alert = builder.create();
                        alert.setTitle("پایان بازی");
                        alert.show();

                    } else {
                        playSound(1, 6);
                        AlertDialog.Builder builder = new AlertDialog.Builder(Play1Activity.this);
                        builder.setMessage("متاسفانه شما باختید .")
                                .setPositiveButton("تایید", new Dialog.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // ذخیره ووضعیت بازی
                                        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Play1Activity.this);
                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putBoolean("newGame", true);
                                        editor.commit();

                                        finish();
                                    }
                                })
                                .setOnCancelListener(new AlertDialog.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // ذخیره ووضعیت بازی
                                        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Play1Activity.this);
                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putBoolean("newGame", true);
                                        editor.commit();

                                        finish();
                                    }
                                })
                                .setIcon(R.drawable.nothappy);

                        AlertDialog alert = builder.create();
                        alert.setTitle("پایان بازی");
                        alert.show();
                    }
                }
            }
        });


        for (int i = 0; i < 4; i++) {
            fanViews[i] = new ImageView(this);
        }

        for (int i = 0; i < 4; i++) {
            cpuCardViews[i] = new ImageView(this);
        }


//  تعداد 52 کارت به صورت تصویر در نظر گرفته شده
        for (int i = 0; i < 52; i++) {
            cardViews[i] = new ImageView(this);
            cpuPileViews[i]=new ImageView(this);
            discardCardViews[i]=new ImageView(this);
        }

        for (int i = 0; i < 52; i++) {
            deckViews[i] = new ImageView(this);
        }

        for (int i = 0; i < 52; i++) {
            myPointViews[i] = new ImageView(this);
            cpuPointViews[i] = new ImageView(this);
        }


        // حالت شروع بازی

        int start = getIntent().getIntExtra("start", 1);

        if (start == 1) {
            // بازی جدید
            for (int i = 0; i < 52; i++) {
                myPointViews[i] = new ImageView(this);
            }

            for (int i = 0; i < 52; i++) {
                cpuPointViews[i] = new ImageView(this);

            }

            layoutCards();
            if (((decodeString(playerNameFour).toUpperCase()).equals(androidId.toUpperCase()))) {
                dealNewGame();
            }
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("شما از نسخه رایگان استفاده می کنید که در آن تبلیغات درون برنامه ای فعال است و علاوه بر آن تنها سطح دشواری مبتدی بازی که (صرفا جهت تست بازی بر روی گوشی بوده و فاقد هوش مصنوعی و جذابیت بازی است) فعال می باشد.\n" +
                        "لطفا جهت حذف تبلیغات درون برنامه ای و فعال نمودن سطوح بالاتر، نسخه کامل را خریداری فرمایید.")
                        .setPositiveButton(" بی خیال ",
                                new Dialog.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dealNewGame();
                                    }
                                })
                        .setNegativeButton("خرید نسخه کامل", new Dialog.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (isPackageInstalled("com.farsitel.bazaar")) {

                                            if (hasBazaarPermission()) {
                                                // فراخوانی پرداخت خرید در صورتی که مجوز خرید ازبازار در دسترس باشد
                                                game.launchPurchaseFlow(Play1Activity.this, "36501690", 36501690, gameState, "Yazdah");

                                            } else {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(Play1Activity.this);
                                                builder.setMessage("جهت فعال شدن مجوز خرید از بازار لطفا بازی را مجددا نصب فرمایید .")
                                                        .setPositiveButton("تایید", new Dialog.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                dealNewGame();
                                                            }
                                                        })
                                                        .setOnCancelListener(new AlertDialog.OnCancelListener() {
                                                            @Override
                                                            public void onCancel(DialogInterface dialog) {
                                                                finish();
                                                            }
                                                        })
                                                        .setIcon(R.drawable.info);

                                                AlertDialog alert = builder.create();
                                                alert.setTitle("مجوز خرید از بازار برای برنامه فعال نیست !");
                                                alert.show();
                                            }


                                        } else {


                                            AlertDialog.Builder builder = new AlertDialog.Builder(Play1Activity.this);
                                            builder.setMessage("لطفا جهت انجام عملیات خرید ابتدا برنامه کافه بازار را بر روی گوشی خود نصب نموده و بازی را مجددا نصب فرمایید.")
                                                    .setPositiveButton("تایید", new Dialog.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dealNewGame();

                                                        }
                                                    })
                                                    .setOnCancelListener(new AlertDialog.OnCancelListener() {
                                                        @Override
                                                        public void onCancel(DialogInterface dialog) {
                                                            finish();
                                                        }
                                                    })
                                                    .setIcon(R.drawable.info);

                                            AlertDialog alert = builder.create();
                                            alert.setTitle("برنامه کافه بازار بر روی گوشی شما نصب نیست !");
                                            alert.show();


                                        }
                                    }
                                })
                        .setOnCancelListener(new AlertDialog.OnCancelListener() {
                                    @Override

                                    public void onCancel(DialogInterface dialog) {
                                        dealNewGame();
                                    }
                                })
                        .setIcon(R.drawable.alert);

                AlertDialog alert = builder.create();
                alert.setTitle("نسخه رایگان !");
                alert.show();
            }
        } else {

            if (newGame) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("بازی نیمه تمامی جهت ادامه وجود ندارد .")
                        .setPositiveButton("برگشت", new Dialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }

                        })
                        .setIcon(R.drawable.alert);

                AlertDialog alert = builder.create();
                alert.setTitle("ادامه بازی قبلی");
                alert.show();
            } else {
                for(int i=0;i<52;i++){
                    switch (cardDeckStyle){
                        case 0:
                            cardIdMap[i]= cardDrawableIds[i];
                            break;


                        case 1:
                            cardIdMap[i]= darkCardDrawableIds[i];
                            break;


                        case 2:
                            cardIdMap[i]= eCardDrawableIds[i];
                            break;


                        case 3:
                            cardIdMap[i]= fCardDrawableIds[i];
                            break;
                    }

                }
                for (int i = 0; i < 4; i++) {
                    fanViews[i] = new ImageView(this);
                    cpuCardViews[i] = new ImageView(this);
                }
                // بارگذاری روند بازی
                for (int i = 0; i < 52; i++) {
                    deckViews[i] = new ImageView(this);
                    deckViews[i].setId(cardValues[i]);
                    deckViews[i].setBackground(cardBackground);
                    cardViews[i] = new ImageView(this);
                    myPointViews[i] = new ImageView(this);
                    cpuPointViews[i] = new ImageView(this);

                    cardOwners[i] = -1;
                    cpuPileViews[i]=new ImageView(this);
                    discardCardViews[i]=new ImageView(this);


                }


                restoreState();
                layoutCards();
                layoutBoard();
            }

        }
    }


/*
 * Runs a single-player four-card table in an Android activity. It shuffles and lays out 52 card
 * image views, fixes up the opening hand, animates cards between positions and paints a bitmap
 * score board. A card's identity lives in its ImageView id, and the rules test the id's value
 * modulo 100. Swapping two cards therefore means swapping their ids and then reloading the
 * drawable through mapCardId. Fields such as cardCount, flipCount, canMoveA and animIndex are
 * shared between methods and animation callbacks. Those callbacks run later on the UI thread and
 * read whatever the fields hold at that moment.
 */
    TranslateAnimation moveAnimation;
    int topCardIndex = 51;
    int dealCardOffset = 0;
    int dealCardOffset2 = 0;
    int pileStep = 1;

    @Override
    protected void onDestroy() {
        // musicOn gates every use of backgroundMusic in the lifecycle callbacks, so stop,
        // release, pause and start only happen while it is true.
        if (musicOn) {
            backgroundMusic.stop();
            backgroundMusic.release();
        }
        if (sound != null) sound.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (musicOn) {
            backgroundMusic.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (musicOn) {
            backgroundMusic.start();
        }
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.banner1);
        // Raised so the banner draws above the card views already in the layout.
        viewGroup.bringToFront();
        // The banner is hidden when the stored key matches this device
        if (decodeString(playerNameFour).toUpperCase().equals(androidId.toUpperCase())) {
            viewGroup.setVisibility(View.GONE);
            viewGroup.removeAllViews();
        } else {
            TapsellPlus.showBannerAd(this, viewGroup, "YOUR_TAPSELL_BANNER_ZONE_ID", TapsellPlusBannerType.BANNER_320x50, new AdRequestCallback() {
                @Override
                public void response() {
                    if (!Play1Activity.this.isDestroyed()) {
                    }
                }

                @Override
                public void error(String str) {
                    // The callback can arrive after the activity is gone, so the error is logged
                    // only while it is still alive.
                    if (!Play1Activity.this.isDestroyed()) {
                        Log.e("StandardBanner", str);
                    }
                }
            });
        }
        super.onResume();
    }


    private void moveElevenCards() {
        // location below is cardCount + 1, so with cardCount 51 each draw covers indices 0 to 51,
        // the whole deck array.
        int i = cardCount;
        int startIndex = 0;
        Random random = new Random();

        // Every jack after the first one in the hand is swapped with a deck card that is no face card
        int k = 0;
        // k counts the jacks seen so far. The first jack stays and each later one is exchanged, so
        // at most one jack is left in slots 0 to 3 after this loop.
        for (int i3 = 0; i3 < 4; i3++) {
            if (cardViews[i3].getId() % 100 == 11) {
                if (k > 0) {
                    int location = i + startIndex + 1;

                    randomIndex = random.nextInt(location) + startIndex;


                    // Redraws until the deck card's rank is not 11, 12 or 13, so a replacement is
                    // never another face card.
                    while (deckViews[randomIndex].getId() % 100 == 11 || deckViews[randomIndex].getId() % 100 == 12 || deckViews[randomIndex].getId() % 100 == 13) {
                        randomIndex = random.nextInt(location) + startIndex;
                    }
                    int id = deckViews[randomIndex].getId();

                    // Swapping ids keeps every card in exactly one place: the jack goes into the
                    // deck and the deck card into the hand slot.
                    deckViews[randomIndex].setId(cardViews[i3].getId());
                    cardViews[i3].setId(id);

                    // The background must be reloaded because the view still shows the image of
                    // its old id.
                    cardViews[i3].setBackground(getResources().getDrawable(mapCardId(cardViews[i3].getId())));

                }
                k++;
            }
        }

        // The first loop leaves at most one jack, so this starts at most one animation. The shared
        // animIndex and moveAnimation fields are therefore never overwritten by a second jack.
        for (int i6 = 0; i6 < 4; i6++) {
            if (cardViews[i6].getId() % 100 == 11) {
                this.canMoveA = 0;
                this.animIndex = i6;
                // Moves the card by the negative of its owner's scaled position, toward the
                // layout's origin.
                moveAnimation = new TranslateAnimation(0.0f, (float) (-scaleToPixels(cardXPositions[cardOwners[i6]])), 0.0f, (float) (0 - scaleHeight(cardYPositions[cardOwners[i6]])));
                // Integer two thirds of animDuration; for example, 600 gives a 400 ms move.
                moveAnimation.setDuration((long) ((this.animDuration * 2) / 3));
                moveAnimation.setInterpolator(new AccelerateInterpolator());
                cardViews[i6].startAnimation(moveAnimation);
                moveAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        int i = cardCount;
                        int startIndex = 0;
                        Random random = new Random();
                        int location = i + startIndex + 1;
                        randomIndex = random.nextInt(location) + startIndex;

                        // Only rank 11 is excluded here, so unlike the first loop this swap can
                        // hand the slot a queen or king.
                        while (deckViews[randomIndex].getId() % 100 == 11) {
                            randomIndex = random.nextInt(location) + startIndex;
                        }
                        int id = deckViews[randomIndex].getId();
                        deckViews[randomIndex].setId(cardViews[animIndex].getId());
                        cardViews[animIndex].setId(id);
                        // Starts at the negative of the view's current x and y and ends at a small
                        // parent-relative offset. The horizontal part grows by 0.01 of the parent
                        // width per slot index.
                        flyAnimation = new TranslateAnimation(Animation.ABSOLUTE, -cardViews[animIndex].getX(), Animation.RELATIVE_TO_PARENT, (float) animIndex * 0.01f, Animation.ABSOLUTE, -cardViews[animIndex].getY(), Animation.RELATIVE_TO_PARENT, 0.01f);

                        flyAnimation.setDuration((animDuration * 2) / 3);
                        flyAnimation.setInterpolator(new AccelerateInterpolator());
                        cardViews[animIndex].startAnimation(flyAnimation);
                        // The face is changed as the flight starts, so the card lands already
                        // showing its new rank.
                        cardViews[animIndex].setBackground(getResources().getDrawable(mapCardId(cardViews[animIndex].getId())));

                        flyAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Input is re-enabled, and when flipCount is 0 the CPU plays only
                                // after the card has landed.
                                canMoveA = 1;
                                if (flipCount == 0) {
                                    playCpuTurn();
                                }
                            }
                        });

                    }
                });
            }
        }

    }


    private void replaceThirteenCards() {
        int i = cardCount;
        int startIndex = 0;
        Random random = new Random();
        for (int i2 = 0; i2 < 4; i2++) {
            // The count is re-evaluated for every slot, so once swaps bring
            // countCardsWithValue(13) down to 2, the remaining kings stay in the hand.
            if (cardViews[i2].getId() % 100 == 13 && countCardsWithValue(13) > 2) {
                int location = i + startIndex + 1;

                randomIndex = random.nextInt(location) + startIndex;


                // The same face-card exclusion as the jack swap, drawing from indices 0 to
                // cardCount.
                while (deckViews[randomIndex].getId() % 100 == 11 || deckViews[randomIndex].getId() % 100 == 12 || deckViews[randomIndex].getId() % 100 == 13) {
                    randomIndex = random.nextInt(location) + startIndex;
                }

                int id = deckViews[randomIndex].getId();

                deckViews[randomIndex].setId(cardViews[i2].getId());
                cardViews[i2].setId(id);

                cardViews[i2].setBackground(getResources().getDrawable(mapCardId(cardViews[i2].getId())));
            }
        }


    }

    /**
     * Counts indices where the CPU point view's id is above 100 and below 200, the CPU's clubs.
     * The result is true when that count is 7 or more.
     */
    private boolean isRoundWon() {
        int i2 = 0;
        for (int i = 0; i < 52; i++) {
            if (cpuPointViews[i].getId() > 100 && cpuPointViews[i].getId() < 200) {
                i2++;
            }
        }
        return i2 > 6;
    }


    /**
     * Returns the first fan slot from 0 to 3 whose id equals i, or -1 when none does.
     */
    private int findSlotById(int i) {
        for (int i2 = 0; i2 < 4; i2++) {
            if (fanViews[i2].getId() == i) {
                return i2;
            }
        }
        return -1;
    }

    /**
     * Moves cardViews[cardCount2] to its owner's scaled board position, retires the chosen CPU
     * card, raises the overlays and then acts on the result of chooseAndPlayMove(2).
     */
    private void placeCardInSlot() {
        // The view is removed so it can be re-added with new params. Re-adding also puts it above
        // its siblings in drawing order.
        boardLayout.removeView(cardViews[cardCount2]);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = scaleToPixels(75.0f);
        layoutParams.height = scaleHeight(100.0f);
        // Outside dealMode 3 the position comes from layout margins. In mode 3 it is set with setX
        // and setY, and drag listeners are attached.
        if (dealMode != 3) {
            layoutParams.setMargins(scaleToPixels(cardXPositions[cardOwners[cardCount2]]), scaleHeight(cardYPositions[cardOwners[cardCount2]]), 0, 0);
        } else {
            cardViews[cardCount2].setX(scaleToPixels(cardXPositions[cardOwners[cardCount2]]));
            cardViews[cardCount2].setY(scaleHeight(cardYPositions[cardOwners[cardCount2]]));
            setupCardDragListeners();

        }

        cardViews[cardCount2].setLayoutParams(layoutParams);

        boardLayout.addView(cardViews[cardCount2]);
        boardLayout.removeView(cpuCardViews[chosenCard]);
        flipCount = 1;
        selectedIndex = 1;
        // An id of -1 marks the chosen CPU card as no longer on the board.
        cpuCardViews[chosenCard].setId(-1);
        // The overlays are raised after the card is re-added, so the deck image, grids and button
        // stay above it.
        deckImage.bringToFront();
        leftGrid.bringToFront();
        rightGrid.bringToFront();
        bottomGrid.bringToFront();
        actionButton.bringToFront();

        // Status 0 marks the player's turn as pending, and status 1 first animates to the right pile.
        // Both then run processPendingActions; any other value ends the method here.
        int status = chooseAndPlayMove(2);

        if (status == 0) {
            myTurnPending = 1;
            processPendingActions();
        } else if (status == 1) {
            animateToRightPile();
            processPendingActions();
        }
    }

    /**
     * Paints the score board into a new bitmap shown by deckImage, then rebinds the three grids to
     * the current name lists and point totals.
     */
    private void drawScoreBoard() {
        deckImage.setVisibility(View.VISIBLE);
        boardLayout.addView(deckImage);
        bufferBitmap = Bitmap.createBitmap(scaleToPixels(170.0f), scaleHeight(500.0f), Bitmap.Config.ARGB_8888);
        boardCanvas = new Canvas(bufferBitmap);
        deckImage.setImageBitmap(bufferBitmap);
        bufferPaint = new Paint();
        bufferPaint.setStrokeWidth(3.0f);
        // Black at alpha 128 of 255 gives a half-transparent backing for the board.
        bufferPaint.setColor(Color.argb(128, 0, 0, 0));
        boardCanvas.drawRect(0.0f, 0.0f, (float) scaleToPixels(170.0f), (float) scaleHeight(500.0f), bufferPaint);
        bufferPaint.setColor(Color.CYAN);
        // Horizontal rules at 50, 90 and 400, and vertical rules at 57 and 114 running from 50 to
        // 430, split the board into three columns.
        boardCanvas.drawLine((float) scaleToPixels(5.0f), (float) scaleHeight(50.0f), (float) scaleToPixels(165.0f), (float) scaleHeight(50.0f), bufferPaint);
        boardCanvas.drawLine((float) scaleToPixels(5.0f), (float) scaleHeight(400.0f), (float) scaleToPixels(165.0f), (float) scaleHeight(400.0f), bufferPaint);
        boardCanvas.drawLine((float) scaleToPixels(5.0f), (float) scaleHeight(90.0f), (float) scaleToPixels(165.0f), (float) scaleHeight(90.0f), bufferPaint);
        boardCanvas.drawLine((float) scaleToPixels(57.0f), (float) scaleHeight(50.0f), (float) scaleToPixels(57.0f), (float) scaleHeight(430.0f), bufferPaint);
        boardCanvas.drawLine((float) scaleToPixels(114.0f), (float) scaleHeight(50.0f), (float) scaleToPixels(114.0f), (float) scaleHeight(430.0f), bufferPaint);
        font = Typeface.createFromAsset(getAssets(), "font/BNaznnBd.ttf");

        bufferPaint.setTextSize((float) scaleToPixels(25.0f));
        bufferPaint.setTypeface(font);
        bufferPaint.setColor(Color.YELLOW);

        boardCanvas.drawText("\u0627\u0645\u062a\u06cc\u0627\u0632\u0627\u062a", (float) scaleToPixels(55.0f), (float) scaleHeight(40.0f), bufferPaint);
        bufferPaint.setColor(Color.WHITE);

        bufferPaint.setTextSize((float) scaleToPixels(15.0f));
        bufferPaint.setColor(Color.LTGRAY);
        boardCanvas.drawText("\u0633\u0637\u062d \u0628\u0627\u0632\u06cc", (float) scaleToPixels(5.0f), (float) scaleHeight(20.0f), bufferPaint);
        // Values 0 to 3 pick one of four labels; any other difficulty draws an empty string.
        int i = difficulty;
        String str = i != 0
                ? i != 1 ? i != 2 ? i != 3 ? "" : "\u0633\u062e\u062a" : "\u0645\u0639\u0645\u0648\u0644\u06cc"
                : "\u0622\u0633\u0627\u0646" : "\u0645\u0628\u062a\u062f\u06cc";
        boardCanvas.drawText(str, (float) scaleToPixels(15.0f), (float) scaleHeight(40.0f), bufferPaint);
        boardCanvas.drawText("\u0627\u0645\u062a\u06cc\u0627\u0632 \u0628\u0631\u062f", (float) scaleToPixels(120.0f), (float) scaleHeight(20.0f), bufferPaint);
        // winPoints is printed as a plain number in the top right corner.
        boardCanvas.drawText(Integer.toString(winPoints), (float) scaleToPixels(140.0f), (float) scaleHeight(40.0f), bufferPaint);


        actionButton.setVisibility(View.VISIBLE);

        actionButton.setTypeface(font);
        actionButton.bringToFront();
        // Removing and re-adding rightGrid puts it at the top of the layout's drawing order, above
        // the new score bitmap.
        boardLayout.removeView(rightGrid);
        boardLayout.addView(rightGrid);
        // Adapters are created on each call, so the grids always reflect the current contents of
        // levelNames, handNames and discardNames.
        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, levelNames) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                View view2 = super.getView(i, view, viewGroup);
                TextView textView = (TextView) view2;
                textView.setGravity(Gravity.CENTER);
                textView.setTypeface(font);
                textView.setTextSize((float) scaleWidth(15.0f));
                textView.setTextColor(Color.WHITE);
                return view2;
            }
        };
        rightGrid.setAdapter(arrayAdapter);
        rightGrid.setSelection(1);
        boardLayout.addView(leftGrid);
        ArrayAdapter arrayAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, handNames) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                View view2 = super.getView(i, view, viewGroup);
                TextView textView = (TextView) view2;
                textView.setGravity(Gravity.CENTER);
                textView.setTypeface(font);
                textView.setTextSize((float) scaleWidth(30.0f));
                textView.setTextColor(Color.YELLOW);
                return view2;
            }
        };
        leftGrid.setAdapter(arrayAdapter2);
        // The left grid is scrolled to currentRound + 1, so the initial value -1 maps to
        // position 0.
        leftGrid.setSelection(currentRound + 1);


        // Rebuilt on every call, so the bottom grid shows the current myJamPoints and cpuJamPoints
        // followed by a fixed label.
        discardNames.clear();
        discardNames.add(Integer.toString(myJamPoints));
        discardNames.add(Integer.toString(cpuJamPoints));
        discardNames.add("\u062c\u0645\u0639");
        boardLayout.removeView(bottomGrid);
        boardLayout.addView(bottomGrid);
        ArrayAdapter arrayAdapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, discardNames) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                View view2 = super.getView(i, view, viewGroup);
                TextView textView = (TextView) view2;
                textView.setGravity(Gravity.CENTER);
                textView.setTypeface(font);
                textView.setTextSize((float) scaleWidth(25.0f));
                textView.setTextColor(Color.WHITE);
                return view2;
            }
        };
        bottomGrid.setAdapter(arrayAdapter3);
        bottomGrid.setSelection(1);

        // Raised again because the grids were re-added after the earlier raise and would otherwise
        // cover the button.
        actionButton.bringToFront();

    }


    /**
     * True when any fan slot's id leaves remainder i modulo 100. An id of -1 leaves -1 in Java, so
     * it never matches a positive rank.
     */
    private boolean hasSlotWithValue(int i) {
        int i2 = 0;
        while (i2 < 4) {
            if (fanViews[i2].getId() % 100 != i) {
                i2++;
            } else {
                return true;
            }
        }
        return false;
    }


    private void dealNewGame() {
        Toast makeText;
        if (!firstLaunch) {
            // After the first launch, the starting side is a fresh 0 or 1 stored in flipCount, and
            // startNewGame takes over.
            flipCount = new Random().nextInt(2);
            startNewGame();
            return;
        }
        makeText = Toast.makeText(this,
                " \u062a\u0639\u06cc\u06cc\u0646 \u0622\u063a\u0627\u0632 \u06a9\u0646\u0646\u062f\u0647 \u0628\u0627\u0632\u06cc \u0628\u0627 \u0627\u0646\u062f\u0627\u062e\u062a\u0646 \u062a\u06a9 ",
                Toast.LENGTH_LONG);
        makeText.show();
        // Drawn before the shuffle. A value of 1 sends the deal animation to the bottom pile and 0
        // sends it to the top pile.
        int nextInt = new Random().nextInt(2);
        resetTable();

        // Shuffle the deck by random swaps
        Random random = new Random();
        // 1000 draws of two uniform indices from 0 to 51. Draws that pick the same index are
        // skipped rather than retried, so fewer than 1000 swaps may happen.
        for (int i = 0; i < 1000; i++) {
            int startIndex = 0;
            int from = random.nextInt(52) + startIndex;
            int to = random.nextInt(52) + startIndex;
            if (from != to) {
                swapDeckIds(from, to);
            }
        }


        // Every deck view gets the same scaled 75 by 100 size and the same anchor rules, stacking
        // all 52 at one spot before the pile animation starts.
        for (int i2 = 0; i2 < 52; i2++) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width = scaleToPixels(75.0f);
            layoutParams.height = scaleHeight(100.0f);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            deckViews[i2].setLayoutParams(layoutParams);
            boardLayout.addView(deckViews[i2]);
        }
        if (nextInt == 1) {
            animateToBottomPile();
        } else {
            animateToTopPile();
        }
    }


/*
 * Finds which of the player's held cards can be combined with one chosen card so that the values
 * reach a fixed sum, and highlights those cards. Each card's value is read as its ImageView id
 * modulo 100. Held cards occupy cardViews indices 0 to cardCount2 minus 1, and the chosen card
 * sits at index cardCount2 itself. countSets branches on the chosen value and tallies how many
 * held cards carry each lower value. It then runs a fixed list of value combinations that make up
 * the rest of the sum, calling setCardState with PRESSED_IMAGE on every held card whose value
 * belongs to a combination that is present, and finally counts the held indices whose cardFlags
 * entry equals PRESSED_IMAGE.
 */
	/**
	 * Passed to setCardState and compared against cardFlags when tallying, so a card only counts
	 * as highlighted when both sides use this same value.
	 */
	private final byte PRESSED_IMAGE = 2;

	/**
	 * Marks every held card that can join the card at cardCount2 in a
	 * combination whose values add up to 11, then returns how many held
	 * cards are marked.
	 */
	private int countSets() {
		// The chosen card's value picks the branch; an id of 1307 gives 1307 % 100 = 7. When
		// cardCount2 is 0, every loop below is skipped and the branch returns 0, but cardViews[0]
		// must still exist for this lookup.
		switch (cardViews[cardCount2].getId() % 100) {
		// A chosen value of 1 leaves 10 to be made up by held cards. The counters are named by
		// position, not by value: count1 tallies nines, count2 eights, and so on down to count9,
		// which tallies ones, so countN counts cards of value 10 minus N.
		case 1:
			int count1 = 0;
			int count2 = 0;
			int count3 = 0;
			int count4 = 0;
			int count5 = 0;
			int count6 = 0;
			int count7 = 0;
			int count8 = 0;
			int count9 = 0;
			// A single held ten completes the sum on its own, so it is marked during the tally
			// pass and needs no counter. Every branch opens the same way, marking the value that
			// equals 11 minus the chosen value.
			for (int i = 0; i < cardCount2; i++) {
				if (cardViews[i].getId() % 100 == 10) {
					setCardState(i, PRESSED_IMAGE);
				}
				if (cardViews[i].getId() % 100 == 9) {
					count1++;
				}
				if (cardViews[i].getId() % 100 == 8) {
					count2++;
				}
				if (cardViews[i].getId() % 100 == 7) {
					count3++;
				}
				if (cardViews[i].getId() % 100 == 6) {
					count4++;
				}
				if (cardViews[i].getId() % 100 == 5) {
					count5++;
				}
				if (cardViews[i].getId() % 100 == 4) {
					count6++;
				}
				if (cardViews[i].getId() % 100 == 3) {
					count7++;
				}
				if (cardViews[i].getId() % 100 == 2) {
					count8++;
				}
				if (cardViews[i].getId() % 100 == 1) {
					count9++;
				}
			}
			// Two-card pairs are checked first: 9 with 1, 8 with 2, 7 with 3, and 6 with 4. Each
			// block needs at least one card of each value and then marks every held card of both
			// values, not just one of each; with three 1s and a 9 held, all four cards are marked.
			if (count1 > 0 && count9 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 9 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			if (count2 > 0 && count8 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 8 || cardViews[i].getId() % 100 == 2) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			if (count3 > 0 && count7 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 7 || cardViews[i].getId() % 100 == 3) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			if (count4 > 0 && count6 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 6 || cardViews[i].getId() % 100 == 4) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// Five pairs with itself, so at least two fives are required; a single five supplies
			// only 5 of the 10 needed.
			if (count5 > 1) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 5) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// Three 2s and four 1s give 6 + 4 = 10. The thresholds use greater-than, so count8 > 2
			// means at least three twos.
			if (count8 > 2 && count9 > 3) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 2 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// Four 2s and two 1s: 8 + 2 = 10.
			if (count8 > 3 && count9 > 1) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 2 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// Three 3s and one 1: 9 + 1 = 10.
			if (count7 > 2 && count9 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 3 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 4 + 5 + 1 = 10, using one card of each value.
			if (count6 > 0 && count5 > 0 && count9 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 4 || cardViews[i].getId() % 100 == 5
							|| cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 4 + 3 + 1 + 1 + 1 = 10, so at least three ones are needed.
			if (count6 > 0 && count7 > 0 && count9 > 2) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 4 || cardViews[i].getId() % 100 == 3
							|| cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 4 + 2 + 2 + 1 + 1 = 10.
			if (count6 > 0 && count8 > 1 && count9 > 1) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 4 || cardViews[i].getId() % 100 == 2
							|| cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 4 + 2 + 1 + 1 + 1 + 1 = 10. Four ones are needed, hence count9 > 3.
			if (count6 > 0 && count8 > 0 && count9 > 3) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 4 || cardViews[i].getId() % 100 == 2
							|| cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// One card each of 4, 3, 2 and 1 gives 10.
			if (count6 > 0 && count7 > 0 && count8 > 0 && count9 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 4 || cardViews[i].getId() % 100 == 3
							|| cardViews[i].getId() % 100 == 2 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// Two 3s and two 2s: 6 + 4 = 10.
			if (count7 > 1 && count8 > 1) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 3 || cardViews[i].getId() % 100 == 2) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// Two 4s and a 2: 8 + 2 = 10.
			if (count6 > 1 && count8 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 4 || cardViews[i].getId() % 100 == 2) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// A 4 and three 2s: 4 + 6 = 10.
			if (count6 > 0 && count8 > 2) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 4 || cardViews[i].getId() % 100 == 2) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// A 4 and two 3s: 4 + 6 = 10.
			if (count6 > 0 && count7 > 1) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 4 || cardViews[i].getId() % 100 == 3) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			if (count6 > 0 && count5 > 0 && count9 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 4 || cardViews[i].getId() % 100 == 5
							|| cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// The combinations built on a single five follow: 5 + 3 + 2, then 5 + 3 + 1 + 1, 5 + 2
			// + 1 + 1 + 1 and 5 + 2 + 2 + 1, each reaching 10.
			if (count5 > 0 && count7 > 0 && count8 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 5 || cardViews[i].getId() % 100 == 3
							|| cardViews[i].getId() % 100 == 2) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			if (count5 > 0 && count7 > 0 && count9 > 1) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 5 || cardViews[i].getId() % 100 == 3
							|| cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			if (count5 > 0 && count8 > 0 && count9 > 2) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 5 || cardViews[i].getId() % 100 == 2
							|| cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			if (count5 > 0 && count8 > 1 && count9 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 5 || cardViews[i].getId() % 100 == 2
							|| cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// The combinations built on a six: 6 + 1 + 1 + 1 + 1, 6 + 2 + 2, 6 + 2 + 1 + 1 and 6 +
			// 3 + 1.
			if (count4 > 0 && count9 > 3) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 6 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			if (count4 > 0 && count8 > 1) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 6 || cardViews[i].getId() % 100 == 2) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			if (count4 > 0 && count8 > 0 && count9 > 1) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 6 || cardViews[i].getId() % 100 == 2
							|| cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			if (count4 > 0 && count7 > 0 && count9 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 6 || cardViews[i].getId() % 100 == 3
							|| cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// The combinations built on a seven: 7 + 1 + 1 + 1 and 7 + 2 + 1.
			if (count3 > 0 && count9 > 2) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 7 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			if (count3 > 0 && count8 > 0 && count9 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 7 || cardViews[i].getId() % 100 == 2
							|| cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 3 + 3 + 2 + 1 + 1 = 10.
			if (count7 > 1 && count8 > 0 && count9 > 1) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 3 || cardViews[i].getId() % 100 == 2
							|| cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 8 + 1 + 1 = 10, the other way to complete an eight besides 8 + 2 above.
			if (count2 > 0 && count9 > 1) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 8 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 4 + 4 + 1 + 1 = 10.
			if (count6 > 1 && count9 > 1) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 4 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 3 + 2 + 2 + 2 + 1 = 10.
			if (count7 > 0 && count8 > 2 && count9 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 3 || cardViews[i].getId() % 100 == 2
							|| cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 3 + 2 + 2 + 1 + 1 + 1 = 10.
			if (count7 > 0 && count8 > 1 && count9 > 2) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 3 || cardViews[i].getId() % 100 == 2
							|| cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 3 + 3 + 1 + 1 + 1 + 1 = 10, the last combination checked before tallying.
			if (count7 > 1 && count9 > 3) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 3 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// The result is read back from cardFlags rather than counted while marking. A held
			// card reached by several combinations is therefore counted once, and any index below
			// cardCount2 whose flag already equals PRESSED_IMAGE before this call is counted too.
			// The chosen card at index cardCount2 lies outside the loop and is never counted.
			int allSets1 = 0;
			for (int i = 0; i < cardCount2; i++) {
				if (cardFlags[i] == PRESSED_IMAGE) {
					allSets1++;
				}
			}
			// Each case returns directly, so control never falls through into the next value's
			// branch.
			return allSets1;
		// A chosen 2 leaves 9, and the nines are marked directly in the tally pass. Here count10
		// tallies eights, count11 sevens, and so on down to count17, which tallies ones.
		case 2:
			int count10 = 0;
			int count11 = 0;
			int count12 = 0;
			int count13 = 0;
			int count14 = 0;
			int count15 = 0;
			int count16 = 0;
			int count17 = 0;
			for (int i = 0; i < cardCount2; i++) {
				if (cardViews[i].getId() % 100 == 9) {
					setCardState(i, PRESSED_IMAGE);
				}
				if (cardViews[i].getId() % 100 == 8) {
					count10++;
				}
				if (cardViews[i].getId() % 100 == 7) {
					count11++;
				}
				if (cardViews[i].getId() % 100 == 6) {
					count12++;
				}
				if (cardViews[i].getId() % 100 == 5) {
					count13++;
				}
				if (cardViews[i].getId() % 100 == 4) {
					count14++;
				}
				if (cardViews[i].getId() % 100 == 3) {
					count15++;
				}
				if (cardViews[i].getId() % 100 == 2) {
					count16++;
				}
				if (cardViews[i].getId() % 100 == 1) {
					count17++;
				}
			}

			// Pairs making 9: 8 + 1, 7 + 2, 6 + 3 and 5 + 4.
			if (count10 > 0 && count17 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 8 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			if (count11 > 0 && count16 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 7 || cardViews[i].getId() % 100 == 2) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			if (count12 > 0 && count15 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 6 || cardViews[i].getId() % 100 == 3) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			if (count13 > 0 && count14 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 5 || cardViews[i].getId() % 100 == 4) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 7 + 1 + 1 and 6 + 1 + 1 + 1 follow; the required count of ones rises as the partner
			// value falls.
			if (count11 > 0 && count17 > 1) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 7 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			if (count12 > 0 && count17 > 2) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 6 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 5 + 1 + 1 + 1 + 1 = 9 needs four ones, hence count17 > 3.
			if (count13 > 0 && count17 > 3) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 5 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 6 + 2 + 1 = 9.
			if (count12 > 0 && count16 > 0 && count17 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 6 || cardViews[i].getId() % 100 == 2
							|| cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 5 + 2 + 2 = 9.
			if (count13 > 0 && count16 > 1) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 5 || cardViews[i].getId() % 100 == 2) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// Four 2s and one 1: 8 + 1 = 9.
			if (count17 > 0 && count16 > 3) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 1 || cardViews[i].getId() % 100 == 2) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// A 3 with three 2s: 3 + 6 = 9.
			if (count15 > 0 && count16 > 2) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 3 || cardViews[i].getId() % 100 == 2) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// Three 3s alone make 9, so every held three is marked.
			if (count15 > 2) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 3) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 3 + 3 + 2 + 1 = 9.
			if (count15 > 1 && count16 > 0 && count17 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 3 || cardViews[i].getId() % 100 == 2
							|| cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// Three 2s and three 1s: 6 + 3 = 9.
			if (count16 > 2 && count17 > 2) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 2 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 5 + 2 + 1 + 1 = 9.
			if (count13 > 0 && count16 > 0 && count17 > 1) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 5 || cardViews[i].getId() % 100 == 2
							|| cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 4 + 2 + 1 + 1 + 1 = 9.
			if (count14 > 0 && count16 > 0 && count17 > 2) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 4 || cardViews[i].getId() % 100 == 2
							|| cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 3 + 2 + 1 + 1 + 1 + 1 = 9.
			if (count15 > 0 && count16 > 0 && count17 > 3) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 3 || cardViews[i].getId() % 100 == 2
							|| cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 3 + 3 + 1 + 1 + 1 = 9.
			if (count15 > 1 && count17 > 2) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 3 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 4 + 4 + 1 = 9.
			if (count14 > 1 && count17 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 4 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 4 + 3 + 1 + 1 = 9; the next two blocks check 4 + 2 + 2 + 1 and 4 + 3 + 2.
			if (count14 > 0 && count15 > 0 && count17 > 1) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 4 || cardViews[i].getId() % 100 == 3
							|| cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			if (count14 > 0 && count16 > 1 && count17 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 4 || cardViews[i].getId() % 100 == 2
							|| cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			if (count14 > 0 && count15 > 0 && count16 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 4 || cardViews[i].getId() % 100 == 3
							|| cardViews[i].getId() % 100 == 2) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 3 + 2 + 2 + 1 + 1 = 9.
			if (count15 > 0 && count16 > 1 && count17 > 1) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 3 || cardViews[i].getId() % 100 == 2
							|| cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 5 + 3 + 1 = 9.
			if (count13 > 0 && count15 > 0 && count17 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 5 || cardViews[i].getId() % 100 == 3
							|| cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// This is the same read-back of cardFlags as in the first branch, limited to the held
			// indices.
			int allSets2 = 0;
			for (int i = 0; i < cardCount2; i++) {
				if (cardFlags[i] == PRESSED_IMAGE) {
					allSets2++;
				}
			}
			return allSets2;
		// A chosen 3 leaves 8, and the eights are marked outright. The counter names are not in
		// value order here: count18 tallies sixes, count19 twos, count20 fours, count21 sevens,
		// count22 ones, count23 fives and count24 threes.
		case 3:
			int count18 = 0;
			int count19 = 0;
			int count20 = 0;
			int count21 = 0;
			int count22 = 0;
			int count23 = 0;
			int count24 = 0;
			for (int i = 0; i < cardCount2; i++) {
				if (cardViews[i].getId() % 100 == 8) {
					setCardState(i, PRESSED_IMAGE);
				}
				if (cardViews[i].getId() % 100 == 7) {
					count21++;
				}
				if (cardViews[i].getId() % 100 == 6) {
					count18++;
				}
				if (cardViews[i].getId() % 100 == 5) {
					count23++;
				}
				if (cardViews[i].getId() % 100 == 4) {
					count20++;
				}
				if (cardViews[i].getId() % 100 == 3) {
					count24++;
				}
				if (cardViews[i].getId() % 100 == 2) {
					count19++;
				}
				if (cardViews[i].getId() % 100 == 1) {
					count22++;
				}
			}
			// Pairs making 8: 6 + 2, 7 + 1 and 5 + 3.
			if (count18 > 0 && count19 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 6 || cardViews[i].getId() % 100 == 2) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			if (count21 > 0 && count22 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 7 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			if (count23 > 0 && count24 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 5 || cardViews[i].getId() % 100 == 3) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			if (count19 > 0 && count24 > 0 && count22 > 2) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 2 || cardViews[i].getId() % 100 == 3
							|| cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// Two 4s make 8 with no other value.
			if (count20 > 1) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 4) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 6 + 1 + 1 = 8.
			if (count18 > 0 && count22 > 1) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 6 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 5 + 1 + 1 + 1 = 8.
			if (count23 > 0 && count22 > 2) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 5 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 5 + 2 + 1 = 8.
			if (count23 > 0 && count19 > 0 && count22 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 5 || cardViews[i].getId() % 100 == 2
							|| cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 4 + 2 + 2 = 8.
			if (count20 > 0 && count19 > 1) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 4 || cardViews[i].getId() % 100 == 2) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 4 + 2 + 1 + 1 = 8.
			if (count20 > 0 && count19 > 0 && count22 > 1) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 4 || cardViews[i].getId() % 100 == 2
							|| cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 4 + 1 + 1 + 1 + 1 = 8.
			if (count20 > 0 && count22 > 3) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 4 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 4 + 3 + 1 = 8.
			if (count20 > 0 && count24 > 0 && count22 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 4 || cardViews[i].getId() % 100 == 3
							|| cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 3 + 3 + 2 = 8.
			if (count24 > 1 && count19 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 3 || cardViews[i].getId() % 100 == 2) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 3 + 3 + 1 + 1 = 8.
			if (count24 > 1 && count22 > 1) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 3 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 3 + 2 + 2 + 1 = 8; the next block checks 3 + 2 + 1 + 1 + 1.
			if (count24 > 0 && count19 > 1 && count22 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 3 || cardViews[i].getId() % 100 == 2
							|| cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			if (count24 > 0 && count19 > 0 && count22 > 2) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 3 || cardViews[i].getId() % 100 == 2
							|| cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// Two 2s and four 1s: 4 + 4 = 8.
			if (count19 > 1 && count22 > 3) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 2 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// Three 2s and two 1s: 6 + 2 = 8.
			if (count19 > 2 && count22 > 1) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 2 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 2 + 2 + 2 + 2 = 8.
			if (count19 > 3) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 2) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// The count is read back from cardFlags, so marks from any earlier combination in this
			// branch are counted only once per card.
			int allSets3 = 0;
			for (int i = 0; i < cardCount2; i++) {
				if (cardFlags[i] == PRESSED_IMAGE) {
					allSets3++;
				}
			}
			return allSets3;
		// A chosen 4 leaves 7, and the sevens are marked in the tally pass. count25 tallies sixes,
		// count26 ones, count27 fives, count28 twos, count29 fours and count30 threes.
		case 4:
			int count25 = 0;
			int count26 = 0;
			int count27 = 0;
			int count28 = 0;
			int count29 = 0;
			int count30 = 0;
			for (int i = 0; i < cardCount2; i++) {
				if (cardViews[i].getId() % 100 == 7) {
					setCardState(i, PRESSED_IMAGE);
				}
				if (cardViews[i].getId() % 100 == 6) {
					count25++;
				}
				if (cardViews[i].getId() % 100 == 5) {
					count27++;
				}
				if (cardViews[i].getId() % 100 == 4) {
					count29++;
				}
				if (cardViews[i].getId() % 100 == 3) {
					count30++;
				}
				if (cardViews[i].getId() % 100 == 2) {
					count28++;
				}
				if (cardViews[i].getId() % 100 == 1) {
					count26++;
				}
			}
			// Pairs making 7: 6 + 1, 5 + 2 and 4 + 3.
			if (count25 > 0 && count26 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 6 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			if (count27 > 0 && count28 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 5 || cardViews[i].getId() % 100 == 2) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			if (count29 > 0 && count30 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 4 || cardViews[i].getId() % 100 == 3) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 2 + 3 + 1 + 1 = 7.
			if (count28 > 0 && count30 > 0 && count26 > 1) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 2 || cardViews[i].getId() % 100 == 3
							|| cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 5 + 1 + 1 = 7.
			if (count27 > 0 && count26 > 1) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 5 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 4 + 1 + 1 + 1 = 7.
			if (count29 > 0 && count26 > 2) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 4 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 3 + 1 + 1 + 1 + 1 = 7.
			if (count30 > 0 && count26 > 3) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 3 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 3 + 2 + 2 = 7.
			if (count30 > 0 && count28 > 1) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 3 || cardViews[i].getId() % 100 == 2) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 1 + 2 + 2 + 2 = 7.
			if (count26 > 0 && count28 > 2) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 2 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 3 + 3 + 1 = 7.
			if (count30 > 1 && count26 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 3 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 4 + 2 + 1 = 7.
			if (count29 > 0 && count28 > 0 && count26 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 4 || cardViews[i].getId() % 100 == 2
							|| cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 2 + 2 + 1 + 1 + 1 = 7.
			if (count28 > 1 && count26 > 2) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 2 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// The count is read back from cardFlags over the held indices only.
			int allSets4 = 0;
			for (int i = 0; i < cardCount2; i++) {
				if (cardFlags[i] == PRESSED_IMAGE) {
					allSets4++;
				}
			}
			return allSets4;
		// A chosen 5 leaves 6, and the sixes are marked outright. count31 tallies fives, count32
		// ones, count33 fours, count34 twos and count35 threes.
		case 5:
			int count31 = 0;
			int count32 = 0;
			int count33 = 0;
			int count34 = 0;
			int count35 = 0;
			for (int i = 0; i < cardCount2; i++) {
				if (cardViews[i].getId() % 100 == 6) {
					setCardState(i, PRESSED_IMAGE);
				}
				if (cardViews[i].getId() % 100 == 5) {
					count31++;
				}
				if (cardViews[i].getId() % 100 == 4) {
					count33++;
				}
				if (cardViews[i].getId() % 100 == 3) {
					count35++;
				}
				if (cardViews[i].getId() % 100 == 2) {
					count34++;
				}
				if (cardViews[i].getId() % 100 == 1) {
					count32++;
				}
			}
			// Pairs making 6: 5 + 1 here and 4 + 2 in the next block.
			if (count31 > 0 && count32 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 5 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			if (count33 > 0 && count34 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 4 || cardViews[i].getId() % 100 == 2) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// Two 3s, or three 2s in the next block, make 6 from a single value.
			if (count35 > 1) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 3) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			if (count34 > 2) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 2) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 3 + 2 + 1 = 6.
			if (count35 > 0 && count34 > 0 && count32 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 3 || cardViews[i].getId() % 100 == 2
							|| cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 4 + 1 + 1, then 3 + 1 + 1 + 1 and 2 + 1 + 1 + 1 + 1, each making 6.
			if (count33 > 0 && count32 > 1) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 4 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			if (count35 > 0 && count32 > 2) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 3 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			if (count34 > 0 && count32 > 3) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 2 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 2 + 2 + 1 + 1 = 6.
			if (count34 > 1 && count32 > 1) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 2 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// The count is read back from cardFlags over the held indices only.
			int allSets5 = 0;
			for (int i = 0; i < cardCount2; i++) {
				if (cardFlags[i] == PRESSED_IMAGE) {
					allSets5++;
				}
			}
			return allSets5;
		// A chosen 6 leaves 5, and the fives are marked outright. count36 tallies fours, count37
		// ones, count38 threes and count39 twos.
		case 6:
			int count36 = 0;
			int count37 = 0;
			int count38 = 0;
			int count39 = 0;
			for (int i = 0; i < cardCount2; i++) {
				if (cardViews[i].getId() % 100 == 5) {
					setCardState(i, PRESSED_IMAGE);
				}
				if (cardViews[i].getId() % 100 == 4) {
					count36++;
				}
				if (cardViews[i].getId() % 100 == 3) {
					count38++;
				}
				if (cardViews[i].getId() % 100 == 2) {
					count39++;
				}
				if (cardViews[i].getId() % 100 == 1) {
					count37++;
				}
			}
			// Pairs making 5: 4 + 1 here and 3 + 2 in the next block.
			if (count36 > 0 && count37 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 4 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			if (count38 > 0 && count39 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 3 || cardViews[i].getId() % 100 == 2) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 2 + 2 + 1, 3 + 1 + 1 and 2 + 1 + 1 + 1 each make 5. The first and last of these mark
			// the same values, 2 and 1, under different count thresholds.
			if (count39 > 1 && count37 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 2 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			if (count38 > 0 && count37 > 1) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 3 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			if (count39 > 0 && count37 > 2) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 2 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// The count is read back from cardFlags over the held indices only.
			int allSets6 = 0;
			for (int i = 0; i < cardCount2; i++) {
				if (cardFlags[i] == PRESSED_IMAGE) {
					allSets6++;
				}
			}
			return allSets6;
		// A chosen 7 leaves 4, and the fours are marked outright. count40 tallies threes, count41
		// ones and count42 twos.
		case 7:
			int count40 = 0;
			int count41 = 0;
			int count42 = 0;
			for (int i = 0; i < cardCount2; i++) {
				if (cardViews[i].getId() % 100 == 4) {
					setCardState(i, PRESSED_IMAGE);
				}
				if (cardViews[i].getId() % 100 == 3) {
					count40++;
				}
				if (cardViews[i].getId() % 100 == 2) {
					count42++;
				}
				if (cardViews[i].getId() % 100 == 1) {
					count41++;
				}
			}
			// 3 + 1 = 4.
			if (count40 > 0 && count41 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 1 || cardViews[i].getId() % 100 == 3) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 2 + 2 = 4.
			if (count42 > 1) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 2) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// Four 1s make 4.
			if (count41 > 3) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 2 + 1 + 1 = 4.
			if (count42 > 0 && count41 > 1) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 2 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// The count is read back from cardFlags over the held indices only.
			int allSets7 = 0;
			for (int i = 0; i < cardCount2; i++) {
				if (cardFlags[i] == PRESSED_IMAGE) {
					allSets7++;
				}
			}
			return allSets7;
		// A chosen 8 leaves 3, and the threes are marked outright. count43 tallies twos and
		// count44 ones.
		case 8:
			int count43 = 0;
			int count44 = 0;
			for (int i = 0; i < cardCount2; i++) {
				if (cardViews[i].getId() % 100 == 3) {
					setCardState(i, PRESSED_IMAGE);
				}
				if (cardViews[i].getId() % 100 == 2) {
					count43++;
				}
				if (cardViews[i].getId() % 100 == 1) {
					count44++;
				}
			}
			// 2 + 1 = 3.
			if (count43 > 0 && count44 > 0) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 2 || cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// 1 + 1 + 1 = 3.
			if (count44 > 2) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// The count is read back from cardFlags over the held indices only.
			int allSets8 = 0;
			for (int i = 0; i < cardCount2; i++) {
				if (cardFlags[i] == PRESSED_IMAGE) {
					allSets8++;
				}
			}
			return allSets8;
		// A chosen 9 leaves 2, so the twos are marked outright and count45 tallies ones.
		case 9:
			int count45 = 0;
			for (int i = 0; i < cardCount2; i++) {
				if (cardViews[i].getId() % 100 == 2) {
					setCardState(i, PRESSED_IMAGE);
				}
				if (cardViews[i].getId() % 100 == 1) {
					count45++;
				}
			}
			// Two 1s also make 2.
			if (count45 > 1) {
				for (int i = 0; i < cardCount2; i++) {
					if (cardViews[i].getId() % 100 == 1) {
						setCardState(i, PRESSED_IMAGE);
					}
				}
			}
			// The count is read back from cardFlags over the held indices only.
			int allSets9 = 0;
			for (int i = 0; i < cardCount2; i++) {
				if (cardFlags[i] == PRESSED_IMAGE) {
					allSets9++;
				}
			}
			return allSets9;
		// A chosen 10 leaves only 1, which a single ace supplies, so no counters are needed.
		case 10:
			for (int i = 0; i < cardCount2; i++) {
				if (cardViews[i].getId() % 100 == 1) {
					setCardState(i, PRESSED_IMAGE);
				}
			}
			// The count is read back from cardFlags over the held indices only.
			int allSets10 = 0;
			for (int i = 0; i < cardCount2; i++) {
				if (cardFlags[i] == PRESSED_IMAGE) {
					allSets10++;
				}
			}
			return allSets10;
		// Values outside 1 to 10, including an id ending in 00 or a negative id whose remainder is
		// negative, match no branch. Nothing is marked and 0 is returned, even if cardFlags
		// already holds marks.
		default:
			return 0;
		}
	}


/*
 * Runs a card table where the computer picks which of its four held cards to play, and where the
 * player can drag card views around the screen. Each card lives in an ImageView, and the view's id
 * tells which card it is. Three chooser methods, each more careful than the last, read the board
 * through helper queries. Each one leaves its answer in chosenCard as an index into cpuCardViews,
 * or hands over to pickCpuKart when no rule fires. Most rules pair a card of value v with one of
 * value 11 - v, or pair a 12 or 13 with another of the same value. The fields are shared, unlocked
 * state used by the choosers, the touch listeners and the deck swap.
 */
	ImageView boardImage;
	int dealtCount;
	int dealStep = 0;
	int pointTotal = 0;
	PointF anchorPoint = new PointF();
	
	// pixels to density-independent units, normalized by the screen height
	private float unscaleHeight(int pixels) {
		// Example: with densityDpi 320, heightPixels 1600 and 200 pixels, 200 / 2 = 100, and 1600
		// / 320 / 3.3334 ≈ 1.5, so 100 / 1.5 ≈ 66.7, which rounds to 67. The float cast keeps the
		// height division from truncating, and Math.round gives an int that widens back to float.
		return Math.round(pixels / (getResources().getDisplayMetrics().densityDpi / 160.0F) / ((float) getResources()
				.getDisplayMetrics().heightPixels / getResources().getDisplayMetrics().densityDpi / 3.3334F));
	}
	
	/**
	 * Walks a fixed priority list and stops at the first rule that fires. For a value v in the 100
	 * band, hasGrandKart(100 + v) makes the held card worth 11 - v the choice. isCpuKart(100 + v),
	 * together with some card view worth 11 - v, makes the held v the choice. Values 12 and 13
	 * pair with themselves. For example, with hasGrandKart(103) true and an 8 in slot 2,
	 * chosenCard becomes 2.
	 */
	private void chooseCardSimple() {
		// 210 is checked before anything else: if any card view holds a 1, the held 10 is played.
		if (isCpuKart(210) && findCardIndex(1) > -1) {
			chosenCard = findSlotIndex(10);
			return;
		}
		// Returns only when a slot is found, so a miss lets the next rule try.
		if (hasGrandKart(102)) {
			int slot = findSlotIndex(9);
			if (slot > -1) {
				chosenCard = slot;
				return;
			}
		}
		if (isCpuKart(102) && findCardIndex(9) > -1) {
			chosenCard = findSlotIndex(2);
			return;
		}
		// Both 210 and 102 must be present before a held 11 is preferred.
		if (hasGrandKart(210) && hasGrandKart(102)) {
			int slot = findSlotIndex(11);
			if (slot > -1) {
				chosenCard = slot;
				return;
			}
		}
		// Any of the four aces makes a held 10 the choice, because 1 + 10 = 11.
		if (hasGrandKart(101) || hasGrandKart(201)
				|| hasGrandKart(301) || hasGrandKart(401)) {
			int slot = findSlotIndex(10);
			if (slot > -1) {
				chosenCard = slot;
				return;
			}
		}
		if ((isCpuKart(101) || isCpuKart(201)
				|| isCpuKart(301) || isCpuKart(401)) && findCardIndex(10) > -1) {
			chosenCard = findSlotIndex(1);
			return;
		}
		// After the 210, 2 and ace rules, values 3 to 9 are tried in rising order, then 12 and 13.
		if (hasGrandKart(103)) { //prefer 8
			int slot = findSlotIndex(8);
			if (slot > -1) {
				chosenCard = slot;
				return;
			}
		}
		if (isCpuKart(103) && findCardIndex(8) > -1) {
			chosenCard = findSlotIndex(3);
			return;
		}
		if (hasGrandKart(104)) { //prefer 7
			int slot = findSlotIndex(7);
			if (slot > -1) {
				chosenCard = slot;
				return;
			}
		}
		if (isCpuKart(104) && findCardIndex(7) > -1) {
			chosenCard = findSlotIndex(4);
			return;
		}
		if (hasGrandKart(105)) { //prefer 6
			int slot = findSlotIndex(6);
			if (slot > -1) {
				chosenCard = slot;
				return;
			}
		}
		if (isCpuKart(105) && findCardIndex(6) > -1) {
			chosenCard = findSlotIndex(5);
			return;
		}
		if (hasGrandKart(106)) { //prefer 5
			int slot = findSlotIndex(5);
			if (slot > -1) {
				chosenCard = slot;
				return;
			}
		}
		if (isCpuKart(106) && findCardIndex(5) > -1) {
			chosenCard = findSlotIndex(6);
			return;
		}
		if (hasGrandKart(107)) { //prefer 4
			int slot = findSlotIndex(4);
			if (slot > -1) {
				chosenCard = slot;
				return;
			}
		}
		if (isCpuKart(107) && findCardIndex(4) > -1) {
			chosenCard = findSlotIndex(7);
			return;
		}
		if (hasGrandKart(108)) { //prefer 3
			int slot = findSlotIndex(3);
			if (slot > -1) {
				chosenCard = slot;
				return;
			}
		}
		if (isCpuKart(108) && findCardIndex(3) > -1) {
			chosenCard = findSlotIndex(8);
			return;
		}
		if (hasGrandKart(109)) { //prefer 2
			int slot = findSlotIndex(2);
			if (slot > -1) {
				chosenCard = slot;
				return;
			}
		}
		if (isCpuKart(109) && findCardIndex(2) > -1) {
			chosenCard = findSlotIndex(9);
			return;
		}
		if (hasGrandKart(112)) { //prefer 12
			int slot = findSlotIndex(12);
			if (slot > -1) {
				chosenCard = slot;
				return;
			}
		}
		if (isCpuKart(112) && findCardIndex(12) > -1) {
			chosenCard = findSlotIndex(12);
			return;
		}
		if (hasGrandKart(113)) { //prefer 13
			int slot = findSlotIndex(13);
			if (slot > -1) {
				chosenCard = slot;
				return;
			}
		}
		if (isCpuKart(113) && findCardIndex(13) > -1) {
			chosenCard = findSlotIndex(13);
			return;
		}
		// Fallback: the first held card above the 100 band whose value is neither 1 nor 11 and
		// which is not 210. With slots holding 101, 305 and 411, slot 1 is chosen.
		for (int c = 0; c < 4; c++) {
			if (cpuCardViews[c].getId()>200 && cpuCardViews[c].getId()%100 != 1 && cpuCardViews[c].getId()%100 != 11
					&& cpuCardViews[c].getId()!=210) {
				chosenCard = c;
				return;
			}
		}
		// Reached only when no slot passes the filter.
		pickCpuKart();
	}
	
	/**
	 * Adds board-aware rules ahead of the value pairs. These are: a lead card when
	 * countTableauCards() is 0, 13, 12 or 11 rules when it is 1, and completing sumCardValues() to
	 * 11. The pair rules then run inside the labelled block search, with hasCombination in place
	 * of the plain findCardIndex test for values 2 to 9.
	 */
	private void chooseCardAdvanced() {
		int tableauCount = countTableauCards();
		// Leads with the first non-empty held card that is not an 11 and whose partner
		// hasSlotWithValue does not report. The partner is 11 - v for values up to 10, and the
		// same value for 12 and 13. For example, a 5 is led only if hasSlotWithValue(6) is false.
		if (tableauCount == 0) {
			for (int i = 0; i < 4; i++) {
				if (cpuCardViews[i].getId() != -1 && cpuCardViews[i].getId()%100 != 11
						&& (cpuCardViews[i].getId()%100 > 11 ? !hasSlotWithValue(cpuCardViews[i].getId()%100)
								: !hasSlotWithValue(11 - cpuCardViews[i].getId()%100))) {
					chosenCard = i;
					return;
				}
			}
		}
		// A 13, 12 or 11 from any band makes the held card of the same value the choice, tried in
		// that order.
		if (countTableauCards() == 1 && (phase != 6 || lastDealSoor)) {
			if ((hasGrandKart(113) || hasGrandKart(213) || hasGrandKart(313) || hasGrandKart(413))
					&& findSlotIndex(13) != -1) {
				chosenCard = findSlotIndex(13);
				return;
			}
			if ((hasGrandKart(112) || hasGrandKart(212) || hasGrandKart(312) || hasGrandKart(412))
					&& findSlotIndex(12) != -1) {
				chosenCard = findSlotIndex(12);
				return;
			}
			if ((hasGrandKart(111) || hasGrandKart(211) || hasGrandKart(311) || hasGrandKart(411))
					&& findSlotIndex(11) != -1) {
				chosenCard = findSlotIndex(11);
				return;
			}
		}
		// Completes the sum to 11: with sumCardValues() at 7, the held 4 is chosen. The check that
		// the sum is below 11 keeps 11 - sum at 1 or more.
		if (countTableauCards() > 0 && sumCardValues() < 11 && (phase != 6 || lastDealSoor)
				&& findSlotIndex(11 - sumCardValues()) != -1) {
			chosenCard = findSlotIndex(11 - sumCardValues());
			return;
		}
		if (hasGrandKart(210)) {
			int slot = findSlotIndex(1);
			if (slot > -1) {
				chosenCard = slot;
				return;
			}
		}
		if (isCpuKart(210) && findCardIndex(1) > -1) {
			chosenCard = findSlotIndex(10);
			return;
		}
		// Runs after the 1 rule, so a held 11 answers 210 only when no 1 is held.
		if (hasGrandKart(210)) {
			int slot = findSlotIndex(11);
			if (slot > -1) {
				chosenCard = slot;
				return;
			}
		}
		// Each branch sets chosenCard, and break search leaves the whole block at once, so the
		// first matching preference wins.
		search: {
			int nineSlot;
			if (hasGrandKart(102) && (nineSlot = findSlotIndex(9)) > -1) {
				chosenCard = nineSlot;
			} else if (isCpuKart(102) && hasCombination(2)) {
				chosenCard = findSlotIndex(2);
			} else {
				int tenSlot;
				if ((hasGrandKart(101) || hasGrandKart(201) || hasGrandKart(301) || hasGrandKart(401))
						&& (tenSlot = findSlotIndex(10)) > -1) {
					chosenCard = tenSlot;
				} else if (isChoiceView(210)
						|| (!isCpuKart(101) && !isCpuKart(201) && !isCpuKart(301) && !isCpuKart(401))
						|| !hasCombination(1)) {
					// While hasMajorityCards() or isRoundWon() is true, the value preferences are
					// skipped and the filter below decides.
					if (!hasMajorityCards() && !isRoundWon()) {
						if (hasGrandKart(103)) { //prefer 8
							int slot = findSlotIndex(8);
							if (slot > -1) {
								chosenCard = slot;
								break search;
							}
						}
						if (isCpuKart(103) && hasCombination(3)) {
							chosenCard = findSlotIndex(3);
							break search;
						}
						if (hasGrandKart(104)) { //prefer 7
							int slot = findSlotIndex(7);
							if (slot > -1) {
								chosenCard = slot;
								break search;
							}
						}
						if (isCpuKart(104) && hasCombination(4)) {
							chosenCard = findSlotIndex(4);
							break search;
						}
						if (hasGrandKart(105)) { //prefer 6
							int slot = findSlotIndex(6);
							if (slot > -1) {
								chosenCard = slot;
								break search;
							}
						}
						if (isCpuKart(105) && hasCombination(5)) {
							chosenCard = findSlotIndex(5);
							break search;
						}
						if (hasGrandKart(106)) { //prefer 5
							int slot = findSlotIndex(5);
							if (slot > -1) {
								chosenCard = slot;
								break search;
							}
						}
						if (isCpuKart(106) && hasCombination(6)) {
							chosenCard = findSlotIndex(6);
							break search;
						}
						if (hasGrandKart(107)) { //prefer 4
							int slot = findSlotIndex(4);
							if (slot > -1) {
								chosenCard = slot;
								break search;
							}
						}
						if (isCpuKart(107) && hasCombination(7)) {
							chosenCard = findSlotIndex(7);
							break search;
						}
						if (hasGrandKart(108)) { //prefer 3
							int slot = findSlotIndex(3);
							if (slot > -1) {
								chosenCard = slot;
								break search;
							}
						}
						if (isCpuKart(108) && hasCombination(8)) {
							chosenCard = findSlotIndex(8);
							break search;
						}
						if (hasGrandKart(109)) { //prefer 2
							int slot = findSlotIndex(2);
							if (slot > -1) {
								chosenCard = slot;
								break search;
							}
						}
						if (isCpuKart(109) && hasCombination(9)) {
							chosenCard = findSlotIndex(9);
							break search;
						}
						if (hasGrandKart(112)) { //prefer 12
							int slot = findSlotIndex(12);
							if (slot > -1) {
								chosenCard = slot;
								break search;
							}
						}
						if (isCpuKart(112) && findCardIndex(12) > -1) {
							chosenCard = findSlotIndex(12);
							break search;
						}
						if (hasGrandKart(113)) { //prefer 13
							int slot = findSlotIndex(13);
							if (slot > -1) {
								chosenCard = slot;
								break search;
							}
						}
						if (isCpuKart(113) && findCardIndex(13) > -1) {
							chosenCard = findSlotIndex(13);
							break search;
						}
					}
					// Stays -1 when no held card passes the filter.
					chosenCard = -1;
					for (int c = 0; c < 4; c++) {
						if (cpuCardViews[c].getId()>200 && cpuCardViews[c].getId()%100 != 11 && cpuCardViews[c].getId()%100 != 1
								&& cpuCardViews[c].getId()!=210) {
							chosenCard = c;
							break;
						}
					}
				} else {
					chosenCard = findSlotIndex(1);
				}
			}
		}
		if (chosenCard != -1) {
			return;
		}
		pickCpuKart();
	}
	
	/**
	 * Reaches a choice through the same steps as chooseCardAdvanced, then vets it. Only choices
	 * made inside the search block are vetted, because the earlier rules return directly. A vetted
	 * choice that trips any clause of the test below is replaced by the first held card that trips
	 * none.
	 */
	private void chooseCardWithChecks() {
		int tableauCount = countTableauCards();
		if (tableauCount == 0) {
			for (int i = 0; i < 4; i++) {
				if (cpuCardViews[i].getId() != -1 && cpuCardViews[i].getId()%100 != 11
						&& (cpuCardViews[i].getId()%100 > 11 ? !hasSlotWithValue(cpuCardViews[i].getId()%100)
								: !hasSlotWithValue(11 - cpuCardViews[i].getId()%100))) {
					chosenCard = i;
					return;
				}
			}
		}
		if (countTableauCards() == 1 && (phase != 6 || lastDealSoor)) {
			if ((hasGrandKart(113) || hasGrandKart(213) || hasGrandKart(313) || hasGrandKart(413))
					&& findSlotIndex(13) != -1) {
				chosenCard = findSlotIndex(13);
				return;
			}
			if ((hasGrandKart(112) || hasGrandKart(212) || hasGrandKart(312) || hasGrandKart(412))
					&& findSlotIndex(12) != -1) {
				chosenCard = findSlotIndex(12);
				return;
			}
			if ((hasGrandKart(111) || hasGrandKart(211) || hasGrandKart(311) || hasGrandKart(411))
					&& findSlotIndex(11) != -1) {
				chosenCard = findSlotIndex(11);
				return;
			}
		}
		if (countTableauCards() > 0 && sumCardValues() < 11 && (phase != 6 || lastDealSoor)
				&& findSlotIndex(11 - sumCardValues()) != -1) {
			chosenCard = findSlotIndex(11 - sumCardValues());
			return;
		}
		if (hasGrandKart(210)) {
			int slot = findSlotIndex(1);
			if (slot > -1) {
				chosenCard = slot;
				return;
			}
		}
		if (isCpuKart(210) && findCardIndex(1) > -1) {
			chosenCard = findSlotIndex(10);
			return;
		}
		if (hasGrandKart(210)) {
			int slot = findSlotIndex(11);
			if (slot > -1) {
				chosenCard = slot;
				return;
			}
		}
		search: {
			int nineSlot;
			if (hasGrandKart(102) && (nineSlot = findSlotIndex(9)) > -1) {
				chosenCard = nineSlot;
			} else if (isCpuKart(102) && hasCombination(2)) {
				chosenCard = findSlotIndex(2);
			} else {
				int tenSlot;
				if ((hasGrandKart(101) || hasGrandKart(201) || hasGrandKart(301) || hasGrandKart(401))
						&& (tenSlot = findSlotIndex(10)) > -1) {
					chosenCard = tenSlot;
				} else if (isChoiceView(210)
						|| (!isCpuKart(101) && !isCpuKart(201) && !isCpuKart(301) && !isCpuKart(401))
						|| !hasCombination(1)) {
					if (!hasMajorityCards() && !isRoundWon()) {
						if (hasGrandKart(103)) { //prefer 8
							int slot = findSlotIndex(8);
							if (slot > -1) {
								chosenCard = slot;
								break search;
							}
						}
						if (isCpuKart(103) && hasCombination(3)) {
							chosenCard = findSlotIndex(3);
							break search;
						}
						if (hasGrandKart(104)) { //prefer 7
							int slot = findSlotIndex(7);
							if (slot > -1) {
								chosenCard = slot;
								break search;
							}
						}
						if (isCpuKart(104) && hasCombination(4)) {
							chosenCard = findSlotIndex(4);
							break search;
						}
						if (hasGrandKart(105)) { //prefer 6
							int slot = findSlotIndex(6);
							if (slot > -1) {
								chosenCard = slot;
								break search;
							}
						}
						if (isCpuKart(105) && hasCombination(5)) {
							chosenCard = findSlotIndex(5);
							break search;
						}
						if (hasGrandKart(106)) { //prefer 5
							int slot = findSlotIndex(5);
							if (slot > -1) {
								chosenCard = slot;
								break search;
							}
						}
						if (isCpuKart(106) && hasCombination(6)) {
							chosenCard = findSlotIndex(6);
							break search;
						}
						if (hasGrandKart(107)) { //prefer 4
							int slot = findSlotIndex(4);
							if (slot > -1) {
								chosenCard = slot;
								break search;
							}
						}
						if (isCpuKart(107) && hasCombination(7)) {
							chosenCard = findSlotIndex(7);
							break search;
						}
						if (hasGrandKart(108)) { //prefer 3
							int slot = findSlotIndex(3);
							if (slot > -1) {
								chosenCard = slot;
								break search;
							}
						}
						if (isCpuKart(108) && hasCombination(8)) {
							chosenCard = findSlotIndex(8);
							break search;
						}
						if (hasGrandKart(109)) { //prefer 2
							int slot = findSlotIndex(2);
							if (slot > -1) {
								chosenCard = slot;
								break search;
							}
						}
						if (isCpuKart(109) && hasCombination(9)) {
							chosenCard = findSlotIndex(9);
							break search;
						}
						if (hasGrandKart(112)) { //prefer 12
							int slot = findSlotIndex(12);
							if (slot > -1) {
								chosenCard = slot;
								break search;
							}
						}
						if (isCpuKart(112) && findCardIndex(12) > -1) {
							chosenCard = findSlotIndex(12);
							break search;
						}
						if (hasGrandKart(113)) { //prefer 13
							int slot = findSlotIndex(13);
							if (slot > -1) {
								chosenCard = slot;
								break search;
							}
						}
						if (isCpuKart(113) && findCardIndex(13) > -1) {
							chosenCard = findSlotIndex(13);
							break search;
						}
					}
					chosenCard = -1;
					for (int c = 0; c < 4; c++) {
						if (cpuCardViews[c].getId()>200 && cpuCardViews[c].getId()%100 != 11 && cpuCardViews[c].getId()%100 != 1
								&& cpuCardViews[c].getId()!=210) {
							chosenCard = c;
							break;
						}
					}
				} else {
					chosenCard = findSlotIndex(1);
				}
			}
		}
		
		//if the chosen card would hand the opponent a scoring move, take the first card that does not
		if (chosenCard != -1) {
			// The clauses compare the chosen value v with the board. For example, the sixth
			// computes sumCardValues() - (11 - v): with a sum of 9 and v = 4 that is 9 - 7 = 2.
			// That clause fires when no 12 or 13 is among cardViews and hasSlotWithValue(11 - 2 =
			// 9) is true. Later clauses test sumLowCardValues() + v == 11 against the counts of
			// 11s, 12s and 13s.
			if ((cpuCardViews[chosenCard].getId()%100 == 11 && sumLowCardValues()==0
						&& findCardIndex(11) == -1)
					|| (cpuCardViews[chosenCard].getId()%100 == 13 && sumLowCardValues()==0
						&& countCardsWithValue(13) == 1 && countCardsWithValue(12) == 0 && countCardsWithValue(11) == 0)
					|| (cpuCardViews[chosenCard].getId()%100 == 12 && sumLowCardValues()==0
						&& countCardsWithValue(12) == 1 && countCardsWithValue(13) == 0 && countCardsWithValue(11) == 0)
					|| (cpuCardViews[chosenCard].getId()%100 == 11
						&& countCardsWithValue(13) == 1 && countCardsWithValue(12) == 0 && hasSlotWithValue(13))
					|| (cpuCardViews[chosenCard].getId()%100 == 11
						&& countCardsWithValue(12) == 1 && countCardsWithValue(13) == 0 && hasSlotWithValue(12))
					|| ((sumCardValues() - (11 - cpuCardViews[chosenCard].getId()%100)) < 11
						&& findCardIndex(13) == -1 && findCardIndex(12) == -1
						&& hasSlotWithValue(11 - (sumCardValues() - (11 - cpuCardViews[chosenCard].getId()%100))))
					|| ((sumLowCardValues() + cpuCardViews[chosenCard].getId()%100) == 11
						&& countCardsWithValue(13) == 1 && countCardsWithValue(12) == 0 && countCardsWithValue(11) == 0
						&& hasSlotWithValue(13))
					|| ((sumLowCardValues() + cpuCardViews[chosenCard].getId()%100) == 11
						&& countCardsWithValue(13) == 0 && countCardsWithValue(12) == 1 && countCardsWithValue(11) == 0
						&& hasSlotWithValue(12))
					|| ((sumLowCardValues() + cpuCardViews[chosenCard].getId()%100) == 11
						&& countCardsWithValue(13) == 0 && countCardsWithValue(12) == 0 && countCardsWithValue(11) == 1
						&& hasSlotWithValue(11))
					|| (sumLowCardValues() < 11 && cpuCardViews[chosenCard].getId()%100 == 13
						&& countCardsWithValue(13) == 1 && countCardsWithValue(12) == 0 && countCardsWithValue(11) == 0
						&& hasSlotWithValue(11 - sumLowCardValues()))
					|| (sumLowCardValues() < 11 && cpuCardViews[chosenCard].getId()%100 == 12
						&& countCardsWithValue(13) == 0 && countCardsWithValue(12) == 1 && countCardsWithValue(11) == 0
						&& hasSlotWithValue(11 - sumLowCardValues()))) {
				// A candidate must be non-empty and fail every clause, and slots are tried from 0
				// to 3.
				for (int c = 0; c < 4; c++) {
					if (cpuCardViews[c].getId() != -1
							&& !((cpuCardViews[c].getId()%100 == 11 && sumLowCardValues()==0
									&& findCardIndex(11) == -1)
								|| (cpuCardViews[c].getId()%100 == 13 && sumLowCardValues()==0
									&& countCardsWithValue(13) == 1 && countCardsWithValue(12) == 0 && countCardsWithValue(11) == 0)
								|| (cpuCardViews[c].getId()%100 == 12 && sumLowCardValues()==0
									&& countCardsWithValue(12) == 1 && countCardsWithValue(13) == 0 && countCardsWithValue(11) == 0)
								|| (cpuCardViews[c].getId()%100 == 11
									&& countCardsWithValue(13) == 1 && countCardsWithValue(12) == 0 && hasSlotWithValue(13))
								|| (cpuCardViews[c].getId()%100 == 11
									&& countCardsWithValue(12) == 1 && countCardsWithValue(13) == 0 && hasSlotWithValue(12))
								|| ((sumCardValues() - (11 - cpuCardViews[c].getId()%100)) < 11
									&& findCardIndex(13) == -1 && findCardIndex(12) == -1
									&& hasSlotWithValue(11 - (sumCardValues() - (11 - cpuCardViews[c].getId()%100))))
								|| ((sumLowCardValues() + cpuCardViews[c].getId()%100) == 11
									&& countCardsWithValue(13) == 1 && countCardsWithValue(12) == 0 && countCardsWithValue(11) == 0
									&& hasSlotWithValue(13))
								|| ((sumLowCardValues() + cpuCardViews[c].getId()%100) == 11
									&& countCardsWithValue(13) == 0 && countCardsWithValue(12) == 1 && countCardsWithValue(11) == 0
									&& hasSlotWithValue(12))
								|| ((sumLowCardValues() + cpuCardViews[c].getId()%100) == 11
									&& countCardsWithValue(13) == 0 && countCardsWithValue(12) == 0 && countCardsWithValue(11) == 1
									&& hasSlotWithValue(11))
								|| (sumLowCardValues() < 11 && cpuCardViews[c].getId()%100 == 13
									&& countCardsWithValue(13) == 1 && countCardsWithValue(12) == 0 && countCardsWithValue(11) == 0
									&& hasSlotWithValue(11 - sumLowCardValues()))
								|| (sumLowCardValues() < 11 && cpuCardViews[c].getId()%100 == 12
									&& countCardsWithValue(13) == 0 && countCardsWithValue(12) == 1 && countCardsWithValue(11) == 0
									&& hasSlotWithValue(11 - sumLowCardValues())))) {
						chosenCard = c;
						return;
					}
				}
			}
			// Reached when no alternative passes; the flagged choice is kept and pickCpuKart is
			// not called.
			return;
		}
		// Only a -1 left by the filter in the search block gets here.
		pickCpuKart();
	}
	
	/**
	 * Gives each non-empty card view a drag listener, but only when dealMode is 3; in any other
	 * mode nothing is attached. After the loop, animIndex holds the index of the last non-empty
	 * card.
	 */
	private void setupCardDragListeners() {
		if (dealMode != 3) {
			return;
		}
		for (int i = 0; i < 52; i++) {
			if (cardViews[i].getId() == -1) continue;
			animIndex = i;
			// The anonymous listener needs this final copy, since i keeps changing.
			final int index = i;
			cardViews[i].setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					// Returning false leaves the touch unconsumed, so a card with a positive flag
					// cannot be dragged.
					if (cardFlags[index] > 0) {
						return false;
					}
					
					switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						// Rotation is zeroed while dragging and restored on release. tempPoint
						// keeps where the finger touched inside the view.
						savedRotation = view.getRotation();
						originalX = view.getX();
						originalY = view.getY();
						view.setRotation(0);
						view.bringToFront();
						tempPoint.x = event.getX();
						tempPoint.y = event.getY();
						anchorPoint = new PointF(view.getX(),view.getY());
						break;
					case MotionEvent.ACTION_MOVE:
						// MotionEvent coordinates are relative to the view, which earlier deltas
						// have already moved. Subtracting the touch-down offset therefore gives
						// only the movement since the last event, and anchorPoint then advances to
						// the new position.
						PointF v = new PointF(event.getX()-tempPoint.x,event.getY()-tempPoint.y);
						view.setX((int)(anchorPoint.x+v.x));
						view.setY((int)(anchorPoint.y+v.y));
						anchorPoint = new PointF(view.getX(),view.getY());
						break;
					case MotionEvent.ACTION_UP:
						// Clamps the drop height to the band from scaleHeight(102) to
						// scaleHeight(305). X stays where the card was dropped, because
						// anchorPoint was updated on every move.
						if (view.getY()>scaleHeight(305)) {
							view.setY(scaleHeight(305));
						}
						if (view.getY()<scaleHeight(102)) {
							view.setY(scaleHeight(102));
						}
						if (view.getY()<scaleHeight(102) && view.getY()>scaleHeight(305)) {
							view.setY(anchorPoint.y);
						}
						view.setX(anchorPoint.x);
						view.setRotation(savedRotation);
						break;
					}
					// Consuming ACTION_DOWN is what lets this view receive the following move and
					// up events.
					return true;
				}
			});
		}
	}
	
	/**
	 * Counts myPointViews ids strictly between 100 and 200 and reports true from seven upward.
	 * Seven such cards give true, six give false. All 52 entries must be views.
	 */
	private boolean hasMajorityCards() {
		int count = 0;
		for (int i = 0; i < 52; i++) {
			if (myPointViews[i].getId()>100 && myPointViews[i].getId()<200) {
				count++;
			}
		}
		if (count > 6) {
			return true;
		}
		return false;
	}
	
	// swaps a 12 in the first four cards with a random deck card that is not 11, 12 or 13
	private void swapRandomCards() {
		// Fixing si sets the inclusive bound, so nextInt(si + 1) yields 0 to 51 while cardCount is
		// 51.
		int si = cardCount;
		Random rand = new Random();
		for (int i = 0; i < 4; i++) {
			// Skips a slot unless it holds a 12 and countCardsWithValue finds more than two 12s.
			if (cardViews[i].getId()%100 != 12 || countCardsWithValue(12) <= 2) {
				continue;
			} else {
				randomIndex = rand.nextInt(si + 0 + 1) + 0;
				// Redraws until the deck card is not an 11, 12 or 13. The loop ends only if the
				// deck holds at least one card of another value.
				while (deckViews[randomIndex].getId()%100 == 11 ||
						deckViews[randomIndex].getId()%100 == 12 || deckViews[randomIndex].getId()%100 == 13) {
					randomIndex = rand.nextInt(si + 0 + 1) + 0;
				}
				// Only the ids are exchanged, and only the hand view's background is redrawn from
				// mapCardId.
				int tmpId = deckViews[randomIndex].getId();
				deckViews[randomIndex].setId(cardViews[i].getId());
				cardViews[i].setId(tmpId);
				cardViews[i].setBackground(getResources().
						getDrawable(mapCardId(cardViews[i].getId())));
			}
		}
	}
	
	/**
	 * Scans all 52 cardViews and returns the first index whose id % 100 equals value, ignoring the
	 * band, so value 9 matches 109 or 409 alike.
	 */
	private int findCardIndex(int value) {
		for (int j = 0; j < 52; j++) {
			if (cardViews[j].getId()%100 == value)  {
				return j;
			}
		}
		return -1; // not found
	}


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
    Canvas canvasRight;
    Bitmap highlightBitmap;
    int roundIndex = 1;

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
                canMoveA = 0;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Acts only for this move's animation: it sets the completion flag and then hands
                // control to processPendingActions.
                if (animation == cpuMoveAnimation) {
                    cpuMoveDone = 1;
                    canMoveA = 1;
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
        int pointsSize = saves.getInt("pointsSize", 0);
        for (k = 0; k < pointsSize; k++) {
            handNames.add(saves.getString("points" + Integer.toString(k), "0"));
        }
        // first holds who starts, the flag that showStartDialog and playMyKart test against 1.
        flipCount = saves.getInt("first", 0);
        currentRound = saves.getInt("bazi", 0);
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
     * True when any of the four cpu hand views carries code cardId; since empty slots hold -1,
     * passing -1 tests for an empty slot.
     */
    private boolean isCpuKart(int cardId) {

        for (int k = 0; k < 4; k++) {
            if (cpuCardViews[k].getId() == cardId)
                return true;
        }
        return false;
    }

    private SoundPool sound;

    /**
     * Plays sound soundNumber (0..9) the given number of times, only when effect sounds are on. API 21 and up create
     * one MediaPlayer per repetition and release it on completion. Older versions load the sample
     * into the activity's SoundPool and play it once loading finishes. Other soundNumber values keep the
     * previous soundId.
     */
    private void playSound(int times, int soundNumber) {
        if (!effectSoundOn) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 21) {
            switch (soundNumber) {
                case 0:
                    soundId = R.raw.shuffling1;
                    break;
                case 1:
                    soundId = R.raw.topoint;
                    break;
                case 2:
                    soundId = R.raw.togrand;
                    break;
                case 3:
                    soundId = R.raw.topoint;
                    break;
                case 4:
                    soundId = R.raw.ding;
                    break;
                case 5:
                    soundId = R.raw.dast;
                    break;
                case 6:
                    soundId = R.raw.lost;
                    break;
                case 7:
                    soundId = R.raw.youwin;
                    break;
                case 8:
                    soundId = R.raw.notification;
                    break;
                case 9:
                    soundId = R.raw.ding1;
                    break;
            }

            for (int k = 0; k < times; k++) {
                MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(), soundId);
                // Sounds 0..3 play at full volume, the rest at half.
                if (soundNumber < 4) {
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
        // One pool of up to 10 streams on the music stream serves every call and is released in
        // onDestroy; load returns a sample id rather than the resource id, and onLoadComplete
        // then plays that sample.
        if (sound == null) sound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

        switch (soundNumber) {
            case 0:
                soundId = sound.load(this, R.raw.shuffling1, 1);
                break;
            case 1:
                soundId = sound.load(this, R.raw.topoint, 1);
                break;
            case 2:
                soundId = sound.load(this, R.raw.togrand, 1);
                break;
            case 3:
                soundId = sound.load(this, R.raw.topoint, 1);
                break;
            case 4:
                soundId = sound.load(this, R.raw.ding, 1);
                break;
            case 5:
                soundId = sound.load(this, R.raw.dast, 1);
                break;
            case 6:
                soundId = sound.load(this, R.raw.lost, 1);
                break;
            case 7:
                soundId = sound.load(this, R.raw.youwin, 1);
                break;
            case 8:
                soundId = sound.load(this, R.raw.notification, 1);
                break;
            case 9:
                soundId = sound.load(this, R.raw.ding1, 1);
                break;
        }
        soundVolume = 1.0f;

        for (int j = 0; j < times; j++) {
            sound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Plays at volume soundVolume on both channels, with priority 1, no loop and
                    // normal rate.
                    soundPool.play(sampleId, soundVolume, soundVolume, 1, 0, 1f);
                }
            });
        }
    }

    /**
     * Scans all 52 table views, including slots at or above cardCount2 that have not been filled.
     */
    private boolean hasGrandKart(int cardId) {

        for (int k = 0; k < 52; k++) {
            if (cardViews[k].getId() == cardId)
                return true;
        }
        return false;
    }

    /**
     * Exchanges the card codes of two deck views; the views and their backs stay where they are.
     */
    private void swapDeckIds(int i, int j) {
        int temp = deckViews[i].getId();
        deckViews[i].setId(deckViews[j].getId());
        deckViews[j].setId(temp);

    }

    /**
     * Returns the first table index below cardCount2 whose view carries cardId, or -1; slots at or
     * above cardCount2 are not searched.
     */
    private int findGrandIndex(int cardId) {
        for (int k = 0; k < cardCount2; k++) {
            if (cardViews[k].getId() == cardId) {
                return k;
            }
        }
        return -1;
    }

    /**
     * Fills a new 75 by 100 scaled bitmap with a rectangle and shows it on hand card slot,
     * which must be 0..3. The rectangle is clear for 0, or blue or red at alpha 150 for 1 and 2,
     * and the choice is recorded in highlightStates. Other state values keep Paint's default
     * black and leave the old state.
     */
    private void drawHighlight(int slot, int state) {

        highlightBitmap = Bitmap.createBitmap(scaleToPixels(75), scaleHeight(100), Bitmap.Config.ARGB_8888);
        canvasLeft = new Canvas(highlightBitmap);
        cardViews[cardCount2].setImageBitmap(highlightBitmap);
        backPaint = new Paint();
        backPaint.setStrokeWidth(3);
        switch (state) {
            case 0:
                backPaint.setColor(Color.argb(0, 255, 255, 255));
                highlightStates[slot] = 0;
                break;
            case 1:
                backPaint.setColor(Color.argb(150, 0, 0, 200));
                highlightStates[slot] = 1;
                break;
            case 2:
                backPaint.setColor(Color.argb(150, 200, 0, 0));
                highlightStates[slot] = 2;
                break;
        }

        fanViews[slot].setImageBitmap(highlightBitmap);
        canvasLeft.drawRect(0, 0, scaleToPixels(75), scaleHeight(100), backPaint);

    }

    // card ids encode suit * 100 + rank
    private int mapCardId(int cardId) {
        // Turns suit * 100 + rank into an index from 0 to 51, with 13 per suit and ranks counted
        // from 1. For example, 213 gives 13 - 1 + (2 - 1) * 13 = 25, which reads cardIdMap[25].
        // Suits 1..4 and ranks 1..13 keep the index in range.
        int index = cardId % 100 - 1 + ((cardId / 100 - 1) * 13);
        return cardIdMap[index];
    }

    /**
     * Plays my hand card with code cardId, and only when flipCount is 1; a code not in the hand
     * leaves myCardSlot at its last value. It uses the same spot search as the cpu and fills table
     * slot cardCount2. With dealMode 3 or more it skips sound and animation and calls
     * processPendingActions at once; otherwise that call waits for the animation to end.
     */
    private void playMyKart(int cardId) {
        int k;
        for (k = 0; k < 4; k++) {
            if (fanViews[k].getId() == cardId) {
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
                        canMoveA = 0;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (animation == myMoveAnimation) {
                            bonusAmount = 0;
                            myMoveDone = 1;
                            canMoveA = 1;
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
     * Reduces to val * heightPixels / 533.344; for example, a 1920 px tall screen maps 100 to
     * Math.round(359.99) = 360.
     */
    private int scaleHeight(float val) {
        return Math.round((val) * getResources().getDisplayMetrics().densityDpi             /* get density */
                / 160.0f                                               /* conversion factor from mdpi to dpi */
                * ((float) getResources().getDisplayMetrics().heightPixels / getResources().getDisplayMetrics().densityDpi)
                / 3.3334f);
    }


/*
 * Decides whether the cards in an array of image views can make up a given amount, and finds where
 * a card number sits among four CPU card views. A card's number is always read as the last two
 * decimal digits of its view ID, so both methods rely on IDs following that scheme. hasCombination
 * scans only the first cardCount2 entries of cardViews, and findSlotIndex scans all four
 * cpuCardViews slots, so those entries must hold non-null views before either method is called.
 */

    // 手札の数字（IDの下2桁）1枚または組み合わせで 11 - count を作れるか判定
    private boolean hasCombination(int count) {

        // One tally per card number: num1 counts cards whose ID ends in 01, num2 those ending in
        // 02, and so on. A test such as num1>1 means at least two such cards are held.
        int num5=0, num4=0, num3=0, num2=0, num1=0;
        int num6=0, num7=0, num8=0, num9=0, num10=0;
        // The target is 11 - count, so count 10 looks for a 1 and count 1 looks for a 10. A count
        // outside 1 to 10 matches no case and falls through to return false.
        switch (count) {

            // Target 1 can only be a single 1, so no tallies are needed and the loop returns on
            // the first match.
            case 10: {
                for (int i = 0; i < cardCount2; i++) {
                    if (cardViews[i].getId()%100 == 1) return true;
                }
                break;
            }

            // Target 2: a single 2 returns at once, otherwise two 1s (num1>1) make 1 + 1 = 2.
            case 9: {
                for (int i = 0; i < cardCount2; i++) {
                    // With the else-if chain each card adds to at most one tally. The cases from 6
                    // down use separate ifs, which tally the same way because one ID has only one
                    // remainder.
                    if (cardViews[i].getId()%100 == 2) return true;
                    else if (cardViews[i].getId()%100== 1) num1++;
                }
                if(num1>1) return true;
                break;
            }

            // Target 3: a single 3, or 2 + 1, or three 1s. For example, IDs 102 and 201 give
            // num2=1 and num1=1, which returns true.
            case 8: {
                for (int i = 0; i < cardCount2; i++) {
                    if (cardViews[i].getId()%100 == 3) return true;
                    else if (cardViews[i].getId()%100 == 2) num2++;
                    else if (cardViews[i].getId()%100 == 1) num1++;
                }
                if(num2>0 && num1>0) return true;
                else if(num1>2) return true;
                break;
            }

            // Target 4: a single 4, or 3 + 1, 2 + 2, 1 + 1 + 1 + 1, or 2 + 1 + 1.
            case 7: {
                for (int i = 0; i < cardCount2; i++) {
                    if (cardViews[i].getId()%100 == 4) return true;
                    else if (cardViews[i].getId()%100 == 3) num3++;
                    else if (cardViews[i].getId()%100 == 2) num2++;
                    else if (cardViews[i].getId()%100 == 1) num1++;
                }
                // The group tests run only after the whole hand has been tallied, because a
                // single-card match would already have returned inside the loop.
                if(num3>0 && num1>0) return true;
                else if(num2>1) return true;
                else if(num1>3) return true;
                else if(num2>0 && num1>1) return true;
                break;
            }

            // Target 5: a single 5 returns inside the loop, and the tests below cover 4 + 1, 3 +
            // 2, 2 + 2 + 1, 3 + 1 + 1 and 2 + 1 + 1 + 1.
            case 6: {
                for (int i = 0; i < cardCount2; i++) {
                    if (cardViews[i].getId()%100 == 5) return true;
                    if (cardViews[i].getId()%100 == 4) num4++;
                    if (cardViews[i].getId()%100 == 3) num3++;
                    if (cardViews[i].getId()%100 == 2) num2++;
                    if (cardViews[i].getId()%100 == 1) num1++;
                }
                if(num4 >0 && num1>0) return true;
                else if(num3>0 && num2>0) return true;
                else if(num2>1 && num1>0) return true;
                else if(num3>0 && num1>1) return true;
                else if(num2>0 && num1>2) return true;
                break;
            }

            // Target 6. For example, IDs 103 and 203 give num3=2, which passes num3>1 since 3 + 3
            // = 6.
            case 5: {
                for (int i = 0; i < cardCount2; i++) {
                    if (cardViews[i].getId()%100 == 6) return true;
                    if (cardViews[i].getId()%100 == 5) num5++;
                    if (cardViews[i].getId()%100 == 4) num4++;
                    if (cardViews[i].getId()%100 == 3) num3++;
                    if (cardViews[i].getId()%100 == 2) num2++;
                    if (cardViews[i].getId()%100 == 1) num1++;
                }
                if(num5>0 && num1>0) return true;
                else if(num4 >0 && num2>0) return true;
                else if(num3>1) return true;
                else if(num2>2) return true;
                else if(num3>0 && num2>0 && num1>0) return true;
                else if(num4>0 && num1>1) return true;
                else if(num3>0 && num1>2) return true;
                else if(num2>0 && num1>3) return true;
                else if(num2>1 && num1>1) return true;
                break;
            }

            // Target 7. Cards of 8 or more are never tallied here, because a 7 returns at once and
            // the tallies stop at 6.
            case 4: {
                for (int i = 0; i < cardCount2; i++) {
                    if (cardViews[i].getId()%100 == 7) return true;
                    if (cardViews[i].getId()%100 == 6) num6++;
                    if (cardViews[i].getId()%100 == 5) num5++;
                    if (cardViews[i].getId()%100 == 4) num4++;
                    if (cardViews[i].getId()%100 == 3) num3++;
                    if (cardViews[i].getId()%100 == 2) num2++;
                    if (cardViews[i].getId()%100 == 1) num1++;
                }
                if(num6>0 && num1>0) return true;
                else if(num5>0 && num2>0) return true;
                else if(num4>0 && num3>0) return true;
                else if(num2>0 && num3>0 && num1>1) return true;
                else if(num5>0 && num1>1) return true;
                else if(num4>0 && num1>2) return true;
                else if(num3>0 && num1>3) return true;
                else if(num3>0 && num2>1) return true;
                else if(num1>0 && num2>2) return true;
                else if(num3>1 && num1>0) return true;
                else if(num4>0 && num2>0 && num1>0) return true;
                else if(num2>1 && num1>2) return true;
                break;

            }

            // Target 8. The loop returns as soon as it meets an 8, before the remaining cards are
            // tallied.
            case 3: {
                for (int i = 0; i < cardCount2; i++) {
                    if (cardViews[i].getId()%100 == 8) return true;
                        if (cardViews[i].getId()%100 == 7) num7++;
                        if (cardViews[i].getId()%100 == 6) num6++;
                        if (cardViews[i].getId()%100 == 5) num5++;
                        if (cardViews[i].getId()%100 == 4) num4++;
                        if (cardViews[i].getId()%100 == 3) num3++;
                        if (cardViews[i].getId()%100 == 2) num2++;
                        if (cardViews[i].getId()%100 == 1) num1++;
                }
                // Tests are tried from top to bottom and the first true one returns. Their order
                // therefore never changes the result, only which test succeeds.
                if(num6>0 && num2>0) return true;
                else if(num7>0 && num1>0) return true;
                else if(num5>0 && num3>0) return true;
                else if(num2>0 && num3>0 && num1>2) return true;
                else if(num4>1) return true;
                else if(num6>0 && num1>1) return true;
                else if(num5>0 && num1>2) return true;
                else if(num5>0 && num2>0 && num1>0) return true;
                else if(num4>0 && num2>1) return true;
                else if(num4>0 && num1>3) return true;
                else if(num4>0 && num2>0 && num1>1) return true;
                else if(num4>0 && num3>0 && num1>0) return true;
                else if(num3>1 && num2>0) return true;
                else if(num3>1 && num1>1) return true;
                else if(num3>0 && num2>1 && num1>0) return true;
                else if(num3>0 && num2>0 && num1>2) return true;
                else if(num2>1 && num1>3) return true;
                else if(num2>2 && num1>1) return true;
                else if(num2>3) return true;
                break;
            }

            // Target 9. For example, 5 + 4 is caught by num5>0 && num4>0, and three 3s by num3>2.
            case 2: {
                for (int i = 0; i < cardCount2; i++) {
                    if (cardViews[i].getId()%100 == 9) return true;
                        if (cardViews[i].getId()%100 == 8) num8++;
                        if (cardViews[i].getId()%100 == 7) num7++;
                        if (cardViews[i].getId()%100 == 6) num6++;
                        if (cardViews[i].getId()%100 == 5) num5++;
                        if (cardViews[i].getId()%100 == 4) num4++;
                        if (cardViews[i].getId()%100 == 3) num3++;
                        if (cardViews[i].getId()%100 == 2) num2++;
                        if (cardViews[i].getId()%100 == 1) num1++;
                }
                if(num8>0 && num1>0) return true;
                else if(num7>0 && num2>0) return true;
                else if(num6>0 && num3>0) return true;
                else if(num5>0 && num4>0) return true;
                else if(num7>0 && num1>1) return true;
                else if(num6>0 && num1>2) return true;
                else if(num5>0 && num1>3) return true;
                else if(num6>0 && num2>0 && num1>0) return true;
                else if(num5>0 && num2>1) return true;
                else if(num1>0 && num2>3) return true;
                else if(num3>0 && num2>2) return true;
                else if(num3>2) return true;
                else if(num3>1 && num2>0 && num1>0) return true;
                else if(num2>2 && num1>2) return true;
                else if(num5>0 && num2>0 && num1>1) return true;
                else if(num4>0 && num2>0 && num1>2) return true;
                else if(num3>0 && num2>0 && num1>3) return true;
                else if(num3>1 && num1>2) return true;
                else if(num4>1 && num1>0) return true;
                else if(num4>0 && num3>0 && num1>1) return true;
                else if(num4>0 && num2>1 && num1>0) return true;
                else if(num4>0 && num3>0 && num2>0) return true;
                else if (num3>0 && num2>1 && num1>1) return true;
                else if(num5>0 && num3>0 && num1>0) return true;
                break;
            }

            // Target 10, the largest. A 10 returns at once, and num5>1 covers 5 + 5.
            case 1: {
                for (int i = 0; i < cardCount2; i++) {
                    if (cardViews[i].getId()%100 == 10) return true;
                    if (cardViews[i].getId()%100 == 9) num9++;
                    if (cardViews[i].getId()%100 == 8) num8++;
                    if (cardViews[i].getId()%100 == 7) num7++;
                    if (cardViews[i].getId()%100 == 6) num6++;
                    if (cardViews[i].getId()%100 == 5) num5++;
                    if (cardViews[i].getId()%100 == 4) num4++;
                    if (cardViews[i].getId()%100 == 3) num3++;
                    if (cardViews[i].getId()%100 == 2) num2++;
                    if (cardViews[i].getId()%100 == 1) num1++;
                }
                // For example, a hand with IDs 109, 301 and 205 tallies num9=1, num1=1 and num5=1.
                // It returns true on 9 + 1 = 10 before any later test is tried.
                if(num9 >0 && num1>0) return true;
                else if(num8>0 && num2>0) return true;
                else if(num7>0 && num3 >0) return true;
                else if(num6>0 && num4>0) return true;
                else if(num5>1) return true;
                else if(num2>2 && num1>3) return true;
                else if (num2>3 && num1>1) return true;
                else if(num3>2 && num1>0) return true;
                else if (num4>0 && num5>0 && num1>0) return true;
                else if (num4>0 && num3>0 && num1>2) return true;
                else if(num4>0 && num2>1 && num1>1) return true;
                else if(num4>0 && num2>0 && num1>3) return true;
                else if(num4>0 && num3>0 && num2>0 && num1>0) return true;
                else if(num3>1 && num2>1) return true;
                else if(num4>1 && num2>0) return true;
                else if(num4>0 && num2>2) return true;
                else if (num4>0 && num3>1) return true;
                else if (num4>0 && num5>0 && num1>0) return true;
                else if (num5>0 && num3>0 && num2>0) return true;
                else if(num5>0 && num3>0 && num1>1) return true;
                else if(num5>0 && num2>0 && num1>2) return true;
                else if(num5>0 && num2>1 && num1>0) return true;
                else if(num6>0 && num1>3) return true;
                else if(num6>0 && num2>1) return true;
                else if(num6>0 && num2>0 && num1>1) return true;
                else if(num6>0 && num3>0 && num1>0) return true;
                else if(num7>0 && num1>2) return true;
                else if(num7>0 && num2>0 && num1>0) return true;
                else if(num3>1 && num2>0 && num1>1) return true;
                else if(num8>0 && num1>1) return true;
                else if(num4>1 && num1>1) return true;
                else if(num3>1 && num1>3) return true;
                else if(num3>0 && num2>2 && num1>0) return true;
                else if(num3>0 && num2>1 && num1>2) return true;
                break;
            }
        }
        // Reached when count is outside 1 to 10, or when none of the listed cards or groups was
        // found among the first cardCount2 cards.
        return false;
    }

    /**
     * Returns the slot index, 0 to 3, of the CPU card showing number num. Exact IDs are preferred
     * over any ID whose last two digits match.
     */
    private int findSlotIndex(int num) {
        for (int i = 0; i < 4; i++) { // CPUの手札の4つのViewを順番にチェック
            // For num 10, ID 210 is accepted alongside 110 in the first pass. Both checks run on
            // each slot in turn, so the lowest slot holding either ID wins.
            if (num == 10 && cpuCardViews[i].getId() == 210) return i;
            // For example, num 3 matches only ID 103 in this pass.
            if (cpuCardViews[i].getId() == num + 100) { // 数字に100を加えたIDと一致するか
                return i;
            }
        }
        for (int i = 0; i < 4; i++) { // 見つからなかった場合のロジック
            // The second pass accepts any ID ending in num, such as 203 or 303 for num 3, and
            // again returns the lowest such slot.
            if (cpuCardViews[i].getId() % 100 == num) { return i; }
        }

        // -1 is not a valid index into cpuCardViews, so the result cannot be used directly as one
        // without checking for it first.
        return -1; // インデックスが見つからなかった場合は -1 を返す
    }


/*
 * Drives a card game screen in which the top card of the pile, held in cardViews at index
 * cardCount2, is matched against the cards stored below it. chooseAndPlayMove picks which cards to
 * claim and records each choice through setCardState, which tints the card view and writes its
 * mark into cardFlags. Each card is identified by its view id, and its value is id % 100. When
 * several claims are possible and the player chooses, click listeners are installed and the move
 * finishes later through animateToBottomLeftPile. The other helpers size bitmaps relative to
 * screen width, compose and scale card images, shift strings by a key, and query installed
 * packages and permissions.
 */
	Bitmap backBitmap;
	/**
	 * Gates the click listeners that chooseAndPlayMove installs, so one selection completes a
	 * manual claim at most once.
	 */
	int clickCount = 0;

	/**
	 * Returns 0 when the top card claims nothing, and 1 when the chosen cards and the top card are
	 * marked blue (state 1). It returns 2 when the choice is left to the player through click
	 * listeners. In that case the result arrives later, not in the return value.
	 */
	private int chooseAndPlayMove(int manual_choose) {
		int count = 0;
		int choice = 0;
		int b = cardViews[cardCount2].getId() % 100;

		// card on top of discard pile
		switch (b) {
		// A top card of value 11 claims every candidate valued below 12, all at once. When there
		// is no such candidate, it breaks out and returns 0.
		case 11:
			// mark every card below a queen
			for (int i = 0; i < cardCount2; i++) {
				if (cardViews[i].getId() % 100 < 12
						&& cardViews[i].getId() % 100 != -1) {
					count++;
					setCardState(i, 1);
				}
			}
			if (count > 0) {
				setCardState(cardCount2, 1);
				return 1;
			}
			break;
		case 12:
			// check if a queen is in hand, play it
			for (int i = 0; i < cardCount2; i++) {
				if (cardViews[i].getId() % 100 == 12) {
					count++;
					setCardState(i, 1);
				}
			}
			// With exactly one queen, the loop above has already marked it blue, so only the top
			// card still needs marking.
			if (count == 0)// no queen in hand
				return 0;
			if (count == 1)
				setCardState(cardCount2, 1);
			if (count > 1) {
				// Candidate queens are shown red and the call returns 2. The queen the player
				// clicks turns blue and is then played.
				if (manual_choose == 1) { // let the
					// human select
					// queen claim
					for (int i = 0; i < cardCount2; i++) {
						// reset the click counter
						clickCount = 0;

						if (cardViews[i].getId() % 100 == 12)
							setCardState(i, 2);
						cardViews[i]
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										// clickCount rises on each click on a candidate, so only the
										// first such click after the listeners are set plays.
										if (cardFlags[findGrandIndex(v.getId())] > 0) {
											clickCount++;
											if (clickCount == 1) {
												for (int j = 0; j < cardCount2; j++) {
													if (cardViews[j].getId() % 100 == 12)// queen
														setCardState(j, 0);
												}
												for (int j = 0; j < cardCount2; j++) {
													if (cardViews[j].getId() == v
															.getId()) {
														setCardState(j, 1);
													}
												}
												animateToBottomLeftPile();
											}
										}
									}
								});
					}
					setCardState(cardCount2, 1);
					return 2;
				}

				// On the lower levels, all marks are cleared and only the leftmost queen is kept,
				// so exactly one queen is claimed.
				if (difficulty == 0 || difficulty == 1) {
					// select the first queen from the left
					// remove previous color states
					for (int i = 0; i < cardCount2; i++)
						setCardState(i, 0);
					for (int i = 0; i < cardCount2; i++)
						if (cardViews[i].getId() % 100 == 12) {
							setCardState(i, 1);
							break;
						}
					setCardState(cardCount2, 1);
					return 1;

				} else if (difficulty == 2 || difficulty == 3) {
					// remove previous color states
					for (int i = 0; i < cardCount2; i++)
						setCardState(i, 0);
					// prefer the queen with id 112
					for (int i = 0; i < cardCount2; i++) {
						if (cardViews[i].getId() == 112) {
							setCardState(i, 1);
							setCardState(cardCount2, 1);
							return 1;
						}
					}
					// else suggest the first queen from the left
					for (int i = 0; i < cardCount2; i++) {
						if (cardViews[i].getId() % 100 == 12) {
							setCardState(i, 1);
							setCardState(cardCount2, 1);
							return 1;
						}
					}

				}

			}
			// Reached when count is 1, or when difficulty is outside 0 to 3. In the second case
			// every queen is still marked blue.
			if (count != 0)
				return 1;
			break;
		// Mirrors the queen branch with value 13 and preferred id 113.
		case 13:
			// check if a king is in hand, play it
			for (int i = 0; i < cardCount2; i++) {
				if (cardViews[i].getId() % 100 == 13) {
					count++;
					setCardState(i, 1);
				}
			}
			if (count == 0)// no king in hand
				return 0;
			if (count == 1)
				setCardState(cardCount2, 1);

			if (count > 1) {

				if (manual_choose == 1) { // let the
					// human select
					// king claim
					for (int i = 0; i < cardCount2; i++) {
						// reset the click counter
						clickCount = 0;

						if (cardViews[i].getId() % 100 == 13)
							setCardState(i, 2);
						cardViews[i]
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										if (cardFlags[findGrandIndex(v.getId())] > 0) {
											clickCount++;
											if (clickCount == 1) {
												for (int j = 0; j < cardCount2; j++) {
													if (cardViews[j].getId() % 100 == 13)// king
														setCardState(j, 0);
												}
												for (int j = 0; j < cardCount2; j++) {
													if (cardViews[j].getId() == v
															.getId()) {
														setCardState(j, 1);
													}
												}
												animateToBottomLeftPile();
											}
										}
									}
								});
					}
					setCardState(cardCount2, 1);
					return 2;
				}

				if (difficulty == 0 || difficulty == 1) {
					// remove previous color states
					for (int i = 0; i < cardCount2; i++)
						setCardState(i, 0);
					for (int i = 0; i < cardCount2; i++)
						if (cardViews[i].getId() % 100 == 13) {
							setCardState(i, 1);
							break;
						}
					setCardState(cardCount2, 1);
					return 1;
				} else if (difficulty == 2 || difficulty == 3) {
					// remove previous color states
					for (int i = 0; i < cardCount2; i++)
						setCardState(i, 0);
					// prefer the king with id 113
					for (int i = 0; i < cardCount2; i++) {
						if (cardViews[i].getId() == 113) {
							setCardState(i, 1);
							setCardState(cardCount2, 1);
							return 1;
						}
					}
					// else suggest the first king from the left
					for (int i = 0; i < cardCount2; i++) {
						if (cardViews[i].getId() % 100 == 13) {
							setCardState(i, 1);
							setCardState(cardCount2, 1);
							return 1;
						}
					}

				}

			}
			if (count != 0)
				return 1;
			break;
		default:
			// The random search below treats a as the number of red-marked (state 2) cards,
			// because it draws orderings of exactly a positions among those cards.
			int a = countSets();
			if (a == 0) {
				return 0;
			}
			if (a == 1) {
				// a single set: claim the marked cards with the top card
				for (int i = 0; i < 52; i++) {
					if (cardFlags[i] == 2) {
						setCardState(i, 1);
					}
				}
				setCardState(cardCount2, 1);
				return 1;

			} else {
				// try to claim all marked cards together with the top card
				setCardState(cardCount2, 1);
				// If the top card plus every red card sums to 11, all of them are claimed
				// together. For example, a top card of 3 with red cards 5 and 3 gives 11.
				choice = 0;
				// summing
				for (int i = 0; i < 52; i++) {
					if (cardFlags[i] == 2) {
						choice = choice + cardViews[i].getId() % 100;
					}
				}
				choice = choice + cardViews[cardCount2].getId() % 100;

				if (choice == 11) {
					for (int i = 0; i < 52; i++) {
						if (cardFlags[i] == 2) {
							setCardState(i, 1);
						}
					}
					setCardState(cardCount2, 1);
					return 1;
				}

				else {

					if (manual_choose == 1) {

						// give choice to the player to click on the card
						// that should be played
						for (int i = 0; i < cardCount2; i++) {
							// reset the click counter
							clickCount = 0;
							cardViews[i]
									.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {

											// The clicked view id is turned into a card index with
											// findGrandIndex. The first click toggles that card
											// between red and blue. When the blue candidates plus
											// the top card reach 11, the leftover reds are
											// cleared, the claim is animated, and clickCount
											// blocks any further play.
											if (cardFlags[findGrandIndex(v
													.getId())] > 0) {

												if (clickCount == 0) {
													if (cardFlags[findGrandIndex(v
															.getId())] == 2) {
														setCardState(
																findGrandIndex(v
																		.getId()),
																1);
													} else {
														setCardState(
																findGrandIndex(v
																		.getId()),
																2);
													}
													setCardState(cardCount2, 1);
													int rr = 0;
													for (int i = 0; i < cardCount2; i++) {
														if (cardFlags[i] == 1) {
															rr = rr
																	+ cardViews[i]
																			.getId() % 100;
														}
													}

													if (rr
															+ cardViews[cardCount2]
																	.getId() % 100 == 11) {
														for (int i = 0; i < cardCount2; i++) {
															if (cardFlags[i] == 2) {
																setCardState(
																		i, 0);
															}
														}
														setCardState(
																cardCount2, 1);
														animateToBottomLeftPile();
														clickCount++;
													}

												}
											}
										}
									});
						}

						return 2;
					}

					// claim_imp holds a random ordering of red-card positions, and claim_def holds
					// the card indices taken along that ordering. Both have 20 slots, so at most
					// 20 red cards fit.
					int claim_def[] = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
							-1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
					int claim_imp[] = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
							-1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
					int u = 0;
					// number of cards stored in claim_def
					int claimed = 0;
					switch (difficulty) {
					// Level 3 first looks for the card with id 210. It then looks for a single
					// card in group 1 that makes 11 with the top card. Only after both fail does
					// it start the random search.
					case 3:
						// suggest suh10 if possible
						for (int i = 0; i < 52; i++) {
							if (cardFlags[i] == 2) {
								if (cardViews[i].getId() == 210) {
									for (int j = 0; j < 52; j++) {
										setCardState(j, 0);
									}
									setCardState(i, 1);
									setCardState(cardCount2, 1);
									return 1;
								}
							}
						}
						// suggest if possible
						for (int i = 0; i < 52; i++) {
							if (cardFlags[i] == 2) {
								if (cardViews[i].getId() / 100 == 1) {
									if (cardViews[i].getId() % 100
											+ cardViews[cardCount2].getId()
											% 100 == 11) {
										for (int j = 0; j < 52; j++) {
											setCardState(j, 0);
										}
										setCardState(i, 1);
										setCardState(cardCount2, 1);
										return 1;
									}
								}
							}
						}

						// try random orders of the marked cards until a
						// combination with the top card sums to eleven
						while (true) {
							Random ran = new Random();
							// This is nextInt(a), so the draw gives 0 to a - 1.
							int ii = ran.nextInt(a - 1 - 0 + 1) + 0;
							for (int j = 0; j < a; j++) {
								for (int jj = 0; jj < j; jj++)
									if (ii == claim_imp[jj]) {
										ii = ran.nextInt(a - 1 - 0 + 1) + 0;
										// Setting jj to -1 lets the loop increment restart the
										// duplicate check at 0 after each redraw. This makes
										// claim_imp a permutation of 0 to a - 1.
										jj = -1; // restart the check
									}
								claim_imp[j] = ii;
							}
							// Values are added in the drawn order, starting from the top card's
							// value, and the loop stops as soon as the total equals 11. For
							// example, with top 3 and red cards 5, 3, 4 in the order [0, 1, ...],
							// the sum goes 3 + 5 = 8, then + 3 = 11, so cards 0 and 1 are claimed.
							// The outer loop ends only when some ordering reaches exactly 11 at a
							// prefix, so it relies on such a combination existing.
							u = cardViews[cardCount2].getId() % 100;
							claimed = 0;
							for (int j = 0; j < a; j++) {
								int p = -1;
								check_it: for (int i = 0; i < 52; i++) {
									if (cardFlags[i] == 2) {
										p++;
										if (p == claim_imp[j]) {
											u = u + cardViews[i].getId() % 100;
											claim_def[claimed] = i;
											claimed++;
											if (u == 11)
												break check_it;
										}
									}
								}
								if (u == 11)
									break;
							}
							if (u == 11)
								break;
						}
						// clear all marks
						for (int i = 0; i < 52; i++)
							setCardState(i, 0);
						// mark the chosen cards
						for (int i = 0; i < claimed; i++)
							setCardState(claim_def[i], 1);
						setCardState(cardCount2, 1);
						return 1;

					// These hints repeat level 3. With no return here, execution falls through
					// into the random search shared with levels 0 and 1.
					case 2:
						// suggest suh10 if possible
						for (int i = 0; i < 52; i++) {
							if (cardFlags[i] == 2) {
								if (cardViews[i].getId() == 210) {
									for (int j = 0; j < 52; j++) {
										setCardState(j, 0);
									}
									setCardState(i, 1);
									setCardState(cardCount2, 1);
									return 1;
								}
							}
						}
						// suggest if possible
						for (int i = 0; i < 52; i++) {
							if (cardFlags[i] == 2) {
								if (cardViews[i].getId() / 100 == 1) {
									if (cardViews[i].getId() % 100
											+ cardViews[cardCount2].getId()
											% 100 == 11) {
										for (int j = 0; j < 52; j++) {
											setCardState(j, 0);
										}
										setCardState(i, 1);
										setCardState(cardCount2, 1);
										return 1;
									}
								}
							}
						}

					case 1:
					case 0:
						// try random orders of the marked cards until a
						// combination with the top card sums to eleven
						while (true) {
							Random ran = new Random();
							int ii = ran.nextInt(a - 1 - 0 + 1) + 0;
							for (int j = 0; j < a; j++) {
								for (int jj = 0; jj < j; jj++)
									if (ii == claim_imp[jj]) {
										ii = ran.nextInt(a - 1 - 0 + 1) + 0;
										jj = -1; // restart the check
									}
								claim_imp[j] = ii;
							}
							u = cardViews[cardCount2].getId() % 100;
							claimed = 0;
							for (int j = 0; j < a; j++) {
								int p = -1;
								check_it: for (int i = 0; i < 52; i++) {
									if (cardFlags[i] == 2) {
										p++;
										if (p == claim_imp[j]) {
											u = u + cardViews[i].getId() % 100;
											claim_def[claimed] = i;
											claimed++;
											if (u == 11)
												break check_it;
										}
									}
								}
								if (u == 11)
									break;
							}
							if (u == 11)
								break;
						}
						// clear all marks
						for (int i = 0; i < 52; i++)
							setCardState(i, 0);
						// mark the chosen cards
						for (int i = 0; i < claimed; i++)
							setCardState(claim_def[i], 1);
						setCardState(cardCount2, 1);
						return 1;

					}
				}
			}

		}
		return 0;
	}

	/**
	 * Subtracts key[i] from the character at position i, which undoes encodeString for the same
	 * key. The key has 20 entries, so the input must be at most 20 characters long.
	 */
	private String decodeString(String encStr) {
		String Orgin = "";
		int key[] = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
				1 }; // encryption key (placeholder)
		int length = encStr.length();
		for (int i = 0; i < length; i++) {
			char Convert = encStr.charAt(i);
			Convert = (char) (Convert - key[i]);
			CharSequence ccin = Character.toString(Convert);
			Orgin = Orgin + ccin;
		}
		return (Orgin);
	}

	private boolean isPackageInstalled(String packagename) {
		PackageManager pm = getPackageManager();
		boolean installed = false;
		try {
			// getPackageInfo throws NameNotFoundException when no package of that name exists, and
			// that exception is the not-installed result.
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	/**
	 * Returns whether the named payment permission is granted to the calling process or to this
	 * app.
	 */
	private boolean hasBazaarPermission() {
		int res = this
				.checkCallingOrSelfPermission("com.farsitel.bazaar.permission.PAY_THROUGH_BAZAAR");
		if (res == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isChoiceView(int i) {
		boolean non = false;
		for (int j = 0; j < 4; j++) {
			if (fanViews[j].getId() == i) {
				non = true;
				break;
			}
		}
		return non;
	}

	/**
	 * Draws a card-sized translucent rectangle in the state's colour: 0 clear, 1 blue, 2 red. It
	 * stores the state in cardFlags[i]. Any other state leaves the paint's default colour and the
	 * flag unchanged.
	 */
	private void setCardState(int i, int j) {
		bufferBitmap = Bitmap.createBitmap(
				scaleToPixels(75f), scaleHeight(100f), Bitmap.Config.ARGB_8888);
		boardCanvas = new Canvas(bufferBitmap);
		// The same fresh bitmap is set on the top card view and then on view i, so both show this
		// overlay.
		cardViews[cardCount2].setImageBitmap(bufferBitmap);
		bufferPaint = new Paint();
		bufferPaint.setStrokeWidth(3f);
		// 0: clear the mark, 1: blue mark, 2: red mark
		switch (j) {
		case 0:
			bufferPaint.setColor(Color.argb(0, 255, 255, 255));
			cardFlags[i] = 0;
			break;
		case 1:
			bufferPaint.setColor(Color.argb(150, 0, 0, 200));
			cardFlags[i] = 1;
			break;
		case 2:
			bufferPaint.setColor(Color.argb(150, 200, 0, 0));
			cardFlags[i] = 2;
			break;
		default:
		}
		cardViews[i].setImageBitmap(bufferBitmap);
		boardCanvas.drawRect(
				0,
				0,
				scaleToPixels(75f),
				scaleHeight(100f),
				bufferPaint);
	}

	/**
	 * Scans all 52 views, not only the candidates below cardCount2.
	 */
	private int countCardsWithValue(int value) {
		int sets = 0;
		// count the cards of the given value
		for (int i = 0; i < 52; i++) {
			if (cardViews[i].getId() % 100 == value)
				sets++;
		}
		return sets;
	}

	/**
	 * scale × fdpi / 2 reduces to widthPixels / 320, so sizes follow screen width instead of
	 * density. For example, on a 1080-pixel-wide screen, 75 × 3.375 = 253.125, which rounds to
	 * 253.
	 */
	private int scaleToPixels(float dp) {
		float scale = (float) getResources().getDisplayMetrics().densityDpi
				/ DisplayMetrics.DENSITY_DEFAULT;
		float fdpi = (float) getResources().getDisplayMetrics().widthPixels
				/ getResources().getDisplayMetrics().densityDpi;
		float final_width = scale * fdpi / 2;
		float pixels = (dp * final_width);
		return Math.round(pixels);
	}

	/**
	 * Adds key[i] to each character, the inverse of decodeString. The same 20-character limit
	 * applies.
	 */
	private String encodeString(String orgstr) {
		String encStr = "";
		int key[] = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
				1 }; // encryption key (placeholder)
		int length = orgstr.length();
		for (int i = 0; i < length; i++) {
			char Convert = orgstr.charAt(i);
			Convert = (char) (Convert + key[i]);
			CharSequence ccin = Character.toString(Convert);
			encStr = encStr + ccin;
		}
		return (encStr);
	}

	private Bitmap overlayBitmaps(Bitmap image_back, Bitmap image_front) {
		Bitmap bmOverlay = Bitmap
				.createBitmap(scaleToPixels(75f),
						scaleHeight(100f),
						Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmOverlay);
		Drawable card_back = new BitmapDrawable(image_back);
		Drawable card_front = new BitmapDrawable(image_front);
		// The back image is inset by 2 units on every side. The front is drawn afterwards at full
		// size, so it covers the back wherever it is opaque.
		card_back.setBounds(scaleToPixels(2f), scaleHeight(2f),
				scaleToPixels(73f), scaleHeight(98f));
		card_front.setBounds(0,
				0,
				scaleToPixels(75f),
				scaleHeight(100f));
		card_back.draw(canvas);
		card_front.draw(canvas);
		return bmOverlay;
	}

	/**
	 * Inverse of scaleToPixels: i × 320 / widthPixels, rounded to a whole number. For example, 253
	 * on a 1080-pixel-wide screen gives 74.96, which rounds to 75.
	 */
	private float pixelsToDp(int i) {
		float scale = (float) getResources().getDisplayMetrics().densityDpi
				/ DisplayMetrics.DENSITY_DEFAULT;
		float fdpi = (float) getResources().getDisplayMetrics().widthPixels
				/ getResources().getDisplayMetrics().densityDpi;
		float final_width = scale * fdpi / 2;
		return Math.round((i / (final_width)));
	}


	/**
	 * Scales each axis separately to exactly w by h, so the aspect ratio is not kept.
	 */
	private Bitmap scaleBitmap(Bitmap image, int w, int h) {
		int width = image.getWidth();
		int height = image.getHeight();
		Matrix matrix = new Matrix();
		// resize the bitmap
		matrix.postScale((float) w / width, (float) h / height);
		// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(image, 0, 0, width, height,
				matrix, false);
		// The source bitmap is recycled, so callers must not use image after this call. A bitmap
		// already w by h comes back as the same object and is kept.
		if (resizedBitmap != image) image.recycle();
		return resizedBitmap;
	}
}
