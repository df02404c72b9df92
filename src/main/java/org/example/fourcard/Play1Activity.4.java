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
package org.example.fourcard;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import engine.Table;

import java.io.File;
import java.util.ArrayList;

public class Play1Activity extends Activity {
	/**
	 * Views for the 52 deck cards; deals take them from index cardCount downward, so the next card
	 * dealt is the highest index still in use.
	 */
	private ImageView[] deckViews  = new ImageView[52];
	private ImageView[] myPointViews     = new ImageView[52];
	private ImageView[] cpuPointViews    = new ImageView[52];
	/**
	 * The player's four hand slots; a slot id of -1 marks a card already played, and the play
	 * checks skip such slots.
	 */
	private ImageView[] fanViews = new ImageView[4];
	private ImageView[] cpuCardViews     = new ImageView[4];
	private ImageView[] cardViews = new ImageView[52];
	private ImageView[] cpuPileViews     = new ImageView[52];
	private ImageView[] discardCardViews = new ImageView[52];
	/**
	 * Per-position table coordinates in unscaled units, looked up through cardOwners and converted
	 * with scaleToPixels and scaleHeight when a card is laid out.
	 */
	private float[] cardXPositions   = new float[52];
	private float[] cardYPositions   = new float[52];
	float cardSpacing = 0;
	int selectedIndex = 0;
	int totalCards = 51;
	int flipCount = 0;
	int selectedIndex2 = -1;
	int gameState = 0;
	int phase = 0;
	int cardDeckStyle = 0;
	int handSize = 5;
	/**
	 * Index of the deck card dealt next; 51 means a full deck, and it is set back to 51 when a
	 * round ends after the last hand.
	 */
	int cardCount = 51;
	int cardCount2 = 0;
	int cpuCardCount = 0;
	int myCardCount = 0;
	int bottomPileCount = 0;
	int rightPileCount = 0;
	int animIndex = 0;
	int animDuration = 0;
	int drawnCount = 0;
	/**
	 * One 0/1 flag per hand slot for the tap-twice play mode: a slot showing 1 is played on the
	 * next tap.
	 */
	private int[] highlightedCardIds = {0, 0, 0, 0};
	int flagY = 0;
	int randomIndex = 0;
	int indexOf13 = 0;
	int drawFlag = 0;
	int myCardSlot = 0;
	int cpuCardSlot = 0;
	Canvas boardCanvas;
	Canvas boardCanvas2;
	int bonusAmount = 0;
	int myJamPoints = 0;
	int cpuJamPoints = 0;
	int mySoor5Count = 0;
	int cpuSoor5Count = 0;
	int mySoor10Count = 0;
	int cpuSoor10Count = 0;
	int dealMode = 1;
	int backgroundMode = 1;
	int backgroundStyle = 1;
	float dragStartX = 0;
	float dragStartY = 0;
	float dragStartRotation = 0;
	PointF startPoint = new PointF();
	PointF cardPosition = new PointF();
	RelativeLayout boardLayout;
	/**
	 * When true, the next processPendingActions call removes all 52 CPU pile views from the board
	 * and replaces them with fresh ImageViews; isPanelOpen does the same for the discard views.
	 */
	boolean cpuViewsStale = false;
	boolean isPanelOpen = false;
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
	int bidLevel = 1;
	int cpuTurnPending = 0;
	int myTurnPending = 0;
	Drawable cardBackground;
	/**
	 * Seven built-in card backs, indexed by handSize in loadBackground, so handSize must stay in
	 * 0..6; the default 5 picks the sixth.
	 */
	private int[] backgroundResIds = {R.drawable.c501, R.drawable.c502, R.drawable.c503, R.drawable.c504, R.drawable.c505, R.drawable.c506, R.drawable.c507};
	Bitmap backCardBitmap;
	Bitmap backgroundBitmap;
	/**
	 * A card is played only while all three of these flags are 1.
	 */
	int canMoveA = 1;
	int canMoveD = 1;
	int canMoveE = 1;
	Table game;
	Table.Listener gameState2;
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
				public void onAnimationRepeat(Animation arg0) {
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
				public void onAnimationRepeat(Animation arg0) {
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
											if (highlightedCardIds[i] == 0) {
												for (int k = 0; k < 4; k++) {
													drawHighlight(k, 0);
												}
												drawHighlight(findSlotById(tappedId), 1);
											} else if (highlightedCardIds[findSlotById(tappedId)] == 1) {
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
				public void onAnimationRepeat(Animation arg0) {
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
			adjustDroppedCard();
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
		editor.putInt("bazi", selectedIndex2);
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
				layoutCards2();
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
				// With bidLevel 1 the CPU moves right after the table deal.
				if (bidLevel == 1) {
					playCpuTurn();
				}
			}
			if (cpuTurnPending == 1) {
				cpuTurnPending = 0;
				collectHandCards();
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
		// A custom back needs the a_2.a result for WRITE_EXTERNAL_STORAGE to equal
		// PERMISSION_GRANTED, a style other than 1, and an existing file; otherwise a built-in
		// back is used.
		if (android.support.v4.a.a_2.a(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
				&& backgroundStyle != 1 && imgFile.exists()) {
			if (backgroundStyle == 2) {
				// Style 2 decodes the frame and the image file in ARGB_8888, overlays them and
				// scales the result to 195 by 260, the same 3:4 shape as the 75 by 100 card views.
				backCardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.backframe);
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
				backgroundBitmap = BitmapFactory.decodeFile(backCardPath, opt);
				Bitmap backCardBitmap2 = overlayBitmaps(backgroundBitmap, backCardBitmap);
				backCardBitmap2 = scaleBitmap(backCardBitmap2, 195, 260);
				cardBackground = new BitmapDrawable(backCardBitmap2);
			}
		} else {
			cardBackground = getResources().getDrawable(backgroundResIds[handSize]);
		}
	}

	TranslateAnimation[] myDealAnims = new TranslateAnimation[4];
	TranslateAnimation[] cpuDealAnims = new TranslateAnimation[4];
	/**
	 * Kept as fields so each listener can tell, by comparing identities, which of the four dealt
	 * cards started or finished.
	 */
	TranslateAnimation[] cardMoveAnimations = new TranslateAnimation[52];
	/**
	 * Strings saved by saveGame under numbered "points" keys, in list order.
	 */
	ArrayList<String> handNames = new ArrayList<>();
}
