/*
 * Row click listener that PackageSummaryItem creates with a back-reference to itself; clicks on
 * the row take no action.
 */
package com.melbenor.installer;

import android.view.View;

final class SummaryClickListener implements View.OnClickListener {
	public final void onClick (View view) {
	}

	SummaryClickListener (PackageSummaryItem summary) {
		this.summary = summary;
	}

	final PackageSummaryItem summary;
}
