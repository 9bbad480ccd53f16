/*
 * Cancelling the timeout dialog closes any loading dialog and then finishes the activity, so no
 * retry happens.
 */
package com.melbenor.activities;

import android.content.DialogInterface;

final class TimeoutCancelListener implements DialogInterface.OnCancelListener {
	final AbstractAsyncListActivity activity;

	TimeoutCancelListener(AbstractAsyncListActivity activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog) {
		activity.dismissProgress();
		activity.finish();
	}
}
