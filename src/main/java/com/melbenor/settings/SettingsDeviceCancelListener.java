package com.melbenor.settings;

import android.content.DialogInterface;

/**
 * A {@link DialogInterface.OnCancelListener} that calls
 * {@link SettingsDevice#dismissProgress()} on the specified
 * <code>SettingsDevice</code> and resets its execution state.
 */
final class SettingsDeviceCancelListener
    implements DialogInterface.OnCancelListener {

    final SettingsDevice activity;


    /**
     * Instantiates a new <code>DialogInterface.OnCancelListener</code> for
     * the specified <code>SettingsDevice</code>.
     * 
     * @param activity a valid SettingsDevice object
     */
    SettingsDeviceCancelListener(final SettingsDevice activity) {
        this.activity = activity;
    }
    
    /* (non-JavaDoc)
     * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
     */
    @Override
    public final void onCancel(final DialogInterface dialog) {
        // Runs when the dialog is cancelled, for example by the back key; it resets the state to 0
        // like the button listeners.
        activity.dismissProgress();
        activity.getIntent().putExtra(
            "SettingsDevice.ExecStateKey",
            0);
    }
}
