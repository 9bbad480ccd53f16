/*
 * Lists the packages that match one filter link, with a sort dialog reachable from the title bar
 * button and from the options menu. fetchData builds a URL from the device base URL, the
 * filterLink extra and the device sort parameter. setResponse turns the JSON reply into
 * PackageListItem rows, each opening the package sheet for its package. The header text is the
 * filterLabel extra, returned by getSearchQuery.
 */
package com.melbenor.installer;

import android.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.melbenor.NetworkLoader;
import com.melbenor.R;
import com.melbenor.activities.AsyncError;
import com.melbenor.database.MovieItem;
import com.melbenor.database.Parsable;
import com.melbenor.listitem.ItemListAdapter;
import com.melbenor.util.StringUtils;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONObject;

public class PackagesListActivities$PackagesByFilter extends AbstractPackagesListActivity {
   /**
    * Filled by showSortDialog and index-aligned with sortLabels: position 0 is name, 1 is dateAdd,
    * 2 is category; being static, the last filled values are shared by all instances.
    */
   static CharSequence[] sortKeys;
   private static CharSequence[] sortLabels;

   /**
    * The cast means only MovieItem instances are accepted; the listener carries the device id and
    * the package id.
    */
   private View.OnClickListener createItemClickListener(Parsable item) {
      long deviceID = this.device.getId();
      String movieId = ((MovieItem)item).getId();
      return new OpenPackageSheetClickListener(this, deviceID, movieId);
   }

   @Override
   public final void fetchData() {
      // The device is loaded from the intent only when it is absent or has no id, so an already
      // loaded device is reused.
      if(this.device == null || !this.device.hasId()) {
         this.loadDevice(this.getIntent().getLongExtra("AbstractCategoriesListActivity.deviceKey", 0L));
      }

      // With no filterLink extra nothing is requested, so no response follows from this call.
      if(!StringUtils.isEmpty(this.getIntent().getStringExtra("AbstractCategoriesListActivity.filterLink"))) {
         // For example, base B, link L and sort parameter S give B + L + S + "&outputFormat=json".
         String httpGet = this.device.getBaseUrl().concat(this.getIntent().getStringExtra("AbstractCategoriesListActivity.filterLink")).concat(this.device.getSortParam()).concat("&outputFormat=json");
         HttpGet httpGet1 = new HttpGet(httpGet);
         NetworkLoader.getInstance().fetchAsync(httpGet1, this);
      }

   }

   @Override
   protected final String getSearchQuery() {
      return this.getIntent().getStringExtra("AbstractCategoriesListActivity.filterLabel");
   }

   @Override
   public final void setResponse(String text) {
      this.setSubtitle(this.device.getName());
      ItemListAdapter itemListAdapter = new ItemListAdapter(this);
      // An empty adapter is shown at once, before parsing, and is replaced by the filled one at
      // the end of the try.
      this.setListAdapter(itemListAdapter);
      ((BaseAdapter)this.getListAdapter()).notifyDataSetChanged();

   	try {
   		if(this.getSearchQuery() != null) {
   			itemListAdapter.addHeader(this.getSearchQuery());
   		}

		JSONObject e = null;
		if(text != null) {
			e = new JSONObject(text);
		}

   		// When result is missing or false, the server messages appear in a dialog whose OK uses
   		// FinishActivityClickListener.
   		if(e.optBoolean("result")) {
   			PackageListItem packageListItem;
   			// A single package comes as an object instead of an array
   			if(e.optJSONArray("app") != null) {
				JSONArray iter = e.getJSONArray("app");

				for(int i = 0; i < iter.length(); ++i) {
					MovieItem item = new MovieItem();
					item.parse((JSONObject)iter.get(i));
					packageListItem = null;
					if(item.isValid()) {
						packageListItem = new PackageListItem(item, this.createItemClickListener(item));
					}

					if(packageListItem != null) {
						itemListAdapter.addItem(packageListItem);
					}
				}
			} else if(e.optJSONObject("app") != null) {
				MovieItem movie = new MovieItem();
				movie.parse(e.optJSONObject("app"));
				PackageListItem packageListItem1 = null;
				if(movie.isValid()) {
					packageListItem1 = new PackageListItem(movie, this.createItemClickListener(movie));
				}

				if(packageListItem1 != null) {
					itemListAdapter.addItem(packageListItem1);
				}
			}
   		} else {
   			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
   			alertBuilder.setTitle(R.string.PackagesByFilter_dialog_title);
   			alertBuilder.setMessage(DialogUtils.buildMessages(e));
   			alertBuilder.setPositiveButton(this.getString(android.R.string.ok), new FinishActivityClickListener(this));
   			alertBuilder.create().show();
   		}

   		this.setListAdapter(itemListAdapter);
   	} catch (Exception exception) {
   		this.showError(AsyncError.BAD_RESPONSE);
   	}

   	super.setResponse(text);
   }

   @Override
   public final void setupTitleBar(String title) {
      super.setupTitleBar(title);
      // The sort button is optional in the title bar layout, and the null check skips it when the
      // layout lacks it.
      ImageButton imgaeButton = (ImageButton)this.findViewById(R.id.titlebar_sort);
      if(imgaeButton != null) {
         imgaeButton.setOnClickListener(new LoadFilterClickListener(this));
      }

   }

   /**
    * Drops the held list, so the next fetch uses the sort stored on the device.
    */
   final void applySelection() {
      clearResponse();
   }

   final void reload() {
      showLoadingDialog();
      fetchData();
   }

   protected final void showSortDialog() {
      // Both arrays are rebuilt on every call, so the labels reflect the current string resources.
      sortLabels = new CharSequence[3];
      sortLabels[0] = this.getString(R.string.PackagesByFilter_SortByName_label);
      sortLabels[1] = this.getString(R.string.PackagesByFilter_SortByDateAdd_label);
      sortLabels[2] = this.getString(R.string.PackagesByFilter_SortByCategory_label);
      sortKeys = new CharSequence[3];
      sortKeys[0] = "name";
      sortKeys[1] = "dateAdd";
      sortKeys[2] = "category";
      AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
      alertBuilder.setIcon(R.drawable.icon_bar_sort);
      alertBuilder.setTitle(R.string.PackagesByFilter_SortPackages_dialog_title);
      alertBuilder.setItems(sortLabels, new FilterOptionClickListener(this));
      alertBuilder.setNegativeButton(android.R.string.cancel, new CancelDialogClickListener(this));
      alertBuilder.show();
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      // Item id 3 is the key that onOptionsItemSelected matches to open the sort dialog.
      menu.add(0, 3, 0, R.string.Option_Menu_Sort_label).setIcon(R.drawable.icon_opt_sort);
      return super.onCreateOptionsMenu(menu);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // Id 3 is handled here and reports true; every other id is passed to the superclass.
      boolean handled = true;
      switch(item.getItemId()) {
      case 3:
         this.showSortDialog();
         break;
      default:
         handled = super.onOptionsItemSelected(item);
      }

      return handled;
   }
}
