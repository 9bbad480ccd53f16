/*
 * One screenshot cell whose click opens a photo viewer over the whole gallery rather than only its
 * own image.
 */
package com.melbenor.installer;

import android.content.Context;

import com.melbenor.database.Screenshot;

import java.util.ArrayList;

final class CoverPackageCell extends AbstractCoverPackageItem {
	final CoverPackageListView owner2;
	public final android.view.View.OnClickListener getClickListener (Context context) {
		// A fresh listener on each call, passing along the shared photo and caption lists built by
		// CoverPackageListView.retry.
		return new CoverPhotoClickListener(this, context, photoList, captionList);
	}

	CoverPackageCell (CoverPackageListView coverpackagelistview, Screenshot entry, ArrayList arraylist, ArrayList arraylist1) {
		super(coverpackagelistview, entry);
		owner2 = coverpackagelistview;
		photoList = arraylist;
		captionList = arraylist1;
	}
	private final ArrayList photoList;
	private final ArrayList captionList;

}
