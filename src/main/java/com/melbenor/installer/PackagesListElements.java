/*
 * Holds the saved view state of the package gallery.
 */
package com.melbenor.installer;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class PackagesListElements {
	/**
	 * Saved view state that carries one extra string, text, through a Parcel after the base state.
	 */
	static class SavedResponse extends View.BaseSavedState {
	   public static final Parcelable.Creator CREATOR = new SavedResponseCreator();
	   String text;

	   SavedResponse(Parcel p) {
	      super(p);
	      this.text = p.readString();
	   }

	   SavedResponse(Parcelable state) {
	      super(state);
	   }

	   @Override
	   public void writeToParcel(Parcel out, int flags) {
	      // The string is written after the base state and read back in that same order by the parcel
	      // constructor, so both sides must change together.
	      super.writeToParcel(out, flags);
	      out.writeString(this.text);
	   }
	}
}
