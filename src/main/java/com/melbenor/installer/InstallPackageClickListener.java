/*
 * Dialog button that runs one command on the device: it shows a progress dialog, sets the exec
 * state extra to 2 and asynchronously requests the device's base URL with the command name
 * appended, with the sheet as the callback target.
 */
package com.melbenor.installer;

import android.content.DialogInterface;

import com.melbenor.NetworkLoader;
import com.melbenor.R;

import org.apache.http.client.methods.HttpGet;

final class InstallPackageClickListener implements DialogInterface.OnClickListener {
	public final void onClick (DialogInterface dialog, int which) {
		sheet.showProgress(sheet.getString(R.string.Loading_runningCommand_title), sheet.getString(R.string.Loading_Default_message));
		// Plain concatenation with no separator added: base B and command name C request exactly B
		// followed by C.
		HttpGet httpget = new HttpGet(sheet.device.getBaseUrl().concat(commandName));
		sheet.getIntent().putExtra("PackageSheet.ExecStateKey", 2);
		NetworkLoader.getInstance().fetchAsync(httpget, sheet);
	}

	InstallPackageClickListener (PackagesListActivities.PackageSheet sheet, String commandName) {
		this.sheet = sheet;
		this.commandName = commandName;
	}

	private final String commandName;
	final PackagesListActivities.PackageSheet sheet;
}
