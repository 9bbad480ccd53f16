/*
 * Opens the package sheet activity for one gallery package, passing the device key and the package
 * id under the AbstractCategoriesListActivity extra keys.
 */
package com.melbenor.installer;

import android.content.Intent;
import android.view.View;

final class OpenPackageClickListener implements View.OnClickListener {
	public final void onClick (View view) {
		Intent intent = new Intent(owner.context, PackagesListActivities.PackageSheet.class);
		intent.putExtra("AbstractCategoriesListActivity.deviceKey", deviceKey);
		intent.putExtra("AbstractCategoriesListActivity.filterValue", filterValue);
		owner.context.startActivity(intent);
	}

	OpenPackageClickListener (PackagesFilterView owner, long deviceKey, String filterValue) {
		this.owner = owner;
		// deviceKey is the device id and filterValue the package id, as
		// PackagesFilterView.handleResponse passes them.
		this.deviceKey = deviceKey;
		this.filterValue = filterValue;
	}

	private final long deviceKey;
	private final String filterValue;
	final PackagesFilterView owner;
}
