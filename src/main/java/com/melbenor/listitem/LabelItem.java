/*
 * Shows a single piece of text in a non-clickable row whose layout subclasses can replace through
 * getLayoutId. getView inflates or reuses the layout, sets the label and applies the visibility
 * flag.
 */
package com.melbenor.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbenor.R;

public class LabelItem implements ListItem {
	/**
	 * Private and only initialised, so every LabelItem row is shown.
	 */
	private boolean visible = true;
	
	
	private String text;
	
	public LabelItem() {
	}
	
	public LabelItem(String text) {
		this.text = text;
	}

	public int getLayoutId() {
		return R.layout.cp_list_label_item;
	}
	
	public View getView(LayoutInflater inflater, Context ctx, View convertView) {
		RelativeLayout layout;
		if(convertView == null) {
			layout=(RelativeLayout)inflater.inflate(getLayoutId(), null);
		} else {
			layout=(RelativeLayout)convertView;
		}
		
		TextView label = (TextView) layout.findViewById(R.id.label);
		// The layout must contain R.id.label; a missing view makes this call throw.
		label.setText(text);
		if(visible) {
			layout.setVisibility(View.VISIBLE);
		}
		else {
			layout.setVisibility(View.GONE);
		}
		return layout;
	}
	
	public final void setText(String text) {
		this.text = text;
	}
	
	public final String getText() {
		return text;
	}
	
	public final boolean isVisible() {
		return this.visible;
	}
	
	public boolean isEnabled() {
		return false;
	}
}
