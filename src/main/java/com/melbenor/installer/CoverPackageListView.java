/*
 * Gallery of screenshots: setItems stores a list of Screenshot objects and retry turns it into one
 * CoverPackageCell per screenshot inside a new adapter. All cells share the same two lists of
 * images and descriptions, so tapping any cell can show the whole set.
 */
package com.melbenor.installer;

import android.content.Context;

import com.melbenor.listitem.ItemListAdapter;
import com.melbenor.database.Screenshot;
import com.melbenor.view.CoverGallery;

import java.util.ArrayList;

public final class CoverPackageListView extends CoverGallery {

  protected ArrayList items;

  public final void retry () {
    // Null items leaves the current adapter untouched; an empty list yields an empty adapter.
    if (items != null) {
      ItemListAdapter template = new ItemListAdapter(context);
      ArrayList photos = new ArrayList();
      ArrayList captions = new ArrayList();
      // First pass fills parallel lists: index i of photos and of captions both belong to
      // screenshot i.
      for (Object item : items) {
        Screenshot screenshot = (Screenshot) item;
        photos.add(screenshot.getImage());
        captions.add(screenshot.getDescription());
      }

      for (Object item : items) {
        template.addItem(new CoverPackageCell(this, (Screenshot) item, photos, captions));
      }

      setAdapter(template);
    }
  }

  /**
   * Nothing is fetched for this view; its content comes only from setItems.
   */
  public final void handleResponse (String s) {}

  public CoverPackageListView (Context context) {
    super(context);
  }

  public final void setItems (ArrayList items) {
    this.items = items;
  }

}
