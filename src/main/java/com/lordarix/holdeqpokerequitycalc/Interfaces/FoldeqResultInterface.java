/*
 * Two callbacks, each delivering one float equity value: one vs call, one vs raise.
 */
package com.lordarix.holdeqpokerequitycalc.Interfaces;

public interface FoldeqResultInterface {
    void onCalculateEquityVsCall(float equity);
    void onCalculateEquityVsRaise(float equity);
}
