/*
 * Adapts a Screenshot to the AbstractCoverItem base: the title becomes the text, the description
 * the label and the image the image URL, with no caption.
 */
package com.melbenor.installer;

import android.content.Context;

import com.melbenor.R;
import com.melbenor.listitem.AbstractCoverItem;
import com.melbenor.database.Screenshot;

public abstract class AbstractCoverPackageItem extends AbstractCoverItem {
	final CoverPackageListView owner;
	public final int getLayoutId () {
		return R.layout.cp_list_cover_package_item;
	}
	protected final String getText (Context context) {
		return entry.getTitle();
	}
	protected final String getLabel () {
		return entry.getDescription();
	}
	protected final String getImageUrl () {
		return entry.getImage();
	}
	protected final String getCaption () {
		return null;
	}
	public AbstractCoverPackageItem (CoverPackageListView owner, Screenshot entry) {
		this.owner = owner;
		this.entry = entry;
	}
	/**
	 * Set once by the constructor and read by every getter, so the constructor must receive a
	 * non-null Screenshot.
	 */
	private Screenshot entry;
}
