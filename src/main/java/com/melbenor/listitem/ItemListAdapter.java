/*
 * Backs a ListView with an ordered list of ListItem rows. Each add method builds a row of one
 * kind, appends it through addItem and returns it so callers can adjust it further. The ListView
 * then asks for the count, the views and the enabled state by position, and each answer is
 * delegated to the row at that index. None of the add methods notifies observers, so rows added
 * after the list is shown appear only once the caller calls notifyDataSetChanged.
 */
package com.melbenor.listitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melbenor.R;

import java.util.ArrayList;
import java.util.List;

public final class ItemListAdapter extends BaseAdapter {
	/**
	 * Raw list in insertion order; a row's position in the ListView is its index here.
	 */
	protected List items;
	private Context context;
	private LayoutInflater inflater;

	public ItemListAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = new ArrayList();
	}

	private String getString(int resId) {
		return context.getString(resId);
	}

	public final IconItem addIconItem(String text, Drawable icon, View.OnClickListener clickListener) {
		IconItem item = new IconItem(text,icon,clickListener);
		addItem(item);
		return item;
	}
	
	public final LinkLabelExtraItem addLinkExtraItem(String label, String extra, View.OnClickListener clickListener) {
		LinkLabelExtraItem item = new LinkLabelExtraItem(label,extra,clickListener);
		addItem(item);
		return item;
	}
	
	public final LinkLabelIconItem addByCategoryItem(View.OnClickListener clickListener) {
		// Uses a fixed string resource as the label and the default package icon.
		return addLinkWithIconItem(getString(R.string.Packages_byCategory_label),clickListener);
	}
	
	public final LinkLabelTextItem addLinkTextResource(int labelResourceId, String text) {
		// The row is built with no click listener.
		return addLinkTextItem(getString(labelResourceId), text, null);
	}

	public final LinkLabelItem addLinkItem(String label, View.OnClickListener clickListener) {
		LinkLabelItem item = new LinkLabelItem(label, clickListener);
		addItem(item);
		return item;
	}

	public final void addSpacer() {
		addItem(new SpacerItem());
	}

	public final void addHeaderResource(int labelResourceId) {
		addHeader(getString(labelResourceId));
	}

	public final void addItem(ListItem item) {
		// Null rows are dropped silently, so positions count only rows that were actually added.
		if(item != null)
			items.add(item);
	}

	public final void addHeader(String label) {
		addItem(new LabelHeaderItem(label));
	}


	/**
	 * Returns false because some rows report disabled; per-position isEnabled decides.
	 */
	public final boolean areAllItemsEnabled() {
		return false;
	}


	public final LinkLabelIconItem addLinkWithIconItem(String text, View.OnClickListener clickListener) {
		LinkLabelIconItem item = new LinkLabelIconItem();
		item.setText(text);
		item.setDefaultIcon();
		// A null listener is skipped, leaving the item's listener at its default of null.
		if(clickListener!=null) item.setClickListener(clickListener);
		addItem(item);
		return item;
	}
	public final LinkLabelTextItem addLinkTextItem(String label, String text, View.OnClickListener clickListener) {
		LinkLabelTextItem item = new LinkLabelTextItem(label, text, clickListener);
		addItem(item);
		return item;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		// The position doubles as the id; the add methods only append, so existing ids do not
		// shift.
		return position;
	}

	/**
	 * Rows are never recycled: each item's getView expects a convertView of its own layout.
	 */
	public final int getItemViewType(int position) {
		return IGNORE_ITEM_VIEW_TYPE;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		Object item = items.get(position);

		// Entries that are not a ListItem produce a null view.
		return (item instanceof ListItem) ? ((ListItem) item).getView(inflater, context,
				convertView) : null;
	}

	public final boolean isEnabled(int position) {
		// The cast assumes every entry is a ListItem, which addItem's parameter type ensures for
		// rows added through it.
		return ((ListItem) items.get(position)).isEnabled();
	}
}
