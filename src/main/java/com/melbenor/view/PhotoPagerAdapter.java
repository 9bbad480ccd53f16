/*
 * Builds full-screen photo pages for an adapter-driven widget from a list of photo strings and an
 * optional caption list. getView reuses or inflates a frame layout, attaches a progress-bar hider
 * to the image view when the layout has a progress bar, and starts loading that position's photo.
 * updateCaption toggles the caption on a page view passed in by the caller.
 */
package com.melbenor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melbenor.R;

import java.util.List;

final class PhotoPagerAdapter extends BaseAdapter {
  final PhotoViewer viewer;
	private List photos;
	private List captions;
	private LayoutInflater inflater;

	public PhotoPagerAdapter(PhotoViewer viewer, List photos, List captions) {
		this.viewer = viewer;
		this.photos = photos;
    this.captions = captions;
		inflater = (LayoutInflater) viewer.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public final void updateCaption(View convertView, int position) {
  	TextView captionView = (TextView) convertView.findViewById(R.id.caption);
  	// isShown is also false when an ancestor is hidden, so such a caption takes the show branch.
  	if(captionView.isShown()) {
  		captionView.setVisibility(View.INVISIBLE);
  	}
  	else {
  		String caption = null;
  		// fall back to the first caption when there is none for this position
  		if (captions != null && captions.size() > position) {
  			caption = (String) captions.get(position);
			} else if (captions != null && captions.size() != 0) {
				caption = (String) captions.get(0);
			}
  		
  		// With an empty or missing caption list nothing is set, so the caption stays hidden.
  		if (caption != null) {
  			captionView.setText(caption);
  			captionView.setVisibility(View.VISIBLE);
  		}
  	}
  }
	
	@Override
	public final int getCount() {
		return photos.size();
	}

	@Override
	public final Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public final long getItemId(int position) {
	  // The id is the position itself, so ids don't follow a photo if the list is reordered.
	  return position;
	}

  @Override
  public final View getView(final int position, View convertView, ViewGroup parent) {
  	FrameLayout view;
  	
  	// A recycled view is cast without a check, so it must be a FrameLayout.
  	if (convertView != null) {
  		view = (FrameLayout) convertView;
  	} else {
	    view = (FrameLayout) inflater.inflate(R.layout.cp_photo_fullscreen, null);
		}

  	AsyncImageView photo = (AsyncImageView) view.findViewById(R.id.photo);
  	ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress);
  	// Without a progress bar in the layout, no listener is attached here.
  	if (progress != null) {
  		photo.setOnLoadListener(new ProgressBarHider(progress));
  	}
    // Each element of photos must be a String, or this cast throws ClassCastException.
    photo.loadForScreen((String) getItem(position));
    return view;
	}



}
