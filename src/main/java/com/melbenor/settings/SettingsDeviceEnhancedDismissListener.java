/*
 * Closes the progress dialog and then stores 0 under SettingsDeviceEnhanced.ExecStateKey, the same
 * two steps the back and close listeners take.
 */
package com.melbenor.settings;

import android.content.DialogInterface;

final class SettingsDeviceEnhancedDismissListener
    implements DialogInterface.OnClickListener {

    final SettingsDeviceEnhanced enhanced;


    SettingsDeviceEnhancedDismissListener(final SettingsDeviceEnhanced enhanced) {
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
