/*
 * Holds a reference to the enhanced device screen, but its click handler performs no action on the
 * dialog or the activity.
 */
package com.melbenor.settings;

import android.content.DialogInterface;

final class ShutdownCancelListener implements DialogInterface.OnClickListener {
    final SettingsDeviceEnhanced activity;

    ShutdownCancelListener(SettingsDeviceEnhanced enhanced) {
        activity = enhanced;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int whichButton) {
    }
}
