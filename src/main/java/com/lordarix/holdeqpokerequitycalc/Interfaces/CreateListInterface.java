/*
 * Callback receiving a built list of FilterListObject entries together with a street id.
 */
package com.lordarix.holdeqpokerequitycalc.Interfaces;

import com.lordarix.holdeqpokerequitycalc.Model.FilterListObject;

import java.util.List;

public interface CreateListInterface {
    void onListCreated(List<FilterListObject> list, int streetId);
}
