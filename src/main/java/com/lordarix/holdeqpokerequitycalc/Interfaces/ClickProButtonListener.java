/*
 * Single callback with no arguments and no return value.
 */
package com.lordarix.holdeqpokerequitycalc.Interfaces;

public interface ClickProButtonListener {
    void clickProButton();
}
