/*
 * Reads photo URLs and captions from the launching intent, preferring the list extras and falling
 * back to single-value extras. It then binds them to the gallery through a PhotoPagerAdapter and a
 * PhotoItemClickListener.
 */
package com.melbenor.view;

import android.content.Intent;

import com.melbenor.R;
import com.melbenor.activities.AbstractActivity;

import java.util.ArrayList;

/**
 * A simple photo viewer. Accepts a list of photo URLs or a single URL,
 * with captions, and shows them in a <code>FullScreenPhotoGallery</code>.
 * The first caption is used as the title.
 */
public class PhotoViewer extends AbstractActivity {

    /* (non-JavaDoc)
     * @see com.melbenor.activities.AbstractActivity#getLayoutId()
     */
    @Override
    public final int getLayoutId() {
        return R.layout.xi_photo_viewer;
    }

    @Override
    public final String getTitleText() {
        // Returning null leaves the title unset at first; loadContent sets it later through
        // setTitleText when a caption exists.
        return null;
    }

    /* (non-JavaDoc)
     * @see com.melbenor.activities.AbstractActivity#loadContent()
     */
    @Override
    public final void loadContent() {
        
    	Intent intent = getIntent();
        if (intent != null) {
            ArrayList<String> photoList = intent.getStringArrayListExtra(
                "com.melbenor.photoList");
            ArrayList<String> captionList = intent.getStringArrayListExtra(
                "com.melbenor.captionList");
            // The single URL is read only when the list extra is absent; a present but empty list
            // is kept as is and still passed to the adapter.
            if (photoList == null) {
                String photoUrl = intent.getStringExtra("com.melbenor.photoUrl");
                if (photoUrl != null) {
                    photoList = new ArrayList<String>();
                    photoList.add(photoUrl);
                }
            }
            // Captions fall back the same way, independently of photos. A list of photos may
            // therefore arrive with one caption, or with a null caption list that goes to the
            // adapter.
            if (captionList == null) {
                String photoCaption = intent.getStringExtra(
                    "com.melbenor.photoCaption");
                if (photoCaption != null) {
                    captionList = new ArrayList<String>();
                    captionList.add(photoCaption);
                }
            }
            if (captionList != null && !captionList.isEmpty()) {
                setTitleText(captionList.get(0).toString());
            }
            // With neither photo extra present, the gallery gets no adapter and no click listener.
            if (photoList != null) {
                final FullScreenPhotoGallery gallery =
                    (FullScreenPhotoGallery) findViewById(R.id.photo_gallery);              
                final PhotoPagerAdapter adapter =
                    new PhotoPagerAdapter(this, photoList, captionList);
                gallery.setAdapter(adapter);
                gallery.setOnItemClickListener(new PhotoItemClickListener(this));
            }
        }
    }
}
