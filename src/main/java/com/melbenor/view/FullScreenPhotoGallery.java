package com.melbenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Gallery;

/**
 * An customized <code>Gallery</code>.  Enforces single-item scrolling
 * response to <code>MotionEvent</code>s and <code>keyDown</code>.
 */
public class FullScreenPhotoGallery extends Gallery {

    /**
     * Instantiates a <code>FullScreenPhotoGallery</code> widget.
     *
     * @param context the current application context
     * @param attrs the collection of attributes found in a description
     *        of the view
     */
    public FullScreenPhotoGallery(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instantiates a <code>FullScreenPhotoGallery</code> widget.
     *
     * @param context the current application context
     * @param attrs the collection of attributes found in a description
     *        of the view
     * @param defStyle the default style for the view
     */
    public FullScreenPhotoGallery(final Context         context,
                                  final AttributeSet    attrs,
                                  final int             defStyle) {
        super(context, attrs, defStyle);
    }

    /* (non-JavaDoc)
     * @see android.widget.Gallery#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onFling(final MotionEvent e1,
    					final MotionEvent e2,
                        float velocityX,
                        float velocityY) {
        final WindowManager wm = (WindowManager) getContext()
            .getSystemService(Context.WINDOW_SERVICE);
        // Every fling is clamped to one screen width of velocity, so a strong fling moves about
        // one item instead of several.
        final int scrWidth = wm.getDefaultDisplay().getWidth();
        // Only the sign of the original velocity is kept; zero counts as positive.
        velocityX = (velocityX < 0) ? -scrWidth : scrWidth;
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    /**
     * Capture directional keys during gallery normal operation.
     *
     * @param keyCode the key pressed
     * @param event the <code>KeyEvent</code> object
     * @return <code>true</code> if the key event was handled; otherwise
     *         <code>false</code>
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean keyHandled;
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
            final int position1 = getSelectedItemPosition();
            // Returns false at the first item, so the key event can move focus elsewhere.
            keyHandled = position1 > 0;
            if (keyHandled) {
                setSelection(position1 - 1, true);
            }
            break;

        case KeyEvent.KEYCODE_DPAD_RIGHT:
            final int position2 = getSelectedItemPosition();
            // Returns false at the last item; with an empty gallery getCount() - 1 is -1, so the
            // key is never handled.
            keyHandled = position2 < (getCount() - 1);
            if (keyHandled) {
                super.setSelection(position2 + 1, true);
            }
            break;

        default:
            keyHandled = super.onKeyDown(keyCode, event);
        }
        return keyHandled;
    }
}
