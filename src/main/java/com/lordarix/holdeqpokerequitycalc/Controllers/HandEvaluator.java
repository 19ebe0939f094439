package com.lordarix.holdeqpokerequitycalc.Controllers;

import android.util.Log;

import com.lordarix.holdeqpokerequitycalc.Model.Singleton.HashedData;

/**
 * Ranks five, six or seven cards numbered 0 to 51. card % 13 gives the rank (0 is a deuce, 12 an
 * ace), and each block of 13 numbers is one suit. Example: card 27 is rank 1 in suit 2. Ranking
 * uses the shared HashedData tables when present, otherwise it counts ranks and suits directly.
 */
public class HandEvaluator {
    // TAG fot debugging
    private static final String TAG = "Holdeq HandEvaluator";
    // hashing table used to assign a unique ranking value to each distinct hand
    int[] hashTable;
    // an array to read the ranking of a hand from, indexed by the value taken from hashTable
    byte[][] tableRanking;

    // HandEvaluator constructor
    public HandEvaluator() {
        // setting values of hashTable
        hashTable = HashedData.getInstance().hashTable;
        // setting values of tableRanking
        tableRanking= HashedData.getInstance().tableRanking;
    }

    // special method to get a hand rank of a hand with any supported number of cards
    public RankingClass rankHandWithCheckingCardsNumber(byte[] cards) {
        // creatinng array of rank bytes
        byte[] rank;
        // if there are tables provided
        if(hashTable != null) {
            // if there are 5, 6 or 7 cards
            if (cards.length == 5) rank = rankHandFiveCards(cards);
            else if (cards.length == 6) rank = rankHandSixCards(cards);
            else rank = rankHandSevenCards(cards);
            // if there are no tables, we will somehow calculate the rank
        } else {
            // Without tables the card count is read from the array. With tables, any length other
            // than 5 or 6 is ranked as seven cards.
            rank = rankHandWithoutHashedTable(cards);
        }
        return new RankingClass(rank);
    }

    // MAIN method to get rank of a hand with seven cards
    public byte[] rankHandSevenCards(byte[] inputCardNumbers){
        return tableRanking[rankHandSevenCardsToInt(inputCardNumbers)];
    }

    // MAIN method to get rank of a hand with five cards
    public byte[] rankHandFiveCards(byte[] inputCardNumbers){
        // Each step adds the next card number to the previous table value. The last step adds 52,
        // one more than the highest card number, where a sixth card would go, so a five-card chain
        // ends without one.
        return tableRanking[hashTable[hashTable[hashTable[hashTable[hashTable[hashTable[inputCardNumbers[0]]+inputCardNumbers[1]]+inputCardNumbers[2]]+inputCardNumbers[3]]+inputCardNumbers[4]]+52]];
    }

    // MAIN method to get rank of a hand with six cards
    public byte[] rankHandSixCards(byte[] inputCardNumbers){
        // If any lookup throws, the cards are logged and null is returned.
        byte[] ranking = null;
        try {
        ranking = tableRanking[hashTable[hashTable[hashTable[hashTable[hashTable[hashTable[inputCardNumbers[0]]+inputCardNumbers[1]]+inputCardNumbers[2]]+inputCardNumbers[3]]+inputCardNumbers[4]]+inputCardNumbers[5]]];
        } catch (Exception e) {
            Log.d(TAG, inputCardNumbers[0]+", "+inputCardNumbers[1]+", "+inputCardNumbers[2]+", "+inputCardNumbers[3]+", "+inputCardNumbers[4]+", "+inputCardNumbers[5]);
        }
        return ranking;
    }

