/*
 * A disabled spacer row that inflates a separator layout once and returns any reused view
 * unchanged, since it has nothing to bind.
 */
package com.melbenor.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.melbenor.R;

public final class SpacerItem implements ListItem {
	public SpacerItem() {
		super();
	}

	public final boolean isEnabled() {
		return false;
	}
	
	public final View getView(LayoutInflater inflater, Context ctx, View convertView) {
		return (convertView == null) ? inflater.inflate(R.layout.cp_list_spacer_separator_item, null)
				: convertView;
	}
}
