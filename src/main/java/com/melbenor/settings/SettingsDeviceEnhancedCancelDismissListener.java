/*
 * Runs when the dialog is cancelled, for example by the back key, rather than on a button press.
 * It closes the progress dialog and resets SettingsDeviceEnhanced.ExecStateKey to 0.
 */
package com.melbenor.settings;

import android.content.DialogInterface;

final class SettingsDeviceEnhancedCancelDismissListener
    implements DialogInterface.OnCancelListener {

    final SettingsDeviceEnhanced enhanced;


    SettingsDeviceEnhancedCancelDismissListener(final SettingsDeviceEnhanced enhanced) {
        this.enhanced = enhanced;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        this.enhanced.dismissProgress();
        this.enhanced.getIntent().putExtra(
            "SettingsDeviceEnhanced.ExecStateKey",
            0);
    }
}
