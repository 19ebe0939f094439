/*
 * Static helpers for card arrays, boolean range masks, hand-rank comparison and screen
 * measurements. Card helpers turn a board list into a five-slot byte array, split card indexes
 * into rank and suit, and join two hole cards with a board into one hand array. Range helpers
 * combine, subtract and count boolean masks and turn a mask into the list of its true indexes.
 */
package com.lordarix.holdeqpokerequitycalc.Controllers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.ArrayList;

public class StaticMethods {

    /**
     * Always returns five slots; positions past the list's size stay 0, and a list longer than
     * five throws ArrayIndexOutOfBoundsException.
     */
    public static byte [] getTableCardsByte (ArrayList <Integer> tableCardsBoardInt) {

        byte [] tableCardsBoardByte = new byte [5];

        for (int i=0;i<tableCardsBoardInt.size(); i++){
            int a = tableCardsBoardInt.get(i);
            tableCardsBoardByte[i]=(byte) a;
        }

        return tableCardsBoardByte;

    }

    /**
     * Interleaves rank and suit per card, so card 27 becomes the pair 1, 2 and the output is twice
     * the input length.
     */
    public static byte[] getTableCardsByteRankAndSuitsSeparately (byte[] tableCardsBoardByte) {

            byte[] tableCardsBytesRankAndSuitSeparately = new byte[tableCardsBoardByte.length*2];
            for (int i = 0; i < tableCardsBoardByte.length; i++) {
                tableCardsBytesRankAndSuitSeparately[i * 2] = getCardRank(tableCardsBoardByte[i]); //rank
                tableCardsBytesRankAndSuitSeparately[(i * 2) + 1] = getCardSuit(tableCardsBoardByte[i]); //suit
            }

        return tableCardsBytesRankAndSuitSeparately;
    }

    public static byte getCardRank (byte cardIndex) {

        return (byte) (cardIndex%13);
    }

    public static byte getCardSuit (byte cardIndex) {

        // Suit is the block of 13 the index falls in: 0 to 12 gives 0, 13 to 25 gives 1, 26 to 38
        // gives 2, and anything higher gives 3.
        return cardIndex < 13 ? (byte) 0 :cardIndex < 26 ? (byte) 1 :
                cardIndex < 39 ? (byte) 2 : (byte) 3;
    }



    /**
     * The two hole cards come first and the board follows, so a five-card board gives a seven-card
     * array.
     */
    public static byte [] getAllHands (byte card1, byte card2, byte [] tableCardsByte){

        byte [] bestOneHand = new byte [2+tableCardsByte.length];

        bestOneHand[0] = card1;
        bestOneHand[1] = card2;
        for (int a=0; a<tableCardsByte.length;a++){
            bestOneHand[2+a] = tableCardsByte[a];
        }

        return bestOneHand;
    }

    /**
     * Copies only the first two entries of pBytes and starts the board at index 2, matching the
     * other overload when pBytes holds two cards.
     */
    public static byte [] getAllHands (byte [] pBytes, byte [] tableCardsByte){

        byte [] bestOneHand = new byte [pBytes.length+tableCardsByte.length];

        bestOneHand[0] = pBytes[0];
        bestOneHand[1] = pBytes[1];
        for (int a=0; a<tableCardsByte.length;a++){
            bestOneHand[2+a] = tableCardsByte[a];
        }

        return bestOneHand;
    }

    //marge data boolean data
    public static boolean [] margeBooleanTables (boolean [] tabBool1, boolean [] tabBool2) {

        // The result has the first array's length, so the second must be at least as long.
        boolean [] tabBoolReturn = new boolean [tabBool1.length];

        for (int i=0; i<tabBool1.length;i++){

            tabBoolReturn [i]=tabBool1[i]&&tabBool2[i];

        }

        return tabBoolReturn;
    }

    //count indexes that are true in both tables
    public static int countMargedBooleanTables (boolean [] tabBool1, boolean [] tabBool2) {

        int count=0;

        for (int i=0; i<tabBool1.length;i++){

            if (tabBool1[i]&&tabBool2[i]) count++;

        }

        return count;
    }

    /**
     * Keeps hands that are in the first range but not in the second; for example, true and true
     * gives false.
     */
    public static boolean [] rangeMinusRange (boolean [] rangeTab1, boolean [] rangeTab2) {

        boolean [] rangeToReturn = new boolean [rangeTab1.length];

        for (int i=0; i<rangeTab1.length;i++){

            rangeToReturn [i]= rangeTab1[i] && !rangeTab2[i];

        }

        return rangeToReturn;
    }




    public static boolean checkIfTabletLandscape (Activity activity)
    {
        // Verifies if the Generalized Size of the device is large or xlarge
        boolean isLargeTablet = (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_LARGE || (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_XLARGE;

        // If Landscape
        boolean isLandscape = activity.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;

        return isLargeTablet && isLandscape;
    }

    public static int countBooleanArray (boolean [] boolArray){
        int counter=0;

        for (boolean z:boolArray){
            if (z) counter++;
        }

        return counter;

    }

    /**
     * The int cast drops the fraction, so 10.7 pixels becomes 10.
     */
    public static int dpToPx (float sizeInDp, Context context){

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDp, displayMetrics);

    }

    /**
     * Counts first to size the result exactly, then stores each true index in order; [false, true,
     * true] gives [1, 2].
     */
    public static int [] transformRangeToIntTable (boolean [] rangeBoolCheckedBool) {

        int indexTable=0;
        int [] rangeIntChecked = new int [countBooleanArray(rangeBoolCheckedBool)];

        for (int i=0; i<rangeBoolCheckedBool.length; i++){
            if (rangeBoolCheckedBool[i]) {
                rangeIntChecked[indexTable]=i;
                indexTable++;
            }
        }

        return rangeIntChecked;
    }

    public static String formatFloatToStringPercent (float winsValue) {
        // One decimal and a percent sign, so 12.345 gives "12.3%"; the decimal separator follows
        // the default locale.
        return String.format("%.1f%%", winsValue);
    }

    /**
     * Returns at the first differing position, 1 if rank1 is larger there and 2 if rank2 is. It
     * loops over rank1's length, so rank2 must be at least as long.
     */
    public static byte compareRanksByteTable (byte [] rank1, byte rank2 []) {



        for (int i=0; i<rank1.length;i++){
            if (rank1[i]>rank2[i]) return 1; //1 - rank1 stronger
            else if (rank1[i]<rank2[i]) return 2; //2 - rank2 stronger
        }

        return 0; //0 - draw
    }


}
