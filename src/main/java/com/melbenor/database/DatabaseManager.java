/*
 * Holds the SQLite helper and the database handle, and hands out a single DeviceDao built on that
 * handle. Call open before getDataAccess. close sets the helper to null, so this manager cannot be
 * opened again afterwards.
 */
package com.melbenor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DatabaseManager {
  private DatabaseHelper helper;
  private SQLiteDatabase database;
  private DeviceDao dataAccess;

  public DatabaseManager(Context context) {
    helper = new DatabaseHelper(context);
  }

  public final void open() {
    try {
      database = helper.getWritableDatabase();
    } catch (Exception e) {
      Log.e("Database", String.valueOf(e.getMessage()));
    }
  }

  public final void close() {
    helper.close();
    if (database != null) database.close();
    helper = null;
    database = null;
    SQLiteDatabase.releaseMemory();
  }

  public final DeviceDao getDataAccess() {
    // Created once, with the handle that is current at the first call; later calls return the same
    // DAO even after close.
    if (dataAccess == null) {
      dataAccess = new DeviceDao(database);
    }
    return dataAccess;
  }
}
