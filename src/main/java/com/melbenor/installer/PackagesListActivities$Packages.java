/*
 * Shows a device's package home list: fixed rows for the gallery filter item and a by-category
 * entry, followed by one row per filter fetched from the device's filters URL. fetchData requests
 * that URL with the language parameter, and setResponse builds the adapter from the JSON reply.
 */
package com.melbenor.installer;

import com.melbenor.NetworkLoader;
import com.melbenor.R;
import com.melbenor.activities.AsyncError;
import com.melbenor.listitem.ItemListAdapter;
import com.melbenor.database.StatusInfo;
import com.melbenor.util.StringUtils;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONObject;

public class PackagesListActivities$Packages extends AbstractPackagesListActivity {
	@Override
	public final void fetchData() {
		loadDevice(this.getIntent().getLongExtra("AbstractCategoriesListActivity.deviceKey", 0L));
		// Without a valid device no request is sent and UNKNOWN_ERROR is shown.
		if(this.device == null || !this.device.isValid()) {
			this.showError(AsyncError.UNKNOWN_ERROR);
		} else {
			HttpGet httpGet = new HttpGet(this.device.getFiltersUrl().concat(this.device.getLanguageParam()));
			NetworkLoader.getInstance().fetchAsync(httpGet, this);
		}
	}

	@Override
	public final int getTitleBarLayoutId() {
		return R.layout.xi_titlebar_packages;
	}

	@Override
	public final void setResponse(String response) {
		this.setSubtitle(this.device.getName());
		ItemListAdapter itemListAdapter = new ItemListAdapter(this);

		try {
			// The fixed rows are added before the response is checked, and the adapter is set
			// after the try, so they remain even when the reply is empty or malformed.
			itemListAdapter.addHeaderResource(R.string.Packages_gallery_header);
			itemListAdapter.addItem(new PackagesFilterItem(this, this.device));
			itemListAdapter.addHeaderResource(R.string.Packages_list_header);
			itemListAdapter.addByCategoryItem(new OpenCategoriesClickListener(this));
			if(StringUtils.isEmpty(response)) {
				this.showError(AsyncError.BAD_RESPONSE);
			} else {
				JSONObject jsonFilters = new JSONObject(response);
				if(jsonFilters.has("filters")) {
					JSONObject jsonAllFilters = jsonFilters.getJSONObject("filters");
					// A single filter comes as an object instead of an array
					JSONArray jsonAllFilter = new JSONArray();
					// A single filter may come as an object; for example
					// {"filters":{"filter":{...}}} becomes a one-element array and adds one row,
					// while a missing filter key adds none.
					if(jsonAllFilters.optJSONArray("filter") != null) {
						jsonAllFilter = jsonAllFilters.getJSONArray("filter");
					} else if(jsonAllFilters.optJSONObject("filter") != null) {
						jsonAllFilter.put(jsonAllFilters.optJSONObject("filter"));
					}

					for(int i = 0; i < jsonAllFilter.length(); ++i) {
						StatusInfo statusInfo = new StatusInfo();
						statusInfo.parse((JSONObject) jsonAllFilter.get(i));
						itemListAdapter.addLinkWithIconItem(statusInfo.getName(), new OpenFilterClickListener2(
								this, statusInfo));
					}
				}
			}
		} catch (Exception e) {
			this.showError(AsyncError.BAD_RESPONSE);
		}

		this.setListAdapter(itemListAdapter);
		super.setResponse(response);
	}

	@Override
	public final String getFilterLink() {
		return this.getString(R.string.Packages_title);
	}
}
