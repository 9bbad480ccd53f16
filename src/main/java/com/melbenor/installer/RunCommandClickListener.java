/*
 * Choice handler for a command list dialog: the chosen index picks both the label shown in the
 * progress dialog and the URL requested, so the two lists must be parallel. It sets the sheet's
 * exec state extra to 2 before starting the asynchronous request with the sheet as the callback
 * target.
 */
package com.melbenor.installer;

import android.content.DialogInterface;

import com.melbenor.NetworkLoader;
import com.melbenor.R;

import java.util.ArrayList;

import org.apache.http.client.methods.HttpGet;

final class RunCommandClickListener implements DialogInterface.OnClickListener {
	public final void onClick (DialogInterface dialog, int which) {
		// With which = 1, commands[1] becomes the progress message and links[1] is requested.
		sheet.showProgress(sheet.getString(R.string.Loading_runningCommand_title), (String) commands.get(which));
		HttpGet httpget = new HttpGet((String) links.get(which));
		sheet.getIntent().putExtra("PackageSheet.ExecStateKey", 2);
		NetworkLoader.getInstance().fetchAsync(httpget, sheet);
	}

  RunCommandClickListener (PackagesListActivities.PackageSheet sheet, ArrayList commands, ArrayList links) {
    this.sheet = sheet;
    this.commands = commands;
    this.links = links;
  }

  private final ArrayList commands;
  private final ArrayList links;
  final PackagesListActivities.PackageSheet sheet;
}
