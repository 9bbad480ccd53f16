package com.melbenor.installer;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.melbenor.R;
import com.melbenor.listitem.AbstractCoverItem;
import com.melbenor.database.PackageItem;

/**
 * List row for one package; the status icons are set only for valid items, and invalid ones keep
 * whatever the base class shows.
 */
public class PackageListItem extends AbstractCoverItem {

    protected PackageItem pkg;
    private View.OnClickListener clickListener;

    public PackageListItem(PackageItem item, View.OnClickListener onClickListener) {
        // Overwritten two lines below; the field ends up holding the passed listener, which may be
        // null.
        clickListener = null;
        pkg = item;
        clickListener = onClickListener;
    }

    /**
     * A resource id of 0 or less hides the view, and a missing view is ignored.
     */
    private static void setIconOrHide(ImageView imageView, int i) {
        if (imageView != null) {
            if (i > 0) {
                imageView.setImageResource(i);
                // 0 and 8 are View.VISIBLE and View.GONE, so a hidden icon takes no space in the
                // row.
                imageView.setVisibility(0);
                return;
            }
            imageView.setVisibility(8);
        }
    }

    @Override
	protected final String getCaption() {
        return "packages_package";
    }

    @Override
    public int getLayoutId() {
        return R.layout.cp_list_package_item;
    }

    @Override
    public final String getText(Context context) {
        return context.getString(R.string.PackageSheet_LatestVersion_format, new String[] {
            pkg.getFirstVersion()
        });
    }

    @Override
    public final void bindView(Context context, View view) {
        Log.d("PackagesListElements.PackageListItem", "applyMediaItem");
        if (pkg.isValid()) {
            Log.d("PackagesListElements.PackageListItem", (new StringBuilder("Item valid ")).append(pkg.toString()).toString());
            super.bindView(context, view);
            // Only installed packages get the state icons and the new or outdated markers; others
            // show a single not-installed icon.
            if (pkg.isInstalled()) {
                setIconOrHide((ImageView)view.findViewById(R.id.icon1), R.drawable.icon_package_installed);
                // When the package cannot start, icon2 is left untouched, so a recycled view can
                // keep an icon from an earlier row.
                if (pkg.isCanStart() && pkg.isRunning())
                    setIconOrHide((ImageView)view.findViewById(R.id.icon2), R.drawable.icon_package_started);
                else
                if (pkg.isCanStart())
                    setIconOrHide((ImageView)view.findViewById(R.id.icon2), R.drawable.icon_package_stopped);
                // icon3 works the same way as icon2: it is only set when backup is supported.
                if (pkg.isCanBackup() && pkg.hasBackup())
                    setIconOrHide((ImageView)view.findViewById(R.id.icon3), R.drawable.icon_package_backuped);
                else
                if (pkg.isCanBackup())
                    setIconOrHide((ImageView)view.findViewById(R.id.icon3), R.drawable.icon_package_notbackuped);
                // icon4 always gets an icon for installed packages, unlike icon2 and icon3.
                if (pkg.canAutostart() && pkg.isAutostarting())
                    setIconOrHide((ImageView)view.findViewById(R.id.icon4), R.drawable.icon_package_autostart);
                else
                if (pkg.canAutostart())
                    setIconOrHide((ImageView)view.findViewById(R.id.icon4), R.drawable.icon_package_canautostart);
                else
                    setIconOrHide((ImageView)view.findViewById(R.id.icon4), R.drawable.icon_package_cannotautostart);
                ImageView imageview = (ImageView)view.findViewById(R.id.isnew);
                if (imageview != null)
                    if (pkg.isNew())
                        imageview.setVisibility(0);
                    else
                        imageview.setVisibility(8);
                ImageView imageview1 = (ImageView)view.findViewById(R.id.isoutdated);
                if (imageview1 != null)
                    if (pkg.isUpdatable())
                        imageview1.setVisibility(0);
                    else
                        imageview1.setVisibility(8);
            } else {
                setIconOrHide((ImageView)view.findViewById(R.id.icon1), R.drawable.icon_package_notinstalled);
            }
        }
    }

    @Override
    public final android.view.View.OnClickListener getClickListener(Context context) {
        return clickListener;
    }

    @Override
    public final String getLabel() {
        String s;
        // Falls back to "Unknown" when the package has no name.
        if (pkg.hasName())
            s = pkg.getName();
        else
            s = "Unknown";
        return s;
    }

    @Override
    public final String getImageUrl() {
        String s;
        // No logo gives an empty URL rather than null.
        if (pkg.hasLogo())
            s = pkg.getLogo();
        else
            s = "";
        return s;
    }
}
