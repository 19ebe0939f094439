/*
 * Offers the same three callbacks as FiltersFoldeqListener, plus clickRangeOn taking a street id.
 */
package com.lordarix.holdeqpokerequitycalc.Interfaces;

public interface StreetFragmentListener {
    void clickCheckbox(int listId);
    void checkForList(int currentListNumber);
    void clickOkButton();
    void clickRangeOn(int streetId);
}
