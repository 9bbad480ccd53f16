/*
 * Builds a home-screen icon tile: an optional text label and an ImageButton carrying the drawable,
 * the click listener and a selected state. The listener sits on the button, not on the row layout.
 */
package com.melbenor.listitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melbenor.R;
import com.melbenor.view.ClickableRelativeLayout;

public final class IconItem implements ListItem {
	String text;
	Drawable icon;
	View.OnClickListener clickListener;
	/**
	 * Defaults to false and nothing in this class assigns it, so the button shows unselected
	 * unless the field is set from elsewhere in the package.
	 */
	boolean selected;
	
	public IconItem(String text, Drawable icon, View.OnClickListener clickListener) {
		this.text = text;
		this.icon = icon;
		this.clickListener = clickListener;
	}

	
	public final boolean isEnabled() {
		return true;
	}
	
	public final View getView(LayoutInflater inflater, Context ctx, View convertView) {
		ClickableRelativeLayout layout;
		if(convertView == null) {
			layout=(ClickableRelativeLayout)inflater.inflate(R.layout.cp_home_icon, null);
		} else {
			layout=(ClickableRelativeLayout)convertView;
		}

		TextView tv = (TextView) layout.findViewById(R.id.label);
		if(tv!=null) {
			if(text!=null) {
				tv.setText(text);
				tv.setVisibility(View.VISIBLE);
			}
			else {
				tv.setVisibility(View.GONE);
			}
		}

		ImageButton button = (ImageButton) layout.findViewById(R.id.button);
		if(button!=null) {
			button.setImageDrawable(icon);
			// A null listener is passed through, clearing one left on a reused button.
			button.setOnClickListener(clickListener);
			button.setSelected(selected);
		}
		
		return layout;
	}
}
