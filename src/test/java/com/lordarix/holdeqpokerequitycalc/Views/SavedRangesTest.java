/*
 * Drives saving, loading and deleting ranges under Robolectric as a user would: a launcher row
 * opens the range-or-hand dialog, and its range button starts SelectRangeActivity. That screen's
 * save and load buttons start SaveRangeActivity and LoadRangeActivity. Each screen is built from
 * the intent its caller started. Results reach the caller when a test hands them over with
 * receiveResult, which is why those intents are kept in fields. Folders are navigated by clicking
 * list rows, the up button and the breadcrumb buttons, while dialogs and toasts are read through
 * Robolectric's shadows.
 */
package com.lordarix.holdeqpokerequitycalc.Views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lordarix.holdeqpokerequitycalc.MainActivity;
import com.lordarix.holdeqpokerequitycalc.Model.Singleton.SessionData;
import com.lordarix.holdeqpokerequitycalc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.lordarix.holdeqpokerequitycalc.TestSupport.freshSession;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** saving, folders, loading and deleting ranges, from the launcher through SelectRangeActivity */
@RunWith(RobolectricTestRunner.class)
public class SavedRangesTest {

    /**
     * Set by openRange; the load test hands the range screen's result back to it.
     */
    MainActivity main;
    /**
     * Kept so the persistence test can pause, stop and destroy the launcher.
     */
    ActivityController<MainActivity> mainController;
    Intent rangeIntent, loadIntent;   // as started for result, to hand results back

    // ---- driving the app ----

    private static void idle() {
        // Runs posted main-looper work, so clicks, dialogs and list updates have happened before a
        // test looks.
        shadowOf(getMainLooper()).idle();
    }

