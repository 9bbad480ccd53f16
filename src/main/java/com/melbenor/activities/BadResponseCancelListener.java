package com.melbenor.activities;

import android.content.DialogInterface;

/**
 * Closes the activity when the bad response dialog is cancelled.
 * 
 */
final class BadResponseCancelListener implements DialogInterface.OnCancelListener {
	final AbstractAsyncListActivity activity;

	BadResponseCancelListener(AbstractAsyncListActivity activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog) {
		activity.dismissProgress();
		activity.finish();
	}
}
