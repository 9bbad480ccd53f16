/*
 * Button handler that closes the progress dialog and then finishes the SettingsDeviceEnhanced
 * activity. Unlike the other handlers, it leaves the ExecStateKey extra unchanged.
 */
package com.melbenor.settings;

import android.content.DialogInterface;

final class SettingsDeviceEnhancedResetFinishListener
    implements DialogInterface.OnClickListener {

    final SettingsDeviceEnhanced enhanced;


    SettingsDeviceEnhancedResetFinishListener(final SettingsDeviceEnhanced enhanced) {
        this.enhanced = enhanced;
    }

    @Override
    public final void onClick(final DialogInterface dialog,
                              final int which) {
        this.enhanced.dismissProgress();
        this.enhanced.finish();
    }
}
