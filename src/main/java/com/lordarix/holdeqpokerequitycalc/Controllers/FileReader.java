/*
 * Loads a Java-serialized array from the app's assets, reading the file named by the argument plus
 * ".dat" and casting the single stored object to int[] or byte[][]. The streams close through
 * try-with-resources, and any I/O, deserialization or cast failure propagates to the caller.
 */
package com.lordarix.holdeqpokerequitycalc.Controllers;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.io.ObjectInputStream;

public class FileReader {

    private static final String TAG = "Holdeq filereader";

    public static int[] readIntTableFromDatFile(Context context, String nameOfFile) throws Exception {
        try (InputStream is = context.getAssets().open(nameOfFile+".dat");
             ObjectInputStream ois = new ObjectInputStream(is)) {
            // The cast throws ClassCastException if the stored object is not an int[].
            int[] fiveHashedTable = (int[]) ois.readObject();

            Log.d(TAG, "file " + nameOfFile + " loaded");
            return fiveHashedTable;
        }
    }

    public static byte[][] readByteMultitableFromDatFile(Context context, String nameOfFile) throws Exception {
        try (InputStream is = context.getAssets().open(nameOfFile+".dat");
             ObjectInputStream ois = new ObjectInputStream(is)) {
            byte[][] ranksByteTable = (byte[][]) ois.readObject();

            Log.d(TAG, "file " + nameOfFile + " loaded");
            return ranksByteTable;
        }
    }

}
