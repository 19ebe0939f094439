/*
 * Single callback that hands over a complete FilterResults object.
 */
package com.lordarix.holdeqpokerequitycalc.Interfaces;

import com.lordarix.holdeqpokerequitycalc.Model.FilterResults;

public interface FiltersInterface {
    void getFilters(FilterResults filterResults);
}
