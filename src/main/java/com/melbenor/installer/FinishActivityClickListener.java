/*
 * Dialog button handler that finishes the owning package-list activity on click, ending the whole
 * screen rather than only the dialog.
 */
package com.melbenor.installer;

import android.content.DialogInterface;

final class FinishActivityClickListener implements DialogInterface.OnClickListener {

    final PackagesListActivities.PackagesByFilter activity;

    FinishActivityClickListener(final PackagesListActivities.PackagesByFilter activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface di, int i) {
        activity.finish();
    }
}
