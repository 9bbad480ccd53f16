package com.melbenor.installer;

import android.content.DialogInterface;

/**
 * Dialog list listener that maps the clicked index into the sortKeys array, so the dialog
 * items must follow that array's order.
 */
final class FilterOptionClickListener implements DialogInterface.OnClickListener {

    final PackagesListActivities.PackagesByFilter activity;

    FilterOptionClickListener(final PackagesListActivities.PackagesByFilter activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface di, int i) {
        // Store the chosen option, then update and reload the list
        activity.device.setSort((String)PackagesListActivities.PackagesByFilter.sortKeys[i]);
        // The selection is stored on the device first so applySelection and reload see the new
        // option.
        activity.applySelection();
        activity.reload();
        di.dismiss();
    }
}
