/*
 * Parcelable creator that rebuilds PackagesListElements.SavedResponse objects from a parcel and
 * allocates typed arrays of them.
 */
package com.melbenor.installer;

import android.os.Parcel;

final class SavedResponseCreator implements android.os.Parcelable.Creator {
	public final Object createFromParcel (Parcel parcel) {
		return new PackagesListElements.SavedResponse(parcel);
	}
	public final Object[] newArray (int i) {
		return new PackagesListElements.SavedResponse[i];
	}
}
