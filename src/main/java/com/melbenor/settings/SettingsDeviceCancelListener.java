package com.melbenor.settings;

import android.content.DialogInterface;

/**
 * A {@link DialogInterface.OnCancelListener} that calls
 * {@link SettingsDevice#dismissProgress()} on the specified
 * <code>SettingsDevice</code> and resets its execution state.
 */
final class SettingsDeviceCancelListener
    implements DialogInterface.OnCancelListener {

    final SettingsDevice device;


    /**
     * Instantiates a new <code>DialogInterface.OnCancelListener</code> for
     * the specified <code>SettingsDevice</code>.
     * 
     * @param device a valid SettingsDevice object
     */
    SettingsDeviceCancelListener(final SettingsDevice device) {
        this.device = device;
    }
    
    /* (non-JavaDoc)
     * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
     */
    @Override
    public final void onCancel(final DialogInterface dialog) {
        // Runs when the dialog is cancelled, for example by the back key; it resets the state to 0
        // like the button listeners.
        device.dismissProgress();
        device.getIntent().putExtra(
            "SettingsDevice.ExecStateKey",
            0);
    }
}
