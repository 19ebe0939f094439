/*
 * Sorts every two-card starting hand into labelled buckets that describe how it connects with the
 * current board. It runs as an Android AsyncTask so the 1326-hand scan happens off the UI thread.
 * calculateFilters picks the street, getFlopStructure summarises the board's rank and suit
 * pattern, and the street dispatcher calls exactly one filter method for that pattern. Each filter
 * method walks every hand index from the shared HashedData tables, ranks hole cards plus board
 * with HandEvaluator, and sets one readiness row and any number of draw rows in boolean matrices
 * whose row labels come from FiltersNames. The resulting FilterResults goes to the weakly held
 * FiltersInterface on the UI thread.
 */
package com.lordarix.holdeqpokerequitycalc.Controllers;

import android.os.AsyncTask;
import android.util.Log;

import com.lordarix.holdeqpokerequitycalc.Interfaces.FiltersInterface;
import com.lordarix.holdeqpokerequitycalc.Model.CardClass;
import com.lordarix.holdeqpokerequitycalc.Model.FilterResults;
import com.lordarix.holdeqpokerequitycalc.Model.FiltersNames;
import com.lordarix.holdeqpokerequitycalc.Model.Singleton.HashedData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Holds one request: player, street and board are fixed at construction and the whole result is
 * built in one pass by doInBackground. Like any AsyncTask, an instance can be executed only once.
 * Apart from the evaluator and lookup tables in the fields, the filter methods share no state;
 * each builds and returns its own matrices.
 */
public class FiltersTask extends AsyncTask<Void, Void, FilterResults> {
    /**
     * Log tag used by the turn and river dispatchers when they start a scan.
     */
    private static final String TAG = "HoldEq FilterTask";
    /**
     * Held weakly so a listener that goes away during the scan can still be garbage collected;
     * onPostExecute reads it once and skips delivery when it has been cleared.
     */
    private WeakReference<FiltersInterface> weakFiltersInterface;
    /**
     * Both are copied unchanged into every FilterResults; streetId also selects the branch in
     * calculateFilters, where only 0, 1 and 2 produce a result.
     */
    int playerId, streetId;
    /**
     * tableCardsByte holds card bytes used for the deck mask and for building each hand;
     * tableCardsRanksSuits is its interleaved rank, suit form, read by getFlopStructure two bytes
     * per card.
     */
    byte[] tableCardsByte, tableCardsRanksSuits;
    /**
     * One evaluator per task, reused for every evaluation in the scan, up to 1326 per run.
     */
    HandEvaluator handEvaluator = new HandEvaluator();
    /**
     * Singleton lookup tables: handsByteTable gives the two card bytes for a hand index, and
     * cardsByteTable gives per card a small table whose index 0 this class compares as a rank and
     * index 1 as a suit.
     */
    HashedData hashedData = HashedData.getInstance();
    /**
     * Not read by any filtering step; it is only handed on to FilterResults together with the
     * buckets.
     */
    boolean[] playerRange;

    /**
     * Stores the request and precomputes the board's rank and suit form once for all filter
     * methods. tableCardsByte is kept by reference and must hold at least as many cards as the
     * chosen street reads: 3, 4 or 5.
     */
    public FiltersTask(int playerId, boolean[] playerRange, int streetId,
                       byte[] tableCardsByte,
                       WeakReference<FiltersInterface> weakFiltersInterface) {
        this.playerId = playerId;
        this.streetId = streetId;
        this.tableCardsByte = tableCardsByte;
        // Computed here rather than in doInBackground, so this conversion runs on whichever thread
        // creates the task.
        this.tableCardsRanksSuits = StaticMethods.getTableCardsByteRankAndSuitsSeparately(tableCardsByte);
        this.weakFiltersInterface = weakFiltersInterface;
        this.playerRange = playerRange;
    }


    /**
     * Runs on AsyncTask's worker thread and does all the scanning; it returns null when streetId
     * is outside 0 to 2.
     */
    @Override
    protected FilterResults doInBackground(Void... voids) {
        return calculateFilters();
    }

    /**
     * Runs on the UI thread after doInBackground finishes. A null filterResults, from an unknown
     * street, is still passed to the listener.
     */
    @Override
    protected void onPostExecute(FilterResults filterResults) {
        // The weak reference is read once into a local so the null check and the call below see
        // the same object.
        FiltersInterface filtersInterface = weakFiltersInterface.get();
        if (filtersInterface != null) {
            filtersInterface.getFilters(filterResults);
        }
    }

    /**
     * Maps streetId to a board length (0 gives 3 cards, 1 gives 4, 2 gives 5), builds the board
     * summary from that many rank, suit pairs and hands it to that street's dispatcher.
     */
    private FilterResults calculateFilters() {
        FilterResults filterResults = null;

        // Any streetId other than 0, 1 or 2 matches no case, so filterResults stays null and is
        // returned as such.
        switch (streetId) {
            case 0:
                //flop
                FlopStructure tableStructure = getFlopStructure(3, tableCardsRanksSuits);
                filterResults = getFlopResults(tableStructure);


                break;
            case 1:
                //turn
                tableStructure = getFlopStructure(4, tableCardsRanksSuits);
                filterResults = getTurnResults(tableStructure);
                break;
            case 2:
                //river
                tableStructure = getFlopStructure(5, tableCardsRanksSuits);
                filterResults = getRiverResults(tableStructure);

                break;
        }


        return filterResults;
    }

    /**
     * Copies the first three board cards, builds the mask of cards still in the deck and calls one
     * flop filter. Three cards of one suit must have three distinct ranks, because equal ranks
     * differ in suit, so testing suit first never hides a paired or tripled flop.
     */
    private FilterResults getFlopResults(FlopStructure flopStructure) {
        FilterResults filterResults;
        byte[] flopTableCards = new byte[3];
        // The copy keeps any later street cards in tableCardsByte out of both the deck mask and
        // the flop evaluation.
        System.arraycopy(tableCardsByte, 0, flopTableCards, 0, 3);
        boolean[] flopDeckBollean = getDeckBooleans(flopTableCards);

        //flop is suited
        if (flopStructure.suitStructure == 3) {
            filterResults = filterFlopSuited(flopDeckBollean, flopTableCards, flopStructure);
        }
        //three of a kind
        else if (flopStructure.rankStructure == 2) {
            filterResults = filterFlopThree(flopDeckBollean, flopTableCards, flopStructure);
        }
        //pair
        else if (flopStructure.rankStructure == 1) {
            filterResults = filterFlopPair(flopDeckBollean, flopTableCards, flopStructure);
        }
        //nothing
        else {
            filterResults = filterFlopNothing(flopDeckBollean, flopTableCards, flopStructure);
        }

        return filterResults;
    }

    /**
     * Returns true for every card index still in the deck and false for each board card; a hand is
     * scored only when both its cards are true here.
     */
    private boolean[] getDeckBooleans(byte[] tableCards) {
        boolean[] deckBooleans = new boolean[CardClass.NUM_CARDS];
        for (int i = 0; i < CardClass.NUM_CARDS; i++) {
            deckBooleans[i] = true;
        }
        for (byte card : tableCards) {
            // Indexing by card byte requires each board byte to lie in 0 to NUM_CARDS - 1; any
            // other value throws ArrayIndexOutOfBoundsException here.
            deckBooleans[card] = false;
        }
        return deckBooleans;
    }

    /**
     * Buckets hands on a flop with three distinct ranks and at most two cards of any suit. Made
     * hands are tested on the evaluator's category code rank[0] from 4 down into rows 0 to 2; code
     * 1 is placed against the board into rows 3 to 7; anything else splits on the higher hole rank
     * into rows 8 or 9. Draw rows are only considered for codes 0 and 1.
     */
    private FilterResults filterFlopNothing(boolean[] flopDeckBoolean, byte[] flopTableCards,
                                            FlopStructure flopStructure) {
        // The label arrays fix the row count: each readiness label gets one row, and one extra row
        // is added after them below.
        String[] readiesStrings = FiltersNames.FLOP_NOTHING_READY;
        String[] drawsStrings = FiltersNames.FLOP_NOTHING_DRAW;
        boolean[][] readiesRanges, drawsRanges;
        byte card1, card2;
        byte[] card1ByteTable, card2ByteTable, allHands;
        int rankMaster;
        RankingClass rank;
        byte suitsKicker, kicker;
        byte[] nutsFDRanks;
        byte dominantSuit;


        // The extra final row, at index readiesStrings.length, collects hands blocked by the
        // board. Every unblocked hand sets exactly one readiness row, while draw rows are
        // independent flags, so a hand may set several draw rows or none.
        readiesRanges = new boolean[readiesStrings.length + 1][1326];
        // Draw rows have no blocked row; a blocked hand simply leaves every draw row false.
        drawsRanges = new boolean[drawsStrings.length][1326];


        // 1326 is the number of two-card pairs in a 52-card deck, one per handsByteTable entry;
        // the loop index is also the column in every result row.
        for (int handInt = 0; handInt < 1326; handInt++) {
            card1 = hashedData.handsByteTable[handInt][0];
            card2 = hashedData.handsByteTable[handInt][1];
            // A hand sharing a card with the board is impossible, so it skips evaluation and goes
            // to the blocked row instead.
            if (flopDeckBoolean[card1] && flopDeckBoolean[card2]) {
                card1ByteTable = hashedData.cardsByteTable[card1];
                card2ByteTable = hashedData.cardsByteTable[card2];
                // allHands joins the two hole cards and the three flop cards, so the evaluator and
                // every draw check below see the same five-card set.
                allHands = StaticMethods.getAllHands(card1, card2, flopTableCards);
                // rank.rank is a byte array; index 0 is the category code and indexes 1 and 2 hold
                // tie-break ranks that later branches compare with board ranks.
                rank = handEvaluator.rankHandWithCheckingCardsNumber(allHands);
                rankMaster = rank.rank[0];
                // Codes are tested from the highest down, so each hand lands in the first row
                // whose test it passes.
                if (rankMaster == 4) {
                    readiesRanges[0][handInt] = true;
                } else if (rankMaster == 3) {
                    readiesRanges[1][handInt] = true;
                } else if (rankMaster == 2) {
                    readiesRanges[2][handInt] = true;
                } else if (rankMaster == 1) {
                    // For code 1, rank[1] is placed against the board: above ranksArray entry 0
                    // gives row 3, equal to it row 4, strictly between entries 0 and 1 row 5,
                    // equal to entry 1 row 6, anything else row 7. With entries 11 and 7, a
                    // rank[1] of 9 lands in row 5 and a 4 in row 7. The tests assume entry 0 is
                    // above entry 1.
                    if (rank.rank[1] > flopStructure.ranksArray.get(0)) {
                        readiesRanges[3][handInt] = true;
                    } else if (rank.rank[1] == flopStructure.ranksArray.get(0)) {
                        readiesRanges[4][handInt] = true;
                    } else if (rank.rank[1] < flopStructure.ranksArray.get(0) &&
                            rank.rank[1] > flopStructure.ranksArray.get(1)) {
                        readiesRanges[5][handInt] = true;
                    } else if (rank.rank[1] == flopStructure.ranksArray.get(1)) {
                        readiesRanges[6][handInt] = true;
                    } else {
                        readiesRanges[7][handInt] = true;
                    }

                }
                //nothing
                else {
                    // getKicker returns the higher hole rank; only a hole card of rank 12, the top
                    // index, sends the hand to row 8.
                    kicker = getKicker(card1ByteTable, card2ByteTable);
                    if (kicker == 12) {
                        readiesRanges[8][handInt] = true;
                    } else {
                        readiesRanges[9][handInt] = true;
                    }
                }


                //draws
                if (rankMaster < 2) {

                    //fd
                    if (fdCheck(allHands)) {
                        // Reached only for codes 0 and 1, and only when one suit holds exactly
                        // four of the five cards; that else-if chain keeps row 0 exclusive of rows
                        // 4 to 6.
                        drawsRanges[0][handInt] = true;
                    } else if (backdoorFDCheck(allHands) >= 0) {
                        // backdoorFDCheck runs twice, once in the test and once here for its
                        // value; both calls see the same cards and return the same suit index.
                        dominantSuit = backdoorFDCheck(allHands);
                        // getSuitRanks counts the flop cards of that suit per rank, and
                        // getNutsFDCards turns this into the three highest ranks of the suit not
                        // on the flop; entry 0 is the best card of the suit that can still appear.
                        nutsFDRanks = getNutsFDCards(getSuitRanks(flopTableCards, dominantSuit));
                        // suitsKicker is the higher hole rank in the three-card suit, or 0 when
                        // neither hole card has that suit.
                        suitsKicker = getSuitsKicker(card1ByteTable, card2ByteTable, dominantSuit);
                        // No flop suit has three cards here, so a three-card suit needs a hole
                        // card. Suited hole cards with exactly one flop card of their suit make
                        // that suit the three-card one, and they take row 4 before rank is
                        // checked. Rows 5 and 6 take a single suited hole card equal to the first
                        // or second missing rank; any other single suited card sets none of these
                        // rows.
                        if (card1ByteTable[1] == card2ByteTable[1]) {
                            drawsRanges[4][handInt] = true;
                        } else if (suitsKicker == nutsFDRanks[0]) {
                            drawsRanges[5][handInt] = true;
                        } else if (suitsKicker == nutsFDRanks[1]) {
                            drawsRanges[6][handInt] = true;
                        }
                    }

                    //straight
                    int straightOuts = getStraightOuts(allHands);
                    // Only counts of exactly 2 or exactly 1 set a row; a count of 0, or any higher
                    // count such as 13 for a hand that already has a straight, leaves both rows
                    // clear.
                    if (straightOuts == 2) {
                        drawsRanges[1][handInt] = true;
                    } else if (straightOuts == 1) {
                        drawsRanges[2][handInt] = true;
                    }

                    //overcards
                    if (card1ByteTable[0] != card2ByteTable[0]) {
                        // Only unpaired hole cards are checked, so pocket pairs never set this
                        // row; both ranks must be strictly above ranksArray entry 0.
                        if (card1ByteTable[0] > flopStructure.ranksArray.get(0) &&
                                card2ByteTable[0] > flopStructure.ranksArray.get(0)) {
                            drawsRanges[3][handInt] = true;
                        }
                    }
                }
            }
            //cards on the table are part of card combo
            else {
                // Blocked hands are marked only in the extra last row and get no readiness label
                // or draw flag.
                readiesRanges[readiesStrings.length][handInt] = true;
            }
        }
        // The 3 passed here is the number of board cards this result was computed for; turn
        // filters pass 4 and river filters 5.
        return new FilterResults(readiesRanges, drawsRanges, readiesStrings, drawsStrings, 3, playerId
                , streetId, playerRange);
    }

