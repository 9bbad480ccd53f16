/*
 * List row for one package: the base item binds cover and label, then this class sets up to four
 * status icons and two badges from the package's flags. The text shows the package's first version
 * through a format string. The image URL falls back to an empty string and the label to "Unknown".
 * The click listener comes from the caller and is returned unchanged.
 */
package com.melbenor.installer;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.melbenor.R;
import com.melbenor.listitem.AbstractCoverItem;
import com.melbenor.database.PackageItem;

public class PackageListItem extends AbstractCoverItem {

    protected PackageItem pkg;
    private View.OnClickListener clickListener;

    public PackageListItem(PackageItem item, View.OnClickListener onClickListener) {
        pkg = item;
        clickListener = onClickListener;
    }

    /**
     * Shows resId when it is positive and hides the view otherwise; a null view from findViewById
     * is skipped, so layouts without that icon still bind.
     */
    private static void setIconOrHide(ImageView imageView, int resId) {
        if (imageView != null) {
            if (resId > 0) {
                imageView.setImageResource(resId);
                // A hidden icon is GONE, so it takes no space in the row.
                imageView.setVisibility(View.VISIBLE);
                return;
            }
            imageView.setVisibility(View.GONE);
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
        return context.getString(R.string.PackageSheet_LatestVersion_format, pkg.getFirstVersion());
    }

    @Override
    public final void bindView(Context context, View view) {
        Log.d("PackagesListElements.PackageListItem", "applyMediaItem");
        // An invalid package gets no binding at all, not even the base cover and label, so the
        // view keeps whatever state it already had.
        if (pkg.isValid()) {
            Log.d("PackagesListElements.PackageListItem", "Item valid " + pkg.toString());
            super.bindView(context, view);
            if (pkg.isInstalled()) {
                setIconOrHide((ImageView)view.findViewById(R.id.icon1), R.drawable.icon_package_installed);
                // icon2 is touched only when the package can start: running shows the started
                // icon, otherwise the stopped icon; if it cannot start, icon2 is left as it was.
                if (pkg.isCanStart() && pkg.isRunning())
                    setIconOrHide((ImageView)view.findViewById(R.id.icon2), R.drawable.icon_package_started);
                else
                if (pkg.isCanStart())
                    setIconOrHide((ImageView)view.findViewById(R.id.icon2), R.drawable.icon_package_stopped);
                // Same pattern for backup: icon3 shows backed-up or not-backed-up only when backup
                // is possible, and is otherwise left untouched.
                if (pkg.isCanBackup() && pkg.hasBackup())
                    setIconOrHide((ImageView)view.findViewById(R.id.icon3), R.drawable.icon_package_backuped);
                else
                if (pkg.isCanBackup())
                    setIconOrHide((ImageView)view.findViewById(R.id.icon3), R.drawable.icon_package_notbackuped);
                // Unlike icon2 and icon3, icon4 is set in every case: autostart on, autostart
                // possible, or autostart impossible.
                if (pkg.canAutostart() && pkg.isAutostarting())
                    setIconOrHide((ImageView)view.findViewById(R.id.icon4), R.drawable.icon_package_autostart);
                else
                if (pkg.canAutostart())
                    setIconOrHide((ImageView)view.findViewById(R.id.icon4), R.drawable.icon_package_canautostart);
                else
                    setIconOrHide((ImageView)view.findViewById(R.id.icon4), R.drawable.icon_package_cannotautostart);
                // Badges keep the image the layout gives them and only change visibility, so they
                // skip setIconOrHide.
                ImageView newBadge = (ImageView)view.findViewById(R.id.isnew);
                if (newBadge != null)
                    if (pkg.isNew())
                        newBadge.setVisibility(View.VISIBLE);
                    else
                        newBadge.setVisibility(View.GONE);
                ImageView outdatedBadge = (ImageView)view.findViewById(R.id.isoutdated);
                if (outdatedBadge != null)
                    if (pkg.isUpdatable())
                        outdatedBadge.setVisibility(View.VISIBLE);
                    else
                        outdatedBadge.setVisibility(View.GONE);
            } else {
                // A package that is not installed sets only icon1; icon2 to icon4 and both badges
                // keep their previous state.
                setIconOrHide((ImageView)view.findViewById(R.id.icon1), R.drawable.icon_package_notinstalled);
            }
        }
    }

    @Override
    public final View.OnClickListener getClickListener(Context context) {
        return clickListener;
    }

    @Override
    public final String getLabel() {
        return pkg.hasName() ? pkg.getName() : "Unknown";
    }

    @Override
    public final String getImageUrl() {
        return pkg.hasLogo() ? pkg.getLogo() : "";
    }
}
