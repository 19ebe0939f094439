/*
 * Contract for clearing results, querying a pro-version flag, and calculating from a DataFromForm.
 */
package com.lordarix.holdeqpokerequitycalc.Interfaces;

import com.lordarix.holdeqpokerequitycalc.Model.DataFromForm;

public interface FoldEquityFormInterface {
    void clearResults();

    boolean checkProVersion();

    void calculate(DataFromForm dataFromForm);

}
