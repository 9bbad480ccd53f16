/*
 * OK handler of the package search dialog: it trims the typed query and opens the filtered package
 * list with a search link built from it.
 */
package com.melbenor.installer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.melbenor.R;
import com.melbenor.util.StringUtils;

final class SearchDialogOkListener implements DialogInterface.OnClickListener {
	public final void onClick (DialogInterface dialog, int which) {
		String query = searchInput.getText().toString().trim();
		Intent searchIntent = new Intent(activity, PackagesListActivities.PackagesByFilter.class);
		// The activity's device must be loaded; its id selects the device to search.
		searchIntent.putExtra("AbstractCategoriesListActivity.deviceKey", activity.device.getId());
		searchIntent.putExtra("AbstractCategoriesListActivity.filterLabel", activity.getString(R.string.Search_header));
		// The trimmed query is encoded as a query value: "  web radio " gives
		// "?action=packageList&search=web%20radio", and an empty query leaves the value blank.
		searchIntent.putExtra("AbstractCategoriesListActivity.filterLink", "?action=packageList&search=" + (StringUtils.isEmpty(query) ? "" : Uri.encode(query)));
		searchIntent.putExtra("AbstractCategoriesListActivity.filterMessage", activity.getString(R.string.Search_message));
		activity.startActivity(searchIntent);
	}

	SearchDialogOkListener (PackagesBaseActivity activity, EditText searchInput) {
		this.activity = activity;
		this.searchInput = searchInput;
	}

	final PackagesBaseActivity activity;
	private final EditText searchInput;
}
