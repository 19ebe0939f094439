/*
 * Callbacks passing card ids as Integer lists, either for one player's hand or for the table.
 */
package com.lordarix.holdeqpokerequitycalc.Interfaces;

import java.util.ArrayList;

public interface SetCardsListener {
    void onSetPlayerHand(ArrayList<Integer> cards, int playerId);

    void onSetTableCards(ArrayList<Integer> cards);
}
