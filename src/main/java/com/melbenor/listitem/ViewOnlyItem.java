/*
 * An always-enabled row whose view comes from createView on every call; the inflater, context and
 * reused view are ignored.
 */
package com.melbenor.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class ViewOnlyItem implements ListItem {
	public ViewOnlyItem() {
		super();
	}

	public abstract View createView();
	
	public final boolean isEnabled() {
		return true;
	}
	public final View getView(LayoutInflater inflater, Context ctx, View convertView) {
		return createView();
	}
}
