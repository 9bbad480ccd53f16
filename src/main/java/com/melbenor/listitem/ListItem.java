/*
 * Contract for one adapter row: whether it is enabled and how it builds its view.
 */
package com.melbenor.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public interface ListItem {

	public boolean isEnabled();
	
	public View getView(LayoutInflater inflater, Context ctx, View convertView);	
}
