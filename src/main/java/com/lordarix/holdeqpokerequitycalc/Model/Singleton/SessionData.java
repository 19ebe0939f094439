/*
 * Holds the one shared state of an equity session: the deck, the players, the board, dead cards,
 * the accumulated results, per-player filters for each street, and a separate fold-equity board,
 * hand, villain range and filter grid. Card setters put the old cards back into the deck before
 * they take out the new ones, so the deck tracks what has been assigned. The board setters return
 * how many leading streets stayed the same, and the delete-by-streets methods use that count to
 * drop the filters of later streets. Filter starting ranges chain forward, with street 0 feeding
 * street 1 and street 1 feeding street 2. Results are either exact (sampleSize -1) or a running
 * Monte Carlo average.
 */
package com.lordarix.holdeqpokerequitycalc.Model.Singleton;

import android.util.Log;

import com.lordarix.holdeqpokerequitycalc.Controllers.StaticMethods;
import com.lordarix.holdeqpokerequitycalc.Model.CardClass;
import com.lordarix.holdeqpokerequitycalc.Model.ChancesforResult;
import com.lordarix.holdeqpokerequitycalc.Model.DeckClass;
import com.lordarix.holdeqpokerequitycalc.Model.FilterResults;
import com.lordarix.holdeqpokerequitycalc.Model.PlayerClass;
import com.lordarix.holdeqpokerequitycalc.Model.RangeClass;

import java.util.ArrayList;
import java.util.HashMap;

public class SessionData {

    /**
     * Created eagerly, so the constructor, and with it HashedData.getInstance(), runs when the
     * class is first loaded.
     */
    private static SessionData ourInstance = new SessionData();

    private static final String TAG = "SessionData";
    /**
     * Column indexes into the second dimension of foldeqFilters.
     */
    private static final int CALL_RANGE = 0;
    private static final int RAISE_RANGE = 1;
    HashedData hashedData;

    public DeckClass deck = new DeckClass();
    public ArrayList<PlayerClass> players = new ArrayList<>();
    /**
     * One float[3] per player (win, equity, tie), in the same order as players.
     */
    public ArrayList<float[]> calculationResults = new ArrayList<>();
    /**
     * 0 means no results yet, -1 means calculationResults holds an exact enumeration, and a
     * positive value is the number of Monte Carlo samples averaged so far.
     */
    public int sampleSize;
    /**
     * Indexed by player id, and sized 10 to match the player cap in addPlayer.
     */
    public ChancesforResult[] chances = new ChancesforResult[10];
    /**
     * Keyed by player index; each value has three slots, one per street, where slot 0 is the flop
     * (streetId + 3 board cards).
     */
    public HashMap<Integer, FilterResults[]> filtersResults = new HashMap<>();
    public ArrayList<Integer> tableCards = new ArrayList<>();
    public ArrayList<Integer> deadCards = new ArrayList<>();
    public int calculationControlInt;

    public ArrayList<Integer> foldEqHand =new ArrayList<>();
    public RangeClass villRange =null;
    public ArrayList<Integer> foldeqTableCards = new ArrayList<>();
    /**
     * Indexed as [street][CALL_RANGE or RAISE_RANGE].
     */
    public FilterResults[][] foldeqFilters = new FilterResults[3][2];




    public static SessionData getInstance() {
        return ourInstance;
    }

    /**
     * Starts with two players, the minimum that deletePlayer keeps.
     */
    private SessionData() {
        hashedData=HashedData.getInstance();
        players.add(new PlayerClass());
        players.add(new PlayerClass());
        resetChances();
    }

    /**
     * Returns false once ten players exist, the size of the chances array.
     */
    public boolean addPlayer(){
        if (players.size()<10) {
            players.add(new PlayerClass());
            return true;
        }else return false;
    }

    /**
     * Example: with players 0 to 3, deleting 1 frees that player's cards, drops key 1, then moves
     * key 2 to 1 and key 3 to 2, so filter keys keep matching list positions.
     */
    public boolean deletePlayer(int playerId){
        if(players.size()>2){
            removePlayerCards(playerId);
            players.remove(playerId);
            if (filtersResults.containsKey(playerId)) filtersResults.remove(playerId);
            //the players after it move down one place, and their filters with them
            for (int i = playerId + 1; i <= players.size(); i++) {
                if (filtersResults.containsKey(i)) filtersResults.put(i - 1, filtersResults.remove(i));
            }
            return true;}
        else return false;
    }

