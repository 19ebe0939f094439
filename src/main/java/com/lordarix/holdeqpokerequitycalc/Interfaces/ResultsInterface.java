/*
 * getTheResultEnumarate and getTheResultMonteCarlo both receive a two-dimensional float table,
 * while getChancesfor receives a ChancesforResult.
 */
package com.lordarix.holdeqpokerequitycalc.Interfaces;

import com.lordarix.holdeqpokerequitycalc.Model.ChancesforResult;

public interface ResultsInterface {

    void getTheResultEnumarate(float[][] results);
    void getTheResultMonteCarlo(float[][] results);

    void getChancesfor(ChancesforResult result);

}
