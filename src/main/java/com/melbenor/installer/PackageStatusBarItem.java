/*
 * Builds a list row of up to five status icons and labels for one package. The constructor turns
 * the package's flags into drawable ids and label strings, and leaves a slot at 0 and null when it
 * does not apply. getView copies each slot into a matching ImageView and TextView and hides the
 * views of empty slots. A package that is not installed shows only the first slot.
 */
package com.melbenor.installer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbenor.R;
import com.melbenor.database.PackageItem;
import com.melbenor.listitem.ListItem;
import com.melbenor.util.StringUtils;
import com.melbenor.view.ClickableRelativeLayout;

public final class PackageStatusBarItem implements ListItem {

	/**
	 * Slots map to state_icon_N and state_label_N in getView as 1 main, 2 started, 3 backup, 4
	 * autostart, 5 cron, which differs from the field order.
	 */
	private int mainIcon;
	private String mainLabel;

	private int startedIcon;
	private String startedLabel;

	private int backupIcon;
	private String backupLabel;

	private int cronIcon;
	private String cronLabel;

	private int autostartIcon;
	private String autostartLabel;

	/**
	 * Leaves every slot at 0 and null, so getView hides all the views.
	 */
	public PackageStatusBarItem() {
	}

	public PackageStatusBarItem(PackageItem pkg, Context context) {
		// Installed packages always get the main and autostart slots; the started, backup and cron
		// slots appear only when the package can start, can back up or uses cron. Example: an
		// installed package that can start but is not running, has no backup capability, cannot
		// autostart and does not use cron shows slot 1 installed, slot 2 stopped and slot 4
		// unavailable, while slots 3 and 5 stay hidden.
		if (pkg.isInstalled()) {
			mainIcon = R.drawable.icon_package_installed;
			mainLabel = context.getString(R.string.PackageStatusbar_Installed_label);
			if (pkg.isCanStart()) {
				if (pkg.isRunning()) {
					startedIcon = R.drawable.icon_package_started;
					startedLabel = context.getString(R.string.PackageStatusbar_Started_label);
				} else {
					startedIcon = R.drawable.icon_package_stopped;
					startedLabel = context.getString(R.string.PackageStatusbar_Stopped_label);
				}
			}
			if (pkg.isCanBackup()) {
				if (pkg.hasBackup()) {
					backupIcon = R.drawable.icon_package_backuped;
					backupLabel = context.getString(R.string.PackageStatusbar_Backuped_label);
				} else {
					backupIcon = R.drawable.icon_package_notbackuped;
					backupLabel = context.getString(R.string.PackageStatusbar_NoBackuped_label);
				}
			}
			if (pkg.canAutostart()) {
				if (pkg.isAutostarting()) {
					autostartIcon = R.drawable.icon_package_autostart;
					autostartLabel = context.getString(R.string.PackageStatusbar_AutostartEnabled_label);
				} else {
					autostartIcon = R.drawable.icon_package_canautostart;
					autostartLabel = context.getString(R.string.PackageStatusbar_AutostartDisabled_label);
				}
			} else {
				autostartIcon = R.drawable.icon_package_cannotautostart;
				autostartLabel = context.getString(R.string.PackageStatusbar_AutostartUnavailable_label);
			}
			if (pkg.usesCron()) {
				if (pkg.isCronEnabled()) {
					cronIcon = R.drawable.icon_package_usecron;
					cronLabel = context.getString(R.string.PackageStatusbar_CronEnabled_label);
				} else {
					cronIcon = R.drawable.icon_package_notusecron;
					cronLabel = context.getString(R.string.PackageStatusbar_CronDisabled_label);
				}
			}
		} else {
			mainIcon = R.drawable.icon_package_notinstalled;
			mainLabel = context.getString(R.string.PackageStatusbar_NotInstalled_label);
		}
	}

	@Override
	public final boolean isEnabled() {
		return true;
	}

	@Override
	public final View getView(LayoutInflater inflater, Context context, View convertView) {
		ClickableRelativeLayout clickableRelativeLayout;
		// A recycled view is cast to ClickableRelativeLayout and reused; every slot is rewritten,
		// so nothing from an earlier row stays visible.
		if (convertView == null) {
			clickableRelativeLayout = (ClickableRelativeLayout) inflater.inflate(
					R.layout.cp_list_package_status_bar_item, null);
		} else {
			clickableRelativeLayout = (ClickableRelativeLayout) convertView;
		}
		setIconOrHide((ImageView) clickableRelativeLayout.findViewById(R.id.state_icon_1), mainIcon);
		setIconOrHide((ImageView) clickableRelativeLayout.findViewById(R.id.state_icon_2),
				startedIcon);
		setIconOrHide((ImageView) clickableRelativeLayout.findViewById(R.id.state_icon_3),
				backupIcon);
		setIconOrHide((ImageView) clickableRelativeLayout.findViewById(R.id.state_icon_4),
				autostartIcon);
		setIconOrHide((ImageView) clickableRelativeLayout.findViewById(R.id.state_icon_5), cronIcon);
		setLabelOrHide((TextView) clickableRelativeLayout.findViewById(R.id.state_label_1),
				mainLabel);
		setLabelOrHide((TextView) clickableRelativeLayout.findViewById(R.id.state_label_2),
				startedLabel);
		setLabelOrHide((TextView) clickableRelativeLayout.findViewById(R.id.state_label_3),
				backupLabel);
		setLabelOrHide((TextView) clickableRelativeLayout.findViewById(R.id.state_label_4),
				autostartLabel);
		setLabelOrHide((TextView) clickableRelativeLayout.findViewById(R.id.state_label_5),
				cronLabel);
		return clickableRelativeLayout;
	}

	private static void setLabelOrHide(TextView textView, String text) {
		// Views missing from the layout are skipped; a null or empty label hides its view with
		// GONE, so it takes no space.
		if (textView != null) {
			if (!StringUtils.isEmpty(text)) {
				textView.setText(text);
				textView.setVisibility(View.VISIBLE);
			} else {
				textView.setVisibility(View.GONE);
			}
		}
	}

	private static void setIconOrHide(ImageView imageView, int resid) {
		if (imageView != null) {
			// Only positive ids are drawn; the default of 0 hides the icon.
			if (resid > 0) {
				imageView.setImageResource(resid);
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.GONE);
			}
		}
	}
}
