package com.lordarix.holdeqpokerequitycalc.Controllers;

import android.os.AsyncTask;
import android.util.Log;

import com.lordarix.holdeqpokerequitycalc.Interfaces.FoldeqResultInterface;
import com.lordarix.holdeqpokerequitycalc.Model.Singleton.HashedData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

/**
 * Estimates the hero's equity against a range. Each sample draws a villain hand from the range and
 * any unknown board cards, then compares the two seven-card ranks.
 */
public class MonteCarloForFoldeqTask extends AsyncTask<Void, Void, Float> {

    private static final String TAG = "MonteCarloForFoldeqTask";
    // WeakReference of the result interface, used to deliver the calculated equity
    WeakReference<FoldeqResultInterface> weakFoldeqResultInterface;

    // final vs call or vs raise
    private static final int VS_CALL = 0;
    private static final int VS_RAISE = 1;

    // reference to our hashed data singleton
    HashedData hashedData = HashedData.getInstance();
    // our hand evaluator
    HandEvaluator handEvaluator = new HandEvaluator();

    // main variables for our calculations
    int sample;
    /**
     * tableCards, cardsBooleans and cardsBytes are the caller's objects. Each sample changes and
     * then restores them, so nothing else should touch them while the task runs.
     */
    byte[] heroHand;
    int[] villainRange;
    byte[] tableCards;
    boolean[] cardsBooleans;
    ArrayList<Byte> cardsBytes;
    int numberOfTableCards;
    int vsRange;

    // MonteCarloForFoldeqTask task constructor
    public MonteCarloForFoldeqTask(WeakReference<FoldeqResultInterface> weakFoldeqResultInterface, int sample, byte[] heroHand,
                                   int[] villainRange, byte[] tableCards, boolean[] cardsBooleans,
                                   ArrayList<Byte> cardsBytes, int numberOfTableCards, int vsRange) {
        // setting a weak reference to result interface
        this.weakFoldeqResultInterface = weakFoldeqResultInterface;
        // setting the number of loops
        this.sample = sample;
        // setting the hero's hand
        this.heroHand = heroHand;
        // setting the villain hand range
        this.villainRange = villainRange;
        // setting the table cards
        this.tableCards = tableCards;
        // setting the table booleans
        this.cardsBooleans = cardsBooleans;
        // setting the deck cards to choose from
        this.cardsBytes = cardsBytes;
        // setting the number of known table cards
        this.numberOfTableCards = numberOfTableCards;
        // calculations vs call (0) or vs raise (1)
        this.vsRange = vsRange;
    }

    @Override
    protected Float doInBackground(Void... params) {
        return calculate();
    }

    @Override
    protected void onPostExecute(Float result) {
        // The listener is held weakly, so the result is dropped if it was collected. Any vsRange
        // other than VS_CALL is reported as a raise.
        FoldeqResultInterface foldeqResultInterface = weakFoldeqResultInterface.get();
        if (foldeqResultInterface!= null) {
            // setting the result vs call
            if (vsRange == VS_CALL) {
                foldeqResultInterface.onCalculateEquityVsCall(result);
            } else {
                // setting the result vs raise
                foldeqResultInterface.onCalculateEquityVsRaise(result);
            }
        }
    }

