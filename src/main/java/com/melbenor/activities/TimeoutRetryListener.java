/*
 * Retry button of the request-timed-out dialog. It calls fetchData again on the activity that
 * showed the dialog.
 */
package com.melbenor.activities;

import android.content.DialogInterface;

final class TimeoutRetryListener implements DialogInterface.OnClickListener {
	final AbstractAsyncListActivity activity;

	TimeoutRetryListener(AbstractAsyncListActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.fetchData();
	}
}
