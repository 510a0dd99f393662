/*
 * Opens the score database at version 1 and runs DBConstance's table script when SQLiteOpenHelper
 * finds no existing database.
 */
package com.torveren.eldano.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the armies' score database, creating its table on first use.
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final int DB_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DBConstance.DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created.
		db.execSQL(DBConstance.CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
