/*
 * Base for tappable label rows. getView inflates or reuses a ClickableRelativeLayout, shows or
 * hides the label depending on whether it is null, and attaches the click listener together with a
 * chevron accessory. Subclasses call this getView first and then bind their own extra views into
 * the same layout, so their layouts must keep the label view and a ClickableRelativeLayout root.
 */
package com.melbenor.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbenor.R;
import com.melbenor.view.ClickableRelativeLayout;

public class LinkLabelItem extends LabelItem {
	private View.OnClickListener clickListener;
	private View.OnLongClickListener longClickListener;
	/**
	 * Chevron drawable shown in the accessory slot whenever a click listener is set.
	 */
	private int accessoryIcon = R.drawable.chevron_icon;
	
	public LinkLabelItem() {
		super();
	}
	
	public LinkLabelItem(String labelText, View.OnClickListener clickListener) {
		super(labelText);
		this.clickListener = clickListener;
	}

	@Override
	public int getLayoutId() {
		return R.layout.cp_list_link_label_item;
	}
	
	@Override
	public View getView(LayoutInflater inflater, Context ctx, View convertView) {
		ClickableRelativeLayout layout;
		if(convertView == null) {
			layout=(ClickableRelativeLayout)inflater.inflate(getLayoutId(), null);
		} else {
			layout=(ClickableRelativeLayout)convertView;
		}
		
		TextView label = (TextView)layout.findViewById(R.id.label);
		ImageView image = (ImageView)layout.findViewById(R.id.accessory);
		
		String text = getText();
		if(text!=null) {
			label.setText(text);
			label.setVisibility(View.VISIBLE);
		}
		else {
			label.setVisibility(View.GONE);
		}
		
		// With no listener the old listener on a recycled view is removed and the chevron hidden.
		if(clickListener != null) {
			layout.setOnClickListener(clickListener);
			if(image!=null) {
				image.setImageResource(accessoryIcon);
				image.setVisibility(View.VISIBLE);
			}
		} else {
			layout.setOnClickListener(null);
			if(image!=null)
				image.setVisibility(View.GONE);
		}
		
		// Set only when non-null, so a reused view keeps any long-click listener it had.
		if(longClickListener != null) {
			layout.setOnLongClickListener(longClickListener);
		}
		
		if(isVisible())
			layout.setVisibility(View.VISIBLE);
		else
			layout.setVisibility(View.GONE);
		return layout;
	}
	
	public final void setClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

	public final View.OnClickListener getClickListener() {
		return this.clickListener;
	}
	
	@Override
	public boolean isEnabled() {
		// Reports enabled even when there is no click listener.
		return true;
	}
}
