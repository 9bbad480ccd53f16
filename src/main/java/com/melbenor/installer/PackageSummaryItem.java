/*
 * Renders one package summary row from a PackageItem: it supplies the title, photo, description and
 * details that the AbstractSummaryItem base asks for through the overridden getters. bindView then
 * fills the extra subdetails line, the new and outdated badges and the command button. Every
 * getter casts the inherited model to PackageItem, so the Parsable passed to the constructor
 * must be one. The listener given to the constructor goes only to the command button, while
 * getClickListener gives the row itself a separate SummaryClickListener.
 */
package com.melbenor.installer;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melbenor.R;
import com.melbenor.listitem.AbstractSummaryItem;
import com.melbenor.database.PackageItem;
import com.melbenor.database.Parsable;

public final class PackageSummaryItem extends AbstractSummaryItem {

	/**
	 * Shared by every row this item binds, and may be null.
	 */
	private View.OnClickListener clickListener;

	@Override
	public final int getLayoutId () {
		return R.layout.cp_list_package_summary_item;
	}

	@Override
	protected final String getDetails (Context context) {
		// Fills the format with the installed version; the latest version is shown separately in
		// the subdetails view by bindView.
		return context.getString(R.string.PackageSheet_CurrentVersion_format,
				((PackageItem) model).getInstalledVersion());
	}

	public PackageSummaryItem (Parsable entry, View.OnClickListener click) {
		super(entry);
		clickListener = click;
	}

	@Override
	public final void bindView (Parsable entry, Context context, View view) {
		super.bindView(entry, context, view);
		// A null entry leaves only the base binding; the values below are read from model, not
		// from entry.
		if (entry != null) {
			TextView subdetails = (TextView) view.findViewById(R.id.subdetails);
			if (subdetails != null) {
				subdetails.setText(context.getString(R.string.PackageSheet_LatestVersion_format,
						((PackageItem) model).getFirstVersion()));
			}
			View newBadge = view.findViewById(R.id.isnew);
			if (newBadge != null) {
				// The badge shows for new packages and collapses, taking no space, otherwise.
				newBadge.setVisibility(((PackageItem) model).isNew() ? View.VISIBLE : View.GONE);
			}
			View outdatedBadge = view.findViewById(R.id.isoutdated);
			if (outdatedBadge != null) {
				// Same visibility rule for the outdated badge, driven by isUpdatable.
				outdatedBadge.setVisibility(((PackageItem) model).isUpdatable() ? View.VISIBLE : View.GONE);
			}
			Button button = (Button) view.findViewById(R.id.command);
			if (button != null) {
				button.setText(context.getString(R.string.PackageSheet_Command_label));
				// A null constructor listener leaves the button with no click handler.
				button.setOnClickListener(clickListener);
			}
		}
	}

	@Override
	protected final String getDescription (Context context) {
		return context.getString(R.string.PackageSheet_Category_format,
				((PackageItem) model).getCategory());
	}

	@Override
	protected final Parsable getModel () {
		return (PackageItem) model;
	}

	@Override
	protected final String getTitle () {
		return ((PackageItem) model).getName();
	}

	@Override
	protected final String getPhotoUrl () {
		return ((PackageItem) model).getLogo();
	}

	@Override
	protected final String getCoverUrl () {
		// A fixed key, not taken from the package, unlike getPhotoUrl.
		return "packages_package";
	}

	@Override
	protected final View.OnClickListener getClickListener () {
		// A new listener on each call, holding this item.
		return new SummaryClickListener(this);
	}
}
