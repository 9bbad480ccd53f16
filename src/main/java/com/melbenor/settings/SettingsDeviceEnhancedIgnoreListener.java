/*
 * Button handler that only closes the progress dialog and resets
 * SettingsDeviceEnhanced.ExecStateKey to 0. Nothing is skipped or recorded beyond those two steps.
 */
package com.melbenor.settings;

import android.content.DialogInterface;

final class SettingsDeviceEnhancedIgnoreListener
    implements DialogInterface.OnClickListener {

    final SettingsDeviceEnhanced enhanced;


    SettingsDeviceEnhancedIgnoreListener(final SettingsDeviceEnhanced enhanced) {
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
