/*
 * Click handler for the device screen: it dismisses the progress indicator, then finishes the
 * activity, regardless of which button was pressed.
 */
package com.melbenor.settings;

import android.content.DialogInterface;

final class DeviceRetryListener implements DialogInterface.OnClickListener {
    final SettingsDevice activity;

    DeviceRetryListener(SettingsDevice activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int whichButton) {
        activity.dismissProgress();
        activity.finish();
    }
}
