/*
 * Holds a player id, a float array and a count number, exposed only through getters; the array is
 * stored and returned as the same reference.
 */
package com.lordarix.holdeqpokerequitycalc.Model;

public class ChancesforResult {
    int playerId;
    float[] chancesFor;
    int number;

    public ChancesforResult(int playerId, float[] chancesFor, int number){
        this.playerId = playerId;
        this.chancesFor = chancesFor;
        this.number = number;
    }

    public int getPlayerId() {
        return playerId;
    }

    public float[] getChancesFor() {
        return chancesFor;
    }

    public int getNumber() {
        return number;
    }

}
