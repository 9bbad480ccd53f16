/*
 * Cancel handler for the sheet's progress dialog that dismisses the progress and then resets the
 * exec state extra to 0; it ends in the same state as PackageSheetCancelListener, in the opposite
 * order.
 */
package com.melbenor.installer;

import android.content.DialogInterface;

final class PackageSheetCancelAndResetListener implements DialogInterface.OnCancelListener {
	public final void onCancel (DialogInterface dialog) {
		sheet.dismissProgress();
		sheet.getIntent().putExtra("PackageSheet.ExecStateKey", 0);
	}

	PackageSheetCancelAndResetListener (PackagesListActivities.PackageSheet sheet) {
		this.sheet = sheet;
	}

	final PackagesListActivities.PackageSheet sheet;
}
