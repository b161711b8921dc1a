/*
 * Creates the requests table the first time the database is opened; RequestStore builds its
 * queries from these name constants.
 */
package com.selrotia.androidsdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind {@link RequestStore}: one table of pending requests, oldest first by id.
 */
class RequestStoreSQLiteHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "selrotia_requests.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which leaves the schema as it is.
     */
    private static final int DATABASE_VERSION = 1;

    static final String TABLE_REQUESTS = "requests";
    static final String COLUMN_ID = "_id";
    static final String COLUMN_URL = "url";
    static final String COLUMN_BODY = "body";

    RequestStoreSQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses the id of a deleted row, so ids only grow and ordering by id
        // gives insertion order.
        db.execSQL("CREATE TABLE " + TABLE_REQUESTS + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_URL + " TEXT NOT NULL, "
                + COLUMN_BODY + " TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
