/*
 * Opens the package categories screen for the Packages activity's current device, passing only the
 * device id as the deviceKey extra; the device must be loaded before the click.
 */
package com.melbenor.installer;

import android.content.Intent;
import android.view.View;

final class OpenCategoriesClickListener implements View.OnClickListener {
	public final void onClick (View view) {
		Intent intent = new Intent(packages, PackagesListActivities.PackagesCategories.class);
		intent.putExtra("AbstractCategoriesListActivity.deviceKey", packages.device.getId());
		packages.startActivity(intent);
	}

	OpenCategoriesClickListener (PackagesListActivities.Packages packages) {
		this.packages = packages;
	}

	final PackagesListActivities.Packages packages;
}
