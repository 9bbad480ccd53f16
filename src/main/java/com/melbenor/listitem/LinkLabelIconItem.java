/*
 * A link row with a leading icon and an optional check accessory. The base class binds the label
 * and click behaviour before the icon and check images are applied.
 */
package com.melbenor.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.melbenor.R;
import com.melbenor.view.ClickableRelativeLayout;

public final class LinkLabelIconItem extends LinkLabelItem {
	/**
	 * Zero means no icon was chosen; the icon view then keeps whatever image it already had,
	 * including one from a reused view.
	 */
	private int iconRes;
	private boolean showCheck = false;
	private boolean checked = false;
	
	@Override
	public final int getLayoutId() {
		return R.layout.cp_list_link_label_and_icon_item;
	}
	
	@Override
	public final View getView(LayoutInflater inflater, Context ctx, View convertView) {
		ClickableRelativeLayout layout = (ClickableRelativeLayout) super.getView(inflater,ctx,convertView);
		ImageView iv = (ImageView) layout.findViewById(R.id.icon);
		if(iconRes != 0)
			iv.setImageResource(iconRes);
		if(showCheck) {
			iv = (ImageView) layout.findViewById(R.id.accessory);
			iv.setVisibility(View.VISIBLE);
			iv.setImageResource(checked?R.drawable.icon_check_on:R.drawable.icon_check_off);
		}
		return layout;
	}
	
	public final void setDefaultIcon() {
		this.iconRes = R.drawable.icon_packages_list_icon;
	}
	
	@Override
	public final boolean isEnabled() {
		// Unlike the base class, a row with neither a listener nor a check shown reports disabled.
		return getClickListener() != null || showCheck;
	}
}
