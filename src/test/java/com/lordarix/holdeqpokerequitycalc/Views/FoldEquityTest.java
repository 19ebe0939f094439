/*
 * Drives the fold-equity screen under Robolectric, from the launcher's button through both
 * calculation modes. Each test starts with freshSession. It then opens FoldEquityActivity from the
 * intent MainActivity started for result, fills the form through the helpers here and in
 * FiltersTest, presses Calculate and reads the result texts. The advanced mode opens
 * FiltersFoldeqActivity and SelectRangeActivity the same way, and results are handed back by the
 * test. The filters activity and its started intent are shared through static fields. Purchase
 * state is set on IabHelper statically, so it is cleared after every test.
 */
package com.lordarix.holdeqpokerequitycalc.Views;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.util.IabHelper;
import com.lordarix.holdeqpokerequitycalc.MainActivity;
import com.lordarix.holdeqpokerequitycalc.Model.Singleton.SessionData;
import com.lordarix.holdeqpokerequitycalc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static com.lordarix.holdeqpokerequitycalc.TestSupport.freshSession;
import static com.lordarix.holdeqpokerequitycalc.TestSupport.waitFor;
import static com.lordarix.holdeqpokerequitycalc.Views.FiltersTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FoldEquityTest {
    /**
     * Card indices for pickCards, used beside AS, AH and AD from FiltersTest to build the board Ad
     * Kc 2h.
     */
    static final int KC = 37, H2 = 13;

    /**
     * becomePro sets a purchase on IabHelper's static state, so clearing the SKU after each test
     * keeps a later test from running as pro.
     */
    @After
    public void notBought() { IabHelper.setPurchased(SKU, false); }

    /**
     * Clicks the launcher's button, takes the intent it started for result and builds the activity
     * from it, so the screen gets the same extras as in the app.
     */
    static FoldEquityActivity open(MainActivity main) {
        main.findViewById(R.id.button_foldeq).performClick();
        return Robolectric.buildActivity(FoldEquityActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
    }

    /**
     * Same, from a newly built launcher.
     */
    static FoldEquityActivity open() { return open(Robolectric.buildActivity(MainActivity.class).setup().get()); }

    static void type(Activity a, int id, String value) { ((EditText) a.findViewById(id)).setText(value); }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /** pot 100 with the villain's bet of 20, hero raises to 60; villain calls 30%, 3-bets 10%; hero's equity 50% */
    static void simpleCase(FoldEquityActivity fold) {
        // Simple mode takes the call and 3-bet chances as typed percentages instead of ranges.
        click(fold, R.id.radiobutton_simple);
        type(fold, R.id.edittext_betsize, "60");
        click(fold, R.id.button_calculate);
        // The first Calculate, with only the bet typed, is expected to refuse with the toast
        // asking for bet and pot.
        toast(fold, R.string.put_betsize_and_potsize);
        type(fold, R.id.edittext_potsize, "100");
        // Turns the villain's bet on, so the 20 typed next counts as already in the pot.
        click(fold, R.id.switch_villain_bet);
        type(fold, R.id.edittext_villain_inpot, "20");
        type(fold, R.id.edittext_vill_call_simple, "30");
        type(fold, R.id.edittext_vill_3bet_simple, "10");
        type(fold, R.id.edittext_hero_equity_simple, "50");
        click(fold, R.id.button_calculate);
        // folds 1 - 0.3 - 0.1; a bluff of 60 for 100 needs 60/160; villain calls 40 into 160; EV of the
        // bluff 0.6*100 - 0.4*60; EV 0.6*100 + 0.3*(0.5*(100 + 40) - 0.5*60) - 0.1*60
        assertEquals("60.0%", text(fold, R.id.text_foldequity_result));
        // Needed fold equity is risk over risk plus pot: 60 / (60 + 100) = 0.375.
        assertEquals("> 37.5%", text(fold, R.id.text_foldequity_needed));
        assertEquals("25.0%", text(fold, R.id.text_villain_potodds));
        assertEquals("36.00", text(fold, R.id.text_foldexpectedvalue_result));
        assertEquals("66.00", text(fold, R.id.text_expectedvalue_result));
        // Simple mode has no range to compute an equity against, so the call-equity field shows
        // the in_advanced text.
        assertEquals(fold.getString(R.string.in_advanced), text(fold, R.id.text_equity_call));
    }

    @Test
    public void simpleModeFromPotBetAndPercentages() throws Exception {
        freshSession();
        FoldEquityActivity fold = open();
        simpleCase(fold);
        // On the phone layout Calculate pages the ViewPager to the results, page 1.
        assertEquals(1, fold.mViewPager.getCurrentItem());
        // the villain's bet switched off: its hidden 20 counts no more; calling 60 into 160 pays
        // 0.3 * (0.5 * 160 - 0.5 * 60) on top of 0.6 * 100 - 0.1 * 60
        click(fold, R.id.switch_villain_bet);
        click(fold, R.id.button_calculate);
        assertEquals("37.5%", text(fold, R.id.text_villain_potodds));
        assertEquals("69.00", text(fold, R.id.text_expectedvalue_result));
    }

    /** hero AsAh, the villain's range, the flop Ad Kc 2h */
    static void formInputs(FoldEquityActivity fold, int... cells) {
        // Each container click opens a picker that the FiltersTest helpers answer: hand first,
        // then range, then board.
        click(fold, R.id.container_cards_herohand);
        pickCards(fold, AS, AH);
        click(fold, R.id.range_tablelayout);
        selectRange(fold, cells);
        click(fold, R.id.container_tablecards);
        pickCards(fold, AD, KC, H2);
    }

    @Test
    public void formShowsHandRangeAndBoard() throws Exception {
        SessionData session = freshSession();
        FoldEquityActivity fold = open();
        formInputs(fold, 14, 28);
        // The picked hand is stored in the shared session, not only in the views.
        assertEquals(Arrays.asList(AS, AH), session.foldEqHand);
        // Card images are checked by the drawable resource they were made from: sa for As, da for
        // the first flop card Ad.
        assertEquals(R.drawable.sa, shadowOf(((ImageView) fold.findViewById(R.id.card1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.da, shadowOf(((ImageView) fold.findViewById(R.id.flop1)).getDrawable()).getCreatedFromResId());
        // Three board cards select the flop street, and the turn radio button can't be clicked
        // without a fourth card.
        assertTrue(((Checkable) fold.findViewById(R.id.radiobutton_flop)).isChecked());
        assertFalse(fold.findViewById(R.id.radiobutton_turn).isClickable());
        // KK and QQ: 12 combos, 3 of the kings' left with the Kc out
        assertEquals("9", text(fold, R.id.range_percent_text));
    }

    /**
     * Set by openRange, read by choose and the tests; static like the started intent it pairs
     * with.
     */
    static FiltersFoldeqActivity filters;

    /** clicks and follows the FiltersFoldeqActivity started */
    static View openRange(FoldEquityActivity fold, int button) throws Exception {
        click(fold, button);
        // Runs the click's posted work before the started intent is read.
        idle();
        started = shadowOf(fold).getNextStartedActivityForResult().intent;
        filters = Robolectric.buildActivity(FiltersFoldeqActivity.class, started).setup().get();
        // The filter list is built asynchronously; ticking a category before it exists would find
        // nothing.
        waitFor(() -> filters.filterList != null);
        return filters.filtersFragment.getView();
    }

    /** ticks a category, OK, and hands the result back */
    static void choose(FoldEquityActivity fold, View page, int category) {
        tick(page, category);
        page.findViewById(R.id.ok_button).performClick();
        // Separately built activities don't receive each other's results, so the filters result is
        // delivered to the form here, and idle lets the form apply it.
        shadowOf(fold).receiveResult(started, Activity.RESULT_OK, shadowOf(filters).getResultIntent());
        idle();
    }

    /**
     * Strips the percent sign and scales to a fraction: "95.7%" gives 0.957.
     */
    static float percent(Activity a, int id) { return Float.parseFloat(text(a, id).replace("%", "")) / 100; }

    @Test
    public void advancedModeAgainstCallAndRaiseRanges() throws Exception {
        freshSession();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Filters and the advanced calculation need pro, so the launcher is made pro before the
        // screen opens.
        becomePro(main);
        FoldEquityActivity fold = open(main);
        // Cell 127 is row 9 (the five), column 10 (the four), above the diagonal so suited: 54s,
        // added to KK and QQ.
        formInputs(fold, 14, 28, 127);
        // of 13 combos the kings' set (3) calls, QQ (6) raises from what is left, 54s (4, a wheel gutshot) folds
        choose(fold, openRange(fold, R.id.button_vill_call), R.string.threeofkind);
        // Only the three KK combos left on Ad Kc 2h make three of a kind.
        assertEquals("3", text(fold, R.id.edittext_vill_call1));
        View raise = openRange(fold, R.id.button_vill_raise);
        // The raise filter counts only the 10 combos the call left: QQ is 6 of 10 (60%), 54s 4 of
        // 10 (40%).
        assertEquals("Weak pair (60.0%)|Nothing (40.0%)|Gutshot (40.0%)|Backdoor flush draw (2 cards) (30.0%)|", labels(raise));
        choose(fold, raise, R.string.pair_weak);
        assertEquals("6/13", text(fold, R.id.edittext_vill_raise1) + "/" + text(fold, R.id.edittext_vill_call2));

        type(fold, R.id.edittext_potsize, "100");
        type(fold, R.id.edittext_betsize, "50");
        click(fold, R.id.button_calculate);
        // Both equities come from simulation; waiting until each has run 100000 samples keeps the
        // assertions off partial results.
        waitFor(() -> fold.resultsFragment.callSample == 100000 && fold.resultsFragment.raiseSample == 100000);
        // AsAh loses to KK when the last K comes without the last A: 43 of C(45,2) = 990 run-outs;
        // to QQ on QQ (1) or J and T (16): 17 of 990
        float vsCall = 947f / 990;
        // The tolerance of 0.004 absorbs the simulation's noise.
        assertEquals(vsCall, percent(fold, R.id.text_equity_call), 0.004);
        assertEquals(973f / 990, percent(fold, R.id.text_equity_3bet), 0.004);
        // Folds take the pot of 100 with 4 of 13 combos, calls win 150 or lose 50 with 3 of 13,
        // raises cost the 50 with 6 of 13: 30.77 + 32.61 - 23.08 ≈ 40.3.
        float ev = 100 * 4f / 13 + 3f / 13 * (150 * vsCall - 50 * (1 - vsCall)) - 6f / 13 * 50;
        assertEquals(ev, Float.parseFloat(text(fold, R.id.text_expectedvalue_result)), 0.3);

        // preflop there are no filters: the fold equity, 7 of 16 combos (no Kc out), without the equities
        click(fold, R.id.radiobutton_preflop);
        click(fold, R.id.button_calculate);
        // The typed counts 3 and 6 stay: 16 combos (6 KK, 6 QQ, 4 54s) minus 3 and 6 leaves 7, and
        // 7/16 = 0.4375 is shown as 43.8%.
        assertEquals("43.8%", text(fold, R.id.text_foldequity_result));
        // With no board there is no simulated equity, so the field reads not_set.
        assertEquals(fold.getString(R.string.not_set), text(fold, R.id.text_equity_call));
    }

    @Test
    public void advancedRefusedWithoutProPreflopOrRange() throws Exception {
        freshSession();
        FoldEquityActivity fold = open();
        // No board yet, so the filter button refuses.
        click(fold, R.id.button_vill_call);
        toast(fold, R.string.cant_filter_preflop_range);
        click(fold, R.id.container_tablecards);
        pickCards(fold, AD, KC, H2);
        click(fold, R.id.button_vill_call);
        toast(fold, R.string.cant_filter_without_range);
        // Neither refusal started the filters screen.
        assertNull(shadowOf(fold).getNextStartedActivityForResult());
        type(fold, R.id.edittext_potsize, "100");
        type(fold, R.id.edittext_betsize, "50");
        click(fold, R.id.button_calculate);
        // The form is still in advanced mode, which is refused without pro before any result is
        // shown.
        toast(fold, R.string.advanced_only_in_pro);
        assertEquals("", text(fold, R.id.text_foldequity_result));
    }

    /** the combos count, with card removal, in the range editor just started */
    static String withRemoval(Activity a) {
        // Lets the click start the editor before its intent is read.
        idle();
        SelectRangeActivity select = Robolectric.buildActivity(SelectRangeActivity.class,
                shadowOf(a).getNextStartedActivityForResult().intent).setup().get();
        click(select, R.id.button_settings);
        Checkable removal = (Checkable) select.findViewById(R.id.submenu_settings_removal_switch);
        // Clicks only when off, since a click toggles, so the count is read with card removal on
        // whatever the stored setting.
        if (!removal.isChecked()) ((View) removal).performClick();
        // The label starts with "picked/total", as in "10/1081", before the word for hands.
        return text(select, R.id.combo_textview).split(" ")[0];
    }

    @Test
    public void villainRangeEditorTakesOutTheFlopFromBothScreens() throws Exception {
        freshSession();
        FoldEquityActivity fold = open();
        formInputs(fold, 2, 14, 28);
        click(fold, R.id.range_tablelayout);
        // 47 cards left besides the flop and AsAh: C(47,2) = 1081 hands; AQs keeps only AcQc
        assertEquals("10/1081", withRemoval(fold));
        openRange(fold, R.id.button_vill_call);
        // The filters screen counts the same 10 combos, none ticked yet.
        assertEquals("0/10 (0%)", text(filters, R.id.percent_text));
        // The filters screen's own range button must also leave out the board and hero cards.
        click(filters, R.id.button_selectrange);
        assertEquals("10/1081", withRemoval(filters));
        // a range picked there is filtered again: JTs adds its four combos
        click(filters, R.id.button_selectrange);
        selectRange(filters, 43);
        // The count updates asynchronously, so the test waits for it: 10 + 4 = 14.
        waitFor(() -> text(filters, R.id.percent_text).equals("0/14 (0%)"));
    }

    @Test
    @Config(qualifiers = "large-land")
    public void tabletShowsFormAndResultsSideBySide() throws Exception {
        freshSession();
        FoldEquityActivity fold = open();
        // The large landscape layout has no ViewPager; both fragments sit in one layout.
        assertNull(fold.mViewPager);
        assertTrue(fold.formFragment.isInLayout() && fold.resultsFragment.isInLayout());
        // simpleCase makes no pager assertion, so it runs unchanged here.
        simpleCase(fold);
    }
}
