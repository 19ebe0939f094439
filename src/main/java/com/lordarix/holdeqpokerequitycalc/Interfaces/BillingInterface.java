/*
 * Callback contract reporting a connection flag, a bought item by name, and an inventory update.
 */
package com.lordarix.holdeqpokerequitycalc.Interfaces;

public interface BillingInterface {
    void connectionCallback(boolean isConnected);
    void itemBought(String name);
    void inventoryCallback();
}
