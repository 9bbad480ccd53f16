/*
 * Gallery of packages for one device, built from a JSON package list fetched over HTTP. Callers
 * set the device, then retry either starts an asynchronous fetch of the device's latest-list URL,
 * passing this view as the callback target, or replays the cached text. handleResponse parses that
 * text into CoverPackageItem cells and installs a new adapter. The raw text is kept in
 * lastResponse and carried through instance-state saving, so a restored view rebuilds from it on
 * retry without refetching.
 */
package com.melbenor.installer;

import android.content.Context;
import android.os.Parcelable;
import android.util.Log;

import com.melbenor.NetworkLoader;
import com.melbenor.listitem.ItemListAdapter;
import com.melbenor.database.Device;
import com.melbenor.database.PackageItem;
import com.melbenor.util.StringUtils;
import com.melbenor.view.CoverGallery;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONObject;

public final class PackagesFilterView extends CoverGallery {

  protected Device device;
  /**
   * Raw JSON of the last text given to handleResponse, null until then; a non-empty value makes
   * retry reuse it instead of fetching.
   */
  protected String lastResponse;

  public final void retry () {
    if (StringUtils.isEmpty(lastResponse)) {
      // With no device nothing is fetched, so setDevice must come before retry.
      if (device != null) {
        HttpGet httpget = new HttpGet(device.getLatestUrl());
        NetworkLoader.getInstance().fetchAsyncWithContext(httpget, this, this.context);
      }
    } else {
      handleResponse(lastResponse);
    }
  }

  public PackagesFilterView (Context context) {
    super(context);
  }

  public final void setDevice (Device device) {
    this.device = device;
  }

  public final void handleResponse (String text) {
    ItemListAdapter template = new ItemListAdapter(this.context);
    try {
      if (!StringUtils.isEmpty(text)) {
        JSONObject json = new JSONObject(text);
        // Only a top-level "result" of true yields items; a missing or false flag (optBoolean
        // gives false) leaves the adapter empty.
        if (json.optBoolean("result")) {
          JSONArray array = json.getJSONArray("app");
          for (int i = 0; i < array.length(); i++) {
            PackageItem pkg = new PackageItem();
            // A non-object element makes this cast throw, which ends the loop in the catch below,
            // so no adapter is set at all.
            pkg.parse((JSONObject) array.get(i));
            CoverPackageItem item = null;
            // Invalid entries are skipped; each valid one opens its package sheet with the device
            // id and the package id.
            if (pkg.isValid()) {
              OpenPackageClickListener openListener = new OpenPackageClickListener(this, device.getId(), pkg.getId());
              item = new CoverPackageItem(this, pkg, openListener);
            }
            if (item != null) template.addItem(item);
          }
        }
      }
      // Runs for empty text or a false result too, replacing any previous gallery with an empty
      // adapter.
      setAdapter(template);
    } catch (Exception e) {
      Log.e("PackagesRecentsGallery", "handleResponse: " + e.getMessage());
    }
    // Stored even after a parse failure, so a later retry replays the same text instead of
    // fetching again.
    lastResponse = text;
  }

  public final void onRestoreInstanceState (Parcelable parcelable) {
    // Only the SavedResponse wrapper written by onSaveInstanceState carries the text; any other
    // state goes straight to the superclass.
    if (!(parcelable instanceof PackagesListElements.SavedResponse)) {
      super.onRestoreInstanceState(parcelable);
      return;
    }
    PackagesListElements.SavedResponse savedState = (PackagesListElements.SavedResponse) parcelable;
    super.onRestoreInstanceState(savedState.getSuperState());
    lastResponse = savedState.text;
  }

  public final Parcelable onSaveInstanceState () {
    Parcelable parcelable = super.onSaveInstanceState();
    PackagesListElements.SavedResponse savedState = new PackagesListElements.SavedResponse(parcelable);
    savedState.text = lastResponse;
    return savedState;
  }

}
