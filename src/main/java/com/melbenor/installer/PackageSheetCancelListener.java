/*
 * Cancel handler for the sheet's progress dialog: it resets the exec state extra to 0, which lets
 * the command button fetch again, then dismisses the progress.
 */
package com.melbenor.installer;

import android.content.DialogInterface;

final class PackageSheetCancelListener implements android.content.DialogInterface.OnCancelListener {
	public final void onCancel (DialogInterface dialoginterface) {
		sheet.getIntent().putExtra("PackageSheet.ExecStateKey", 0);
		sheet.dismissProgress();
	}

	PackageSheetCancelListener (PackagesListActivities.PackageSheet packagesheet) {
		super();
		sheet = packagesheet;
	}

	final PackagesListActivities.PackageSheet sheet;
}