    /**
     * Buckets hands on a flop with exactly one paired rank. Codes 7, 6 and 3 take rows 0 to 2;
     * code 2 is split into rows 3 to 7 by whether the hole cards are a pocket pair and where they
     * sit against the board; any other code splits on the higher hole rank into rows 8 or 9. Draw
     * handling and the blocked row match filterFlopNothing.
     */
    private FilterResults filterFlopPair(boolean[] flopDeckBoolean, byte[] flopTableCards, FlopStructure flopStructure) {
        String[] readiesStrings = FiltersNames.FLOP_PAIR_READY;
        String[] drawsStrings = FiltersNames.FLOP_PAIR_DRAW;
        boolean[][] readiesRanges, drawsRanges;
        byte card1, card2;
        byte[] card1ByteTable, card2ByteTable, allHands;
        int rankMaster;
        RankingClass rank;
        byte pairRank, kickerRank;
        byte dominantSuit, suitsKicker, kicker;
        byte[] nutsFDRanks;


        readiesRanges = new boolean[readiesStrings.length + 1][1326];
        drawsRanges = new boolean[drawsStrings.length][1326];


        for (int handInt = 0; handInt < 1326; handInt++) {
            card1 = hashedData.handsByteTable[handInt][0];
            card2 = hashedData.handsByteTable[handInt][1];
            if (flopDeckBoolean[card1] && flopDeckBoolean[card2]) {
                card1ByteTable = hashedData.cardsByteTable[card1];
                card2ByteTable = hashedData.cardsByteTable[card2];
                allHands = StaticMethods.getAllHands(card1, card2, flopTableCards);
                rank = handEvaluator.rankHandWithCheckingCardsNumber(allHands);
                rankMaster = rank.rank[0];
                // As in the other filters, the readiness tests form one if-else chain, so exactly
                // one row is set for each unblocked hand.
                if (rankMaster == 7) {
                    readiesRanges[0][handInt] = true;
                } else if (rankMaster == 6) {
                    readiesRanges[1][handInt] = true;
                } else if (rankMaster == 3) {
                    readiesRanges[2][handInt] = true;
                } else if (rankMaster == 2) {
                    // pairRank is the board's paired rank, read from the board summary; it is the
                    // same for every hand in the loop.
                    pairRank = flopStructure.getHighestRankFromGroup(2);
                    // kickerRank is the board's single unpaired rank; it is only consulted for
                    // unpaired hole cards below.
                    kickerRank = flopStructure.getHighestRankFromGroup(1);
                    // Pocket pairs use only the odd rows: above ranksArray entry 0 gives row 3,
                    // strictly between entries 0 and 1 gives row 5, anything else row 7. With
                    // entries 10 and 5, pocket 12s go to row 3, pocket 7s to row 5 and pocket 3s
                    // to row 7.
                    if (card1ByteTable[0] == card2ByteTable[0]) {
                        if (card1ByteTable[0] > flopStructure.ranksArray.get(0)) {
                            readiesRanges[3][handInt] = true;
                        } else if (card1ByteTable[0] < flopStructure.ranksArray.get(0) &&
                                card1ByteTable[0] > flopStructure.ranksArray.get(1)) {
                            readiesRanges[5][handInt] = true;
                        } else {
                            readiesRanges[7][handInt] = true;
                        }
                    } else if (pairRank < kickerRank) {
                        readiesRanges[4][handInt] = true;
                    } else {
                        readiesRanges[6][handInt] = true;
                    }
                } else {
                    //high card
                    kicker = getKicker(card1ByteTable, card2ByteTable);
                    // Same split as the unpaired flop: only a rank-12 hole card reaches row 8, all
                    // other hands fall to row 9.
                    if (kicker == 12) {
                        readiesRanges[8][handInt] = true;
                    } else {
                        readiesRanges[9][handInt] = true;
                    }
                }


                //draws
                if (rankMaster < 2) {

                    //fd
                    if (fdCheck(allHands)) {
                        // Same draw layout as filterFlopNothing: row 0 for exactly four of a suit,
                        // rows 4 to 6 for three of a suit, rows 1 and 2 for straight counts, row 3
                        // for two overcards; all gated on codes 0 and 1.
                        drawsRanges[0][handInt] = true;
                    } else if (backdoorFDCheck(allHands) >= 0) {
                        dominantSuit = backdoorFDCheck(allHands);
                        nutsFDRanks = getNutsFDCards(getSuitRanks(flopTableCards, dominantSuit));
                        suitsKicker = getSuitsKicker(card1ByteTable, card2ByteTable, dominantSuit);
                        // A flop pair holds two different suits, so no flop suit has three cards
                        // here and the same reasoning as on the unpaired flop applies: suited hole
                        // cards in row 4 share the three-card suit.
                        if (card1ByteTable[1] == card2ByteTable[1]) {
                            drawsRanges[4][handInt] = true;
                        } else if (suitsKicker == nutsFDRanks[0]) {
                            drawsRanges[5][handInt] = true;
                        } else if (suitsKicker == nutsFDRanks[1]) {
                            drawsRanges[6][handInt] = true;
                        }
                    }

                    //straight
                    int straightOuts = getStraightOuts(allHands);
                    // Exactly two probes completing a straight gives row 1, exactly one gives row
                    // 2.
                    if (straightOuts == 2) {
                        drawsRanges[1][handInt] = true;
                    } else if (straightOuts == 1) {
                        drawsRanges[2][handInt] = true;
                    }

                    //overcards
                    if (card1ByteTable[0] != card2ByteTable[0]) {
                        // The overcard test compares against ranksArray entry 0 only, so it is
                        // independent of which board rank is paired.
                        if (card1ByteTable[0] > flopStructure.ranksArray.get(0) &&
                                card2ByteTable[0] > flopStructure.ranksArray.get(0)) {
                            drawsRanges[3][handInt] = true;
                        }
                    }
                }
            }
            //cards on the table are part of card combo
            else {
                // Blocked hands get the extra final row only, exactly as in the other filters.
                readiesRanges[readiesStrings.length][handInt] = true;
            }
        }
        // FilterResults receives the two matrices, their label arrays, the board size and the
        // unchanged request fields.
        return new FilterResults(readiesRanges, drawsRanges, readiesStrings, drawsStrings, 3, playerId
                , streetId, playerRange);
    }

    /**
     * Buckets hands on a flop with one rank three times. Code 7 takes row 0; code 6 is split by
     * rank[2] into rows 1 to 7; anything else splits on the higher hole rank into 12, 11 or lower,
     * rows 8 to 10. The only draw row marks two unpaired hole cards above the board's top entry,
     * and it is checked for every unblocked hand whatever its code.
     */
    private FilterResults filterFlopThree(boolean[] flopDeckBoolean, byte[] flopTableCards, FlopStructure flopStructure) {
        String[] readiesStrings = FiltersNames.FLOP_THREE_READY;
        String[] drawsStrings = FiltersNames.FLOP_THREE_DRAW;
        boolean[][] readiesRanges, drawsRanges;
        byte card1, card2;
        byte[] card1ByteTable, card2ByteTable, allHands;
        int rankMaster;
        RankingClass rank;
        byte kicker;


        readiesRanges = new boolean[readiesStrings.length + 1][1326];
        drawsRanges = new boolean[drawsStrings.length][1326];


        for (int handInt = 0; handInt < 1326; handInt++) {
            card1 = hashedData.handsByteTable[handInt][0];
            card2 = hashedData.handsByteTable[handInt][1];
            if (flopDeckBoolean[card1] && flopDeckBoolean[card2]) {
                card1ByteTable = hashedData.cardsByteTable[card1];
                card2ByteTable = hashedData.cardsByteTable[card2];
                allHands = StaticMethods.getAllHands(card1, card2, flopTableCards);
                rank = handEvaluator.rankHandWithCheckingCardsNumber(allHands);
                rankMaster = rank.rank[0];
                // Only codes 7 and 6 are tested by name; every other code goes to the hole-rank
                // split in the final else.
                if (rankMaster == 7) {
                    readiesRanges[0][handInt] = true;
                } else if (rankMaster == 6) {
                    // rank[2] is the evaluator's second tie-break rank: 12, 11, 10 and 9 each have
                    // their own row, 8 and 7 share row 5, 6 and 5 share row 6, and anything lower
                    // goes to row 7. For example 9 goes to row 4 and 3 to row 7.
                    if (rank.rank[2] == 12) {
                        readiesRanges[1][handInt] = true;
                    } else if (rank.rank[2] == 11) {
                        readiesRanges[2][handInt] = true;
                    } else if (rank.rank[2] == 10) {
                        readiesRanges[3][handInt] = true;
                    } else if (rank.rank[2] == 9) {
                        readiesRanges[4][handInt] = true;
                    } else if (rank.rank[2] == 8 || rank.rank[2] == 7) {
                        readiesRanges[5][handInt] = true;
                    } else if (rank.rank[2] == 6 || rank.rank[2] == 5) {
                        readiesRanges[6][handInt] = true;
                    } else {
                        readiesRanges[7][handInt] = true;
                    }
                } else {
                    // Three ways here, unlike the two-way split on other flops: a hole card of
                    // rank 12 gives row 8, of rank 11 row 9, otherwise row 10.
                    kicker = getKicker(card1ByteTable, card2ByteTable);
                    if (kicker == 12) {
                        readiesRanges[8][handInt] = true;
                    } else if (kicker == 11) {
                        readiesRanges[9][handInt] = true;
                    } else {
                        readiesRanges[10][handInt] = true;
                    }
                }


                //draws - overcards
                if (card1ByteTable[0] != card2ByteTable[0]) {
                    // Unlike the other flop filters, this overcard test has no category gate, so a
                    // strong made hand with two high hole cards also sets draw row 0.
                    if (card1ByteTable[0] > flopStructure.ranksArray.get(0) &&
                            card2ByteTable[0] > flopStructure.ranksArray.get(0)) {
                        drawsRanges[0][handInt] = true;
                    }
                }
            }
            //cards on the table are part of card combo
            else {
                readiesRanges[readiesStrings.length][handInt] = true;
            }
        }
        return new FilterResults(readiesRanges, drawsRanges, readiesStrings, drawsStrings, 3, playerId
                , streetId, playerRange);
    }

    /**
     * Buckets hands on a flop with three cards of one suit. Codes 9, 8, 5, 4, 3 and 2 take rows 0
     * to 5, code 1 is placed against the board into rows 6 to 10, code 0 with a rank-12 hole card
     * takes row 11, and every other hand the last labelled row. Draw rows 0 to 3 grade
     * four-of-the-suit hands by their best suited hole card, rows 4 and 5 count straight probes,
     * and row 6 marks two overcards.
     */
    private FilterResults filterFlopSuited(boolean[] flopDeckBoolean, byte[] flopTableCards, FlopStructure flopStructure) {
        String[] readiesStrings = FiltersNames.FLOP_SUITED_READY;
        String[] drawsStrings = FiltersNames.FLOP_SUITED_DRAW;
        boolean[][] readiesRanges, drawsRanges;
        byte card1, card2;
        byte[] card1ByteTable, card2ByteTable, allHands;
        int rankMaster;
        RankingClass rank;


        readiesRanges = new boolean[readiesStrings.length + 1][1326];
        drawsRanges = new boolean[drawsStrings.length][1326];


        for (int handInt = 0; handInt < 1326; handInt++) {
            card1 = hashedData.handsByteTable[handInt][0];
            card2 = hashedData.handsByteTable[handInt][1];
            if (flopDeckBoolean[card1] && flopDeckBoolean[card2]) {
                card1ByteTable = hashedData.cardsByteTable[card1];
                card2ByteTable = hashedData.cardsByteTable[card2];
                allHands = StaticMethods.getAllHands(card1, card2, flopTableCards);
                rank = handEvaluator.rankHandWithCheckingCardsNumber(allHands);
                rankMaster = rank.rank[0];
                // Code 7 and code 6 have no row of their own here; hands with those codes fall to
                // the last labelled row.
                if (rankMaster == 9) {
                    readiesRanges[0][handInt] = true;
                } else if (rankMaster == 8) {
                    readiesRanges[1][handInt] = true;
                } else if (rankMaster == 5) {
                    readiesRanges[2][handInt] = true;
                } else if (rankMaster == 4) {
                    readiesRanges[3][handInt] = true;
                } else if (rankMaster == 3) {
                    readiesRanges[4][handInt] = true;
                } else if (rankMaster == 2) {
                    readiesRanges[5][handInt] = true;
                } else if (rankMaster == 1) {
                    // Same five-way placement of rank[1] against ranksArray entries 0 and 1 as on
                    // the unpaired flop, shifted to rows 6 to 10.
                    if (rank.rank[1] > flopStructure.ranksArray.get(0)) {
                        readiesRanges[6][handInt] = true;
                    } else if (rank.rank[1] == flopStructure.ranksArray.get(0)) {
                        readiesRanges[7][handInt] = true;
                    } else if (rank.rank[1] < flopStructure.ranksArray.get(0) &&
                            rank.rank[1] > flopStructure.ranksArray.get(1)) {
                        readiesRanges[8][handInt] = true;
                    } else if (rank.rank[1] == flopStructure.ranksArray.get(1)) {
                        readiesRanges[9][handInt] = true;
                    } else {
                        readiesRanges[10][handInt] = true;
                    }

                } else if (rankMaster == 0 && getKicker(card1ByteTable, card2ByteTable) == 12) {
                    // Needs both code 0 and a rank-12 hole card; code 0 hands without one fall
                    // through to the final else.
                    readiesRanges[11][handInt] = true;
                } else {
                    // readiesStrings.length - 1 is the last labelled row, distinct from the
                    // blocked row at readiesStrings.length; it collects every code not tested
                    // above.
                    readiesRanges[readiesStrings.length - 1][handInt] = true;
                }

                //draws
                if (rankMaster < 2) {

                    //fd
                    if (fdCheck(allHands)) {
                        // The flop holds three cards of dominantSuit and at most one of any other
                        // suit, so exactly four of a suit can only be dominantSuit with one suited
                        // hole card; both hole cards suited make five and fail fdCheck. ranksSuits
                        // counts the board cards of that suit per rank.
                        byte[] nutsFDRanks = getNutsFDCards(flopStructure.ranksSuits);
                        // suitsKicker is the higher hole rank in dominantSuit; with exactly one
                        // suited hole card it is that card's rank.
                        byte suitsKicker = getSuitsKicker(card1ByteTable, card2ByteTable, flopStructure.dominantSuit);
                        // Entries 0, 1 and 2 of the three highest missing ranks pick rows 0, 1 and
                        // 2, any other suited card row 3. Board suit ranks 12, 10 and 4 give
                        // missing ranks 11, 9 and 8, so a suited 9 goes to row 1.
                        if (suitsKicker == nutsFDRanks[0]) {
                            drawsRanges[0][handInt] = true;
                        } else if (suitsKicker == nutsFDRanks[1]) {
                            drawsRanges[1][handInt] = true;
                        } else if (suitsKicker == nutsFDRanks[2]) {
                            drawsRanges[2][handInt] = true;
                        } else {
                            drawsRanges[3][handInt] = true;
                        }
                    }

                    //straight
                    int straightOuts = getStraightOuts(allHands);
                    // Straight counts use rows 4 and 5 here because rows 0 to 3 hold the flush
                    // grades.
                    if (straightOuts == 2) {
                        drawsRanges[4][handInt] = true;
                    } else if (straightOuts == 1) {
                        drawsRanges[5][handInt] = true;
                    }

                    //overcards
                    if (card1ByteTable[0] != card2ByteTable[0]) {
                        // Same overcard rule as the other flops, gated on codes 0 and 1 by the
                        // enclosing test.
                        if (card1ByteTable[0] > flopStructure.ranksArray.get(0) &&
                                card2ByteTable[0] > flopStructure.ranksArray.get(0)) {
                            drawsRanges[6][handInt] = true;
                        }
                    }
                }
            }
            //cards on the table are part of card combo
            else {
                readiesRanges[readiesStrings.length][handInt] = true;
            }
        }
        return new FilterResults(readiesRanges, drawsRanges, readiesStrings, drawsStrings, 3, playerId
                , streetId, playerRange);

    }

