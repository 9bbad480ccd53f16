package com.melbenor.view;

/**
 * The callback that is used to inform of element loaded.
 */
public interface OnLoadListener {

	/**
	 * Called after a bitmap is shown for the latest requested URL; not called when the fallback
	 * icon is used.
	 */
	public void onLoaded();
	
}
