/*
 * Tracks one player's input: up to two known cards, or a range of hands, plus an active flag.
 * rangeOn decides which input counts, and getHand returns null while it is set. getRangeIntTable
 * turns whichever input is present into the list of hand indices for this player.
 */
package com.lordarix.holdeqpokerequitycalc.Model;

import com.lordarix.holdeqpokerequitycalc.Model.Singleton.SessionData;

import java.util.ArrayList;

public class PlayerClass {

    public CardClass card1 = null;
    public CardClass card2 = null;

    private HandClass hand = null;
    private RangeClass range = new RangeClass();

    private boolean rangeOn = false;

    private static final String TAG = "HoldEq PlayerClass";
    private boolean active = true;
    
    private SessionData sessionData = SessionData.getInstance();
    
    
    public void setCards(CardClass c1, CardClass c2) {
        card1 = c1;
        card2 = c2;

        // hand is built only when both cards are set, so after setCard or removeCards it stays
        // null.
        if (card1 != null && card2 != null)
            hand = new HandClass(card1, card2);
    }

    public ArrayList<Integer> getCardsIds(){
        ArrayList<Integer> array = new ArrayList<Integer>();
        if (card1 != null)
            array.add(card1.mIndex);

        if (card2 != null)
            array.add(card2.mIndex);
        return array;
    }

    public void setCard(CardClass c) {
        card1 = c;
        card2 = null;
        hand = null;

    }

    public void removeCards() {
        card1 = null;
        card2 = null;
        hand = null;
    }

    public void setRange(RangeClass r) {
        range = r;
    }

    /**
     * Unlike setRange(RangeClass), this switches range mode on. The table goes into the current
     * RangeClass, which keeps the array itself.
     */
    public void setRange(boolean[] rangeBooleanTable) {
        setRangeOn(true);
        range.setRange(rangeBooleanTable);
    }

    public HandClass getHand() {
        if (!rangeOn)
            return hand;
        return null;
    }

    public RangeClass getRange() {
        return range;
    }

    public boolean getRangeOn() {
        return rangeOn;
    }

    public void setRangeOn(boolean _rangeOn) {
        rangeOn = _rangeOn;
    }

    public void clear() {
        card1 = null;
        card2 = null;
        hand = null;
        // A fresh empty RangeClass replaces the old one instead of clearing it, so a RangeClass
        // passed in through setRange keeps its selections.
        range = new RangeClass();
        rangeOn = false;
    }

    public void unactive() {
        active = false;
    }


    public void active() {
        active = true;
    }

    public boolean getActive() {
        return active;
    }

    /**
     * Range mode wins first. Then no cards gives all 1326 hands, one card gives the 51 hands
     * holding it, and two cards give the single hand index.
     */
    public int[] getRangeIntTable(){
    	if(rangeOn)
    		return range.getRangeIntTable();
    	else if(getNumberOfNullCards()==2)
    		return RangeClass.getFullRangeIntTable();
    	else if(getNumberOfNullCards()==1)
    		if(card1!=null)
    			return RangeClass.getRangeIntTableWithNullCard(card1.mIndex);
    		else
    			return RangeClass.getRangeIntTableWithNullCard(card2.mIndex);
		return new int[]{hand.getIndex()};    	
    }
 
    public int getNumberOfNullCards(){
    	int nullCards = 0;
    	if(card1==null)
    		nullCards++;
    	if(card2==null)
    		nullCards++;
    	return nullCards;
    }
}