    //TURN
    private FilterResults getTurnResults(FlopStructure turnStructure) {
        // Picks one turn filter from the four-card board summary. Four of a rank uses four suits,
        // and four cards of one suit have four distinct ranks, so the first two tests never
        // overlap. A rank repeated on four cards sits in two suits, so a board with three of one
        // suit has rank structure 0 or 1, and the two three-suit branches cover both.
        FilterResults filterResults = null;
        // null is returned when there is no board summary; otherwise exactly one branch below
        // assigns the result.
        if (turnStructure != null) {
            Log.d(TAG, "getTurnResults");

            byte[] turnTableCards = new byte[4];
            // Only the first four board cards are used, so a fifth card in tableCardsByte does not
            // affect the turn scan.
            System.arraycopy(tableCardsByte, 0, turnTableCards, 0, 4);
            boolean[] turnDeckBollean = getDeckBooleans(turnTableCards);

            //quads
            if (turnStructure.rankStructure == 5) {
                // Quads on the board take precedence over every other pattern in this chain.
                filterResults = filterTurnQuad(turnDeckBollean, turnTableCards, turnStructure);
            }
            //four in suit
            else if (turnStructure.suitStructure == 4) {
                // Four cards of one suit have four distinct ranks, so this branch never sees a
                // paired board.
                filterResults = filterTurn4suits(turnDeckBollean, turnTableCards, turnStructure);
            }
            //three suits paired
            else if (turnStructure.suitStructure == 3 && turnStructure.rankStructure == 1) {
                // A board with three of one suit and one paired rank.
                filterResults = filterTurn3SuitPaired(turnDeckBollean, turnTableCards, turnStructure);
            }
            //three suits no paired
            else if (turnStructure.suitStructure == 3 && turnStructure.rankStructure == 0) {
                // A board with three of one suit and four distinct ranks.
                filterResults = filterTurn3SuitNoPaired(turnDeckBollean, turnTableCards, turnStructure);
            }
            //two pairs
            else if (turnStructure.rankStructure == 3) {
                filterResults = filterTurn2Pairs(turnDeckBollean, turnTableCards, turnStructure);
            }
            //three of a kind
            else if (turnStructure.rankStructure == 2) {
                filterResults = filterTurnThree(turnDeckBollean, turnTableCards, turnStructure);
            }
            //pair
            else if (turnStructure.rankStructure == 1) {
                filterResults = filterTurnPair(turnDeckBollean, turnTableCards, turnStructure);
            }
            //nothing
            else {
                filterResults = filterTurnNothing(turnDeckBollean, turnTableCards, turnStructure);
            }

        }
        return filterResults;
    }


    /**
     * Buckets hands on a four-card board with four distinct ranks and at most two cards of any
     * suit. The readiness layout matches filterFlopNothing: codes 4, 3 and 2 in rows 0 to 2, code
     * 1 against the board in rows 3 to 7, the rest split on a rank-12 hole card. Draws are row 0
     * for four of a suit, rows 1 and 2 for straight counts and row 3 for overcards, all gated on
     * codes 0 and 1.
     */
    private FilterResults filterTurnNothing(boolean[] turnDeckBollean, byte[] turnTableCards, FlopStructure turnStructure) {
        String[] readiesStrings = FiltersNames.TURN_NOTHING_READY;
        String[] drawsStrings = FiltersNames.TURN_NOTHING_DRAW;
        boolean[][] readiesRanges, drawsRanges;
        byte card1, card2;
        byte[] card1ByteTable, card2ByteTable, allHands;
        int rankMaster;
        RankingClass rank;
        byte kicker;

        // One row per label plus the blocked row; draw rows have no blocked row.
        readiesRanges = new boolean[readiesStrings.length + 1][1326];
        drawsRanges = new boolean[drawsStrings.length][1326];


        for (int handInt = 0; handInt < 1326; handInt++) {
            card1 = hashedData.handsByteTable[handInt][0];
            card2 = hashedData.handsByteTable[handInt][1];
            if (turnDeckBollean[card1] && turnDeckBollean[card2]) {
                card1ByteTable = hashedData.cardsByteTable[card1];
                card2ByteTable = hashedData.cardsByteTable[card2];
                allHands = StaticMethods.getAllHands(card1, card2, turnTableCards);
                rank = handEvaluator.rankHandWithCheckingCardsNumber(allHands);
                rankMaster = rank.rank[0];

                // Codes are tested from 4 down, so each hand lands in the first matching row.
                if (rankMaster == 4) {
                    readiesRanges[0][handInt] = true;
                } else if (rankMaster == 3) {
                    readiesRanges[1][handInt] = true;
                } else if (rankMaster == 2) {
                    readiesRanges[2][handInt] = true;
                } else if (rankMaster == 1) {
                    // rank[1] is placed against ranksArray entries 0 and 1 exactly as on the
                    // unpaired flop: above, equal, between, equal to the second, or below.
                    if (rank.rank[1] > turnStructure.ranksArray.get(0)) {
                        readiesRanges[3][handInt] = true;
                    } else if (rank.rank[1] == turnStructure.ranksArray.get(0)) {
                        readiesRanges[4][handInt] = true;
                    } else if (rank.rank[1] < turnStructure.ranksArray.get(0) &&
                            rank.rank[1] > turnStructure.ranksArray.get(1)) {
                        readiesRanges[5][handInt] = true;
                    } else if (rank.rank[1] == turnStructure.ranksArray.get(1)) {
                        readiesRanges[6][handInt] = true;
                    } else {
                        readiesRanges[7][handInt] = true;
                    }
                } else {
                    // Hands below code 1 split on whether either hole card has rank 12.
                    kicker = getKicker(card1ByteTable, card2ByteTable);
                    if (kicker == 12) {
                        readiesRanges[8][handInt] = true;
                    } else {
                        readiesRanges[9][handInt] = true;
                    }
                }

                //draws
                if (rankMaster < 2) {

                    //fd
                    if (fdCheck(allHands)) {
                        // With at most two board cards per suit, exactly four of a suit among six
                        // cards means both hole cards are in that suit and two board cards match
                        // them.
                        drawsRanges[0][handInt] = true;
                    }

                    //straight
                    int straightOuts = getStraightOuts(allHands);
                    // Exactly two completing probes give row 1, exactly one gives row 2; other
                    // counts set neither.
                    if (straightOuts == 2) {
                        drawsRanges[1][handInt] = true;
                    } else if (straightOuts == 1) {
                        drawsRanges[2][handInt] = true;
                    }

                    //overcards
                    if (card1ByteTable[0] != card2ByteTable[0]) {
                        // Both unpaired hole ranks must be strictly above the top entry of the
                        // turn board.
                        if (card1ByteTable[0] > turnStructure.ranksArray.get(0) &&
                                card2ByteTable[0] > turnStructure.ranksArray.get(0)) {
                            drawsRanges[3][handInt] = true;
                        }
                    }
                }
            }
            //cards on the table are part of card combo
            else {
                // Hands touching a board card are marked only in the blocked row.
                readiesRanges[readiesStrings.length][handInt] = true;
            }

        }
        // The 4 is the number of board cards these buckets were computed for.
        return new FilterResults(readiesRanges, drawsRanges, readiesStrings, drawsStrings, 4, playerId
                , streetId, playerRange);


    }

    /**
     * Buckets hands on a four-card board with one paired rank and at most two cards of any suit.
     * Codes 7, 6 and 3 take rows 0 to 2; code 2 is split by pocket pair and board position into
     * rows 3 to 7; other codes split on a rank-12 hole card into rows 8 and 9. Draw rows are set
     * for every unblocked hand, not only for weak codes.
     */
    private FilterResults filterTurnPair(boolean[] turnDeckBollean, byte[] turnTableCards, FlopStructure turnStructure) {
        String[] readiesStrings = FiltersNames.TURN_PAIR_READY;
        String[] drawsStrings = FiltersNames.TURN_PAIR_DRAW;
        boolean[][] readiesRanges, drawsRanges;
        byte card1, card2;
        byte[] card1ByteTable, card2ByteTable, allHands;
        int rankMaster;
        RankingClass rank;
        byte kicker, pairRank;

        readiesRanges = new boolean[readiesStrings.length + 1][1326];
        drawsRanges = new boolean[drawsStrings.length][1326];


        for (int handInt = 0; handInt < 1326; handInt++) {
            card1 = hashedData.handsByteTable[handInt][0];
            card2 = hashedData.handsByteTable[handInt][1];
            if (turnDeckBollean[card1] && turnDeckBollean[card2]) {
                card1ByteTable = hashedData.cardsByteTable[card1];
                card2ByteTable = hashedData.cardsByteTable[card2];
                allHands = StaticMethods.getAllHands(card1, card2, turnTableCards);
                rank = handEvaluator.rankHandWithCheckingCardsNumber(allHands);
                rankMaster = rank.rank[0];

                // Exactly one of rows 0 to 9 is set per unblocked hand, since the chain ends in an
                // unconditional else.
                if (rankMaster == 7) {
                    readiesRanges[0][handInt] = true;
                } else if (rankMaster == 6) {
                    readiesRanges[1][handInt] = true;
                } else if (rankMaster == 3) {
                    readiesRanges[2][handInt] = true;
                } else if (rankMaster == 2) {
                    // pairRank is the board's paired rank, taken from the summary; the same value
                    // is returned for every hand.
                    pairRank = turnStructure.getHighestRankFromGroup(2);
                    // Pocket pairs use rows 3, 5 and 7 by where the pair sits against ranksArray
                    // entries 0 and 1, as on the paired flop.
                    if (card1ByteTable[0] == card2ByteTable[0]) {
                        if (card1ByteTable[0] > turnStructure.ranksArray.get(0)) {
                            readiesRanges[3][handInt] = true;
                        } else if (card1ByteTable[0] < turnStructure.ranksArray.get(0) &&
                                card1ByteTable[0] > turnStructure.ranksArray.get(1)) {
                            readiesRanges[5][handInt] = true;
                        } else {
                            readiesRanges[7][handInt] = true;
                        }
                    } else if (pairRank != turnStructure.ranksArray.get(0) &&
                            rank.rank[1] == turnStructure.ranksArray.get(0)) {
                        // Row 4 needs the board's pair to differ from entry 0 while rank[1] equals
                        // entry 0. With board pair 5 and entries 11 and 8, a hand whose rank[1] is
                        // 11 lands here.
                        readiesRanges[4][handInt] = true;
                    } else if (pairRank != turnStructure.ranksArray.get(1) &&
                            (rank.rank[1] == turnStructure.ranksArray.get(1) || rank.rank[2] == turnStructure.ranksArray.get(1))) {
                        // Row 6 applies the same idea to entry 1, accepting a match in either
                        // rank[1] or rank[2]; all remaining hands of this code go to row 7.
                        readiesRanges[6][handInt] = true;
                    } else {
                        readiesRanges[7][handInt] = true;
                    }
                } else {
                    kicker = getKicker(card1ByteTable, card2ByteTable);
                    if (kicker == 12) {
                        readiesRanges[8][handInt] = true;
                    } else {
                        readiesRanges[9][handInt] = true;
                    }
                }

                //draws
                //fd
                if (fdCheck(allHands)) {
                    // Draw checks here have no category gate, so a hand with a strong made code
                    // can also set draw rows.
                    drawsRanges[0][handInt] = true;
                }

                //straight
                int straightOuts = getStraightOuts(allHands);
                // Same straight split as the other turn filters: exactly two completing probes
                // give row 1, exactly one gives row 2.
                if (straightOuts == 2) {
                    drawsRanges[1][handInt] = true;
                } else if (straightOuts == 1) {
                    drawsRanges[2][handInt] = true;
                }

                //overcards
                if (card1ByteTable[0] != card2ByteTable[0]) {
                    // Overcards are checked for every unblocked unpaired hand, again with no
                    // category gate.
                    if (card1ByteTable[0] > turnStructure.ranksArray.get(0) &&
                            card2ByteTable[0] > turnStructure.ranksArray.get(0)) {
                        drawsRanges[3][handInt] = true;
                    }
                }
            }
            //cards on the table are part of card combo
            else {
                readiesRanges[readiesStrings.length][handInt] = true;
            }
        }
        return new FilterResults(readiesRanges, drawsRanges, readiesStrings, drawsStrings, 4, playerId
                , streetId, playerRange);
    }

