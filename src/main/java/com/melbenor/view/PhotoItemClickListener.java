/*
 * On a tap in the photo gallery, passes the tapped view and its position to the adapter's
 * updateCaption.
 */
package com.melbenor.view;

import android.view.View;
import android.widget.AdapterView;

final class PhotoItemClickListener implements AdapterView.OnItemClickListener {

    final PhotoViewer viewer;

    PhotoItemClickListener(final PhotoViewer viewer) {
        this.viewer = viewer;
    }
    
    @Override
    public final void onItemClick(final AdapterView parent,
                                  final View view,
                                  final int position,
                                  final long id) {
        // The cast holds because PhotoViewer.loadContent installs a PhotoPagerAdapter on the
        // gallery together with this listener.
        final PhotoPagerAdapter ppAdapter = (PhotoPagerAdapter) parent.getAdapter();
        ppAdapter.updateCaption(view, position);
    }
}
