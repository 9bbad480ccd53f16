/*
 * Gallery cell for a package that keeps PackageListItem's binding but uses the cover layout,
 * holding a reference to the PackagesFilterView that created it.
 */
package com.melbenor.installer;

import com.melbenor.R;
import com.melbenor.database.PackageItem;

public final class CoverPackageItem extends PackageListItem {
	public final int getLayoutId () {
		return R.layout.cp_list_cover_package_item;
	}
	public CoverPackageItem (PackagesFilterView owner, PackageItem pkg, android.view.View.OnClickListener clickListener) {
		super(pkg, clickListener);
		this.owner = owner;
	}
	final PackagesFilterView owner;		
}
