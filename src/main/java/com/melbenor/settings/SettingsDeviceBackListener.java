package com.melbenor.settings;

import android.content.DialogInterface;

/**
 * A {@link DialogInterface.OnClickListener} that calls
 * {@link SettingsDevice#dismissProgress()} on the specified
 * <code>SettingsDevice</code> and resets its execution state.
 */
final class SettingsDeviceBackListener
    implements DialogInterface.OnClickListener {

    final SettingsDevice  activity;


    /**
     * Instantiates a new <code>DialogInterface.OnClickListener</code> for
     * the specified <code>SettingsDevice</code>.
     * 
     * @param activity a valid SettingsDevice object
     */
    SettingsDeviceBackListener(final SettingsDevice activity) {
        this.activity = activity;
    }
    
    /* (non-JavaDoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(final DialogInterface dialog,
    final int which) {
        // Same steps as the dismiss listener: hide the progress dialog, then mark the screen idle
        // with state 0 under the shared key.
        activity.dismissProgress();
        // The key must match the one the check listener sets to 1.
        activity.getIntent().putExtra(
            "SettingsDevice.ExecStateKey",
            0);
    }
}
