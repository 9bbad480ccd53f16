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
	public CoverPackageListHolder (Context context1, ArrayList arraylist) {
		super();
		context = context1;
		items = arraylist;
		// setItems must come before retry, since retry does nothing while items is null.
		view = new CoverPackageListView(context1);
		((CoverPackageListView) view).setItems(arraylist);
		((CoverPackageListView) view).retry();
	}
	protected View view;	
}
