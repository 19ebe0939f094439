/*
 * Robolectric tests of MainActivity's start: the pages and containers it builds, the rating dialog
 * shown when the stored launch count and first start time reach their thresholds, and the about
 * dialog from the options menu. Each test resets the session singleton first.
 */
package com.lordarix.holdeqpokerequitycalc;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.lordarix.holdeqpokerequitycalc.TestSupport.freshSession;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithPlayersAndInfoPages() throws Exception {
        freshSession();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertNotNull(activity.mPlayersFragment);
        assertNotNull(activity.mInfoFragment);
        ListView players = (ListView) activity.mPlayersFragment.getView().findViewById(R.id.players_list);
        assertEquals(3, players.getAdapter().getCount()); // two players and the buttons row
        View page = activity.mPlayersFragment.getView();
        // The players page has five table card slots and one dead cards container child, and the
        // pager holds two pages.
        assertEquals(5, ((ViewGroup) page.findViewById(R.id.container_tablecards)).getChildCount());
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.container_deadcards)).getChildCount());
        assertEquals(2, activity.mViewPager.getAdapter().getCount());
        assertNotNull(activity.mInfoFragment.getView().findViewById(R.id.container_results));
    }

    @Test
    public void asksForARatingOnTheTenthStartAfterAWeek() throws Exception {
        freshSession();
        // The stored count of 9 makes this setup the tenth launch. A first start 8 days back, 8 *
        // 24 * 3600 * 1000 = 691,200,000 ms, is past a week.
        RuntimeEnvironment.getApplication().getSharedPreferences("RateThisApp", 0).edit().putInt("launch_times", 9)
                .putLong("first_start_time", System.currentTimeMillis() - 8 * 24 * 3600 * 1000L).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Joining the three button labels with '|' checks all of them in one assertion.
        assertEquals("Rate it|Ask me later|Never ask", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "|"
                + dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText() + "|" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
    }

    @Test
    public void aboutDialogShowsTheAppName() throws Exception {
        freshSession();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.about);
        // Idling lets the dialog opened by the menu click show before it is read.
        shadowOf(activity.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
    }
}
