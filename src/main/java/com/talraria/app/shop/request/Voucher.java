/*
 * Voucher entry filled from JSON by Gson and moved between Android components as a Parcelable. It
 * holds a code, text fields, a file reference, a Photo, a numeric type and a nested Voucher under
 * value. The nested voucher is parceled recursively through the same CREATOR. The writer and the
 * reader follow one fixed field order, and FileType lists two int constants.
 */
package com.talraria.app.shop.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.core.bank.result.Photo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Voucher implements Parcelable
{
    @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("code")        String code;
    @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("description") String description;
    @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("file")        String file;
    @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("photo")       Photo  photo;
    @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("title")       String title;
    /**
     * FileType defines PDF as 1 and IMAGE as 2; nothing in this class checks the field against
     * them.
     */
    @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("type")        int type;
    @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("value")       Voucher value;

    public String code()
    {
        return code;
    }

    public String description()
    {
        return description;
    }

    public String file()
    {
        return file;
    }

    public Photo photo()
    {
        return photo;
    }

    public String title()
    {
        return title;
    }

    public int type()
    {
        return type;
    }

    public Voucher value()
    {
        return value;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(type);
        // value is written as a nested Parcelable, so a chain of vouchers is written depth-first;
        // a null value comes back as null.
        dest.writeParcelable(value, flags);
        dest.writeString(file);
        dest.writeString(title);
        dest.writeString(code);
        dest.writeString(description);
        dest.writeParcelable(photo, flags);
    }

    /**
     * Reads in the order writeToParcel writes: type, value, file, title, code, description, photo;
     * changing one side without the other shifts every later field.
     */
    public Voucher(Parcel in)
    {
        type        = in.readInt();
        value       = in.readParcelable(Voucher.class.getClassLoader());
        file        = in.readString();
        title       = in.readString();
        code        = in.readString();
        description = in.readString();
        photo       = in.readParcelable(Photo.class        .getClassLoader());
    }

    public Voucher() {}

    public static final Parcelable.Creator<Voucher> CREATOR = new Creator<Voucher>()
    {
        @Override
        public Voucher createFromParcel(Parcel in)
        {
            return new Voucher(in);
        }

        @Override
        public Voucher[] newArray(int size)
        {
            return new Voucher[size];
        }
    };

    @Retention(RetentionPolicy.SOURCE)
    public @interface FileType
    {
        int PDF     = 0x1;
        int IMAGE   = 0x2;
    }
}
