/*
 * Shows one package's detail sheet and the command dialogs for it, all built from JSON answers
 * that arrive in setResponse. fetchData loads the device named by the intent and requests the
 * package list URL. setResponse renders that reply into an ItemListAdapter of summary, status,
 * details, links, screenshots and videos. An integer intent extra, PackageSheet.ExecStateKey,
 * selects the mode: above zero, the same text is read as a command list (state 1) or a command
 * result (state 2). After a normal list response the key is set back to 0, so the next answer is
 * read as a sheet again.
 */
package com.melbenor.installer;

import android.app.AlertDialog;

import com.melbenor.NetworkLoader;
import com.melbenor.R;
import com.melbenor.activities.AsyncError;
import com.melbenor.database.Link;
import com.melbenor.database.MovieItem;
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

public class PackagesListActivities$PackageSheet extends AbstractPackagesListActivity {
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
						JSONObject e = new JSONObject(text);
						ArrayList commandUrls = new ArrayList();
						ArrayList commandsMessages = new ArrayList();
						// appcontrol may be an array or, for a single command, a bare object; the
						// object is wrapped in a one-element array so the loop handles both, and
						// with neither key the array stays empty.
						JSONArray commands = new JSONArray();
						if(e.optJSONArray("appcontrol") != null) {
							commands = e.getJSONArray("appcontrol");
						} else if(e.optJSONObject("appcontrol") != null) {
							commands.put(e.optJSONObject("appcontrol"));
						}

						// items, commandsMessages and commandUrls are filled in the same loop, so
						// index i names, describes and addresses the same command.
						String[] items = new String[commands.length()];

						for(int alertBuilder = 0; alertBuilder < commands.length(); ++alertBuilder) {
							// Each entry keeps its fields under @attributes; a missing name,
							// message or link throws JSONException and ends in BAD_RESPONSE.
							JSONObject appCommand = ((JSONObject) commands.get(alertBuilder))
									.getJSONObject("@attributes");
							items[alertBuilder] = appCommand.getString("name");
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
							AlertDialog.Builder alertBuilder1 = new AlertDialog.Builder(this);
							alertBuilder1.setIcon(R.drawable.icon_dialog_question);
							alertBuilder1.setTitle(R.string.PackageSheet_SelectCommand_title);
							alertBuilder1.setItems(items, new RunCommandClickListener(this,
									commandsMessages, commandUrls));
							alertBuilder1.setOnCancelListener(new PackageSheetCancelListener(
									this));
							alertBuilder1.create().show();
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
						JSONObject e1 = new JSONObject(text);
						AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
						// optBoolean gives false when result is missing, so a missing flag is
						// handled as a failure.
						if(e1.optBoolean("result")) {
							String message2 = DialogUtils.buildMessages(e1);
							// On success an empty message shows nothing; otherwise the dialog has
							// a single OK button.
							if(!StringUtils.isEmpty(message2)) {
								alertBuilder.setTitle(this.getString(R.string.PackageSheet_ResultCommand_title));
								alertBuilder.setMessage(message2);
								alertBuilder.setPositiveButton(android.R.string.ok,
										new RetryPackageSheetClickListener(this));
								alertBuilder.create().show();
							}
						} else {
							String message = DialogUtils.buildMessages(e1);
							if(!StringUtils.isEmpty(message)) {
								// optString gives an empty string when confirmlink is absent,
								// which selects the single OK button; a non-empty link instead
								// offers No and a Yes that hands this URL to
								// InstallPackageClickListener.
								String commandUrl = e1.optString("confirmlink");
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
					JSONObject bookObject = new JSONObject(text);
					// When result is false, the server messages appear in a dialog whose OK uses
					// FinishSheetClickListener, and the list keeps only the optional header.
					if(bookObject.optBoolean("result")) {
						// A missing or invalid app object also leaves the list with at most the
						// header.
						if(bookObject.optJSONObject("app") != null) {
							MovieItem lastId1 = new MovieItem();
							lastId1.parse(bookObject.optJSONObject("app"));
							if(lastId1.isValid()) {
								// Rows are added in display order: the summary with a
								// CommandListClickListener, the status bar, then the details,
								// links, screenshots and videos; each section header is added only
								// when its section has content.
								itemListAdapter.addItem(new PackageSummaryItem(lastId1,
										new CommandListClickListener(this,
												lastId1)));
								itemListAdapter.addItem(new PackageStatusBarItem(lastId1,
										this));
								if(lastId1.hasDescription() || lastId1.hasComment()) {
									itemListAdapter.addHeaderResource(R.string.PackageSheet_Details_header);
								}

								if(lastId1.hasDescription()) {
									itemListAdapter.addLinkTextResource(R.string.PackageSheet_Description_label,
											lastId1.getDescription());
								}

								if(lastId1.hasComment()) {
									itemListAdapter.addLinkTextResource(R.string.PackageSheet_Comment_label,
											lastId1.getComment());
								}

								if(lastId1.hasLinks()) {
									itemListAdapter.addHeaderResource(R.string.PackageSheet_Links_header);
									Iterator screenshots = lastId1.getLinks().iterator();

									while(screenshots.hasNext()) {
										Link link = (Link) screenshots.next();
										// Links with a username show the formatted credential text
										// under the description; others show the description
										// alone, and both use a share listener for the link URL.
										if(link.hasUsername()) {
											String text1 = this.getString(R.string.PackageSheet_Credential_format,
													new String[] {
															link
																	.getUsername(),
															link.getPassword() });
											itemListAdapter
													.addLinkTextItem(
															link.getDescription(),
															text1,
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

								if(lastId1.hasScreenshots()) {
									itemListAdapter.addHeaderResource(R.string.PackageSheet_Screenshot_header);
									// All screenshots go into a single cover row followed by a
									// spacer.
									itemListAdapter.addItem(new CoverPackageListHolder(
											this, lastId1.getScreenshots()));
									itemListAdapter.addSpacer();
								}

								if(lastId1.hasVideos()) {
									itemListAdapter.addHeaderResource(R.string.PackageSheet_Videos_header);
									Iterator videoIterator = lastId1.getVideos().iterator();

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

								lastId1.getUrl();
							}
						}
					} else {
						AlertDialog.Builder alertBuilder2 = new AlertDialog.Builder(this);
						alertBuilder2.setTitle(R.string.PackagesByFilter_dialog_title);
						alertBuilder2.setMessage(DialogUtils.buildMessages(bookObject));
						alertBuilder2.setPositiveButton(this.getString(android.R.string.ok),
								new FinishSheetClickListener(this));
						alertBuilder2.create().show();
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
