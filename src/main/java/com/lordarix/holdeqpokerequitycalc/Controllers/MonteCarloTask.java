/*
 * Estimates each player's win, equity and tie percentages for two-card poker hands by random
 * sampling on a background thread, then hands them to a ResultsInterface listener. The constructor
 * stores the deck, the ranges, the single known cards and the known board. doInBackground runs
 * monteCarlo, and onPostExecute passes the float[numberOfPlayers][3] result to the listener if it
 * is still reachable. Each sample deals hole cards from working copies of the deck and fills the
 * board to five cards. It ranks every seven-card hand, scores the winner or the split, and returns
 * the drawn cards so each sample starts from the same card set. The shared SessionData counter is
 * compared with calcControl before and after, and a mismatch gives null.
 */
package com.lordarix.holdeqpokerequitycalc.Controllers;

import android.os.AsyncTask;

import com.lordarix.holdeqpokerequitycalc.Interfaces.ResultsInterface;
import com.lordarix.holdeqpokerequitycalc.Model.Singleton.HashedData;
import com.lordarix.holdeqpokerequitycalc.Model.Singleton.SessionData;

import gnu.trove.TIntArrayList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

public class MonteCarloTask extends AsyncTask<Void, Void, float[][]> {

    private static final String TAG="HoldEq MonteCarloTask";

    HashedData hashedData;
    SessionData sessionData;

    /**
     * The same available cards held two ways: the list allows a random pick by position, and the
     * boolean array, indexed by card, gives a constant-time check; both must always describe the
     * same set.
     */
    ArrayList<Byte> deckByte;
    boolean[] deckBooleans;
    /**
     * Each row holds indexes into hashedData.handsByteTable. With the range on, any of them may be
     * dealt; with it off and no single card, entry 0 is used as a fixed hand.
     */
    int[][] playersRanges;
    int sampleSize;

    /**
     * Per player, 0 means no single card; any other value is a card index plus one, whose partner
     * card is drawn at random each sample.
     */
    byte[] oneCards;
    int numberOfPlayers;

    /**
     * Only the first tableCardsSize slots are known; the array needs five slots because monteCarlo
     * clones it and writes the missing cards into the rest.
     */
    byte[] tableCardsByte;
    byte tableCardsSize;

    boolean[] playersRangeOn;

    float[][] mResults;

    WeakReference<ResultsInterface> weakResultsInterface;

    /**
     * Copied at creation and compared with sessionData.calculationControlInt, so a counter change
     * discards this task's result.
     */
    int calcControl;

    public MonteCarloTask(int sampleSize, int numberOfPlayers, int[][] playersRanges, boolean[] playersRangeOn,
                          ArrayList<Byte> deckByte, boolean[] deckBooleans, byte[] oneCards,
                          byte[] tableCardsByte, byte tableCardsSize,
                          WeakReference<ResultsInterface> weakResultsInterface,
                          int calcControl){

        hashedData = HashedData.getInstance();
        sessionData = SessionData.getInstance();

        this.sampleSize = sampleSize;
        this.numberOfPlayers = numberOfPlayers;
        this.playersRanges = playersRanges;
        this.playersRangeOn = playersRangeOn;

        this.deckByte = deckByte;
        this.deckBooleans = deckBooleans;

        this.oneCards = oneCards;

        this.tableCardsByte = tableCardsByte;
        this.tableCardsSize = tableCardsSize;

        this.weakResultsInterface = weakResultsInterface;

        this.calcControl = calcControl;

        // One row per player: outright win percent, equity percent and tie percent.
        mResults = new float[numberOfPlayers][3];
    }

    @Override
    protected float[][] doInBackground(Void... params) {
        return monteCarlo(sampleSize, numberOfPlayers, playersRanges, playersRangeOn, deckByte, deckBooleans, oneCards);
    }

    @Override
    protected void onPostExecute(float[][] mResults) {

        // The listener is held weakly, so if it has been collected the result is dropped instead
        // of delivered.
        ResultsInterface resultsInterface = weakResultsInterface.get();

        if (resultsInterface!=null){
            resultsInterface.getTheResultMonteCarlo(mResults);
        }

    }


