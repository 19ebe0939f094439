package com.lordarix.holdeqpokerequitycalc.Interfaces;

public interface FoldeqResultInterface {
    void onCalculateEquityVsCall(float pcr);
    void onCalculateEquityVsRaise(float per);
}
