/*
 * Click handler that asks the filtered package list activity to show its sort dialog through
 * showSortDialog.
 */
package com.melbenor.installer;

import android.view.View;

final class LoadFilterClickListener implements android.view.View.OnClickListener {
	public final void onClick (View view) {
		filter.showSortDialog();
	}

	LoadFilterClickListener (PackagesListActivities.PackagesByFilter packagesbyfilter) {
		super();
		filter = packagesbyfilter;
	}

	final PackagesListActivities.PackagesByFilter filter;
}
