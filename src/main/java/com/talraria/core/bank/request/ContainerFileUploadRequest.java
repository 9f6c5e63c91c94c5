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

import unnamed.by0;
import unnamed.fs1;
import unnamed.os1;
import unnamed.q33;
import unnamed.vs1;

/**
 * Builds an upload request for a single file block of a booking note, tagged with a type.
 */
public class ContainerFileUploadRequest {

    public static final String API_UPLOAD_CONTAINER_FILES = RequestApi.DOMAIN + Path.V2_CONTAINER_UPLOAD_FILES.NAME;
    public static final String API_UPLOAD_CONTAINER_FILES_COMMIT = RequestApi.DOMAIN + Path.V2_CONTAINER_UPLOAD_FILES_COMMIT.NAME;

    private FileNoteBlock data;
    private String type;

    /**
     * Holds photos added by every block, including blocks that do not end up as data.
     */
    transient List<JournalCreateRequest.PHOTO> photos = new ArrayList<>();
    transient boolean mHasPendingPhotos;

    /**
     * With a null context or wrapper the type argument is ignored too, so type stays null until
     * setType is called.
     */
    public ContainerFileUploadRequest(Context context, ContainerFileNoteDictionary.BookingNoteWrapper bookingNoteWrapper, String type) {

        if(bookingNoteWrapper == null || context == null) {
            return;
        }

        this.type = type;

        Map blockWrapperMap = bookingNoteWrapper.getBlockWrappers();

        Iterator iterator = blockWrapperMap.entrySet().iterator();

        // Each qualifying block overwrites data, so only the last one in the map's iteration order
        // is sent. Earlier blocks contribute only their photos.
        while (iterator.hasNext()) {

            Map.Entry entry = (Map.Entry) iterator.next();

            ContainerFileNoteDictionary.FileNoteBlockWrapper blockWrapper = (ContainerFileNoteDictionary.FileNoteBlockWrapper) entry.getValue();

            mHasPendingPhotos = mHasPendingPhotos || blockWrapper.hasPendingUploadPhotos();

            FileNoteBlock item = new FileNoteBlock();
            item.id = blockWrapper.getBlockId();
            item.description = blockWrapper.getDescription();
            item.photos = blockWrapper.buildPhotoInfo(context);

            // Added photos are collected before the checks below, so blocks that are skipped still
            // add to photos.
            List imageExts = item.photos == null ? null : item.photos.getAdd();

            if(imageExts != null && !imageExts.isEmpty()) {
                photos.addAll(imageExts);
            }

            final boolean HAS_ID = item.id != null;
            // Only a null description counts as unchanged, so an empty string still qualifies the
            // block.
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

            data = item;
        }
    }

    public List<JournalCreateRequest.PHOTO> allPhotos() {
        return photos;
    }

    public boolean hasPendingPhotos() {
        return mHasPendingPhotos;
    }

    public boolean isEmpty() {

        // True when no block had both an id and a change, or when the constructor got a null
        // context or wrapper.
        return data == null;
    }

    /**
     * Returns this for chaining, and the new type is used by the next toJson() call.
     */
    public ContainerFileUploadRequest setType(String type) {
        this.type = type;
        return this;
    }

    // Builds {"data":{"add":[...]}} where each added photo carries a title and the request type
    public String toJson() {

        os1 jsonElement = Result.GSON.p(this);

        vs1 dataObj = new vs1();
        vs1 finalObj = new vs1();
        finalObj.k("data", dataObj);

        if(jsonElement != null) {

            vs1 rootObj = jsonElement.g();
            // type is read back from the serialized root, so it holds the constructor argument or
            // the latest setType value.
            String type = rootObj.r("type").j();

            vs1 jsonData = rootObj.s("data");

            // addArray is created whenever jsonElement is non-null, even when there is no data
            // block to fill it.
            fs1 addArray = new fs1();
            dataObj.k("add", addArray);

            if(jsonData != null) {

                vs1 jsonPhotos = jsonData.s("photos");
                fs1 add = jsonPhotos.r("add").e();

                for(int i = 0; i < add.a.size(); i++) {

                    vs1 jsonObjAdd = add.m(i).g();
                    jsonObjAdd.q("title", jsonObjAdd.r("name").j());
                    jsonObjAdd.q("type", type);
                    jsonObjAdd.t("seq");
                    jsonObjAdd.t("name");
                    addArray.k(jsonObjAdd);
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

    public static class FileNoteResult extends PoiBankResult implements Parcelable {

        @q33("data")
        @by0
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

    public static class FileNoteData {

        @q33("id") @by0 private String id;
        @q33("updated_at") @by0 private String updatedAt;
        @q33("upload_url") @by0 private String uploadUrl;
        @q33("blocks") @by0 private List<FileNoteBlockResult> blocks;
        @q33("replace") @by0 private ContainerFileNoteRequest.ContainerFileNoteResult replace;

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
        List<ImageExt> add;
        List<String> del;

        /**
         * Reads add and then del, matching writeToParcel. A list written as null comes back as
         * null.
         */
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
