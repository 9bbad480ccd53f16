/*
 * Row click listener that PackageSummaryItem creates with a back-reference to itself; clicks on
 * the row take no action.
 */
package com.melbenor.installer;

import android.view.View;

final class SummaryClickListener implements android.view.View.OnClickListener {
	public final void onClick (View view) {
	}

	SummaryClickListener (PackageSummaryItem packagesummaryitem) {
		super();
		summary = packagesummaryitem;
	}

	final PackageSummaryItem summary;
}