    public void resetResultsAndChancesfor(){
        calculationResults.clear();
        sampleSize=0;
        resetChances();

    }

    public void resetChances(){
        // Replaces the array, so every slot is null until setChances fills it.
        chances = new ChancesforResult[10];
    }

    public void deleteAllFilters(){
        filtersResults.clear();
    }

    /**
     * Deleting a street also drops the later streets: streetId 0 clears all three slots, 1 clears
     * slots 1 and 2, and 2 clears only slot 2. The player must already have an entry in
     * filtersResults.
     */
    public void deleteFilter(int playerId, int streetId){
        if(filtersResults.get(playerId)[0]!=null && streetId ==0 ) filtersResults.get(playerId)[0]=null;
        if(filtersResults.get(playerId)[1]!=null && streetId <=1 ) filtersResults.get(playerId)[1]=null;
        if(filtersResults.get(playerId)[2]!=null && streetId <=2 ) filtersResults.get(playerId)[2]=null;
    }

    /**
     * Resets the table to two empty players and a fresh deck; the fold-equity fields are left as
     * they are.
     */
    public void clearAll() {
        players.clear();
        players.add(new PlayerClass());
        players.add(new PlayerClass());
        tableCards.clear();
        deadCards.clear();
        deck =new DeckClass();
        resetResultsAndChancesfor();
        deleteAllFilters();


    }

    // addSample == -1 marks an exact enumeration result, anything else a Monte Carlo batch
    public void setResults(float[][] results, int addSample) {
        if (addSample==-1) setEnumarateResults(results);
        else setMonteCarloResults(results, addSample);
    }

    /**
     * Rows are allocated only when no results exist; the values are then overwritten, and the -1
     * marker tells a later Monte Carlo batch to start over.
     */
    private void setEnumarateResults(float[][] results) {
        if(sampleSize==0){
            for (int i = 0; i <players.size(); i++) {
                calculationResults.add(new float[3]);
            }
        }
        sampleSize=-1;
        for (int i = 0; i <players.size(); i++) {
            calculationResults.get(i)[0]=results[i][0];
            calculationResults.get(i)[1]=results[i][1];
            calculationResults.get(i)[2]=results[i][2];
        }

    }

    /**
     * Keeps a sample-weighted running mean. Example: a stored win of 0.5 over 1000 samples plus a
     * batch of 500 at 0.6 gives (500 + 300) / 1500 ≈ 0.533, and sampleSize becomes 1500.
     */
    private void setMonteCarloResults(float[][] results, int addSample){
        // Exact results cannot be blended with samples, so they are discarded first.
        if(sampleSize==-1) {
            sampleSize=0;
            calculationResults.clear();
        }

        if(sampleSize==0){
            for (int i = 0; i <players.size(); i++) {
                calculationResults.add(new float[3]);
            }
        }
        for (int i = 0; i <players.size(); i++) {
            float win = results[i][0];
            float equity = results[i][1];
            float tie= results[i][2];
            calculationResults.get(i)[0]=((calculationResults.get(i)[0]*sampleSize)+(win*addSample))/(sampleSize+addSample);
            calculationResults.get(i)[1]=((calculationResults.get(i)[1]*sampleSize)+(equity*addSample))/(sampleSize+addSample);
            calculationResults.get(i)[2]=((calculationResults.get(i)[2]*sampleSize)+(tie*addSample))/(sampleSize+addSample);
        }

        sampleSize+=addSample;
        Log.d(TAG, "setResults: sample="+sampleSize );

    }

    /**
     * Stored at the slot of the player id carried by the object.
     */
    public void setChances(ChancesforResult chances) {
        this.chances[chances.getPlayerId()]=chances;
    }

    /**
     * Stores the table when range mode is on or the table differs from the current one, and
     * returns whether it was stored.
     */
    public boolean setPlayerRange(int playerId, boolean[] rangeBooleanTable) {
        if(players.get(playerId).getRangeOn() || checkIfRangesAreDifferent(players.get(playerId).getRange().getRangeBoolenTable(), rangeBooleanTable)) {
            players.get(playerId).setRange(rangeBooleanTable);
            return true;
        }else return false;
    }

