/*
 * Finishes the list activity when its cancelable loading dialog is cancelled, for example with the
 * back key.
 */
package com.melbenor.activities;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {
	final AbstractListActivity activity;

	ProgressCancelListener(AbstractListActivity activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
