package com.lordarix.holdeqpokerequitycalc.Views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.lordarix.holdeqpokerequitycalc.MainActivity;
import com.lordarix.holdeqpokerequitycalc.Model.Singleton.SessionData;
import com.lordarix.holdeqpokerequitycalc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.lordarix.holdeqpokerequitycalc.TestSupport.freshSession;
import static com.lordarix.holdeqpokerequitycalc.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** every screen and dialog opens from the launcher as the app opens it, showing its main views */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private SessionData session;
    private MainActivity main;
    private Intent lastIntent;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity start() throws Exception {
        session = freshSession();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private <T extends Activity> T next(Activity from, Class<T> cls) {
        lastIntent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), lastIntent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, lastIntent).setup().get();
        idle();
        return activity;
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    private View playerRow(int position) {
        ListView list = (ListView) main.findViewById(R.id.players_list);
        return list.getAdapter().getView(position, null, list);
    }

    private DialogFragment rangeOrHand(int player) {
        playerRow(player).findViewById(R.id.hand_range_frame).performClick();
        idle();
        return dialog(main, "Range or Hand");
    }

    private SelectRangeActivity selectRange(int player) {
        rangeOrHand(player).getView().findViewById(R.id.button_range).performClick();
        idle();
        return next(main, SelectRangeActivity.class);
    }

    /** player 0 gets the pairs as its range, the board a flop, both through the app's screens */
    private void rangedPlayerAndFlop() {
        SelectRangeActivity range = selectRange(0);
        click(range, R.id.button_groups);
        click(range, R.id.submenu_groups_pairs);
        click(range, R.id.button_ok);
        shadowOf(main).receiveResult(lastIntent, Activity.RESULT_OK, shadowOf(range).getResultIntent());
        idle();
        click(main, R.id.container_tablecards);
        for (int suit = 0; suit < 3; suit++) {
            ViewGroup cards = (ViewGroup) dialog(main, "setHandDialogFragment").getView().findViewById(R.id.cards_container);
            ((ViewGroup) cards.getChildAt(suit)).getChildAt(suit + 1).performClick();
        }
        dialog(main, "setHandDialogFragment").getView().findViewById(R.id.ok_button).performClick();
        idle();
        assertEquals(3, session.tableCards.size());
    }

    @Test
    public void rangeOrHandDialogOpensFromAPlayerRow() throws Exception {
        start();
        View view = rangeOrHand(1).getView();
        assertNotNull(view.findViewById(R.id.button_range));
        assertNotNull(view.findViewById(R.id.button_hand));
    }

    @Test
    public void setHandDialogShowsTheDeck() throws Exception {
        start();
        rangeOrHand(0).getView().findViewById(R.id.button_hand).performClick();
        idle();
        View view = dialog(main, "setHandDialogFragment").getView();
        ViewGroup cards = (ViewGroup) view.findViewById(R.id.cards_container);
        assertEquals(4, cards.getChildCount());
        assertEquals(13, ((ViewGroup) cards.getChildAt(0)).getChildCount());
        assertNotNull(view.findViewById(R.id.playercard2));
    }

    @Test
    public void setBoardDialogShowsFiveBoardPlaces() throws Exception {
        start();
        click(main, R.id.container_tablecards);
        View view = dialog(main, "setHandDialogFragment").getView();
        assertNotNull(view.findViewById(R.id.rivercard));
        assertEquals(4, ((ViewGroup) view.findViewById(R.id.cards_container)).getChildCount());
    }

    @Test
    public void deadCardsDialogOpensFromTheStrip() throws Exception {
        start();
        click(main, R.id.button_dead_cards);
        assertEquals(View.VISIBLE, main.findViewById(R.id.container_deadcards).getVisibility());
        click(main, R.id.container_deadcards);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(4, ((ViewGroup) dialog.findViewById(R.id.cards_container)).getChildCount());
    }

    @Test
    public void foldEquityOpensWithFormAndResultsPages() throws Exception {
        start();
        click(main, R.id.button_foldeq);
        FoldEquityActivity foldEquity = next(main, FoldEquityActivity.class);
        assertEquals(2, foldEquity.mViewPager.getAdapter().getCount());
        assertNotNull(foldEquity.formFragment);
        assertNotNull(foldEquity.findViewById(R.id.radiobutton_advanced));
    }

    @Test
    public void selectRangeOpensWithTheHandsTable() throws Exception {
        start();
        SelectRangeActivity range = selectRange(1);
        assertEquals(1, lastIntent.getExtras().getInt("playerId"));
        TableLayout table = (TableLayout) range.findViewById(R.id.table_frame);
        assertEquals(13, table.getChildCount());
        assertEquals(13, ((TableRow) table.getChildAt(0)).getChildCount());
    }

    @Test
    public void saveRangeAndItsAddFolderDialogOpen() throws Exception {
        start();
        SelectRangeActivity range = selectRange(0);
        click(range, R.id.button_save);
        SaveRangeActivity save = next(range, SaveRangeActivity.class);
        assertNotNull(save.findViewById(R.id.name_edittext));
        assertNotNull(save.findViewById(R.id.list));
        click(save, R.id.add_folder_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AddFolderDialog);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.name_edittext));
    }

    @Test
    public void loadRangeOpens() throws Exception {
        start();
        SelectRangeActivity range = selectRange(0);
        click(range, R.id.button_load);
        LoadRangeActivity load = next(range, LoadRangeActivity.class);
        assertNotNull(load.findViewById(R.id.list));
        assertTrue(((ViewGroup) load.findViewById(R.id.directory_container)).getChildCount() > 0);
    }

    @Test
    public void suitsDialogOpensFromTheSuitsSubmenu() throws Exception {
        start();
        SelectRangeActivity range = selectRange(0);
        click(range, R.id.button_suits);
        ((TableRow) range.mTableFrame.getChildAt(0)).getChildAt(1).performClick();
        click(range, R.id.submenu_suits_ok);
        View view = dialog(range, "SetSuitsDialogFragment").getView();
        assertNotNull(view.findViewById(R.id.table_suited));
        assertNotNull(view.findViewById(R.id.table_offsuited));
    }

    @Test
    public void singleSuitsDialogOpensOnLongPressWithTheSecondOption() throws Exception {
        start();
        SelectRangeActivity range = selectRange(0);
        click(range, R.id.button_settings);
        range.mSpinnerLongpress.setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((TableRow) range.mTableFrame.getChildAt(0)).getChildAt(1).performLongClick();
        idle();
        assertTrue(dialog(range, "HoldEq SelectRange") instanceof SetSingleSuitsDialogFragment);
    }

    @Test
    public void distributionOpensForARangedPlayerOnAFlop() throws Exception {
        start();
        rangedPlayerAndFlop();
        playerRow(0).findViewById(R.id.button_filter).performClick();
        idle();
        DistributionActivity distribution = next(main, DistributionActivity.class);
        waitFor(() -> session.filtersResults.get(0)[0] != null);
        assertEquals(3, distribution.mViewPager.getAdapter().getCount());
        assertNotNull(distribution.mStreetFragment[0]);
    }

    @Test
    public void filtersFoldeqOpensFromTheVillainCallButton() throws Exception {
        start();
        rangedPlayerAndFlop();
        click(main, R.id.button_foldeq);
        FoldEquityActivity foldEquity = next(main, FoldEquityActivity.class);
        foldEquity.formFragment.getView().findViewById(R.id.button_vill_call).performClick();
        idle();
        FiltersFoldeqActivity filters = next(foldEquity, FiltersFoldeqActivity.class);
        waitFor(() -> session.foldeqFilters[0][0] != null);
        assertNotNull(filters.getSupportFragmentManager().findFragmentById(R.id.container_fragment));
    }

    @Test
    public void proVersionDialogOpensFromTheSubscribeItem() throws Exception {
        start();
        shadowOf(main).clickMenuItem(R.id.subscribe);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.button_subscribe));
    }

    @Test
    public void aboutDialogShowsTheAppName() throws Exception {
        start();
        shadowOf(main).clickMenuItem(R.id.about);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
    }

    @Test
    @Config(qualifiers = "large-land")
    public void largeLandscapeShowsTwoPanes() throws Exception {
        start();
        assertNull(main.findViewById(R.id.pager));
        assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment));
        assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.second_main_fragment));
        assertNotNull(main.findViewById(R.id.players_list));
        click(main, R.id.button_foldeq);
        FoldEquityActivity foldEquity = next(main, FoldEquityActivity.class);
        assertNull(foldEquity.findViewById(R.id.pager));
        assertNotNull(foldEquity.formFragment);
        assertNotNull(foldEquity.resultsFragment);
    }
}
