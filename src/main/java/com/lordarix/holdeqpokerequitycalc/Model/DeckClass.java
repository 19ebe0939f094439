/*
 * Holds all 52 cards at fixed positions and models dealing by flipping each card's active flag
 * rather than taking cards out of the array. Cards can be drawn at random, looked up, reactivated,
 * or reported as lists of live or dead indices. Every query reads the same active flags.
 * removeCard (also used by getRandomCard) clears a flag, and activateCard sets it again.
 */
package com.lordarix.holdeqpokerequitycalc.Model;

import java.util.ArrayList;
import java.util.Random;

/**
 * Klasa talii
 *
 */
public class DeckClass {
    /**
     * The constructors put the card with index i at position i, which getCardsLeft,
     * getDeckByteTable and getDeadCards rely on when they report mIndex.
     */
    CardClass[] cards = new CardClass[CARDS];
    private static final int CARDS = 52;

    /**
     * Przy pomocy pętli dla każdego indexu (0 to 51) tworzy nową kartę.
     * Rozdziela ranks i suits, ustala position w talii SPADES 2-A, HEARTS 2-A...
     */
    public DeckClass(){
        for(int i = 0; i < CARDS; i++){
            cards[i] = new CardClass(i);
        }
    }

    /**
     * isCardLeft needs at least 52 entries; a false entry starts that card out as already dealt.
     */
    public DeckClass(boolean[] isCardLeft){
        for(int i = 0; i < CARDS; i++){
            cards[i] = new CardClass(i);
            if(!isCardLeft[i]) cards[i].active = false;
        }
    }

    /**
     *  Usuwa wybraną kartę z talii
     */
    public CardClass removeCard(int index){
        // Stays null when the card is already inactive, so removing the same index twice returns
        // the card only the first time.
        CardClass tempCard = null;
        if(cards[index].active){
            cards[index].active = false;
            tempCard = cards[index];
        }
        return tempCard;
    }

    /**
     * Przy pomocy pętli losuje przypadkową nieusuniętą kartę.
     *
     * @return  Zwraca ID losowej karty
     */
    public int getRandomCardId(){
        // Rejection sampling with a new Random per call: it draws uniform positions until one is
        // active. It therefore needs at least one active card and slows as the deck empties; with
        // 2 of 52 cards left, about 52 / 2 = 26 draws are expected.
        Random generator = new Random();
        int Id = 0;
        do{
            Id = generator.nextInt(CARDS);
        } while(!cards[Id].active);
        return Id;
    }

    public CardClass getRandomCard(){
        int Id = getRandomCardId();
        // Returns a fresh CardClass for the drawn index rather than the deck's own object, then
        // deactivates the deck's card so it cannot be drawn again.
        CardClass card = new CardClass(Id);
        removeCard(Id);
        return card;
    }

    public boolean[] getCardsLeft(){
        // Entry i ends up true exactly when card i is active.
        boolean[] isCardLeft = new boolean[CARDS];
        for(CardClass card: cards){
            if(card.active){
                isCardLeft[card.mIndex] = true;
            } else {
                isCardLeft[card.mIndex] = false;
            }
        }
        return isCardLeft;
    }

    /**
     * Returns the internal array itself, so changing its cards' active flags changes this deck.
     */
    public CardClass[] getCards(){ return cards; }

    /**
     * Each suit occupies a contiguous block of 13, so scanning positions upward gives that suit's
     * cards from 2 up to A. Inactive cards are included.
     */
    public CardClass[] getCardsBySuit(int suit){
        CardClass[] cardsSorted = new CardClass[CardClass.NUM_RANKS];
        int k = 0;
        for(int i=0;i<CARDS;i++){ if(cards[i].suit == suit){cardsSorted[k] = cards[i]; k++; }}
        return cardsSorted;
    }

    /**
     * The same scan run downward gives A first and 2 last.
     */
    public CardClass[] getCardsBySuitDesc(int suit){
        CardClass[] cardsSorted = new CardClass[CardClass.NUM_RANKS];
        int k = 0;
        for(int i = (CARDS - 1); i >= 0; i--) {
            if(cards[i].suit == suit) {
                cardsSorted[k] = cards[i];
                k++;
            }
        }
        return cardsSorted;
    }

    /**
     * Builds a standalone active card for the index, not tied to any deck.
     */
    public static CardClass getCardClass(int position){ return new CardClass(position); }

    /**
     * Returns the deck's own card object, or null once it has been removed.
     */
    public CardClass getCard(int position){
        CardClass card = null;
        if(cards[position].active){
            card = cards[position];
        }
        return card;
    }

    /**
     * Undoes removeCard for that index.
     */
    public void activateCard(int Id){ cards[Id].active = true; }

    /**
     * Indices of active cards in ascending order; the byte cast keeps every value, since all
     * indices stay below 52.
     */
    public ArrayList<Byte> getDeckByteTable(){
        ArrayList<Byte> deckArray = new ArrayList<Byte>();
        for(int i = 0; i < cards.length; i++){
            if(cards[i].active){
                deckArray.add((byte) cards[i].mIndex);
            }
        }
        return deckArray;
    }

    /**
     * Indices of inactive cards in ascending order, the complement of getDeckByteTable.
     */
    public ArrayList<Integer> getDeadCards(){
        ArrayList<Integer> deadCards = new ArrayList<Integer>();
        for(CardClass card : cards){
            if(!card.active){
                deadCards.add(card.mIndex);
            }
        }
        return deadCards;
    }
}
