package com.melbenor.view;

import android.view.View;

/**
 * A view that provides an <code>OnClickListener</code> to be applied
 * to it, such as a {@link ClickableRelativeLayout}.
 */
public interface HasOnClickListener {

    /**
     * Returns an <code>OnClickListener</code> instance that may
     * process an <code>OnClick</code> event from the target view.
     *
     * @return an <code>OnClickListener</code> instance that may
     *         process an <code>OnClick</code> event from the target
     *         view
     */
    View.OnClickListener getOnClickListener();
}
