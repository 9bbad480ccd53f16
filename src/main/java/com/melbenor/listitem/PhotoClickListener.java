/*
 * Opens the PhotoViewer activity on click, passing the photo URL and caption captured at
 * construction as intent extras.
 */
package com.melbenor.listitem;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melbenor.view.PhotoViewer;

final class PhotoClickListener implements View.OnClickListener {
	final AbstractSummaryItem owner;
	private final Context context;
	private final String photoUrl;
	private final String photoCaption;
	
	PhotoClickListener(AbstractSummaryItem owner, Context context, String photoUrl, String photoCaption) {
		this.owner = owner;
		this.context = context;
		this.photoUrl = photoUrl;
		this.photoCaption = photoCaption;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(context, PhotoViewer.class);
		intent.putExtra("com.melbenor.photoUrl", photoUrl);
		intent.putExtra("com.melbenor.photoCaption", photoCaption);
		// Starts the activity from the context given at bind time, not from the clicked view's
		// context.
		context.startActivity(intent);
	}

}
