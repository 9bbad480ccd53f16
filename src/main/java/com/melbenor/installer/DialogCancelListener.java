/*
 * Negative-button handler of the search dialog that cancels the dialog, which also runs any cancel
 * listener set on it.
 */
package com.melbenor.installer;

import android.content.DialogInterface;

final class DialogCancelListener implements android.content.DialogInterface.OnClickListener {
	public final void onClick (DialogInterface dialoginterface, int i) {
		dialoginterface.cancel();
	}

	DialogCancelListener (PackagesBaseActivity packagesbaseactivity) {
		super();
		activity = packagesbaseactivity;
	}

	final PackagesBaseActivity activity;
}
