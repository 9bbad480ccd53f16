/*
 * Dialog button handler that cancels the dialog it is attached to, so any cancel listener on that
 * dialog runs rather than a plain dismiss.
 */
package com.melbenor.installer;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {

    final PackagesListActivities.PackagesByFilter activity;

    CancelDialogClickListener(final PackagesListActivities.PackagesByFilter activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface di, int i) {
        di.cancel();
    }
}
