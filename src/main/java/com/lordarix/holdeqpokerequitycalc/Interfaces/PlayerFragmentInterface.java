/*
 * Eight callbacks for a player screen, all returning nothing; three of them take a player id.
 */
package com.lordarix.holdeqpokerequitycalc.Interfaces;

public interface PlayerFragmentInterface {
    void clickDeadCards();
    void addPlayer();
    void clickFoldEq();
    void clickPlayerChancefor(int playerId);
    void clickPlayerFilters(int playerId);
    void resetAll();
    void clickCalculate();
    void removePlayer(int playerId);
}
