// Stand-in for the inventory type of the in-app billing helper (see IabHelper).
package com.android.vending.billing.util;

import java.util.Set;

public class Inventory {

    Set<String> purchasedSkus;

    Inventory(Set<String> purchasedSkus) {
        this.purchasedSkus = purchasedSkus;
    }

    public boolean hasPurchase(String sku) {
        return purchasedSkus.contains(sku);
    }
}
