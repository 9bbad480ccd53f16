package com.melbenor.view;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.melbenor.R;
import com.melbenor.activities.AsyncError;
import com.melbenor.activities.AsyncResponseView;
import com.melbenor.listitem.ItemListAdapter;

/**
 * A horizontally scrolling container view for gallery cover items.
 * Item views are created lazily as they scroll into view; at most
 * 25 items are shown.
 */
public abstract class CoverGallery extends HorizontalScrollView
implements AsyncResponseView {

    private LinearLayout            contentLayout;
    protected ItemListAdapter       adapter;
    /**
     * The count of real item views; items are always loaded in index order, so the next one to
     * load is at position loadedCount.
     */
    private int                     loadedCount = 0;
    private int                     itemCount;
    public Context context;

    /**
     * Instantiates a new empty <code>CoverGallery</code> with the
     * specified context and with the default resources assigned for
     * background image and progress animation.
     * 
     * @param context a valid Context object
     */
    public CoverGallery(final Context context) {
        super(context);
        this.context = context;
        // Save is enabled so the framework can keep the scroll position across state changes.
        setSaveEnabled(true);
        
        // Set the background and show a progress indicator until the
        // adapter is set.
        setBackgroundResource(R.drawable.cp_async_cover_gallery_background);
        final LayoutInflater inflater = (LayoutInflater) getContext()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final FrameLayout frame = new FrameLayout(getContext());
        frame.setLayoutParams(new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.FILL_PARENT,
            FrameLayout.LayoutParams.FILL_PARENT,
            Gravity.CENTER));
        frame.addView(inflater.inflate(R.layout.cp_gallery_progress, null));
        addView(frame);
    }

    /**
     * Attempts to retry the asynchronous network request that filled
     * this view. This method is called as a result of user selection
     * from the "retry" dialog.
     */
    public abstract void retry();

    /**
     * Builds the gallery from the text of an asynchronous response.
     */
    public abstract void handleResponse(String response);

    @Override
    public final void setResponse(final String response) {
        handleResponse(response);
    }

    /**
     * Presents a dialog with details on an asynchronous request error.
     * The user may choose to attempt to retry the request.
     *
     * @param error the network error that caused the request to fail
     */
    @Override
    public final void showError(final AsyncError error) {
        // The dialog needs a live window; if the activity is gone, show() throws
        // BadTokenException, which is caught and only logged.
        try {
            final ProgressBar progress = (ProgressBar)
                findViewById(R.id.progress);
            if (progress != null) {
                progress.clearAnimation();
            }
            // Connection failures and all other errors both offer retry; they differ only in the
            // message shown.
            switch (error) {
            case NETWORK_CONNECTION_FAILED:
                new AlertDialog.Builder(this.context)
                    .setMessage(R.string.Error_label_networkError)
                    .setPositiveButton(R.string.Error_label_clickToRetry,
                        new RetryOnClickListener(this))
                    .show();
                break;
            default:
            new AlertDialog.Builder(this.context)
                .setMessage(R.string.Error_label_requestTimedOut)
                .setPositiveButton(R.string.Error_label_clickToRetry,
                    new RetryCancelOnClickListener(this))
                    .show();
            break;
            }
        }
        catch (WindowManager.BadTokenException be) {
            Log.d("AbstractCoverGallery",
                "Windows not more available");
        }
    }

    /**
     * Creates the container for gallery items, filling the initially
     * visible positions with item views and the rest with placeholders.
     *
     * @param adapter the <code>ItemListAdapter</code> values
     *        associated with the view
     */
    protected final void setAdapter(final ItemListAdapter adapter) {
        this.adapter = adapter;
        contentLayout = new LinearLayout(getContext());
        contentLayout.setPadding(0, 0, 0, 0);
        // Capped at 25 items; the 90 px width and 140 px placeholder height must match the item
        // layout, or scroll positions will not line up.
        itemCount = adapter.getCount() <= 25 ?
            adapter.getCount() : 25;
        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(90 * itemCount, LinearLayout.LayoutParams.FILL_PARENT);
        contentLayout.setLayoutParams(params);
        // Before layout, the width is 0, so 7 items are assumed visible; for example, a 300 px
        // width gives 300/90+1 = 4.
        final int viewsCount = getWidth() > 0 ? (getWidth() / 90) + 1 : 7;
        final int realViewsCount = viewsCount > itemCount ? itemCount : viewsCount;
        for (int index = 0; index < itemCount; index++) {
            // Placeholders hold each item's slot, so the total width stays 90 times the item count
            // and scrolling works before items load.
            if (index >= realViewsCount) {
                View emptyView = new View(getContext());
                emptyView.setLayoutParams(
                    new LinearLayout.LayoutParams(90, 140));
                contentLayout.addView(emptyView);
            } else {
                final View  view =
                    adapter.getView(index, null, contentLayout);
                // Items must be ClickableRelativeLayout or this cast fails; the listener each one
                // carries is applied as its real click handler.
                view.setOnClickListener(
                    ((ClickableRelativeLayout) view).getOnClickListener());
                contentLayout.addView(view);
                loadedCount++;
            }
        }
        // Removes the progress frame added by the constructor before the content is attached.
        this.removeAllViews();
        addView(contentLayout);
    }

    /**
     * Replaces placeholders with item views as they scroll into view.
     * 
     * @param l the horizontal indent in pixels
     * @param t the vertical indent in pixels
     * @param oldl the old horizontal indent in pixels
     * @param oldt the old vertical indent in pixels
     */
    @Override
    protected void onScrollChanged(final int l,
                                          final int t,
                                          final int oldl,
                                          final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (loadedCount < itemCount && adapter != null) {
            int lastVisIndex;
            lastVisIndex = itemCount;
            if (getWidth() > 0) {
                // For example, width 300 scrolled to l=200 gives 500/90+1 = 6, so items up to
                // index 5 are loaded.
                lastVisIndex = ((getWidth() + l) / 90) + 1;
                lastVisIndex = lastVisIndex > itemCount ? itemCount : lastVisIndex;
            }
            for (int index = loadedCount;
                 itemCount > loadedCount && index < lastVisIndex; index++) {
                final View view =
                    adapter.getView(index, null, contentLayout);
                view.setOnClickListener(
                    ((ClickableRelativeLayout) view).getOnClickListener());
                // Each slot is swapped in place, so indexes stay aligned with adapter positions.
                contentLayout.removeViewAt(index);
                contentLayout.addView(view, index);
                loadedCount++;
            }
        }
    }
}
