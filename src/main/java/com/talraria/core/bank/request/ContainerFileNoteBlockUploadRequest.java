/*
 * Turns an edited note (a title, a timestamp and a map of block wrappers) into an update request
 * whose serialized body carries the title, the timestamp and the changed blocks. The constructor
 * does all the work in one pass: each wrapper becomes a FileNoteBlock, its newly added photos go
 * into a side list read through allPhotos(), and a pending-upload flag is OR-ed across blocks.
 * toJson then serializes the object through the shared Gson instance. The nested result classes
 * model the server's reply and carry block and photo results through Android Parcels.
 */
package com.talraria.core.bank.request;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.trip.container.util.ContainerFileNoteDictionary;
import com.talraria.app.feature.trip.container.util.PhotoInfo;
import com.talraria.app.request.ContainerFileNoteRequest;
import com.talraria.app.request.Path;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.result.Photo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContainerFileNoteBlockUploadRequest {

    public static final String API_UPDATE_BOOKING_NOTE = RequestApi.DOMAIN + Path.V2_CONTAINER_UPDATE_FILE_NOTE.NAME;
    public static final String API_UPDATE_BOOKING_NOTE_PHOTOS_COMMIT = RequestApi.DOMAIN + Path.V2_CONTAINER_REMOVE_FILE_NOTE_BLOCK_PHOTOS_COMMIT.NAME;

    private String updated_at;
    private String title;
    private List<FileNoteBlock> blocks;

    /**
     * Gson skips transient fields by default, so the gathered photos and the pending flag stay out
     * of toJson; photos starts as an empty list.
     */
    transient List<JournalCreateRequest.PHOTO> photos = new ArrayList<>();
    transient boolean mHasPendingPhotos;

    public ContainerFileNoteBlockUploadRequest(Context context, ContainerFileNoteDictionary.BookingNoteWrapper bookingNoteWrapper) {

        // With a null wrapper or context every field keeps its default: no title, no blocks, no
        // photos, so isEmpty() returns true.
        if(bookingNoteWrapper == null || context == null) {
            return;
        }

        updated_at = bookingNoteWrapper.getUpdatedAt();

        Map blockWrapperMap = bookingNoteWrapper.getBlockWrappers();

        title = bookingNoteWrapper.getTitle();

        // Blocks are visited in the map's own iteration order, which sets their order in the
        // blocks list; with raw types each value is cast, and a value of another type throws
        // ClassCastException.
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

            // Added photos are gathered before the checks below, so a block skipped for lacking an
            // id still contributes its added photos to allPhotos().
            List imageExts = item.photos == null ? null : item.photos.getAdd();

            if(imageExts != null && !imageExts.isEmpty()) {
                photos.addAll(imageExts);
            }

            // A non-null description counts as a change even when empty; photo changes count only
            // when the add list, del array or sort list has at least one entry, so a PhotoInfo
            // with all three empty does not keep a block.
            final boolean HAS_ID = item.id != null;
            final boolean HAS_DESCRIPTION = item.description != null;
            final boolean HAS_PHOTOS = item.photos != null;
            final boolean HAS_ADD_PHOTOS = HAS_PHOTOS && item.photos.getAdd() != null && !item.photos.getAdd().isEmpty();
            final boolean HAS_DEL_PHOTOS = HAS_PHOTOS && item.photos.getDel() != null && item.photos.getDel().length > 0;
            final boolean HAS_SORT_PHOTOS = HAS_PHOTOS && item.photos.getSort() != null && !item.photos.getSort().isEmpty();

            // Only blocks with an id and at least one change are sent
            if(!HAS_ID) {
                continue;
            }

            if(!HAS_DESCRIPTION && !HAS_ADD_PHOTOS && !HAS_DEL_PHOTOS && !HAS_SORT_PHOTOS) {
                continue;
            }

            // The list is created on the first kept block, so when none qualify blocks stays null;
            // for example, two wrappers with null ids leave isEmpty() depending on the title
            // alone.
            if(blocks == null) {
                blocks = new ArrayList<>();
            }

            blocks.add(item);
        }
    }

    public List<JournalCreateRequest.PHOTO> allPhotos() {
        return photos;
    }

    public boolean hasPendingPhotos() {
        return mHasPendingPhotos;
    }

    /**
     * updated_at is not consulted, so a request holding only a timestamp counts as empty; an empty
     * title counts as absent, like a null one.
     */
    public boolean isEmpty() {

        return (blocks == null || blocks.isEmpty())
            && TextUtils.isEmpty(title);
    }

    /**
     * Covers updated_at, title and blocks with each block's PhotoInfo; how nulls and field names
     * are written depends on how Result.GSON is configured.
     */
    public String toJson() {
        return Result.GSON.toJsonTree(this).toString();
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
     * Each getter returns the parsed value as is, so a key absent from the reply yields null; add
     * nests further entries of this same shape.
     */
    public static class FileNoteData {

        @SerializedName("id") @Expose private String id;
        @SerializedName("max_space") @Expose private Integer maxSpace;
        @SerializedName("used_space") @Expose private Float usedSpace;
        @SerializedName("updated_at") @Expose private String updatedAt;
        @SerializedName("upload_url") @Expose private String uploadUrl;
        @SerializedName("title") @Expose private String title;
        @SerializedName("blocks") @Expose private List<FileNoteBlockResult> blocks;
        @SerializedName("status") @Expose private String status;
        @SerializedName("cover") @Expose private Photo cover;
        @SerializedName("replace") @Expose private ContainerFileNoteRequest.ContainerFileNoteResult replace;
        @SerializedName("action") @Expose private DiscoverSuggestionsResult.Extra action;
        @SerializedName("add") @Expose private List<FileNoteData> add;

        public FileNoteData() {
        }

        public DiscoverSuggestionsResult.Extra action() {
            return action;
        }

        public List<FileNoteData> add() {
            return add;
        }

        public List<FileNoteBlockResult> blocks() {
            return blocks;
        }

        public Photo cover() {
            return cover;
        }

        public String id() {
            return id;
        }

        public Integer maxSpace() {
            return maxSpace;
        }

        public ContainerFileNoteRequest.ContainerFileNoteResult replace() {
            return replace;
        }

        public String status() {
            return status;
        }

        public String title() {
            return title;
        }

        public String updatedAt() {
            return updatedAt;
        }

        public String uploadUrl() {
            return uploadUrl;
        }

        public Float usedSpace() {
            return usedSpace;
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
