/*
 * A non-clickable label row that only swaps in the header layout in place of LabelItem's default.
 */
package com.melbenor.listitem;

import com.melbenor.R;

public final class LabelHeaderItem extends LabelItem {
	
	public LabelHeaderItem() {
		super();
	}
	
	public LabelHeaderItem(String text) {
		super(text);
	}

	@Override
	public final int getLayoutId() {
		return R.layout.cp_list_label_header_item;
	}
}
