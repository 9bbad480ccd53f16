/*
 * Opens the filtered package list for one status entry: the entry's name, link and message become
 * the filter label, link and message extras, next to the device id. The search dialog fills the
 * same extras, but there the label and message are fixed resource ids, while here they are values
 * taken from the entry.
 */
package com.melbenor.installer;

import android.content.Intent;
import android.view.View;

import com.melbenor.database.Parsable;
import com.melbenor.database.StatusInfo;

final class OpenPackagesFilterClickListener implements View.OnClickListener {
	public final void onClick (View view) {
		Intent intent = new Intent(packages, PackagesListActivities.PackagesByFilter.class);
		intent.putExtra("AbstractCategoriesListActivity.deviceKey", packages.device.getId());
		// The entry is cast to StatusInfo on every click, so the Parsable given to the constructor
		// must be one.
		intent.putExtra("AbstractCategoriesListActivity.filterLabel", ((StatusInfo) entry).getName());
		intent.putExtra("AbstractCategoriesListActivity.filterLink", ((StatusInfo) entry).getLink());
		intent.putExtra("AbstractCategoriesListActivity.filterMessage", ((StatusInfo) entry).getMessage());
		packages.startActivity(intent);
	}

	OpenPackagesFilterClickListener (PackagesListActivities.Packages packages, Parsable entry) {
		this.packages = packages;
		this.entry = entry;
	}

	private final Parsable entry;
	final PackagesListActivities.Packages packages;
}
