/*
 * Dialog button that dismisses the sheet's progress and resets the exec state extra to 0 without
 * fetching again, so the command button works once more.
 */
package com.melbenor.installer;

import android.content.DialogInterface;

final class DismissSheetClickListener implements android.content.DialogInterface.OnClickListener {
	public final void onClick (DialogInterface dialoginterface, int i) {
		sheet.dismissProgress();
		sheet.getIntent().putExtra("PackageSheet.ExecStateKey", 0);
	}

	DismissSheetClickListener (PackagesListActivities.PackageSheet packagesheet) {
		super();
		sheet = packagesheet;
	}

	final PackagesListActivities.PackageSheet sheet;
}
