package com.melbenor.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.melbenor.util.StringUtils;

import java.util.ArrayList;

public final class DeviceDao extends BaseDao {

	private static final String TABLE = "Devices";
	private static final String DSKEY = "DSDevices";
	
	public DeviceDao(SQLiteDatabase database) {
		super(database);
	}
	
	/**
	 * skipPk leaves DeviceId out so SQLite assigns it on insert.
	 */
	private static ContentValues toValues(Device device, boolean skipPk) {
		ContentValues values = new ContentValues();
		// append data
		if (!skipPk) values.put("DeviceId", device.getId());
		values.put("Name", 			device.getName());
		values.put("Model", 			device.getModel());
		values.put("Host", 			device.getHost());
		values.put("Port", 			device.getPort());
		values.put("PathAPI", 		device.getPathApi());
		values.put("Language", 		device.getLanguage());
        return values;
	}
	
	/**
	 * Returns a <code>Device</code> object based on its name.
	 * 
	 * @param name
	 * 		Text
	 * @return
	 * 		The device object, an empty device if none was found or <code>null</code> in case of errors.
	 */
	private Device findByName(String name) {
		// An empty or null name skips the query and returns this default device, whose id is -1.
		Device device = new Device();
		try
		{
			if (!StringUtils.isEmpty(name))
			{
				// the name is passed as an argument, not written into the query
				String selection = name == null ? String.format("%s IS NULL", "Name") : String.format("%s = ?", "Name");
				String[] selectionArgs = name == null ? null : new String[] { name };
				Cursor cursor = getDatabase().query(TABLE, SettingsKeys.keys, selection, selectionArgs, null, null, null);
				// Only the first match is read, so duplicate names resolve to whichever row the
				// query returns first.
				if(cursor.moveToFirst()) device = readDevice(cursor);
				cursor.close();
			}
		}
		catch (RuntimeException e)
		{
			Log.d(DSKEY, e.getMessage());
			return null;
		}
		return device;
	}	
	
	/**
	 * Reads a <code>Device</code> object from the cursor.
	 * 
	 * @param cursor
	 * 		The cursor
	 * @return
	 * 		The device object; in case of errors it holds only the values read so far.
	 */
    private static Device readDevice(Cursor cursor) {
    	// Returns a partly filled device rather than null when a column read fails.
    	Device device = null;
		try
		{
			device = new Device();
			device.setId(cursor.getLong(cursor.getColumnIndex("DeviceId")));
			device.setName(cursor.getString(cursor.getColumnIndex("Name")));
			device.setModel(cursor.getString(cursor.getColumnIndex("Model")));
			device.setHost(cursor.getString(cursor.getColumnIndex("Host")));
			device.setPort(cursor.getString(cursor.getColumnIndex("Port")));
			device.setPathApi(cursor.getString(cursor.getColumnIndex("PathAPI")));
			device.setLanguage(cursor.getString(cursor.getColumnIndex("Language")));
		}
		catch (Exception ex)
		{
			Log.d(DSKEY, ex.getMessage());
		}
        return device;
    }

	/**
	 * Creates or updates a device.
	 *  
	 * @param source
	 * 		The <code>Device</code> object
	 * @return
	 * 		The id of the saved device. This will be <code>-1</code> by default or if the <code>Device</code> object is not valid.
	 */
	public long save(Device source) {
		long affectedId = -1;
		try
		{
			// Invalid input returns -1 before any transaction is opened.
			if (source == null || !source.isValid())
			{
	            Log.d(DSKEY, "saveDevice: source not valid");
	            return affectedId;
			}
	        getDatabase().beginTransaction();
	        try
	        {
	        	/* 
	        	 * Device names must be unique. A source with a PK replaces the
	        	 * stored row if no other device uses its name; a source without
	        	 * a PK is inserted only if its name is still free.
				 */
	        	Device target = findByName(source.getName());
	        	long rowId;
	            // The edit is allowed if the name is free or belongs to the same id; replace()
	            // deletes and reinserts the row with that id.
	            if (source.hasId() && (target.getId() == -1 || target.getId() == source.getId()))
	            {
	            	// edit device
		            ContentValues data = toValues(source, false);
	            	rowId = getDatabase().replace(TABLE, null, data);
	            }
				else if (!source.hasId() && target.getId() == -1)
	            {
					// add device
		            ContentValues data = toValues(source, true);
	            	rowId = getDatabase().insert(TABLE, null, data);
	            }
	            else
	            {
		            Log.d(DSKEY, "saveDevice: source name duplicated");
		            rowId = -1;
	            }
	            // insert and replace return -1 on failure, so only successful writes are read
	            // back.
	            if (rowId >= 0)
	            {
	            	// load saved device by name which should have a valid PK now
	            	target = findByName(source.getName());
	            	affectedId = target.getId();
	            }
	            // Marked successful even when the name was a duplicate; nothing was written in
	            // that case.
	            getDatabase().setTransactionSuccessful();
	        }
	        finally
	        {
	        	getDatabase().endTransaction();
	        }
		}
		catch (RuntimeException e)
		{
            // getStackTrace() on an array prints its identity, not the frames.
            Log.d(DSKEY, "saveDevice:" + e.getStackTrace());
		}
		return affectedId;
	}
	
	/**
	 * Returns a <code>Device</code> object based on its id.
	 * 
	 * @param deviceId
	 * 		Id of the device.
	 * @return
	 * 		The device object, an empty device if none was found or <code>null</code> in case of errors.
	 */
	public Device findById(long deviceId) {
		Device device = new Device();
		try
		{
			// Ids of zero or below are never queried and yield an empty device.
			if (deviceId > 0)
			{
				Cursor cursor = getDatabase().query(TABLE, SettingsKeys.keys, buildEquals("DeviceId", deviceId), null, null, null, null);
				if(cursor.moveToFirst()) device = readDevice(cursor);
				cursor.close();
			}			
		}
		catch (RuntimeException e)
		{
			Log.d(DSKEY, e.getMessage());
			return null;
		}
		return device;		
	}
	
	/**
	 * Deletes a device based on its id.
	 * 
	 * @param deviceId
	 * 		Id of the device.
	 * @return
	 * 		The deletion count. Will be 0 or 1.
	 */
	public int deleteById(long deviceId) {
		// Unlike the finders, errors here are not caught and reach the caller.
		return getDatabase().delete(TABLE, buildEquals("DeviceId", deviceId), null);
	}
	
	/**
	 * Returns all devices.
	 * 
	 * @return
	 * 		The device list or <code>null</code> in case of errors.
	 */	
	public ArrayList findAll() {
		// An empty table gives an empty list; null means the query failed.
		ArrayList list = new ArrayList();
		try
		{
			Cursor cursor = getDatabase().query(TABLE, SettingsKeys.keys, null, null, null, null, null);
			if(cursor.moveToFirst())
			{ 
				do { list.add(readDevice(cursor)); }
				while (cursor.moveToNext()); 
			}		
			cursor.close();
		}
		catch (RuntimeException e)
		{
			Log.d(DSKEY, e.getMessage());
			return null;
		}
		return list;		
	}	
}
