// Stand-in for the result type of the in-app billing helper (see IabHelper).
package com.android.vending.billing.util;

public class IabResult {

    boolean success;
    String message;

    /**
     * Takes a success flag; the helper's class takes a billing response code.
     */
    public IabResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "IabResult: " + message;
    }
}
