/*
 * Starts a device check when a dialog button is pressed. It shows a progress dialog, marks the
 * activity's execution state as running, and then queues a GET on the shared NetworkLoader with
 * the activity as the response target.
 */
package com.melbenor.settings;

import android.content.DialogInterface;

import com.melbenor.NetworkLoader;
import com.melbenor.R;

import org.apache.http.client.methods.HttpGet;

final class SettingsDeviceCheckListener
    implements DialogInterface.OnClickListener {

    final SettingsDevice       activity;
    private final String path;


    SettingsDeviceCheckListener(final SettingsDevice activity,
    final String path) {
        this.activity = activity;
        this.path = path;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog,
                              final int which) {
        this.activity.showProgress(this.activity.getString(R.string.SettingsDevice_CheckDevice_dialog_title),
        		this.activity.getString(R.string.Loading_Default_message));
        // concat joins the device's base URL and the path as they stand, with no separator added.
        final HttpGet get = new HttpGet(
            this.activity.device.getBaseUrl().concat(this.path));
        // The back, cancel, close and dismiss listeners set this same extra back to 0.
        this.activity.getIntent().putExtra(
            "SettingsDevice.ExecStateKey",
            1);
        NetworkLoader.getInstance().fetchAsync(
            get, this.activity);
    }
}
