package com.lordarix.holdeqpokerequitycalc.Views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static com.lordarix.holdeqpokerequitycalc.TestSupport.freshSession;
import static com.lordarix.holdeqpokerequitycalc.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {
    // card = suit * 13 + rank (suits s h c d, rank 0 = deuce); range cells AA 0, KK 14, QQ 28, JTs 43
    static final int AS = 12, AH = 25, AD = 51, KS = 11, KH = 24, KD = 50, C2 = 26, H7 = 18, H8 = 19, S9 = 7,
            S2 = 0, H2 = 13, S4 = 2, H4 = 15, S5 = 3, H6 = 17, C7 = 31, D8 = 45, H9 = 20, QC = 36, JC = 35;
    /**
     * READY is the common start of the labels for the range AA, QQ, JTs on Ad Kd 2c. That range
     * has 13 combos: AA 3 (23.1%), QQ 6 (46.2%) and JTs 4 (30.8%).
     */
    static final String SKU = "sku_holdemlab_subscribe1", READY = "Three of a kind (23.1%)|Weak pair (46.2%)|Nothing (30.8%)|";
    static Intent started;

    /**
     * The purchase flag is static, so it is cleared after each test to keep pro status from
     * carrying into the next one.
     */
    @After
    public void notBought() { IabHelper.setPurchased(SKU, false); }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    static void click(Activity a, int id) { a.findViewById(id).performClick(); }

    static void toast(Activity a, int message) { assertEquals(a.getString(message), ShadowToast.getTextOfLatestToast()); }

    static View row(MainActivity a, int player) {
        ListView list = (ListView) a.findViewById(R.id.players_list);
        return list.getAdapter().getView(player, null, list);
    }

    /** picks the cards in the set-hand dialog just opened, then OK */
    static void pickCards(FragmentActivity a, int... cards) {
        idle();
        View v = a.getSupportFragmentManager().findFragmentByTag("setHandDialogFragment").getView();
        // Clear first so cards picked by an earlier use of the dialog don't stay picked.
        v.findViewById(R.id.clear_button).performClick();
        // Each container row is one suit (c / 13), and its columns run from the ace down (12 -
        // rank).
        for (int c : cards) {
            ((ViewGroup) ((ViewGroup) v.findViewById(R.id.cards_container)).getChildAt(c / 13)).getChildAt(12 - c % 13).performClick();
        }
        v.findViewById(R.id.ok_button).performClick();
        idle();
    }

    /** taps the cells in the SelectRangeActivity just started, OK, and hands its result back */
    static void selectRange(Activity a, int... cells) {
        idle();
        // The range picker is started for a result. It is built from the same intent, and its
        // result is handed back by hand.
        Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
        SelectRangeActivity select = Robolectric.buildActivity(SelectRangeActivity.class, intent).setup().get();
        // Grid cells carry their cell index as tag.
        for (int cell : cells) select.findViewById(R.id.table_frame).findViewWithTag(cell).performClick();
        select.findViewById(R.id.button_ok).performClick();
        shadowOf(a).receiveResult(intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        idle();
    }

    static void rangeOrHand(MainActivity a, int player, int button) {
        row(a, player).findViewById(R.id.hand_range_frame).performClick();
        idle();
        a.getSupportFragmentManager().findFragmentByTag("Range or Hand").getView().findViewById(button).performClick();
    }

    /** player 1 gets a hand (or none), player 2 a range, then the board */
    static MainActivity table(int[] hand, int[] cells, int... board) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (hand != null) {
            rangeOrHand(main, 0, R.id.button_hand);
            pickCards(main, hand);
        }
        rangeOrHand(main, 1, R.id.button_range);
        selectRange(main, cells);
        if (board.length > 0) {
            click(main, R.id.container_tablecards);
            pickCards(main, board);
        }
        return main;
    }

    static void becomePro(MainActivity main) {
        IabHelper.setPurchased(SKU, true);
        shadowOf(main).clickMenuItem(R.id.subscribe);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_subscribe).performClick();
        idle();
    }

    /** clicks, follows the DistributionActivity started and waits for the lists of the first streets */
    static DistributionActivity openFilters(MainActivity main, View button, int streets) throws Exception {
        button.performClick();
        idle();
        started = shadowOf(main).getNextStartedActivityForResult().intent;
        DistributionActivity dist = Robolectric.buildActivity(DistributionActivity.class, started).setup().get();
        // With streets 0 nothing is waited for. Otherwise wait until the background work has
        // filled the list of the last street asked for.
        waitFor(() -> streets == 0 || dist.lists[streets - 1] != null);
        return dist;
    }

    static View street(DistributionActivity dist, int street) { return dist.mStreetFragment[street].getView(); }

    static View listRow(View page, int i) {
        ListView lv = (ListView) page.findViewById(R.id.list);
        // Gives null past the last row, which ends the loops in tick() and labels().
        return i < lv.getAdapter().getCount() ? lv.getAdapter().getView(i, null, lv) : null;
    }

    /** ticks the row of a filters page whose label starts with that string */
    static void tick(View page, int name) {
        View r;
        for (int i = 0; (r = listRow(page, i)) != null; i++) {
            TextView label = (TextView) r.findViewById(R.id.name);
            // Labels end in a percentage, so only the start is compared.
            if (label != null && label.getText().toString().startsWith(page.getResources().getString(name))) {
                r.findViewById(R.id.checkbox).performClick();
                return;
            }
        }
        fail();
    }

    /** the labels of the shown rows of a filters page */
    static String labels(View page) {
        StringBuilder b = new StringBuilder();
        View r;
        for (int i = 0; (r = listRow(page, i)) != null; i++) {
            // Rows without a name view add nothing to the string.
            if (r.findViewById(R.id.name) != null) b.append(text(r, R.id.name)).append('|');
        }
        return b.toString();
    }

    static View filterRow(MainActivity main, int street) {
        return ((ViewGroup) main.findViewById(R.id.container_filters)).getChildAt(street);
    }

    /** a cell of a 13x13 grid (TableLayout of TableRows) */
    static View cell(View grid, int cell) {
        return ((ViewGroup) ((ViewGroup) grid).getChildAt(cell / 13)).getChildAt(cell % 13);
    }

    static int tableCell(View page, int cell) {
        // The drawable is identified by the resource it was inflated from.
        return shadowOf(cell(page.findViewById(R.id.table), cell).getBackground()).getCreatedFromResId();
    }

    static int color(View grid, int cell) { return ((GradientDrawable) cell(grid, cell).getBackground()).getColor().getDefaultColor(); }

    @Test
    public void opensOnStreetOnlyWithRangeAndFlop() throws Exception {
        freshSession();
        MainActivity main = table(new int[]{KS, KH}, new int[]{0, 28});
        // Without a flop, opening filters is refused. The board set next has four cards.
        row(main, 1).findViewById(R.id.button_filter).performClick();
        toast(main, R.string.needThreeTableCards);
        click(main, R.id.container_tablecards);
        pickCards(main, AD, KD, C2, H7);
        // Player 1 holds a hand, not a range, so no activity starts.
        row(main, 0).findViewById(R.id.button_filter).performClick();
        toast(main, R.string.playerNeedToHaveRange);
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        // Opened from the player row, the filters start on the flop page.
        DistributionActivity flop = openFilters(main, row(main, 1).findViewById(R.id.button_filter), 0);
        assertEquals(1, started.getIntExtra("playerId", -1));
        assertEquals(0, flop.mViewPager.getCurrentItem());
        // the info page of player 2: its turn row opens the turn
        click(main, R.id.button_next_player);
        // The turn row of the info page opens the same activity, already on page 1.
        DistributionActivity turn = openFilters(main, filterRow(main, 1).findViewById(R.id.button_add), 0);
        assertEquals(1, started.getIntExtra("playerId", -1));
        waitFor(() -> turn.mViewPager.getCurrentItem() == 1);
    }

    @Test
    public void distributionPerStreetAsListAndTable() throws Exception {
        freshSession();
        MainActivity main = table(null, new int[]{0, 28, 43}, AD, KD, C2, H7, S9);
        DistributionActivity dist = openFilters(main, row(main, 1).findViewById(R.id.button_filter), 3);
        waitFor(() -> dist.lists[0] != null && dist.lists[1] != null);
        assertEquals("RIVER", dist.mViewPager.getAdapter().getPageTitle(2));
        // of 13 combos AA is a set (3, the Ad is out), QQ a weak pair (6), JTs nothing (4): JdTd a flush draw,
        // all four a gutshot to the Q, JcTc a backdoor flush draw with the 2c, the three Qd a nut backdoor
        // flush draw behind the Ad Kd; the turn 7h and river 9s add none
        assertEquals(READY + "Flush draw (7.7%)|Gutshot (30.8%)|Backdoor flush draw (2 cards) (7.7%)|"
                + "Nut backdoor flush draw (23.1%)|", labels(street(dist, 0)));
        assertEquals(READY + "Flush draw (7.7%)|Gutshot (30.8%)|", labels(street(dist, 1)));
        assertEquals(READY, labels(street(dist, 2)));

        View flop = street(dist, 0);
        // Cells of the range show as started; KK (14) is not in the range.
        for (int c : new int[]{0, 28, 43}) assertEquals(R.drawable.table_cell_started, tableCell(flop, c));
        assertEquals(R.drawable.table_cell_unselected, tableCell(flop, 14));
        flop.findViewById(R.id.button_tablelist).performClick();
        // Idle one second so the switch between table and list settles before the visibility
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, flop.findViewById(R.id.table_scroll).getVisibility());
        assertEquals(View.INVISIBLE, flop.findViewById(R.id.list).getVisibility());
        flop.findViewById(R.id.button_tablelist).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, flop.findViewById(R.id.list).getVisibility());

        // Nothing comes after the weak pair's closed draw row
        listRow(flop, 3).findViewById(R.id.button_expand).performClick();
        // Expanded draw rows under the weak pair are prefixed with " + ".
        assertTrue(labels(flop).startsWith(READY + " + Flush draw (7.7%)| + Gutshot (30.8%)| + Backdoor flush draw (2 cards) (7.7%)|"));

        // the fold equity screen takes over the river's list, which has no draws
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, new Intent());
        FoldEquityTest.open(main);
        // The river is street index 2.
        assertNotNull(SessionData.getInstance().foldeqFilters[2][0]);
    }

    /** the labels of a street's list for player 2's range on that board */
    static String streetLabels(int street, int[] cells, int... board) throws Exception {
        freshSession();
        MainActivity main = table(null, cells, board);
        return labels(street(openFilters(main, row(main, 1).findViewById(R.id.button_filter), street + 1), street));
    }

    @Test
    public void eachBoardSortsHandsIntoItsOwnCategories() throws Exception {
        // trips on the flop: 77 and 88 make the full house of their own
        assertEquals("Full house with 77-88 (100.0%)|", streetLabels(0, new int[]{84, 98}, S2, H2, C2));
        // a paired flop with two hearts: QJo's three QhJx draw to the second nut backdoor flush behind the Kh
        assertEquals("Nothing (100.0%)|Second nut backdoor flush draw (25.0%)|", streetLabels(0, new int[]{41}, S4, H4, KH));
        // three spades on the turn, unpaired or paired: JTo's gutshot to the Q stays a gutshot beside
        // the third nut (Js) and weak (Ts) flush draws
        String draws = "Nothing (100.0%)|Third nut flush draw (25.0%)|Weak flush draw (25.0%)|Gutshot (100.0%)|";
        assertEquals(draws, streetLabels(1, new int[]{55}, KS, S9, S4, H2));
        assertEquals(draws, streetLabels(1, new int[]{55}, KS, S9, S4, H9));
        // a straight on the board: JTo makes the nut straight
        assertEquals("Nut straight (100.0%)|", streetLabels(2, new int[]{55}, S5, H6, C7, D8, S9));
    }

    @Test
    public void filtersFollowTheirPlayerAndSurviveANewFlop() throws Exception {
        SessionData session = freshSession();
        MainActivity main = table(null, new int[]{0, 28, 43}, AD, KD, C2);
        // A third player is added so that removing player 1 shifts the others up.
        row(main, 2).findViewById(R.id.button_addplayer).performClick();
        DistributionActivity dist = openFilters(main, row(main, 1).findViewById(R.id.button_filter), 1);
        tick(street(dist, 0), R.string.threeofkind);
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, new Intent());
        // player 1 goes: player 2 becomes player 1, with its filter
        row(main, 0).findViewById(R.id.remove_player).performClick();
        idle();
        // Three of a kind holds AA's 3 combos of 13.
        assertEquals("23.1%(3/13)", text(filterRow(main, 0), R.id.percent_text));
        // The filters moved down with player 2, leaving index 1 empty.
        assertNull(session.filtersResults.get(1));

        // a new flop drops the filter; a hand set afterwards refreshes the filters left
        click(main, R.id.container_tablecards);
        pickCards(main, AS, KD, C2);
        rangeOrHand(main, 1, R.id.button_hand);
        pickCards(main, QC, JC);
        assertEquals(Arrays.asList(QC, JC), session.players.get(1).getCardsIds());
        // The add button shows there is no filter on that street.
        assertNotNull(filterRow(main, 0).findViewById(R.id.button_add));
    }

    @Test
    public void proFilterNarrowsTheRangeAndTheEquity() throws Exception {
        SessionData session = freshSession();
        MainActivity main = table(new int[]{KS, KH}, new int[]{0, 28}, AD, KD, C2, H7);
        becomePro(main);
        DistributionActivity dist = openFilters(main, row(main, 1).findViewById(R.id.button_filter), 2);
        View flop = street(dist, 0);
        tick(flop, R.string.threeofkind);
        // With KsKh held and the Ad on board, the range is AA 3 plus QQ 6, so 9 combos; the set is
        // 3 of them.
        assertEquals("3/9 (33.3%)", text(flop, R.id.percent_text));
        assertEquals(R.drawable.table_cell_selected, tableCell(flop, 0));
        // This switch works only after becomePro().
        flop.findViewById(R.id.container_onoff).performClick();
        // the turn starts from the flop's output: the aces' three combos
        dist.mViewPager.setCurrentItem(1);
        idle();
        // The turn list is built from the flop's output, so only the aces' set is left.
        waitFor(() -> labels(street(dist, 1)).equals("Three of a kind (100.0%)|"));
        flop.findViewById(R.id.ok_button).performClick();
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(dist).getResultIntent());
        idle();

        click(main, R.id.button_next_player);
        assertEquals("33.3%(3/9)", text(filterRow(main, 0), R.id.percent_text));
        View player = row(main, 1);
        // The shown percent counts combos of all 1326: 3 gives 0.2%, and the full AA plus QQ (12)
        // gives 0.9%.
        assertEquals("0.2%", text(player, R.id.range_percent_text));
        View grid = player.findViewById(R.id.range_tablelayout);
        assertEquals(main.getResources().getColor(R.color.filtered_hand), color(grid, 0));
        assertEquals(main.getResources().getColor(R.color.unselected_hand), color(grid, 28));
        // KsKh against the aces' set on Ad Kd 2c 7h wins only on the river Kc, 1 of 44 (against QQ it never loses)
        click(main, R.id.button_calculate);
        // The test takes sampleSize -1 as the end of the calculation.
        waitFor(() -> session.sampleSize == -1);
        // 100 / 44 is about 2.27, shown as "2.3%".
        assertEquals(100f / 44, session.calculationResults.get(0)[1], 0.01);
        assertEquals("2.3%", text(row(main, 0), R.id.equity));
    }

    @Test
    public void withoutProSwitchingOnIsRefused() throws Exception {
        SessionData session = freshSession();
        MainActivity main = table(new int[]{KS, KH}, new int[]{0, 28}, AD, KD, C2);
        DistributionActivity dist = openFilters(main, row(main, 1).findViewById(R.id.button_filter), 1);
        tick(street(dist, 0), R.string.threeofkind);
        street(dist, 0).findViewById(R.id.container_onoff).performClick();
        toast(main, R.string.filters_notpermitted);
        // Reset so the next check sees a toast raised after this point.
        ShadowToast.reset();
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, new Intent());
        click(main, R.id.button_next_player);
        filterRow(main, 0).findViewById(R.id.image_filter).performClick();
        toast(main, R.string.filters_notpermitted);
        assertFalse(session.isFiltersOn(1));
        // The range percent stays that of the unfiltered AA plus QQ.
        assertEquals("0.9%", text(row(main, 1), R.id.range_percent_text));
    }

    @Test
    public void changingTheTurnDropsTurnAndRiverFilters() throws Exception {
        SessionData session = freshSession();
        MainActivity main = table(null, new int[]{0, 28, 43}, AD, KD, C2, H7, S9);
        DistributionActivity dist = openFilters(main, row(main, 1).findViewById(R.id.button_filter), 3);
        waitFor(() -> dist.lists[0] != null && dist.lists[1] != null);
        for (int s = 0; s < 3; s++) tick(street(dist, s), R.string.threeofkind);
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, new Intent());
        click(main, R.id.button_next_player);
        // Each street's set filter keeps AA's 3 of 13 combos.
        for (int s = 0; s < 3; s++) assertEquals("23.1%(3/13)", text(filterRow(main, s), R.id.percent_text));
        Object flopFilter = session.filtersResults.get(1)[0];

        click(main, R.id.container_tablecards);
        // Same flop, with the turn changed from 7h to 8h.
        pickCards(main, AD, KD, C2, H8, S9);
        assertEquals("23.1%(3/13)", text(filterRow(main, 0), R.id.percent_text));
        assertNotNull(filterRow(main, 1).findViewById(R.id.button_add));
        assertNotNull(filterRow(main, 2).findViewById(R.id.button_add));
        // The flop filter is the same object as before, not rebuilt.
        assertSame(flopFilter, session.filtersResults.get(1)[0]);
    }
}
