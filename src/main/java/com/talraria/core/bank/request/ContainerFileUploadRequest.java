/*
 * Builds an upload request for container files from the same block wrappers used for note edits,
 * holding a single block and a type string. The constructor walks every block, gathers added
 * photos and a pending-upload flag, and keeps the last block that has an id and a change. toJson
 * does not send that block as it is: it serializes the object, then rebuilds a body holding only
 * the block's added photos, each renamed and stamped with the type. The nested result classes
 * mirror a trimmed reply and carry block and photo results through Android Parcels.
 */
package com.talraria.core.bank.request;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.trip.container.util.ContainerFileNoteDictionary;
import com.talraria.app.feature.trip.container.util.PhotoInfo;
import com.talraria.app.request.ContainerFileNoteRequest;
import com.talraria.app.request.Path;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBankResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;

public class ContainerFileUploadRequest {

    public static final String API_UPLOAD_CONTAINER_FILES = RequestApi.DOMAIN + Path.V2_CONTAINER_UPLOAD_FILES.NAME;
    public static final String API_UPLOAD_CONTAINER_FILES_COMMIT = RequestApi.DOMAIN + Path.V2_CONTAINER_UPLOAD_FILES_COMMIT.NAME;

    private FileNoteBlock data;
    private String type;

    /**
     * Gson skips transient fields by default, so these stay out of the tree that toJson reshapes;
     * photos starts as an empty list.
     */
    transient List<JournalCreateRequest.PHOTO> photos = new ArrayList<>();
    transient boolean mHasPendingPhotos;

    public ContainerFileUploadRequest(Context context, ContainerFileNoteDictionary.BookingNoteWrapper bookingNoteWrapper, String type) {

        // With a null wrapper or context the passed type is dropped as well and data stays null,
        // so isEmpty() returns true.
        if(bookingNoteWrapper == null || context == null) {
            return;
        }

        this.type = type;

        Map blockWrapperMap = bookingNoteWrapper.getBlockWrappers();

        // Blocks are visited in the map's iteration order, which decides which block ends up in
        // data; each raw value is cast, and a value of another type throws ClassCastException.
        Iterator iterator = blockWrapperMap.entrySet().iterator();

        while (iterator.hasNext()) {

            Map.Entry entry = (Map.Entry) iterator.next();

            ContainerFileNoteDictionary.FileNoteBlockWrapper blockWrapper = (ContainerFileNoteDictionary.FileNoteBlockWrapper) entry.getValue();

            // Once any block reports pending uploads the flag stays true, and the short-circuit
            // skips calling hasPendingUploadPhotos() on later blocks.
            mHasPendingPhotos = mHasPendingPhotos || blockWrapper.hasPendingUploadPhotos();

            FileNoteBlock item = new FileNoteBlock();
            item.id = blockWrapper.getBlockId();
            item.description = blockWrapper.getDescription();
            item.photos = blockWrapper.buildPhotoInfo(context);

            // Added photos are gathered before the checks below, from every block, including one
            // skipped for lacking an id and ones later replaced in data.
            List imageExts = item.photos == null ? null : item.photos.getAdd();

            if(imageExts != null && !imageExts.isEmpty()) {
                photos.addAll(imageExts);
            }

            final boolean HAS_ID = item.id != null;
            // A non-null description counts as a change even when empty; photo changes count only
            // when the add list, del array or sort list has at least one entry.
            final boolean HAS_DESCRIPTION = item.description != null;
            final boolean HAS_PHOTOS = item.photos != null;
            final boolean HAS_ADD_PHOTOS = HAS_PHOTOS && item.photos.getAdd() != null && !item.photos.getAdd().isEmpty();
            final boolean HAS_DEL_PHOTOS = HAS_PHOTOS && item.photos.getDel() != null && item.photos.getDel().length > 0;
            final boolean HAS_SORT_PHOTOS = HAS_PHOTOS && item.photos.getSort() != null && !item.photos.getSort().isEmpty();

            // Only a block with an id and at least one change is sent
            if(!HAS_ID) {
                continue;
            }

            if(!HAS_DESCRIPTION && !HAS_ADD_PHOTOS && !HAS_DEL_PHOTOS && !HAS_SORT_PHOTOS) {
                continue;
            }

            // Each qualifying block overwrites the previous one: with three qualifying blocks only
            // the third in iteration order is kept, while allPhotos() still holds the added photos
            // of all three.
            data = item;
        }
    }

    public List<JournalCreateRequest.PHOTO> allPhotos() {
        return photos;
    }

    public boolean hasPendingPhotos() {
        return mHasPendingPhotos;
    }

    /**
     * True only when no block qualified, whatever type holds.
     */
    public boolean isEmpty() {

        return data == null;
    }

    /**
     * Replaces the constructor's type and returns this for chaining; toJson stamps each photo with
     * the value current at the time it is called.
     */
    public ContainerFileUploadRequest setType(String type) {
        this.type = type;
        return this;
    }

