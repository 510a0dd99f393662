/*
 * Runs inserts, updates, deletes and queries on the score table through one writable SQLite
 * database, which the constructor opens via DBHelper. getDBOperation keeps one shared instance,
 * built from the first Context passed; contexts passed later are not used. Reads of win and fail,
 * and update, find rows by the military column, while delete finds them by _id.
 */
package com.torveren.eldano.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBOperation {
	
	private DBHelper helper;
	private SQLiteDatabase db;
	private Context context;
	
	public DBOperation(Context context) {
		this.context = context;
		helper = new DBHelper(this.context);
		db = helper.getWritableDatabase();
	}
	
	public static DBOperation operation = null;
	
	/**
	 * The null check and the creation happen inside a lock on the class, so two threads cannot
	 * each build an instance.
	 */
	public static DBOperation getDBOperation(Context context) {
		synchronized (DBOperation.class) {
			if (operation == null) {
				operation = new DBOperation(context);
			}
		}
		return operation;
	}
	
	public void insert(ContentValues cv) {
		db.insert(DBConstance.TABLE_NAME, null, cv);
	}
	
	public Cursor query() {
		// Returns all columns of every row, highest winpercent first; the cursor is not closed
		// here.
		return db.query(DBConstance.TABLE_NAME, null, null, null, null, null, "winpercent DESC");
	}
	
	public Cursor queryMilitary() {
		return db.query(DBConstance.TABLE_NAME, null, null, null, null, null, "_id ASC");
	}
	
	public Cursor queryMilitary(String military) {
		return db.query(DBConstance.TABLE_NAME, null, "military = ?", new String[] {military}, null, null, "_id ASC");
	}
	
	/**
	 * The loop visits every row with this military value, so when several match, the one with the
	 * highest _id sets the result; with no match the result is an empty string.
	 */
	public String getWin(String military) {
		String win = "";
		Cursor c = db.query(DBConstance.TABLE_NAME, null, "military = ?", new String[] {military}, null, null, "_id ASC");
		while(c.moveToNext()) {
			win = String.valueOf(c.getInt(c.getColumnIndex("win")));
		}
		c.close();
		return win;
	}
	
	/**
	 * Works like getWin but reads the fail column, with the same last-row and empty-string
	 * results.
	 */
	public String getFail(String military) {
		String fail = "";
		Cursor c = db.query(DBConstance.TABLE_NAME, null, "military = ?", new String[] {military}, null, null, "_id ASC");
		while(c.moveToNext()) {
			fail = String.valueOf(c.getInt(c.getColumnIndex("fail")));
		}
		c.close();
		return fail;
	}
	
	
	public void delete(int id) {
		db.delete(DBConstance.TABLE_NAME, "_id = ?", new String[] {String.valueOf(id)});
	}
	
	public void close() {
		if(db != null) {
			db.close();
		}
	}
	
	/**
	 * Returns the number of rows changed, which is 0 when no row has this military value.
	 */
	public int update(String military, ContentValues value) {
		return db.update(DBConstance.TABLE_NAME, value, "military = ?", new String[] {military});
	}
}
