/*
 * Button handler for SettingsDeviceEnhanced that closes the progress dialog. It then sets the
 * intent extra SettingsDeviceEnhanced.ExecStateKey to 0, undoing the 1 that the check and request
 * listeners store.
 */
package com.melbenor.settings;

import android.content.DialogInterface;

final class SettingsDeviceEnhancedBackListener
    implements DialogInterface.OnClickListener {

    final SettingsDeviceEnhanced enhanced;


    SettingsDeviceEnhancedBackListener(final SettingsDeviceEnhanced enhanced) {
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
