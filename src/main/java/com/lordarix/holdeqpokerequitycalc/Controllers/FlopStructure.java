package com.lordarix.holdeqpokerequitycalc.Controllers;

import java.util.ArrayList;

/**
 * Summary of a set of board cards. ranks holds a count for each of 13 rank indexes, 0 to 12.
 */
public class FlopStructure {
    public int numberOfCards; //number of cards
    public int rankStructure; //integer number encoded from ranks structure (kinds of rank, pairs etc.)
    public int suitStructure; //integer number encoded by suits distribution
    public int dominantSuit;
    public byte straight; //0 - no straight, more then 0 - straight, value indicate higher rank
    public byte[] ranksSuits;
    public byte[] ranks; //numbers of occurrence of each rank
    public ArrayList<Integer> ranksArray = new ArrayList<>();

    public FlopStructure (int numberOfCards, int rankStructure, int suitStructure, byte[] ranks, int dominantSuit, byte[] ranksSuits) {
        this.numberOfCards = numberOfCards;
        this.rankStructure = rankStructure;
        this.suitStructure = suitStructure;
        this.dominantSuit = dominantSuit;
        this.ranksSuits = ranksSuits;
        this.ranks = ranks;

        fillRanksArray(ranks);

        //check if there is a straight
        straight = 0;

        // Straights are only evaluated for five cards, so straight stays 0 otherwise.
        if (numberOfCards == 5) {
            straight = checkStraight(ranks);
        }
    }

    /**
     * Lists the ranks present from highest to lowest, so group lookups find higher ranks first.
     */
    private void fillRanksArray(byte[] ranks) {
        for (int control = 12; control >= 0; control--) {
            if (ranks[control] > 0)
                ranksArray.add(control);
        }
    }

    /**
     * Returns the highest rank occurring exactly sizeOfGroup times. It returns 0 when none
     * matches, the same value as rank 0.
     */
    public byte getHighestRankFromGroup(int sizeOfGroup) {

        byte groupRank = 0;
        for (int rank: ranksArray) {
            if (ranks[rank] == sizeOfGroup) {
                groupRank = (byte) rank;
                break;
            }
        }
        return groupRank;
    }

    /**
     * Matches exact counts only, so a pair query does not return trips. Results are in descending
     * rank order.
     */
    public ArrayList<Byte> getRanksFromGroup(int sizeOfGroup) {
        ArrayList<Byte> groupRanks = new ArrayList<>();
        for (int rank: ranksArray) {
            if (ranks[rank] == sizeOfGroup)
                groupRanks.add((byte) rank);
        }
        return groupRanks;
    }

    //ranks hold the number of occurrences of each rank
    private byte checkStraight(byte[] ranks) {

        boolean straightFound = false;

        byte straightCount = 0;
        byte highStraight = 0;

        // Scans from high to low and counts consecutive present ranks. highStraight is the top of
        // the current run and freezes once a run reaches five.
        for (byte control = 12; control >= 0; control--) {

            if (ranks[control] > 0) {
                straightCount++;
                if (straightCount == 1 && straightFound == false)
                    highStraight = control;
                else if (straightCount >= 5)
                    straightFound = true;
            } else {
                straightCount = 0;
            }
        }

        if (!straightFound)
            highStraight = 0;

        return highStraight;
    }
}
