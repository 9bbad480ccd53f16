/*
 * Dialog button that closes the whole package sheet activity by calling finish, rather than only
 * dismissing the dialog.
 */
package com.melbenor.installer;

import android.content.DialogInterface;

final class FinishSheetClickListener implements DialogInterface.OnClickListener {
	public final void onClick (DialogInterface dialog, int which) {
		sheet.finish();
	}

	FinishSheetClickListener (PackagesListActivities.PackageSheet sheet) {
		this.sheet = sheet;
	}

	final PackagesListActivities.PackageSheet sheet;
}
