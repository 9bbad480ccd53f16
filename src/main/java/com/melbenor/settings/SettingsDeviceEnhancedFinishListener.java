package com.melbenor.settings;

import android.content.DialogInterface;

/**
 * A <code>DialogInterface.OnClickListener</code> that finishes the
 * currently running <code>SettingsDeviceEnhanced</code> object.
 */
final class SettingsDeviceEnhancedFinishListener
    implements DialogInterface.OnClickListener {

    final SettingsDeviceEnhanced enhanced;


    /**
     * Instantiates a <code>DialogInterface.OnClickListener</code>.
     * 
     * @param enhanced a valid SettingsDeviceEnhanced object
     */
    SettingsDeviceEnhancedFinishListener(
    final SettingsDeviceEnhanced enhanced) {
        this.enhanced = enhanced;
    }

    /* (non-JavaDoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(final DialogInterface dialog,
    final int which) {
        
        // Ends the activity directly; the progress dialog is not dismissed and the execution state
        // is not reset here.
        this.enhanced.finish();
    }
}
