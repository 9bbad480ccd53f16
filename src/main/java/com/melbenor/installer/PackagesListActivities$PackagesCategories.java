/*
 * Lists a device's package categories, each with its count, from the JSON reply to the device's
 * categories URL. fetchData requests that URL with the language parameter. setResponse builds a
 * header plus one row per category entry, and each row opens an OpenFilterClickListener for its
 * entry.
 */
package com.melbenor.installer;

import com.melbenor.NetworkLoader;
import com.melbenor.R;
import com.melbenor.activities.AsyncError;
import com.melbenor.database.StatusInfo;
import com.melbenor.listitem.ItemListAdapter;
import com.melbenor.util.StringUtils;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONObject;

public class PackagesListActivities$PackagesCategories extends AbstractPackagesListActivity {
   @Override
   public final void fetchData() {
      this.loadDevice(this.getIntent().getLongExtra("AbstractCategoriesListActivity.deviceKey", 0L));
      // A missing or invalid device ends with UNKNOWN_ERROR before any request is made.
      if(this.device == null || !this.device.isValid()) {
         this.showError(AsyncError.UNKNOWN_ERROR);
      } else {
         HttpGet httpGet = new HttpGet(this.device.getCategoriesUrl().concat(this.device.getLanguageParam()));
         NetworkLoader.getInstance().fetchAsync(httpGet, this);
      }

   }

   @Override
   public final int getTitleBarLayoutId() {
      return R.layout.xi_titlebar_packages;
   }

   @Override
   protected final String getSearchQuery() {
      return this.getString(R.string.PackagesCategories_header);
   }

   @Override
   public final void setResponse(String text) {
      this.setSubtitle(this.device.getName());
      ItemListAdapter itemListAdapter = new ItemListAdapter(this);

         try {
            if(this.getString(R.string.PackagesCategories_header) != null) {
               itemListAdapter.addHeader(this.getString(R.string.PackagesCategories_header));
            }

            // Empty text shows BAD_RESPONSE, but the adapter with its header is still set, because
            // setListAdapter sits after the try.
            if(StringUtils.isEmpty(text)) {
               this.showError(AsyncError.BAD_RESPONSE);
            } else {
               JSONObject jsonFilters = new JSONObject(text);
               if(jsonFilters.has("categories")) {
                  JSONObject jsonAllFilters = jsonFilters.getJSONObject("categories");
                  // A single category comes as an object instead of an array
                  JSONArray jsonAllFilter = new JSONArray();
                  // Entries sit under the key filter inside categories; an array, a single object
                  // or a missing key gives n rows, one row or zero rows.
                  if(jsonAllFilters.optJSONArray("filter") != null) {
                     jsonAllFilter = jsonAllFilters.getJSONArray("filter");
                  } else if(jsonAllFilters.optJSONObject("filter") != null) {
                     jsonAllFilter.put(jsonAllFilters.optJSONObject("filter"));
                  }

                  for(int i = 0; i < jsonAllFilter.length(); ++i) {
                     StatusInfo statusInfo = new StatusInfo();
                     statusInfo.parse((JSONObject)jsonAllFilter.get(i));
                     // Each row shows the entry name and its count; a parse error in any entry
                     // stops the loop, and rows already added stay.
                     itemListAdapter.addLinkExtraItem(statusInfo.getName(), statusInfo.getCount(), new OpenFilterClickListener(
                             this, statusInfo));
                  }
               }
            }
         } catch (Exception e) {
            this.showError(AsyncError.BAD_RESPONSE);
         }

      this.setListAdapter(itemListAdapter);
      super.setResponse(text);
   }
}
