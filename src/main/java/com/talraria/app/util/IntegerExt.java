/*
 * Wraps one int so it can travel in a Parcel, for instance inside an Intent or Bundle.
 */
package com.talraria.app.util;

import android.os.Parcel;
import android.os.Parcelable;

public class IntegerExt implements Parcelable {
 /**
  * Writes only the value, which createFromParcel reads back with readInt, so both sides must stay
  * in step.
  */
 public final void writeToParcel(Parcel parcel, int i) { parcel.writeInt(this.value); }

 public static final Parcelable.Creator<com.talraria.app.util.IntegerExt> CREATOR = new Parcelable.Creator<IntegerExt>() {
    public IntegerExt createFromParcel(Parcel in) {
     IntegerExt ext = new IntegerExt();
     ext.value = in.readInt();
     return ext;
    }
    public IntegerExt[] newArray(int size) {
     return new IntegerExt[size];
    }
 };

    public IntegerExt() { }

    public IntegerExt(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    public final int describeContents() {
        return 0;
    }

    /**
     * Package-private, so code in the same package and the CREATOR can set it directly.
     */
    int value;
}
