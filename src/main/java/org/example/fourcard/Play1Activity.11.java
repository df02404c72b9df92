/*
 * Decides whether the cards in an array of image views can make up a given amount, and finds where
 * a card number sits among four CPU card views. A card's number is always read as the last two
 * decimal digits of its view ID, so both methods rely on IDs following that scheme. hasCombination
 * scans only the first cardCount2 entries of cardViews, and findSlotIndex scans all four
 * cpuCardViews slots, so those entries must hold non-null views before either method is called.
 */
package org.example.fourcard;

import android.app.Activity;
import android.widget.ImageView;

import table.Table;

public class Play1Activity extends Activity {

    int gameState2 = 0;
    /**
     * Number of leading entries of cardViews that hasCombination reads. It must stay between 0 and
     * 52, since a larger value would index past the array, and with 0 every case finds no card and
     * the method returns false.
     */
    int cardCount2 = 0;
    Table.Listener gameState;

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
                else if(num2>0 && num3>0 && num1>1) return true;
                else if(num4>1) return true;
                else if(num6>0 && num1>2) return true;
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
                else if(num7>1 && num1>1) return true;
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
                break;
            }
        }
        // Reached when count is outside 1 to 10, or when none of the listed cards or groups was
        // found among the first cardCount2 cards.
        return false;
    }
    /**
     * The CPU's four card views. findSlotIndex calls getId on every slot it reaches, so each one
     * must hold a view.
     */
    private ImageView[] cpuCardViews = new ImageView[4];
    /**
     * Holds up to 52 card views. Only indices below cardCount2 are examined, and each slot that is
     * read must hold a view or getId cannot be called on it.
     */
    private ImageView[] cardViews = new ImageView[52];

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
}
