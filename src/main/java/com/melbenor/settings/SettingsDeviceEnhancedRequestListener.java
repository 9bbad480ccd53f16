/*
 * Sends a GET for the device's base URL plus a path when a dialog button is pressed, setting
 * ExecStateKey to 1 first. Unlike the check listener, it shows no progress dialog and gives
 * NetworkLoader no callback.
 */
package com.melbenor.settings;

import android.content.DialogInterface;

import com.melbenor.NetworkLoader;

import org.apache.http.client.methods.HttpGet;

final class SettingsDeviceEnhancedRequestListener
    implements DialogInterface.OnClickListener {

    final SettingsDeviceEnhanced  enhanced;
    private final String    path;

    
    SettingsDeviceEnhancedRequestListener(final SettingsDeviceEnhanced enhanced,
            final String path) {
        this.enhanced = enhanced;
        this.path = path;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog,
                              final int which) {
        final HttpGet get = new HttpGet(
            this.enhanced.device.getBaseUrl().concat(this.path));
        this.enhanced.getIntent().putExtra(
            "SettingsDeviceEnhanced.ExecStateKey",
            1);
        // fetchString runs on a thread of its own, off the thread that runs onClick, so the
        // handler returns at once.
        new Thread() {
            @Override
            public void run() {
                try {
                    // The returned text is not used, and the thread changes no activity state when
                    // it ends.
                    NetworkLoader.getInstance().fetchString(get);
                } catch (final Exception e) {
                    // nothing to do
                }
            }
        }.start();
    }
}
