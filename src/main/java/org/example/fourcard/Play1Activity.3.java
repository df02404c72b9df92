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
package org.example.fourcard;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import engine.Table;

public class Play1Activity extends Activity {
    RelativeLayout boardLayout;
    Canvas boardCanvas;
    Canvas boardCanvas2;
    Drawable cardBackground;

    Button actionButton;
    ImageView deckImage;
    GridView leftGrid;
    GridView rightGrid;
    GridView bottomGrid;
    float cardSpacing = 0;
    int selectedIndex = 0;
    /**
     * Index of the top card in deckViews; each deal step moves deckViews[totalCards] and then
     * decrements it, and dealing stops once it reaches -1.
     */
    int totalCards = 51;
    int flipCount = 0;
    int selectedIndex2 = -1;
    int cardDeckStyle = 0;
    /**
     * Number of deck views layoutBoard adds to the board, counting from index 0.
     */
    int cardCount = 51;
    /**
     * Selection state per hand slot, read in dealMode 2: 0 means the slot is not selected, and 1
     * means a tap on that slot plays the card.
     */
    private int[] highlightStates = {0, 0, 0, 0};
    /**
     * Deck views stacked at the top-left corner; their ids hold the cards still to be dealt.
     */
    private ImageView[] deckViews = new ImageView[52];
    /**
     * Player's collected cards, face down at the bottom-left; layoutBoard lays out only the first
     * bottomPileCount entries.
     */
    private ImageView[] myPointViews = new ImageView[52];
    /**
     * Opponent's collected cards, face down at the top-right; layoutBoard lays out only the first
     * rightPileCount entries.
     */
    private ImageView[] cpuPointViews = new ImageView[52];
    /**
     * Player's four hand slots; a slot whose id is -1 is left off the board.
     */
    private ImageView[] fanViews = new ImageView[4];
    /**
     * Opponent's four hand slots, always shown face down.
     */
    private ImageView[] cpuCardViews = new ImageView[4];
    /**
     * Highest cardViews index the collect animations scan for cards flagged 1.
     */
    int cardCount2 = 0;
    /**
     * Next free index in myPointViews, grown by one for each card animateToBottomLeftPile
     * collects.
     */
    int bottomPileCount = 0;
    /**
     * Next free index in cpuPointViews, grown by one for each card animateToRightPile collects.
     */
    int rightPileCount = 0;
    /**
     * Index of the last collect animation started; only that animation's end finishes the collect.
     */
    int animIndex = 0;
    /**
     * Base duration in milliseconds; every deal and collect animation takes a fraction of it.
     */
    int animDuration = 0;
    int drawnCount = 0;
    int flagY = 0;
    /**
     * Incremented once for each card the hand actually plays, never for refused or blocked input.
     */
    int bonusAmount = 0;
    /**
     * Table card views: id -1 marks an empty slot, and id % 100 is the rank.
     */
    private ImageView[] cardViews = new ImageView[52];
    /**
     * Table positions in unscaled layout units, indexed by a card's cardOwners entry rather than
     * by card index; scaleToPixels and scaleHeight turn them into margins.
     */
    private float[] cardXPositions = new float[52];
    private float[] cardYPositions = new float[52];
    int drawGap = 64;
    int myJamPoints = 0;
    int cpuJamPoints = 0;
    int mySoor5Count = 0;
    int cpuSoor5Count = 0;
    int mySoor10Count = 0;
    int cpuSoor10Count = 0;
    int extraDeals = 0;
    int dealMode = 1; // 1: tap to play, 2: tap to select then tap to play, 3: drag to play
    int densityOffset = 0;
    int backgroundMode = 1;

    /**
     * Resting pose of the dragged hand card, saved so that every release can put the card back.
     */
    float dragStartX = 0;
    float dragStartY = 0;
    float dragStartRotation = 0;
    /**
     * Touch point inside the card at ACTION_DOWN, in the card's own coordinates.
     */
    PointF startPoint = new PointF();
    PointF cardPosition = new PointF();
    /**
     * Set to 1 when the player's collect animation ends.
     */
    int bidLevel = 0;
    /**
     * Set to 1 when the opponent's collect animation ends.
     */
    int cpuTurnPending = 0;
    /**
     * Play gates: a hand card is played only while all three are 1; canMoveE is 0 during
     * animateToRightPile and canMoveD is 0 during animateToBottomLeftPile.
     */
    int canMoveA = 1;
    int canMoveD = 1;
    int canMoveE = 1;
    Table game;
    Table.Listener gameState;