    // MAIN method to rank hand using hashing tables. The cards are in form of bytes from 0 to 51
    public int rankHandSevenCardsToInt(byte[] inputCardNumbers){
        // value of the first six-card combination; each next combination skips a different card
        int result = hashTable[hashTable[hashTable[hashTable[hashTable[hashTable[inputCardNumbers[0]]+inputCardNumbers[1]]+inputCardNumbers[2]]+inputCardNumbers[3]]+inputCardNumbers[4]]+inputCardNumbers[5]];
        // Each following lookup leaves out a different card, from the last back to the first, so
        // all seven six-card subsets are scored (7 × 6 = 42 table reads) and the largest value is
        // kept. Callers compare these values directly, so a larger value means a stronger hand.
        int temp = hashTable[hashTable[hashTable[hashTable[hashTable[hashTable[inputCardNumbers[0]]+inputCardNumbers[1]]+inputCardNumbers[2]]+inputCardNumbers[3]]+inputCardNumbers[4]]+inputCardNumbers[6]];
        if(temp>result) result=temp;
        temp = hashTable[hashTable[hashTable[hashTable[hashTable[hashTable[inputCardNumbers[0]]+inputCardNumbers[1]]+inputCardNumbers[2]]+inputCardNumbers[3]]+inputCardNumbers[5]]+inputCardNumbers[6]];
        if(temp>result) result=temp;
        temp = hashTable[hashTable[hashTable[hashTable[hashTable[hashTable[inputCardNumbers[0]]+inputCardNumbers[1]]+inputCardNumbers[2]]+inputCardNumbers[4]]+inputCardNumbers[5]]+inputCardNumbers[6]];
        if(temp>result) result=temp;
        temp = hashTable[hashTable[hashTable[hashTable[hashTable[hashTable[inputCardNumbers[0]]+inputCardNumbers[1]]+inputCardNumbers[3]]+inputCardNumbers[4]]+inputCardNumbers[5]]+inputCardNumbers[6]];
        if(temp>result) result=temp;
        temp = hashTable[hashTable[hashTable[hashTable[hashTable[hashTable[inputCardNumbers[0]]+inputCardNumbers[2]]+inputCardNumbers[3]]+inputCardNumbers[4]]+inputCardNumbers[5]]+inputCardNumbers[6]];
        if(temp>result) result=temp;
        temp = hashTable[hashTable[hashTable[hashTable[hashTable[hashTable[inputCardNumbers[1]]+inputCardNumbers[2]]+inputCardNumbers[3]]+inputCardNumbers[4]]+inputCardNumbers[5]]+inputCardNumbers[6]];
        if(temp>result) result=temp;

        return result;
    }

    // method to get rank of each card rank (0-12 -> 2 to A)
    private byte getRank(byte cardNumber) {
        return ((byte) ((cardNumber)%13));
    }


    // method to get suit of a card (0-3)
    private byte getSuit(byte cardNumber) {
        byte toReturn;
        // This equals cardNumber / 13 for 0 to 51; any larger number falls into suit 3.
        if(cardNumber<13) toReturn = 0;
        else if (cardNumber<26) toReturn = 1;
        else if (cardNumber<39) toReturn = 2;
        else toReturn = 3;
        return toReturn;
    }

