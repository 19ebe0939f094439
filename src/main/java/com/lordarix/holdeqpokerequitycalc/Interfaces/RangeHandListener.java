/*
 * Single callback passing a selection flag and the player id it applies to.
 */
package com.lordarix.holdeqpokerequitycalc.Interfaces;

public interface RangeHandListener {
    void selectRange(boolean isSelected, int playerId);
}
