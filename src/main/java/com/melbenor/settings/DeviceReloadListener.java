/*
 * Dialog button handler that dismisses the device screen's progress indicator and then finishes
 * that screen, whichever button is pressed.
 */
package com.melbenor.settings;

import android.content.DialogInterface;

final class DeviceReloadListener implements DialogInterface.OnClickListener {
    final SettingsDevice activity;

    DeviceReloadListener(SettingsDevice activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int whichButton) {
        activity.dismissProgress();
        activity.finish();
    }
}