    /**
     * Opening-deal animations toward the upper stack, kept in fields so the end listener can match
     * the finished animation by identity.
     */
    AnimationSet collectAnimationSet;
    TranslateAnimation moveDiscardAnimation;
    ScaleAnimation scaleDownAnimation;
    /**
     * Same as the fields above, for the deal toward the lower stack.
     */
    AnimationSet bottomSetAnim;
    TranslateAnimation bottomMoveAnim;
    ScaleAnimation bottomShrinkAnim;
    /**
     * Per-card move animations of the two collect methods, filled from index 0 on every collect,
     * so one collect can move at most 52 cards.
     */
    TranslateAnimation[] discardMoveAnimations = new TranslateAnimation[52];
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

        redrawScoreSymbols();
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
        int randomDuration = (animDuration * 2) / 3;
        int resetCount2 = 0;
        for (int i = 0; i < cardCount2+1; i++) {
            if (cardFlags[i] == 1) {
                cpuPointViews[rightPileCount].setId(cardViews[i].getId());
                cpuPointViews[rightPileCount].setBackground(cardBackground);
                cpuPointViews[resetCount2].bringToFront();
                // In mode 3 the distance is measured from the view's current position; otherwise
                // it is measured from the card's layout slot through cardOwners.
                if (dealMode == 3)
                    rightAnimations[resetCount2] = new TranslateAnimation(0, scaleToPixels(270.0F) - cardViews[i].getX(), 0, 0 - cardViews[i].getY());
                else
                    rightAnimations[resetCount2] = new TranslateAnimation(0,  scaleToPixels(270.0F)-  scaleToPixels(cardXPositions[cardOwners[i]]), 0, 0  - scaleHeight(cardYPositions[cardOwners[i]]));
                rightAnimations[resetCount2].setDuration(randomDuration);
                rightAnimations[resetCount2].setStartOffset(animDuration / 2);
                rightAnimations[resetCount2].setInterpolator(new AccelerateInterpolator());
                cardViews[i].startAnimation(rightAnimations[resetCount2]);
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
                    // Blocks plays from the hand while the cards are moving.
                    canMoveE = 0;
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
                        cpuTurnPending = 1;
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
        int randomDuration = (animDuration * 2) / 3;
        int resetCount = 0;
        for (int i = 0; i < cardCount2+1; i++) {
            if (cardFlags[i] == 1) {
                myPointViews[bottomPileCount].setId(cardViews[i].getId());
                myPointViews[bottomPileCount].setBackground(cardBackground);
                if (dealMode == 3)
                    discardMoveAnimations[resetCount] = new TranslateAnimation(0, 0 - cardViews[i].getX(), 0, scaleHeight(453.0F) - cardViews[i].getY());
                else
                    discardMoveAnimations[resetCount] = new TranslateAnimation(0, 0 - scaleToPixels(cardXPositions[cardOwners[i]]), 0, scaleHeight(453.0F) - scaleHeight(cardYPositions[cardOwners[i]]));
                discardMoveAnimations[resetCount].setDuration(randomDuration);
                discardMoveAnimations[resetCount].setInterpolator(new AccelerateInterpolator());
                cardViews[i].startAnimation(discardMoveAnimations[resetCount]);
                // bottomPileCount grows once per card so that the pile slots fill in order, while
                // resetCount restarts at 0 on every collect.
                bottomPileCount++;
                resetCount++;
            }
        }
        // As in animateToRightPile, only the end of the last animation reopens canMoveD, sets
        // bidLevel to 1 and calls processPendingActions; with no flagged card, nothing is set.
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
                        bidLevel = 1;
                        canMoveD = 1;
                        processPendingActions();
                    }
                }
            });
        }
    }
}
