/*
 * Click handler that asks the filtered package list activity to show its sort dialog through
 * showSortDialog.
 */
package com.melbenor.installer;

import android.view.View;

final class LoadFilterClickListener implements View.OnClickListener {
	public final void onClick (View view) {
		filter.showSortDialog();
	}

	LoadFilterClickListener (PackagesListActivities.PackagesByFilter filter) {
		this.filter = filter;
	}

	final PackagesListActivities.PackagesByFilter filter;
}
