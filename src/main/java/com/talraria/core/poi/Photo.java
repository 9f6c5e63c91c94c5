/*
 * Describes an image by its width, height, reference string, HTML attribution lines and resolved
 * URL. Setters for the dimensions and the reference return this for chaining, while the other
 * setters return nothing. As a Parcelable it writes five values in a fixed order, and the Parcel
 * constructor must read them back in exactly that order.
 */
package com.talraria.core.poi;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Photo implements Parcelable {
    private int width, height;
    private String photo_reference, photoUrl;
    /**
     * Starts empty so the getter returns a list, not null, unless the setter is given null.
     */
    private List<String> htmlAttributions = new ArrayList<>();

    public Photo() {}

    public int getHeight() {
        return height;
    }

    public List<String> getHtmlAttributions() {
        return htmlAttributions;
    }

    public String getPhotoReference() {
        return photo_reference;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getWidth() {
        return width;
    }

    public Photo setHeight(int height) {
        this.height = height;
        return this;
    }

    public void setHtmlAttributions(List<String> htmlAttributions) {
        this.htmlAttributions = htmlAttributions;
    }

    public Photo setPhotoReference(String photo_reference) {
        this.photo_reference = photo_reference;
        return this;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public Photo setWidth(int width) {
        this.width = width;
        return this;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is width, height, reference, attributions, URL. The URL is written last even
        // though it is declared beside the reference, and the reader follows this order.
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.photo_reference);
        dest.writeStringList(this.htmlAttributions);
        dest.writeString(this.photoUrl);
    }

    public Photo(Parcel in) {
        width = in.readInt();
        height = in.readInt();
        photo_reference = in.readString();
        // readStringList fills an existing list instead of returning one, so a fresh list is
        // created before the call.
        htmlAttributions = new ArrayList<>();
        in.readStringList(this.htmlAttributions);
        photoUrl = in.readString();
    }
}
