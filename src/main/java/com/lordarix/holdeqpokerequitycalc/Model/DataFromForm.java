/*
 * Plain holder for seven form values in public mutable fields, set by the constructor.
 */
package com.lordarix.holdeqpokerequitycalc.Model;

public class DataFromForm {
    public boolean advanced;
    public int betSize;
    public int potSize;
    public float villain3bet;
    public float villainCall;
    public int villainChips;
    public float heroEquity;

    /**
     * Neighbouring parameters share types (betSize and potSize, villain3bet and villainCall), so
     * swapping them still compiles.
     */
    public DataFromForm(boolean advanced, int betSize, int potSize, float villain3bet, float villainCall,
                        int villainChips, float heroEquity) {
        this.advanced = advanced;
        this.betSize = betSize;
        this.potSize = potSize;
        this.villain3bet = villain3bet;
        this.villainCall = villainCall;
        this.villainChips = villainChips;
        this.heroEquity = heroEquity;
    }

}