    /**
     * The old dead cards go back to the deck before the new ones are taken out, so a card kept in
     * both lists still ends up removed.
     */
    public boolean setDeadCardsAndCheckIfDifferent(ArrayList<Integer> newDeadCards) {
        if(checkIfCardsAreDifferent(deadCards,newDeadCards)) {
            for (int cardId : deadCards) {
                deck.activateCard(cardId);
            }
            deadCards.clear();
            for (int cardId : newDeadCards) {
                deck.removeCard(cardId);
                deadCards.add(cardId);
            }
            return true;
        }else return false;
    }

    /**
     * Compares only as many entries as oldRange has.
     */
    public boolean checkIfRangesAreDifferent(boolean[] oldRange, boolean[] newRange) {
        for (int i = 0; i < oldRange.length ; i++) {
            if(oldRange[i]!=newRange[i])  return true;
        }
        return false;
    }

    /**
     * The comparison is order-sensitive, so the same cards in a different order count as
     * different.
     */
    public boolean checkIfCardsAreDifferent(ArrayList<Integer> oldCards, ArrayList<Integer> newCards) {
        if(oldCards.size()!=newCards.size()) return true;
        else {
            for (int i = 0; i <oldCards.size(); i++) {
                    if(oldCards.get(i)!=newCards.get(i)) return true;
            }
        }
        return false;
    }

    /**
     * The street count is computed against the old board before it is replaced. All old cards go
     * back to the deck first, then every new card is removed from it.
     */
    public byte setTableCards(ArrayList<Integer> newTableCards) {
        byte whichStreetChanged=checkWhichStreetsWasChanged(tableCards,newTableCards);
        for (int cardId: tableCards)deck.activateCard(cardId);
        tableCards.clear();
        for (int cardId : newTableCards) {
            deck.removeCard(cardId);
            tableCards.add(cardId);
        }
        return whichStreetChanged;
    }

    /**
     * Uses the same street detection but never touches the deck, because the fold-equity board is
     * kept apart from the main table.
     */
    public byte setFoldeqTableCards(ArrayList<Integer> newTableCards) {
        byte whichStreetChanged=checkWhichStreetsWasChanged(foldeqTableCards,newTableCards);
        foldeqTableCards.clear();
        for (int cardId : newTableCards) {
            foldeqTableCards.add(cardId);
        }
        return whichStreetChanged;
    }

    // Counts how many leading streets (flop, turn, river) are identical in both boards
    private byte checkWhichStreetsWasChanged(ArrayList<Integer> tableCards,ArrayList<Integer> newTableCards) {
        // Examples: same flop with a different turn gives 1; an old 3-card board against a new
        // 5-card board with the same flop gives 1, since the turn and river checks need both
        // boards to reach that length; fewer than 3 cards on either board gives 0.
        byte numberOfStreetsNotChanged =0;
        if(tableCards.size()>=3 && newTableCards.size()>=3){
              for (int i = 0; i < 3; i++) {
                  if(tableCards.get(i)!=newTableCards.get(i)) return numberOfStreetsNotChanged;
              }
              numberOfStreetsNotChanged++;
          if(tableCards.size()>=4 && newTableCards.size()>=4){
                  if(tableCards.get(3)!=newTableCards.get(3)) return numberOfStreetsNotChanged;
              numberOfStreetsNotChanged++;
          }
          if(tableCards.size()==5 && newTableCards.size()==5){
                  if(tableCards.get(4)!=newTableCards.get(4)) return numberOfStreetsNotChanged;
              numberOfStreetsNotChanged++;
          }
        }
        return numberOfStreetsNotChanged;
    }

    /**
     * The current cards go back to the deck before the new ones are taken from it. Two or more ids
     * set both cards, one id sets a single card, and an empty list clears the hand.
     */
    public boolean setPlayerHand(ArrayList<Integer> cards, int playerId) {
        if(checkIfCardsAreDifferent(players.get(playerId).getCardsIds(),cards)){

                for (int cardId: players.get(playerId).getCardsIds()) deck.activateCard(cardId);

            if(cards.size()>1){
                CardClass card1=deck.removeCard(cards.get(0));
                CardClass card2=deck.removeCard(cards.get(1));
                players.get(playerId).setCards(card1,card2);
            }else if(cards.size()>0){
                CardClass card1=deck.removeCard(cards.get(0));
                players.get(playerId).setCard(card1);
            }else players.get(playerId).removeCards();

            return true;
        }else return false;
    }

