package com.lordarix.holdeqpokerequitycalc.Model;

import gnu.trove.TIntArrayList;

/**
 * One cell of the 13x13 starting hands table.
 * Cell i is row i/13 and column i%13, rank order A K Q ... 2 (row/column 0 = Ace).
 * Pairs stand on the diagonal, suited hands above it, offsuited below.
 */
public class HandsGroup {

    private static final String RANKS = "AKQJT98765432";

    private static final boolean[] ALL_SUITS = {true, true, true, true, true, true, true, true, true, true, true, true};

    public static final String[] INDEX_TABLE = new String[169];

    static {
        for (int i = 0; i < INDEX_TABLE.length; i++) {
            int row = i / 13;
            int col = i % 13;
            if (row == col) INDEX_TABLE[i] = "" + RANKS.charAt(row) + RANKS.charAt(col);
            else if (row < col) INDEX_TABLE[i] = "" + RANKS.charAt(row) + RANKS.charAt(col) + "s";
            else INDEX_TABLE[i] = "" + RANKS.charAt(col) + RANKS.charAt(row) + "o";
        }
    }

    public TIntArrayList hands;

    public HandsGroup(int index) {
        hands = getHandsIds(index);
    }

    public static TIntArrayList getHandsIds(int index) {
        return getHandsIds(index, ALL_SUITS, ALL_SUITS, ALL_SUITS);
    }

    /**
     * Hands of the cell whose suits are switched on, in the order of the suits dialogs:
     * offsuited (12) by suit of the better card then suit of the worse card, suited (4) by suit,
     * pairs (6) by first suit then second suit, suits in order s h c d.
     */
    public static TIntArrayList getHandsIds(int index, boolean[] offsuited, boolean[] suited, boolean[] pairs) {
        TIntArrayList handsIds = new TIntArrayList();
        int row = index / 13;
        int col = index % 13;
        int betterRank = CardClass.ACE - Math.min(row, col);
        int worseRank = CardClass.ACE - Math.max(row, col);
        int offsuitedId = 0;
        int suitedId = 0;
        int pairsId = 0;
        for (int suit1 = 0; suit1 < CardClass.NUM_SUITS; suit1++) {
            for (int suit2 = 0; suit2 < CardClass.NUM_SUITS; suit2++) {
                boolean selected;
                if (row == col) {
                    if (suit1 >= suit2) continue;
                    selected = pairs[pairsId++];
                } else if (row < col) {
                    if (suit1 != suit2) continue;
                    selected = suited[suitedId++];
                } else {
                    if (suit1 == suit2) continue;
                    selected = offsuited[offsuitedId++];
                }
                if (selected) handsIds.add(new HandClass(betterRank, suit1, worseRank, suit2).getIndex());
            }
        }
        return handsIds;
    }

    public static TIntArrayList getHandsListIds(int[] groupsIds) {
        TIntArrayList handsIds = new TIntArrayList();
        for (int groupId : groupsIds) {
            handsIds.add(getHandsIds(groupId).toNativeArray());
        }
        return handsIds;
    }

    /**
     * @return [0] some chosen cell is offsuited, [1] suited, [2] a pair
     */
    public static boolean[] CheckHandsSuitsGroups(boolean[] handsChosen) {
        boolean[] groups = new boolean[3];
        for (int i = 0; i < handsChosen.length; i++) {
            if (handsChosen[i]) {
                if (i / 13 > i % 13) groups[0] = true;
                else if (i / 13 < i % 13) groups[1] = true;
                else groups[2] = true;
            }
        }
        return groups;
    }
}
