/*
 * Offers a URL to other apps: a plain-text send intent through the system chooser.
 */
package com.melbenor.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class ShareClickListener implements View.OnClickListener {

	private final Context context;
	private final String url;

	ShareClickListener(final Context context, final String url) {
		this.context = context;
		this.url = url;
	}

	@Override
	public final void onClick(final View view) {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, url);
		context.startActivity(Intent.createChooser(intent, null));
	}
}
