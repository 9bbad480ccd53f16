/*
 * Gallery cell for a package that keeps PackageListItem's binding but uses the cover layout,
 * holding a reference to the PackagesFilterView that created it.
 */
package com.melbenor.installer;

import com.melbenor.R;
import com.melbenor.database.MovieItem;

public final class CoverPackageItem extends PackageListItem {
	public final int getLayoutId () {
		return R.layout.cp_list_cover_package_item;
	}
	public CoverPackageItem (PackagesFilterView packagesfilterview, MovieItem movie, android.view.View.OnClickListener onclicklistener) {
		super(movie, onclicklistener);
		owner = packagesfilterview;
	}
	final PackagesFilterView owner;		
}
