/*
 * Callbacks for player filter clicks with a street, a pro-version query, and per-player filter
 * changes.
 */
package com.lordarix.holdeqpokerequitycalc.Interfaces;

public interface InfoFragmentListener {
    void clickPlayerFilters(int playerId, int streetId);
    boolean getProVersion();
    void changeFiltersFromInfoFragment(int playerId);
}
