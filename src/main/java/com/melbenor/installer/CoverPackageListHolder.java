/*
 * List item that wraps a screenshot gallery: the constructor builds the CoverPackageListView,
 * gives it the list and fills it at once, and createView returns that same view each time.
 */
package com.melbenor.installer;

import android.content.Context;
import android.view.View;

import com.melbenor.listitem.ViewOnlyItem;

import java.util.ArrayList;

public final class CoverPackageListHolder extends ViewOnlyItem {
	protected Context context;
	protected ArrayList items;
	public final View createView () {
		return view;
	}
	public CoverPackageListHolder (Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		// setItems must come before retry, since retry does nothing while items is null.
		view = new CoverPackageListView(context);
		((CoverPackageListView) view).setItems(items);
		((CoverPackageListView) view).retry();
	}
	protected View view;	
}
