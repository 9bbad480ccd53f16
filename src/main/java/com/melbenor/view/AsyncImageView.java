package com.melbenor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melbenor.NetworkLoader;
import com.melbenor.R;
import com.melbenor.StyleableIds;
import com.melbenor.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * An ImageView widget that populates itself with a remote image retrieved
 * using the {@link NetworkLoader}.
 */
public class AsyncImageView extends ImageView {

    /**
     * Maps an icon type, optionally suffixed with "-" and a size name, to a drawable resource used
     * as the fallback image.
     */
    private static final HashMap      iconResources;

    /**
     * The URL of the latest request; setLoadedBitmap ignores results from any other URL.
     */
    private              String 	  currentUrl;
    /**
     * Kept as a double, so Double.toString produces values such as "120.0" rather than "120".
     */
    private              double       height;
    private              boolean      imageLoaded = false;
    private              Integer      iconResId;
    private              String       sizeName;
    private              double       width;
    
    private OnLoadListener loadListener=null;

    static {
        // Bare types map to the small variant, so lookups still succeed when the size name has no
        // entry.
        iconResources = new HashMap();
        iconResources.put("unknown",
            R.drawable.packages_package_small);
        iconResources.put("unknown-small",
            R.drawable.packages_package_small);
        iconResources.put("unknown-medium",
            R.drawable.packages_package_medium);
        
        iconResources.put("package",
            R.drawable.packages_package_small);
        iconResources.put("package-small",
            R.drawable.packages_package_small);
        iconResources.put("package-medium",
            R.drawable.packages_package_medium);
        
        iconResources.put("photo",
            R.drawable.photo_square);
        iconResources.put("photo-square",
            R.drawable.photo_square);
    }

    
    /**
     * Instantiates a new <code>AsyncImageView</code>.
     *
     * @see android.widget.ImageView#ImageView(android.content.Context,
     *        android.util.AttributeSet, int)
     */
    public AsyncImageView(final Context         context,
                   final AttributeSet    attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instantiates a new <code>AsyncImageView</code>.
     *
     * @see android.widget.ImageView#ImageView(android.content.Context,
     *        android.util.AttributeSet, int)
     */
    public AsyncImageView(final Context       context,
            final AttributeSet    attrs,
            final int             defStyle) {
        super(context, attrs, defStyle);
        this.currentUrl = null;
        this.height = 0;
        this.iconResId = null;
        this.sizeName = "small";
        this.width = 0;

        // Indexes 0, 1 and 2 depend on the order of attributes in
        // StyleableIds.asyncImageViewStyleIds.
        final TypedArray tArray = context.obtainStyledAttributes(attrs,
            StyleableIds.asyncImageViewStyleIds, defStyle, 0);
        this.width = tArray.getDimensionPixelSize(0, 0);
        this.height = tArray.getDimensionPixelSize(1, 0);
        // Returns null when the attribute is unset, so selectIcon then builds keys such as
        // "photo-null" and falls back to the bare type.
        this.sizeName = tArray.getString(2);
        tArray.recycle();
    }
    
    /**
     * Downloads the bitmap image referenced by the specified URL.
     *
     * @param url the image's network URL
     */
    private void loadImage(final String url) {
        // Empty URLs are ignored here; the callers show the fallback icon for them and clear
        // currentUrl, so an older pending load is not shown.
        if (!StringUtils.isEmpty(url)) {
            this.currentUrl = url;
            NetworkLoader.getInstance().loadImage(url, this);
        }
    }
    
    /**
     * Shows the selected fallback icon, if one was selected.
     */
    public final void applyIconResource() {
        if (this.iconResId != null) {
            setImageResource(this.iconResId.intValue());
        }
    }

    /**
     * Shows a loaded bitmap if it belongs to the URL last requested.
     *
     * @param bitmap the loaded image
     * @param requester the URL the image was loaded from
     */
    public final void setLoadedBitmap(
                    final Bitmap bitmap,
                    final String requester) {
        // Calling equals on requester throws if it is null; late results for an older URL are
        // dropped so rapid reuse of the view does not show a stale image.
        if (requester.equals(this.currentUrl)) {
            super.setImageBitmap(bitmap);
            this.imageLoaded = true;
            if (loadListener!=null) {
            	loadListener.onLoaded();
            }
        }
    }
    
    public final void setOnLoadListener(OnLoadListener onLoadListener) {
    	this.loadListener = onLoadListener; 
    }

    /**
     * Loads the image at the given URL, or shows the fallback icon
     * if the URL is empty.
     */
    public final void load(final String iconUrl) {
        if (!StringUtils.isEmpty(iconUrl)) {
            // The size map is built but not passed to loadImage, so the request URL does not
            // change.
            final Map uParams = new HashMap();
            uParams.put("w", Double.toString(this.width));
            uParams.put("h", Double.toString(this.height));
            loadImage(iconUrl);
        }
        else {
            this.currentUrl = null;
            applyIconResource();
        }
    }

    /**
     * Sizes the view to the visible screen area and loads the image.
     */
    public final void loadForScreen(final String iconUrl) {
        final Rect sRect = new Rect();
        getWindowVisibleDisplayFrame(sRect);
        // Width and height come from the visible window frame, replacing any size taken from the
        // attributes.
        width = sRect.width();
        height = sRect.height();
        // Minimum size is set before the swap, so it keeps the real orientation.
        setMinimumHeight((int) height);
        setMinimumWidth((int) width);
        // make width the larger dimension
        if (height > width) {
            final double tV = width;
            width = height;
            height = tV;
        }
        // After the swap width is always the larger value, so maxDim equals width; for example,
        // 480x800 becomes width 800 and height 480.
        double maxDim = (width > height) ? width : height;

        if (!StringUtils.isEmpty(iconUrl) && (maxDim > 0)) {
            final Map uParams = new HashMap();
            uParams.put("w", Double.toString(maxDim));
            loadImage(iconUrl);
        }
        else {
            this.currentUrl = null;
            applyIconResource();
        }
    }

    /**
     * Loads the image if a width is known, otherwise shows the
     * fallback icon.
     */
    public final void loadForWidth(final String iconUrl) {

        // A width of zero means the attributes gave no size, so the fallback icon is shown instead
        // of loading.
        if (!StringUtils.isEmpty(iconUrl) && width > 0) {
            final Map uParams = new HashMap();
            uParams.put("w", Double.toString(width));
            loadImage(iconUrl);
        } else {
            this.currentUrl = null;
            applyIconResource();
        }
    }

    /**
     * Selects the fallback icon for the given type and the view's size.
     *
     * @param iconType the icon type, or empty for "unknown"
     */
    public final void selectIcon(final String iconType) {
        // With size name "medium", type "package" tries "package-medium" first, then "package"; an
        // unknown type leaves iconResId unchanged.
        final String iType = StringUtils.isEmpty(iconType)
            ? "unknown" : iconType;
        final String fullType = iType + "-" + sizeName;
        if (iconResources.containsKey(fullType)) {
            iconResId = (Integer) iconResources.get(fullType);
        }
        else if (iconResources.containsKey(iType)) {
            iconResId = (Integer) iconResources.get(iType);
        }
    }
}
