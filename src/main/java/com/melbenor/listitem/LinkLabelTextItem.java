/*
 * A link row with a second text line. The base class binds the label, the listener and the
 * chevron, then this class shows its own text in R.id.text or hides that view when the text is
 * null.
 */
package com.melbenor.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melbenor.R;
import com.melbenor.view.ClickableRelativeLayout;

public final class LinkLabelTextItem extends LinkLabelItem {
	/**
	 * Separate from the label text held by LabelItem, which getText returns.
	 */
	private String text;
	
	public LinkLabelTextItem() {
		super();
	}
	
	public LinkLabelTextItem(String labelText, String text,View.OnClickListener clickListener) {
		super(labelText, clickListener);
		this.text = text;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.cp_list_link_label_and_text_item;
	}
	
	@Override
	public final View getView(LayoutInflater inflater, Context ctx, View convertView) {
		ClickableRelativeLayout layout=(ClickableRelativeLayout)super.getView(inflater,ctx,convertView);

		String text = this.text;
		TextView tv = (TextView) layout.findViewById(R.id.text);
		if(text!=null) {
			tv.setText(text);
			tv.setVisibility(View.VISIBLE);
		}
		else {
			tv.setVisibility(View.GONE);
		}
		return layout;
	}
}
