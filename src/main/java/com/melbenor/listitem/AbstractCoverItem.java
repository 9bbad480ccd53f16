/*
 * Renders a clickable list row with an optional label, optional text and an asynchronously loaded
 * cover image, taking all content from subclass hooks. getView inflates or reuses a
 * ClickableRelativeLayout and hands it to bindView. bindView fills each child view it finds and
 * skips any the layout lacks.
 */
package com.melbenor.listitem;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbenor.R;
import com.melbenor.view.AsyncImageView;
import com.melbenor.view.ClickableRelativeLayout;

public abstract class AbstractCoverItem implements ListItem {
	protected abstract String getLabel();
	protected abstract String getText(Context ctx);
	protected abstract String getImageUrl();
	protected abstract String getCaption();
	
	public abstract View.OnClickListener getClickListener(Context ctx);
	
	@Override
	public final boolean isEnabled() {
		return true;
	}
	
	public int getLayoutId() {
		return R.layout.cp_list_abstract_cover_item;
	}
	
	@Override
	public final View getView(LayoutInflater inflater, Context ctx, View convertView) {
		Log.d("AbstractCoverItem", "getViewForListElement");
		ClickableRelativeLayout layout;
		// A reused convertView is cast without a type check, so it must come from a layout whose
		// root is a ClickableRelativeLayout.
		if(convertView == null) {
			layout=(ClickableRelativeLayout)inflater.inflate(getLayoutId(), null);
		} else {
			layout=(ClickableRelativeLayout)convertView;
		}
		bindView(ctx, layout);	
		return layout;
	}
	
	public void bindView(Context ctx, View view) {
		String label = getLabel();
		TextView tv = (TextView) view.findViewById(R.id.label);
		if(tv!=null) {
			if(label!=null) {
				tv.setText(label);
				tv.setVisibility(View.VISIBLE);
			}
			else {
				tv.setVisibility(View.GONE);
			}
		}
		String text = getText(ctx);
		tv = (TextView) view.findViewById(R.id.text);
		if(tv!=null) {
			if(text!=null) {
				tv.setText(text);
				tv.setVisibility(View.VISIBLE);
			}
			else {
				tv.setVisibility(View.GONE);
			}
		}

		String url = getImageUrl();
		String fallback = getCaption();
		AsyncImageView iv = (AsyncImageView) view.findViewById(R.id.cover);
		if(iv!=null) {
			// The caption is handed to selectIcon before load is given the URL.
			iv.selectIcon(fallback);
			iv.load(url);
		}
		
		ClickableRelativeLayout l = (ClickableRelativeLayout)view;
		View.OnClickListener clickListener = getClickListener(ctx);
		l.setClickListener(clickListener);
		ImageView imageView = (ImageView) l.findViewById(R.id.accessory);
		if(imageView!=null) {
			// The accessory image shows only when the subclass returned a listener, so a row
			// without one carries no hint that it can be tapped.
			imageView.setVisibility(clickListener == null? View.GONE:View.VISIBLE);
		}
	}
}
