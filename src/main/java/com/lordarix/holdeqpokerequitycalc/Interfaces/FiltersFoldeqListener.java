/*
 * Callbacks taking a list id, a current list number, and an OK click.
 */
package com.lordarix.holdeqpokerequitycalc.Interfaces;

public interface FiltersFoldeqListener {
    void clickCheckbox(int listId);
    void checkForList(int currentListNumber);
    void clickOkButton();
}
