/*
 * Holds one player's per-street hand filtering: a starting range plus tables of ready and draw
 * ranges. Each range is a boolean array over the 1326 two-card combinations (52 * 51 / 2).
 * Counters and range getters intersect those tables with the starting range. Clearing
 * startingRange through resetActiveFilters makes the counters return -1 and the getters return the
 * raw tables. Callers mark ready filters, draw filters or ready-and-draw combos active, and
 * getActiveRange unions the matching hands; filtersOn chooses whether getOutputRange returns that
 * union or the starting range.
 */
package com.lordarix.holdeqpokerequitycalc.Model;

import com.lordarix.holdeqpokerequitycalc.Controllers.StaticMethods;
import com.lordarix.holdeqpokerequitycalc.Model.Singleton.SessionData;

public class FilterResults {
    /**
     * Fixed 20 x 20 size of activeCombos, independent of how many ready or draw tables exist.
     */
    private static final int READY_FILTERS_MAX = 20;
    private static final int DRAW_FILTERS_MAX = 20;
    public String[] readyStringTable;
    public String[] drawStringTable;
    private boolean[][] readiesRanges;
    /**
     * May be null, in which case drawsRangesLength stays 0 and no draw flag can be set.
     */
    private boolean[][] drawsRanges;
    public boolean[] startingRange;
    public int numberOfTableCards;
    public int playerNumber;
    public int streetId;
    public int readyRangesLength;
    public int drawsRangesLength;
    /**
     * activeCombos[r][d] marks the pairing of ready table r with draw table d as active.
     */
    private boolean[][] activeCombos = new boolean[READY_FILTERS_MAX][DRAW_FILTERS_MAX];
    private boolean[] activeReadyFilters;
    private boolean[] activeDrawFilters;
    public boolean filtersOn = false;
    /**
     * Initialized before the constructor body runs, so setStartingRange can use it when the
     * constructor calls it.
     */
    SessionData sessionData = SessionData.getInstance();

    public FilterResults(boolean[][] readiesRanges,
                         boolean[][] drawsRanges,
                         String[] readyStringTable,
                         String[] drawStringTable,
                         int numberOfTableCards,
                         int playerNumber,
                         int streetId,
                         boolean[] startingRange) {
        this.startingRange = null;
        this.readiesRanges = readiesRanges;
        this.drawsRanges = drawsRanges;
        this.drawStringTable = drawStringTable;
        this.numberOfTableCards = numberOfTableCards;
        this.playerNumber = playerNumber;
        this.readyStringTable = readyStringTable;
        // readiesRanges.length is read unconditionally, so readiesRanges must not be null.
        this.readyRangesLength = readiesRanges.length;
        if(drawsRanges != null) this.drawsRangesLength = drawsRanges.length;
        this.streetId = streetId;
        // The flag arrays are sized to the actual table counts, so ids passed to
        // setActiveReadyFilter and setActiveDrawFilter must stay below those counts.
        this.activeReadyFilters = new boolean[readyRangesLength];
        this.activeDrawFilters = new boolean[drawsRangesLength];
        setStartingRange(startingRange);
    }

    public void setStartingRange(boolean[] startingRange){
        // Stores not the argument itself but the result of StaticMethods.margeBooleanTables with
        // the session's removal-effect range for streetId + 3. getStartingRange returns that
        // combined array.
        this.startingRange = StaticMethods.margeBooleanTables(startingRange, sessionData.getRemovalEffectRange(streetId + 3));
    }

    public void resetActiveFilters(){
        // With no starting range, the counters return -1 and the range getters return the stored
        // tables unmasked. getActiveRange, countStartRange and getCopy read startingRange
        // directly, so they need it set again first.
        this.startingRange = null;
    }

    public int getReadyFilterNumber(int id){
        // Counts through StaticMethods.countMargedBooleanTables over the starting range and the
        // chosen ready table.
        return startingRange == null ? -1 : StaticMethods.countMargedBooleanTables(startingRange, readiesRanges[id]);
    }

    public int getDrawFilterNumber(int id){
        // Draw-table counterpart of getReadyFilterNumber.
        return startingRange == null ? -1 : StaticMethods.countMargedBooleanTables(startingRange, drawsRanges[id]);
    }

    /**
     * Counts hands present in the starting range, ready table id1 and draw table id2 at once. A
     * hand set in all three adds 1; a hand missing from the starting range is skipped even if both
     * tables hold it. Needs drawsRanges to be non-null.
     */
    public int getComboNumber(int id1, int id2){
        if(startingRange == null){
            return -1;
        } else {
            int counter = 0;
            for(int i = 0; i < 1326; i++){
                if(startingRange[i] && readiesRanges[id1][i] && drawsRanges[id2][i]){
                    counter++;
                }
            }
            return counter;
        }
    }

    public boolean[][] getReadiesRanges() {
        // With a starting range, builds a new table whose entries are ready entry AND starting
        // entry. Without one, returns the stored array itself, so caller writes would change this
        // object.
        if(startingRange != null){
            boolean[][] newReadiesRanges = new boolean[readiesRanges.length][1326];
            for(int i = 0; i < readiesRanges.length; i++ ){
                for(int j = 0; j < 1326; j++ ){
                    newReadiesRanges[i][j] = readiesRanges[i][j] && startingRange[j];
                }
            }
            return newReadiesRanges;
        }
        return readiesRanges;
    }

