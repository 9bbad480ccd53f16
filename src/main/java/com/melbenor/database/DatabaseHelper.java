/*
 * Opens the local SQLite file through SQLiteOpenHelper, creating the Devices table on first open;
 * when DATABASE_VERSION is raised it drops and recreates that table, so all saved devices are
 * lost.
 */
package com.melbenor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * The <code>DatabaseHelper</code> opens, creates and upgrade the database.
 * 
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
	
	private static final String DATABASE_NAME = "xidata.db";

	/**
	 * Raising this number makes onUpgrade run on the next open.
	 */
	private static final int DATABASE_VERSION = 1;
	
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		try
		{
			// These column names match the ones DeviceDao writes and reads.
			database.execSQL("CREATE TABLE Devices (" +
					"DeviceId INTEGER PRIMARY KEY AUTOINCREMENT, " +
					"Name VARCHAR(30), " +
					"Model VARCHAR(30), " +
					"Host VARCHAR(30), " +
					"Port VARCHAR(30), " +
					"PathAPI VARCHAR(100), " +
					"Language VARCHAR(30) " +
					")");
		} 
		catch (RuntimeException e)
		{
			Log.d("Database", e.getMessage());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		try
		{
			Log.w(DatabaseManager.class.getName(),
				"Upgrading database from version " + oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
			database.execSQL("DROP TABLE IF EXISTS Devices");
		} 
		catch (RuntimeException e)
		{
			Log.d("Database", e.getMessage());
		}
		// Runs outside the try, so the table is rebuilt even when the drop failed.
		onCreate(database);
	}
}
