/*
 * Robolectric tests of the pro version: the subscribe dialog with and without a purchase recorded
 * through IabHelper.setPurchased, the stored pro_version preference, and the ad view and subscribe
 * item that follow it. They also cover the features the pro version gates, filters and advanced
 * fold equity. The helpers set up a session where player 1 has a filtered range on the flop, drive
 * menus and dialogs by idling the main looper, and capture the FoldEquityActivity start intent to
 * build that activity. Purchase state is static, so resetStore clears it after every test.
 */
package com.lordarix.holdeqpokerequitycalc;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.android.vending.billing.util.IabHelper;
import com.lordarix.holdeqpokerequitycalc.Controllers.CalculatingHelper;
import com.lordarix.holdeqpokerequitycalc.Controllers.StaticMethods;
import com.lordarix.holdeqpokerequitycalc.Interfaces.FiltersInterface;
import com.lordarix.holdeqpokerequitycalc.Model.FilterResults;
import com.lordarix.holdeqpokerequitycalc.Model.HandsGroup;
import com.lordarix.holdeqpokerequitycalc.Model.Singleton.SessionData;
import com.lordarix.holdeqpokerequitycalc.Views.FoldEquityActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static com.lordarix.holdeqpokerequitycalc.TestSupport.freshSession;
import static com.lordarix.holdeqpokerequitycalc.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** the pro version: subscribe menu item, pro dialog, billing; what it unlocks */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /**
     * Product id whose purchase is set in IabHelper; the same id is reset after each test.
     */
    static final String SKU = "sku_holdemlab_subscribe1";
    // card index = suit * 13 + rank, rank 0 = deuce
    static final int AD = 51, KD = 50, C2 = 26, QS = 10, QH = 23;

    @After
    public void resetStore() {
        IabHelper.setPurchased(SKU, false);
    }

    /**
     * Runs what is queued on the main looper, so posted dialogs, toasts and billing callbacks take
     * effect before the next step.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean proStored() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("pro_version", false);
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** player 1 holds the range AA, KK with a flop filter of every category; player 2 holds QsQh */
    static void rangeWithFilterOnTheFlop() throws Exception {
        SessionData sessionData = freshSession();
        sessionData.setTableCards(new ArrayList<>(Arrays.asList(AD, KD, C2)));
        sessionData.setPlayerHand(new ArrayList<>(Arrays.asList(QS, QH)), 1);
        // One flag per two-card hand id, C(52,2) = 1326. Cells 0 and 14 are AA and KK by
        // HandsGroup's row * 13 + column indexing.
        boolean[] range = new boolean[1326];
        for (int handId : HandsGroup.getHandsListIds(new int[]{0, 14}).toNativeArray()) range[handId] = true;
        sessionData.setPlayerRange(0, range);
        final FilterResults[] filters = new FilterResults[1];
        new CalculatingHelper(new FiltersInterface() {
            public void getFilters(FilterResults f) { filters[0] = f; }
        }).calculateFilters(0, range, StaticMethods.getTableCardsByte(sessionData.tableCards), 0);
        // The filter task runs on the thread pool, so the test waits for its callback.
        waitFor(() -> filters[0] != null);
        // Every ready filter is switched on before the results go to SessionData.
        for (int i = 0; i < filters[0].readyRangesLength; i++) filters[0].setActiveReadyFilter(i, true);
        sessionData.setFilterResults(filters[0], 0);
    }

    static void subscribe(MainActivity activity) {
        // The toast record is cleared first, so the latest toast afterwards comes from this
        // subscription.
        ShadowToast.reset();
        shadowOf(activity).clickMenuItem(R.id.subscribe);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_subscribe).performClick();
        idle();
    }

    /** the options menu as the activity builds it */
    static boolean subscribeShown(Activity activity) {
        // A fresh menu filled by onCreateOptionsMenu reflects the activity's current pro state
        // rather than an earlier menu.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.subscribe).isVisible();
    }

    static View infoView(MainActivity activity, int id) {
        return activity.mInfoFragment.getView().findViewById(id);
    }

    /** FoldEquity's advanced mode, opened from the players page, with pot and bet filled in */
    static Activity calculateAdvancedFoldEquity(MainActivity main) {
        main.mPlayersFragment.getView().findViewById(R.id.button_foldeq).performClick();
        // Robolectric does not launch the started activity, so the recorded intent is checked and
        // then used to build FoldEquityActivity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FoldEquityActivity.class.getName(), intent.getComponent().getClassName());
        Activity foldEquity = Robolectric.buildActivity(FoldEquityActivity.class, intent).setup().get();
        ((EditText) foldEquity.findViewById(R.id.edittext_potsize)).setText("100");
        ((EditText) foldEquity.findViewById(R.id.edittext_betsize)).setText("50");
        ShadowToast.reset();
        foldEquity.findViewById(R.id.button_calculate).performClick();
        idle();
        return foldEquity;
    }

    @Test
    public void unpaidSubscriptionChangesNothing() throws Exception {
        // Without setPurchased, the subscribe click leaves everything free: no welcome toast, no
        // stored flag, and the ads and subscribe item still shown. Both gated features answer with
        // a refusal toast.
        rangeWithFilterOnTheFlop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        subscribe(activity);

        assertNotEquals(string(R.string.welcome_pro), ShadowToast.getTextOfLatestToast());
        assertFalse(proStored());
        assertEquals(View.VISIBLE, infoView(activity, R.id.adView).getVisibility());
        assertTrue(subscribeShown(activity));

        infoView(activity, R.id.image_filter).performClick();
        assertEquals(string(R.string.filters_notpermitted), ShadowToast.getTextOfLatestToast());
        // The refused click also leaves the stored filters switched off.
        assertFalse(SessionData.getInstance().filtersResults.get(0)[0].filtersOn);

        calculateAdvancedFoldEquity(activity);
        assertEquals(string(R.string.advanced_only_in_pro), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void boughtSubscriptionUnlocksProAndTheNextStartRestoresIt() throws Exception {
        rangeWithFilterOnTheFlop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The purchase is recorded before the dialog's button is clicked, so the subscription flow
        // finds it.
        IabHelper.setPurchased(SKU, true);
        subscribe(activity);

        assertEquals(string(R.string.welcome_pro), ShadowToast.getTextOfLatestToast());
        assertTrue(proStored());
        assertEquals(View.GONE, infoView(activity, R.id.adView).getVisibility());
        assertFalse(subscribeShown(activity));

        ShadowToast.reset();
        infoView(activity, R.id.image_filter).performClick();
        assertTrue(SessionData.getInstance().filtersResults.get(0)[0].filtersOn);
        // The filter click starts work in the background; the test waits for sampleSize to become
        // -1 before checking that no toast appeared.
        waitFor(() -> SessionData.getInstance().sampleSize == -1);
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // advanced mode calculates and turns to the results page
        Activity foldEquity = calculateAdvancedFoldEquity(activity);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ViewPager) foldEquity.findViewById(R.id.pager)).getCurrentItem());

        // the stored flag lost: the inventory check at the next start brings it back
        PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().commit();
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(proStored());
        assertEquals(View.GONE, infoView(next, R.id.adView).getVisibility());
    }

    @Test
    public void aStoredFlagWithoutAPurchaseIsWithdrawnAtStart() throws Exception {
        // Here the preference says pro but IabHelper records no purchase. The start-time check
        // removes the flag and restores the free interface.
        freshSession();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pro_version", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(proStored());
        assertEquals(View.VISIBLE, infoView(activity, R.id.adView).getVisibility());
        assertTrue(subscribeShown(activity));
    }
}
