package com.melbenor.settings;

import android.content.DialogInterface;

import com.melbenor.NetworkLoader;
import com.melbenor.R;

import org.apache.http.client.methods.HttpGet;

/**
 * Starts an asynchronous check of the device at the given path, showing progress and marking the
 * execution state as 1 while the request runs.
 */
final class SettingsDeviceCheckListener
    implements DialogInterface.OnClickListener {

    final SettingsDevice       device;
    private final String path;


    SettingsDeviceCheckListener(final SettingsDevice device,
    final String path) {
        this.device = device;
        this.path = path;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog,
                              final int which) {
        // Progress is shown before the request is queued, so a fast response still finds a dialog
        // to dismiss.
        this.device.showProgress(this.device.getString(R.string.SettingsDevice_CheckDevice_dialog_title),
        		this.device.getString(R.string.Loading_Default_message));
        // The path is appended directly to the base URL, so it must carry any separator the base
        // URL lacks.
        final HttpGet get = new HttpGet(
            this.device.device.getBaseUrl().concat(this.path));
        // State 1 is set before fetchAsync, so the response callback already sees the request as
        // running.
        this.device.getIntent().putExtra(
            "SettingsDevice.ExecStateKey",
            1);
        NetworkLoader.getInstance().fetchAsync(
            get, this.device);
    }
}
