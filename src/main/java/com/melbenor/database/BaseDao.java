package com.melbenor.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * This is a base class of all our data access objects. The
 * class defines the constructor and allows passing a database
 * object to the derived classes.
 * 
 */
abstract class BaseDao {

	/**
	 * Held, not owned; opening and closing the database is left to the caller.
	 */
	private SQLiteDatabase database;
	
	public BaseDao(SQLiteDatabase database) {
		this.database = database;
	}
	
	public final SQLiteDatabase getDatabase() {
		return database;
	}

	/**
	 * Builds a raw SQL condition; safe to inline only because the value is a number, e.g.
	 * buildEquals("DeviceId", 7) gives "DeviceId = 7".
	 */
	public static String buildEquals(String key, long value)
	{
		return key +" = "+ String.valueOf(value);
	}
	
}
