/*
 * Click listener constructed with the enhanced device screen; onClick has an empty body, so
 * pressing its button changes no state.
 */
package com.melbenor.settings;

import android.content.DialogInterface;

final class ShutdownOkListener implements DialogInterface.OnClickListener {
    final SettingsDeviceEnhanced activity;

    ShutdownOkListener(SettingsDeviceEnhanced enhanced) {
        activity = enhanced;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int whichButton) {
    }
}