    public void removePlayerCards(int playerId) {

        for (int cardId: players.get(playerId).getCardsIds()) deck.activateCard(cardId);
        players.get(playerId).removeCards();

    }

    /**
     * The three-slot array is created with the player's first filter; the slot is the filter's own
     * streetId.
     */
    public void setFilterResults(FilterResults filterResults, int playerId) {
        int streetId= filterResults.streetId;

        if(filtersResults.containsKey(playerId))filtersResults.get(playerId)[streetId]=filterResults;
        else {
            FilterResults[] newFiltersResults = new FilterResults[3];
            newFiltersResults[streetId] = filterResults;
            filtersResults.put(playerId,newFiltersResults);
        }
    }

    public void setFiltersResultsFoldeq(FilterResults filterResults, int streetId,int kindOfRange) {
        foldeqFilters[streetId][kindOfRange]=filterResults;
    }

    /**
     * The new range becomes street 0's start. Street 1 then starts from street 0's active range
     * when its filters are on, otherwise from its starting range, and street 2 starts from street
     * 1 in the same way. The player's entry and slot 0 must exist.
     */
    public void setFiltersWhenNewRange(int playerId, boolean[] newRange) {


            FilterResults[] results =filtersResults.get(playerId);
            results[0].setStartingRange(newRange);
        boolean[] activeRange;
        if (results[0].filtersOn) activeRange = results[0].getActiveRange();
        else  activeRange =results[0].getStartingRange();

         if(results[1]!=null){
             results[1].setStartingRange(activeRange);

            if(results[2]!=null) {
                if (results[1].filtersOn) results[2].setStartingRange(results[1].getActiveRange());
                else results[2].setStartingRange(activeRange);
            }
        }
    }

    /**
     * Re-runs the forward chain for every player whose flop filter exists.
     */
    public void refreshFiltersStartingRanges() {
        for (int playerId = 0; playerId < players.size(); playerId++) {
            if(filtersResults.containsKey(playerId))
                if(filtersResults.get(playerId)!=null && filtersResults.get(playerId)[0]!=null)
                    setChangesInResultFilters(playerId,0);
        }
    }

    /**
     * The output range of the given street becomes the start of the next one. From street 0 the
     * change also reaches street 2, through street 1's active range when street 1's filters are
     * on. Street 2 has nothing after it.
     */
    public void setChangesInResultFilters(int playerId,int streetId) {
        FilterResults[] results =filtersResults.get(playerId);

        boolean[] activeRange =results[streetId].getOutputRange();
        switch (streetId){
            case 0 :
        if(results[1]!=null){
            results[1].setStartingRange(activeRange);

            if(results[2]!=null) {
                if (results[1].filtersOn) results[2].setStartingRange(results[1].getActiveRange());
                else results[2].setStartingRange(activeRange);
            }
        }

                break;
            case 1 :
        if(results[2]!=null) results[2].setStartingRange(activeRange);


        break;
        }

    }

    /**
     * True as soon as any existing street filter of the player has filtersOn set.
     */
    public boolean isFiltersOn(int playerId) {
        if (filtersResults.get(playerId)!=null) {
            if (filtersResults.get(playerId)[0] != null) {
                if (filtersResults.get(playerId)[0].filtersOn) return true;
            }
            if (filtersResults.get(playerId)[1] != null) {
                if (filtersResults.get(playerId)[1].filtersOn) return true;
            }
            if (filtersResults.get(playerId)[2] != null) {
                if (filtersResults.get(playerId)[2].filtersOn) return true;
            }
        }
        return false;
    }

    /**
     * Picks the filter for the current board: the river filter for 5 cards, the turn filter for 4
     * or more, falling back to an earlier street when the later slot is empty, and ending at slot
     * 0, which must exist.
     */
    public boolean[] getFilteredRangeBooleanTable(int playerId) {
        int numberOfCards = tableCards.size();
        if(numberOfCards==5 && filtersResults.get(playerId)[2]!=null) return filtersResults.get(playerId)[2].getOutputRange();
        else if(numberOfCards >=4 && filtersResults.get(playerId)[1]!=null) return filtersResults.get(playerId)[1].getOutputRange();
        else return filtersResults.get(playerId)[0].getOutputRange();

    }


