/*
 * Dialog click handler that finishes the device settings activity it was built with, ignoring the
 * dialog and which button fired.
 */
package com.melbenor.settings;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
    final SettingsDevice activity;

    FinishOnClickListener(SettingsDevice activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int whichButton) {
        activity.finish();
    }
}
