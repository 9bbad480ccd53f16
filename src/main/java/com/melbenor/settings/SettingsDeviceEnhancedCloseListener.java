/*
 * Button handler with the same effect as the back, dismiss, ignore, retry and skip listeners. It
 * closes the progress dialog, then resets SettingsDeviceEnhanced.ExecStateKey to 0 in the
 * activity's intent.
 */
package com.melbenor.settings;

import android.content.DialogInterface;

final class SettingsDeviceEnhancedCloseListener
    implements DialogInterface.OnClickListener {

    final SettingsDeviceEnhanced enhanced;


    SettingsDeviceEnhancedCloseListener(final SettingsDeviceEnhanced enhanced) {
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
