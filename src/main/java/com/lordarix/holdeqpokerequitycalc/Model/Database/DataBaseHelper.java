/*
 * Stores a tree of saved poker ranges in SQLite: folder rows and range rows each hold the id of
 * their parent folder, and findUpFolder treats folder id 0 as the top level. getArray lists one
 * folder's contents as ListSaveLoadItem objects, folders first and then ranges. The other read
 * methods each fetch a single row, and the put, update and delete methods write. Each method that
 * opens its own database closes it before returning; the put overloads that take a database leave
 * opening and closing to the caller.
 */
package com.lordarix.holdeqpokerequitycalc.Model.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lordarix.holdeqpokerequitycalc.Model.ListSaveLoadItem;

import java.util.ArrayList;

public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "Holdeq DataBaseHelper";
    private Context context;
    public static String DATABASE_NAME = "HoldeqDataBase";
    public static final int DATABASE_VERSION = 1;

    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables are created in one call, so a fresh database has them together; IF NOT
        // EXISTS keeps a repeated statement from failing.
        db.execSQL(FolderTable.CREATE_SQL);
        db.execSQL(RangeTable.CREATE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    /**
     * Returns the direct children of the given folder id: every matching folder row, then every
     * matching range row, each in query order. An empty folder gives an empty list, not null.
     * Folder items get true, 0 and an empty string where range items get false, the count and the
     * range text.
     */
    public ArrayList<ListSaveLoadItem> getArray(int folder){
        SQLiteDatabase db = this.getReadableDatabase();

        ArrayList<ListSaveLoadItem> list = new ArrayList<>();
        String tableName = FolderTable.TABLE_NAME;
        String[] columns = {"*"};
        String whereSelection = FolderTable.FolderColumns.PARENT_FOLDER + " = ?";
        String[] selectionArgs = { String.valueOf(folder) };

        //Get Folders
        Cursor cursor = db.query(tableName, columns, whereSelection, selectionArgs, null, null, null);
        if (cursor.moveToFirst()){
            do {
                // Columns are read by position, following FolderTable.CREATE_SQL: 0 is _id and 1
                // is name. The parent is not read back because it equals the queried folder.
                list.add(new ListSaveLoadItem(
                        cursor.getInt(0),
                        cursor.getString(1),
                        folder,
                        true,
                        0,
                        ""));
            } while(cursor.moveToNext());
        }
        cursor.close();
        //Get Ranges
        tableName = RangeTable.TABLE_NAME;
        whereSelection = RangeTable.RangeColumns.PARENT_FOLDER + " = ?";

        cursor = db.query(tableName, columns, whereSelection, selectionArgs, null, null, null);
        if (cursor.moveToFirst()){
            do {
                // Positions follow RangeTable.CREATE_SQL: 0 is _id, 1 is name, 2 is range and 4 is
                // count. Position 3, the parent, is skipped. Reordering the CREATE_SQL columns
                // would shift these reads.
                list.add(new ListSaveLoadItem(
                        cursor.getInt(0),
                        cursor.getString(1),
                        folder,
                        false,
                        cursor.getInt(4),
                        cursor.getString(2)));
            } while(cursor.moveToNext());
        }
        cursor.close();
        // The database is closed only after both cursors are closed, because each cursor reads
        // through it.
        db.close();

        return  list;
    }

    /**
     * Looks up one folder by id and returns null when no row has that id. Unlike getArray, the
     * parent is read from column 2 of the row.
     */
    public ListSaveLoadItem getFolderItem(int id){
        SQLiteDatabase db = this.getReadableDatabase();
        String tableName = FolderTable.TABLE_NAME;
        String[] columns = {"*"};
        String whereSelection = FolderTable.FolderColumns._ID + " = ?";
        String[] selectionArgs = { String.valueOf(id) };

        Cursor cursor = db.query(tableName, columns, whereSelection, selectionArgs, null, null, null);
        ListSaveLoadItem item = null;
        if (cursor.moveToFirst()){
                item = new ListSaveLoadItem(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), true, 0, "");
        }
        cursor.close();
        db.close();
        return item;
    }

    /**
     * These overloads neither open nor close a database, so the caller keeps ownership of db and
     * can run several inserts on one open connection.
     */
    public void putFolder(String name, int parent, SQLiteDatabase db){
        db.execSQL(FolderTable.insertData(name, parent));
    }
    public void putRange(String name, String range, int parent, int count, SQLiteDatabase db){
        db.execSQL(RangeTable.insertData(name, range, parent, count));
    }

    public void putFolder(String name, int parent){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(FolderTable.insertData(name, parent));
        db.close();
    }
    public void putRange(String name, String range, int parent, int count){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(RangeTable.insertData(name, range, parent, count));
        db.close();
    }

    /**
     * Replaces the range text and count of the row with this id and leaves its name and parent
     * unchanged. It returns the number of rows update changed, so 0 means no row had that id.
     */
    public int updateRange(String range, int id, int count){
        SQLiteDatabase db = this.getWritableDatabase();

        String tableName = RangeTable.TABLE_NAME;
        ContentValues dataToInsert = new ContentValues();
        dataToInsert.put(RangeTable.RangeColumns.RANGE, range);
        dataToInsert.put(RangeTable.RangeColumns.COUNT, count);

        String whereSelection = RangeTable.RangeColumns._ID + " = ?";
        String[] selectionArgs = { String.valueOf(id) };

        int i = db.update(tableName, dataToInsert, whereSelection, selectionArgs);
        db.close();
        return i;
    }

    /**
     * Removes only the folder row with this id; rows in either table whose parent is this id are
     * not touched here.
     */
    public void deleteFolder(int id){
        SQLiteDatabase db = this.getWritableDatabase();

        String where = FolderTable.FolderColumns._ID + " = ?";
        String[] whereArgs = { String.valueOf(id) };

        db.delete(FolderTable.TABLE_NAME, where, whereArgs);
        db.close();
    }
    public void deleteRange(int id){
        SQLiteDatabase db = this.getWritableDatabase();

        String where = RangeTable.RangeColumns._ID + " = ?";
        String[] whereArgs = { String.valueOf(id) };

        db.delete(RangeTable.TABLE_NAME, where, whereArgs);
        db.close();
    }

    /**
     * Returns the parent id of currentFolder. An id of 0 returns 0 without opening the database,
     * and an id with no row also gives 0. For example, folder 5 stored with parent 2 gives 2, and
     * calling again with 2 climbs one more level.
     */
    public int findUpFolder(int currentFolder){
        int findFolder = 0;
        if (currentFolder != 0){
            SQLiteDatabase db = this.getReadableDatabase();

            String[] columns = {FolderTable.FolderColumns.PARENT_FOLDER};
            String whereSelection = FolderTable.FolderColumns._ID + " = ?";
            String[] selectionArgs = { String.valueOf(currentFolder) };

            Cursor cursor = db.query(FolderTable.TABLE_NAME, columns, whereSelection, selectionArgs, null, null, null);
            if (cursor.moveToFirst()){
                findFolder = cursor.getInt(0);
                cursor.close();
                db.close();
            }else {
                cursor.close();
                db.close();
            }
        }
        return findFolder;
    }

    public boolean checkIfFolderExists(String name, int parentFolder){
        SQLiteDatabase db = this.getReadableDatabase();
        String tableName = FolderTable.TABLE_NAME;
        String[] columns = {FolderTable.FolderColumns._ID};
        String whereSelection = FolderTable.FolderColumns.NAME + " = ? AND " +
                FolderTable.FolderColumns.PARENT_FOLDER + " = ?";

        String[] selectionArgs = {name, String.valueOf(parentFolder)};
        Cursor cursor = db.query(tableName, columns, whereSelection, selectionArgs, null, null, null);
        boolean answer = false;

        if (cursor.moveToFirst()){
            answer = true;
        }
        cursor.close();
        db.close();
        return answer;
    }

    /**
     * Returns the _id of the first range with this name in parentFolder, or 0 when none matches.
     * This works because AUTOINCREMENT row ids start at 1 in SQLite, so no stored row has id 0.
     */
    public int checkIfRangeExists(String name, int parentFolder){
        SQLiteDatabase db = this.getReadableDatabase();
        String tableName = RangeTable.TABLE_NAME;
        String[] columns = {RangeTable.RangeColumns._ID};
        String whereSelection = RangeTable.RangeColumns.NAME + " = ? AND " +
                RangeTable.RangeColumns.PARENT_FOLDER + " = ?";

        String[] selectionArgs = {name, String.valueOf(parentFolder)};
        Cursor cursor = db.query(tableName, columns, whereSelection, selectionArgs, null, null, null);

        int answer = 0;
        if (cursor.moveToFirst()){
            answer = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return answer;
    }
}
