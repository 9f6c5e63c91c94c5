/*
 * Builds the journal-update request body from a journal's per-POI wrappers, and defines the
 * Parcelable and Gson types used with it and with the reply. The constructor turns each POI
 * wrapper into a JournalComponent and gathers the photos that POI lists for upload into one flat
 * list. It keeps only components that change something and records whether any POI still has
 * pending uploads. toJson then serializes the kept components through Result.GSON, drops zero
 * statuses and nests the tree under a top-level data key. PHOTO reads image bounds and EXIF
 * orientation to report upload dimensions scaled so the longer side is 1920.
 */
package com.talraria.core.bank.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.feature.journals.JournalDictionary;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.result.PhotoInfo;
import com.talraria.core.bank.result.TripInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JournalCreateRequest {
    /**
     * Photos gathered from every POI's add list, in map iteration order; transient, so it stays
     * out of the serialized body and is read only through allPhotos().
     */
    transient List<PHOTO> photos = new ArrayList<>();
    @Expose
    @SerializedName("pois")
    private List<JournalComponent> pois = new ArrayList<>();

    /**
     * Set once any wrapper reports pending uploads; the OR below means a later wrapper cannot
     * clear it again.
     */
    transient boolean mHasPendingPhotos;

    /**
     * A null context or wrapper leaves both lists empty, so isEmpty() returns true.
     */
    public JournalCreateRequest(Context context, JournalDictionary.JournalWrapper wrapper) {
        if (wrapper != null && context != null) {
            // Only the map's values are used, and the order of pois and photos follows the map's
            // iteration order.
            for (Map.Entry<String, JournalDictionary.JournalPoiWrapper> entry : ((Map<String, JournalDictionary.JournalPoiWrapper>) wrapper.getPoiWrappers()).entrySet()) {
                JournalDictionary.JournalPoiWrapper poiWrapper = entry.getValue();

                mHasPendingPhotos = mHasPendingPhotos || poiWrapper.hasPendingUploadPhotos();

                JournalComponent component = new JournalComponent(context, poiWrapper);
                List<PHOTO> list = null;

                PhotoInfo photoInfo = null;

                // PhotoInfo.add() gives the photos to upload for this POI; a null PhotoInfo or an
                // empty list adds nothing here.
                if ((photoInfo = component.journal.photos) != null) {
                    list = photoInfo.add();
                }

                if (list != null && !list.isEmpty()) {
                    photos.addAll(list);
                }

                // A component that contributed photos above always passes check(), because a
                // non-empty add list is one of its tests; a dropped component can still have set
                // mHasPendingPhotos.
                if (component.check()) {
                    pois.add(component);
                }
            }
        }
    }

    public List<PHOTO> allPhotos() {
        return photos;
    }

    public boolean hasPendingPhotos() {
        return mHasPendingPhotos;
    }

    /**
     * True when no POI had anything to send, including after a null constructor argument.
     */
    public boolean isEmpty() {
        return pois().isEmpty();
    }

    public List<JournalComponent> pois() {
        return pois;
    }

    /**
     * Returns null only if Gson gives no tree. Example: a journal with status 0 is sent without a
     * status key, while status 3 keeps "status":3, all inside {"data":{"pois":[...]}}.
     */
    public String toJson() {
        JsonElement element = null;
        String json = null;

        if ((element = Result.GSON.toJsonTree(this)) != null) {
            // The tree is read back as an object holding the pois array written from the @Expose
            // pois field.
            JsonArray pois = element.getAsJsonObject().getAsJsonArray("pois");
            for (int i = 0, z = pois.size(); i < z; i++) {
                JsonObject json1 = pois.get(i).getAsJsonObject()
                        .getAsJsonObject("journal");

                // An unset status is left out of the request
                JsonElement statusElement = json1.get("status");
                // Journal.status is a primitive int defaulting to 0, so every journal carries a
                // status element for this lookup.
                if (statusElement.getAsInt() == 0) {
                    json1.remove("status");
                }
            }

            JsonObject data = new JsonObject();
            // Example shape:
            // {"data":{"pois":[{"mid":...,"id":...,"data_source":...,"journal":{...}}]}}.
            data.add("data", element);

            json = data.toString();
        }

        return json;
    }

    /**
     * Parcelable wrapper for one liked flag, stored as a single byte: 1 for true, 0 for false.
     */
    @Deprecated
    public static class LikeStatus implements Parcelable {

        boolean status;

        public LikeStatus(boolean status) {
            this.status = status;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (this.status ? 1 : 0));
        }

        public static final Creator<LikeStatus> CREATOR = new Creator<LikeStatus>() {
            @Override
            public LikeStatus createFromParcel(Parcel in) {
                return new LikeStatus(in);
            }

            @Override
            public LikeStatus[] newArray(int size) {
                return new LikeStatus[size];
            }
        };

        public LikeStatus(Parcel in) {
            // Any non-zero byte reads back as true.
            this.status = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Per-POI journal payload, written under the component's journal key with photo changes,
     * description and status.
     */
    public static class Journal {
        @Expose
        @SerializedName("photos")
        PhotoInfo photos;
        @Expose
        @SerializedName("description")
        String description;
        /**
         * 0 means unset; toJson() removes the key when it is 0.
         */
        @Expose
        @SerializedName("status")
        int status = 0;

        /**
         * Copies the wrapper's description and photo changes; a vision of 0 leaves status at 0,
         * which toJson() then strips.
         */
        public Journal(Context context, JournalDictionary.JournalPoiWrapper wrapper) {
            setDescription(wrapper.getDescription())
                    .setPhotos(wrapper.buildPhotoInfo(context));

            int likeStatus = wrapper.getVision();
            if (likeStatus != 0) {
                setStatus(likeStatus);
            }
        }

        public Journal setDescription(String description) {
            this.description = description;
            return this;
        }

        public Journal setPhotos(PhotoInfo photos) {
            this.photos = photos;
            return this;
        }

        public Journal setStatus(int status) {
            this.status = status;
            return this;
        }
    }

    /**
     * Reply payload: the per-POI results plus the upload_url returned with them.
     */
    public static class JournalData {
        @Expose
        @SerializedName("pois")
        private List<JournalPoiResult> pois;
        @Expose
        @SerializedName("upload_url")
        private String uploadUrl;

        public List<JournalPoiResult> pois() {
            return pois;
        }

        public String uploadUrl() {
            return uploadUrl;
        }
    }

    /**
     * One POI entry of the request, identified by mid, id and data_source taken from the wrapper's
     * TripInfo, carrying its Journal.
     */
    public static class JournalComponent {
        @Expose
        @SerializedName("mid")
        String mid;
        @Expose
        @SerializedName("id")
        String id;
        @Expose
        @SerializedName("data_source")
        int data_source;

        @Expose
        @SerializedName("journal")
        Journal journal;

        /**
         * Reads the TripInfo fields without a null check, so every wrapper must supply trip info.
         */
        public JournalComponent(Context context, JournalDictionary.JournalPoiWrapper wrapper) {
            TripInfo tripInfo = wrapper.getTripInfo();
            setMid(tripInfo.mid())
                    .setDataSource(tripInfo.dataSource())
                    .setId(tripInfo.id())
                    .setJournal(new Journal(context, wrapper));
        }

        /**
         * True when the journal carries any change: a non-null description (an empty string
         * counts), a non-empty add list, a non-empty del array, a non-empty sort list, or a
         * non-zero status. Example: description null and photos holding only a del array of length
         * 2 gives true; all of them null or empty with status 0 gives false.
         */
        public boolean check() {
            Journal journal = this.journal;
            boolean status = journal != null;
            boolean hasDescription = status && journal.description != null;
            //is photo list changed
            boolean hasPhoto = status && journal.photos != null;
            boolean hasPhotoAdd = hasPhoto && journal.photos.add() != null && !journal.photos.add().isEmpty();
            boolean hasPhotoDel = hasPhoto && journal.photos.del() != null && journal.photos.del().length > 0;
            boolean hasPhotoSort = hasPhoto && journal.photos.sort() != null && journal.photos.sort().size() > 0;
            boolean hasStatus = status && journal.status != 0;

            return hasDescription
                    || hasPhotoAdd
                    || hasPhotoDel
                    || hasPhotoSort
                    || hasStatus;
        }

        public JournalComponent setDataSource(int data_source) {
            this.data_source = data_source;
            return this;
        }

        public JournalComponent setId(String id) {
            this.id = id;
            return this;
        }

        public JournalComponent setJournal(Journal journal) {
            this.journal = journal;
            return this;
        }

        public JournalComponent setMid(String mid) {
            this.mid = mid;
            return this;
        }
    }

    /**
     * Like reply; the values callers read sit in a nested results object of the same type, so
     * isLike() and likeCounts() look one level down.
     */
    public static class JournalLikeResult extends Result {
        @Expose
        @SerializedName("is_like")
        protected boolean is_like;
        @Expose
        @SerializedName("like_counts")
        protected int like_counts;
        @Expose
        @SerializedName("results")
        JournalLikeResult results;

        public boolean _isLike() {
            return is_like;
        }

        public int _likeCounts() {
            return like_counts;
        }

        /**
         * False when results is missing, whatever the outer is_like holds.
         */
        public boolean isLike() {
            return results() != null && results()._isLike();
        }

        /**
         * 0 when results is missing.
         */
        public int likeCounts() {
            return results() == null ? 0 : results()._likeCounts();
        }

        public JournalLikeResult results() {
            return results;
        }
    }

    /**
     * Parcelable pair of added and deleted image lists; writeToParcel and the Parcel constructor
     * must both keep add before del.
     */
    public static class JournalPhotoResult implements Parcelable {
        List<ImageExt> add;
        List<ImageExt> del;

        public JournalPhotoResult(Parcel in) {
            add = in.createTypedArrayList(ImageExt.CREATOR);
            del = in.createTypedArrayList(ImageExt.CREATOR);
        }

        public List<ImageExt> add() {
            return add;
        }

        public List<ImageExt> delete() {
            return del;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(add);
            dest.writeTypedList(del);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<JournalPhotoResult> CREATOR = new Creator<JournalPhotoResult>() {
            @Override
            public JournalPhotoResult createFromParcel(Parcel in) {
                return new JournalPhotoResult(in);
            }

            @Override
            public JournalPhotoResult[] newArray(int size) {
                return new JournalPhotoResult[size];
            }
        };
    }

    /**
     * Parcelled result for one POI: mid, status, then photos, in this order in both directions.
     */
    public static class JournalPoiResult implements Parcelable {
        String mid;
        int status;

        JournalPhotoResult photos;

        public JournalPoiResult(Parcel in) {
            mid = in.readString();
            status = in.readInt();
            // JournalPhotoResult's class loader lets the nested Parcelable be recreated; a null
            // photos written by writeParcelable reads back as null.
            photos = in.readParcelable(JournalPhotoResult.class.getClassLoader());
        }

        public String mid() {
            return mid;
        }

        public JournalPhotoResult photos() {
            return photos;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mid);
            dest.writeInt(status);
            dest.writeParcelable(photos, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<JournalPoiResult> CREATOR = new Creator<JournalPoiResult>() {
            @Override
            public JournalPoiResult createFromParcel(Parcel in) {
                return new JournalPoiResult(in);
            }

            @Override
            public JournalPoiResult[] newArray(int size) {
                return new JournalPoiResult[size];
            }
        };
    }

    /**
     * Gson fills data from the reply's data key; the Parcel constructor hands the parcel to
     * PoiBankResult and reads nothing for data itself.
     */
    public static class JournalResult extends PoiBankResult {
        @Expose
        @SerializedName("data")
        private JournalData data;

        public JournalResult(Parcel in) {
            super(in);
        }

        public JournalData data() {
            return data;
        }
    }

    /**
     * Photo to upload, with name, sequence and pixel dimensions scaled so the longer side is
     * MAX_SIZE; path, size and contentType are held locally and never parcelled.
     */
    public static class PHOTO implements Parcelable {
        static final float MAX_SIZE = 1920.0f;
        String name;
        String seq;
        int width;
        int height;
        transient ImageExt path;

        /**
         * The ratio is taken before the EXIF swap, which gives the same value since the swap keeps
         * the longer side. Example: 4000x3000 rotated 90 degrees becomes 3000x4000, ratio
         * 1920/4000 = 0.48, giving 1440x1920.
         */
        public PHOTO(Context context, ImageExt path, String name, int width, int height) {
            float ratio = ratio(width, height);

            this.name = name;
            this.path = path;

            int[] size = adjustOrientation(context, path, width, height);
            this.width = (int) (size[0] * ratio);
            this.height = (int) (size[1] * ratio);
        }

        /**
         * Returns {width, height}, swapped for 90 and 270 degree EXIF rotations. From Android N
         * the EXIF is read from the image URI through the content resolver, with the stream closed
         * in finally; earlier versions read it from the file path. A null image, a null URI, a
         * missing orientation tag or an IOException leave the sizes as passed.
         */
        public static int[] adjustOrientation(Context context, ImageExt image, int width, int height) {
            if (null != image) {
                try {
                    ExifInterface exif;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri uri = image.getUri();
                        InputStream inputStream = uri == null ? null : context.getContentResolver().openInputStream(uri);
                        try {
                            exif = inputStream == null ? null : new ExifInterface(inputStream);
                        } finally {
                            if (null != inputStream) {
                                inputStream.close();
                            }
                        }
                    } else {
                        String path = image.getPath();
                        exif = new ExifInterface(path);
                    }

                    if (null != exif) {
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                        // Rotated images report their sides swapped
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                            case ExifInterface.ORIENTATION_ROTATE_270: {
                                int temp = width;
                                width = height;
                                height = temp;

                                break;
                            }
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return new int[]{width, height};
        }

        /**
         * Factor that brings the longer side to MAX_SIZE, scaling up as well as down; 1 when
         * either side is not positive. Example: 960x540 gives 2.0, 3840x2160 gives 0.5.
         */
        public static float ratio(int width, int height) {
            return width > 0 && height > 0 ? MAX_SIZE / Math.max(width, height) : 1;
        }

        /**
         * Reads only the bounds (inJustDecodeBounds is set, so no pixels are decoded), corrects
         * them for EXIF rotation, then scales with ratio(). Example: bounds 3000x4000 with no
         * rotation give {1440, 1920}.
         */
        public static int[] size(Context context, ImageExt path) {
            int[] size = new int[2];

            BitmapFactory.Options options = new BitmapFactory.Options();
            {
                options.inJustDecodeBounds = true;

                path.loadBounds(context, options);

                int[] sizes = adjustOrientation(context, path, options.outWidth, options.outHeight);

                int outWidth = sizes[0];
                int outHeight = sizes[1];

                float ratio = ratio(outWidth, outHeight);

                // The int cast truncates: 1000x3 gives ratio 1.92 and 1920x5, since 3 * 1.92 =
                // 5.76.
                size[0] = (int) (outWidth * ratio);
                size[1] = (int) (outHeight * ratio);
            }

            return size;
        }

        public String name() {
            return name;
        }

        public ImageExt path() {
            return path;
        }

        public PHOTO setPath(ImageExt path) {
            this.path = path;
            return this;
        }

        /**
         * toPlainString avoids exponent notation, so a BigDecimal of 1E+3 is stored as "1000".
         */
        public PHOTO setSeq(BigDecimal seq) {
            this.seq = seq.toPlainString();
            return this;
        }

        /** File size in bytes, null when unknown. Not parcelled. */
        Long size;
        /** Lower-case file extension, e.g. "jpg". Not parcelled. */
        String contentType;

        public Long size() {
            return size;
        }

        public PHOTO setSize(Long size) {
            this.size = size;
            return this;
        }

        public PHOTO setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        /** A null width (no known dimensions) is kept as 0, since the field is an int. */
        public PHOTO setWidth(Integer width) {
            this.width = width == null ? 0 : width;
            return this;
        }

        /** A null height (no known dimensions) is kept as 0, since the field is an int. */
        public PHOTO setHeight(Integer height) {
            this.height = height == null ? 0 : height;
            return this;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only name, height, width and seq are written, in this order, which the Parcel
            // constructor must match; path, size and contentType are lost across a parcel.
            dest.writeString(name);
            dest.writeInt(height);
            dest.writeInt(width);
            dest.writeString(seq);
        }

        public static final Creator<PHOTO> CREATOR = new Creator<PHOTO>() {
            @Override
            public PHOTO createFromParcel(Parcel in) {
                return new PHOTO(in);
            }

            @Override
            public PHOTO[] newArray(int size) {
                return new PHOTO[size];
            }
        };

        /**
         * Reads in writeToParcel's order; path stays null until setPath is called.
         */
        public PHOTO(Parcel in) {
            name = in.readString();
            height = in.readInt();
            width = in.readInt();
            seq = in.readString();
        }
    }

    /**
     * Parcelable id and sequence pair; id is written before seq in both directions.
     */
    public static class SortPhoto implements Parcelable {
        int id;
        String seq;

        public SortPhoto(int id, String seq) {
            this.id = id;
            this.seq = seq;
        }

        public int id() {
            return id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(seq);
        }

        public static final Creator<SortPhoto> CREATOR = new Creator<SortPhoto>() {
            @Override
            public SortPhoto createFromParcel(Parcel in) {
                return new SortPhoto(in);
            }

            @Override
            public SortPhoto[] newArray(int size) {
                return new SortPhoto[size];
            }
        };

        public SortPhoto(Parcel in) {
            id = in.readInt();
            seq = in.readString();
        }
    }
}
