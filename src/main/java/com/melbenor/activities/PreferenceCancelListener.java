/*
 * Finishes the preference activity when its progress dialog is cancelled. Since that dialog is not
 * cancelable, this happens only through code.
 */
package com.melbenor.activities;

import android.content.DialogInterface;

final class PreferenceCancelListener implements
		DialogInterface.OnCancelListener {
	final AbstractPreferenceActivity activity;

	PreferenceCancelListener(AbstractPreferenceActivity activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
