/*
 * Cancel handler for the sheet's progress dialog: it resets the exec state extra to 0, which lets
 * the command button fetch again, then dismisses the progress.
 */
package com.melbenor.installer;

import android.content.DialogInterface;

final class PackageSheetCancelListener implements DialogInterface.OnCancelListener {
	public final void onCancel (DialogInterface dialog) {
		sheet.getIntent().putExtra("PackageSheet.ExecStateKey", 0);
		sheet.dismissProgress();
	}

	PackageSheetCancelListener (PackagesListActivities.PackageSheet sheet) {
		this.sheet = sheet;
	}

	final PackagesListActivities.PackageSheet sheet;
}
