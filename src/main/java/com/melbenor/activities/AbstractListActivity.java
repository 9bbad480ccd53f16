/*
 * Base class for list screens. onCreate requests a custom title bar before setting the content,
 * disables the keyguard and keeps the screen on; onDestroy re-enables the keyguard and closes any
 * progress dialog. The paging fields are shared with PageScrollListener, which setListAdapter
 * attaches only if morePages is already true, so a subclass must set morePages before it installs
 * its adapter. showProgress builds a cancelable loading dialog, and cancelling it finishes the
 * activity.
 */
package com.melbenor.activities;

import android.app.KeyguardManager;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melbenor.R;
import com.melbenor.view.HasOnClickListener;

/**
 * This class provides default features for a generic ListActivity.
 * 
 */
public abstract class AbstractListActivity extends ListActivity {
	/**
	 * Static and not final, so every subclass and PageScrollListener log under one tag that any of
	 * them could change.
	 */
	protected static String logTag = "AbstractListActivity";
	protected ProgressDialog progressDialog;
	protected boolean morePages = false;
	/**
	 * Counts from 0. loadNextPage multiplies it by pageSize to find the first item of the next
	 * page, so page 2 starts at item 50.
	 */
	protected int currentPage = 0;
	protected int pageSize = 25;
	private KeyguardManager.KeyguardLock kLock;

	public final void showProgress(String title, String msg) {
		// Each call replaces the field, so dismissProgress can only reach the dialog created most
		// recently.
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(title);
		progressDialog.setMessage(msg);
		progressDialog.setIcon(R.drawable.icon_toast);
		// Cancelable, so the back key closes the dialog and ProgressCancelListener then finishes
		// the activity.
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new ProgressCancelListener(this));
		progressDialog.show();
	}

	/**
	 * Sets the text of the TextView on the custom titlebar.
	 * 
	 * @param titleText
	 *            the text to show
	 */
	public void setTitleText(final String titleText) {
		if (titleText != null) {
			final TextView titleTextView = (TextView) findViewById(R.id.titlebar_text);
			if (titleTextView != null) {
				titleTextView.setText(titleText);
			}
		}
	}

	/**
	 * Sets up the custom title bar once the content is set; subclasses wire their title bar
	 * buttons here.
	 */
	public void setupTitleBar(final String title) {
		setTitleText(title);
	}

	public final boolean isMorePages() {
		return morePages;
	}

	public int getLayoutId() {
		return R.layout.xi_abstract_list;
	}

	public int getTitleBarLayoutId() {
		return R.layout.xi_titlebar_default;
	}

	public String getTitleText() {
		return null;
	}

	/**
	 * Only moves the page counter and the list position; it loads no data. From page 0, the
	 * counter becomes 1 and the list selects item 1 * 25 = 25.
	 */
	public final void loadNextPage() {
		currentPage++;
		setSelection(currentPage * pageSize);
		Log.d(logTag, "loadNextPage:" + String.valueOf(currentPage * pageSize));
	}

	public final void showLoadingDialog() {
		showProgress(getString(R.string.Loading_Default_title),
				getString(R.string.Loading_Default_message));
	}

	public final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView. A false result means no custom
		// title, so the title layout is not installed.
		boolean customTitle = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(getLayoutId());
		if (customTitle) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					getTitleBarLayoutId());
		}

		// The KEYGUARD_SERVICE string is also used as the lock's tag.
		kLock = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE))
				.newKeyguardLock(KEYGUARD_SERVICE);
		// Disabled while this activity lives; onDestroy re-enables it.
		kLock.disableKeyguard();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// This runs after the content and title layouts exist, so findViewById can find the title
		// view. The default null title leaves the text as it is.
		setupTitleBar(getTitleText());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		kLock.reenableKeyguard();
		dismissProgress();
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Make the current list item identify itself as
	    // being clicked, if possible.
		if (v instanceof HasOnClickListener) {
			HasOnClickListener view = (HasOnClickListener) v;
			View.OnClickListener onClickListener = view.getOnClickListener();
			if (onClickListener != null) {
				onClickListener.onClick(v);
			}
		} else {
			v.performClick();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Marks every menu item as handled without calling super.
		return true;
	}

	@Override
	public void setListAdapter(ListAdapter adapter) {
		super.setListAdapter(adapter);
		// The listener is attached only if morePages is true at this moment; setting it to true
		// later has no effect on the adapter already installed.
		if (morePages) {
			getListView().setOnScrollListener(new PageScrollListener(this));
		}
	}

}
