package com.lordarix.holdeqpokerequitycalc;

import android.os.Looper;

import com.lordarix.holdeqpokerequitycalc.Model.FilterResults;
import com.lordarix.holdeqpokerequitycalc.Model.Singleton.HashedData;
import com.lordarix.holdeqpokerequitycalc.Model.Singleton.SessionData;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** waits for the app's background tasks, running what they post to the main looper */
public class TestSupport {

    /**
     * Gives up after two minutes. Each round idles the main looper, so results the background work
     * posts there can run before the condition is checked again.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 120000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * a fresh session, with the hands table that HashedData builds in the background,
     * without the fold equity hand, range, board and filters that clearAll() keeps
     */
    public static SessionData freshSession() throws Exception {
        // HashedData fills handsByteTable in the background, and sessions read it, so wait for it
        // first.
        waitFor(() -> HashedData.getInstance().handsByteTable != null);
        SessionData sessionData = SessionData.getInstance();
        sessionData.clearAll();
        // clearAll() leaves these fields as they are, so they are reset here by hand.
        sessionData.calculationControlInt = 0;
        sessionData.foldEqHand = new ArrayList<>();
        sessionData.villRange = null;
        sessionData.foldeqTableCards = new ArrayList<>();
        sessionData.foldeqFilters = new FilterResults[3][2];
        return sessionData;
    }
}
