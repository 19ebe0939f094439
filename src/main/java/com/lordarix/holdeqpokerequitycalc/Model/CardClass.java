/*
 * Represents one playing card as a rank 0–12 and a suit 0–3, and maps it to and from a single
 * index 0–51. Indices run suit by suit, with ranks ascending inside each suit. Either constructor
 * fills rank, suit, index and the short name, and marks the card active. DeckClass flips active to
 * track which cards are still available, and the same suit and rank tables give the printable and
 * image names.
 */
package com.lordarix.holdeqpokerequitycalc.Model;

import com.lordarix.holdeqpokerequitycalc.Controllers.StaticMethods;

/**
 * Klasa kart.
 * 
 * Generuje tablicę dwóch bajtów (ranga, kolor).
 * Może zwracać nazwę karty do wydrukowania oraz jej nazwę zdjęcia.
 * We wszystkich `rank` 0 = 2
 */
public class CardClass {
    public static final int NUM_RANKS = 13;
    public static final int NUM_SUITS = 4;
    public static final int NUM_CARDS = 52;
    /**
     * Suit codes follow the order of colorsShort and colorsLong, so suit 2 prints as "c".
     */
    public static final int SPADES = 0;
    public static final int HEARTS = 1;
    public static final int CLUBS = 2;
    public static final int DIAMONDS = 3;
    /**
     * Rank codes run from TWO = 0 up to ACE = 12, matching positions in ranks.
     */
    public static final int ACE = NUM_RANKS-1;
    public static final int KING = NUM_RANKS-2;
    public static final int QUEEN = NUM_RANKS-3;
    public static final int JACK = NUM_RANKS-4;
    public static final int TEN = NUM_RANKS-5;
    public static final int NINE = NUM_RANKS-6;
    public static final int EIGHT = NUM_RANKS-7;
    public static final int SEVEN = NUM_RANKS-8;
    public static final int SIX = NUM_RANKS-9;
    public static final int FIVE = NUM_RANKS-10;
    public static final int FOUR = NUM_RANKS-11;
    public static final int THREE = NUM_RANKS-12;
    public static final int TWO = NUM_RANKS-13;
	private static final String[] ranks = {"2", "3", "4", "5", "6", "7", "8","9", "T", "J", "Q", "K", "A"};
    private static final String[] colorsLong = {"spades", "hearts", "clubs", "diamonds"};
    private static final String[] colorsShort = {"s", "h", "c", "d"};
    /**
     * Rank letter followed by suit letter; for example, rank 12 with suit 1 gives "Ah".
     */
    public String name;
    public int rank;
    public int suit;
    /**
     * Starts true; DeckClass clears it when the card is taken out of a deck.
     */
    public boolean active;
    /**
     * Deck position, equal to suit * 13 + rank.
     */
    public int mIndex;

    public CardClass(int rank, int suit) {
        this.rank = rank;
        this.suit = suit;
        this.name = ranks[rank] + colorsShort[suit];
        this.mIndex = computeIndex(rank, suit);
        this.active = true;
    }

    public CardClass(int index) {
        setRankAndSuit(index);
        this.mIndex = index;
        this.name = ranks[rank] + colorsShort[suit];
        this.active = true;
    }

    /**
     * Walks the 52 slots in deck order, counting until rank and suit match, which yields suit * 13
     * + rank. For the ace of hearts that is 1 * 13 + 12 = 25. If nothing matches, the count ends
     * at 52.
     */
    private int computeIndex(int rank, int suit) {
        int count = 0;
        for(int s = 0; s < NUM_SUITS; s++){
            for(int r = 0; r < NUM_RANKS; r++) {
                if(suit == s && rank == r)
                    return count;
                count++;
            }
        }
        return count;
    }

    /**
     * Inverse of computeIndex: the slot whose count equals index sets suit = index / 13 and rank =
     * index % 13, so 25 gives suit 1 and rank 12. The loop visits all 52 slots without stopping.
     * An index outside 0–51 matches none, leaving both fields at their default 0.
     */
    private void setRankAndSuit(int index) {
        int count = 0;
        for(int s = 0; s < NUM_SUITS; s++){
            for(int r = 0; r < NUM_RANKS; r++){
                if(index == count){
                    this.suit = s;
                    this.rank = r;
                }
                count++;
            }
        }
    }

    /**
     * @return Zwraca nazwę karty
     */
    public String getName(){ return this.name; }

    /**
     * Zwraca nazwę karty (kolor + ranga) dla podanego id karty.
     *
     * @param cardId Id karty
     * @return Zwraca nazwę karty
     */
    public static String getNameStatic(final byte cardId){
        // Builds the suit-first lowercase form that getImageName also uses. Suit and rank come out
        // of the byte id through StaticMethods rather than from an instance.
        return colorsShort[StaticMethods.getCardSuit(cardId)] + ranks[StaticMethods.getCardRank(cardId)].toLowerCase();
    }

    public int getRank(){ return this.rank; }

    public int getSuit(){ return this.suit; }

    /**
     * Suit letter, then lowercase rank, e.g. "ha" for the ace of hearts; name puts the rank first
     * instead ("Ah").
     */
    public String getImageName(){ return colorsShort[suit] + ranks[rank].toLowerCase(); }

    /**
     * Two-element array in rank, suit order; the deck index is not part of it.
     */
    public byte[] getCardByteTable(){ return new byte[]{(byte)rank, (byte)suit}; }


}
