/*
 * Command button handler on the package sheet that asynchronously fetches this package's command
 * list from the device, with the sheet as the callback target.
 */
package com.melbenor.installer;

import android.view.View;

import com.melbenor.NetworkLoader;
import com.melbenor.R;
import com.melbenor.database.PackageItem;

import org.apache.http.client.methods.HttpGet;

final class CommandListClickListener implements View.OnClickListener {
	public final void onClick (View view) {
    // The exec state extra works as a guard: a click starts a request only when it is 0 or absent;
    // while it is 1 or 2, clicks are ignored until a cancel or dismiss handler resets it.
    if (sheet.getIntent().getIntExtra("PackageSheet.ExecStateKey", 0) == 0) {
      sheet.showProgress(sheet.getString(R.string.Loading_getCommandList_title), sheet.getString(R.string.Loading_Default_message));
      // The URL is the device's app control URL for this package id followed by the device's
      // language parameter.
      HttpGet httpget = new HttpGet(sheet.device.getAppControlUrl(pkg.getId()).concat(sheet.device.getLanguageParam()));
      sheet.getIntent().putExtra("PackageSheet.ExecStateKey", 1);
      NetworkLoader.getInstance().fetchAsync(httpget, sheet);
    }
	}
	CommandListClickListener (PackagesListActivities.PackageSheet sheet, PackageItem pkg) {
		this.sheet = sheet;
		this.pkg = pkg;
	}
	final PackagesListActivities.PackageSheet sheet;
	private final PackageItem pkg;
}
