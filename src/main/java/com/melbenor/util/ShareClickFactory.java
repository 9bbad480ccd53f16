/*
 * Builds view click listeners for shared items; each call wraps the given URL and context in a new
 * ShareClickListener.
 */
package com.melbenor.util;

import android.content.Context;
import android.view.View;

public final class ShareClickFactory {

	private static String mimeTypeText = "text/plain";
	private static String mimeTypeAny = "*/*";

	public static View.OnClickListener createClickListener(String url,
			final Context context) {
		return new ShareClickListener(context, url);
	}

	static int requestCounter = 0;
}
