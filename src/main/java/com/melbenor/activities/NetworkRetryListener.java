/*
 * Retry button of the network error dialog. It runs the activity's fetchData again and ignores the
 * button index.
 */
package com.melbenor.activities;

import android.content.DialogInterface;

final class NetworkRetryListener implements DialogInterface.OnClickListener {
	final AbstractAsyncListActivity activity;

	NetworkRetryListener(AbstractAsyncListActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.fetchData();
	}
}
