/*
 * Maps a JSON object holding an id, min, max, title, default, required flag, step, type and
 * content, and carries it across a Parcel. Gson fills the fields by the keys in @SerializedName.
 * The Parcel constructor and writeToParcel must read and write the fields in the same order and
 * with the same types.
 */
package com.talraria.app.shop;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Goods.MinMax and Goods.ID declare no members, so they only tag this type.
 */
public class MinMaxRequiredTitle implements Goods.MinMax, Goods.Required, Goods.ID, Goods.Title, Parcelable {

    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("min")
    int min;

    @Expose
    @SerializedName("max")
    int max;

    @Expose
    @SerializedName("title")
    String title;

    /**
     * "default" is a Java keyword, so the JSON key is mapped to the field defaults.
     */
    @Expose
    @SerializedName("default")
    int defaults;

    @Expose
    @SerializedName("required")
    boolean required;

    @Expose
    @SerializedName("step")
    int step;

    @Expose
    @SerializedName("type")
    String type;

    @Expose
    @SerializedName("content")
    String content;

    public static final Creator<MinMaxRequiredTitle> CREATOR = new Creator<MinMaxRequiredTitle>() {
        @Override
        public MinMaxRequiredTitle createFromParcel(Parcel parcel) {
            return new MinMaxRequiredTitle(parcel);
        }

        @Override
        public MinMaxRequiredTitle[] newArray(int size) {
            return new MinMaxRequiredTitle[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A swapped pair of
     * same-typed fields would silently swap values.
     */
    public MinMaxRequiredTitle(Parcel parcel) {
        id = parcel.readString();
        min = parcel.readInt();
        max = parcel.readInt();
        title = parcel.readString();
        defaults = parcel.readInt();
        // The boolean travels as a byte: 1 for true, 0 for false. Any nonzero byte reads back as
        // true.
        required = parcel.readByte() != 0;
        step = parcel.readInt();
        type = parcel.readString();
        content = parcel.readString();
    }

    public String content() {
        return content;
    }

    public int defaults() {
        return defaults;
    }

    public String id() {
        return id;
    }

    @Override
    public boolean isRequired() {
        return required;
    }

    public int max() {
        return max;
    }

    public int min() {
        return min;
    }

    public int step() {
        return step;
    }

    @Override
    public String title() {
        return title;
    }

    public String type() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here sets the read order in the Parcel constructor. Change both
        // together.
        parcel.writeString(id);
        parcel.writeInt(min);
        parcel.writeInt(max);
        parcel.writeString(title);
        parcel.writeInt(defaults);
        parcel.writeByte((byte) (required ? 1 : 0));
        parcel.writeInt(step);
        parcel.writeString(type);
        parcel.writeString(content);
    }
}
