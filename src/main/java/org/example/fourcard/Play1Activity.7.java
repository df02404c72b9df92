/*
 * Runs a single-player four-card table in an Android activity. It shuffles and lays out 52 card
 * image views, fixes up the opening hand, animates cards between positions and paints a bitmap
 * score board. A card's identity lives in its ImageView id, and the rules test the id's value
 * modulo 100. Swapping two cards therefore means swapping their ids and then reloading the
 * drawable through mapCardId. Fields such as cardCount, flipCount, canInteract and animIndex are
 * shared between methods and animation callbacks. Those callbacks run later on the UI thread and
 * read whatever the fields hold at that moment.
 */
package org.example.fourcard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cards.Table;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.TapsellPlusBannerType;
import java.util.ArrayList;
import java.util.Random;

public class Play1Activity extends Activity {
    MediaPlayer backgroundMusic;
    ImageView deckImage;
    GridView leftGrid;
    GridView rightGrid;
    GridView bottomGrid;
    Typeface font;
    TranslateAnimation moveAnimation;
    TranslateAnimation flyAnimation;
    Table game;
    Table.Listener gameState;
    int dealCount;
    Bitmap bufferBitmap;
    Canvas boardCanvas;
    Paint bufferPaint;
    Canvas boardCanvas2;
    String playerNameFour;
    Drawable cardBackground;
    String androidId;
    RelativeLayout boardLayout;
    Button actionButton;
    float cardSpacing = 0.0f;
    int selectedIndex = 0;
    int topCardIndex = 51;
    int flipCount = 0;
    int selectedIndex2 = -1;
    int phase = 0;
    int cardDeckStyle = 0;
    int difficulty = 0;
    int gameFlag = 0;
    /**
     * Highest deck index that the jack and king swaps may draw. With 51, every one of the 52 deck
     * views is a candidate.
     */
    int cardCount = 51;
    int cardCount2 = 0;
    int animIndex = 0;
    int animDuration = 0;
    int randomIndex = 0;
    int chosenCard = 0;
    int drawGap = 64;
    int extraDeals = 0;
    int myJamPoints = 0;
    int cpuJamPoints = 0;
    int dealCardOffset = 0;
    int dealMode = 1;
    int dealCardOffset2 = 0;
    int pileStep = 1;
    boolean firstLaunch = true;
    boolean isPaused = false;
    /**
     * Set to 1 by placeCardInSlot just before processPendingActions runs.
     */
    int cpuTurnPending = 0;
    /**
     * Set to 0 while the jack replacement animation runs and back to 1 when it lands.
     */
    int canInteract = 1;
    ArrayList<String> handNames = new ArrayList<>();
    ArrayList<String> levelNames = new ArrayList<>();
    ArrayList<String> discardNames = new ArrayList<>();
    private ImageView[] deckViews = new ImageView[52];
    private ImageView[] myPointViews = new ImageView[52];
    private ImageView[] cpuPointViews = new ImageView[52];
    private ImageView[] fanViews = new ImageView[4];
    /**
     * placeCardInSlot removes the chosenCard entry from the layout and sets its id to -1.
     */
    private ImageView[] cpuCardViews = new ImageView[4];
    /**
     * The shown methods treat indices 0 to 3 as the hand slots and swap their ids with deckViews.
     */
    private ImageView[] cardViews = new ImageView[52];
    /**
     * Unscaled coordinates, looked up through cardOwners and converted with scaleToPixels and
     * scaleHeight before use.
     */
    private float[] cardXPositions = new float[52];
    private float[] cardYPositions = new float[52];

