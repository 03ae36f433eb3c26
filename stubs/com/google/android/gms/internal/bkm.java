// Stand-in for the library's parcel helper: a possibly-null Parcelable as an int flag (0/1) then the object.
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class bkm {

	private bkm(){
	}

	public static <T extends Parcelable> T a(Parcel parcel, Parcelable.Creator<T> creator){
		return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
	}

	public static void b(Parcel parcel, Parcelable value){
		if (value == null) {
			parcel.writeInt(0);
		} else {
			parcel.writeInt(1);
			value.writeToParcel(parcel, 0);
		}
	}
}
