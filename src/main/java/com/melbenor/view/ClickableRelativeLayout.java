package com.melbenor.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A <code>RelativeLayout</code> that holds an <code>OnClickListener</code>
 * which its container applies to it.
 */
public class ClickableRelativeLayout extends RelativeLayout
implements HasOnClickListener {

    /**
     * Kept separate from the View's own click listener; containers read it through
     * getOnClickListener and apply it.
     */
    private View.OnClickListener   clickListener;

    /**
     * Instantiates a <code>ClickableRelativeLayout</code>.
     *
     * @param context the current application context
     */
    public ClickableRelativeLayout(final Context context) {
        super(context);
    }

    /**
     * Instantiates a <code>ClickableRelativeLayout</code>.
     *
     * @param context the current application context
     * @param attrs the collection of view attributes
     */
    public ClickableRelativeLayout(final Context        context,
                                   final AttributeSet   attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a <code>ClickableRelativeLayout</code>.
     *
     * @param context the current application context
     * @param attrs the collection of view attributes
     * @param defStyle the default style for the view
     */
    public ClickableRelativeLayout(final Context        context,
                                   final AttributeSet   attrs,
                                   final int            defStyle) {
        super(context, attrs, defStyle);
    }
    
	@Override
	public final View.OnClickListener getOnClickListener() {
		return clickListener;
	}
    
    public final void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
     * Called when the focus state of a view has changed.
     *
     * @param     hasFocus The new focus state of this view.
     * @param     direction The direction focus has moved when requestFocus()
     *                is called to give this view focus. Values are
     *                {@link android.view.View#FOCUS_UP},
     *                {@link android.view.View#FOCUS_DOWN},
     *                {@link android.view.View#FOCUS_LEFT}, or
     *                {@link android.view.View#FOCUS_RIGHT}. It may not always
     *                apply, in which case use the default View.FOCUS_DOWN.
     * @param   previouslyFocusedRect The rectangle of the view that had focus
     *                prior in this View's coordinate system.
     */
    @Override
    protected void onFocusChanged(final boolean hasFocus,
    final int direction,
    final Rect previouslyFocusedRect) {
    	// Only forwards to the superclass; kept as an override point.
    	super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
    }
}
