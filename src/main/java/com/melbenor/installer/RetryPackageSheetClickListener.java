/*
 * Dialog button that dismisses the sheet's progress, resets the exec state extra to 0 and reloads
 * the sheet through fetchData; the reset comes first so the reload starts from the idle state.
 */
package com.melbenor.installer;

import android.content.DialogInterface;

final class RetryPackageSheetClickListener implements DialogInterface.OnClickListener {
	public final void onClick (DialogInterface dialog, int which) {
		sheet.dismissProgress();
		sheet.getIntent().putExtra("PackageSheet.ExecStateKey", 0);
		sheet.fetchData();
	}

RetryPackageSheetClickListener (PackagesListActivities.PackageSheet sheet) {
this.sheet = sheet;
}

final PackagesListActivities.PackageSheet sheet;
}
