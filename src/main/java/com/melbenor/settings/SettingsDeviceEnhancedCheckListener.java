/*
 * Starts a request for SettingsDeviceEnhanced when a dialog button is pressed. It shows progress,
 * sets ExecStateKey to 1, and then queues a GET for the device's base URL plus the path on
 * NetworkLoader, with the activity as the callback.
 */
package com.melbenor.settings;

import android.content.DialogInterface;

import com.melbenor.NetworkLoader;
import com.melbenor.R;

import org.apache.http.client.methods.HttpGet;

final class SettingsDeviceEnhancedCheckListener
    implements DialogInterface.OnClickListener {

    final SettingsDeviceEnhanced  enhanced;
    /**
     * Unlike the plain check listener, the progress title comes from the caller rather than from a
     * fixed string resource.
     */
    private final String    title;
    private final String    path;

    
    SettingsDeviceEnhancedCheckListener(final SettingsDeviceEnhanced enhanced,
            final String title, final String path) {
        this.enhanced = enhanced;
        this.title = title;
        this.path = path;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog,
                              final int which) {
        this.enhanced.showProgress(this.title,
            this.enhanced.getString(R.string.Loading_Default_message));
        final HttpGet get = new HttpGet(
            this.enhanced.device.getBaseUrl().concat(this.path));
        this.enhanced.getIntent().putExtra(
            "SettingsDeviceEnhanced.ExecStateKey",
            1);
        NetworkLoader.getInstance().fetchAsync(get, this.enhanced);
    }
}
