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
      ItemListAdapter template;
      ArrayList photos;
      ArrayList captions;
      template = new ItemListAdapter(context);
      photos = new ArrayList();
      captions = new ArrayList();
      java.util.Iterator iterator;
      Screenshot screenshot;
      // First pass fills parallel lists: index i of photos and of captions both belong to
      // screenshot i.
      for(iterator = items.iterator(); iterator.hasNext(); captions.add(screenshot.getDescription())) {
        screenshot = (Screenshot)iterator.next();
        photos.add(screenshot.getImage());
      }

      for(iterator = items.iterator(); iterator.hasNext(); template.addItem(new CoverPackageCell(this, screenshot, photos, captions)))
        screenshot = (Screenshot)iterator.next();

      setAdapter(template);
    }
    return;
  }

  /**
   * Nothing is fetched for this view; its content comes only from setItems.
   */
  public final void handleResponse (String s) {}

  public CoverPackageListView (Context context) {
    super(context);
  }

  public final void setItems (ArrayList arraylist) {
    items = arraylist;
  }

}
