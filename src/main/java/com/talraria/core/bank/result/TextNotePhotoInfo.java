/*
 * Carries a text note's photo changes, which Gson maps from "add" (photos to add) and "del" (photo
 * deletions). The setters return this, so calls can be chained. Only the add list goes through the
 * Parcel, so del is null after a Parcel round trip.
 */
package com.talraria.core.bank.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.core.bank.request.JournalCreateRequest;
import com.talraria.core.bank.request.TextNoteCreateRequest;

import java.util.List;

public class TextNotePhotoInfo implements Parcelable {

    @Expose @SerializedName("add")
    List<JournalCreateRequest.PHOTO>      add;
    @Expose @SerializedName("del")
    List<TextNoteCreateRequest.TextNotePhotoDelete> del;

    public TextNotePhotoInfo() {
    }

    public List<JournalCreateRequest.PHOTO> add() {
        return add;
    }

    public List<TextNoteCreateRequest.TextNotePhotoDelete> del() {
        return del;
    }

    public TextNotePhotoInfo setAdd(List<JournalCreateRequest.PHOTO> add) {
        this.add = add;
        return this;
    }

    public TextNotePhotoInfo setDel(List<TextNoteCreateRequest.TextNotePhotoDelete> del) {
        this.del = del;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only add is written, and the Parcel constructor reads just this one list back.
        dest.writeTypedList(this.add);
    }

    public TextNotePhotoInfo(Parcel in) {
        // del is not read here and stays null on an object rebuilt from a Parcel.
        this.add = in.createTypedArrayList(JournalCreateRequest.PHOTO.CREATOR);
    }

    public static final Creator<TextNotePhotoInfo> CREATOR = new Creator<TextNotePhotoInfo>() {
        @Override
        public TextNotePhotoInfo createFromParcel(Parcel source) {
            return new TextNotePhotoInfo(source);
        }

        @Override
        public TextNotePhotoInfo[] newArray(int size) {
            return new TextNotePhotoInfo[size];
        }
    };
}
