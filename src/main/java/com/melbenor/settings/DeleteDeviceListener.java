/*
 * Dialog click handler that, on any button, opens the database, deletes the device whose id the
 * activity holds at click time, closes the database and then finishes the activity.
 */
package com.melbenor.settings;

import android.content.DialogInterface;

import com.melbenor.database.DatabaseManager;

final class DeleteDeviceListener implements DialogInterface.OnClickListener {
    private final DatabaseManager dbHelper;
    final SettingsDevice activity;

    DeleteDeviceListener(final SettingsDevice activity, final DatabaseManager manager) {
        this.activity = activity;
        dbHelper = manager;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int whichButton) {
        dbHelper.open();
        dbHelper.getDataAccess().deleteById(activity.device.getId());
        dbHelper.close();
        activity.finish();
    }
}
