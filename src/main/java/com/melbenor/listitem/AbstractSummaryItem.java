/*
 * Binds a non-clickable summary row (title, details, description and a cover image) from subclass
 * hooks around a stored Parsable model. getView inflates or reuses a RelativeLayout and calls
 * bindView with the model, and bindView does nothing when that model is null. The cover image gets
 * its own click handling, falling back to a PhotoClickListener for the photo URL.
 */
package com.melbenor.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbenor.R;
import com.melbenor.database.Parsable;
import com.melbenor.view.AsyncImageView;

public abstract class AbstractSummaryItem implements ListItem {
	protected abstract String getTitle();
	protected abstract String getDetails(Context context);
	protected abstract String getDescription(Context context);

	protected abstract String getPhotoUrl();
	protected abstract String getCoverUrl();
	protected abstract View.OnClickListener getClickListener();

	protected Parsable model;
	
	public AbstractSummaryItem(Parsable model) {
		this.model = model;
	}

	protected Parsable getModel() {
		return model;
	}
	
	@Override
	public final boolean isEnabled() {
		return false;
	}
	
	public int getLayoutId() {
		return R.layout.cp_list_abstract_summary_item;
	}
	
	@Override
	public final View getView(LayoutInflater inflater, Context ctx, View convertView) {
		RelativeLayout layout;
		if(convertView == null) {
			layout = (RelativeLayout)inflater.inflate(getLayoutId(), null);
		} else {
			layout=(RelativeLayout)convertView;
		}
		bindView(getModel(),ctx, layout);
		return layout;
	}
	
	public void bindView(Parsable object, Context ctx, View view) {
		// A null hook value leaves that TextView's current text in place, so a reused view keeps
		// what it showed before.
		if (object != null) {
			String title = getTitle();
			TextView tv = (TextView) view.findViewById(R.id.title);
			if(tv!=null && title != null) {
				tv.setText(title);
			}
			String details = getDetails(ctx);
			tv = (TextView) view.findViewById(R.id.details);
			if(tv!=null && details != null) {
				tv.setText(details);
			}
			String description = getDescription(ctx);
			tv = (TextView) view.findViewById(R.id.description);
			if(tv!=null && description != null) {
				tv.setText(description);
			}
			
			String photoUrl = getPhotoUrl();
			String coverUrl = getCoverUrl();
			// The title is fetched again here to serve as the photo viewer's caption.
			String caption = getTitle();
			AsyncImageView iv = (AsyncImageView) view.findViewById(R.id.cover);
			if(iv!=null) {
				iv.selectIcon(coverUrl);
				iv.loadForWidth(photoUrl);
			}
			
			if(iv!=null) {
				// Without an explicit listener, tapping the cover opens the photo viewer
				View.OnClickListener clickListener = getClickListener();
				// When the subclass gives no listener and there is no photo URL, the listener
				// stays null and setOnClickListener clears any earlier one.
				if(clickListener == null && photoUrl != null) clickListener = new PhotoClickListener(this, ctx, photoUrl,caption);
				iv.setOnClickListener(clickListener);
			}
		}
	}
}
