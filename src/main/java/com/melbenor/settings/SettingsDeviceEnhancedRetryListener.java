/*
 * Despite its name, it sends no new request. Like the back listener, it only closes the progress
 * dialog and resets SettingsDeviceEnhanced.ExecStateKey to 0.
 */
package com.melbenor.settings;

import android.content.DialogInterface;

final class SettingsDeviceEnhancedRetryListener
    implements DialogInterface.OnClickListener {

    final SettingsDeviceEnhanced enhanced;


    SettingsDeviceEnhancedRetryListener(final SettingsDeviceEnhanced enhanced) {
        this.enhanced = enhanced;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog,
                              final int which) {
        this.enhanced.dismissProgress();
        this.enhanced.getIntent().putExtra(
            "SettingsDeviceEnhanced.ExecStateKey",
            0);
    }
}
