/*
 * Turns the shared SessionData state into inputs for background AsyncTasks and starts them.
 * startCalculations runs exact enumeration or several Monte Carlo tasks for the players' equity,
 * plus one 'chances for' task per player from the flop on. calculateFoldeq runs Monte Carlo tasks
 * of one hand against a filtered range, and calculateFilters runs one filter task. Each task
 * reports to the one interface this helper holds. ChancesforTask drops its work once
 * SessionData.calculationControlInt no longer equals the calcControl it was started with.
 */
package com.lordarix.holdeqpokerequitycalc.Controllers;

import android.os.AsyncTask;

import com.lordarix.holdeqpokerequitycalc.Interfaces.FiltersInterface;
import com.lordarix.holdeqpokerequitycalc.Interfaces.FoldeqResultInterface;
import com.lordarix.holdeqpokerequitycalc.Interfaces.ResultsInterface;
import com.lordarix.holdeqpokerequitycalc.Model.CardClass;
import com.lordarix.holdeqpokerequitycalc.Model.ChancesforResult;
import com.lordarix.holdeqpokerequitycalc.Model.PlayerClass;
import com.lordarix.holdeqpokerequitycalc.Model.Singleton.HashedData;
import com.lordarix.holdeqpokerequitycalc.Model.Singleton.SessionData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Builds the inputs of the calculating tasks from SessionData and starts them,
 * handing the results to the interface it was made with.
 */
public class CalculatingHelper {

    private static final int HAND_CATEGORIES = 10;

    SessionData sessionData = SessionData.getInstance();
    HashedData hashedData = HashedData.getInstance();

    /**
     * Each constructor sets just one of these, so a helper must be built with the interface its
     * method reports to. Because they are held weakly, a collected interface simply gets no
     * callback.
     */
    WeakReference<ResultsInterface> weakResultsInterface;
    WeakReference<FoldeqResultInterface> weakFoldeqResultInterface;
    WeakReference<FiltersInterface> weakFiltersInterface;

    public CalculatingHelper(ResultsInterface resultsInterface) {
        weakResultsInterface = new WeakReference<>(resultsInterface);
    }

    public CalculatingHelper(FoldeqResultInterface foldeqResultInterface) {
        weakFoldeqResultInterface = new WeakReference<>(foldeqResultInterface);
    }

    public CalculatingHelper(FiltersInterface filtersInterface) {
        weakFiltersInterface = new WeakReference<>(filtersInterface);
    }

