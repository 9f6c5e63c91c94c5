/*
 * A campaign record filled by Gson from JSON keys via @SerializedName and passed between Android
 * components as a Parcelable. A record may hold a nested list of the same type under campaigns, so
 * one object can act as a container for others. Parceling writes and reads every field in one
 * fixed order, show first and action last, and the two sides must stay in step.
 */
package com.talraria.app.feature.campaign;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.feature.discover.DiscoverSuggestionsResult;

import java.util.List;

public class Campaign implements Parcelable
{
    /**
     * Recursive: each nested Campaign may carry its own campaigns list, and it is parceled through
     * the same CREATOR.
     */
    @Expose
    @SerializedName("campaigns")
    List<Campaign> campaigns;

    @Expose
    @SerializedName("title")
    String title;

    @Expose
    @SerializedName("buttonText")
    String buttonText;

    @Expose
    @SerializedName("button")
    String button;

    @Expose
    @SerializedName("image")
    String image;

    @Expose
    @SerializedName("id")
    String id;

    /**
     * A primitive, so it is false when the JSON has no show key.
     */
    @Expose
    @SerializedName("show")
    boolean show;

    @Expose
    @SerializedName("action")
    DiscoverSuggestionsResult.Extra action;

    public boolean isShow() {
        return show;
    }

    public List<Campaign> campaigns() {
        return campaigns;
    }

    public String title() {
        return title;
    }

    @Deprecated
    public String buttonText() {
        return buttonText;
    }

    public String button() {
        return button;
    }

    public String image() {
        return image;
    }

    public String id() {
        return id;
    }

    public DiscoverSuggestionsResult.Extra action() {
        return action;
    }

    /**
     * The reads mirror writeToParcel exactly; adding or reordering a field on one side only would
     * corrupt every later value.
     */
    public Campaign(Parcel in) {
        show = in.readByte() != 0;
        // Reads a list written by writeTypedList, rebuilding each element with CREATOR.
        campaigns = in.createTypedArrayList(CREATOR);
        title = in.readString();
        buttonText = in.readString();
        button = in.readString();
        image = in.readString();
        id = in.readString();
        // The Extra class's loader is passed so the nested Parcelable can be found when it is
        // unparceled.
        action = in.readParcelable(DiscoverSuggestionsResult.Extra.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (show ? 1 : 0));
        dest.writeTypedList(campaigns);
        dest.writeString(title);
        dest.writeString(buttonText);
        dest.writeString(button);
        dest.writeString(image);
        dest.writeString(id);
        dest.writeParcelable(action, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors are stored, so no special content flags are reported.
        return 0;
    }

    public static final Creator<Campaign> CREATOR = new Creator<Campaign>() {
        @Override
        public Campaign createFromParcel(Parcel in) {
            return new Campaign(in);
        }

        @Override
        public Campaign[] newArray(int size) {
            return new Campaign[size];
        }
    };
}
