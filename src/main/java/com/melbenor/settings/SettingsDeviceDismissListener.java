package com.melbenor.settings;

import android.content.DialogInterface;

/**
 * A {@link DialogInterface.OnClickListener} that calls
 * {@link SettingsDevice#dismissProgress()} on the specified
 * <code>SettingsDevice</code> and resets its execution state.
 */
final class SettingsDeviceDismissListener
    implements DialogInterface.OnClickListener {

    final SettingsDevice  activity;


    /**
     * Instantiates a new <code>DialogInterface.OnClickListener</code> for
     * the specified <code>SettingsDevice</code>.
     * 
     * @param activity a valid SettingsDevice object
     */
    SettingsDeviceDismissListener(final SettingsDevice activity) {
        this.activity = activity;
    }
    
    /* (non-JavaDoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(final DialogInterface dialog,
    final int which) {
        // Dismissing first, then clearing the state to 0, leaves the device screen idle, so a
        // later check can set 1 again without a stale in-progress flag.
        activity.dismissProgress();
        // The key string must match the one the check listener writes with 1; a typo here would
        // leave the state stuck.
        activity.getIntent().putExtra(
            "SettingsDevice.ExecStateKey",
            0);
    }
}