    // Builds {"data":{"add":[...]}} where each added photo carries a title and the request type
    public String toJson() {

        JsonElement jsonElement = Result.GSON.toJsonTree(this);

        JsonObject dataObj = new JsonObject();
        JsonObject finalObj = new JsonObject();
        finalObj.add("data", dataObj);

        if(jsonElement != null) {

            JsonObject rootObj = jsonElement.getAsJsonObject();
            // The type is read back from the serialized tree, so each photo gets whatever Gson
            // wrote under "type".
            String type = rootObj.get("type").getAsString();

            JsonObject jsonData = rootObj.getAsJsonObject("data");

            JsonArray addArray = new JsonArray();
            dataObj.add("add", addArray);

            // When no block qualified and Gson leaves data out, jsonData is null and the body
            // becomes {"data":{"add":[]}}; a missing photos object or a non-array add yields the
            // same empty list. The block's id, description, deletions and sort order are never
            // sent.
            if(jsonData != null) {

                JsonObject jsonPhotos = jsonData.getAsJsonObject("photos");
                JsonArray add = jsonPhotos == null || !(jsonPhotos.get("add") instanceof JsonArray)
                        ? new JsonArray() : jsonPhotos.get("add").getAsJsonArray();

                // Each entry is rewritten in place and every other key is kept: with type "file",
                // {"name":"a.pdf","seq":1} becomes {"title":"a.pdf","type":"file"}. Every entry
                // must carry a name.
                for(int i = 0; i < add.size(); i++) {

                    JsonObject jsonObjAdd = add.get(i).getAsJsonObject();
                    jsonObjAdd.addProperty("title", jsonObjAdd.get("name").getAsString());
                    jsonObjAdd.addProperty("type", type);
                    jsonObjAdd.remove("seq");
                    jsonObjAdd.remove("name");
                    addArray.add(jsonObjAdd);
                }
            }
        }

        return finalObj.toString();
    }

    static class FileNoteBlock {
        String id;
        String description;
        PhotoInfo photos;

        public FileNoteBlock() {
        }
    }

    /**
     * data is filled by Gson from the "data" key, while the Parcel constructor and writeToParcel
     * pass only the parent's state, so data does not travel across a Parcel.
     */
    public static class FileNoteResult extends PoiBankResult implements Parcelable {

        @SerializedName("data")
        @Expose
        private FileNoteData data;

        public FileNoteResult(Parcel in) {
            super(in);
        }

        public FileNoteData data() {
            return data;
        }

        public static final Creator<FileNoteResult> CREATOR = new Creator<FileNoteResult>() {
            @Override
            public FileNoteResult createFromParcel(Parcel in) {
                return new FileNoteResult(in);
            }

            @Override
            public FileNoteResult[] newArray(int size) {
                return new FileNoteResult[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
        }
    }

    /**
     * Only id, updated_at, upload_url, blocks and replace are mapped; Gson ignores other keys in
     * the reply, and an absent mapped key leaves its getter returning null.
     */
    public static class FileNoteData {

        @SerializedName("id") @Expose private String id;
        @SerializedName("updated_at") @Expose private String updatedAt;
        @SerializedName("upload_url") @Expose private String uploadUrl;
        @SerializedName("blocks") @Expose private List<FileNoteBlockResult> blocks;
        @SerializedName("replace") @Expose private ContainerFileNoteRequest.ContainerFileNoteResult replace;

        public FileNoteData() {
        }

        public List<FileNoteBlockResult> blocks() {
            return blocks;
        }

        public String id() {
            return id;
        }

        public ContainerFileNoteRequest.ContainerFileNoteResult replace() {
            return replace;
        }

        public String updatedAt() {
            return updatedAt;
        }

        public String uploadUrl() {
            return uploadUrl;
        }
    }

    public static class FileNoteBlockResult implements Parcelable {

        String id;
        int status;
        FileNoteBlockPhotoResult photos;

        /**
         * Reads in the order writeToParcel writes (id, status, photos); changing one side without
         * the other breaks unparceling. status has no getter.
         */
        public FileNoteBlockResult(Parcel in) {
            id = in.readString();
            status = in.readInt();
            photos = in.readParcelable(FileNoteBlockPhotoResult.class.getClassLoader());
        }

        public static final Creator<FileNoteBlockResult> CREATOR = new Creator<FileNoteBlockResult>() {
            @Override
            public FileNoteBlockResult createFromParcel(Parcel in) {
                return new FileNoteBlockResult(in);
            }

            @Override
            public FileNoteBlockResult[] newArray(int size) {
                return new FileNoteBlockResult[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public String id() {
            return id;
        }

        public FileNoteBlockPhotoResult photos() {
            return photos;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeInt(status);
            dest.writeParcelable(photos, flags);
        }
    }

    public static class FileNoteBlockPhotoResult implements Parcelable {
        /**
         * Both lists are written and read in the same order, and a null list is written as a null
         * marker and read back as null.
         */
        List<ImageExt> add;
        List<String> del;

        public FileNoteBlockPhotoResult(Parcel in) {
            add = in.createTypedArrayList(ImageExt.CREATOR);
            del = in.createStringArrayList();
        }

        public static final Creator<FileNoteBlockPhotoResult> CREATOR = new Creator<FileNoteBlockPhotoResult>() {
            @Override
            public FileNoteBlockPhotoResult createFromParcel(Parcel in) {
                return new FileNoteBlockPhotoResult(in);
            }

            @Override
            public FileNoteBlockPhotoResult[] newArray(int size) {
                return new FileNoteBlockPhotoResult[size];
            }
        };

        public List<ImageExt> add() {
            return add;
        }

        public List<String> delete() {
            return del;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(add);
            dest.writeStringList(del);
        }
    }
}
