/*
 * Does the same as the retry button: dismisses the progress, resets the exec state extra to 0,
 * then calls fetchData to load the package sheet again.
 */
package com.melbenor.installer;

import android.content.DialogInterface;

final class ReloadPackageSheetClickListener implements DialogInterface.OnClickListener {
	public final void onClick (DialogInterface dialog, int which) {
		sheet.dismissProgress();
		sheet.getIntent().putExtra("PackageSheet.ExecStateKey", 0);
		sheet.fetchData();
	}

	ReloadPackageSheetClickListener (PackagesListActivities.PackageSheet sheet) {
		this.sheet = sheet;
	}

	final PackagesListActivities.PackageSheet sheet;
}
