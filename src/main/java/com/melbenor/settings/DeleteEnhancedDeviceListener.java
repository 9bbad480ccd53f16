/*
 * Delete confirmation handler for the enhanced device screen: on click it opens the passed
 * database manager, deletes the device by the id the activity holds at that moment, closes the
 * manager and finishes the activity.
 */
package com.melbenor.settings;

import android.content.DialogInterface;

import com.melbenor.database.DatabaseManager;

final class DeleteEnhancedDeviceListener implements DialogInterface.OnClickListener {
    private final DatabaseManager dbHelper;
    final SettingsDeviceEnhanced activity;

    DeleteEnhancedDeviceListener(final SettingsDeviceEnhanced enhanced, final DatabaseManager manager) {
        activity = enhanced;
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
