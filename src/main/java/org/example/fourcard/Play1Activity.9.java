/*
 * Runs a card table where the computer picks which of its four held cards to play, and where the
 * player can drag card views around the screen. Each card lives in an ImageView, and the view's id
 * tells which card it is. Three chooser methods, each more careful than the last, read the board
 * through helper queries. Each one leaves its answer in chosenCard as an index into cpuCardViews,
 * or hands over to pickCpuKart when no rule fires. Most rules pair a card of value v with one of
 * value 11 - v, or pair a 12 or 13 with another of the same value. The fields are shared, unlocked
 * state used by the choosers, the touch listeners and the deck swap.
 */
package org.example.fourcard;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import game.Table;
import java.util.Random;

/**
 * Card ids are read as a hundreds band plus a value in id % 100, with values 1 to 13 in use. An id
 * of -1 marks an empty view, and since Java's % keeps the sign, -1 % 100 is -1 and never equals a
 * card value.
 */
public class Play1Activity extends Activity {
	
	float originalX;
	float originalY;
	Table.State tableState;
	ImageView boardImage;
	int dealtCount;
	Canvas canvasLeft;
	Canvas boardCanvas;
	Canvas boardCanvas2;
	float cardSpacing = 0;
	int selectedIndex = 0;
	int totalCards = 51;
	int gameState = 0;
	int difficulty = 0;
	int phase = 0;
	int dealStep = 0;
	int slotCount = 4;
	/**
	 * Inclusive upper bound for the random deck index drawn in swapRandomCards, so 51 reaches all
	 * 52 deckViews.
	 */
	int cardCount = 51;
	int cardCount2 = 0;
	int cpuCardCount = 0;
	int myCardCount = 0;
	int animIndex = 0;
	int drawnCount = 0;
	int flagY = 0;
	int randomIndex = 0;
	
	/**
	 * index of the chosen card in cpuCardViews
	 */
	int chosenCard = 0;
	
	int cpuJamPoints = 0;
	int flipCount = 0;
	int pointTotal = 0;
	/**
	 * setupCardDragListeners attaches listeners only when this is 3.
	 */
	int dealMode = 1;
	/**
	 * Drag state written on ACTION_DOWN and read by later events. Every card's listener shares it,
	 * so only one card can be dragged correctly at a time.
	 */
	float savedRotation = 0;
	PointF tempPoint = new PointF();
	PointF anchorPoint = new PointF();
	/**
	 * When phase is 6, the board-sum rules in the advanced choosers stay off until this is true.
	 */
	boolean hasMoved = false;
	private ImageView[] deckViews = new ImageView[52];
	private ImageView[] myPointViews = new ImageView[52];
	/**
	 * The computer's four hand slots; chosenCard indexes into this array.
	 */
	private ImageView[] cpuCardViews = new ImageView[4];
	private ImageView[] cardViews = new ImageView[52];
	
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
		if (countTableauCards() == 1 && (phase != 6 || hasMoved)) {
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
		if (countTableauCards() > 0 && sumCardValues() < 11 && (phase != 6 || hasMoved)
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
		for (int c = 0; c < 4; c++) {
			if (cpuCardViews[c].getId()>200 && cpuCardViews[c].getId()%100 != 1 && cpuCardViews[c].getId()%100 != 11
					&& cpuCardViews[c].getId()!=210) {
				chosenCard = c;
				return;
			}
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
		if (countTableauCards() == 1 && (phase != 6 || hasMoved)) {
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
		if (countTableauCards() > 0 && sumCardValues() < 11 && (phase != 6 || hasMoved)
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
				public boolean onTouch(View arg0, MotionEvent arg1) {
					// Returning false leaves the touch unconsumed, so a card with a positive flag
					// cannot be dragged.
					if (cardFlags[index] > 0) {
						return false;
					}
					
					switch(arg1.getAction()){
					case MotionEvent.ACTION_DOWN:
						// Rotation is zeroed while dragging and restored on release. tempPoint
						// keeps where the finger touched inside the view.
						savedRotation = arg0.getRotation();
						originalX = arg0.getX();
						originalY = arg0.getY();
						arg0.setRotation(0);
						arg0.bringToFront();
						tempPoint.x = arg1.getX();
						tempPoint.y = arg1.getY();
						anchorPoint = new PointF(arg0.getX(),arg0.getY());
						break;
					case MotionEvent.ACTION_MOVE:
						// MotionEvent coordinates are relative to the view, which earlier deltas
						// have already moved. Subtracting the touch-down offset therefore gives
						// only the movement since the last event, and anchorPoint then advances to
						// the new position.
						PointF v = new PointF(arg1.getX()-tempPoint.x,arg1.getY()-tempPoint.y);
						arg0.setX((int)(anchorPoint.x+v.x));
						arg0.setY((int)(anchorPoint.y+v.y));
						anchorPoint = new PointF(arg0.getX(),arg0.getY());
						break;
					case MotionEvent.ACTION_UP:
						// Clamps the drop height to the band from scaleHeight(102) to
						// scaleHeight(305). X stays where the card was dropped, because
						// anchorPoint was updated on every move.
						if (arg0.getY()>scaleHeight(305)) {
							arg0.setY(scaleHeight(305));
						}
						if (arg0.getY()<scaleHeight(102)) {
							arg0.setY(scaleHeight(102));
						}
						if (arg0.getY()<scaleHeight(102) && arg0.getY()>scaleHeight(305)) {
							arg0.setY(anchorPoint.y);
						}
						arg0.setX(anchorPoint.x);
						arg0.setRotation(savedRotation);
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
	 * Scans all 52 cardViews and returns the first index whose value matches car, ignoring the
	 * band, so car 9 matches 109 or 409 alike.
	 */
	private int findCardIndex(int car) {
		for (int j = 0; j < 52; j++) {
			if (cardViews[j].getId()%100 == car)  {
				return j;
			}
		}
		return -1; // not found
	}
}
