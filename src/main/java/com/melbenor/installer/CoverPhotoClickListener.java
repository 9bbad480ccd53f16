/*
 * Launches the PhotoViewer activity with the gallery's image list and caption list as extras.
 */
package com.melbenor.installer;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melbenor.view.PhotoViewer;

import java.util.ArrayList;

final class CoverPhotoClickListener implements View.OnClickListener {
	public final void onClick (View view) {
		Intent intent = new Intent(context, PhotoViewer.class);
		// Both ArrayLists travel as Serializable extras, so their elements must be serializable;
		// they keep their order, and no index of the tapped photo is sent.
		intent.putExtra("com.melbenor.photoList", photoList);
		intent.putExtra("com.melbenor.captionList", captionList);
		context.startActivity(intent);
	}

	CoverPhotoClickListener (CoverPackageCell owner, Context context, ArrayList photoList, ArrayList captionList) {
		this.owner = owner;
		this.context = context;
		this.photoList = photoList;
		this.captionList = captionList;
	}

	private final Context context;
	private final ArrayList photoList;
	private final ArrayList captionList;
	final CoverPackageCell owner;
}
