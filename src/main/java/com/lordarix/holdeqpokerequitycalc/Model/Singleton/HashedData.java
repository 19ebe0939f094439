/*
 * Holds lookup tables shared across the app in a single instance created when the class loads. The
 * private constructor starts a background task that fills the per-hand and per-card byte tables,
 * and openFiles starts another that reads the rank and hash tables through FileReader. closeFiles
 * drops the rank and hash tables. Nothing waits for either task, so readers must allow for null
 * fields; checkTables reports whether the rank and hash tables are both present.
 */
package com.lordarix.holdeqpokerequitycalc.Model.Singleton;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lordarix.holdeqpokerequitycalc.Controllers.FileReader;
import com.lordarix.holdeqpokerequitycalc.Model.CardClass;
import com.lordarix.holdeqpokerequitycalc.Model.HandClass;

public class HashedData {

    private static final String TAG = "Holdeq hashdata";
    public volatile byte[][] handsByteTable;
    public volatile byte[][] cardsByteTable;
    public volatile int[] hashTable;
    public volatile byte[][] tableRanking;
    private static final String HASH_TABLE = "hash_table";
    private static final String RANK_TABLE = "rank_table";
    private static HashedData ourInstance = new HashedData();

    public static HashedData getInstance() {
        return ourInstance;
    }

    private HashedData() {
        LoadByteTablesTask loadByteTablesTask = new LoadByteTablesTask();
        loadByteTablesTask.execute();
    }

    public void openFiles(Context context) {
        LoadFilesTask loadFilesTask = new LoadFilesTask(context);
        loadFilesTask.execute();
    }

    public void closeFiles() {
        hashTable = null;
        tableRanking = null;
    }

    public boolean checkTables(){
        return !(hashTable == null || tableRanking == null);
    }

    private byte[][] getHandsByteTable() {
        // Has one entry per hand index from 0 to 1325, each taken from a HandClass built with that
        // index.
        byte[][] table = new byte[1326][];
        for (int i = 0; i < table.length; i++) {
            table[i] = new HandClass(i).getHandByteTable();
        }
        return table;
    }

    private byte[][] getCardsByteTable() {
        byte[][] table = new byte[CardClass.NUM_CARDS][];
        for (int i = 0; i < table.length; i++) {
            table[i] = new CardClass(i).getCardByteTable();
        }
        return table;
    }

    private class LoadFilesTask extends AsyncTask<Void, Void, Void> {

        Context context;
        public LoadFilesTask(Context context){
            this.context = context;
        }
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The rank table is read first, so if reading the hash table throws, tableRanking
                // stays set while hashTable is null and checkTables returns false. The exception
                // is only logged.
                tableRanking = FileReader.readByteMultitableFromDatFile(context, RANK_TABLE);
                hashTable = FileReader.readIntTableFromDatFile(context, HASH_TABLE);
            } catch (Exception e) {
                Log.d(TAG, "Can't load files, error : " + e.toString());
            }
            return null;
        }
    }
    private class LoadByteTablesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                handsByteTable = getHandsByteTable();
                cardsByteTable = getCardsByteTable();
            } catch (Exception e) {
                Log.d(TAG, "Can't create byte tables, error : " + e.toString());
            }
            return null;
        }
    }
}
