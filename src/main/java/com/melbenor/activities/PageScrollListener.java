/*
 * Asks the list activity to advance a page each time the list is scrolled to its last item while
 * more pages exist.
 */
package com.melbenor.activities;

import android.util.Log;
import android.widget.AbsListView;

final class PageScrollListener implements AbsListView.OnScrollListener {
	final AbstractListActivity activity;

	PageScrollListener(AbstractListActivity activity) {
		this.activity = activity;
	}

	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int visibleEnd = firstVisibleItem + visibleItemCount;
		// The end is reached when the first visible position plus the visible count equals the
		// total, as with 20 + 5 = 25 items. Every onScroll that sees the end advances the page
		// again.
		if (visibleEnd == totalItemCount && activity.isMorePages()) {
			Log.d(AbstractListActivity.logTag, "onScroll:" + String.valueOf(visibleEnd));
			activity.loadNextPage();
		}
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