    //true when both cards of one of the range's hands are still in the deck
    private boolean hasFreeHand(int[] range, boolean[] deck) {
        // An empty range returns false, so the caller keeps restarting the deal until failedDeals
        // passes sampleSize and then returns null.
        for (int hand : range) {
            if (deck[hashedData.handsByteTable[hand][0]] && deck[hashedData.handsByteTable[hand][1]]) return true;
        }
        return false;
    }

    public float[][] monteCarlo(int sampleSize, int numberOfPlayers, int [][] playersRanges, boolean [] playersRangeOn,
                                ArrayList<Byte> deckByte, boolean [] deckBooleans, byte [] oneCards){


        // Checked before any work so a task whose counter is already stale returns at once.
        if (sessionData.calculationControlInt!=calcControl){
            return null;
        }

        HandEvaluator obliczanie_wszystkiego = new HandEvaluator();

        Random losuj_liczbe_wylosowka = new Random();


        // Outright wins, equity shares and tie counts per player, summed over all samples.
        int [] liczbawygranychAbsolutna = new int [numberOfPlayers]; // w liczbach bezwzglednych
        float [] liczbawygranychRelatywna = new float [numberOfPlayers]; // udzial w wygranych (equity)
        int [] liczbaRemisow = new int [numberOfPlayers]; //bezwzgl

        // Two slots per player for cards taken from the deck in this sample, -1 for a slot that
        // took nothing; used to put them back.
        byte [] indexyRandomKart = new byte [numberOfPlayers*2];

        byte [] indexyTableu_wKolejnosci= new byte [5];

        // The clone keeps the known board and gets positions tableCardsSize to 4 overwritten every
        // sample; indexyTableu_wKolejnosci keeps the same drawn cards for the return step.
        byte [] indexyTableu_wKolejnosci_wyciagniete=tableCardsByte.clone();

        // Working copies, so the caller's list and array keep their contents while cards are
        // removed and re-added.
        ArrayList<Byte> deckByte_roboczy = (ArrayList<Byte>) deckByte.clone();
        boolean [] deckBooleans_roboczy = deckBooleans.clone();

        byte [] indexyPrzeciwnikowKarta1 = new byte [numberOfPlayers];
        byte [] indexyPrzeciwnikowKarta2 = new byte [numberOfPlayers];


        // Counts consecutive restarts; it goes back to zero after every full deal.
        int failedDeals = 0;

        for (int liczbaProbek=0; liczbaProbek<sampleSize;liczbaProbek++){


            // Player 0 sets the first best hand, so it is the winner until a later player ranks
            // higher.
            int current_winner = 0; //indeks pierwszego playera
            byte [] bestRank = null;
            int bestRankInt = 0;

            boolean remis = false;
            TIntArrayList temporaryWinners = new TIntArrayList();


            for (int i=0; i<numberOfPlayers; i++){

                if (playersRangeOn [i]){

                    // A range whose hands all use cards already dealt to earlier players cannot be
                    // dealt. Only positions below i*2 are returned, because later players have not
                    // drawn yet in this pass.
                    if (!hasFreeHand(playersRanges[i], deckBooleans_roboczy)) {
                        //earlier players took every hand of this range: put their cards back and deal again
                        for (int j = 0; j < i * 2; j++) {
                            if (indexyRandomKart [j] != -1) {
                                deckByte_roboczy.add(indexyRandomKart[j]);
                                deckBooleans_roboczy [indexyRandomKart[j]] = true;
                            }
                        }
                        //a whole sample of failed deals in a row: the ranges leave no deal, give up
                        if (++failedDeals > sampleSize) return null;
                        // The loop's i++ turns this into 0, so dealing restarts from the first
                        // player with the restored deck.
                        i = -1;
                        continue;
                    }

                    byte indexKarty1 = 0;
                    byte indexKarty2 = 0;

                    // Rejection sampling: pick a random hand from the range until both its cards
                    // are still free. hasFreeHand has just confirmed one exists, so the loop ends.
                    do {
                        //losowka strzelajaca do przeciwnika
                        int losowka_przeciwnik_hand = losuj_liczbe_wylosowka.nextInt(playersRanges[i].length); //ograniczeniem jest liczba kombinacji, losuj indeks z puli tablicy z konkretnego przedzialu

                        indexKarty1 = hashedData.handsByteTable[playersRanges[i][losowka_przeciwnik_hand]][0];
                        indexKarty2 = hashedData.handsByteTable[playersRanges[i][losowka_przeciwnik_hand]][1];

                        //sprawdzenie czy przeciwnik ma takie karty (czy sa wync. z tali)
                    } while (!deckBooleans_roboczy[indexKarty1] || !deckBooleans_roboczy[indexKarty2]);

                    indexyPrzeciwnikowKarta1[i] = indexKarty1;
                    indexyPrzeciwnikowKarta2[i] = indexKarty2;

                    deckBooleans_roboczy [indexKarty1]=false;
                    deckBooleans_roboczy [indexKarty2]=false;

                    // indexOf gets the position first because remove(byte) would widen the byte to
                    // an int and remove by position, not by value.
                    deckByte_roboczy.remove(deckByte_roboczy.indexOf(indexKarty1));
                    deckByte_roboczy.remove(deckByte_roboczy.indexOf(indexKarty2));

                    indexyRandomKart [i*2] =indexKarty1;
                    indexyRandomKart [(i*2)+1] =indexKarty2;

                } else {

                    // A fixed hand is not taken from the working deck, so -1 keeps it from being
                    // added back.
                    if (oneCards [i]==0) {

                        indexyPrzeciwnikowKarta1[i] = hashedData.handsByteTable[playersRanges[i][0]][0];
                        indexyPrzeciwnikowKarta2[i] = hashedData.handsByteTable[playersRanges[i][0]][1];

                        indexyRandomKart [i*2] =-1;
                        indexyRandomKart [(i*2)+1] =-1;
                    } else {

                        // The known card is not drawn from the deck; only the random partner card
                        // is removed and recorded for return.
                        indexyPrzeciwnikowKarta1[i] = (byte) (oneCards[i]-1);

                        int losowka_przeciwnik_hand = losuj_liczbe_wylosowka.nextInt(deckByte_roboczy.size());
                        indexyPrzeciwnikowKarta2[i] = deckByte_roboczy.get(losowka_przeciwnik_hand);

                        deckByte_roboczy.remove(losowka_przeciwnik_hand);

                        deckBooleans_roboczy[indexyPrzeciwnikowKarta2[i]]=false;

                        indexyRandomKart [i*2] =indexyPrzeciwnikowKarta2[i];
                        indexyRandomKart [(i*2)+1] = -1;
                    }

                }

            }


            // A full deal succeeded, so the restart count for the next sample starts again from
            // zero.
            failedDeals = 0;

            // Draws one random card for each missing board slot; with three known cards, slots 3
            // and 4 are filled.
            if (tableCardsSize <5) {
                //losowka_pozostalych indeksow tablicy KART W KOLEJNOSCI
                for (int i = tableCardsSize; i < 5; i++) {
                    int trafione = losuj_liczbe_wylosowka.nextInt(deckByte_roboczy.size());
                    indexyTableu_wKolejnosci_wyciagniete[i] = deckByte_roboczy.get(trafione);
                    deckByte_roboczy.remove(trafione);
                    deckBooleans_roboczy[indexyTableu_wKolejnosci_wyciagniete[i]] = false;

                    //zapamietanie wylosowanych kart do zwrotu na deck
                    indexyTableu_wKolejnosci[i] = indexyTableu_wKolejnosci_wyciagniete[i];
                }
            }


            // Two ranking paths: without the hashed tables, hands are ranked as byte arrays and
            // compared element by element; with them, as ints where a larger value is stronger.
            if (!hashedData.checkTables()){

                //ocena rak bez tablic hashowanych
                for (int i=0; i<numberOfPlayers; i++){

                    byte [] bestOneHand = StaticMethods.getAllHands(indexyPrzeciwnikowKarta1 [i], indexyPrzeciwnikowKarta2 [i], indexyTableu_wKolejnosci_wyciagniete);

                    // A null best rank means this is the first player evaluated, so its rank
                    // becomes the reference.
                    if (bestRank==null){
                        bestRank= obliczanie_wszystkiego. rankHandWithoutHashedTable(bestOneHand);
                    } else {
                        byte [] playerRanking = obliczanie_wszystkiego. rankHandWithoutHashedTable (bestOneHand);

                        byte porownanieRankingow = StaticMethods.compareRanksByteTable(playerRanking, bestRank);

                        // A result of 1 means playerRanking has the larger value at the first
                        // differing position, so this player takes the lead and any earlier tie is
                        // dropped.
                        if (porownanieRankingow==1){

                            bestRank=playerRanking;
                            current_winner=i;
                            remis=false;
                            temporaryWinners.clear();

                        } else if (porownanieRankingow==0){

                            // On the first tie, the current leader and this player are both
                            // recorded; later equal hands are added to the same list.
                            if (!remis) {
                                remis = true;
                                temporaryWinners.add(current_winner);
                                temporaryWinners.add(i);
                            } else {
                                temporaryWinners.add(i);
                            }

                        }

                    }
                }


            } else {

                for (int i=0; i<numberOfPlayers; i++){
                    byte [] bestOneHand = StaticMethods.getAllHands(indexyPrzeciwnikowKarta1 [i], indexyPrzeciwnikowKarta2 [i], indexyTableu_wKolejnosci_wyciagniete);

                    // Zero marks that no hand has been ranked yet in this sample.
                    if (bestRankInt==0){
                        bestRankInt= obliczanie_wszystkiego. rankHandSevenCardsToInt (bestOneHand);
                    } else {
                        int playerRanking = obliczanie_wszystkiego. rankHandSevenCardsToInt (bestOneHand);

                        if (playerRanking>bestRankInt){
                            bestRankInt=playerRanking;
                            current_winner=i;
                            remis=false;
                            temporaryWinners.clear();

                        } else if (playerRanking==bestRankInt){
                            if (!remis) {
                                remis = true;
                                temporaryWinners.add(current_winner);
                                temporaryWinners.add(i);
                            } else {
                                temporaryWinners.add(i);
                            }
                        }
                    }
                }
            }


            // A tie among k players adds 1/k equity to each, so a three-way split adds about 0.333
            // to each, while an outright winner gets 1.
            if (remis){
                for (int y=0; y<temporaryWinners.size(); y++){
                    liczbaRemisow [temporaryWinners.get(y)]++;
                    liczbawygranychRelatywna [temporaryWinners.get(y)] = liczbawygranychRelatywna [temporaryWinners.get(y)]+ (1f/temporaryWinners.size());
                }
            } else {
                liczbawygranychAbsolutna [current_winner]++;
                liczbawygranychRelatywna [current_winner] = liczbawygranychRelatywna [current_winner]+1f;
            }

            //wkladanie kart na deck
            if (tableCardsSize<5){
                for (int x=tableCardsSize; x<5;x++){
                    deckByte_roboczy.add(indexyTableu_wKolejnosci [x]);
                    deckBooleans_roboczy [indexyTableu_wKolejnosci [x]]=true;
                }
            }

            for (int i=0; i<indexyRandomKart.length; i++){
                if (indexyRandomKart [i]!=-1) {
                    deckByte_roboczy.add(indexyRandomKart[i]);
                    deckBooleans_roboczy [indexyRandomKart[i]]=true;
                }
            }

        }




        // Each count is turned into a percentage of all samples; 250 outright wins in 1000 samples
        // gives 25.0.
        for (int i=0; i<numberOfPlayers; i++){
            mResults[i][0] = ((float)liczbawygranychAbsolutna [i]/(float) sampleSize)*100f;
            mResults[i][1] = (liczbawygranychRelatywna [i]/(float) sampleSize)*100f;
            mResults[i][2] = (liczbaRemisow[i]/(float)sampleSize)*100f;
        }

        // Checked again because the counter may have changed while sampling ran.
        if (sessionData.calculationControlInt!=calcControl){
            return null;
        }
        return mResults;
    }






}
