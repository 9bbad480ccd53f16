/*
 * Title bar search button handler that opens the same search dialog as the Search menu item,
 * through showSearchDialog.
 */
package com.melbenor.installer;

import android.view.View;

final class SearchButtonClickListener implements android.view.View.OnClickListener {
	public final void onClick (View view) {
		activity.showSearchDialog();
	}

	SearchButtonClickListener (PackagesBaseActivity packagesbaseactivity) {
		super();
		activity = packagesbaseactivity;
	}

	final PackagesBaseActivity activity;
}