    // MAIN MONTE CARLO CALCULATION METHOD
    private Float calculate() {
        // random for table cards and villain hands
        Random randomizer = new Random();

        // our hand to extract from the range to fight with our hero
        byte[] villainHand = new byte[2];
        // array of rank
        byte[] heroRanking;
        byte[] villainRanking;
        // an array of random cards selected from the deck to the table
        byte[] randomCards = new byte[5];

        // variable to store the result of comparing to ranks
        byte compareResult;

        // the id of the villain hand picked from the range
        int handId;

        int won = 0;
        int tied = 0;

        // Ties count half: 600 wins and 100 ties over 1000 samples give (600 + 50) / 1000 = 0.65.
        // With sample 0, the float division gives NaN.
        float equity;

        // get number of hands in villain range array
        int numberOfElementsInVillInRange = villainRange.length;
        // start the loop
        for(int i=0; i<sample; i++) {
            // create a hand for the villain, do not remove it from cards yet
            do {
                // pick a random hand from the range
                handId = villainRange[randomizer.nextInt(numberOfElementsInVillInRange)];
                // cardsBooleans[c] is true while card c is still in the deck, and draws repeat
                // until both villain cards are free. villainRange must be non-empty, because
                // nextInt(0) throws. It must also hold at least one hand with both cards free, or
                // this loop never ends.
                villainHand = hashedData.handsByteTable[handId].clone();
                // loop until both cards of the villain hand are still available
            } while(!cardsBooleans[villainHand[0]] || !cardsBooleans[villainHand[1]]);

            // if not all table cards are known
            if (numberOfTableCards < 5) {
                // picking up the card randomly from our deck, set it to the table, and remove it from the deck
                for (int card = numberOfTableCards; card < 5; card++) {
                    // get a random card from our deck cards list
                    int cardIndex;
                    // Villain cards stay in cardsBytes, so a draw that hits one is rejected and
                    // repeated.
                    do cardIndex = randomizer.nextInt(cardsBytes.size());
                    while (cardsBytes.get(cardIndex) == villainHand[0] || cardsBytes.get(cardIndex) == villainHand[1]);

                    // set up the card
                    tableCards[card] = cardsBytes.get(cardIndex);
                    // remove the card from the cards array to ensure there is no duplicates of cards
                    cardsBytes.remove(cardIndex);
                    // set the card boolean to false because we have just used the card
                    cardsBooleans[tableCards[card]] = false;

                    // save the card to know which card to add back to the deck after calculations of a loop
                    randomCards[card] = tableCards[card];
                }
            }

            if(!hashedData.checkTables()){
                heroRanking = handEvaluator.rankHandWithoutHashedTable(StaticMethods.getAllHands(heroHand, tableCards));
                villainRanking = handEvaluator.rankHandWithoutHashedTable(StaticMethods.getAllHands(villainHand, tableCards));
                // A compare result of 1 counts as a hero win and 0 as a tie; anything else is a
                // loss.
                compareResult = StaticMethods.compareRanksByteTable(heroRanking, villainRanking);
                if(compareResult==1) won++;
                else if(compareResult==0) tied++;
            } else {
                // calculate the number to compare villain and hero hands' strength
                int heroRank = handEvaluator.rankHandSevenCardsToInt(StaticMethods.getAllHands(heroHand, tableCards));
                // calculate the number to compare villain and hero hands' strength
                int villainRank = handEvaluator.rankHandSevenCardsToInt(StaticMethods.getAllHands(villainHand, tableCards));
                // if our strength is bigger than villain's one
                if(heroRank > villainRank) won++;
                    // if it is a tie
                else if(heroRank==villainRank) tied++;
            }
            // if random table cards were drawn, put them back
            if (numberOfTableCards < 5) {
                // Putting every drawn card back keeps the deck the same size for the next sample.
                // The list order changes, but draws are random anyway.
                for (int card = numberOfTableCards; card < 5; card++) {
                    // set up the card
                    cardsBytes.add(randomCards[card]);
                    // set the card boolean to true because the card is back in the deck
                    cardsBooleans[randomCards[card]] = true;
                }
            }
        }

        // calculate equity
        equity = (won+(float)tied/2)/sample;

        // log out my result
        String result = "Range ("+vsRange+") calculations: equity = "+ equity+", win = "+ won+", tie = "+ tied;
        Log.d(TAG, result);
        // villainHand here is only the last sampled hand.
        Log.d(TAG, "villRangeSize"+numberOfElementsInVillInRange + " villhand:"+villainHand[0]+"|"+villainHand[1]);
        // return equity
        return equity;
    }
}
