/*
 * Holds one saved-list entry, either a folder or a stored range with its selected-hand count, for
 * read-only access.
 */
package com.lordarix.holdeqpokerequitycalc.Model;

public class ListSaveLoadItem {
	int id;
	String name;
	int directory;
	boolean folder;
	int count;
	String range;

	
	
	public ListSaveLoadItem(int id, String name, int directory, boolean folder, int count, String range) {
		this.id = id;
		this.name = name;
		this.directory = directory;
		this.folder = folder;
		this.count = count;
		this.range = range;
	}
	
	public int getDirectory() {
		return directory;
	}

	public float getPercent() {
		// 1326 is the number of two-card hands, so a count of 663 gives 50.0.
		return ((float)count/1326)*100;
	}
	
	public boolean isFolder() {
		return folder;
	}

	public int getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public String getRange() {
		return range;
	}
	
	
}
