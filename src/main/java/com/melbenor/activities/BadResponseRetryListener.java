/*
 * Retry button of the bad-response dialog. Clicking it calls the activity's fetchData again,
 * whatever button index is passed.
 */
package com.melbenor.activities;

import android.content.DialogInterface;

final class BadResponseRetryListener implements DialogInterface.OnClickListener {
	final AbstractAsyncListActivity activity;

	BadResponseRetryListener(AbstractAsyncListActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.fetchData();
	}
}
