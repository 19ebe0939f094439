/*
 * Node for a filter list. Each node is either a single filter identified by filterId or a
 * combination identified by two comboIds. It carries its hand range, hand count and display state.
 * Children and parent are held as integer ids, not object references.
 */
package com.lordarix.holdeqpokerequitycalc.Model;

import gnu.trove.TIntArrayList;

public class FilterListObject {

    public TIntArrayList children = new TIntArrayList();
    /**
     * Stays -1 for objects built with the combo constructor.
     */
    public int filterId = -1;
    /**
     * Stays {-1, -1} for objects built with the filter constructor, which also leaves parent at 0
     * and opened false.
     */
    public int[] comboIds = {-1, -1};
    public int handsNumber;
    public String name;
    public boolean[] range;
    public boolean selected;
    public boolean active;
    public String type;
    public int parent;
    public boolean opened;

    public FilterListObject(String type, int filterId, String name, boolean active, boolean[] range, int handsNumber){
        this.filterId = filterId;
        this.handsNumber = handsNumber;
        this.name = name;
        this.range = range;
        this.active = active;
        this.type = type;
    }

    public FilterListObject(String type, int[] comboIds, String name, boolean active, boolean[] range, int handsNumber, boolean opened, int parent){
        this.handsNumber = handsNumber;
        this.comboIds = comboIds;
        this.name = name;
        this.opened = opened;
        this.parent = parent;
        this.range = range;
        this.active = active;
        this.type = type;
    }

    /**
     * Children keep insertion order, and duplicates are not rejected here.
     */
    public void addChild(int id) { children.add(id); }

}