    /**
     * With the range mode on or a missing card, builds the combo list from the filtered range when
     * any filter is on, otherwise from the player's range. It keeps only combos whose cards are
     * both still available, counting in a first pass and filling an exact-size array in a second.
     * Otherwise the player's range table is returned unchanged.
     */
    public int[] getPlayersIntTable(int playerId) {

        if(players.get(playerId).getRangeOn() || players.get(playerId).getNumberOfNullCards()>0)  {
                    int[] playerHands;
                    if(isFiltersOn(playerId)){
                        RangeClass filteredRange = new RangeClass(getFilteredRangeBooleanTable(playerId));
                        playerHands=filteredRange.getRangeIntTable();
                    }else playerHands=players.get(playerId).getRangeIntTable();

                    int counter =0;

                    boolean[] deckCardsLeft =deck.getCardsLeft();
                    // With one known card, that card's slot is marked available, so combos built
                    // around it survive the deck check.
                    if(players.get(playerId).getNumberOfNullCards()==1){
                        if(players.get(playerId).card1!=null)deckCardsLeft[players.get(playerId).card1.mIndex]=true;
                        else deckCardsLeft[players.get(playerId).card2.mIndex]=true;
                    }

                    for (int i = 0; i < playerHands.length ; i++) {
                        // handsByteTable maps a combo index to its two card indexes.
                        if(deckCardsLeft[hashedData.handsByteTable[playerHands[i]][0]] && deckCardsLeft[hashedData.handsByteTable[playerHands[i]][1]]) {
                            counter++;
                        }
                    }

                    int[] rangeIntTable = new int[counter];

                    counter =0;
                    for (int i = 0; i < playerHands.length ; i++) {
                        if(deckCardsLeft[hashedData.handsByteTable[playerHands[i]][0]] && deckCardsLeft[hashedData.handsByteTable[playerHands[i]][1]]) {
                            rangeIntTable[counter]=playerHands[i];
                            counter++;
                        }
                    }

                    return rangeIntTable;
                }
                else return players.get(playerId).getRangeIntTable();
    }

    /**
     * notChangedStreets comes from the board setters. Example: 1 keeps each player's flop filters
     * and drops the turn and river ones.
     */
    public void deleteFiltersByStreets(byte notChangedStreets) {
       for (int i = 0; i < players.size(); i++) {
            if(filtersResults.containsKey(i)) {
                if(notChangedStreets<3)filtersResults.get(i)[2] = null;
                if(notChangedStreets<2)filtersResults.get(i)[1] = null;
                if(notChangedStreets<1)filtersResults.get(i)[0] = null;
            }
                }
            }

    /**
     * Same rule as deleteFiltersByStreets, applied to both the call and raise filters of each
     * street.
     */
    public void deleteFoldeqFiltersByStreets(byte notChangedStreets) {
        if(notChangedStreets<3){
            foldeqFilters[2][CALL_RANGE]=null;
            foldeqFilters[2][RAISE_RANGE]=null;
        }  if(notChangedStreets<2){
            foldeqFilters[1][CALL_RANGE]=null;
            foldeqFilters[1][RAISE_RANGE]=null;
        }  if(notChangedStreets<1){
            foldeqFilters[0][CALL_RANGE]=null;
            foldeqFilters[0][RAISE_RANGE]=null;
        }

    }

    /**
     * Stops at the first player whose getPlayersIntTable is empty.
     */
    public boolean ifAnyOfPLayerHaveEmptyRange() {
        boolean emptyFound =false;
        for (int i = 0; i < players.size(); i++) {
          if(getPlayersIntTable(i).length==0) {
              emptyFound=true;
              break;
          }
        }
        return emptyFound;
    }

    /**
     * Marks each of the 1326 two-card combos whose two cards are both still in the deck.
     */
    public boolean[] getRemovalEffectRange() {
        boolean[] table = new boolean[1326];
        boolean[] cardsLeft=deck.getCardsLeft();
        for (int i = 0; i < 1326 ; i++) {
            if(cardsLeft[hashedData.handsByteTable[i][0]] && cardsLeft[hashedData.handsByteTable[i][1]]){
                table[i]=true;
            }
        }
        return table;
    }

