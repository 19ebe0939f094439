/*
 * Represents a two-card hand and maps it to and from one index in 0..1325, one for each unordered
 * pair of the 52 cards. The cards are identified by their CardClass mIndex values. The card-based
 * constructors compute the index from the cards, while the index constructor rebuilds the cards
 * from the index.
 */
package com.lordarix.holdeqpokerequitycalc.Model;

public class HandClass {
    
    CardClass card1, card2;
    int handIndex;
    public static final int NUM_CARDS = 52;
    
    public HandClass(int r1, int s1, int r2, int s2) {
        card1 = new CardClass(r1,s1);
        card2 = new CardClass(r2,s2);
        handIndex = computeIndex();
    }

    public HandClass(CardClass c1,CardClass c2) {
        card1 = c1;
        card2 = c2;
        handIndex = computeIndex();
    }

    public HandClass( int handIndex) {
        this.handIndex = handIndex;
        setCardsFromIndex();
    }
   
    //Returns a unique index integer for each pair of cards possible
    private int computeIndex() {
        // Pairs are walked as (i, j) with i < j, so the index is the position of (lower, higher).
        // For example, cards 0 and 1 give 0, cards 0 and 51 give 50, and cards 1 and 2 give 51.
        // Two equal cards never match and yield -1.
        int currentIndex = 0;
        int c1 = card1.mIndex;
        int c2 = card2.mIndex;
        if (card1.mIndex < card2.mIndex) {
            c1 = card2.mIndex;
            c2 = card1.mIndex;
        }
        for (int i=0; i<NUM_CARDS-1; ++i)
            for (int j=i+1; j<NUM_CARDS; ++j) {
                if (c1 == j && c2 == i) {
                    return currentIndex;
                }
                currentIndex++;
            }
        return -1;
    }
    
    //Takes in an int index and sets the two cards with the correct ranks
    private void setCardsFromIndex() {
        // Uses the same walk as computeIndex, so card1 gets the higher card index and card2 the
        // lower. An index outside 0..1325 matches nothing and both cards are built from 0.
        int currentIndex = 0;
        int c1 = 0;
        int c2 = 0;
        for (int i=0; i<NUM_CARDS-1; ++i)
            for (int j=i+1; j<NUM_CARDS; ++j) {
                if (currentIndex == handIndex) {
                    c1 = j;
                    c2 = i;
                }
                currentIndex++;
            }
        card1 = new CardClass(c1);
        card2 = new CardClass(c2);
    }
    
   	public int getIndex() {
   		return handIndex;
   	}
   	
    public byte[] getHandByteTable(){
    	// Card indices are below 52 and fit in a byte. The order is card1 then card2 as stored,
    	// not sorted.
    	byte[] handByteTable = {(byte) card1.mIndex, (byte) card2.mIndex};
    	return handByteTable;
    }
    
    
}
