/*
 * Defines the SQLite folder table, whose rows hold a name and a parent folder id, and builds the
 * SQL text that inserts one row.
 */
package com.lordarix.holdeqpokerequitycalc.Model.Database;

import android.provider.BaseColumns;

public class FolderTable {

    public static final String TABLE_NAME = "FolderTable";

    public static class FolderColumns implements BaseColumns{
        public static final String NAME = "name";
        public static final String PARENT_FOLDER = "parentFolder";
    }

    public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;
    public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + FolderColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + FolderColumns.NAME + " TEXT NOT NULL, "
            + FolderColumns.PARENT_FOLDER + " INTEGER NOT NULL"
            + " )";

    /**
     * Builds a complete INSERT statement for DataBaseHelper to execute; for example, the name AK's
     * set is written as 'AK''s set'. A null name becomes the text null through String.valueOf. The
     * parent id is quoted, and SQLite's INTEGER affinity stores it as a number.
     */
    public static String insertData(String name, int parentFolder)
    {
        // Quotes are doubled so the value stays inside its SQL string literal
        return "INSERT INTO " + TABLE_NAME + " (" + FolderColumns.NAME + ", " + FolderColumns.PARENT_FOLDER +
                ") VALUES ('" + String.valueOf(name).replace("'", "''") + "', '" + parentFolder + "');";
    }

}