    @Override
    protected void onDestroy() {
        // isPaused gates every use of backgroundMusic in the lifecycle callbacks, so stop,
        // release, pause and start only happen while it is true.
        if (isPaused) {
            backgroundMusic.stop();
            backgroundMusic.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (isPaused) {
            backgroundMusic.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (isPaused) {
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
                this.canInteract = 0;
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
                                canInteract = 1;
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
     * Counts indices where the CPU point view's id is above 100 and the player's point view at the
     * same index is below 200. The result is true when that count is 7 or more.
     */
    private boolean isRoundWon() {
        int i2 = 0;
        for (int i = 0; i < 52; i++) {
            if (cpuPointViews[i].getId() > 100 && myPointViews[i].getId() < 200) {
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

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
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

        // Status 0 marks a CPU turn as pending, and status 1 first animates to the right pile.
        // Both then run processPendingActions; any other value ends the method here.
        int status = chooseAndPlayMove(2);

        if (status == 0) {
            cpuTurnPending = 1;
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
        // drawGap is printed as a plain number in the top right corner.
        boardCanvas.drawText(Integer.toString(drawGap), (float) scaleToPixels(140.0f), (float) scaleHeight(40.0f), bufferPaint);


        actionButton.setVisibility(View.VISIBLE);

        actionButton.setTypeface(font);
        actionButton.bringToFront();
        // Removing and re-adding rightGrid puts it at the top of the layout's drawing order, above
        // the new score bitmap.
        boardLayout.removeView(rightGrid);
        boardLayout.addView(rightGrid);
        // Adapters are created on each call, so the grids always reflect the current contents of
        // levelNames, handNames and discardNames.
        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(this, 17367043, levelNames) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                View view2 = super.getView(i, view, viewGroup);
                TextView textView = (TextView) view2;
                textView.setGravity(17);
                textView.setTypeface(font);
                textView.setTextSize((float) scaleWidth(15.0f));
                textView.setTextColor(-1);
                return view2;
            }
        };
        rightGrid.setAdapter(arrayAdapter);
        rightGrid.setSelection(1);
        boardLayout.addView(leftGrid);
        ArrayAdapter arrayAdapter2 = new ArrayAdapter<String>(this, 17367043, handNames) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                View view2 = super.getView(i, view, viewGroup);
                TextView textView = (TextView) view2;
                textView.setGravity(17);
                textView.setTypeface(font);
                textView.setTextSize((float) scaleWidth(30.0f));
                textView.setTextColor(Color.YELLOW);
                return view2;
            }
        };
        leftGrid.setAdapter(arrayAdapter2);
        // The left grid is scrolled to selectedIndex2 + 1, so the initial value -1 maps to
        // position 0.
        leftGrid.setSelection(selectedIndex2 + 1);


        // Rebuilt on every call, so the bottom grid shows the current myJamPoints and cpuJamPoints
        // followed by a fixed label.
        discardNames.clear();
        discardNames.add(Integer.toString(myJamPoints));
        discardNames.add(Integer.toString(cpuJamPoints));
        discardNames.add("\u062c\u0645\u0639");
        boardLayout.removeView(bottomGrid);
        boardLayout.addView(bottomGrid);
        ArrayAdapter arrayAdapter3 = new ArrayAdapter<String>(this, 17367043, discardNames) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                View view2 = super.getView(i, view, viewGroup);
                TextView textView = (TextView) view2;
                textView.setGravity(17);
                textView.setTypeface(font);
                textView.setTextSize((float) scaleWidth(25.0f));
                textView.setTextColor(-1);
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
            int nextInt2 = random.nextInt(52) + startIndex;
            int nextInt3 = random.nextInt(52) + startIndex;
            if (nextInt2 != nextInt3) {
                swapDeckIds(nextInt2, nextInt3);
            }
        }


        // Every deck view gets the same scaled 75 by 100 size and the same anchor rules, stacking
        // all 52 at one spot before the pile animation starts.
        for (int i2 = 0; i2 < 52; i2++) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.width = scaleToPixels(75.0f);
            layoutParams.height = scaleHeight(100.0f);
            layoutParams.addRule(9);
            layoutParams.addRule(10);
            deckViews[i2].setLayoutParams(layoutParams);
            boardLayout.addView(deckViews[i2]);
        }
        if (nextInt == 1) {
            animateToBottomPile();
        } else {
            animateToTopPile();
        }
    }


}
