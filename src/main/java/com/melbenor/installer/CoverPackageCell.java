/*
 * One screenshot cell whose click opens a photo viewer over the whole gallery rather than only its
 * own image.
 */
package com.melbenor.installer;

import android.content.Context;

import com.melbenor.database.Screenshot;

import java.util.ArrayList;

final class CoverPackageCell extends AbstractCoverPackageItem {
	public final android.view.View.OnClickListener getClickListener (Context context) {
		// A fresh listener on each call, passing along the shared photo and caption lists built by
		// CoverPackageListView.retry.
		return new CoverPhotoClickListener(this, context, photoList, captionList);
	}

	CoverPackageCell (CoverPackageListView owner, Screenshot entry, ArrayList photoList, ArrayList captionList) {
		super(owner, entry);
		this.photoList = photoList;
		this.captionList = captionList;
	}
	private final ArrayList photoList;
	private final ArrayList captionList;

}