    public boolean[] getRemovalEffectRange(int numberOfTableCards)  {
        boolean[] table = new boolean[1326];
        boolean[] cardsLeft=deck.getCardsLeft();
        for (int i = 0; i < 1326 ; i++) {
            if(cardsLeft[hashedData.handsByteTable[i][0]] && cardsLeft[hashedData.handsByteTable[i][1]]){
                table[i]=true;
            }
        }
        return table;
    }
    /**
     * Starts from the fold-equity cards left for that board length, then marks the main board's
     * cards from index numberOfTableCards onward as available again before testing every combo.
     */
    public boolean[] getRemovalEffectRangeForFoldEquity(int numberOfTableCards)  {
        boolean[] table = new boolean[1326];
        boolean[] cardsLeft=getFoldeqCardsLeft(numberOfTableCards);

        for (int i = numberOfTableCards; i <tableCards.size() ; i++) {
            cardsLeft[tableCards.get(i)]=true;
        }
        for (int i = 0; i < 1326 ; i++) {
            if(cardsLeft[hashedData.handsByteTable[i][0]] && cardsLeft[hashedData.handsByteTable[i][1]]){
                table[i]=true;
            }
        }
        return table;
    }

    /**
     * Every card is available except the first numberOfTableCards fold-equity board cards (only as
     * many as the board holds) and the cards in foldEqHand.
     */
    public boolean[] getFoldeqCardsLeft(int numberOfTableCards) {
        boolean[] cardsLeft=new boolean[CardClass.NUM_CARDS];
        for (int i = 0; i < CardClass.NUM_CARDS; i++) {
            cardsLeft[i]=true;
        } for (int i = 0; i <numberOfTableCards ; i++) {
            if(foldeqTableCards.size()>i)cardsLeft[foldeqTableCards.get(i)]=false;
        }
        for (int cardId: foldEqHand) {
            cardsLeft[cardId]=false;
        }
        return cardsLeft;
    }

    public ArrayList<Byte> getFoldeqCardsByteTable(int numberOfTableCards) {
            boolean[] cardsLeft =getFoldeqCardsLeft(numberOfTableCards);
            ArrayList<Byte> byteTable = new ArrayList<>();
            // The loop index is a byte, so this relies on NUM_CARDS being below 128.
            for (byte i = 0; i <cardsLeft.length ; i++) {
                if(cardsLeft[i])byteTable.add(i);
            }
            return byteTable;
    }

    /**
     * For each street, the call filter starts from villRange combined by margeBooleanTables with
     * the fold-equity removal table for streetId + 3 board cards. The raise filter starts from the
     * call filter's starting range minus its output when the call filter is on, otherwise from the
     * same combined range; a raise filter without a call filter builds that range itself.
     * villRange must be set whenever any filter exists.
     */
    public void refreshFiltersFoldeqStartingRanges() {
       for (FilterResults[] filters:foldeqFilters) {
           if(filters[CALL_RANGE]!=null){
               int numberOfCards =filters[CALL_RANGE].streetId +3;
               filters[CALL_RANGE]. setStartingRange(StaticMethods.margeBooleanTables(villRange.getRangeBoolenTable(), getRemovalEffectRangeForFoldEquity(numberOfCards)));
               if(filters[CALL_RANGE].filtersOn && filters[RAISE_RANGE]!=null) filters[RAISE_RANGE].setStartingRange(StaticMethods.rangeMinusRange(filters[CALL_RANGE].getStartingRange(),filters[CALL_RANGE].getOutputRange()));
               else if(filters[RAISE_RANGE] !=null) filters[RAISE_RANGE].setStartingRange(StaticMethods.margeBooleanTables(villRange.getRangeBoolenTable(), getRemovalEffectRangeForFoldEquity(numberOfCards)));
           }else if(filters[RAISE_RANGE] !=null) {
               int numberOfCards =filters[RAISE_RANGE].streetId+3;
               filters[RAISE_RANGE].setStartingRange(StaticMethods.margeBooleanTables(villRange.getRangeBoolenTable(), getRemovalEffectRangeForFoldEquity(numberOfCards)));
           }
               }



    }
}
