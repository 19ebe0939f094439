// Stand-in for the purchase type of the in-app billing helper (see IabHelper).
package com.android.vending.billing.util;

public class Purchase {

    String sku;

    /**
     * Takes the SKU itself; the helper's class parses it from purchase JSON.
     */
    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
