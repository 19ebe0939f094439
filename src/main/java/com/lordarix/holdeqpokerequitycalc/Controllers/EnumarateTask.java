/*
 * Computes win, equity and tie percentages for each player by dealing every remaining turn and
 * river card onto the known board and ranking every player's seven-card hand at each showdown. At
 * most one player's range of hands is iterated inside each board; every other player is fixed to
 * the first hand of their range. Tallies build up in instance fields across the enumeration and
 * are turned into percentages at the end. The result is null if SessionData.calculationControlInt
 * no longer equals the control value given at construction, and it is delivered through a weak
 * reference.
 */
package com.lordarix.holdeqpokerequitycalc.Controllers;

import android.os.AsyncTask;
import android.util.Log;

import com.lordarix.holdeqpokerequitycalc.Interfaces.ResultsInterface;
import com.lordarix.holdeqpokerequitycalc.Model.Singleton.HashedData;
import com.lordarix.holdeqpokerequitycalc.Model.Singleton.SessionData;

import gnu.trove.TIntArrayList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class EnumarateTask extends AsyncTask<Void, Void, float [][]> {

    /**
     * Weak so a pending task does not keep the results receiver alive.
     */
    WeakReference<ResultsInterface> weakResultsInterface;

    private static final String TAG = "HoldEq EnumarateTask";
    HashedData hashedData;
    SessionData sessionData;

    /**
     * Snapshot of SessionData.calculationControlInt at launch; any later change marks this run as
     * stale.
     */
    int control;
    /**
     * Number of showdowns evaluated, used as the denominator for every percentage.
     */
    int counter;

    int numberOfPlayers;
    int [][] playersRanges;
    byte tableCardsSize;
    boolean [] playersRangeOn;
    ArrayList<Byte> deckByte;
    byte[] tableCardsByte;
    byte[] oneCards;
    /**
     * Indexed by card byte; true means the card is still available to deal.
     */
    boolean [] deckBooleans;

    /**
     * Per-player tallies of outright wins and tie counts, plus equity, where a win adds 1 and a
     * k-way tie adds 1/k to each tied player.
     */
    int [] wins;
    float [] equities;
    int [] ties;
    /**
     * One row per player: [0] is the win percent, [1] the equity percent and [2] the tie percent.
     */
    float [][] mResults;

    public EnumarateTask(int numberOfPlayers,
                         int [][] playersRanges,
                         boolean [] playersRangeOn,
                         ArrayList<Byte> deckByte,
                         boolean [] deckBooleans,
                         byte[] oneCards,
                         byte[] tableCardsByte,
                         byte tableCardsSize,
                         WeakReference<ResultsInterface> weakResultsInterface,
                         int control) {

        this.hashedData = HashedData.getInstance();
        this.sessionData = SessionData.getInstance();

        this.counter = 0;

        this.numberOfPlayers = numberOfPlayers;
        this.playersRanges = playersRanges;
        this.playersRangeOn = playersRangeOn;
        this.deckByte = deckByte;
        this.deckBooleans = deckBooleans;
        this.oneCards = oneCards;
        this.tableCardsByte = tableCardsByte;
        this.tableCardsSize = tableCardsSize;
        this.weakResultsInterface = weakResultsInterface;
        this.control = control;

        this.wins = new int[numberOfPlayers];
        this.equities = new float[numberOfPlayers];
        this.ties = new int[numberOfPlayers];
        this.mResults = new float[numberOfPlayers][3];
    }

    @Override
    protected float [][] doInBackground(Void...voids) {
        return enumarate(numberOfPlayers, playersRangeOn, deckByte, deckBooleans, oneCards);
    }

    @Override
    protected void onPostExecute(float [][] finalResults) {
        ResultsInterface resultsInterface = weakResultsInterface.get();
        if (resultsInterface != null) {
            // A null result, from a stale run or a board with fewer than three cards, is still
            // forwarded when the receiver is alive.
            resultsInterface.getTheResultEnumarate(finalResults);
        }
    }

    private float [][] enumarate(int numberOfPlayers, boolean [] playersRangeOn,
                                 ArrayList<Byte> deckByte,
                                 boolean [] deckBooleans, byte[] oneCards) {

        //check if control dont changed
        if (sessionData.calculationControlInt != control)
            return null;

        //local HandEvaluator object creating
        HandEvaluator handEvaluator = new HandEvaluator();

        // The copies let the loops write board slots 3 and 4 and flip deck flags without touching
        // the caller's arrays, so tableCardsByte must hold at least five slots.
        byte [] tableCardsFull = tableCardsByte.clone();
        ArrayList<Byte> deckByteLocal = (ArrayList<Byte>) deckByte.clone();
        boolean [] deckBooleansFull = deckBooleans.clone();

        if (tableCardsSize == 5) {
            calculateThisCompleteTableCards(handEvaluator, tableCardsFull, deckBooleansFull, hashedData.hashTable);
            // Calculation is done with 5 table cards, so results can be send to UI thread and show
        } else if (tableCardsSize == 4) {
            // River only: each remaining deck card is flagged as used while its board is scored,
            // then restored so that later iterations and the iterated range see it as available
            // again.
            for (int loop = 0; loop < deckByteLocal.size(); loop++) {
                tableCardsFull[4] = deckByteLocal.get(loop);
                deckBooleansFull[deckByteLocal.get(loop)] = false;
                calculateThisCompleteTableCards(handEvaluator, tableCardsFull, deckBooleansFull, hashedData.hashTable);
                deckBooleansFull[deckByteLocal.get(loop)] = true;
            }
        } else if (tableCardsSize == 3) {
            // Turn and river run over ordered pairs of distinct cards, so each two-card runout is
            // scored twice, once per order. With 45 cards left that is 45 × 44 = 1980 boards, and
            // the doubling cancels in the percentages because every runout counts equally.
            for (int loop1 = 0; loop1 < deckByteLocal.size(); loop1++) {
                byte turnByte = deckByteLocal.get(loop1);
                deckBooleansFull[turnByte] = false;
                tableCardsFull[3] = turnByte;
                for (int loop2 = 0; loop2 < deckByteLocal.size(); loop2++) {
                    byte riverByte = deckByteLocal.get(loop2);
                    if (turnByte != riverByte) {
                        deckBooleansFull[riverByte] = false;
                        tableCardsFull[4] = riverByte;
                        calculateThisCompleteTableCards(handEvaluator, tableCardsFull, deckBooleansFull, hashedData.hashTable);
                        deckBooleansFull[riverByte] = true;
                    }
                }
                // Restoring the turn card after its inner loop keeps it dealable as a river card
                // for the next turn.
                deckBooleansFull[deckByteLocal.get(loop1)] = true;
            }
        } else {
            Log.d(TAG, "Error! Enumarate On and table cards number is < 3");
            return null;
        }

        Log.d(TAG, "counter = " + counter);
        for (int i = 0; i < numberOfPlayers; i++) {
            Log.d(TAG, "player" + i + " wins = " + wins[i]);
            Log.d(TAG, "player" + i + " eq = " + equities[i]);
            Log.d(TAG, "player" + i + " ties = " + ties[i]);
            // For example, counter 200 and wins 50 give 25 percent. If no showdown was counted,
            // counter is 0 and the float division yields NaN.
            mResults[i][0] = (float) wins[i] / (float) counter * 100f;
            mResults[i][1] = equities[i] / (float) counter * 100f;
            mResults[i][2] = (float) ties[i] / (float) counter * 100f;
        }

        // Checked again because the control value may have changed while enumerating.
        if (sessionData.calculationControlInt != control)
            return null;
        return mResults;
    }

    private void calculateThisCompleteTableCards (HandEvaluator handEvaluator,
                                                  byte[] tableCardsFull, boolean [] deckBooleansFull,
                                                  int [] hashTable) {
        // Stays -1 when no player's range is iterated, meaning every hand is fixed; if several
        // players qualify, the highest index is kept.
        int playerOnIteration = -1;
        int [] playersRanksInt = new int [numberOfPlayers];
        byte [][] playersRanksByte = new byte[numberOfPlayers][];
        for (int player = 0; player < numberOfPlayers; player++) {
            // A player with an active range or a nonzero oneCards entry is the one whose hands are
            // iterated below; all others are ranked once per board here.
            if (playersRangeOn[player] || oneCards[player] != 0) { //this player's hands are iterated below
                playerOnIteration = player;
            } else {
                byte [] knownHand = hashedData.handsByteTable[playersRanges[player][0]];
                // A non-null hash table selects the int ranking path; otherwise ranks are byte
                // arrays compared through StaticMethods.compareRanksByteTable.
                if (hashTable != null) {
                    playersRanksInt[player] = handEvaluator.rankHandSevenCardsToInt(StaticMethods.getAllHands(knownHand, tableCardsFull));
                } else {
                    playersRanksByte[player] = handEvaluator.rankHandWithoutHashedTable(StaticMethods.getAllHands(knownHand, tableCardsFull));
                }
            }
        }

        if (playerOnIteration != -1) {
            for (int onHandId: playersRanges[playerOnIteration]) {
                byte[] onHand = hashedData.handsByteTable[onHandId];
                // Hands using any card not flagged as available in deckBooleansFull, including the
                // turn or river just dealt, are skipped and not counted.
                if (deckBooleansFull[onHand[0]] == true && deckBooleansFull[onHand[1]] == true) {
                    counter += 1;

                    if (hashTable != null) {
                        playersRanksInt[playerOnIteration] = handEvaluator.rankHandSevenCardsToInt(StaticMethods.getAllHands(onHand, tableCardsFull));
                        comparePlayersHashed(playersRanksInt);
                    } else {
                        playersRanksByte[playerOnIteration] = handEvaluator.rankHandWithoutHashedTable(StaticMethods.getAllHands(onHand, tableCardsFull));
                        comparePlayersNothashed(playersRanksByte);
                    }
                }
            }
        } else {
            // With all hands fixed, each board is exactly one showdown.
            counter += 1;

            if (hashTable != null) {
                comparePlayersHashed(playersRanksInt);
            } else {
                comparePlayersNothashed(playersRanksByte);
            }
        }
    }

    /**
     * Finds the best rank across players. compareRanksByteTable returning 1 means the new hand
     * beats the current best, and 0 means they are equal.
     */
    private void comparePlayersNothashed (byte [][] playersRanksByte) {
        byte [] bestHandRank = null;
        int bestHandPlayerId = 0;
        boolean tie = false;
        TIntArrayList winningPlayersTie = new TIntArrayList();

        for (int player = 0; player < numberOfPlayers; player++) {
            byte rankDifference;
            if (bestHandRank == null)
                bestHandRank = playersRanksByte[player];
            else {
                rankDifference = StaticMethods.compareRanksByteTable(playersRanksByte[player], bestHandRank);
                if (rankDifference == 1) {
                    bestHandRank = playersRanksByte[player];
                    bestHandPlayerId = player;
                    tie = false;
                    // A strictly better hand discards any tie collected so far.
                    winningPlayersTie.clear();
                } else if (rankDifference == 0) {
                    if (!tie) {
                        tie = true;
                        // The first equal hand opens the tie with both the current best and this
                        // player; later equal hands just join it.
                        winningPlayersTie.add(bestHandPlayerId);
                        winningPlayersTie.add(player);
                    } else {
                        winningPlayersTie.add(player);
                    }
                }
            }
        }

        if (tie) {
            for (int i = 0; i < winningPlayersTie.size(); i++) {
                ties[winningPlayersTie.get(i)] += 1;
                equities[winningPlayersTie.get(i)] += 1f / winningPlayersTie.size();
            }
        } else {
            wins[bestHandPlayerId] += 1;
            equities[bestHandPlayerId]+=1f;
        }
    }

    /**
     * Same tally as comparePlayersNothashed but with int ranks, where a larger value is a stronger
     * hand and 0 marks that no rank has been seen yet. For example, ranks 5, 7, 7 make player 1
     * best and player 2 tie it, so each gets one tie and 0.5 equity.
     */
    private void comparePlayersHashed (int [] playersRanksInt) {

        int bestHandRank = 0;
        int bestHandPlayerId = 0;
        boolean tie = false;
        TIntArrayList winningPlayersTie = new TIntArrayList();

        for (int player = 0; player < numberOfPlayers; player++) {
            if (bestHandRank == 0)
                bestHandRank = playersRanksInt[player];
            else {
                if (playersRanksInt[player] > bestHandRank) {
                    bestHandRank = playersRanksInt[player];
                    bestHandPlayerId = player;
                    tie = false;
                    winningPlayersTie.clear();
                } else if (playersRanksInt[player] == bestHandRank) {
                    if (!tie) {
                        tie = true;
                        winningPlayersTie.add(bestHandPlayerId);
                        winningPlayersTie.add(player);
                    } else {
                        winningPlayersTie.add(player);
                    }
                }
            }
        }

        if (tie) {
            for (int i = 0; i < winningPlayersTie.size(); i++) {
                ties[winningPlayersTie.get(i)] += 1;
                equities[winningPlayersTie.get(i)] += 1f / winningPlayersTie.size();
            }
        } else {
            wins[bestHandPlayerId] += 1;
            equities[bestHandPlayerId]+=1f;
        }
    }

}