    /**
     * exact enumeration when the board has 3+ cards and at most one player has a range or one card,
     * else calculationsNumber Monte Carlo tasks of sampleSize each; then 'chances for' of every player
     */
    public void startCalculations(int sampleSize, int calculationsNumber, int calcControl) {
        // For each player this gathers its hand ids and whether it is iterated as a range (range
        // on, or two null cards). A player with exactly one null card also gets its known card id
        // plus one, so 0 means no single card and card 0 is stored as 1.
        int numberOfPlayers = sessionData.players.size();
        int[][] playersRanges = new int[numberOfPlayers][];
        boolean[] playersRangeOn = new boolean[numberOfPlayers];
        byte[] oneCards = new byte[numberOfPlayers];
        int iteratedPlayers = 0;

        for (int i = 0; i < numberOfPlayers; i++) {
            PlayerClass player = sessionData.players.get(i);
            playersRanges[i] = sessionData.getPlayersIntTable(i);
            playersRangeOn[i] = player.getRangeOn() || player.getNumberOfNullCards() == 2;
            if (!playersRangeOn[i] && player.getNumberOfNullCards() == 1) {
                oneCards[i] = (byte) (player.getCardsIds().get(0) + 1);
            }
            // Counts players without a fully fixed hand; that count picks the branch below.
            if (playersRangeOn[i] || oneCards[i] != 0) iteratedPlayers++;
        }

        byte tableCardsSize = (byte) sessionData.tableCards.size();
        byte[] tableCardsByte = StaticMethods.getTableCardsByte(sessionData.tableCards);
        ArrayList<Byte> deckByte = sessionData.deck.getDeckByteTable();
        boolean[] deckBooleans = sessionData.deck.getCardsLeft();

        // A flop or later with at most one iterated player takes one exact task, after each single
        // known card is set true in deckBooleans (index = stored value - 1). Example: two fixed
        // hands on a flop give 0 and enumeration, while two ranges give 2 and Monte Carlo.
        if (tableCardsSize >= 3 && iteratedPlayers <= 1) {
            for (byte oneCard : oneCards) {
                if (oneCard != 0) deckBooleans[oneCard - 1] = true;
            }
            new EnumarateTask(numberOfPlayers, playersRanges, playersRangeOn, deckByte, deckBooleans, oneCards,
                    tableCardsByte, tableCardsSize, weakResultsInterface, calcControl).execute();
        } else {
            // There are calculationsNumber tasks of sampleSize deals, each reporting separately.
            // They all receive the same arrays, and execute() queues them on AsyncTask's serial
            // executor.
            for (int i = 0; i < calculationsNumber; i++) {
                new MonteCarloTask(sampleSize, numberOfPlayers, playersRanges, playersRangeOn, deckByte, deckBooleans,
                        oneCards, tableCardsByte, tableCardsSize, weakResultsInterface, calcControl).execute();
            }
        }

        // board keeps just the first tableCardsSize bytes, because ChancesforTask reads
        // board.length to know how many cards are still to come.
        if (tableCardsSize >= 3) {
            byte[] board = new byte[tableCardsSize];
            System.arraycopy(tableCardsByte, 0, board, 0, tableCardsSize);
            for (int i = 0; i < numberOfPlayers; i++) {
                new ChancesforTask(i, playersRanges[i], board, sessionData.deck.getCardsLeft(), calcControl)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * times Monte Carlo tasks of the fold equity hand against the filter's output range of rangeKind
     */
    public void calculateFoldeq(int sampleSize, int times, int streetId, int rangeKind) {
        // streetId 0, 1, 2 gives 3, 4, 5 table cards, and the cards left and deck bytes are taken
        // for that count.
        int numberOfTableCards = streetId + 3;
        byte[] heroHand = {sessionData.foldEqHand.get(0).byteValue(), sessionData.foldEqHand.get(1).byteValue()};
        byte[] tableCards = StaticMethods.getTableCardsByte(sessionData.foldeqTableCards);
        boolean[] cardsLeft = sessionData.getFoldeqCardsLeft(numberOfTableCards);
        ArrayList<Byte> cardsBytes = sessionData.getFoldeqCardsByteTable(numberOfTableCards);

        // The filter's range is cloned so the stored filter stays unchanged while every hand with
        // a card no longer left is removed.
        boolean[] villainRange = sessionData.foldeqFilters[streetId][rangeKind].getOutputRange().clone();
        for (int i = 0; i < villainRange.length; i++) {
            if (!cardsLeft[hashedData.handsByteTable[i][0]] || !cardsLeft[hashedData.handsByteTable[i][1]]) villainRange[i] = false;
        }
        int[] villainRangeInt = StaticMethods.transformRangeToIntTable(villainRange);
        // An empty range starts no task, so no callback comes at all.
        if (villainRangeInt.length == 0) return;

        // Each task gets its own copies of the board, the cards-left flags and the deck list,
        // since the tasks run in parallel on the thread pool.
        for (int i = 0; i < times; i++) {
            new MonteCarloForFoldeqTask(weakFoldeqResultInterface, sampleSize, heroHand, villainRangeInt,
                    tableCards.clone(), cardsLeft.clone(), new ArrayList<>(cardsBytes), numberOfTableCards, rangeKind)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Reports through weakFiltersInterface, which only the FiltersInterface constructor sets.
     */
    public void calculateFilters(int playerId, boolean[] playerRange, byte[] tableCardsByte, int streetId) {
        new FiltersTask(playerId, playerRange, streetId, tableCardsByte, weakFiltersInterface)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * share of each final hand category (0 high card ... 9 royal flush) over the player's hands
     * and every completion of the board
     */
    private class ChancesforTask extends AsyncTask<Void, Void, ChancesforResult> {

        int playerId;
        int[] playerHands;
        byte[] board;
        boolean[] cardsLeft;
        int calcControl;

        public ChancesforTask(int playerId, int[] playerHands, byte[] board, boolean[] cardsLeft, int calcControl) {
            this.playerId = playerId;
            this.playerHands = playerHands;
            this.board = board;
            this.cardsLeft = cardsLeft;
            this.calcControl = calcControl;
        }

        @Override
        protected ChancesforResult doInBackground(Void... params) {
            // cards holds the hole cards in slots 0 and 1 and the board from slot 2, with the
            // missing cards filling the slots after it. Each board completion is evaluated once
            // per hand: a full board once, a turn board once per card left in slot 6, and a flop
            // once per pair card1 < card2 in slots 5 and 6. Example: one hand on a flop with 45
            // cards left gives 45 * 44 / 2 = 990 evaluations.
            HandEvaluator handEvaluator = new HandEvaluator();
            long[] categories = new long[HAND_CATEGORIES];
            long counter = 0;
            byte[] cards = new byte[7];
            System.arraycopy(board, 0, cards, 2, board.length);

            for (int handId : playerHands) {
                // Checked once per hand; a newer calculation makes the task return null.
                if (sessionData.calculationControlInt != calcControl) return null;
                cards[0] = hashedData.handsByteTable[handId][0];
                cards[1] = hashedData.handsByteTable[handId][1];
                if (board.length == 5) {
                    categories[handEvaluator.rankHandWithCheckingCardsNumber(cards).rank[0]]++;
                    counter++;
                    continue;
                }
                for (byte card1 = 0; card1 < CardClass.NUM_CARDS; card1++) {
                    if (!cardsLeft[card1] || card1 == cards[0] || card1 == cards[1]) continue;
                    if (board.length == 4) {
                        cards[6] = card1;
                        categories[handEvaluator.rankHandWithCheckingCardsNumber(cards).rank[0]]++;
                        counter++;
                        continue;
                    }
                    cards[5] = card1;
                    for (byte card2 = (byte) (card1 + 1); card2 < CardClass.NUM_CARDS; card2++) {
                        if (!cardsLeft[card2] || card2 == cards[0] || card2 == cards[1]) continue;
                        cards[6] = card2;
                        categories[handEvaluator.rankHandWithCheckingCardsNumber(cards).rank[0]]++;
                        counter++;
                    }
                }
            }

            float[] chancesFor = new float[HAND_CATEGORIES];
            for (int i = 0; i < HAND_CATEGORIES; i++) {
                // Shares of all evaluations, in percent. With no evaluations, e.g. an empty hand
                // list, every share is 0.
                chancesFor[i] = counter == 0 ? 0 : categories[i] * 100f / counter;
            }
            return new ChancesforResult(playerId, chancesFor, playerHands.length);
        }

        @Override
        protected void onPostExecute(ChancesforResult chancesforResult) {
            ResultsInterface resultsInterface = weakResultsInterface.get();
            // Checked again on the main thread, because a newer calculation may have started after
            // doInBackground ended. This check also keeps a stopped task's null from being
            // delivered.
            if (resultsInterface != null && sessionData.calculationControlInt == calcControl) {
                resultsInterface.getChancesfor(chancesforResult);
            }
        }
    }
}