    // method to rank hands when there are no tables provided. It does not use hashing, but knowledge of math
    public byte[] rankHandWithoutHashedTable(byte[] cards) {
        // length of cards array
        int numberOfCards = cards.length;
        // array to count cards by their rank
        byte countByRank[] = new byte[13];
        // array to know how many ranks appear once, twice, three or four times
        byte pairs[] = new byte[5];
        // array to count cards by their suit
        byte countBySuit[] = new byte[4];
        // the suit of the cards we will use to check for flush
        byte flushSuit = 0;
        // fill three arrays with values
        for(int i = 0; i< numberOfCards; i++){
            byte rank = getRank(cards[i]);
            byte suit = getSuit(cards[i]);
            countByRank[rank]++;
            // pairs[k] counts the ranks held exactly k times. When a rank's count rises to k, it
            // moves from bucket k-1 to bucket k. Example: two kings leave pairs[1] = 0 and
            // pairs[2] = 1.
            pairs[countByRank[rank]]++;
            if(countByRank[rank] >1) pairs[countByRank[rank]-1]--;
            countBySuit[suit]++;
        }
        // are there any flushes possible in our cards
        boolean isFlushPossible = false;
        // assign value to isFlushPossible
        for (byte i=0; i<4; i++) {
            // Five cards of one suit make a flush. With at most seven cards, only one suit can
            // reach five.
            if(countBySuit[i] > 4) {
                isFlushPossible = true;
                flushSuit = i;
            }
        }
        // are there any four of kind possible in our cards
        if(pairs[4] > 0) {
            // result array to return
            byte[] result = new byte[3];
            // our hand outcome is four of a kind (7)
            result[0] = 7;
            // byte to count down cards from A
            byte j = 12;
            // Quads and full houses are settled before straights and flushes. With at most seven
            // cards they leave too few cards for a straight flush, so nothing checked later can
            // outrank them. Zero means both "not found" and the deuce, so stopping before rank 0
            // leaves the same value a deuce would set.
            while(result[1]<=0 || result[2]<=0) {
                // we found four of a kind
                if(countByRank[j] == 4) {
                    result[1] = j;
                // we found kicker
                } else if(countByRank[j] >0 && result[2]<=0) {
                    result[2] = j;
                }
                // go for next card
                j--;
                // if there is no more cards in a deck
                if(j<=0) break;
            }
            // return result array
            return result;
            // are there any full house possible in our cards
        } else if(pairs[3] > 1 || (pairs[3] == 1 && pairs[2] > 0)) {
            // byte to count down cards from A
            byte j = 12;
            // result array to return
            byte[] result = new byte[3];
            // our hand outcome is full house (6)
            result[0] = 6;
            // The highest rank held three times goes to result[1]. The highest other rank held two
            // or three times goes to result[2], so with two trips the lower one counts as the
            // pair.
            while(true) {
                // we found three of a kind
                if(countByRank[j] == 3 && result[1]==0) {
                    result[1] = j;
                    // we found best pair
                    if(result[2]>0) break;
                // possible higher pair
                } else if(countByRank[j] == 3 && result [2]==0) {
                    result[2] = j;
                    // we found three of a kind
                    if(result[1]>0) break;
                 // we found pair to go with three of a kind
                } else if(countByRank[j] == 2 && result[2]==0){
                    result[2] = j;
                    // if we already have three of a kind, finish the search
                    if (result[1]>0) break;
                }
                // go for next card
                j--;
                // if there is no more cards in a deck
                if(j<0) break;
            }
            // return result array
            return result;
        }
        // initialize booleans to tell what we are waiting for to rank the hand
        boolean toCheckForFlush = false;
        boolean toCheckForThreeOfAKind = false;
        boolean toCheckForTwoPair = false;
        boolean toCheckForPair = false;
        boolean toCheckForHighCard = false;

        // This point is reached only without quads or a full house, so trips here means one trip
        // and no pair. With three pairs, the third pair becomes a kicker candidate below.
        if(!isFlushPossible) {
            if(pairs[3] > 0) {
                toCheckForThreeOfAKind = true;
            } else if(pairs[2] > 1) {
                toCheckForTwoPair = true;
            } else if(pairs[2] > 0) {
                toCheckForPair = true;
            } else {
                toCheckForHighCard = true;
            }
        } else {
            toCheckForFlush = true;
        }
        // check for straight every time anyway
        boolean isThereStraight = false;
        byte straightHighCard = 0;
        byte threeOfAKind = 0;
        byte pair1 = 0;
        byte pair2 = 0;
        byte[] kickers = new byte[5];
        byte straightProbe = 0;
        boolean alreadyGotStraight = false;
        byte counterForTheFlush[] = new byte[13];
        // counting ranks of the cards in the flush suit (used only to check for flush)
        for(int i=0; i<numberOfCards; i++) {
            if (getSuit(cards[i]) == flushSuit) {
                counterForTheFlush[getRank(cards[i])]++;
            }
        }
        byte j=12;
        // One pass from the ace down gathers straight and category ranks together. straightProbe
        // is the length of the current run of held ranks. straightHighCard is reset at each run
        // start only until some run reaches five, so it keeps the top of the highest straight.
        // Example: A K Q J T 9 gives 12.
        while(true) {
            // looking at all ranks in search for a straight
            if(countByRank[j]>0) {
                straightProbe++;
                // setting a straigh high card to our J card
                if(straightProbe==1 && !alreadyGotStraight) straightHighCard = j;
                // if there is a straight
                else if(straightProbe>=5) {
                    alreadyGotStraight = true;
                    isThereStraight = true;
                }
                // if there is no straight
            } else {
                straightProbe = 0;
            }
            // initialize a need to check for a three of kind
            if(toCheckForThreeOfAKind) {
                // if we found three of the kind
                if(countByRank[j] == 3) {
                    threeOfAKind = j;
                    // if there is possibly a kicker
                } else if(countByRank[j] >0) {
                    // Kickers fill in descending rank order with 0 meaning empty, so the highest
                    // remaining ranks always come first.
                    if(kickers[0]==0) {
                        kickers[0] = j;
                    } else if(kickers[1]==0) {
                        kickers[1] = j;
                    }
                }
                // initialize a need to check for a two pair
            } else if(toCheckForTwoPair) {
                // if we got a pair
                if (countByRank[j] == 2) {
                    // possibly higer pair1
                    if (pair1 == 0) {
                        pair1 = j;
                        // possibly higher pair2
                    } else if (pair2 == 0) {
                        pair2 = j;
                        // possibly kicker
                    } else if (kickers[0] == 0) {
                        kickers[0] = j;
                    }
                    // just a regular kicker
                } else if (countByRank[j] > 0) {
                    if (kickers[0] == 0) kickers[0] = j;
                }
                // if we need to check for a one pair
            } else if(toCheckForPair) {
                // if we got a pair
                if (countByRank[j] == 2) {
                    if (pair1 == 0) pair1 = j;
                    // if we got a kicker
                } else if(countByRank[j] > 0) {
                    if(kickers[0]==0) {
                        kickers[0] = j;
                    } else if(kickers[1]==0) {
                        kickers[1] = j;
                    } else if(kickers[2]==0) {
                        kickers[2] = j;
                    }
                }
                // if we are looking for cards only
            } else if(toCheckForHighCard) {
                // saving high cards in kickers array
                if(countByRank[j]>0) {
                    if(kickers[0]==0) {
                        kickers[0] = j;
                    } else if(kickers[1]==0) {
                        kickers[1] = j;
                    } else if(kickers[2]==0) {
                        kickers[2] = j;
                    } else if(kickers[3]==0) {
                        kickers[3] = j;
                    } else if(kickers[4]==0) {
                        kickers[4] = j;
                    }
                }
                // if we are looking for flush cards only
            } else if(toCheckForFlush) {
                // saving high cards in kickers array
                if(counterForTheFlush[j]>0) {
                    if(kickers[0]==0) {
                        kickers[0] = j;
                    } else if(kickers[1]==0) {
                        kickers[1] = j;
                    } else if(kickers[2]==0) {
                        kickers[2] = j;
                    } else if(kickers[3]==0) {
                        kickers[3] = j;
                    } else if(kickers[4]==0) {
                        kickers[4] = j;
                    }
                }
            }
            // go for next cards
            j--;
            if(j<0) break;
        }
        // possibly a straight starting at the 5
        if(countByRank[12]>0 && straightProbe == 4 && straightHighCard == 3) {
            isThereStraight = true;
        }

        // if the flush is possible, we have to check for a possible straight flush
        byte suit_arranger[];
        // A straight flush needs both some straight and a flush, so it is searched only when both
        // were found.
        if(isThereStraight && isFlushPossible) {
            // byte to store suit numbers
            suit_arranger = new byte[13];
            // variable to count cards of the same suit
            byte suit_counter=0;
            // variable to knop the highest card in a straigh-flush
            byte straightFlushHighCard = 0;
            // actually looking for a straight flush
            for(int i=0; i< numberOfCards; i++) {
                if (getSuit(cards[i]) == flushSuit) {
                    suit_arranger[getRank(cards[i])]++;
                }
            }
            // if we have the ace, it can start a straight flush from the bottom
            if(suit_arranger[12]>0) suit_counter = 1;
            // looking for straight flush from the lowest rank up to the ace
            j = 0;
            boolean isThereStraightFlush = false;
            while (true) {
                // Sprawdzaj kolejne karty w poszukiwaniu straighta szczerego
                if (suit_arranger[j] > 0) {
                    suit_counter++;
                    if (suit_counter >= 5) {
                        // we got our straight flush
                        isThereStraightFlush = true;
                        // saving high card of a straight flush
                        straightFlushHighCard = j;
                    }
                } else suit_counter = 0;
                // go for next cards
                j++;
                if(j>12) break;
            }
            // if our straight is straight flush
            if(isThereStraightFlush) {
                // if our straight flush is royal flush
                if(straightFlushHighCard==12) {
                    // result array to return
                    byte[] result = new byte[1];
                    // our hand outcome is royal flush (9)
                    result[0] = 9;
                    // An ace-high straight flush returns {9} with no tie-break ranks, since all
                    // royal flushes tie.
                    return result;
                    // no royal flush, we got a straight flush
                } else {
                    // result array to return
                    byte[] result = new byte[2];
                    // our hand outcome is straith flush without royal(8)
                    result[0] = 8;
                    result[1] = straightFlushHighCard;
                    return result;
                }
            }
        }
        // Every result starts with the category (0 high card up to 9 royal flush), followed by
        // tie-break ranks from highest to lowest.
        byte[] result;
        // actually looking for a flush
        if(isFlushPossible) {
            // Flush kickers come from counterForTheFlush, the top five ranks of the flush suit. A
            // flush outranks any straight, so it is returned first.
            result = new byte[6];
            // our hand outcome is flush (5)
            result[0] = 5;
            result[1] = kickers[0];
            result[2] = kickers[1];
            result[3] = kickers[2];
            result[4] = kickers[3];
            result[5] = kickers[4];
            return result;
            // actually looking for a straight
        } else if(isThereStraight) {
            result = new byte[2];
            // our hand outcome is straith (4)
            result[0] = 4;
            result[1] = straightHighCard;
            return result;
            // actually looking for a three of a kind
        } else if(toCheckForThreeOfAKind) {
            result = new byte[4];
            // our hand outcome is three of kind (3)
            result[0] = 3;
            result[1] = threeOfAKind;
            result[2] = kickers[0];
            result[3] = kickers[1];
            return result;
            // actually looking for a two pair
        } else if(toCheckForTwoPair) {
            result = new byte[4];
            // our hand outcome is two pair (2)
            result[0] = 2;
            result[1] = pair1;
            result[2] = pair2;
            result[3] = kickers[0];
            return result;
            // actually looking for a one pair
        } else if(toCheckForPair) {
            result = new byte[5];
            // our hand outcome is pair (1)
            result[0] = 1;
            result[1] = pair1;
            result[2] = kickers[0];
            result[3] = kickers[1];
            result[4] = kickers[2];
            return result;
            // actually looking for a high card
        } else if(toCheckForHighCard) {
            result = new byte[6];
            // our hand outcome is high card (0)
            result[0] = 0;
            result[1] = kickers[0];
            result[2] = kickers[1];
            result[3] = kickers[2];
            result[4] = kickers[3];
            result[5] = kickers[4];
            return result;
            // if no one of the above has been true, return null
        } else {
            return null;
        }
    }

}
