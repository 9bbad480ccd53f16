/*
 * Click handler used after a network failure on the enhanced device screen: it dismisses that
 * screen's progress indicator and finishes the activity.
 */
package com.melbenor.settings;

import android.content.DialogInterface;

final class EnhancedRetryListener implements DialogInterface.OnClickListener {
    final SettingsDeviceEnhanced activity;

    EnhancedRetryListener(SettingsDeviceEnhanced enhanced) {
        activity = enhanced;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int whichButton) {
        activity.dismissProgress();
        activity.finish();
    }
}