    /**
     * Buckets hands on a four-card board with one rank three times. Code 7 takes row 0; code 6 is
     * split first on rank[1] against the board's triple, then rank[2] against ranksArray entries 0
     * and 1, into rows 1 to 6; other codes split on a rank-12 hole card into rows 7 and 8. Draw
     * rows are the same as in filterTurnPair.
     */
    private FilterResults filterTurnThree(boolean[] turnDeckBollean, byte[] turnTableCards, FlopStructure turnStructure) {
        String[] readiesStrings = FiltersNames.TURN_THREE_READY;
        String[] drawsStrings = FiltersNames.TURN_THREE_DRAW;
        boolean[][] readiesRanges, drawsRanges;
        byte card1, card2;
        byte[] card1ByteTable, card2ByteTable, allHands;
        int rankMaster;
        RankingClass rank;
        byte kicker, threeRank;


        readiesRanges = new boolean[readiesStrings.length + 1][1326];
        drawsRanges = new boolean[drawsStrings.length][1326];


        for (int handInt = 0; handInt < 1326; handInt++) {
            card1 = hashedData.handsByteTable[handInt][0];
            card2 = hashedData.handsByteTable[handInt][1];
            if (turnDeckBollean[card1] && turnDeckBollean[card2]) {
                card1ByteTable = hashedData.cardsByteTable[card1];
                card2ByteTable = hashedData.cardsByteTable[card2];
                allHands = StaticMethods.getAllHands(card1, card2, turnTableCards);
                rank = handEvaluator.rankHandWithCheckingCardsNumber(allHands);
                rankMaster = rank.rank[0];

                // Only codes 7 and 6 are tested by name; every other code goes to the hole-rank
                // split.
                if (rankMaster == 7) {
                    readiesRanges[0][handInt] = true;
                } else if (rankMaster == 6) {
                    // threeRank is the board's tripled rank from the summary.
                    threeRank = turnStructure.getHighestRankFromGroup(3);
                    // A rank[1] above the board's triple goes to row 1 before any rank[2] test is
                    // made.
                    if (rank.rank[1] > threeRank) {
                        readiesRanges[1][handInt] = true;
                    } else if (rank.rank[2] > turnStructure.ranksArray.get(0)) {
                        // rank[2] above entry 0 gives row 2, equal to it row 3, strictly between
                        // entries 0 and 1 row 4, equal to entry 1 row 5, otherwise row 6.
                        readiesRanges[2][handInt] = true;
                    } else if (rank.rank[2] == turnStructure.ranksArray.get(0)) {
                        readiesRanges[3][handInt] = true;
                    } else if (rank.rank[2] < turnStructure.ranksArray.get(0) &&
                            rank.rank[2] > turnStructure.ranksArray.get(1)) {
                        readiesRanges[4][handInt] = true;
                    } else if (rank.rank[2] == turnStructure.ranksArray.get(1)) {
                        readiesRanges[5][handInt] = true;
                    } else {
                        readiesRanges[6][handInt] = true;
                    }
                } else {
                    // Any other code splits on whether either hole card has rank 12, rows 7 and 8.
                    kicker = getKicker(card1ByteTable, card2ByteTable);
                    if (kicker == 12) {
                        readiesRanges[7][handInt] = true;
                    } else {
                        readiesRanges[8][handInt] = true;
                    }
                }

                //draws
                //fd
                if (fdCheck(allHands)) {
                    drawsRanges[0][handInt] = true;
                }

                //straight
                int straightOuts = getStraightOuts(allHands);
                if (straightOuts == 2) {
                    drawsRanges[1][handInt] = true;
                } else if (straightOuts == 1) {
                    drawsRanges[2][handInt] = true;
                }

                //overcards
                if (card1ByteTable[0] != card2ByteTable[0]) {
                    if (card1ByteTable[0] > turnStructure.ranksArray.get(0) &&
                            card2ByteTable[0] > turnStructure.ranksArray.get(0)) {
                        drawsRanges[3][handInt] = true;
                    }
                }
            }
            //cards on the table are part of card combo
            else {
                readiesRanges[readiesStrings.length][handInt] = true;
            }
        }
        return new FilterResults(readiesRanges, drawsRanges, readiesStrings, drawsStrings, 4, playerId
                , streetId, playerRange);
    }

    /**
     * Buckets hands on a four-card board made of two different pairs. Code 7 takes row 0; code 6
     * splits on whether rank[1] equals ranksArray entry 0 into rows 1 and 2; every other code is
     * read from rank[1] and rank[2], then from the hole cards. Draw rows are the same as in
     * filterTurnPair.
     */
    private FilterResults filterTurn2Pairs(boolean[] turnDeckBollean, byte[] turnTableCards, FlopStructure turnStructure) {
        String[] readiesStrings = FiltersNames.TURN_2PAIRS_READY;
        String[] drawsStrings = FiltersNames.TURN_2PAIRS_DRAW;
        boolean[][] readiesRanges, drawsRanges;
        byte card1, card2;
        byte[] card1ByteTable, card2ByteTable, allHands;
        int rankMaster;
        RankingClass rank;
        byte kicker;


        readiesRanges = new boolean[readiesStrings.length + 1][1326];
        drawsRanges = new boolean[drawsStrings.length][1326];


        for (int handInt = 0; handInt < 1326; handInt++) {
            card1 = hashedData.handsByteTable[handInt][0];
            card2 = hashedData.handsByteTable[handInt][1];
            if (turnDeckBollean[card1] && turnDeckBollean[card2]) {
                card1ByteTable = hashedData.cardsByteTable[card1];
                card2ByteTable = hashedData.cardsByteTable[card2];
                allHands = StaticMethods.getAllHands(card1, card2, turnTableCards);
                rank = handEvaluator.rankHandWithCheckingCardsNumber(allHands);
                rankMaster = rank.rank[0];

                // Only codes 7 and 6 are named; everything else reaches the final else.
                if (rankMaster == 7) {
                    readiesRanges[0][handInt] = true;
                } else if (rankMaster == 6) {
                    // A rank[1] equal to the board's top entry gives row 1; any other code-6 hand
                    // gives row 2.
                    if (rank.rank[1] == turnStructure.ranksArray.get(0)) {
                        readiesRanges[1][handInt] = true;
                    } else {
                        readiesRanges[2][handInt] = true;
                    }
                } else {
                    // This branch holds every code other than 7 and 6. rank[1] above entry 0 gives
                    // row 3, and rank[2] strictly between entries 0 and 1 gives row 4, before any
                    // hole-card test.
                    if (rank.rank[1] > turnStructure.ranksArray.get(0)) {
                        readiesRanges[3][handInt] = true;
                    } else if (rank.rank[2] < turnStructure.ranksArray.get(0) &&
                            rank.rank[2] > turnStructure.ranksArray.get(1)) {
                        readiesRanges[4][handInt] = true;
                    } else {
                        // The remaining hands split on the higher hole rank: 12 gives row 5, 11
                        // row 6, anything lower row 7.
                        kicker = getKicker(card1ByteTable, card2ByteTable);
                        if (kicker == 12) {
                            readiesRanges[5][handInt] = true;
                        } else if (kicker == 11) {
                            readiesRanges[6][handInt] = true;
                        } else {
                            readiesRanges[7][handInt] = true;
                        }
                    }
                }

                //draws
                //fd
                if (fdCheck(allHands)) {
                    drawsRanges[0][handInt] = true;
                }

                //straight
                int straightOuts = getStraightOuts(allHands);
                if (straightOuts == 2) {
                    drawsRanges[1][handInt] = true;
                } else if (straightOuts == 1) {
                    drawsRanges[2][handInt] = true;
                }

                //overcards
                if (card1ByteTable[0] != card2ByteTable[0]) {
                    if (card1ByteTable[0] > turnStructure.ranksArray.get(0) &&
                            card2ByteTable[0] > turnStructure.ranksArray.get(0)) {
                        drawsRanges[3][handInt] = true;
                    }
                }
            }
            //cards on the table are part of card combo
            else {
                readiesRanges[readiesStrings.length][handInt] = true;
            }
        }
        return new FilterResults(readiesRanges, drawsRanges, readiesStrings, drawsStrings, 4, playerId
                , streetId, playerRange);
    }

    /**
     * Buckets hands on a four-card board with three of one suit and four distinct ranks. Codes 9,
     * 8, 5, 4, 3 and 2 take rows 0 to 5, code 1 against the board takes rows 6 to 10, and the rest
     * split on a rank-12 hole card into rows 11 and 12. Flush rows 0 to 3 grade four-of-the-suit
     * hands, straight rows 4 and 5 are skipped from code 4 up, and overcard row 6 is only for code
     * 0.
     */
    private FilterResults filterTurn3SuitNoPaired(boolean[] turnDeckBollean, byte[] turnTableCards, FlopStructure turnStructure) {
        String[] readiesStrings = FiltersNames.TURN_3INSUITS_NOPAIR_READY;
        String[] drawsStrings = FiltersNames.TURN_3INSUITS_NOPAIR_DRAW;
        boolean[][] readiesRanges, drawsRanges;
        byte card1, card2;
        byte[] card1ByteTable, card2ByteTable, allHands;
        int rankMaster;
        RankingClass rank;
        byte kicker;


        readiesRanges = new boolean[readiesStrings.length + 1][1326];
        drawsRanges = new boolean[drawsStrings.length][1326];


        for (int handInt = 0; handInt < 1326; handInt++) {
            card1 = hashedData.handsByteTable[handInt][0];
            card2 = hashedData.handsByteTable[handInt][1];
            if (turnDeckBollean[card1] && turnDeckBollean[card2]) {
                card1ByteTable = hashedData.cardsByteTable[card1];
                card2ByteTable = hashedData.cardsByteTable[card2];
                allHands = StaticMethods.getAllHands(card1, card2, turnTableCards);
                rank = handEvaluator.rankHandWithCheckingCardsNumber(allHands);
                rankMaster = rank.rank[0];
                // Codes are tested from 9 down, skipping 7 and 6, which reach the final hole-rank
                // split.
                if (rankMaster == 9) {
                    readiesRanges[0][handInt] = true;
                } else if (rankMaster == 8) {
                    readiesRanges[1][handInt] = true;
                } else if (rankMaster == 5) {
                    readiesRanges[2][handInt] = true;
                } else if (rankMaster == 4) {
                    readiesRanges[3][handInt] = true;
                } else if (rankMaster == 3) {
                    readiesRanges[4][handInt] = true;
                } else if (rankMaster == 2) {
                    readiesRanges[5][handInt] = true;
                } else if (rankMaster == 1) {
                    // rank[1] is placed against ranksArray entries 0 and 1 as on the other
                    // unpaired boards, shifted to rows 6 to 10.
                    if (rank.rank[1] > turnStructure.ranksArray.get(0)) {
                        readiesRanges[6][handInt] = true;
                    } else if (rank.rank[1] == turnStructure.ranksArray.get(0)) {
                        readiesRanges[7][handInt] = true;
                    } else if (rank.rank[1] < turnStructure.ranksArray.get(0) &&
                            rank.rank[1] > turnStructure.ranksArray.get(1)) {
                        readiesRanges[8][handInt] = true;
                    } else if (rank.rank[1] == turnStructure.ranksArray.get(1)) {
                        readiesRanges[9][handInt] = true;
                    } else {
                        readiesRanges[10][handInt] = true;
                    }
                } else {
                    // A rank-12 hole card gives row 11; anything else row 12.
                    kicker = getKicker(card1ByteTable, card2ByteTable);
                    if (kicker == 12) {
                        readiesRanges[11][handInt] = true;
                    } else {
                        readiesRanges[12][handInt] = true;
                    }
                }

                //draws
                //fd
                if (fdCheck(allHands)) {
                    // The board has three of dominantSuit and one other card, so exactly four of a
                    // suit among six cards means exactly one hole card of dominantSuit; two suited
                    // hole cards make five and fail fdCheck.
                    byte[] nutsFDRanks = getNutsFDCards(turnStructure.ranksSuits);
                    // suitsKicker, equal to missing rank 0, 1 or 2 of the suit, picks rows 0, 1 or
                    // 2; any other suited card gives row 3.
                    byte suitsKicker = getSuitsKicker(card1ByteTable, card2ByteTable, turnStructure.dominantSuit);
                    if (suitsKicker == nutsFDRanks[0]) {
                        drawsRanges[0][handInt] = true;
                    } else if (suitsKicker == nutsFDRanks[1]) {
                        drawsRanges[1][handInt] = true;
                    } else if (suitsKicker == nutsFDRanks[2]) {
                        drawsRanges[2][handInt] = true;
                    } else {
                        drawsRanges[3][handInt] = true;
                    }
                }

                //straight
                if (rankMaster < 4) {
                    // Straight probes run only below code 4; higher codes leave rows 4 and 5
                    // clear.
                    int straightOuts = getStraightOuts(allHands);
                    if (straightOuts == 2) {
                        drawsRanges[4][handInt] = true;
                    } else if (straightOuts == 1) {
                        drawsRanges[5][handInt] = true;
                    }
                }
                // Overcards are only considered for code 0, a narrower gate than on the unsuited
                // turn boards.
                if (rankMaster == 0) {
                    if (card1ByteTable[0] != card2ByteTable[0]) {
                        if (card1ByteTable[0] > turnStructure.ranksArray.get(0) &&
                                card2ByteTable[0] > turnStructure.ranksArray.get(0)) {
                            drawsRanges[6][handInt] = true;
                        }
                    }
                }
            }
            //cards on the table are part of card combo
            else {
                readiesRanges[readiesStrings.length][handInt] = true;
            }
        }
        return new FilterResults(readiesRanges, drawsRanges, readiesStrings, drawsStrings, 4, playerId
                , streetId, playerRange);


    }

