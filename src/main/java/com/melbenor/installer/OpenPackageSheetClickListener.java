package com.melbenor.installer;

import android.content.Intent;
import android.view.View;

/**
 * Opens the package sheet for one item; the device key and URL are fixed when the row is built,
 * not read at click time.
 */
final class OpenPackageSheetClickListener implements View.OnClickListener {

    final PackagesListActivities.PackagesByFilter activity;
    private final long id;
    private final String url;
    
    OpenPackageSheetClickListener(final PackagesListActivities.PackagesByFilter activity,
    		final long deviceKey, final String mediaUrl) {
        this.activity = activity;
        id = deviceKey;
        url = mediaUrl;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, PackagesListActivities.PackageSheet.class);
        // The extra names must match the keys the receiving activity reads, including the shared
        // "AbstractCategoriesListActivity." prefix.
        intent.putExtra("AbstractCategoriesListActivity.deviceKey", id);
        intent.putExtra("AbstractCategoriesListActivity.filterValue", url);
        activity.startActivity(intent);
    }
}
