package com.melbenor.settings;

import android.content.DialogInterface;

/**
 * A {@link DialogInterface.OnClickListener} that calls
 * {@link SettingsDevice#dismissProgress()} on the specified
 * <code>SettingsDevice</code> and resets its execution state.
 */
final class SettingsDeviceCloseListener
    implements DialogInterface.OnClickListener {

    final SettingsDevice activity;


    /**
     * Instantiates a new <code>DialogInterface.OnClickListener</code> for
     * the specified <code>SettingsDevice</code>.
     * 
     * @param activity a valid SettingsDevice object
     */
    SettingsDeviceCloseListener(final SettingsDevice activity) {
        this.activity = activity;
    }
    
    /* (non-JavaDoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(final DialogInterface dialog,
    final int which) {
        // Hides the progress dialog and resets the execution state to 0, the same as the dismiss
        // and back listeners.
        activity.dismissProgress();
        // The key must match the one the check listener writes.
        activity.getIntent().putExtra(
            "SettingsDevice.ExecStateKey",
            0);
    }
}