    /**
     * Buckets hands on a four-card board with three of one suit and one paired rank. Codes 9 down
     * to 3 each take one of rows 0 to 6; code 2 is split across rows 7 to 11; other codes split on
     * a rank-12 hole card into rows 12 and 13. Draw rows match filterTurn3SuitNoPaired.
     */
    private FilterResults filterTurn3SuitPaired(boolean[] turnDeckBollean, byte[] turnTableCards, FlopStructure turnStructure) {
        String[] readiesStrings = FiltersNames.TURN_3INSUITS_PAIR_READY;
        String[] drawsStrings = FiltersNames.TURN_3INSUITS_PAIR_DRAW;
        boolean[][] readiesRanges, drawsRanges;
        byte card1, card2;
        byte[] card1ByteTable, card2ByteTable, allHands;
        int rankMaster;
        RankingClass rank;
        byte kicker, pairRank;


        readiesRanges = new boolean[readiesStrings.length + 1][1326];
        drawsRanges = new boolean[drawsStrings.length][1326];


        for (int handInt = 0; handInt < 1326; handInt++) {
            card1 = hashedData.handsByteTable[handInt][0];
            card2 = hashedData.handsByteTable[handInt][1];
            if (turnDeckBollean[card1] && turnDeckBollean[card2]) {
                card1ByteTable = hashedData.cardsByteTable[card1];
                card2ByteTable = hashedData.cardsByteTable[card2];
                allHands = StaticMethods.getAllHands(card1, card2, turnTableCards);
                rank = handEvaluator.rankHandWithCheckingCardsNumber(allHands);
                rankMaster = rank.rank[0];

                // Codes 9 down to 3 map one to one onto rows 0 to 6 in order.
                if (rankMaster == 9) {
                    readiesRanges[0][handInt] = true;
                } else if (rankMaster == 8) {
                    readiesRanges[1][handInt] = true;
                } else if (rankMaster == 7) {
                    readiesRanges[2][handInt] = true;
                } else if (rankMaster == 6) {
                    readiesRanges[3][handInt] = true;
                } else if (rankMaster == 5) {
                    readiesRanges[4][handInt] = true;
                } else if (rankMaster == 4) {
                    readiesRanges[5][handInt] = true;
                } else if (rankMaster == 3) {
                    readiesRanges[6][handInt] = true;
                } else if (rankMaster == 2) {
                    // pairRank is the board's paired rank. Pocket pairs use rows 7, 9 and 11, and
                    // unpaired hole cards use rows 8, 10 and 11, so row 11 is shared.
                    pairRank = turnStructure.getHighestRankFromGroup(2);
                    //AA
                    if (card1ByteTable[0] == card2ByteTable[0]) {
                        // With ranksArray entries 11 and 7, pocket 12s go to row 7, pocket 9s to
                        // row 9 and pocket 4s to row 11.
                        if (card1ByteTable[0] > turnStructure.ranksArray.get(0)) {
                            readiesRanges[7][handInt] = true;
                        }
                        //88
                        else if (card1ByteTable[0] < turnStructure.ranksArray.get(0) &&
                                card1ByteTable[0] > turnStructure.ranksArray.get(1)) {
                            readiesRanges[9][handInt] = true;
                        }
                        //33
                        else {
                            readiesRanges[11][handInt] = true;
                        }
                    }
                    //88 T8
                    else if (pairRank != turnStructure.ranksArray.get(0) &&
                            rank.rank[1] == turnStructure.ranksArray.get(0)) {
                        // Reached when the board pair differs from entry 0 and rank[1] equals
                        // entry 0.
                        readiesRanges[8][handInt] = true;
                    }
                    //44 6T
                    else if (pairRank != turnStructure.ranksArray.get(1) &&
                            (rank.rank[1] == turnStructure.ranksArray.get(1) || rank.rank[2] == turnStructure.ranksArray.get(1))) {
                        // Same test against entry 1, accepting rank[1] or rank[2]; any other
                        // code-2 hand goes to row 11.
                        readiesRanges[10][handInt] = true;
                    } else {
                        readiesRanges[11][handInt] = true;
                    }
                } else {
                    kicker = getKicker(card1ByteTable, card2ByteTable);
                    if (kicker == 12) {
                        readiesRanges[12][handInt] = true;
                    } else {
                        readiesRanges[13][handInt] = true;
                    }
                }

                //draws
                //fd
                if (fdCheck(allHands)) {
                    // As on the unpaired three-suit turn, exactly four of a suit here means one
                    // hole card of dominantSuit, graded against the three highest ranks of that
                    // suit missing from the board.
                    byte[] nutsFDRanks = getNutsFDCards(turnStructure.ranksSuits);
                    byte suitsKicker = getSuitsKicker(card1ByteTable, card2ByteTable, turnStructure.dominantSuit);
                    if (suitsKicker == nutsFDRanks[0]) {
                        drawsRanges[0][handInt] = true;
                    } else if (suitsKicker == nutsFDRanks[1]) {
                        drawsRanges[1][handInt] = true;
                    } else if (suitsKicker == nutsFDRanks[2]) {
                        drawsRanges[2][handInt] = true;
                    } else {
                        drawsRanges[3][handInt] = true;
                    }
                }

                //straight
                if (rankMaster < 4) {
                    // Straight probes run only for codes below 4.
                    int straightOuts = getStraightOuts(allHands);
                    if (straightOuts == 2) {
                        drawsRanges[4][handInt] = true;
                    } else if (straightOuts == 1) {
                        drawsRanges[5][handInt] = true;
                    }
                }
                // The overcard row is limited to code 0 hands with unpaired hole cards above entry
                // 0.
                if (rankMaster == 0) {
                    if (card1ByteTable[0] != card2ByteTable[0]) {
                        if (card1ByteTable[0] > turnStructure.ranksArray.get(0) &&
                                card2ByteTable[0] > turnStructure.ranksArray.get(0)) {
                            drawsRanges[6][handInt] = true;
                        }
                    }
                }
            }
            //cards on the table are part of card combo
            else {
                readiesRanges[readiesStrings.length][handInt] = true;
            }
        }
        return new FilterResults(readiesRanges, drawsRanges, readiesStrings, drawsStrings, 4, playerId
                , streetId, playerRange);


    }

    /**
     * Buckets hands on a four-card board with four cards of one suit, so four distinct ranks. Code
     * 5 is graded by the best hole card of dominantSuit into rows 2 to 5; other codes take fixed
     * rows, code 1 placed against the board into rows 9 to 13. There are no flush-draw rows; rows
     * 0 and 1 count straight probes, skipped from code 4 up.
     */
    private FilterResults filterTurn4suits(boolean[] turnDeckBollean, byte[] turnTableCards, FlopStructure turnStructure) {
        String[] readiesStrings = FiltersNames.TURN_4INSUITS_READY;
        String[] drawsStrings = FiltersNames.TURN_4INSUITS_DRAW;
        boolean[][] readiesRanges, drawsRanges;
        byte card1, card2;
        byte[] card1ByteTable, card2ByteTable, allHands;
        int rankMaster;
        RankingClass rank;


        readiesRanges = new boolean[readiesStrings.length + 1][1326];
        drawsRanges = new boolean[drawsStrings.length][1326];


        for (int handInt = 0; handInt < 1326; handInt++) {
            card1 = hashedData.handsByteTable[handInt][0];
            card2 = hashedData.handsByteTable[handInt][1];
            if (turnDeckBollean[card1] && turnDeckBollean[card2]) {
                card1ByteTable = hashedData.cardsByteTable[card1];
                card2ByteTable = hashedData.cardsByteTable[card2];
                allHands = StaticMethods.getAllHands(card1, card2, turnTableCards);
                rank = handEvaluator.rankHandWithCheckingCardsNumber(allHands);
                rankMaster = rank.rank[0];
                // Codes 9 and 8 come first; 7 and 6 are not named and reach row 14 through the
                // final else.
                if (rankMaster == 9) {
                    readiesRanges[0][handInt] = true;
                } else if (rankMaster == 8) {
                    readiesRanges[1][handInt] = true;
                } else if (rankMaster == 5) {
                    // nutsRanks are the three highest ranks of dominantSuit absent from the board,
                    // so entry 0 is the best suited card a hand can hold.
                    byte[] nutsRanks = getNutsFDCards(turnStructure.ranksSuits);
                    // getSuitsKicker returns 0 when neither hole card has dominantSuit, so such a
                    // hand matches a grade only if 0 is one of the missing ranks, and otherwise
                    // lands in row 5.
                    byte suitsKicker = getSuitsKicker(card1ByteTable, card2ByteTable, turnStructure.dominantSuit);
                    if (suitsKicker == nutsRanks[0]) {
                        readiesRanges[2][handInt] = true;
                    } else if (suitsKicker == nutsRanks[1]) {
                        readiesRanges[3][handInt] = true;
                    } else if (suitsKicker == nutsRanks[2]) {
                        readiesRanges[4][handInt] = true;
                    } else {
                        readiesRanges[5][handInt] = true;
                    }
                } else if (rankMaster == 4) {
                    readiesRanges[6][handInt] = true;
                } else if (rankMaster == 3) {
                    readiesRanges[7][handInt] = true;
                } else if (rankMaster == 2) {
                    readiesRanges[8][handInt] = true;
                } else if (rankMaster == 1) {
                    // Same five-way placement of rank[1] against ranksArray entries 0 and 1 as the
                    // other boards, in rows 9 to 13.
                    if (rank.rank[1] > turnStructure.ranksArray.get(0)) {
                        readiesRanges[9][handInt] = true;
                    } else if (rank.rank[1] == turnStructure.ranksArray.get(0)) {
                        readiesRanges[10][handInt] = true;
                    } else if (rank.rank[1] < turnStructure.ranksArray.get(0) &&
                            rank.rank[1] > turnStructure.ranksArray.get(1)) {
                        readiesRanges[11][handInt] = true;
                    } else if (rank.rank[1] == turnStructure.ranksArray.get(1)) {
                        readiesRanges[12][handInt] = true;
                    } else {
                        readiesRanges[13][handInt] = true;
                    }
                } else {
                    // Every code not tested above, including 0, 6 and 7, lands here.
                    readiesRanges[14][handInt] = true;
                }

                //draws
                //straight
                if (rankMaster < 4) {
                    // Exactly two completing probes give draw row 0, exactly one gives row 1.
                    int straightOuts = getStraightOuts(allHands);
                    if (straightOuts == 2) {
                        drawsRanges[0][handInt] = true;
                    } else if (straightOuts == 1) {
                        drawsRanges[1][handInt] = true;
                    }
                }
            }
            //cards on the table are part of card combo
            else {
                readiesRanges[readiesStrings.length][handInt] = true;
            }
        }
        return new FilterResults(readiesRanges, drawsRanges, readiesStrings, drawsStrings, 4, playerId
                , streetId, playerRange);

    }

    /**
     * Buckets hands on a four-card board holding one rank four times. No draw matrix is built, and
     * null is passed for both draw arguments of FilterResults. A rank-12 hole card gives row 0,
     * otherwise rank[2] equal to 11 gives row 1, else row 2.
     */
    private FilterResults filterTurnQuad(boolean[] turnDeckBollean, byte[] turnTableCards, FlopStructure turnStructure) {
        String[] readiesStrings = FiltersNames.TURN_QUAD_READY;
        boolean[][] readiesRanges;
        byte card1, card2;
        byte[] card1ByteTable, card2ByteTable, allHands;
        byte rankMaster;
        RankingClass rank;
        byte kicker;

        // Only readiness rows plus the blocked row exist on this board.
        readiesRanges = new boolean[readiesStrings.length + 1][1326];


        for (int handInt = 0; handInt < 1326; handInt++) {
            card1 = hashedData.handsByteTable[handInt][0];
            card2 = hashedData.handsByteTable[handInt][1];
            if (turnDeckBollean[card1] && turnDeckBollean[card2]) {
                card1ByteTable = hashedData.cardsByteTable[card1];
                card2ByteTable = hashedData.cardsByteTable[card2];
                allHands = StaticMethods.getAllHands(card1, card2, turnTableCards);
                rank = handEvaluator.rankHandWithCheckingCardsNumber(allHands);
                rankMaster = rank.rank[0];
                // The first test reads the hole cards through getKicker, while the second reads
                // the evaluator's rank[2].
                kicker = getKicker(card1ByteTable, card2ByteTable);
                if (kicker == 12) {
                    readiesRanges[0][handInt] = true;
                } else if (rank.rank[2] == 11) {
                    // Hands without a rank-12 hole card and with rank[2] other than 11 land in row
                    // 2.
                    readiesRanges[1][handInt] = true;
                } else {
                    readiesRanges[2][handInt] = true;
                }
            }
            //cards on the table are part of card combo
            else {
                readiesRanges[readiesStrings.length][handInt] = true;
            }
        }
        // Null draw matrix and draw labels; FilterResults receives only readiness data for this
        // board.
        return new FilterResults(readiesRanges, null, readiesStrings, null, 4, playerId
                , streetId, playerRange);
    }

    //RIVER
    private FilterResults getRiverResults(FlopStructure riverStructure) {
        // Picks one river filter. The order is: straight with five of one suit, straight, five of
        // one suit, four of one suit paired, four of one suit, then full house, quads, trips, two
        // pairs, pair and nothing. The straight tests come first, so a straight board never
        // reaches a rank-pattern filter.
        FilterResults filterResults = null;
        // null is returned only when there is no board summary.
        if (riverStructure != null) {
            Log.d(TAG, "getRiverResults");

            // Unlike the earlier streets, the whole of tableCardsByte is used, cloned so the river
            // scan has its own array.
            byte[] riverTableCards = tableCardsByte.clone();
            // The deck mask excludes every board card in the cloned array.
            boolean[] riverDeckBollean = getDeckBooleans(riverTableCards);

            // straight is a value on the board summary; any value above zero counts as a board
            // straight for this dispatch.
            if (riverStructure.straight > 0 && riverStructure.suitStructure == 5) {
                //straight flush
                filterResults = filterRiverStraightFlush(riverDeckBollean, riverTableCards, riverStructure);
            } else if (riverStructure.straight > 0) {
                //straight
                filterResults = filterRiverStraight(riverDeckBollean, riverTableCards, riverStructure);
            } else if (riverStructure.suitStructure == 5) {
                //flush
                filterResults = filterRiverFlush(riverDeckBollean, riverTableCards, riverStructure);

            }
            // four in suit paired
            else if (riverStructure.suitStructure == 4 && riverStructure.rankStructure == 1) {
                // Four cards of one suit have distinct ranks, so the fifth card can pair at most
                // one of them; this branch takes that paired case.
                filterResults = filterRiver4SuitsPair(riverDeckBollean, riverTableCards, riverStructure);
            }
            // four suits
            else if (riverStructure.suitStructure == 4) {
                // The remaining four-suit boards have five distinct ranks.
                filterResults = filterRiver4Suits(riverDeckBollean, riverTableCards, riverStructure);
            }
            // fullhouse
            else if (riverStructure.rankStructure == 4) {
                // Rank structure 4 means one rank three times and another twice on the board.
                filterResults = filterRiverFullhouse(riverDeckBollean, riverTableCards, riverStructure);
            }
            // quads
            else if (riverStructure.rankStructure == 5) {
                filterResults = filterRiverQuad(riverDeckBollean, riverTableCards, riverStructure);
            }
            // three
            else if (riverStructure.rankStructure == 2) {
                filterResults = filterRiverThree(riverDeckBollean, riverTableCards, riverStructure);
            }
            // two pairs
            else if (riverStructure.rankStructure == 3) {
                filterResults = filterRiver2Pairs(riverDeckBollean, riverTableCards, riverStructure);
            }
            // pair
            else if (riverStructure.rankStructure == 1) {
                filterResults = filterRiverPair(riverDeckBollean, riverTableCards, riverStructure);
            }
            // nothing
            else {
                filterResults = filterRiverNothing(riverDeckBollean, riverTableCards, riverStructure);
            }


        }
        return filterResults;
    }

