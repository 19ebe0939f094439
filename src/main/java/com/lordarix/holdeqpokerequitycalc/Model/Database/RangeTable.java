/*
 * Defines the SQLite range table, whose rows hold a name, the range text, a parent folder id and a
 * count, and builds the SQL text that inserts one row.
 */
package com.lordarix.holdeqpokerequitycalc.Model.Database;

import android.provider.BaseColumns;

public class RangeTable{

    public static final String TABLE_NAME = "RangeTable";

    public static class RangeColumns implements BaseColumns{
        public static final String NAME = "name";
        public static final String PARENT_FOLDER = "parentFolder";
        public static final String RANGE = "range";
        public static final String COUNT = "count";
    }

    public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;
    /**
     * This column order fixes the cursor positions that DataBaseHelper.getArray reads when it
     * queries all columns: _id 0, name 1, range 2, parentFolder 3, count 4.
     */
    public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + RangeColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + RangeColumns.NAME + " TEXT NOT NULL, "
            + RangeColumns.RANGE + " TEXT NOT NULL, "
            + RangeColumns.PARENT_FOLDER + " INTEGER NOT NULL, "
            + RangeColumns.COUNT + " INTEGER NOT NULL"
            + " )";

    /**
     * Values go in column-list order, not parameter order, so range comes before parentFolder.
     * Both text values are passed through String.valueOf, so a null becomes the text null, which
     * satisfies NOT NULL.
     */
    public static String insertData(String name, String range, int parentFolder, int count)
    {
        // Quotes are doubled so the values stay inside their SQL string literals
        return "INSERT INTO " + TABLE_NAME + " (" + RangeColumns.NAME + ", " + RangeColumns.RANGE + ", " + RangeColumns.PARENT_FOLDER + ", " + RangeColumns.COUNT +
                ") VALUES ('" + String.valueOf(name).replace("'", "''") + "', '" + String.valueOf(range).replace("'", "''") + "', '" + parentFolder + "', '" + count + "');";
    }

}
