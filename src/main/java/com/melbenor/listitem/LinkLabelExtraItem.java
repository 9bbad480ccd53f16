/*
 * Adds a secondary extra field to a link row. The base class binds the label, the listener and the
 * chevron, then the extra value is formatted through a string resource and placed in R.id.extra.
 */
package com.melbenor.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melbenor.R;
import com.melbenor.view.ClickableRelativeLayout;

public final class LinkLabelExtraItem extends LinkLabelItem {
	private String extra;
	
	public LinkLabelExtraItem() {
		super();
	}
	
	public LinkLabelExtraItem(String labelText, String extra, View.OnClickListener clickListener) {
		super(labelText, clickListener);
		this.extra = extra;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.cp_list_link_label_and_extra_item;
	}
	
	@Override
	public final View getView(LayoutInflater	inflater, Context ctx, View convertView) {
		ClickableRelativeLayout layout=(ClickableRelativeLayout)super.getView(inflater,ctx,convertView);

		// A null extra clears any text from a recycled view.
		TextView extraLabel = (TextView)layout.findViewById(R.id.extra);
		if (extra!=null) {
			// The resource is a format string that receives the extra as its only argument.
			extraLabel.setText(ctx.getString(R.string.LinkLabel_format_extra_label,extra));
		} else {
			extraLabel.setText(null);
		}
		
		return layout;
	}
}
