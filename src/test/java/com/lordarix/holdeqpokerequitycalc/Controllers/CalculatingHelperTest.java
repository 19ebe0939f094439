/*
 * Robolectric tests of CalculatingHelper against the SessionData singleton, which freshSession
 * resets before each test. Each test sets hands, ranges and board, calls start with a control
 * value of 7, collects delivered results in lists and waits for them with waitFor. The branch
 * taken shows in which list fills (enumerated or monteCarlo) and in whether 'chances for' results
 * arrive. Expected figures come from counting run-outs on the Ad Kd 2c flop.
 */
package com.lordarix.holdeqpokerequitycalc.Controllers;

import com.lordarix.holdeqpokerequitycalc.Interfaces.FiltersInterface;
import com.lordarix.holdeqpokerequitycalc.Interfaces.FoldeqResultInterface;
import com.lordarix.holdeqpokerequitycalc.Interfaces.ResultsInterface;
import com.lordarix.holdeqpokerequitycalc.Model.ChancesforResult;
import com.lordarix.holdeqpokerequitycalc.Model.FilterResults;
import com.lordarix.holdeqpokerequitycalc.Model.HandsGroup;
import com.lordarix.holdeqpokerequitycalc.Model.RangeClass;
import com.lordarix.holdeqpokerequitycalc.Model.Singleton.SessionData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static com.lordarix.holdeqpokerequitycalc.TestSupport.freshSession;
import static com.lordarix.holdeqpokerequitycalc.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CalculatingHelperTest {

    // card index = suit * 13 + rank, suits s h c d, rank 0 = deuce
    static final int AS = 12, AH = 25, AD = 51, KS = 11, KH = 24, KD = 50, C2 = 26;
    // AA against KK on Ad Kd 2c: KK wins only when the turn and river hold the last king
    // without the last ace, 43 of C(45,2) = 990 run-outs
    static final float KINGS_EQUITY = 43f / 990f * 100f;

    SessionData sessionData;
    /**
     * Filled by the callbacks below, one entry per delivered result.
     */
    ArrayList<float[][]> monteCarlo = new ArrayList<>();
    ArrayList<float[][]> enumerated = new ArrayList<>();
    ArrayList<ChancesforResult> chances = new ArrayList<>();

    ResultsInterface results = new ResultsInterface() {
        public void getTheResultEnumarate(float[][] r) { enumerated.add(r); }
        public void getTheResultMonteCarlo(float[][] r) { monteCarlo.add(r); }
        public void getChancesfor(ChancesforResult r) { chances.add(r); }
    };

    @Before
    public void setUp() throws Exception {
        sessionData = freshSession();
    }

    void setHand(int playerId, int card1, int card2) {
        sessionData.setPlayerHand(new ArrayList<>(Arrays.asList(card1, card2)), playerId);
    }

    /**
     * Turns the player into a range of the given 13x13 cells and removes the player's cards, so
     * startCalculations treats the player as iterated.
     */
    void setRange(int playerId, int... cells) {
        boolean[] range = new boolean[1326];
        for (int handId : HandsGroup.getHandsListIds(cells).toNativeArray()) range[handId] = true;
        sessionData.players.get(playerId).setRangeOn(true);
        sessionData.setPlayerRange(playerId, range);
        sessionData.removePlayerCards(playerId);
    }

    void start(int sampleSize, int calculationsNumber) {
        // The session control and the call argument must match, or the tasks deliver nothing;
        // staleCalculationDeliversNothing changes the session value afterwards.
        sessionData.calculationControlInt = 7;
        new CalculatingHelper(results).startCalculations(sampleSize, calculationsNumber, 7);
    }

    @Test
    public void monteCarloPreflopAcesAgainstKings() throws Exception {
        setHand(0, AS, AH);
        setHand(1, KS, KH);
        // With no board the Monte Carlo branch runs, here as three tasks, and no 'chances for'
        // task starts.
        start(10000, 3);
        waitFor(() -> monteCarlo.size() == 3);
        assertTrue(enumerated.isEmpty() && chances.isEmpty());
        // setResults adds the three samples, giving 3 * 10000 = 30000. AA against KK preflop is
        // about 82.4 to 17.6, checked within 1.5 points.
        for (float[][] r : monteCarlo) sessionData.setResults(r, 10000);
        assertEquals(30000, sessionData.sampleSize);
        assertEquals(82.4, sessionData.calculationResults.get(0)[1], 1.5);
        assertEquals(17.6, sessionData.calculationResults.get(1)[1], 1.5);
    }

    @Test
    public void exactOnTheFlopWithHandsAndWithARange() throws Exception {
        sessionData.setTableCards(new ArrayList<>(Arrays.asList(AD, KD, C2)));
        setHand(0, AS, AH);
        setHand(1, KS, KH);
        // Two fixed hands on a flop count zero iterated players, so one exact task runs and
        // calculationsNumber 20 is not used. One 'chances for' result arrives per player.
        start(10000, 20);
        waitFor(() -> enumerated.size() == 1 && chances.size() == 2);
        assertTrue(monteCarlo.isEmpty());
        assertEquals(KINGS_EQUITY, enumerated.get(0)[1][1], 0.01);
        assertEquals(100 - KINGS_EQUITY, enumerated.get(0)[0][0], 0.01);

        // the three kings' combos left all need the last king: the same figure
        setRange(1, 14);
        enumerated.clear();
        // A single iterated player still takes the exact branch.
        start(10000, 20);
        waitFor(() -> enumerated.size() == 1);
        assertEquals(KINGS_EQUITY, enumerated.get(0)[1][1], 0.01);
    }

    @Test
    public void twoRangesOnTheFlopGoMonteCarlo() throws Exception {
        sessionData.setTableCards(new ArrayList<>(Arrays.asList(AD, KD, C2)));
        setRange(0, 0);
        setRange(1, 14);
        start(5000, 2);
        waitFor(() -> monteCarlo.size() == 2);
        assertTrue(enumerated.isEmpty());
        assertEquals(KINGS_EQUITY, monteCarlo.get(0)[1][1], 2);
    }

    @Test
    public void chancesForSumToHundredAndFollowTheBoard() throws Exception {
        // a royal flush on the board is every player's final hand
        sessionData.setTableCards(new ArrayList<>(Arrays.asList(8, 9, 10, 11, 12)));
        setHand(0, AH, KH);
        // With five board cards each hand is evaluated once, so category 9 must take all 100
        // percent for both players.
        start(10000, 20);
        waitFor(() -> enumerated.size() == 1 && chances.size() == 2);
        for (ChancesforResult result : chances) assertEquals(100f, result.getChancesFor()[9], 0.001);

        // on the flop a set improves or stays; the counts sum to 100
        sessionData.clearAll();
        chances.clear();
        sessionData.setTableCards(new ArrayList<>(Arrays.asList(AD, KD, C2)));
        setHand(0, AS, AH);
        setHand(1, KS, KH);
        start(10000, 20);
        waitFor(() -> chances.size() == 2);
        ChancesforResult aces = chances.get(0).getPlayerId() == 0 ? chances.get(0) : chances.get(1);
        float sum = 0;
        for (float f : aces.getChancesFor()) sum += f;
        assertEquals(100f, sum, 0.01);
        // getNumber is the player's hand count, one for a fixed hand. Categories 0 to 2 stay empty
        // because the Ad on the board already gives AsAh three of a kind.
        assertEquals(1, aces.getNumber());
        assertEquals(0f, aces.getChancesFor()[0] + aces.getChancesFor()[1] + aces.getChancesFor()[2], 0.001);
        // quads when the last ace comes: 44 of 990 run-outs
        assertEquals(44f / 990f * 100f, aces.getChancesFor()[7], 0.001);
    }

    @Test
    public void staleCalculationDeliversNothing() throws Exception {
        sessionData.setTableCards(new ArrayList<>(Arrays.asList(AD, KD, C2)));
        setHand(0, AS, AH);
        setHand(1, KS, KH);
        start(10000, 20);
        // Changing the control right after start makes the started calculation stale, so the test
        // expects neither list to fill.
        sessionData.calculationControlInt = 8;
        Thread.sleep(500);
        waitFor(() -> true);
        assertTrue(enumerated.isEmpty() && chances.isEmpty());
    }

    @Test
    public void filtersAndFoldEquityAgainstARange() throws Exception {
        final FilterResults[] filters = new FilterResults[1];
        boolean[] kings = new boolean[1326];
        for (int handId : HandsGroup.getHandsIds(14).toNativeArray()) kings[handId] = true;
        new CalculatingHelper(new FiltersInterface() {
            public void getFilters(FilterResults f) { filters[0] = f; }
        }).calculateFilters(0, kings, StaticMethods.getTableCardsByte(new ArrayList<>(Arrays.asList(AD, KD, C2))), 0);
        waitFor(() -> filters[0] != null);
        assertEquals(0, filters[0].streetId);

        sessionData.foldEqHand = new ArrayList<>(Arrays.asList(AS, AH));
        sessionData.foldeqTableCards = new ArrayList<>(Arrays.asList(AD, KD, C2));
        filters[0].setStartingRange(kings);
        sessionData.foldeqFilters[0][0] = filters[0];
        final ArrayList<Float> equities = new ArrayList<>();
        // In calculateFoldeq(2000, 3, 0, 0), street 0 means 3 table cards and filter kind 0 is the
        // one stored above. Three tasks of 2000 samples each report an equity. KK combos holding
        // the Kd are dropped, leaving three.
        new CalculatingHelper(new FoldeqResultInterface() {
            public void onCalculateEquityVsCall(float e) { equities.add(e); }
            public void onCalculateEquityVsRaise(float e) { }
        }).calculateFoldeq(2000, 3, 0, 0);
        // The mean of the three equities should be near 1 - 0.0434 = 0.957, within 0.015.
        waitFor(() -> equities.size() == 3);
        float sum = 0;
        for (float e : equities) sum += e;
        // hero's share of the pot against the three kings' combos
        assertEquals(1 - KINGS_EQUITY / 100, sum / 3, 0.015);
    }
}
