/*
 * Wraps an IabHelper for one Activity and passes each billing outcome to the BillingInterface,
 * which must be set before connect, checkInventory or onBuyItem because their callbacks call it.
 * connect runs setup at most until it succeeds, checkInventory stores subscription ownership as a
 * preference, and onBuyItem launches a subscription purchase.
 */
package com.lordarix.holdeqpokerequitycalc.BillingClasses;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.lordarix.holdeqpokerequitycalc.Interfaces.BillingInterface;

/**
 * connects to the in-app billing, checks the inventory and buys items, telling the BillingInterface
 */
public class BillingHelper {

    private static final String TAG = "HoldEq BillingHelper";

    /**
     * Key of the boolean in the default SharedPreferences that checkInventory writes.
     */
    private static final String PREFS_PRO = "pro_version";

    private static final String SKU_SUBSCRIBE1 = "sku_holdemlab_subscribe1";

    private static final int RC_REQUEST = 10001;

    public IabHelper mHelper;

    Activity mActivity;

    BillingInterface billingInterface;

    /**
     * Set only by the setup callback; a failed setup leaves it false, so the next connect tries
     * setup again.
     */
    boolean setupDone = false;

    public BillingHelper(Activity activity) {
        mActivity = activity;
        mHelper = new IabHelper(activity);
    }

    public void setBillingInterface(BillingInterface billingInterface) {
        this.billingInterface = billingInterface;
    }

    public void connect() {
        // Once set up, connect answers true at once instead of starting setup a second time.
        if (setupDone) {
            billingInterface.connectionCallback(true);
            return;
        }
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished: " + result);
                setupDone = result.isSuccess();
                billingInterface.connectionCallback(setupDone);
            }
        });
    }

    public void checkInventory() {
        mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                // On a failed query the stored flag keeps its old value, yet inventoryCallback
                // below is still called either way.
                if (result.isSuccess()) {
                    PreferenceManager.getDefaultSharedPreferences(mActivity).edit()
                            .putBoolean(PREFS_PRO, inventory.hasPurchase(SKU_SUBSCRIBE1)).apply();
                }
                billingInterface.inventoryCallback();
            }
        });
    }

    /**
     * Only a successful result reaches itemBought, with the SKU taken from the returned Purchase;
     * a cancel or error is just logged.
     */
    public void onBuyItem(String sku) {
        mHelper.launchSubscriptionPurchaseFlow(mActivity, sku, RC_REQUEST, new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                Log.d(TAG, "Purchase finished: " + result);
                if (result.isSuccess()) {
                    billingInterface.itemBought(purchase.getSku());
                }
            }
        });
    }
}
