/*
 * Dialog button that closes the whole package sheet activity by calling finish, rather than only
 * dismissing the dialog.
 */
package com.melbenor.installer;

import android.content.DialogInterface;

final class FinishSheetClickListener implements android.content.DialogInterface.OnClickListener {
	public final void onClick (DialogInterface dialoginterface, int i) {
		sheet.finish();
	}

	FinishSheetClickListener (PackagesListActivities.PackageSheet packagesheet) {
		super();
		sheet = packagesheet;
	}

	final PackagesListActivities.PackageSheet sheet;
}
