/*
 * When the network error dialog is cancelled, for example with the back key, this closes any
 * loading dialog and then finishes the activity.
 */
package com.melbenor.activities;

import android.content.DialogInterface;

final class NetworkCancelListener implements DialogInterface.OnCancelListener {
	final AbstractAsyncListActivity activity;

	NetworkCancelListener(AbstractAsyncListActivity activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog) {
		activity.dismissProgress();
		activity.finish();
	}
}