    /**
     * Buckets hands on a board with a straight value and five cards of one suit. Code 9 gives row
     * 0; otherwise rank[1] above the board's straight value gives row 1, else row 2. No draw rows
     * exist on the river.
     */
    private FilterResults filterRiverStraightFlush(boolean[] riverDeckBollean, byte[] riverTableCards, FlopStructure riverStructure) {
        String[] readiesStrings = FiltersNames.RIVER_STRAIGHT_FLUSH;
        boolean[][] readiesRanges;
        byte card1, card2;
        byte[] card1ByteTable, card2ByteTable, allHands;
        RankingClass rank;


        readiesRanges = new boolean[readiesStrings.length + 1][1326];


        for (int handInt = 0; handInt < 1326; handInt++) {
            card1 = hashedData.handsByteTable[handInt][0];
            card2 = hashedData.handsByteTable[handInt][1];
            if (riverDeckBollean[card1] && riverDeckBollean[card2]) {
                card1ByteTable = hashedData.cardsByteTable[card1];
                card2ByteTable = hashedData.cardsByteTable[card2];
                allHands = StaticMethods.getAllHands(card1, card2, riverTableCards);
                rank = handEvaluator.rankHandWithCheckingCardsNumber(allHands);
                // Only code 9 is tested by name; every other hand is compared by rank[1].
                if (rank.rank[0] == 9) {
                    readiesRanges[0][handInt] = true;
                } else if (rank.rank[1] > riverStructure.straight) {
                    // The board's straight value and rank[1] are compared as plain numbers.
                    readiesRanges[1][handInt] = true;
                } else {
                    readiesRanges[2][handInt] = true;
                }
            }
            //cards on the table are part of card combo
            else {
                readiesRanges[readiesStrings.length][handInt] = true;
            }
        }

        // River results pass null for draws and 5 for the board size.
        return new FilterResults(readiesRanges, null, readiesStrings, null, 5, playerId
                , streetId, playerRange);
    }

    /**
     * Buckets hands on a board with a straight value. Codes 9, 8 and 5 take rows 0 to 2; then
     * rank[1] decides rows 3 to 5 against the board's straight value.
     */
    private FilterResults filterRiverStraight(boolean[] riverDeckBollean, byte[] riverTableCards, FlopStructure riverStructure) {
        String[] readiesStrings = FiltersNames.RIVER_STRAIGHT;
        boolean[][] readiesRanges;
        byte card1, card2;
        byte[] card1ByteTable, card2ByteTable, allHands;
        int rankMaster;
        RankingClass rank;


        readiesRanges = new boolean[readiesStrings.length + 1][1326];


        for (int handInt = 0; handInt < 1326; handInt++) {
            card1 = hashedData.handsByteTable[handInt][0];
            card2 = hashedData.handsByteTable[handInt][1];
            if (riverDeckBollean[card1] && riverDeckBollean[card2]) {
                card1ByteTable = hashedData.cardsByteTable[card1];
                card2ByteTable = hashedData.cardsByteTable[card2];
                allHands = StaticMethods.getAllHands(card1, card2, riverTableCards);
                rank = handEvaluator.rankHandWithCheckingCardsNumber(allHands);
                rankMaster = rank.rank[0];
                // Higher codes are tested first; the straight rows only see hands not caught here.
                if (rankMaster == 9) {
                    readiesRanges[0][handInt] = true;
                } else if (rankMaster == 8) {
                    readiesRanges[1][handInt] = true;
                } else if (rankMaster == 5) {
                    readiesRanges[2][handInt] = true;
                } else if (rank.rank[1] == riverStructure.straight + 2 || rank.rank[1] == 12) {
                    // rank[1] two above the straight value, or equal to 12, gives row 3. With
                    // straight value 7, a rank[1] of 9 goes to row 3, 8 to row 4 and 7 to row 5.
                    readiesRanges[3][handInt] = true;
                } else if (rank.rank[1] == riverStructure.straight + 1 && rank.rank[1] != 12) {
                    // One above the straight value gives row 4; every other hand, including those
                    // that only use the board's straight, gives row 5.
                    readiesRanges[4][handInt] = true;
                } else {
                    readiesRanges[5][handInt] = true;
                }
            }
            //cards on the table are part of card combo
            else {
                readiesRanges[readiesStrings.length][handInt] = true;
            }
        }

        return new FilterResults(readiesRanges, null, readiesStrings, null, 5, playerId
                , streetId, playerRange);
    }

    /**
     * Buckets hands on a board with five of one suit. Codes 9 and 8 take rows 0 and 1; every other
     * hand is graded by its best hole card of dominantSuit: the three highest missing ranks give
     * rows 2 to 4, a rank above ranksArray entry 4 gives row 5, anything else row 6.
     */
    private FilterResults filterRiverFlush(boolean[] riverDeckBollean, byte[] riverTableCards, FlopStructure riverStructure) {
        String[] readiesStrings = FiltersNames.RIVER_5INSUIT;
        boolean[][] readiesRanges;
        byte card1, card2;
        byte[] card1ByteTable, card2ByteTable, allHands;
        int rankMaster;
        RankingClass rank;

        readiesRanges = new boolean[readiesStrings.length + 1][1326];


        for (int handInt = 0; handInt < 1326; handInt++) {
            card1 = hashedData.handsByteTable[handInt][0];
            card2 = hashedData.handsByteTable[handInt][1];
            if (riverDeckBollean[card1] && riverDeckBollean[card2]) {
                card1ByteTable = hashedData.cardsByteTable[card1];
                card2ByteTable = hashedData.cardsByteTable[card2];
                allHands = StaticMethods.getAllHands(card1, card2, riverTableCards);
                rank = handEvaluator.rankHandWithCheckingCardsNumber(allHands);
                rankMaster = rank.rank[0];
                if (rankMaster == 9) {
                    readiesRanges[0][handInt] = true;
                } else if (rankMaster == 8) {
                    readiesRanges[1][handInt] = true;
                } else {
                    // Board suit ranks 12, 10, 8, 5 and 2 give missing ranks 11, 9 and 7.
                    byte[] nutsRanks = getNutsFDCards(riverStructure.ranksSuits);
                    // A hand with no hole card of the suit gets suitsKicker 0 and is tested like a
                    // rank-0 card against the same thresholds.
                    byte suitsKicker = getSuitsKicker(card1ByteTable, card2ByteTable, riverStructure.dominantSuit);
                    if (suitsKicker == nutsRanks[0]) {
                        readiesRanges[2][handInt] = true;
                    } else if (suitsKicker == nutsRanks[1]) {
                        readiesRanges[3][handInt] = true;
                    } else if (suitsKicker == nutsRanks[2]) {
                        readiesRanges[4][handInt] = true;
                    } else if (suitsKicker > riverStructure.ranksArray.get(4)) {
                        // Continuing the example, if ranksArray entry 4 holds 2, a suited 6 lands
                        // here in row 5.
                        readiesRanges[5][handInt] = true;
                    } else {
                        readiesRanges[6][handInt] = true;
                    }
                }
            }
            //cards on the table are part of card combo
            else {
                readiesRanges[readiesStrings.length][handInt] = true;
            }
        }

        return new FilterResults(readiesRanges, null, readiesStrings, null, 5, playerId
                , streetId, playerRange);
    }

    /**
     * Buckets hands on a board with four of one suit plus one paired rank. Codes 9 down to 6 take
     * rows 0 to 3; code 5 is graded by the best suited hole card into rows 4 to 7; codes 4 and 3
     * take rows 8 and 9; code 2 uses the pocket-pair and board-position split of
     * filterTurn3SuitPaired in rows 10 to 14; everything else row 15.
     */
    private FilterResults filterRiver4SuitsPair(boolean[] riverDeckBollean, byte[] riverTableCards, FlopStructure riverStructure) {
        String[] readiesStrings = FiltersNames.RIVER_4INSUITSPAIRED;
        boolean[][] readiesRanges;
        byte card1, card2;
        byte[] card1ByteTable, card2ByteTable, allHands;
        int rankMaster;
        RankingClass rank;
        byte suitsKicker, pairRank;


        readiesRanges = new boolean[readiesStrings.length + 1][1326];


        for (int handInt = 0; handInt < 1326; handInt++) {
            card1 = hashedData.handsByteTable[handInt][0];
            card2 = hashedData.handsByteTable[handInt][1];
            if (riverDeckBollean[card1] && riverDeckBollean[card2]) {
                card1ByteTable = hashedData.cardsByteTable[card1];
                card2ByteTable = hashedData.cardsByteTable[card2];
                allHands = StaticMethods.getAllHands(card1, card2, riverTableCards);
                rank = handEvaluator.rankHandWithCheckingCardsNumber(allHands);
                rankMaster = rank.rank[0];
                if (rankMaster == 9) {
                    readiesRanges[0][handInt] = true;
                } else if (rankMaster == 8) {
                    readiesRanges[1][handInt] = true;
                } else if (rankMaster == 7) {
                    readiesRanges[2][handInt] = true;
                } else if (rankMaster == 6) {
                    readiesRanges[3][handInt] = true;
                } else if (rankMaster == 5) {
                    // Same grading as the flush board: the three highest ranks of dominantSuit
                    // missing from the board, compared with the best suited hole card.
                    byte[] nutsRanks = getNutsFDCards(riverStructure.ranksSuits);
                    suitsKicker = getSuitsKicker(card1ByteTable, card2ByteTable, riverStructure.dominantSuit);
                    if (suitsKicker == nutsRanks[0]) {
                        readiesRanges[4][handInt] = true;
                    } else if (suitsKicker == nutsRanks[1]) {
                        readiesRanges[5][handInt] = true;
                    } else if (suitsKicker == nutsRanks[2]) {
                        readiesRanges[6][handInt] = true;
                    } else {
                        readiesRanges[7][handInt] = true;
                    }
                } else if (rankMaster == 4) {
                    readiesRanges[8][handInt] = true;
                } else if (rankMaster == 3) {
                    readiesRanges[9][handInt] = true;
                } else if (rankMaster == 2) {
                    // Pocket pairs use rows 10, 12 and 14; unpaired hole cards use rows 11, 13 and
                    // 14.
                    pairRank = riverStructure.getHighestRankFromGroup(2);
                    //AA
                    if (card1ByteTable[0] == card2ByteTable[0]) {
                        if (card1ByteTable[0] > riverStructure.ranksArray.get(0)) {
                            readiesRanges[10][handInt] = true;
                        }
                        //88
                        else if (card1ByteTable[0] < riverStructure.ranksArray.get(0) &&
                                card1ByteTable[0] > riverStructure.ranksArray.get(1)) {
                            readiesRanges[12][handInt] = true;
                        }
                        //33
                        else {
                            readiesRanges[14][handInt] = true;
                        }
                    }
                    //88 T8
                    else if (pairRank != riverStructure.ranksArray.get(0) &&
                            rank.rank[1] == riverStructure.ranksArray.get(0)) {
                        readiesRanges[11][handInt] = true;
                    }
                    //44 6T
                    else if (pairRank != riverStructure.ranksArray.get(1) &&
                            (rank.rank[1] == riverStructure.ranksArray.get(1) || rank.rank[2] == riverStructure.ranksArray.get(1))) {
                        readiesRanges[13][handInt] = true;
                    } else {
                        readiesRanges[14][handInt] = true;
                    }
                } else {
                    // Codes 1 and 0 both land in row 15; there is no split by hole rank on this
                    // board.
                    readiesRanges[15][handInt] = true;
                }
            }
            //cards on the table are part of card combo
            else {
                readiesRanges[readiesStrings.length][handInt] = true;
            }
        }

        return new FilterResults(readiesRanges, null, readiesStrings, null, 5, playerId
                , streetId, playerRange);
    }

    /**
     * Buckets hands on a board with four of one suit and five distinct ranks: codes 9 and 8 take
     * rows 0 and 1, code 5 by best suited hole card rows 2 to 5, codes 4, 3 and 2 rows 6 to 8,
     * code 1 by board position rows 9 to 13, everything else row 14.
     */
    private FilterResults filterRiver4Suits(boolean[] riverDeckBollean, byte[] riverTableCards, FlopStructure riverStructure) {
        String[] readiesStrings = FiltersNames.RIVER_4INSUITS;
        boolean[][] readiesRanges;
        byte card1, card2;
        byte[] card1ByteTable, card2ByteTable, allHands;
        int rankMaster;
        RankingClass rank;
        byte suitsKicker;


        readiesRanges = new boolean[readiesStrings.length + 1][1326];


        for (int handInt = 0; handInt < 1326; handInt++) {
            card1 = hashedData.handsByteTable[handInt][0];
            card2 = hashedData.handsByteTable[handInt][1];
            if (riverDeckBollean[card1] && riverDeckBollean[card2]) {
                card1ByteTable = hashedData.cardsByteTable[card1];
                card2ByteTable = hashedData.cardsByteTable[card2];
                allHands = StaticMethods.getAllHands(card1, card2, riverTableCards);
                rank = handEvaluator.rankHandWithCheckingCardsNumber(allHands);
                rankMaster = rank.rank[0];
                if (rankMaster == 9) {
                    readiesRanges[0][handInt] = true;
                } else if (rankMaster == 8) {
                    readiesRanges[1][handInt] = true;
                } else if (rankMaster == 5) {
                    // suitsKicker is 0 when neither hole card has dominantSuit, so such hands
                    // usually land in row 5.
                    byte[] nutsRanks = getNutsFDCards(riverStructure.ranksSuits);
                    suitsKicker = getSuitsKicker(card1ByteTable, card2ByteTable, riverStructure.dominantSuit);
                    if (suitsKicker == nutsRanks[0]) {
                        readiesRanges[2][handInt] = true;
                    } else if (suitsKicker == nutsRanks[1]) {
                        readiesRanges[3][handInt] = true;
                    } else if (suitsKicker == nutsRanks[2]) {
                        readiesRanges[4][handInt] = true;
                    } else {
                        readiesRanges[5][handInt] = true;
                    }
                } else if (rankMaster == 4) {
                    readiesRanges[6][handInt] = true;
                } else if (rankMaster == 3) {
                    readiesRanges[7][handInt] = true;
                } else if (rankMaster == 2) {
                    readiesRanges[8][handInt] = true;
                } else if (rankMaster == 1) {
                    if (rank.rank[1] > riverStructure.ranksArray.get(0)) {
                        readiesRanges[9][handInt] = true;
                    } else if (rank.rank[1] == riverStructure.ranksArray.get(0)) {
                        readiesRanges[10][handInt] = true;
                    } else if (rank.rank[1] < riverStructure.ranksArray.get(0) &&
                            rank.rank[1] > riverStructure.ranksArray.get(1)) {
                        readiesRanges[11][handInt] = true;
                    } else if (rank.rank[1] == riverStructure.ranksArray.get(1)) {
                        readiesRanges[12][handInt] = true;
                    } else {
                        readiesRanges[13][handInt] = true;
                    }
                } else {
                    // Codes 7, 6 and 0 all reach this single row.
                    readiesRanges[14][handInt] = true;
                }
            }
            //cards on the table are part of card combo
            else {
                readiesRanges[readiesStrings.length][handInt] = true;
            }
        }

        return new FilterResults(readiesRanges, null, readiesStrings, null, 5, playerId
                , streetId, playerRange);
    }

