/*
 * Opens the app's SQLite database through SQLiteOpenHelper and creates the six tables from the
 * CREATE strings in FrameworkDatabase. On a version increase it drops every table and recreates
 * it, which discards all stored rows. The platform calls onCreate only when the database file does
 * not yet exist, so a schema change reaches existing installs only if DATABASE_VERSION is raised.
 */
package com.jalbebex.framework.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FrameworkDatabaseHelper extends SQLiteOpenHelper {
	private static final String TAG = FrameworkDatabaseHelper.class.getCanonicalName();
	/**
	 * Raising this number makes the platform call onUpgrade on the next open, which wipes and
	 * rebuilds all six tables.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "hubble_db";

	public FrameworkDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// No table references another, so the order of these statements has no dependency.
		db.execSQL(FrameworkDatabase.CREATE_DEVICE_TABLE);
	    db.execSQL(FrameworkDatabase.CREATE_ATTRIBUTE_TABLE);
	    db.execSQL(FrameworkDatabase.CREATE_COMMAND_TABLE);
	    db.execSQL(FrameworkDatabase.CREATE_EVENT_TABLE);
	    db.execSQL(FrameworkDatabase.CREATE_PROFILE_TABLE);
		db.execSQL(FrameworkDatabase.CREATE_SMARTSCALE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + FrameworkDatabase.DEVICE_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + FrameworkDatabase.DEVICE_ATTRIBUTE_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + FrameworkDatabase.DEVICE_COMMAND_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + FrameworkDatabase.DEVICE_EVENT_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + FrameworkDatabase.PROFILE_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + FrameworkDatabase.PROFILE_SMARTSCALE_TABLE);
		// Recreating the tables after dropping them yields the same empty schema that a fresh
		// install gets.
		onCreate(db);		
	}

}
