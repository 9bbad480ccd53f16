/*
 * Title bar search button handler that opens the same search dialog as the Search menu item,
 * through showSearchDialog.
 */
package com.melbenor.installer;

import android.view.View;

final class SearchButtonClickListener implements View.OnClickListener {
	public final void onClick (View view) {
		activity.showSearchDialog();
	}

	SearchButtonClickListener (PackagesBaseActivity activity) {
		this.activity = activity;
	}

	final PackagesBaseActivity activity;
}