    public void setReadiesRanges(boolean[][] readiesRanges) { this.readiesRanges = readiesRanges; }

    public boolean[][] getDrawsRanges() {
        // Applies the same masking as getReadiesRanges to the draw tables.
        if(startingRange != null){
            boolean[][] newDrawsRanges = new boolean[drawsRanges.length][1326];
            for(int i = 0; i < drawsRanges.length; i++ ){
                for(int j = 0; j < 1326; j++ ){
                    newDrawsRanges[i][j] = drawsRanges[i][j] && startingRange[j];
                }
            }
            return newDrawsRanges;
        }
        return drawsRanges;
    }

    public void setDrawsRanges(boolean[][] drawsRanges) { this.drawsRanges = drawsRanges; }

    /**
     * Ids must stay below the ready table count.
     */
    public boolean getActiveReadyFilter(int id){ return activeReadyFilters != null && activeReadyFilters[id]; }

    public boolean getActiveDrawFilter(int id){ return activeDrawFilters != null && activeDrawFilters[id]; }

    /**
     * combosIds[0] selects the ready table and combosIds[1] the draw table, each below 20.
     */
    public void setActiveCombo(int[] combosIds, boolean activate){
        activeCombos[combosIds[0]][combosIds[1]] = activate;
    }

    public boolean getActiveCombo(int[] combosIds){ return activeCombos[combosIds[0]][combosIds[1]]; }

    public void resetActiveCombos(){
        // Replaces the whole matrix, clearing every combo while leaving ready and draw flags
        // untouched.
        activeCombos = new boolean[READY_FILTERS_MAX][DRAW_FILTERS_MAX];
    }

    public void setActiveReadyFilter(int id, boolean activate){
        activeReadyFilters[id] = activate;
    }

    public void setActiveDrawFilter(int id, boolean activate){
        activeDrawFilters[id] = activate;
    }

    /**
     * A hand outside startingRange is always false. A hand inside it is true if any active ready
     * filter contains it, else any active draw filter, else any active combo, checked in that
     * order and stopping at the first hit. For example, with only ready filter 2 active, hand i is
     * included exactly when startingRange[i] and readiesRanges[2][i] are both true.
     */
    public boolean[] getActiveRange(){
        boolean[] activeRange = new boolean[1326];
        boolean addToRange;
        for(int i = 0; i < 1326; i++){
            addToRange = false;
            if(startingRange[i]){
                // Stops before the last ready table, so an active flag on that table has no effect
                // here; countStartRange likewise leaves that table's hands out.
                for(int e = 0; e < readyRangesLength - 1; e++){
                    if(activeReadyFilters[e]){
                        if(readiesRanges[e][i]) {
                            addToRange = true;
                            break;
                        }
                    }
                }
                if(!addToRange) {
                    for (int e = 0; e < drawsRangesLength; e++) {
                        if (activeDrawFilters[e]) {
                            if (drawsRanges[e][i]) {
                                addToRange = true;
                                break;
                            }
                        }
                    }
                    if(!addToRange){
                        // Scans all 20 x 20 flags but reads tables only for active pairs, so every
                        // active combo must name existing ready and draw tables.
                        for(int m = 0; m < READY_FILTERS_MAX; m++){
                            for(int n = 0; n < DRAW_FILTERS_MAX; n++){
                                if(activeCombos[m][n]){
                                    if(readiesRanges[m][i] && drawsRanges[n][i]){
                                        addToRange = true;
                                        // Exits only the inner loop; the outer loop keeps running,
                                        // but addToRange is already true, so the result does not
                                        // change.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            activeRange[i] = addToRange;
        }
        return activeRange;
    }

    public int countStartRange(){
        int counter = 0;
        // Counts starting-range hands that are not in the last ready table.
        for(int i = 0; i < 1326; i++){ if(startingRange[i] && ! readiesRanges[readyRangesLength - 1][i]) counter++; }
        return counter;
    }

    public boolean[] getStartingRange() {
        return startingRange;
    }

    public void changeFiltersOn(){
        // Each call flips whether getOutputRange applies the active filters.
        filtersOn = ! filtersOn;
    }

    /**
     * With filters off, returns the stored starting array itself rather than a copy.
     */
    public boolean[] getOutputRange(){ return filtersOn ? getActiveRange() : startingRange; }

    /**
     * Passes the starting and output ranges to StaticMethods.rangeMinusRange; with filters off,
     * both arguments are the same array.
     */
    public boolean[] getRestOfRange(){ return StaticMethods.rangeMinusRange(getStartingRange(), getOutputRange()); }

    public int countOutputRange(){ return StaticMethods.countBooleanArray(getOutputRange());}

    /**
     * The clones copy only the outer arrays, so the copy shares the individual range rows with
     * this object. The new constructor runs the copied starting range through setStartingRange
     * again. The copy starts with no active ready, draw or combo flags and with filtersOn false.
     */
    public FilterResults getCopy(){return new FilterResults(
                readiesRanges.clone(),
                drawsRanges == null ? null : drawsRanges.clone(),
                readyStringTable.clone(),
                drawStringTable == null ? null : drawStringTable.clone(),
                numberOfTableCards,
                playerNumber,
                streetId,
                startingRange.clone());
    }
}