    /** player 1's row -> range-or-hand dialog -> range */
    private SelectRangeActivity openRange() {
        // A new launcher on every call, so each range screen has a fresh caller and rangeIntent.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        idle();
        ListView players = (ListView) main.findViewById(R.id.players_list);
        // Row 0 is player 1; the adapter builds its view on the spot, then its frame is clicked.
        players.getAdapter().getView(0, null, players).findViewById(R.id.hand_range_frame).performClick();
        idle();
        // The dialog is found by its fragment tag and answered with its range button.
        RangeHandDialogFragment dialog = (RangeHandDialogFragment) main.getSupportFragmentManager().findFragmentByTag("Range or Hand");
        dialog.getDialog().findViewById(R.id.button_range).performClick();
        idle();
        rangeIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SelectRangeActivity.class, rangeIntent).setup().get();
    }

    /** taps cells of the 13x13 grid, 0 = AA, 1 = AKs, 14 = KK ... */
    private static void tap(SelectRangeActivity select, int... cells) {
        TableLayout table = (TableLayout) select.findViewById(R.id.table_frame);
        // Cell 28 is row 28 / 13 = 2, column 28 % 13 = 2: QQ.
        for (int cell : cells) ((TableRow) table.getChildAt(cell / 13)).getChildAt(cell % 13).performClick();
        idle();
    }

    private static SaveRangeActivity openSave(SelectRangeActivity select) {
        select.findViewById(R.id.button_save).performClick();
        // Save isn't started for result, so nothing is handed back; the save screen finishes
        // itself.
        return Robolectric.buildActivity(SaveRangeActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
    }

    private LoadRangeActivity openLoad(SelectRangeActivity select) {
        select.findViewById(R.id.button_load).performClick();
        // Load returns a range, so its intent is kept for receiveResult.
        loadIntent = shadowOf(select).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(LoadRangeActivity.class, loadIntent).setup().get();
    }

    private static void save(SaveRangeActivity save, String name) {
        ((EditText) save.findViewById(R.id.name_edittext)).setText(name);
        save.findViewById(R.id.button_save).performClick();
        idle();
    }

    private static void addFolder(Activity screen, String name) {
        screen.findViewById(R.id.add_folder_button).performClick();
        idle();
        // The folder-name dialog is the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_edittext)).setText(name);
        dialog.findViewById(R.id.button_ok).performClick();
        idle();
    }

    private static View row(Activity screen, String text) {
        ListView list = (ListView) screen.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.name)).getText().toString().equals(text)) return row;
        }
        // The message lists the rows that are there, so a misnamed row is easy to find.
        throw new AssertionError("no row " + text + " in " + rows(screen));
    }

    private static void open(Activity screen, String text) {
        row(screen, text).performClick();
        idle();
    }

    private static List<String> rows(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.name)).getText().toString());
        return names;
    }

    private static List<String> path(Activity screen) {
        ViewGroup dirs = (ViewGroup) screen.findViewById(R.id.directory_container);
        List<String> names = new ArrayList<>();
        // The breadcrumb, from Main down to the open folder, one button per level.
        for (int i = 0; i < dirs.getChildCount(); i++) names.add(((Button) dirs.getChildAt(i)).getText().toString());
        return names;
    }

    /** answers the latest question dialog, checking its message */
    private static void answer(int question, int button) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Fails if the dialog asks something else, then presses the given button.
        assertEquals(alert.getContext().getString(question), shadowOf(alert).getMessage().toString());
        alert.getButton(button).performClick();
        idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // ---- the jobs ----

    @Test
    public void savesNamedRangeAndAsksBeforeOverwriting() throws Exception {
        freshSession();
        SelectRangeActivity select = openRange();
        tap(select, 0, 14);                                   // AA, KK: 12 combos
        SaveRangeActivity save = openSave(select);
        // An empty name is refused with a toast, and the screen stays open.
        save(save, "");
        assertEquals(save.getString(R.string.enter_range_name), toast());
        assertFalse(save.isFinishing());
        save(save, "Pairs");
        assertEquals(save.getString(R.string.range_saved), toast());
        assertTrue(save.isFinishing());

        tap(select, 28);                                      // + QQ: 18 combos
        save = openSave(select);
        // 12 of 1326 hands is 0.905%, listed as 0.9%.
        assertEquals(Arrays.asList("Pairs (0.9%)"), rows(save));
        save(save, "Pairs");
        // The same name in the same folder asks before replacing.
        answer(R.string.overwrite_range_question, DialogInterface.BUTTON_POSITIVE);
        assertEquals(save.getString(R.string.range_overwrited), toast());
        assertTrue(save.isFinishing());
        // Still one row, now with 18 / 1326 = 1.36%, shown as 1.4%.
        assertEquals(Arrays.asList("Pairs (1.4%)"), rows(openLoad(select)));
    }

    @Test
    public void foldersAddOpenSaveIntoAndGoUp() throws Exception {
        freshSession();
        SelectRangeActivity select = openRange();
        tap(select, 0);
        SaveRangeActivity save = openSave(select);
        addFolder(save, "Cash");
        assertEquals(Arrays.asList("Cash"), rows(save));
        addFolder(save, "Cash");
        // A second folder of that name in the same parent is refused, and the name dialog stays
        // up, so it is cancelled.
        assertEquals(save.getString(R.string.selected_name_exists), toast());
        ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel).performClick();
        idle();

        open(save, "Cash");
        addFolder(save, "UTG");
        open(save, "UTG");
        assertEquals(Arrays.asList("Main", "Cash", "UTG"), path(save));
        assertEquals(Arrays.asList(), rows(save));
        save(save, "Open");
        assertTrue(save.isFinishing());

        save = openSave(select);
        // A new save screen starts in Main, not in the last folder used.
        assertEquals(Arrays.asList("Main"), path(save));
        open(save, "Cash");
        open(save, "UTG");
        assertEquals(Arrays.asList("Open (0.5%)"), rows(save));
        // Up goes one level, to Cash, whose only entry is the folder UTG.
        save.findViewById(R.id.up_button).performClick();
        idle();
        assertEquals(Arrays.asList("Main", "Cash"), path(save));
        assertEquals(Arrays.asList("UTG"), rows(save));
        open(save, "UTG");
        ((ViewGroup) save.findViewById(R.id.directory_container)).getChildAt(0).performClick();   // "Main"
        idle();
        // A breadcrumb button jumps straight to its level, dropping the deeper ones.
        assertEquals(Arrays.asList("Main"), path(save));
        assertEquals(Arrays.asList("Cash"), rows(save));
    }

    @Test
    public void loadsPickedRangeIntoSelectRangeAndHandsItToThePlayer() throws Exception {
        SessionData sessionData = freshSession();
        SelectRangeActivity select = openRange();
        tap(select, 0, 1, 13, 14);                            // AA, AKs, AKo, KK
        // Cloned because clear and load change this same table; the copy keeps what was saved.
        boolean[] saved = select.mRange.getRangeBoolenTable().clone();
        SaveRangeActivity save = openSave(select);
        addFolder(save, "Mine");
        open(save, "Mine");
        save(save, "Top");

        // Clearing and picking QQ means a matching table later can only come from the load.
        select.findViewById(R.id.button_clear).performClick();
        tap(select, 28);                                      // something else: QQ
        LoadRangeActivity load = openLoad(select);
        open(load, "Mine");
        // 6 + 4 + 12 + 6 = 28 combos, 28 / 1326 = 2.1%; picking a range finishes the load screen
        // with RESULT_OK.
        open(load, "Top (2.1%)");
        assertTrue(load.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(load).getResultCode());
        // Activities built separately don't get each other's results, so the load result is
        // delivered to the range screen here.
        shadowOf(select).receiveResult(loadIntent, Activity.RESULT_OK, shadowOf(load).getResultIntent());
        idle();
        assertArrayEquals(saved, select.mRange.getRangeBoolenTable());
        // The combo count is rebuilt from the loaded table: 28 of all 1326 hands.
        assertEquals("28/1326 " + select.getString(R.string.hands),
                ((TextView) select.findViewById(R.id.combo_textview)).getText().toString());

        select.findViewById(R.id.button_ok).performClick();
        // OK on the range screen answers the launcher, which puts the range on player 1 in the
        // session.
        shadowOf(main).receiveResult(rangeIntent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        idle();
        assertTrue(sessionData.players.get(0).getRangeOn());
        assertArrayEquals(saved, sessionData.players.get(0).getRange().getRangeBoolenTable());
    }

    @Test
    public void deletesRangesAndFoldersFromEitherScreen() throws Exception {
        freshSession();
        SelectRangeActivity select = openRange();
        tap(select, 0);
        SaveRangeActivity save = openSave(select);
        addFolder(save, "F1");
        // addFolder stays in Main, so R1 is saved beside F1, not inside it.
        save(save, "R1");
        save = openSave(select);
        addFolder(save, "F2");
        save(save, "R2");

        save = openSave(select);
        row(save, "R1 (0.5%)").findViewById(R.id.delete).performClick();
        answer(R.string.delete_range_question, DialogInterface.BUTTON_POSITIVE);
        row(save, "F1").findViewById(R.id.delete).performClick();
        answer(R.string.delete_folder_question, DialogInterface.BUTTON_POSITIVE);
        // Folders are listed ahead of ranges; one of each is left.
        assertEquals(Arrays.asList("F2", "R2 (0.5%)"), rows(save));

        LoadRangeActivity load = openLoad(select);
        row(load, "R2 (0.5%)").findViewById(R.id.delete).performClick();
        answer(R.string.delete_range_question, DialogInterface.BUTTON_POSITIVE);
        row(load, "F2").findViewById(R.id.delete).performClick();
        answer(R.string.delete_folder_question, DialogInterface.BUTTON_POSITIVE);
        // The load screen deletes with the same questions, and both screens work on the same
        // stored data.
        assertEquals(Arrays.asList(), rows(load));

        // Newly opened screens of both kinds find nothing left.
        assertEquals(Arrays.asList(), rows(openSave(select)));
        assertEquals(Arrays.asList(), rows(openLoad(select)));
    }

    @Test
    public void savedRangesSurviveClosingAndReopeningTheScreens() throws Exception {
        freshSession();
        SelectRangeActivity select = openRange();
        tap(select, 0, 1);
        SaveRangeActivity save = openSave(select);
        addFolder(save, "Kept");
        open(save, "Kept");
        save(save, "AA AKs");
        select.finish();                                      // close everything: only the database keeps it
        // The launcher goes through its full teardown before openRange builds a new one.
        mainController.pause().stop().destroy();

        select = openRange();
        LoadRangeActivity load = openLoad(select);
        open(load, "Kept");
        assertEquals(Arrays.asList("Main", "Kept"), path(load));
        // AA and AKs are 6 + 4 = 10 combos, 10 / 1326 = 0.75%, shown as 0.8%.
        assertEquals(Arrays.asList("AA AKs (0.8%)"), rows(load));
        // The save screen reads the same folders and ranges back.
        save = openSave(select);
        open(save, "Kept");
        assertEquals(Arrays.asList("AA AKs (0.8%)"), rows(save));
    }

    // ---- rules the jobs rest on ----

    @Test
    public void namesAreCheckedPerFolder() throws Exception {
        freshSession();
        SelectRangeActivity select = openRange();
        tap(select, 0);
        SaveRangeActivity save = openSave(select);
        addFolder(save, "Same");
        open(save, "Same");
        addFolder(save, "Same");                              // another parent: allowed
        assertEquals(Arrays.asList("Same"), rows(save));
        // Saved in the outer Same folder, where the screen is.
        save(save, "R");
        save = openSave(select);
        save(save, "R");                                      // main folder has no "R": no question
        assertEquals(save.getString(R.string.range_saved), toast());
        assertTrue(save.isFinishing());
        save = openSave(select);
        open(save, "Same");
        // The outer Same holds the inner folder and R, with the folder listed first.
        assertEquals(Arrays.asList("Same", "R (0.5%)"), rows(save));
    }

    @Test
    public void noToOverwriteKeepsTheOldRangeAndTheScreen() throws Exception {
        freshSession();
        SelectRangeActivity select = openRange();
        // AA alone is 6 / 1326 = 0.45%, shown as 0.5%.
        tap(select, 0);
        save(openSave(select), "Joe's");                      // a quote in the name
        tap(select, 14);
        SaveRangeActivity save = openSave(select);
        save(save, "Joe's");
        // Answering no keeps the save screen open.
        answer(R.string.overwrite_range_question, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(save.isFinishing());
        // The row still shows AA's 0.5%, not the 12 combos of AA and KK (0.9%).
        assertEquals(Arrays.asList("Joe's (0.5%)"), rows(save));
    }
}
