/*
 * Checks that HandsGroup's 169 grid cells split the 1326 two-card hands between them, and how its
 * suit flags choose single combos within a cell.
 */
package com.lordarix.holdeqpokerequitycalc.Model;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HandsGroupTest {

    private static final String RANKS = "23456789TJQKA";

    @Test
    public void cellsCoverEveryHandOnceWithMatchingCards() {
        int[] seen = new int[1326];
        for (int cell = 0; cell < 169; cell++) {
            HandsGroup group = new HandsGroup(cell);
            String name = HandsGroup.INDEX_TABLE[cell];
            // A two-letter name is a pair with 6 combos, an "s" name 4 and an "o" name 12, so 13*6
            // + 78*4 + 78*12 = 1326.
            int expected = name.length() == 2 ? 6 : name.endsWith("s") ? 4 : 12;
            assertEquals(name, expected, group.hands.size());
            for (int handId : group.hands.toNativeArray()) {
                seen[handId]++;
                HandClass hand = new HandClass(handId);
                int high = Math.max(hand.card1.rank, hand.card2.rank);
                int low = Math.min(hand.card1.rank, hand.card2.rank);
                // The name's first two letters are the higher rank then the lower, indexed into
                // RANKS by card rank.
                assertEquals(name, "" + RANKS.charAt(high) + RANKS.charAt(low), name.substring(0, 2));
                if (name.endsWith("s")) assertEquals(name, hand.card1.suit, hand.card2.suit);
                if (name.endsWith("o")) assertTrue(name, hand.card1.suit != hand.card2.suit);
            }
        }
        // Every hand id counted exactly once means no cell shares a hand or leaves one out.
        for (int count : seen) assertEquals(1, count);
        assertEquals("AKs", HandsGroup.INDEX_TABLE[1]);
        assertEquals("AKo", HandsGroup.INDEX_TABLE[13]);
        assertEquals("22", HandsGroup.INDEX_TABLE[168]);
    }

    @Test
    public void suitFlagsPickTheCombosInTheDialogsOrder() {
        // Twelve places, enough for an offsuit cell's twelve combos.
        boolean[] none = new boolean[12];
        boolean[] first = new boolean[12];
        first[0] = true;
        // AKo, first offsuited place of the suits dialog: Ace of spades, King of hearts
        HandClass aKo = new HandClass(HandsGroup.getHandsIds(13, first, none, none).get(0));
        assertEquals(CardClass.SPADES, aKo.card1.rank == CardClass.ACE ? aKo.card1.suit : aKo.card2.suit);
        assertEquals(CardClass.HEARTS, aKo.card1.rank == CardClass.KING ? aKo.card1.suit : aKo.card2.suit);
        // the pairs' first place is spades with hearts; a suited flag doesn't select offsuited combos
        HandClass aa = new HandClass(HandsGroup.getHandsIds(0, none, none, first).get(0));
        assertEquals(CardClass.SPADES + CardClass.HEARTS, aa.card1.suit + aa.card2.suit);
        // For the offsuit AKo, a flag passed in the suited argument selects nothing.
        assertEquals(0, HandsGroup.getHandsIds(13, none, first, none).size());
        // AKs (cell 1) has 4 combos and KK (cell 14) has 6.
        assertEquals(4 + 6, HandsGroup.getHandsListIds(new int[]{1, 14}).size());

        boolean[] chosen = new boolean[169];
        chosen[1] = true;
        // AKs alone sets only the middle flag; adding AKo and AA sets all three.
        assertArrayEquals(new boolean[]{false, true, false}, HandsGroup.CheckHandsSuitsGroups(chosen));
        chosen[13] = true;
        chosen[0] = true;
        assertArrayEquals(new boolean[]{true, true, true}, HandsGroup.CheckHandsSuitsGroups(chosen));
    }
}
