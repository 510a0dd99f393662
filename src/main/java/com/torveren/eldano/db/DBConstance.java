/*
 * Names the database file and the score table, and gives the SQL that creates it with an
 * autoincrement _id, military text, win and fail integers and a float winpercent.
 */
package com.torveren.eldano.db;

public class DBConstance {
	public static final String DB_NAME = "score.db";
	public static final String TABLE_NAME = "score";
	
	public static final String CREATE_TABLE = "create table  score" +
			"(_id integer primary key autoincrement," +
			" military text," +
			"win integer," +
			"fail integer," +
			"winpercent float)";
}
