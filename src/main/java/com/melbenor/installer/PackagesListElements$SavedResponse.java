/*
 * Saved view state that carries one extra string, text, through a Parcel after the base state.
 */
package com.melbenor.installer;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class PackagesListElements$SavedResponse extends View.BaseSavedState {
   public static final Parcelable.Creator CREATOR = new SavedResponseCreator();
   String text;

   private PackagesListElements$SavedResponse(Parcel p) {
      super(p);
      this.text = p.readString();
   }

   // Lets the creator reach the private parcel constructor
   PackagesListElements$SavedResponse(Parcel parcel, byte unused) {
      this(parcel);
   }

   PackagesListElements$SavedResponse(Parcelable state) {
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
