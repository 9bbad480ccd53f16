/*
 * Dialog button that dismisses the sheet's progress and resets the exec state extra to 0 without
 * fetching again, so the command button works once more.
 */
package com.melbenor.installer;

import android.content.DialogInterface;

final class DismissSheetClickListener implements DialogInterface.OnClickListener {
	public final void onClick (DialogInterface dialog, int which) {
		sheet.dismissProgress();
		sheet.getIntent().putExtra("PackageSheet.ExecStateKey", 0);
	}

	DismissSheetClickListener (PackagesListActivities.PackageSheet sheet) {
		this.sheet = sheet;
	}

	final PackagesListActivities.PackageSheet sheet;
}
