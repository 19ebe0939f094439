/*
 * Drives the launcher MainActivity under Robolectric the way a user would, then checks the player
 * rows, the info page and the shared SessionData. It taps player rows, the range-or-hand chooser,
 * the card dialogs, the board strip and the calculate button. Every test starts from
 * freshSession() and a newly built activity. Helpers find views inside the players and info
 * fragments, or inside dialog fragments by tag, and idle the main looper after a tap so posted
 * work runs before the asserts. Range picks go through a SelectRangeActivity the test builds
 * itself and whose result it hands back. Equity tests poll session fields that the background
 * calculation fills in.
 */
package com.lordarix.holdeqpokerequitycalc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.echo.holographlibrary.PieGraph;
import com.lordarix.holdeqpokerequitycalc.Model.CardClass;
import com.lordarix.holdeqpokerequitycalc.Model.FilterResults;
import com.lordarix.holdeqpokerequitycalc.Model.Singleton.SessionData;
import com.lordarix.holdeqpokerequitycalc.Views.SelectRangeActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static com.lordarix.holdeqpokerequitycalc.R.id.*;
import static com.lordarix.holdeqpokerequitycalc.TestSupport.freshSession;
import static com.lordarix.holdeqpokerequitycalc.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** the main screen's jobs, from the launcher MainActivity */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    // card index = suit * 13 + rank, suits s h c d, rank 0 = deuce
    static final int AS = 12, AH = 25, AD = 51, KD = 50, C2 = 26, QC = 36, JC = 35, TC = 34, H9 = 20;

    /**
     * The singleton returned by freshSession; tests read results, filters and the deck from it
     * directly rather than from the screen.
     */
    SessionData session;
    MainActivity main;
    /**
     * Set by openRange; finishRange delivers the result against it, and a second range screen can
     * be built from it to read saved settings back.
     */
    Intent rangeIntent;
    /**
     * Kept so a test can recreate the range screen as a rotation would.
     */
    ActivityController<SelectRangeActivity> rangeController;

    /**
     * The session is reset before the activity is built and set up, so every test starts with two
     * empty players and no board.
     */
    @Before
    public void start() throws Exception {
        session = freshSession();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The click alone may only post work, such as showing a dialog or committing a fragment;
     * idling runs it so the next lookup by tag finds it.
     */
    static void tap(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Looks inside the players fragment's view, whether it sits in the pager or, on a large
     * landscape screen, directly in the layout.
     */
    View players(int id) {
        return main.mPlayersFragment.getView().findViewById(id);
    }

    View info(int id) {
        return main.mInfoFragment.getView().findViewById(id);
    }

    /** a view of a player row as shown, or as the adapter makes it when scrolled away */
    View row(int position, int id) {
        // Uses getChildAt(position) only while the list shows that many rows from the top, as no
        // test scrolls it; past that the adapter builds a fresh, detached row with no recycled
        // view.
        ListView list = (ListView) players(players_list);
        View row = position < list.getChildCount() ? list.getChildAt(position) : list.getAdapter().getView(position, null, list);
        return row.findViewById(id);
    }

    View dialog(String tag) {
        // Finds a shown DialogFragment by its tag; if nothing has that tag, getView is called on
        // null and the test fails with a NullPointerException.
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** a card of a card-picking dialog: a row per suit, aces first */
    static View card(View dialog, int card) {
        // The row is the suit (card / 13) and the column is 12 minus the rank, so aces sit in
        // column 0: AH = 25 is row 1, column 0, and C2 = 26 is row 2, column 12.
        return ((ViewGroup) ((ViewGroup) dialog.findViewById(cards_container)).getChildAt(card / 13)).getChildAt(12 - card % 13);
    }

    /**
     * The cards are clicked without idling between them; only the OK tap idles, so every pick
     * lands before the dialog closes.
     */
    static void pickAndOk(View dialog, int... cards) {
        for (int card : cards) card(dialog, card).performClick();
        tap(dialog.findViewById(ok_button));
    }

    /**
     * Two steps: the row's frame opens the "Range or Hand" chooser, and its hand button opens the
     * card dialog tagged setHandDialogFragment.
     */
    View openHandDialog(int player) {
        tap(row(player, hand_range_frame));
        tap(dialog("Range or Hand").findViewById(button_hand));
        return dialog("setHandDialogFragment");
    }

    /**
     * The board dialog's clear button is pressed first, so the given cards replace the old board
     * instead of adding to it.
     */
    void setBoard(int... cards) {
        tap(players(container_tablecards));
        dialog("setHandDialogFragment").findViewById(clear_button).performClick();
        pickAndOk(dialog("setHandDialogFragment"), cards);
    }

    /**
     * getIdentifier returns 0 when no drawable has that name, and the comparisons with shown()
     * would then fail.
     */
    int image(String name) {
        return main.getResources().getIdentifier(name, "drawable", main.getPackageName());
    }

    int cardImage(int card) {
        return image(new CardClass(card).getImageName());
    }

    /**
     * Reads the fill colour of a GradientDrawable card face; an ImageView holding any other
     * drawable fails the cast.
     */
    static int color(View imageView) {
        return ((GradientDrawable) ((ImageView) imageView).getDrawable()).getColor().getDefaultColor();
    }

    /**
     * The resource id that Robolectric's drawable shadow recorded when the image's drawable was
     * loaded.
     */
    static int shown(View imageView) {
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    /**
     * Robolectric records the start instead of launching, so the test checks request code 1 and
     * builds SelectRangeActivity itself from the recorded intent.
     */
    SelectRangeActivity openRange(int player) {
        tap(row(player, hand_range_frame));
        tap(dialog("Range or Hand").findViewById(button_range));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        rangeIntent = started.intent;
        rangeController = Robolectric.buildActivity(SelectRangeActivity.class, rangeIntent).setup();
        return rangeController.get();
    }

    /** hands the finished range activity's result back, as Android does */
    void finishRange(SelectRangeActivity range) {
        // The range screen must have called finish; its result code and intent are passed to main
        // as onActivityResult would get them, then the looper runs the row update.
        assertTrue(range.isFinishing());
        shadowOf(main).receiveResult(rangeIntent, shadowOf(range).getResultCode(), shadowOf(range).getResultIntent());
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Range cells carry their index as an Integer tag, so the int is boxed and matched with
     * equals: 0 is AA, 13 AKo, 14 KK, 156 A2o.
     */
    static View cell(Activity range, int cell) {
        return range.findViewById(table_frame).findViewWithTag(cell);
    }

    static String combos(Activity range) {
        return text(range.findViewById(combo_textview));
    }

    /** AsAh against JcTc on Ad Kd 2c Qc: the aces need the board to pair, 10 of 44 rivers */
    void acesAgainstAStraightOnTheTurn() throws Exception {
        pickAndOk(openHandDialog(0), AS, AH);
        pickAndOk(openHandDialog(1), JC, TC);
        setBoard(AD, KD, C2, QC);
        tap(players(button_calculate));
        // sampleSize -1 marks an exact result, as the later exact_result text shows; both chance
        // arrays must be set before the info page can show them.
        waitFor(() -> session.sampleSize == -1 && session.chances[0] != null && session.chances[1] != null);
    }

    String chanceRow(int position) {
        // Builds the row through the adapter, so a row below the visible part of the info list can
        // still be read.
        ListView list = (ListView) info(listview_chancesfor);
        return text(list.getAdapter().getView(position, null, list).findViewById(percent));
    }

    @Test
    public void setsAHand() {
        // the pages lie below the action bar, and a tap on the screen at the first row's hand opens the dialog
        int[] at = new int[2];
        main.findViewById(pager).getLocationInWindow(at);
        assertTrue(at[1] >= main.getActionBar().getHeight());
        View frame = row(0, hand_range_frame);
        frame.getLocationInWindow(at);
        // The centre of the frame in window coordinates, so the touch goes through the layout's
        // real hit testing instead of performClick.
        float x = at[0] + frame.getWidth() / 2f, y = at[1] + frame.getHeight() / 2f;
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
        tap(dialog("Range or Hand").findViewById(button_hand));
        pickAndOk(dialog("setHandDialogFragment"), AS, AH);
        assertEquals(cardImage(AS), shown(row(0, card1)));
        assertEquals(cardImage(AH), shown(row(0, card2)));
        // the stand-in faces show, opaque, told apart from each other and from the card back
        int[] colors = {color(row(0, card1)), color(row(0, card2)), color(row(1, card1))};
        // Player 1's two card faces and player 2's empty slot must all differ in colour.
        assertEquals(3, Arrays.stream(colors).distinct().count());
        // 255 has all eight bits set, so the AND of the three alphas is 255 only when each alpha
        // is 255.
        assertEquals(255, Color.alpha(colors[0]) & Color.alpha(colors[1]) & Color.alpha(colors[2]));
        View next = openHandDialog(1);
        assertEquals("Player 2", text(next.findViewById(player_title)));
        // The As held by player 1 is disabled in player 2's dialog, while the Ad is still free.
        assertFalse(card(next, AS).isEnabled());
        assertTrue(card(next, AD).isEnabled());
    }

    @Test
    public void setsARangeWithCellsGroupsAndThePercentBar() {
        SelectRangeActivity range = openRange(0);
        tap(cell(range, 0));
        // AA is 6 of the 1326 two-card hands, 0.45%, shown as 0.5%.
        assertEquals("6/1326 hands", combos(range));
        assertEquals("0.5%", text(range.findViewById(percent_text)));
        tap(range.findViewById(button_groups));
        assertEquals(View.VISIBLE, range.findViewById(submenu_groups).getVisibility());
        tap(range.findViewById(submenu_groups_pairs));
        // Thirteen pairs of 6 combos each make 78; a second tap on the same group takes them out
        // again.
        assertEquals("78/1326 hands", combos(range));
        tap(range.findViewById(submenu_groups_pairs));
        assertEquals("0/1326 hands", combos(range));
        tap(range.findViewById(submenu_groups_aces));
        // Every ace hand: AA's 6, twelve suited aces of 4 (48) and twelve offsuit aces of 12
        // (144), 198 in all.
        assertEquals("198/1326 hands", combos(range));
        tap(range.findViewById(submenu_groups_aces));
        assertEquals("0/1326 hands", combos(range));
        tap(range.findViewById(submenu_groups_broadways));
        // Hands of A, K, Q, J and T: five pairs (30), ten suited (40) and ten offsuit (120), 190
        // in all.
        assertEquals("190/1326 hands", combos(range));
        tap(range.findViewById(button_clear));
        // a long press on A2o takes AKo..A2o, again lets them go
        cell(range, 156).performLongClick();
        // Twelve offsuit aces of 12 combos each make 144.
        assertEquals("144/1326 hands", combos(range));
        cell(range, 156).performLongClick();
        assertEquals("0/1326 hands", combos(range));
        tap(range.findViewById(submenu_groups_sc));
        tap(range.findViewById(submenu_groups_osc));
        // Only the total after both groups is checked; the second group adds to the first rather
        // than replacing it.
        assertEquals("160/1326 hands", combos(range));
        tap(range.findViewById(button_clear));
        // the thumb dragged to 10%: the app's order up to A9s, 130 combos (9.8%), before 77
        SeekBar bar = (SeekBar) range.findViewById(percent_bar);
        // One tenth of the way along the track, measured inside the bar's left and right padding.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 10f;
        // The drag starts at the left end of the track, so the move alone sets the 10% position.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
        assertEquals("130/1326 hands", combos(range));

        tap(range.findViewById(button_ok));
        finishRange(range);
        assertEquals(View.VISIBLE, row(0, range_tablelayout).getVisibility());
        // After OK the row swaps its cards for a 13-row range grid, and shows the same 130/1326 as
        // 9.8%.
        assertEquals(13, ((TableLayout) row(0, range_tablelayout)).getChildCount());
        assertEquals(View.INVISIBLE, row(0, card1).getVisibility());
        assertEquals("9.8%", text(row(0, range_percent_text)));
    }

    @Test
    public void setsARangeWithSuitsAndLongPress() {
        SelectRangeActivity range = openRange(0);
        tap(range.findViewById(button_suits));
        assertEquals(View.VISIBLE, range.findViewById(submenu_suits).getVisibility());
        // Cell 1 is AKs; it is chosen while the suits menu is open, then the suits dialog is
        // opened for it.
        tap(cell(range, 1));
        tap(range.findViewById(submenu_suits_ok));
        View suits = ((DialogFragment) range.getSupportFragmentManager().findFragmentByTag("SetSuitsDialogFragment")).getView();
        suits.findViewWithTag("suited_0").performClick();
        // the screen made again, as on a rotation: the dialog comes back with its pick
        range = rangeController.recreate().get();
        suits = ((DialogFragment) range.getSupportFragmentManager().findFragmentByTag("SetSuitsDialogFragment")).getView();
        suits.findViewWithTag("suited_3").performClick();
        tap(suits.findViewById(ok_button));
        // Two of AKs's four combos: the flag picked before the recreate survives beside the one
        // picked after it.
        assertEquals("2/1326 hands", combos(range));
        assertEquals(View.GONE, range.findViewById(submenu_suits).getVisibility());

        // long press selecting the group: QQ takes AA, KK, QQ
        cell(range, 28).performLongClick();
        // 6 (AA) + 6 (KK) + 6 (QQ) + the 2 AKs combos = 20.
        assertEquals("20/1326 hands", combos(range));
        // long press of single suits: AA's six combos, one switched off
        tap(range.findViewById(button_settings));
        ((Spinner) range.findViewById(spinner)).setSelection(1, false);
        shadowOf(getMainLooper()).idle();
        cell(range, 0).performLongClick();
        shadowOf(getMainLooper()).idle();
        Dialog single = ShadowDialog.getLatestDialog();
        ((ViewGroup) single.findViewById(container_selected_group_hands1)).getChildAt(0).performClick();
        tap(single.findViewById(button_ok));
        assertEquals("19/1326 hands", combos(range));
    }

    @Test
    public void rangeSettingsAreKeptAndCancelKeepsTheRow() {
        setBoard(AD, KD, C2);
        SelectRangeActivity range = openRange(0);
        tap(range.findViewById(button_settings));
        tap(range.findViewById(submenu_settings_combo_switch));
        tap(cell(range, 0));
        assertEquals("AA (6)", text(cell(range, 0)));
        tap(range.findViewById(submenu_settings_removal_switch));
        // the Ad on the board leaves three AA combos of C(49,2)
        assertEquals("3/1176 hands (card removal)", combos(range));
        assertEquals("AA (3)", text(cell(range, 0)));
        tap(range.findViewById(submenu_settings_sizeplus));
        // The size button stores the table size as the preference prefsSizetable.
        assertEquals(27, PreferenceManager.getDefaultSharedPreferences(range).getInt("prefsSizetable", 25));
        ((Spinner) range.findViewById(spinner)).setSelection(1, false);
        shadowOf(getMainLooper()).idle();

        // A second range screen built from the same intent shows the switches and spinner read
        // back from what the first one saved.
        SelectRangeActivity again = Robolectric.buildActivity(SelectRangeActivity.class, rangeIntent).setup().get();
        assertTrue(((CompoundButton) again.findViewById(submenu_settings_combo_switch)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(submenu_settings_removal_switch)).isChecked());
        assertEquals(1, ((Spinner) again.findViewById(spinner)).getSelectedItemPosition());

        // Cancel leaves the player's range off, so the row keeps showing its card slots.
        tap(range.findViewById(button_cancel));
        finishRange(range);
        assertFalse(session.players.get(0).getRangeOn());
        assertEquals(View.VISIBLE, row(0, card1).getVisibility());
    }

    @Test
    public void setsTheBoardAndAChangedFlopDropsItsFilters() {
        setBoard(AD, KD, C2);
        assertEquals(cardImage(C2), shown(players(flop3)));
        // With only a flop set, the turn slot shows the deck2 back.
        assertEquals(image("deck2"), shown(players(turn)));
        // Stores a filter for player 1 directly in the session; the 3 argument is the flop's card
        // count, as the later flop checks use it.
        session.setFilterResults(new FilterResults(new boolean[1][1326], null, new String[1], null, 3, 0, 0, new boolean[1326]), 0);

        tap(players(container_tablecards));
        pickAndOk(dialog("setHandDialogFragment"), QC);
        assertEquals(cardImage(QC), shown(players(turn)));
        // Adding a turn to the same flop keeps the flop filter.
        assertNotNull(session.filtersResults.get(0)[0]);

        setBoard(AS, KD, C2, QC);
        assertEquals(cardImage(AS), shown(players(flop1)));
        // A different flop (As instead of Ad) drops it.
        assertNull(session.filtersResults.get(0)[0]);
    }

    @Test
    public void setsAndClearsDeadCards() {
        tap(players(button_dead_cards));
        assertEquals(main.getString(R.string.deadcards), text(players(table_cards_title)));
        ViewGroup strip = (ViewGroup) players(container_deadcards);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // The empty strip shows one placeholder slot to tap.
        assertEquals(R.drawable.placeholder, shown(strip.getChildAt(0)));

        tap(strip);
        // The dead-card picker is a plain dialog, so its content is reached through the latest
        // dialog's window and not through a fragment tag.
        pickAndOk(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AS, KD);
        assertEquals(2, strip.getChildCount());
        assertEquals(cardImage(AS), shown(strip.getChildAt(0)));
        assertEquals(cardImage(KD), shown(strip.getChildAt(1)));
        View hand = openHandDialog(0);
        // A dead card is taken out of the deck, so it is disabled when picking a player's hand.
        assertFalse(card(hand, KD).isEnabled());
        tap(hand.findViewById(cancel_button));

        tap(strip);
        View dead = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dead.findViewById(clear_button).performClick();
        // OK with no cards picked empties the strip back to its placeholder and returns the As to
        // the deck.
        pickAndOk(dead);
        assertEquals(1, strip.getChildCount());
        assertEquals(R.drawable.placeholder, shown(strip.getChildAt(0)));
        assertTrue(session.deck.getCardsLeft()[AS]);
    }

    @Test
    public void addsRemovesAndClearsPlayers() throws Exception {
        pickAndOk(openHandDialog(0), AS, AH);
        // The add button lives in the extra row after the last player, at index players.size().
        // Taps at 2..9 add eight players to reach 10, and the tap at 10 is refused with the toast.
        for (int n = 2; n <= 10; n++) tap(row(n, button_addplayer));
        assertEquals(main.getString(R.string.cant_add_player), ShadowToast.getTextOfLatestToast());
        assertEquals(10, session.players.size());
        // rows off the screen get their equity when they come back into view
        tap(players(button_calculate));
        // Any sample size other than 0 means a result has been posted.
        waitFor(() -> session.sampleSize != 0);
        // Row 9 is built through the adapter and must still show the equity already computed.
        assertEquals(View.VISIBLE, row(9, equity).getVisibility());

        // the removed player's cards go back to the deck
        tap(row(0, remove_player));
        assertTrue(session.deck.getCardsLeft()[AS]);
        while (session.players.size() > 2) tap(row(session.players.size() - 1, remove_player));
        tap(row(1, remove_player));
        assertEquals(main.getString(R.string.cant_delete_player), ShadowToast.getTextOfLatestToast());
        // Two players plus the row holding the add and clear-all buttons.
        assertEquals(3, ((ListView) players(players_list)).getAdapter().getCount());

        pickAndOk(openHandDialog(1), AS, AH);
        setBoard(AD, KD, C2);
        tap(row(2, button_addplayer));
        // the info page's player removed, or gone with Clear all: the page shows the last player left
        tap(row(2, button_info));
        tap(row(2, remove_player));
        assertEquals(main.getString(R.string.player) + " 2", text(info(player_title)));
        tap(row(2, button_addplayer));
        tap(row(2, button_info));
        // Row 3 is the extra row after three players. Clear all goes back to two empty players
        // with no board, and the info page stays on player 2.
        tap(row(3, button_clear_all));
        assertEquals(main.getString(R.string.player) + " 2", text(info(player_title)));
        assertEquals(3, ((ListView) players(players_list)).getAdapter().getCount());
        assertEquals(image("deck2"), shown(players(flop1)));
        assertEquals(image("deck2"), shown(row(1, card1)));
        assertTrue(session.tableCards.isEmpty());
    }

    @Test
    public void exactEquityOnTheTurnRecalculatedOnChangesAndDroppedForANewPlayer() throws Exception {
        acesAgainstAStraightOnTheTurn();
        assertEquals("22.7%", text(row(0, equity)));
        assertEquals("77.3%", text(row(1, equity)));
        assertEquals("22.7%", text(info(equity)));
        // With no ties possible, win equals equity: 22.7%.
        assertEquals("22.7%", text(info(win)));
        assertEquals("0.0%", text(info(tie)));
        assertEquals(main.getString(R.string.exact_result), text(info(text_samplesize)));

        // the 9h river leaves the aces drawing dead
        setBoard(AD, KD, C2, QC, H9);
        // calculationResults.get(0)[1] is player 1's equity; with the 9h no river is left to come,
        // so it drops to 0.
        waitFor(() -> session.sampleSize == -1 && session.calculationResults.get(0)[1] == 0f);
        assertEquals("100.0%", text(row(1, equity)));

        tap(row(2, button_addplayer));
        // A new, empty player makes the old results stale: the info page shows its no-results view
        // and the row hides its equity.
        assertEquals(View.VISIBLE, info(results_noactive).getVisibility());
        assertEquals(View.INVISIBLE, row(0, equity).getVisibility());
    }

    @Test
    public void monteCarloEquityPreflop() throws Exception {
        // AA against a random hand: 85.2%
        pickAndOk(openHandDialog(0), AS, AH);
        tap(players(button_calculate));
        waitFor(() -> session.sampleSize == 200000);
        // A Monte Carlo run of 200000 deals, allowed 0.6 points of sampling error around 85.2%.
        assertEquals(85.2, session.calculationResults.get(0)[1], 0.6);
        assertEquals(text(row(0, equity)), text(info(equity)));
        assertEquals(main.getString(R.string.samplesize) + ": 200000", text(info(text_samplesize)));
    }

    void setRange(int player, int... cells) {
        SelectRangeActivity range = openRange(player);
        tap(range.findViewById(button_clear));
        for (int cell : cells) tap(cell(range, cell));
        tap(range.findViewById(button_ok));
        finishRange(range);
    }

    @Test
    public void monteCarloDealsAgainWhenEarlierRangesTakeALaterOnesHands() throws Exception {
        tap(row(2, button_addplayer));
        // Cell 0 (AA) for all three players, taking 18 of AA's 6 combos when only 6 exist.
        for (int player = 0; player < 3; player++) setRange(player, 0);
        // three players can't all hold AA: the calculation gives up and the next one runs
        tap(players(button_calculate));
        // with KK too, player 1's AA leaves player 3 no aces and the hands are dealt again
        setRange(0, 0, 14);
        tap(players(button_calculate));
        waitFor(() -> session.sampleSize == 200000);
        float[] kings = session.calculationResults.get(0), aces = session.calculationResults.get(1);
        // Players 2 and 3 hold the same range, so their equities agree within 1.5 points.
        assertEquals(aces[1], session.calculationResults.get(2)[1], 1.5);
        // The three equities must sum to 100 within 0.01, with no deal counted twice or lost.
        assertEquals(100, kings[1] + aces[1] + session.calculationResults.get(2)[1], 0.01);
    }

    @Test
    public void anEmptyRangeStartsNoCalculation() {
        SelectRangeActivity range = openRange(0);
        tap(cell(range, 0));
        tap(range.findViewById(button_ok));
        finishRange(range);
        // the board holds three aces: no AA combo is left
        setBoard(AD, AS, AH);
        tap(players(button_calculate));
        assertEquals(main.getString(R.string.player_can_not_have_empty_range), ShadowToast.getTextOfLatestToast());
        // No calculation starts: the control counter stays 0 and both progress bars stay hidden.
        assertEquals(0, session.calculationControlInt);
        assertEquals(View.GONE, row(0, progressbar).getVisibility());
        assertEquals(View.GONE, info(result_progressbar).getVisibility());
    }

    @Test
    public void chancesForWithPreviousAndNextPlayer() throws Exception {
        acesAgainstAStraightOnTheTurn();
        tap(row(0, button_info));
        assertEquals(1, ((ViewPager) main.findViewById(pager)).getCurrentItem());
        // The info page must be laid out, not just created, for the graph and list to have a
        // height.
        assertTrue(info(graph).getHeight() > 0 && info(listview_chancesfor).getHeight() > 0);
        assertEquals(main.getString(R.string.player) + " 1", text(info(player_title)));
        // One slice and one list row for each of the 10 hand categories.
        assertEquals(10, ((PieGraph) info(graph)).getSlices().size());
        assertEquals(10, ((ListView) info(listview_chancesfor)).getAdapter().getCount());
        // A fixed hand is one combination.
        assertEquals(main.getString(R.string.combinations_number) + ": 1", text(info(chancefor_combinations_number)));
        // aces: quads on the Ac, a full house on 9 rivers, trips on the other 34
        assertEquals("2.27%", chanceRow(2));
        assertEquals("20.45%", chanceRow(3));
        assertEquals("77.27%", chanceRow(6));

        tap(info(button_next_player));
        assertEquals(main.getString(R.string.player) + " 2", text(info(player_title)));
        // JcTc: a flush on the 9 clubs left, else the straight
        assertEquals("20.45%", chanceRow(4));
        assertEquals("79.55%", chanceRow(5));
        // Next after the last player wraps around to player 1, and previous from player 1 wraps to
        // player 2.
        tap(info(button_next_player));
        assertEquals(main.getString(R.string.player) + " 1", text(info(player_title)));
        tap(info(button_prev_player));
        assertEquals(main.getString(R.string.player) + " 2", text(info(player_title)));
    }

    @Test
    public void backAsksBeforeExitingAndLeavesTheInfoPage() {
        ViewPager viewPager = (ViewPager) main.findViewById(pager);
        viewPager.setCurrentItem(1);
        // On the info page, back only returns to the players page.
        main.onBackPressed();
        assertEquals(0, viewPager.getCurrentItem());

        main.onBackPressed();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.exitquestion), shadowOf(question).getMessage().toString());
        // The negative answer keeps the activity; the positive one below finishes it.
        tap(question.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(main.isFinishing());
    }

    @Test
    public void gamePlanMenuItemOpensItsStorePage() {
        // The menu item starts an ACTION_VIEW intent whose URI host is the Play Store web host.
        shadowOf(main).clickMenuItem(pokergameplan);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("play.google.com", intent.getData().getHost());
    }

    @Test
    @Config(qualifiers = "large-land")
    public void tabletLandscapeShowsBothFragmentsAndCalculates() throws Exception {
        assertNull(main.findViewById(pager));
        assertTrue(main.mPlayersFragment.isInLayout() && main.mInfoFragment.isInLayout());
        acesAgainstAStraightOnTheTurn();
        assertEquals("22.7%", text(row(0, equity)));
        assertEquals("22.7%", text(info(equity)));
        // The info button only changes the info fragment's player; there is no page to switch to.
        tap(row(1, button_info));
        assertEquals(main.getString(R.string.player) + " 2", text(info(player_title)));
        assertEquals("79.55%", chanceRow(5));
    }
}
