/*
 * Holds a byte ranking array and offers a readable string form and an element-by-element
 * comparison with another ranking.
 */
package com.lordarix.holdeqpokerequitycalc.Controllers;

public class RankingClass {

    public byte [] rank;


    public RankingClass (byte [] rank){
        this.rank = rank;
    }

    public byte [] getRanking (){
        return this.rank;
    }

    /**
     * Builds, for example from [8, 3], the text "Ranking: 8: 3:".
     */
    public String getRankingString (){
        String stringRanking = "Ranking:";
        for (byte z : rank) {
            stringRanking=stringRanking+" "+z+":";
        }
        return stringRanking;
    }

    /**
     * Returns 0 when this array has the larger value at the first differing position, 1 when it
     * has the smaller, and 2 when the shorter length matches throughout; [5,2] against [5,3] gives
     * 1.
     */
    public byte compare (RankingClass compared_ranking){

        byte stronger = 1;
        byte weaker = 0;

        int lenght = rank.length;
        if (compared_ranking.rank.length < lenght) lenght = compared_ranking.rank.length;



        for (int i = 0; i < lenght; i++)
        {
            if (this.rank[i] > compared_ranking.rank[i])
            {
             return weaker;
            }
            else if (this.rank[i] < compared_ranking.rank[i])
            {
                return stronger;
            }
        }

        return 2;
    }

}
