/*
 * SQLite helper for the file "SLIndoorLocationSDK_mapversions.db" at schema version 1, whose
 * single table records a map key, version id, file name and map type per row. onCreate builds the
 * table on first open, and onUpgrade does nothing.
 */
package com.sellaren.ips.internal.obfuscated;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MapVersionDatabaseHelper extends SQLiteOpenHelper {

    public MapVersionDatabaseHelper(Context context) {
        super(context, "SLIndoorLocationSDK_mapversions.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE map_version ( _id INTEGER PRIMARY KEY AUTOINCREMENT, map_key TEXT, version_id TEXT, file_name TEXT, map_type TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
