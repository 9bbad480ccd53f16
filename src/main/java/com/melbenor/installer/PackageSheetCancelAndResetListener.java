/*
 * Cancel handler for the sheet's progress dialog that dismisses the progress and then resets the
 * exec state extra to 0; it ends in the same state as PackageSheetCancelListener, in the opposite
 * order.
 */
package com.melbenor.installer;

import android.content.DialogInterface;

final class PackageSheetCancelAndResetListener implements android.content.DialogInterface.OnCancelListener {
	public final void onCancel (DialogInterface dialoginterface) {
		sheet.dismissProgress();
		sheet.getIntent().putExtra("PackageSheet.ExecStateKey", 0);
	}

	PackageSheetCancelAndResetListener (PackagesListActivities.PackageSheet packagesheet) {
		super();
		sheet = packagesheet;
	}

	final PackagesListActivities.PackageSheet sheet;
}
