package com.melbenor.installer;

import android.content.Intent;
import android.view.View;

/**
 * Opens the package sheet for one item; the device key and package id are fixed when the row is
 * built, not read at click time.
 */
final class OpenPackageSheetClickListener implements View.OnClickListener {

    final PackagesListActivities.PackagesByFilter activity;
    private final long deviceKey;
    private final String packageId;
    
    OpenPackageSheetClickListener(final PackagesListActivities.PackagesByFilter activity,
    		final long deviceKey, final String packageId) {
        this.activity = activity;
        this.deviceKey = deviceKey;
        this.packageId = packageId;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, PackagesListActivities.PackageSheet.class);
        // The extra names must match the keys the receiving activity reads, including the shared
        // "AbstractCategoriesListActivity." prefix.
        intent.putExtra("AbstractCategoriesListActivity.deviceKey", deviceKey);
        intent.putExtra("AbstractCategoriesListActivity.filterValue", packageId);
        activity.startActivity(intent);
    }
}
