/*
 * Hides the progress bar with GONE, which also frees its layout space. AsyncImageView calls
 * onLoaded only after showing the bitmap for the URL it last requested.
 */
package com.melbenor.view;

import android.widget.ProgressBar;

/**
 * Hides the given ProgressBar once loading has finished.
 */
final class ProgressBarHider implements OnLoadListener {

	private ProgressBar progressBar;
	ProgressBarHider(ProgressBar progressBar){
		this.progressBar = progressBar;
	}
	
	@Override
	public final void onLoaded() {
        if (progressBar != null) {
            progressBar.setVisibility(android.view.View.GONE);
        }
    }
	
}
