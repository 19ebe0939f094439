/*
 * Keeps three boolean masks of 1326 hand entries each. The array setters store the passed arrays
 * themselves, so later changes the caller makes to those arrays show through here.
 */
package com.lordarix.holdeqpokerequitycalc.Model;

public class TableFilterRanges {

    boolean[] startRange = new boolean[1326];
    boolean[] activeRange = new boolean[1326];
    boolean[] selectedRange = new boolean[1326];

    public TableFilterRanges(boolean[] startRange) {
        this.startRange = startRange;
    }

    public void setStartRange(boolean[] range) {
        this.startRange = range;
    }
    public void setSelectedRange(boolean[] range){
        this.selectedRange = range;
    }
    public void setActiveRange(boolean[] range){
        this.activeRange = range;
    }
    /**
     * Writes into the current activeRange in place, so after setActiveRange(boolean[]) it
     * overwrites the caller's array. An empty filtersRanges sets every entry to false.
     */
    public void setActiveRange(boolean[][] filtersRanges) {
        for(int handPos = 0; handPos < 1326; handPos++){
            boolean hand = false;
            // Only the first filter is taken into account
            for(int i = 0; i < 1 && i < filtersRanges.length; i++){
                if(filtersRanges[i][handPos]){
                    hand = true;
                }
            }
            activeRange[handPos] = hand;
        }
    }

}
