/*
 * Button handler whose onClick does nothing and never reads the stored activity. Pressing the
 * button only has whatever effect the dialog itself applies.
 */
package com.melbenor.settings;

import android.content.DialogInterface;

final class SettingsDeviceEnhancedNoOpListener
    implements DialogInterface.OnClickListener {

    final SettingsDeviceEnhanced enhanced;


    SettingsDeviceEnhancedNoOpListener(final SettingsDeviceEnhanced enhanced) {
        this.enhanced = enhanced;
    }

    @Override
    public final void onClick(final DialogInterface dialog,
                              final int which) {
        // does nothing
    }
}
