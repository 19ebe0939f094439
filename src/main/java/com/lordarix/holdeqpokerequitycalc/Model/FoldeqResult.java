/*
 * Carries the outputs of one fold-equity calculation as public fields, set once by the
 * constructor.
 */
package com.lordarix.holdeqpokerequitycalc.Model;

public class FoldeqResult {

    public boolean advanced;
    public float foldExpectedValue;
    public float expectedValue;
    public float villPotOdds;
    public float neededFoldEquity;
    public float foldEquity;

    /**
     * Argument order differs from field order: expectedValue comes before foldExpectedValue, and
     * foldEquity before neededFoldEquity and villPotOdds.
     */
    public FoldeqResult(boolean advanced, float expectedValue, float foldExpectedValue, float foldEquity, float neededFoldEquity, float villPotOdds) {
        this.advanced = advanced;
        this.expectedValue = expectedValue;
        this.foldExpectedValue = foldExpectedValue;
        this.foldEquity = foldEquity;
        this.neededFoldEquity = neededFoldEquity;
        this.villPotOdds = villPotOdds;
    }
}
