/*
 * Negative-button handler of the search dialog that cancels the dialog, which also runs any cancel
 * listener set on it.
 */
package com.melbenor.installer;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	public final void onClick (DialogInterface dialog, int which) {
		dialog.cancel();
	}

	DialogCancelListener (PackagesBaseActivity activity) {
		this.activity = activity;
	}

	final PackagesBaseActivity activity;
}
