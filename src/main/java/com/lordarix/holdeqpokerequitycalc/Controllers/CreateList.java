/*
 * Builds, on a background thread, the flat list of filter rows for one street from a
 * FilterResults, then hands it and the street id to a CreateListInterface on the UI thread. Each
 * ready category with a positive count becomes a row, followed directly by its combo rows. All
 * draw rows come after every ready block. Combo rows and their parent refer to each other by list
 * position, which stays valid because rows are only ever appended.
 */
package com.lordarix.holdeqpokerequitycalc.Controllers;

import android.os.AsyncTask;

import com.lordarix.holdeqpokerequitycalc.Interfaces.CreateListInterface;
import com.lordarix.holdeqpokerequitycalc.Model.FilterListObject;
import com.lordarix.holdeqpokerequitycalc.Model.FilterResults;
import com.lordarix.holdeqpokerequitycalc.Model.FiltersNames;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CreateList extends AsyncTask<Void, Void, List<FilterListObject>> {

    CreateListInterface listInterface;
    FilterResults filterResults;
    int streetId;

    public CreateList(FilterResults filterResults, CreateListInterface listInterface) {
        this.filterResults = filterResults;
        // streetId is copied at construction so the callback reports the street this list was
        // built for.
        this.streetId = filterResults.streetId;
        this.listInterface = listInterface;
    }

    @Override
    protected List<FilterListObject> doInBackground(Void... voids) {

        List<FilterListObject> list = new ArrayList<>();


        //create list acording to filterReadyResults, filterDrawResults and filterComboResults
        for (int readyId = 0; readyId < filterResults.readyRangesLength-1; readyId++) {
            // A category with a zero count gets no row, and so none of its combos are added
            // either.
            if (filterResults.getReadyFilterNumber(readyId) > 0) {
                //add element to tail
                list.add(new FilterListObject("ready", readyId,
                        filterResults.readyStringTable[readyId],
                        filterResults.getActiveReadyFilter(readyId),
                        filterResults.getReadiesRanges()[readyId],
                        filterResults.getReadyFilterNumber(readyId)));

                //check if there are subcategories
                FilterListObject lastAddedObject = list.get(list.size()-1);
                // Ready categories named in FORCOMBOS accept combos with every draw, while those
                // in STRAIGHTS accept only flush draws; any other ready category gets no combo
                // rows.
                if (Arrays.asList(FiltersNames.FORCOMBOS).contains(filterResults.readyStringTable[readyId])) {
                    for (int drawId = 0; drawId < filterResults.drawsRangesLength; drawId++) {
                        int counter = filterResults.getComboNumber(readyId, drawId);
                        if (counter > 0) {
                            int [] comboIds = {readyId, drawId};
                            // A combo row carries the pair {readyId, drawId}, the draw's name as
                            // its label, the ready and draw ranges combined through
                            // StaticMethods.margeBooleanTables, the pair's count and its parent's
                            // index. For example, a ready row at index 3 with two qualifying draws
                            // yields combos at 4 and 5, each pointing back to 3.
                            list.add(new FilterListObject("combo", comboIds,
                                    filterResults.drawStringTable[drawId],
                                    filterResults.getActiveCombo(comboIds),
                                    StaticMethods.margeBooleanTables(filterResults.getReadiesRanges()[readyId], filterResults.getDrawsRanges()[drawId]),
                                    counter, false, list.indexOf(lastAddedObject)));
                            // The child just appended sits at the last index, which is what the
                            // parent records.
                            lastAddedObject.addChild(list.size()-1);

                        }
                    }

                } else if (Arrays.asList(FiltersNames.STRAIGHTS).contains(filterResults.readyStringTable[readyId])) {
                    for (int drawId = 0; drawId < filterResults.drawsRangesLength; drawId++) {
                        if(Arrays.asList(FiltersNames.FLUSHDRAWS).contains(filterResults.drawStringTable[drawId])) {
                            int counter = filterResults.getComboNumber(readyId, drawId);
                            if (counter > 0) {
                                int[] comboIds = {readyId, drawId};
                                list.add(new FilterListObject("combo", comboIds,
                                        filterResults.drawStringTable[drawId],
                                        filterResults.getActiveCombo(comboIds),
                                        StaticMethods.margeBooleanTables(filterResults.getReadiesRanges()[readyId], filterResults.getDrawsRanges()[drawId]),
                                        counter, false, list.indexOf(lastAddedObject)));
                                lastAddedObject.addChild(list.size() - 1);

                            }
                        }
                    }
                }
            }
        }

        // Draw rows are appended only after all ready and combo rows, one for each draw whose
        // count is positive.
        for (int drawId = 0; drawId < filterResults.drawsRangesLength; drawId++) {
            if (filterResults.getDrawFilterNumber(drawId) > 0) {
                list.add(new FilterListObject("draw", drawId,
                        filterResults.drawStringTable[drawId],
                        filterResults.getActiveDrawFilter(drawId),
                        filterResults.getDrawsRanges()[drawId],
                        filterResults.getDrawFilterNumber(drawId)));
            }
        }

        return list;
    }

    @Override
    protected void onPostExecute(List<FilterListObject> filterListObjects) {
        // Runs on the UI thread after doInBackground finishes.
        listInterface.onListCreated(filterListObjects, streetId);
    }
}