    /**
     * Buckets hands on a board with a triple and a pair. Code 7 gives row 0; every other hand is
     * placed first by rank[1] against the board's triple, then by rank[2] against ranksArray
     * entries 0 and 1, into rows 1 to 4.
     */
    private FilterResults filterRiverFullhouse(boolean[] riverDeckBollean, byte[] riverTableCards, FlopStructure riverStructure) {
        String[] readiesStrings = FiltersNames.RIVER_FULLHOUSE;
        boolean[][] readiesRanges;
        byte card1, card2;
        byte[] card1ByteTable, card2ByteTable, allHands;
        int rankMaster;
        RankingClass rank;
        byte threeRank;


        readiesRanges = new boolean[readiesStrings.length + 1][1326];


        for (int handInt = 0; handInt < 1326; handInt++) {
            card1 = hashedData.handsByteTable[handInt][0];
            card2 = hashedData.handsByteTable[handInt][1];
            if (riverDeckBollean[card1] && riverDeckBollean[card2]) {
                card1ByteTable = hashedData.cardsByteTable[card1];
                card2ByteTable = hashedData.cardsByteTable[card2];
                allHands = StaticMethods.getAllHands(card1, card2, riverTableCards);
                rank = handEvaluator.rankHandWithCheckingCardsNumber(allHands);
                rankMaster = rank.rank[0];
                // Only code 7 is named; all other codes share the rank tests in the else.
                if (rankMaster == 7) {
                    readiesRanges[0][handInt] = true;
                } else {
                    // getHighestRankFromGroup(3) reads only the board summary, so the same rank is
                    // returned for every hand.
                    threeRank = riverStructure.getHighestRankFromGroup(3);
                    // A rank[1] above the board's triple goes to row 1 before any rank[2] test.
                    if (rank.rank[1] > threeRank) {
                        readiesRanges[1][handInt] = true;
                    } else if (rank.rank[2] > riverStructure.ranksArray.get(0)) {
                        // rank[2] above entry 0 gives row 2, strictly between entries 0 and 1 row
                        // 3, anything else, including equality with an entry, row 4.
                        readiesRanges[2][handInt] = true;
                    } else if (rank.rank[2] < riverStructure.ranksArray.get(0) &&
                            rank.rank[2] > riverStructure.ranksArray.get(1)) {
                        readiesRanges[3][handInt] = true;
                    } else {
                        readiesRanges[4][handInt] = true;
                    }
                }
            }
            //cards on the table are part of card combo
            else {
                readiesRanges[readiesStrings.length][handInt] = true;
            }
        }

        return new FilterResults(readiesRanges, null, readiesStrings, null, 5, playerId
                , streetId, playerRange);
    }

    /**
     * Buckets hands on a board holding one rank four times: rank[1] of 12 gives row 0, 11 gives
     * row 1, anything else row 2. No category code is consulted.
     */
    private FilterResults filterRiverQuad(boolean[] riverDeckBollean, byte[] riverTableCards, FlopStructure riverStructure) {
        String[] readiesStrings = FiltersNames.RIVER_QUAD;
        boolean[][] readiesRanges;
        byte card1, card2;
        byte[] card1ByteTable, card2ByteTable, allHands;
        RankingClass rank;


        readiesRanges = new boolean[readiesStrings.length + 1][1326];


        for (int handInt = 0; handInt < 1326; handInt++) {
            card1 = hashedData.handsByteTable[handInt][0];
            card2 = hashedData.handsByteTable[handInt][1];
            if (riverDeckBollean[card1] && riverDeckBollean[card2]) {
                card1ByteTable = hashedData.cardsByteTable[card1];
                card2ByteTable = hashedData.cardsByteTable[card2];
                allHands = StaticMethods.getAllHands(card1, card2, riverTableCards);
                rank = handEvaluator.rankHandWithCheckingCardsNumber(allHands);
                // rank[1] is the evaluator's first tie-break rank; the hole cards are not read
                // directly here.
                if (rank.rank[1] == 12) {
                    readiesRanges[0][handInt] = true;
                } else if (rank.rank[1] == 11) {
                    readiesRanges[1][handInt] = true;
                } else {
                    readiesRanges[2][handInt] = true;
                }
            }

            //cards on the table are part of card combo
            else {
                readiesRanges[readiesStrings.length][handInt] = true;
            }
        }

        return new FilterResults(readiesRanges, null, readiesStrings, null, 5, playerId
                , streetId, playerRange);
    }

    /**
     * Buckets hands on a board with one rank three times and no pair. Codes 9, 8 and 7 take rows 0
     * to 2; code 6 is split into rows 3 to 8; codes 5 and 4 take rows 9 and 10; the rest split on
     * a rank-12 hole card into rows 11 and 12.
     */
    private FilterResults filterRiverThree(boolean[] riverDeckBollean, byte[] riverTableCards, FlopStructure riverStructure) {
        String[] readiesStrings = FiltersNames.RIVER_THREE;
        boolean[][] readiesRanges;
        byte card1, card2;
        byte[] card1ByteTable, card2ByteTable, allHands;
        int rankMaster;
        RankingClass rank;
        byte threeRank;


        readiesRanges = new boolean[readiesStrings.length + 1][1326];


        for (int handInt = 0; handInt < 1326; handInt++) {
            card1 = hashedData.handsByteTable[handInt][0];
            card2 = hashedData.handsByteTable[handInt][1];
            if (riverDeckBollean[card1] && riverDeckBollean[card2]) {
                card1ByteTable = hashedData.cardsByteTable[card1];
                card2ByteTable = hashedData.cardsByteTable[card2];
                allHands = StaticMethods.getAllHands(card1, card2, riverTableCards);
                rank = handEvaluator.rankHandWithCheckingCardsNumber(allHands);
                rankMaster = rank.rank[0];

                if (rankMaster == 9) {
                    readiesRanges[0][handInt] = true;
                } else if (rankMaster == 8) {
                    readiesRanges[1][handInt] = true;
                } else if (rankMaster == 7) {
                    readiesRanges[2][handInt] = true;
                } else if (rankMaster == 6) {
                    // threeRank is the board's tripled rank. rank[1] above it gives row 3;
                    // otherwise rank[2] is placed against entries 0 and 1 into rows 4 to 8, as on
                    // the trips turn board.
                    threeRank = riverStructure.getHighestRankFromGroup(3);
                    if (rank.rank[1] > threeRank) {
                        readiesRanges[3][handInt] = true;
                    } else if (rank.rank[2] > riverStructure.ranksArray.get(0)) {
                        readiesRanges[4][handInt] = true;
                    } else if (rank.rank[2] == riverStructure.ranksArray.get(0)) {
                        readiesRanges[5][handInt] = true;
                    } else if (rank.rank[2] < riverStructure.ranksArray.get(0) &&
                            rank.rank[2] > riverStructure.ranksArray.get(1)) {
                        readiesRanges[6][handInt] = true;
                    } else if (rank.rank[2] == riverStructure.ranksArray.get(1)) {
                        readiesRanges[7][handInt] = true;
                    } else {
                        readiesRanges[8][handInt] = true;
                    }
                } else if (rankMaster == 5) {
                    readiesRanges[9][handInt] = true;
                } else if (rankMaster == 4) {
                    readiesRanges[10][handInt] = true;
                } else if (getKicker(card1ByteTable, card2ByteTable) == 12) {
                    // Every remaining code splits only on whether a hole card has rank 12.
                    readiesRanges[11][handInt] = true;
                } else {
                    readiesRanges[12][handInt] = true;
                }
            }
            //cards on the table are part of card combo
            else {
                readiesRanges[readiesStrings.length][handInt] = true;
            }
        }

        return new FilterResults(readiesRanges, null, readiesStrings, null, 5, playerId
                , streetId, playerRange);
    }

    /**
     * Buckets hands on a board with two pairs and a single card. Codes 9, 8 and 7 take rows 0 to
     * 2; code 6 compares rank[1] with the board's single rank and its first listed pair, rows 3 to
     * 5; codes 5 and 4 take rows 6 and 7. Every other hand derives its own pair rank and compares
     * it with the board, or falls back to a rank-12 hole card.
     */
    private FilterResults filterRiver2Pairs(boolean[] riverDeckBollean, byte[] riverTableCards, FlopStructure riverStructure) {
        String[] readiesStrings = FiltersNames.RIVER_2PAIRS;
        boolean[][] readiesRanges;
        byte card1, card2;
        byte[] card1ByteTable, card2ByteTable, allHands;
        int rankMaster;
        RankingClass rank;
        byte playerPair, kicker;
        ArrayList<Byte> pairs;


        readiesRanges = new boolean[readiesStrings.length + 1][1326];


        for (int handInt = 0; handInt < 1326; handInt++) {
            card1 = hashedData.handsByteTable[handInt][0];
            card2 = hashedData.handsByteTable[handInt][1];
            if (riverDeckBollean[card1] && riverDeckBollean[card2]) {
                card1ByteTable = hashedData.cardsByteTable[card1];
                card2ByteTable = hashedData.cardsByteTable[card2];
                allHands = StaticMethods.getAllHands(card1, card2, riverTableCards);
                rank = handEvaluator.rankHandWithCheckingCardsNumber(allHands);
                rankMaster = rank.rank[0];

                if (rankMaster == 9) {
                    readiesRanges[0][handInt] = true;
                } else if (rankMaster == 8) {
                    readiesRanges[1][handInt] = true;
                } else if (rankMaster == 7) {
                    readiesRanges[2][handInt] = true;
                } else if (rankMaster == 6) {
                    // kicker here holds the board's single unpaired rank, not a hole card; the
                    // variable is reused below for the hole-rank test.
                    kicker = riverStructure.getHighestRankFromGroup(1);
                    // getRanksFromGroup(2) lists the board's paired ranks; the code treats
                    // pairs.get(0) as the one to skip and pairs.get(1) as the lower bound for row
                    // 11.
                    pairs = riverStructure.getRanksFromGroup(2);
                    // rank[1] equal to the board's single rank gives row 3, equal to the first
                    // listed pair row 4, else row 5.
                    if (rank.rank[1] == kicker) {
                        readiesRanges[3][handInt] = true;
                    } else if (rank.rank[1] == pairs.get(0)) {
                        readiesRanges[4][handInt] = true;
                    } else {
                        readiesRanges[5][handInt] = true;
                    }
                } else if (rankMaster == 5) {
                    readiesRanges[6][handInt] = true;
                } else if (rankMaster == 4) {
                    readiesRanges[7][handInt] = true;
                } else {

                    kicker = riverStructure.getHighestRankFromGroup(1);
                    pairs = riverStructure.getRanksFromGroup(2);
                    // playerPair starts at 0 and takes the first of rank[1] or rank[2] that
                    // differs from pairs.get(0); if both equal it, 0 stays and the hand reaches
                    // the lowest tests.
                    playerPair = 0;
                    // rank.rank is a byte array, so != against the Byte from pairs unboxes and
                    // compares values.
                    if (rank.rank[1] != pairs.get(0)) {
                        playerPair = rank.rank[1];
                    } else if (rank.rank[2] != pairs.get(0)) {
                        playerPair = rank.rank[2];
                    }
                    // Example with ranksArray starting 12, 10 and pairs 10 and 6: rank[1] 10 and
                    // rank[2] 8 give playerPair 8, which is below 12 and below 10 but above 6, so
                    // the hand lands in row 11.
                    if (playerPair > riverStructure.ranksArray.get(0)) {
                        readiesRanges[8][handInt] = true;
                    } else if (playerPair == riverStructure.ranksArray.get(0)) {
                        readiesRanges[9][handInt] = true;
                    } else if (playerPair < riverStructure.ranksArray.get(0) &&
                            playerPair > riverStructure.ranksArray.get(1)) {
                        readiesRanges[10][handInt] = true;
                    } else if (playerPair > pairs.get(1)) {
                        // A playerPair above the lower board pair gives row 11 once the three
                        // board-entry tests have failed.
                        readiesRanges[11][handInt] = true;
                    } else {
                        // Only when the derived pair is not above the lower board pair does the
                        // hole-card test run: rank 12 gives row 12, anything else row 13.
                        kicker = getKicker(card1ByteTable, card2ByteTable);
                        if (kicker == 12) {
                            readiesRanges[12][handInt] = true;
                        } else {
                            readiesRanges[13][handInt] = true;
                        }
                    }
                }
            }
            //cards on the table are part of card combo
            else {
                readiesRanges[readiesStrings.length][handInt] = true;
            }
        }

        return new FilterResults(readiesRanges, null, readiesStrings, null, 5, playerId
                , streetId, playerRange);
    }

    /**
     * Buckets hands on a board with one paired rank. Codes 9 down to 3 take rows 0 to 6; code 2
     * works out the hand's own pair and places it against the board into rows 7 to 11; other hands
     * split on a rank-12 hole card into rows 12 and 13.
     */
    private FilterResults filterRiverPair(boolean[] riverDeckBollean, byte[] riverTableCards, FlopStructure riverStructure) {
        String[] readiesStrings = FiltersNames.RIVER_PAIR;
        boolean[][] readiesRanges;
        byte card1, card2;
        byte[] card1ByteTable, card2ByteTable, allHands;
        int rankMaster;
        RankingClass rank;
        byte pairRank, playerPairRank;


        readiesRanges = new boolean[readiesStrings.length + 1][1326];


        for (int handInt = 0; handInt < 1326; handInt++) {
            card1 = hashedData.handsByteTable[handInt][0];
            card2 = hashedData.handsByteTable[handInt][1];
            if (riverDeckBollean[card1] && riverDeckBollean[card2]) {
                card1ByteTable = hashedData.cardsByteTable[card1];
                card2ByteTable = hashedData.cardsByteTable[card2];
                allHands = StaticMethods.getAllHands(card1, card2, riverTableCards);
                rank = handEvaluator.rankHandWithCheckingCardsNumber(allHands);
                rankMaster = rank.rank[0];

                if (rankMaster == 9) {
                    readiesRanges[0][handInt] = true;
                } else if (rankMaster == 8) {
                    readiesRanges[1][handInt] = true;
                } else if (rankMaster == 7) {
                    readiesRanges[2][handInt] = true;
                } else if (rankMaster == 6) {
                    readiesRanges[3][handInt] = true;
                } else if (rankMaster == 5) {
                    readiesRanges[4][handInt] = true;
                } else if (rankMaster == 4) {
                    readiesRanges[5][handInt] = true;
                } else if (rankMaster == 3) {
                    readiesRanges[6][handInt] = true;
                } else if (rankMaster == 2) {

                    // pairRank is the board's paired rank from the summary.
                    pairRank = riverStructure.getHighestRankFromGroup(2);
                    // playerPairRank starts as rank[2] and switches to rank[1] when rank[2] is the
                    // board pair, so it ends as the pair not on the board. With board pair 4 and
                    // rank[1] 9, rank[2] 4, it becomes 9.
                    playerPairRank = rank.rank[2];
                    if (pairRank == playerPairRank) {
                        playerPairRank = rank.rank[1];
                    }
                    // Row 7 is tested on rank[1] itself, before the derived pair is compared with
                    // the board.
                    if (rank.rank[1] > riverStructure.ranksArray.get(0)) {
                        readiesRanges[7][handInt] = true;
                    } else if (playerPairRank == riverStructure.ranksArray.get(0)) {
                        readiesRanges[8][handInt] = true;
                    } else if (playerPairRank < riverStructure.ranksArray.get(0) &&
                            playerPairRank > riverStructure.ranksArray.get(1)) {
                        readiesRanges[9][handInt] = true;
                    }
                    //lower pair
                    else if (playerPairRank > riverStructure.ranksArray.get(3)) {
                        // A derived pair above ranksArray entry 3 gives row 10; any lower pair
                        // gives row 11.
                        readiesRanges[10][handInt] = true;
                    } else {
                        readiesRanges[11][handInt] = true;
                    }
                } else if (getKicker(card1ByteTable, card2ByteTable) == 12) {
                    readiesRanges[12][handInt] = true;
                } else {
                    readiesRanges[13][handInt] = true;
                }
            }
            //cards on the table are part of card combo
            else {
                readiesRanges[readiesStrings.length][handInt] = true;
            }
        }

        return new FilterResults(readiesRanges, null, readiesStrings, null, 5, playerId
                , streetId, playerRange);
    }

