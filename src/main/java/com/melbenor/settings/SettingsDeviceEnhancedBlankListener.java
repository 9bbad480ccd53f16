package com.melbenor.settings;

import android.content.DialogInterface;

/**
 * A <code>DialogInterface.OnClickListener</code> that does nothing.
 */
final class SettingsDeviceEnhancedBlankListener
    implements DialogInterface.OnClickListener {

    /**
     * Kept so the constructor signature matches the other listeners; onClick never reads it.
     */
    @SuppressWarnings("unused")
    final SettingsDeviceEnhanced  enhanced;


    /**
     * Instantiates a <code>DialogInterface.OnClickListener</code> for
     * the specified <code>SettingsDeviceEnhanced</code>.
     * 
     * @param enhanced a valid SettingsDeviceEnhanced object
     */
    SettingsDeviceEnhancedBlankListener(
    final SettingsDeviceEnhanced enhanced) {
        this.enhanced = enhanced;
    }

    /* (non-JavaDoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(final DialogInterface dialog,
    final int which) {
        // do not do anything
    }
}
