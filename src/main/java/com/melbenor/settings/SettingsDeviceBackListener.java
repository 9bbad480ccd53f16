package com.melbenor.settings;

import android.content.DialogInterface;

/**
 * A {@link DialogInterface.OnClickListener} that calls
 * {@link SettingsDevice#dismissProgress()} on the specified
 * <code>SettingsDevice</code> and resets its execution state.
 */
final class SettingsDeviceBackListener
    implements DialogInterface.OnClickListener {

    final SettingsDevice  device;


    /**
     * Instantiates a new <code>DialogInterface.OnClickListener</code> for
     * the specified <code>SettingsDevice</code>.
     * 
     * @param device a valid SettingsDevice object
     */
    SettingsDeviceBackListener(final SettingsDevice device) {
        this.device = device;
    }
    
    /* (non-JavaDoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(final DialogInterface dialog,
    final int which) {
        // Same steps as the dismiss listener: hide the progress dialog, then mark the screen idle
        // with state 0 under the shared key.
        device.dismissProgress();
        // The key must match the one the check listener sets to 1.
        device.getIntent().putExtra(
            "SettingsDevice.ExecStateKey",
            0);
    }
}
