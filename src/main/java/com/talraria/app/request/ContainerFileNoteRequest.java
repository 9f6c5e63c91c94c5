/*
 * Builds the URL for fetching one note of a container and defines its result. The result carries
 * id, title, updated_at, a list of ProductRequest.Block entries and two nested results of the same
 * type, data and replace. The result is annotated for Gson and is Parcelable. The Parcel
 * constructor and writeToParcel must keep the same field order, starting with the PoiBankResult
 * fields.
 */
package com.talraria.app.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.core.RequestApi;
import com.talraria.app.shop.request.ProductRequest;
import com.talraria.core.bank.PoiBankResult;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContainerFileNoteRequest {

    private static final String API = RequestApi.DOMAIN + Path.V2_CONTAINER_GET_FILE_NOTE.NAME;

    public static String API(String containerId, String noteId) {
        return String.format(API, containerId, noteId);
    }

    public static class ContainerFileNoteResult extends PoiBankResult implements Parcelable {

        @Expose
        @SerializedName("data")
        ContainerFileNoteResult data;

        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("updated_at")
        private String updatedAt;

        @Expose
        @SerializedName("blocks")
        private List<ProductRequest.Block> blocks;

        /**
         * This is another result of the same type, nested under replace. Like data, it may be
         * null, and both are parcelled recursively through writeParcelable.
         */
        @Expose
        @SerializedName("replace")
        private ContainerFileNoteResult replace;

        /**
         * Reads the base-class fields first through super(in), then data, id, title, updatedAt,
         * blocks and replace, in exactly the order writeToParcel uses; a mismatch would shift
         * every later read.
         */
        public ContainerFileNoteResult(Parcel in) {
            super(in);
            data = in.readParcelable(ContainerFileNoteResult.class.getClassLoader());
            id = in.readString();
            title = in.readString();
            updatedAt = in.readString();
            // The blocks are rebuilt with ProductRequest.Block.CREATOR, which matches
            // writeTypedList on the write side.
            blocks = in.createTypedArrayList(ProductRequest.Block.CREATOR);
            replace = in.readParcelable(ContainerFileNoteResult.class.getClassLoader());
        }

        public static final Creator<ContainerFileNoteResult> CREATOR = new Creator<ContainerFileNoteResult>() {
            @Override
            public ContainerFileNoteResult createFromParcel(Parcel in) {
                return new ContainerFileNoteResult(in);
            }

            @Override
            public ContainerFileNoteResult[] newArray(int size) {
                return new ContainerFileNoteResult[size];
            }
        };

        public List<ProductRequest.Block> blocks() {
            return blocks;
        }

        public ContainerFileNoteResult data() {
            return data;
        }

        public String id() {
            return id;
        }

        public ContainerFileNoteResult replace() {
            return replace;
        }

        public String title() {
            return title;
        }

        public String updatedAt() {
            return updatedAt;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // super.writeToParcel comes first because the Parcel constructor calls super(in)
            // before it reads anything else.
            super.writeToParcel(dest, flags);
            dest.writeParcelable(data, flags);
            dest.writeString(id);
            dest.writeString(title);
            dest.writeString(updatedAt);
            dest.writeTypedList(blocks);
            dest.writeParcelable(replace, flags);
        }
    }
}
