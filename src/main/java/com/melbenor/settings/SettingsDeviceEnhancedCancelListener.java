package com.melbenor.settings;

import android.content.DialogInterface;

/**
 * A <code>DialogInterface.OnCancelListener</code> that dismisses
 * the progress dialog and updates the specified
 * <code>SettingsDeviceEnhanced</code>'s extra data.
 */
final class SettingsDeviceEnhancedCancelListener
    implements DialogInterface.OnCancelListener {

    final SettingsDeviceEnhanced enhanced;


    /**
     * Instantiates a <code>DialogInterface.OnCancelListener</code>.
     * 
     * @param enhanced a valid SettingsDeviceEnhanced object
     */
    SettingsDeviceEnhancedCancelListener(
    final SettingsDeviceEnhanced enhanced) {
        this.enhanced = enhanced;
    }
    
    /* (non-JavaDoc)
     * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
     */
    @Override
    public final void onCancel(final DialogInterface dialog) {
        
        // Runs when the dialog is cancelled rather than clicked; clears the Enhanced execution
        // state to 0.
        this.enhanced.dismissProgress();
        this.enhanced.getIntent().putExtra(
            "SettingsDeviceEnhanced.ExecStateKey",
            0);
    }
}