    /**
     * Buckets hands on a board with five distinct ranks, no board straight and at most three of
     * any suit. Codes 9, 8, 5, 4, 3 and 2 take rows 0 to 5; code 1 is placed against the board
     * into rows 6 to 10; other codes split on a rank-12 hole card into rows 11 and 12.
     */
    private FilterResults filterRiverNothing(boolean[] riverDeckBollean, byte[] riverTableCards, FlopStructure riverStructure) {

        String[] readiesStrings = FiltersNames.RIVER_NOTHING;
        boolean[][] readiesRanges;
        byte card1, card2;
        byte[] card1ByteTable, card2ByteTable, allHands;
        int rankMaster;
        RankingClass rank;
        byte kicker;


        readiesRanges = new boolean[readiesStrings.length + 1][1326];


        for (int handInt = 0; handInt < 1326; handInt++) {
            card1 = hashedData.handsByteTable[handInt][0];
            card2 = hashedData.handsByteTable[handInt][1];
            if (riverDeckBollean[card1] && riverDeckBollean[card2]) {
                card1ByteTable = hashedData.cardsByteTable[card1];
                card2ByteTable = hashedData.cardsByteTable[card2];
                allHands = StaticMethods.getAllHands(card1, card2, riverTableCards);
                rank = handEvaluator.rankHandWithCheckingCardsNumber(allHands);
                rankMaster = rank.rank[0];

                // Codes 7 and 6 are not named and reach the hole-rank split in the final else.
                if (rankMaster == 9) {
                    readiesRanges[0][handInt] = true;
                } else if (rankMaster == 8) {
                    readiesRanges[1][handInt] = true;
                } else if (rankMaster == 5) {
                    readiesRanges[2][handInt] = true;
                } else if (rankMaster == 4) {
                    readiesRanges[3][handInt] = true;
                } else if (rankMaster == 3) {
                    readiesRanges[4][handInt] = true;
                } else if (rankMaster == 2) {
                    readiesRanges[5][handInt] = true;
                } else if (rankMaster == 1) {
                    if (rank.rank[1] > riverStructure.ranksArray.get(0)) {
                        readiesRanges[6][handInt] = true;
                    } else if (rank.rank[1] == riverStructure.ranksArray.get(0)) {
                        readiesRanges[7][handInt] = true;
                    } else if (rank.rank[1] < riverStructure.ranksArray.get(0) &&
                            rank.rank[1] > riverStructure.ranksArray.get(1)) {
                        readiesRanges[8][handInt] = true;
                    } else if (rank.rank[1] == riverStructure.ranksArray.get(1)) {
                        readiesRanges[9][handInt] = true;
                    } else {
                        readiesRanges[10][handInt] = true;
                    }
                } else {
                    // The higher hole rank decides: 12 gives row 11, anything else row 12.
                    kicker = getKicker(card1ByteTable, card2ByteTable);
                    if (kicker == 12) {
                        readiesRanges[11][handInt] = true;
                    } else {
                        readiesRanges[12][handInt] = true;
                    }
                }
            }
            //cards on the table are part of card combo
            else {
                readiesRanges[readiesStrings.length][handInt] = true;
            }
        }

        return new FilterResults(readiesRanges, null, readiesStrings, null, 5, playerId
                , streetId, playerRange);
    }

    /**
     * Summarises a board of numberOfCards cards given as interleaved rank, suit bytes: per-rank
     * counts, a suit pattern code with its suit, per-rank counts within that suit, and a rank
     * pattern code. It is used for flop, turn and river boards alike and always returns a new
     * object.
     */
    private FlopStructure getFlopStructure(int numberOfCards, byte[] tableCardsRankAndSuit) {
        int rankStructure = 0;
        int suitStructure = 0;
        int dominantSuit = 0;
        int i;
        // rankCount has one slot per rank 0 to 12.
        byte[] rankCount = new byte[13];
        byte[] rankSuits = new byte[13];
        // groups[k] counts ranks seen exactly k times; size 5 covers up to four copies of a rank.
        byte[] groups = new byte[5];
        byte[] suits = new byte[4];
        byte r, s;
        //count suits and ranks
        for (i = 0; i < numberOfCards * 2; i += 2) {
            // Even offsets hold the rank and odd offsets the suit of each card.
            r = tableCardsRankAndSuit[i];
            s = tableCardsRankAndSuit[i + 1];
            rankCount[r]++;
            // Each new copy of a rank moves it from bucket k - 1 to bucket k. For ranks 11, 11, 5:
            // the first 11 sets groups[1] to 1, the second raises groups[2] to 1 and lowers
            // groups[1] to 0, and the 5 raises groups[1] back to 1.
            groups[rankCount[r]]++;
            if (rankCount[r] > 1)
                groups[rankCount[r] - 1]--;
            // Suit values index a four-slot array, so each must lie in 0 to 3.
            suits[s]++;

        }
        // Suits are visited by index, and each test needs suitStructure below a threshold: 5 needs
        // below 4, 4 below 3, 3 below 2, 2 below 1. A later suit can replace an earlier 2 with 4
        // or 5 but not with 3. dominantSuit is set only for counts of 3, 4 and 5 and otherwise
        // stays 0.
        for (i = 0; i < 4; i++) {
            if (suits[i] == 5 && suitStructure < 4) {
                suitStructure = 5;
                dominantSuit = i;
            } else if (suits[i] == 4 && suitStructure < 3) {
                suitStructure = 4;
                dominantSuit = i;
            } else if (suits[i] == 3 && suitStructure < 2) {
                suitStructure = 3;
                dominantSuit = i;
            } else if (suits[i] == 2 && suitStructure < 1) {
                suitStructure = 2;

            }
        }

        // Second pass over the board, run after dominantSuit is known.
        for (i = 0; i < numberOfCards; i++) {
            r = tableCardsRankAndSuit[i * 2];
            s = tableCardsRankAndSuit[i * 2 + 1];

            // When no suit reached three cards, dominantSuit is still 0, so ranksSuits then counts
            // suit 0's cards.
            if (s == dominantSuit) {
                rankSuits[r]++;
            }
        }


        // Codes: 5 for a rank four times, 4 for a triple with a pair, 2 for a triple alone, 3 for
        // two pairs, 1 for one pair, 0 otherwise. Ranks 11, 11, 5, 5 give groups[2] equal to 2 and
        // code 3.
        if (groups[4] > 0) {
            rankStructure = 5;
        } else if (groups[3] > 0 && groups[2] > 0) {
            rankStructure = 4;
        } else if (groups[3] > 0 && groups[2] == 0) {
            rankStructure = 2;
        } else if (groups[2] == 2) {
            rankStructure = 3;
        } else if (groups[2] == 1) {
            rankStructure = 1;
        }

        // Board length, both pattern codes, per-rank counts, dominant suit and per-rank suit
        // counts are all handed to the summary object.
        return new FlopStructure(numberOfCards, rankStructure, suitStructure, rankCount, dominantSuit, rankSuits);
    }

    /**
     * Appends each byte value 0 to 12 in turn to the hand and counts how many make checkStraight
     * return a nonzero high. A hand that already holds a straight counts all 13 probes, which the
     * callers' tests for exactly 1 or 2 do not match.
     */
    private int getStraightOuts(byte[] allHands) {
        int outs = 0;
        byte[] tmp, newCard = new byte[1];
        for (byte i = 0; i < 13; i++) {
            // The probe value is passed as a card byte and goes through StaticMethods.getCardRank
            // inside checkStraight like any real card.
            newCard[0] = i;
            // addCards returns a new array each time, so allHands stays unchanged for the next
            // probe and for later checks.
            tmp = addCards(allHands, newCard);
            // Any nonzero return counts, including 3 for the low wrap-around run.
            if (checkStraight(tmp) > 0) {
                outs++;
            }
        }

        return outs;
    }

    /**
     * Counts ranks, then scans from 12 down keeping the length of the current run of present
     * ranks. Returns the top rank of the highest run of five or more, 3 for the low wrap-around
     * run, or 0 when there is no straight; every real run tops out at rank 4 or above, so 0 never
     * collides with a real high.
     */
    private byte checkStraight(byte[] cards) {
        // Duplicate ranks only raise the count, so pairs do not break a run.
        byte[] rankCount = new byte[13];
        byte straightCounter = 0, straightHigh = 0;
        boolean straight = false;
        int rank;

        for (int i = 0; i < cards.length; i++) {
            rank = StaticMethods.getCardRank(cards[i]);
            rankCount[rank]++;
        }
        // straightHigh is set at the start of each run until some run reaches five, after which it
        // is frozen. Ranks 10, 9, 8, 7, 6 and 3 give a run starting at 10 that reaches five at 6,
        // so the result is 10.
        for (byte i = 12; i >= 0; i--) {
            if (rankCount[i] > 0) {
                straightCounter++;
                // Only the first rank of a run sets straightHigh, and only while no straight has
                // been found.
                if (straightCounter == 1 && !straight) {
                    straightHigh = i;
                } else if (straightCounter >= 5) {
                    straight = true;
                }
            } else
                straightCounter = 0;
        }
        // The wrap-around case: ranks 12, 0, 1, 2 and 3 together form a run only when the top rank
        // joins the bottom; it returns 3, the top of that low run, when no ordinary run exists.
        if (!straight && rankCount[12] > 0 && rankCount[0] > 0 && rankCount[1] > 0 && rankCount[2] > 0 && rankCount[3] > 0)
            return 3;
        // A run that never reached five may have left its first rank in straightHigh, so it is
        // cleared here.
        if (!straight)
            straightHigh = 0;

        return straightHigh;
    }

    /**
     * Returns the higher rank among hole cards of the given suit, or 0 when neither is in it; 0 is
     * therefore shared with a real rank-0 suited card.
     */
    private byte getSuitsKicker(byte[] card1ByteTable, byte[] card2ByteTable, int dominantSuit) {
        byte suitKicker = 0;

        // Card 2 only replaces card 1's rank when it is also in the suit and higher.
        if (card1ByteTable[1] == dominantSuit) {
            suitKicker = card1ByteTable[0];
            if (card2ByteTable[1] == dominantSuit && card2ByteTable[0] > suitKicker)
                suitKicker = card2ByteTable[0];
        } else if (card2ByteTable[1] == dominantSuit) {
            suitKicker = card2ByteTable[0];
        }
        return suitKicker;

    }

    //ranks of the table cards in that suit
    private byte[] getSuitRanks(byte[] tableCards, int suit) {
        // Same per-rank counting as ranksSuits in getFlopStructure, but from raw card bytes and
        // for any suit; it feeds the three-card-suit grading on the flop.
        byte[] suitRanks = new byte[13];
        for (byte card : tableCards) {
            // StaticMethods decodes suit and rank from each card byte.
            if (StaticMethods.getCardSuit(card) == suit) suitRanks[StaticMethods.getCardRank(card)]++;
        }
        return suitRanks;
    }

    /**
     * Walks ranks from 12 down and records each rank whose count is zero, giving the three highest
     * ranks absent from the suit. Counts at 12 and 10 give 11, 9 and 8.
     */
    private byte[] getNutsFDCards(byte[] suitRanks) {
        byte[] nuts = new byte[3];
        int nutsCounter = 0;
        // from top to bottom...

        byte i = 12;
        // nuts starts zeroed, so the loop keeps going until slot 2 holds a rank of 2 or more.
        do {
            if (suitRanks[i] == 0) {
                // nutsCounter advances only on missing ranks, so ranks present on the board are
                // skipped.
                nuts[nutsCounter] = i;
                nutsCounter++;
            }
            i--;
        }
        while (nuts[2] < 2);

        return nuts;
    }

    /**
     * True when any suit holds exactly four of the given cards; a suit with five or more returns
     * false unless another suit has exactly four.
     */
    private boolean fdCheck(byte[] allHands) {
        boolean hasFlush = false;
        byte[] suits = new byte[4];

        for (byte card : allHands) {
            suits[StaticMethods.getCardSuit(card)]++;
        }
        for (byte i : suits) {
            // The first suit with exactly four ends the scan.
            if (i == 4) {
                hasFlush = true;
                break;
            }
        }
        return hasFlush;
    }

    /**
     * Returns the lowest suit index with exactly three cards, or -1; callers test for >= 0. Four
     * of a suit does not match here.
     */
    private byte backdoorFDCheck(byte[] allHands) {
        byte backdoorFlush = -1;
        byte[] suits = new byte[4];


        for (byte card : allHands) {
            suits[StaticMethods.getCardSuit(card)]++;
        }
        for (byte i = 0; i < suits.length; i++) {
            // Exact equality, so on five cards at most one suit can match.
            if (suits[i] == 3) {
                backdoorFlush = i;
                break;
            }
        }
        return backdoorFlush;
    }

    /**
     * Higher of the two hole ranks, read from index 0 of each card table; equal ranks return that
     * rank.
     */
    private byte getKicker(byte[] card1ByteTable, byte[] card2ByteTable) {
        byte kicker = card1ByteTable[0];

        if (card2ByteTable[0] > kicker)
            kicker = card2ByteTable[0];
        return kicker;
    }

    /**
     * Builds a new array with cards first and cardsForAdd after; neither input array is changed.
     */
    private byte[] addCards(byte[] cards, byte[] cardsForAdd) {
        byte[] allCards = new byte[cards.length + cardsForAdd.length];
        System.arraycopy(cards, 0, allCards, 0, cards.length);
        System.arraycopy(cardsForAdd, 0, allCards, cards.length, cardsForAdd.length);
        return allCards;
    }


}
