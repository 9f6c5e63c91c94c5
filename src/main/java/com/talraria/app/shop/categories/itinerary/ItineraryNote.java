/*
 * Represents a note field with an id, visibility and required flags, a title, content, a
 * placeholder and a type, all read by Gson, plus a locally set hint. Callers change it through
 * setTitle, setHint and noteFor, and text() prefers the hint over the placeholder. It is
 * Parcelable, and every field, hint included, is written and read in one fixed order.
 */
package com.talraria.app.shop.categories.itinerary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talraria.app.shop.Goods;

public class ItineraryNote implements Parcelable, Goods.Note, Goods.Show {

    @Expose
    @SerializedName("id")
    int id;

    @Expose
    @SerializedName("show")
    boolean show;

    @Expose
    @SerializedName("title")
    String title;

    @Expose
    @SerializedName("required")
    boolean required;

    @Expose
    @SerializedName("content")
    String content;

    @Expose
    @SerializedName("placeholder")
    String placeholder;

    @Expose
    @SerializedName("type")
    String type;

    /**
     * Not mapped from JSON. When set to a non-empty string, it replaces placeholder in text().
     */
    String hint;

    @Override
    public final String title() {
        return title;
    }

    public final void setHint(String hint) {
        this.hint = hint;
    }

    @Override
    public final String description() {
        return content;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean isRequired() {
        return required;
    }

    @Override
    public final boolean isShow() {
        return show;
    }

    /**
     * Stores the given string as content, which description() then returns, and returns this note
     * for chaining.
     */
    @Override
    public final ItineraryNote noteFor(String s) {
        this.content = s;
        return this;
    }

    /**
     * Reports the numeric id as the note type, not the type string.
     */
    @Override
    public final int noteType() {
        return id;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a hint of null or "" yields placeholder,
     * while a hint of "x" yields "x".
     */
    @Override
    public final String text() {
        return TextUtils.isEmpty(hint)
                ? placeholder
                : hint;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeByte((byte) (show ? 1 : 0));
        dest.writeString(title);
        dest.writeByte((byte) (required ? 1 : 0));
        dest.writeString(content);
        dest.writeString(placeholder);
        dest.writeString(type);
        dest.writeString(hint);
    }

    public static final Creator<ItineraryNote> CREATOR = new Creator<ItineraryNote>() {

        @Override
        public ItineraryNote createFromParcel(Parcel in) {

            // Uses the implicit no-argument constructor, then fills the fields in the order
            // writeToParcel wrote them. Booleans come back from single bytes, where any nonzero
            // value means true.
            ItineraryNote note = new ItineraryNote();

            note.id = in.readInt();
            note.show = in.readByte() != 0;
            note.title = in.readString();
            note.required = in.readByte() != 0;
            note.content = in.readString();
            note.placeholder = in.readString();
            note.type = in.readString();
            note.hint = in.readString();

            return note;
        }

        @Override
        public ItineraryNote[] newArray(int size) {
            return new ItineraryNote[size];
        }
    };
}
