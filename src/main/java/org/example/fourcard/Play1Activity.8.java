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
package org.example.fourcard;

import android.app.Activity;
import android.graphics.Canvas;
import android.widget.ImageView;

import model.Table;

/**
 * Keeps the card state in fields so countSets can read the chosen card and the held cards without
 * parameters. Every value it uses comes from view ids, so those ids must carry the card value in
 * their last two decimal digits.
 */
public class Play1Activity extends Activity {
	Table game;
	Canvas boardCanvas2 = null;
	int handSize = 5;
	/**
	 * Serves both as the number of held cards and as the index of the chosen card. countSets scans
	 * 0 to cardCount2 minus 1 and reads the chosen value at cardCount2, so cardCount2 must stay
	 * below 52. Every view up to that index must also be non-null, or the array access or the
	 * getId call throws.
	 */
	int cardCount2 = 0;
	/**
	 * Passed to setCardState and compared against cardFlags when tallying, so a card only counts
	 * as highlighted when both sides use this same value.
	 */
	private final byte PRESSED_IMAGE = 2;
	/**
	 * Sized for a 52-card deck. The slots start as null, so a view must be stored in a slot before
	 * countSets reads that index.
	 */
	private ImageView[] cardViews = new ImageView[52];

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
			if (count19 > 0 && count24 > 0 && count22 > 1) {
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
}
