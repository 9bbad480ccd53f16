package com.melbenor.view;

import android.content.DialogInterface;

/**
 * Simple <code>DialogInterface.OnClickListener</code> object that
 * forwards the <code>OnClick</code> event to call
 * <code>CoverGallery.retry()</code>.
 */
final class RetryOnClickListener
    implements DialogInterface.OnClickListener {

    final CoverGallery  gallery;


    /**
     * Instantiates a new RetryOnClickListener object with the
     * specified CoverGallery object to retry.
     * 
     * @param gallery a valid CoverGallery object
     */
    RetryOnClickListener(final CoverGallery gallery) {
        this.gallery = gallery;
    }

    /* (non-JavaDoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(final DialogInterface dialog,
    final int which) {
        
        // Retry is the only action; closing the dialog is left to the dialog itself.
        this.gallery.retry();
    }
}
