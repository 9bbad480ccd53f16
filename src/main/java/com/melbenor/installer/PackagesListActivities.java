/*
 * The four package screens, one nested activity each: the package home, the categories, the
 * filtered list and the package sheet.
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
import com.melbenor.database.Link;
import com.melbenor.database.PackageItem;
import com.melbenor.database.Parsable;
import com.melbenor.database.StatusInfo;
import com.melbenor.database.Video;
import com.melbenor.listitem.ItemListAdapter;
import com.melbenor.util.ShareClickFactory;
import com.melbenor.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PackagesListActivities {
	/**
	 * Shows a device's package home list: fixed rows for the gallery filter item and a by-category
	 * entry, followed by one row per filter fetched from the device's filters URL. fetchData requests
	 * that URL with the language parameter, and setResponse builds the adapter from the JSON reply.
	 */
	public static class Packages extends AbstractPackagesListActivity {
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
							itemListAdapter.addLinkWithIconItem(statusInfo.getName(), new OpenPackagesFilterClickListener(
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

	/**
	 * Lists a device's package categories, each with its count, from the JSON reply to the device's
	 * categories URL. fetchData requests that URL with the language parameter. setResponse builds a
	 * header plus one row per category entry, and each row opens an OpenFilterClickListener for its
	 * entry.
	 */
	public static class PackagesCategories extends AbstractPackagesListActivity {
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

	/**
	 * Lists the packages that match one filter link, with a sort dialog reachable from the title bar
	 * button and from the options menu. fetchData builds a URL from the device base URL, the
	 * filterLink extra and the device sort parameter. setResponse turns the JSON reply into
	 * PackageListItem rows, each opening the package sheet for its package. The header text is the
	 * filterLabel extra, returned by getSearchQuery.
	 */
	public static class PackagesByFilter extends AbstractPackagesListActivity {
	   /**
	    * Filled by showSortDialog and index-aligned with sortLabels: position 0 is name, 1 is dateAdd,
	    * 2 is category; being static, the last filled values are shared by all instances.
	    */
	   static CharSequence[] sortKeys;
	   private static CharSequence[] sortLabels;

	   /**
	    * The cast means only PackageItem instances are accepted; the listener carries the device id and
	    * the package id.
	    */
	   private View.OnClickListener createItemClickListener(Parsable item) {
	      long deviceID = this.device.getId();
	      String packageId = ((PackageItem)item).getId();
	      return new OpenPackageSheetClickListener(this, deviceID, packageId);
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
	         String url = this.device.getBaseUrl().concat(this.getIntent().getStringExtra("AbstractCategoriesListActivity.filterLink")).concat(this.device.getSortParam()).concat("&outputFormat=json");
	         HttpGet httpGet = new HttpGet(url);
	         NetworkLoader.getInstance().fetchAsync(httpGet, this);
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

			JSONObject json = null;
			if(text != null) {
				json = new JSONObject(text);
			}

	   		// When result is missing or false, the server messages appear in a dialog whose OK uses
	   		// FinishActivityClickListener.
	   		if(json.optBoolean("result")) {
	   			PackageListItem packageListItem;
	   			// A single package comes as an object instead of an array
	   			if(json.optJSONArray("app") != null) {
					JSONArray apps = json.getJSONArray("app");

					for(int i = 0; i < apps.length(); ++i) {
						PackageItem item = new PackageItem();
						item.parse((JSONObject)apps.get(i));
						packageListItem = null;
						if(item.isValid()) {
							packageListItem = new PackageListItem(item, this.createItemClickListener(item));
						}

						if(packageListItem != null) {
							itemListAdapter.addItem(packageListItem);
						}
					}
				} else if(json.optJSONObject("app") != null) {
					PackageItem pkg = new PackageItem();
					pkg.parse(json.optJSONObject("app"));
					packageListItem = null;
					if(pkg.isValid()) {
						packageListItem = new PackageListItem(pkg, this.createItemClickListener(pkg));
					}

					if(packageListItem != null) {
						itemListAdapter.addItem(packageListItem);
					}
				}
	   		} else {
	   			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
	   			alertBuilder.setTitle(R.string.PackagesByFilter_dialog_title);
	   			alertBuilder.setMessage(DialogUtils.buildMessages(json));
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
	      ImageButton sortButton = (ImageButton)this.findViewById(R.id.titlebar_sort);
	      if(sortButton != null) {
	         sortButton.setOnClickListener(new LoadFilterClickListener(this));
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

	/**
	 * Shows one package's detail sheet and the command dialogs for it, all built from JSON answers
	 * that arrive in setResponse. fetchData loads the device named by the intent and requests the
	 * package list URL. setResponse renders that reply into an ItemListAdapter of summary, status,
	 * details, links, screenshots and videos. An integer intent extra, PackageSheet.ExecStateKey,
	 * selects the mode: above zero, the same text is read as a command list (state 1) or a command
	 * result (state 2). After a normal list response the key is set back to 0, so the next answer is
	 * read as a sheet again.
	 */
	public static class PackageSheet extends AbstractPackagesListActivity {
		@Override
		public final void fetchData() {
			loadDevice(this.getIntent().getLongExtra("AbstractCategoriesListActivity.deviceKey", 0L));
			// A missing or invalid device ends with UNKNOWN_ERROR and no network request; the device
			// key defaults to 0 when the extra is absent.
			if(this.device == null || !this.device.isValid()) {
				this.showError(AsyncError.UNKNOWN_ERROR);
			} else {
				// The URL is the device's package-list URL for the intent's filter value, followed by
				// its language parameter; the reply comes back through setResponse.
				HttpGet httpget = new HttpGet(this.device.getPackageListUrl(this.getIntent()
						.getStringExtra("AbstractCategoriesListActivity.filterValue"))
						.concat(this.device.getLanguageParam()));
				NetworkLoader.getInstance().fetchAsync(httpget, this);
			}
		}

		@Override
		public final void setResponse(String text) {
			// A non-zero exec state means the response answers a package command request
			if(this.getIntent().getIntExtra("PackageSheet.ExecStateKey", 0) > 0) {
				// resetState runs before any parsing, so it happens even when the text turns out empty
				// or malformed.
				this.resetState();
				switch(this.getIntent().getIntExtra("PackageSheet.ExecStateKey", 0)) {
				case 1:
					// List of commands available for the package
					if(StringUtils.isEmpty(text)) {
						this.showError(AsyncError.BAD_RESPONSE);
					} else {
						try {
							JSONObject json = new JSONObject(text);
							ArrayList commandUrls = new ArrayList();
							ArrayList commandsMessages = new ArrayList();
							// appcontrol may be an array or, for a single command, a bare object; the
							// object is wrapped in a one-element array so the loop handles both, and
							// with neither key the array stays empty.
							JSONArray commands = new JSONArray();
							if(json.optJSONArray("appcontrol") != null) {
								commands = json.getJSONArray("appcontrol");
							} else if(json.optJSONObject("appcontrol") != null) {
								commands.put(json.optJSONObject("appcontrol"));
							}

							// items, commandsMessages and commandUrls are filled in the same loop, so
							// index i names, describes and addresses the same command.
							String[] items = new String[commands.length()];

							for(int i = 0; i < commands.length(); ++i) {
								// Each entry keeps its fields under @attributes; a missing name,
								// message or link throws JSONException and ends in BAD_RESPONSE.
								JSONObject appCommand = ((JSONObject) commands.get(i))
										.getJSONObject("@attributes");
								items[i] = appCommand.getString("name");
								commandsMessages.add(appCommand.getString("message"));
								// The relative link is appended to the device base URL and the output
								// parameter is joined with '&' after it; for example, base B and link
								// L give B + L + "&outputFormat=json".
								String commandLink = this.device.getBaseUrl().concat(appCommand
										.getString("link"));
								commandUrls.add(commandLink.concat("&outputFormat=json"));
							}

							// With zero commands no dialog is shown and the method ends without other
							// output.
							if(commands.length() > 0) {
								AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
								alertBuilder.setIcon(R.drawable.icon_dialog_question);
								alertBuilder.setTitle(R.string.PackageSheet_SelectCommand_title);
								alertBuilder.setItems(items, new RunCommandClickListener(this,
										commandsMessages, commandUrls));
								alertBuilder.setOnCancelListener(new PackageSheetCancelListener(
										this));
								alertBuilder.create().show();
							}
						} catch (JSONException j) {
							this.showError(AsyncError.BAD_RESPONSE);
						}
					}
					break;
				case 2:
					// Result of an executed command
					if(StringUtils.isEmpty(text)) {
						this.showError(AsyncError.BAD_RESPONSE);
					} else {
						try {
							JSONObject json = new JSONObject(text);
							AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
							// optBoolean gives false when result is missing, so a missing flag is
							// handled as a failure.
							if(json.optBoolean("result")) {
								String message = DialogUtils.buildMessages(json);
								// On success an empty message shows nothing; otherwise the dialog has
								// a single OK button.
								if(!StringUtils.isEmpty(message)) {
									alertBuilder.setTitle(this.getString(R.string.PackageSheet_ResultCommand_title));
									alertBuilder.setMessage(message);
									alertBuilder.setPositiveButton(android.R.string.ok,
											new RetryPackageSheetClickListener(this));
									alertBuilder.create().show();
								}
							} else {
								String message = DialogUtils.buildMessages(json);
								if(!StringUtils.isEmpty(message)) {
									// optString gives an empty string when confirmlink is absent,
									// which selects the single OK button; a non-empty link instead
									// offers No and a Yes that hands this URL to
									// InstallPackageClickListener.
									String commandUrl = json.optString("confirmlink");
									alertBuilder.setTitle(this.getString(R.string.PackageSheet_ResultCommand_title));
									alertBuilder.setMessage(message);
									if(StringUtils.isEmpty(commandUrl)) {
										alertBuilder.setPositiveButton(android.R.string.ok,
												new ReloadPackageSheetClickListener(this));
									} else {
										alertBuilder.setNegativeButton(android.R.string.no,
												new DismissSheetClickListener(this));
										alertBuilder.setPositiveButton(android.R.string.yes,
												new InstallPackageClickListener(this,
														commandUrl));
									}

									// Only the failure dialog gets a cancel listener; the success
									// dialog does not.
									alertBuilder.setOnCancelListener(new PackageSheetCancelAndResetListener(
											this));
									alertBuilder.create().show();
								}
							}
						} catch (JSONException j) {
							this.showError(AsyncError.BAD_RESPONSE);
						}
					}
					break;
				default:
					break;
				}
			} else {
				// In normal sheet mode the device name becomes the subtitle, and a search query, when
				// present, becomes the first header of the new adapter.
				this.setSubtitle(this.device.getName());
				ItemListAdapter itemListAdapter = new ItemListAdapter(this);
				try {
					if(this.getSearchQuery() != null) {
						itemListAdapter.addHeader(this.getSearchQuery());
					}

					// Empty text shows BAD_RESPONSE but still sets the adapter below, holding at most
					// the header.
					if(StringUtils.isEmpty(text)) {
						this.showError(AsyncError.BAD_RESPONSE);
					} else {
						JSONObject json = new JSONObject(text);
						// When result is false, the server messages appear in a dialog whose OK uses
						// FinishSheetClickListener, and the list keeps only the optional header.
						if(json.optBoolean("result")) {
							// A missing or invalid app object also leaves the list with at most the
							// header.
							if(json.optJSONObject("app") != null) {
								PackageItem pkg = new PackageItem();
								pkg.parse(json.optJSONObject("app"));
								if(pkg.isValid()) {
									// Rows are added in display order: the summary with a
									// CommandListClickListener, the status bar, then the details,
									// links, screenshots and videos; each section header is added only
									// when its section has content.
									itemListAdapter.addItem(new PackageSummaryItem(pkg,
											new CommandListClickListener(this,
													pkg)));
									itemListAdapter.addItem(new PackageStatusBarItem(pkg,
											this));
									if(pkg.hasDescription() || pkg.hasComment()) {
										itemListAdapter.addHeaderResource(R.string.PackageSheet_Details_header);
									}

									if(pkg.hasDescription()) {
										itemListAdapter.addLinkTextResource(R.string.PackageSheet_Description_label,
												pkg.getDescription());
									}

									if(pkg.hasComment()) {
										itemListAdapter.addLinkTextResource(R.string.PackageSheet_Comment_label,
												pkg.getComment());
									}

									if(pkg.hasLinks()) {
										itemListAdapter.addHeaderResource(R.string.PackageSheet_Links_header);
										Iterator linkIterator = pkg.getLinks().iterator();

										while(linkIterator.hasNext()) {
											Link link = (Link) linkIterator.next();
											// Links with a username show the formatted credential text
											// under the description; others show the description
											// alone, and both use a share listener for the link URL.
											if(link.hasUsername()) {
												String credentials = this.getString(R.string.PackageSheet_Credential_format,
														link.getUsername(), link.getPassword());
												itemListAdapter
														.addLinkTextItem(
																link.getDescription(),
																credentials,
																ShareClickFactory
																		.createClickListener(
																				link.getUrl(),
																				this));
											} else {
												itemListAdapter
														.addLinkItem(
																link.getDescription(),
																ShareClickFactory
																		.createClickListener(
																				link.getUrl(),
																				this));
											}
										}
									}

									if(pkg.hasScreenshots()) {
										itemListAdapter.addHeaderResource(R.string.PackageSheet_Screenshot_header);
										// All screenshots go into a single cover row followed by a
										// spacer.
										itemListAdapter.addItem(new CoverPackageListHolder(
												this, pkg.getScreenshots()));
										itemListAdapter.addSpacer();
									}

									if(pkg.hasVideos()) {
										itemListAdapter.addHeaderResource(R.string.PackageSheet_Videos_header);
										Iterator videoIterator = pkg.getVideos().iterator();

										while(videoIterator.hasNext()) {
											Video video = (Video) videoIterator.next();
											// Videos with a description get a two-line item; both
											// kinds pass the video's youtube value to the share
											// listener.
											if(video.hasDescription()) {
												itemListAdapter
														.addLinkTextItem(
																video.getTitle(),
																video
																		.getDescription(),
																ShareClickFactory
																		.createClickListener(
																				video.getYoutube(),
																				this));
											} else {
												itemListAdapter
														.addLinkItem(
																video.getTitle(),
																ShareClickFactory
																		.createClickListener(
																				video.getYoutube(),
																				this));
											}
										}
									}
								}
							}
						} else {
							AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
							alertBuilder.setTitle(R.string.PackagesByFilter_dialog_title);
							alertBuilder.setMessage(DialogUtils.buildMessages(json));
							alertBuilder.setPositiveButton(this.getString(android.R.string.ok),
									new FinishSheetClickListener(this));
							alertBuilder.create().show();
						}
					}

					// setListAdapter sits inside the try, so any exception while building keeps the
					// previous adapter and shows BAD_RESPONSE.
					this.setListAdapter(itemListAdapter);
				} catch (Exception exception) {
					this.showError(AsyncError.BAD_RESPONSE);
				}

				// Both calls run whether or not parsing failed; resetting the key to 0 keeps the next
				// response in sheet mode.
				super.setResponse(text);
				this.getIntent().putExtra("PackageSheet.ExecStateKey", 0);
			}
		}

		@Override
		public final int getTitleBarLayoutId() {
			return R.layout.xi_titlebar_packages;
		}
	}
}
