/*
 * Stores a hand range as 1326 flags, one per HandClass index, and answers queries and toggles over
 * Trove int lists of hand indices. It converts the range to an ascending index list, a 't'/'f'
 * string for saving, or a percentage. The static helpers build index lists for the full range or
 * for every hand holding one card.
 */
package com.lordarix.holdeqpokerequitycalc.Model;

import gnu.trove.TIntArrayList;
import gnu.trove.TIntProcedure;

import java.util.Random;

public class RangeClass {

    /**
     * Alpha runs from 50 for a group with nothing selected to 50 + 205 = 255 for a fully selected
     * group.
     */
    public static final int ALPHA_STARTING = 50;
    public static final int ALPHA_REST = 205;


    private static final String TAG = "HoldEq RangeClass";

    /**
     * The array constructor and setRange(boolean[]) keep the caller's array rather than a copy,
     * and getRangeBoolenTable returns it. Changes made through any of these are therefore seen by
     * all holders.
     */
    boolean[] mRange = new boolean[1326];


    public RangeClass() {
    }

    public RangeClass(boolean[] rang) {
        mRange = rang;
    }


    // 0 = none selected, 1 = some selected, 2 = all selected
    public byte checkHandsGroupFullOrHalf(TIntArrayList intArray) {
        byte hands = 0;
        int chosen = 0;
        for (int i = 0; i < intArray.size(); i++) {
            if (mRange[intArray.get(i)]) {
                chosen++;
                hands = 1;
            }
        }
        // An empty list gives chosen == size == 0, so it reports 2.
        if (chosen == intArray.size()) {
            hands = 2;
        }
        return hands;
    }

    public boolean checkHandsGroupBoolean(TIntArrayList intArray) {

        for (int i = 0; i < intArray.size(); i++) {
            if (mRange[intArray.get(i)]) {
                return true;
            }
        }
        return false;
    }

    public byte countHandGroup(TIntArrayList intArray) {
        byte chosen = 0;
        for (int i = 0; i < intArray.size(); i++) {
            if (mRange[intArray.get(i)]) {
                chosen++;
            }
        }
        return chosen;
    }

    public int checkHandsGroupAlpha(TIntArrayList intArray) {
        byte chosen = 0;
        for (int i = 0; i < intArray.size(); i++) {
            if (mRange[intArray.get(i)]) {
                chosen++;
            }
        }
        // Example: 2 of 4 hands selected gives 0.5 * 205 = 102.5, rounded to 103, so alpha 153. An
        // empty list divides 0 by 0, and Math.round of NaN is 0, giving 50.
        float normalized = (float) chosen / (float) intArray.size();
        int rounded = Math.round(normalized * ALPHA_REST);

        return rounded + ALPHA_STARTING;

    }

    public boolean selectHandGroup(TIntArrayList intArray, final boolean option) {

        intArray.forEach(new TIntProcedure() {
            @Override
            public boolean execute(int i) {
                mRange[i] = option;
                return true;
            }
        });
        return option;
    }


    /**
     * Toggles the whole group: if every hand is selected they are all cleared, otherwise all are
     * selected. Returns the new state.
     */
    public boolean selectHandGroup(TIntArrayList intArray) {
        boolean hands = true;
        if (checkHandsGroupFullOrHalf(intArray) == 2)
            hands = false;

        final boolean h = hands;


        intArray.forEach(new TIntProcedure() {
            @Override
            public boolean execute(int i) {
                mRange[i] = h;
                return true;
            }
        });

        return hands;
    }


    public int countHands() {
        int chosen = 0;
        for (boolean hand : mRange) {
            if (hand)
                chosen++;
        }

        return chosen;
    }

    public void clear() {
        for (int i = 0; i < mRange.length; ++i)
            mRange[i] = false;
    }


    public boolean[] getRangeBoolenTable() {
        return mRange;
    }

    public float getPercentFloat() {
        return ((float) countHands() / 1326) * 100;
    }


    /**
     * Draws uniformly until a selected index turns up, so at least one hand must be selected.
     */
    public int getRandomHand() {
        Random generator = new Random();
        int specCombo = 0;
        do {
            specCombo = generator.nextInt(1326);
        }
        while (mRange[specCombo] == false);

        return specCombo;
    }

    public int[] getRangeIntTable() {
        // The first pass sizes the array and the second fills it with the selected indices in
        // ascending order.
        int number = 0;
        for (int i = 0; i < mRange.length; i++) {
            if (mRange[i] == true) {
                number++;
            }
        }

        int[] rangeIntTable = new int[number];
        int counter = 0;
        for (int i = 0; i < mRange.length; i++) {
            if (mRange[i] == true) {
                rangeIntTable[counter] = i;
                counter++;
            }
        }

        return rangeIntTable;
    }

    public static int[] getFullRangeIntTable() {
        int[] rangeIntTable = new int[1326];
        for (int i = 0; i < rangeIntTable.length; i++) {
            rangeIntTable[i] = i;
        }

        return rangeIntTable;
    }

    public static int[] getRangeIntTableWithNullCard(int c) {
        // 51 entries: card c paired with each other card, in order of that other card's index.
        int[] rangeIntTable = new int[51];
        int counter = 0;
        CardClass fstCard = new CardClass(c);
        for (int i = 0; i < CardClass.NUM_CARDS; i++) {
            if (c != i) {
                CardClass c2 = new CardClass(i);
                HandClass hand = new HandClass(fstCard, c2);
                rangeIntTable[counter] = hand.getIndex();
                counter++;
            }
        }

        return rangeIntTable;
    }

    public String getRangeString() {
        // Produces one character per flag, the format setRange(String) reads back.
        String rangeString = "";

        for (boolean hand : mRange) {
            if (hand) {
                rangeString += "t";
            } else {
                rangeString += "f";
            }
        }

        return rangeString;
    }

    public void setRange(String rang) {
        // Reads the first 1326 characters. Any character other than 't' clears that hand, and a
        // shorter string throws StringIndexOutOfBoundsException.
        for (int i = 0; i < 1326; i++) {
            if (rang.charAt(i) == 't') {
                mRange[i] = true;
            } else {
                mRange[i] = false;
            }
        }
    }

    public void setRange(boolean[] rang) {
        mRange = rang;
    }
}
