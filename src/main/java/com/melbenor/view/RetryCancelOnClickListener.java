package com.melbenor.view;

import android.content.DialogInterface;

/**
 * Simple <code>DialogInterface.OnClickListener</code> object that
 * forwards the <code>OnClick</code> event to call
 * <code>CoverGallery.retry()</code>.
 */
final class RetryCancelOnClickListener
    implements DialogInterface.OnClickListener {

    final CoverGallery  gallery;


    /**
     * Instantiates a new RetryCancelOnClickListener object with the
     * specified CoverGallery object to retry.
     * 
     * @param gallery a valid CoverGallery object
     */
    RetryCancelOnClickListener(final CoverGallery gallery) {
        this.gallery = gallery;
    }

    /* (non-JavaDoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(final DialogInterface dialog,
    final int which) {
        
        // Used for non-connection errors; it behaves the same as RetryOnClickListener.
        this.gallery.retry();
    }
}
