/*
 * Builds the body for adding and deleting photos on one trip stop's text note, and holds the Gson
 * and Parcelable types read from the server's reply. The constructor walks the wrapper's block
 * wrappers and keeps a block id and an add/del photo pair, which toJson then serializes. While
 * walking, it also gathers every added photo and whether any block still has uploads pending;
 * these transient fields stay out of the JSON. API and API_COMMIT build the two endpoint URLs from
 * a trip id and a stop id.
 */
package com.talraria.core.bank.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.trip.editor.TextNoteDictionary;
import com.talraria.app.request.Path;
import com.talraria.app.shop.request.ProductRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.result.TextNotePhotoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TextNoteCreateRequest
{
    @Expose @SerializedName("block_id") String mBlockId;
    @Expose @SerializedName("photos") private TextNoteComponent mTextNoteComponent;
    
    /**
     * Filled only by the constructor; stays null when the constructor returns early.
     */
    transient List<JournalCreateRequest.PHOTO> mAllPhotos;
    transient boolean mHasPendingPhotos;

    public TextNoteCreateRequest(Context context, TextNoteDictionary.TextNoteWrapper wrapper)
    {
        // On a null context or wrapper every field stays null, so isEmpty() is true and
        // allPhotos() returns null.
        if (wrapper == null || context == null) return;

        mAllPhotos = new ArrayList<>();
        
        // Each pass overwrites mBlockId and mTextNoteComponent, so only the last entry's values
        // reach the JSON. mAllPhotos and mHasPendingPhotos carry over from all entries.
        for (Map.Entry<?, TextNoteDictionary.TextNoteBlockWrapper> entry : wrapper.getPoiWrappers().entrySet())
        {
            TextNoteDictionary.TextNoteBlockWrapper poiWrapper = entry.getValue();
            ProductRequest.Block block = poiWrapper.getBlock();
            
            // The "-1" block id becomes null. For example, "-1" gives null and "42" stays "42".
            mBlockId = String.valueOf(-1).equals(block.id()) ? null : block.id();

            // The OR keeps the flag true once any block has pending uploads, even if later blocks
            // have none.
            mHasPendingPhotos = (mHasPendingPhotos || poiWrapper.hasPendingUploadPhotos());

            TextNotePhotoInfo info = poiWrapper.buildPhotoInfo(context);

            // A null photo info leaves both lists null, which isEmpty() treats as nothing to send.
            TextNoteComponent tnc = new TextNoteComponent();
            tnc.add = (null == info) ? null : info.add();
            tnc.del = (null == info) ? null : info.del();
            mTextNoteComponent = tnc;

            if (null != mTextNoteComponent.add)    mAllPhotos.addAll(mTextNoteComponent.add);
        }
    }

    public String toJson()
    {
        return Result.GSON.toJson(this);
    }

    /**
     * Puts tripId and then poiId into the path's format string and prefixes the domain.
     */
    public static String API(String tripId, String poiId)
    { return RequestApi.DOMAIN + String.format(Path.V2_TRIP_POI_TEXT_NOTE_PHOTOS.NAME, tripId, poiId); }

    public static String API_COMMIT(String tripId, String poiId)
    { return RequestApi.DOMAIN + String.format(Path.V2_TRIP_POI_TEXT_NOTE_PHOTOS_COMMIT.NAME, tripId, poiId); }

    /**
     * Returns the field itself rather than a copy, so changes made by callers show up here.
     */
    public List<JournalCreateRequest.PHOTO> allPhotos()
    {
        return mAllPhotos;
    }

    public boolean hasPendingPhotos()
    {
        return mHasPendingPhotos;
    }

    /**
     * Counts as empty only when there is no component or both lists are null. An empty but
     * non-null list counts as content: add = [] with del = null gives false.
     */
    public boolean isEmpty()
    {
        boolean isEmpty = true;

        TextNoteComponent textNoteComponent = this.mTextNoteComponent;

        if (null != textNoteComponent)
        {
            boolean hasAdd = null != textNoteComponent.add;
            boolean hasDel = null != textNoteComponent.del;

            isEmpty = !hasAdd && !hasDel;
        }

        return isEmpty;
    }
    
    /**
     * Serialized under "photos" as an object with "add" and "del" arrays.
     */
    public static class TextNoteComponent
    {
        @Expose
        @SerializedName("add")
        List<JournalCreateRequest.PHOTO> add;

        @Expose
        @SerializedName("del")
        List<TextNotePhotoDelete> del;
    }

    /**
     * Reply payload that Gson fills. A key absent from the reply leaves the field null.
     */
    public static class TextNoteData
    {
        @Expose @SerializedName("tripId") private String mTripId;
        @Expose @SerializedName("poiId") private String mPoiId;
        @Expose @SerializedName("block_id") private String mBlockId;
        @Expose @SerializedName("photos") private TextNotePhotoResult mPhotoResult;

        public TextNotePhotoResult photos()
        {
            return mPhotoResult;
        }

        public String blockId()
        {
            return mBlockId;
        }

        public String tripId()
        {
            return mTripId;
        }

        public String poiId()
        {
            return mPoiId;
        }
    }

    public static class TextNoteResult extends PoiBankResult
    {
        @Expose @SerializedName("data")
        private TextNoteData mTextNoteData;

        /**
         * Restores only what super(in) reads, so data() is null for an instance built from a
         * Parcel.
         */
        public TextNoteResult(Parcel in)
        {
            super(in);
        }

        public TextNoteData data()
        {
            return mTextNoteData;
        }
    }

    public static class TextNotePoiResult implements Parcelable
    {
        String mid;
        int status;
        JournalCreateRequest.JournalPhotoResult photos;

        /**
         * Read order must match writeToParcel: mid, then status, then photos.
         */
        public TextNotePoiResult(Parcel parcel)
        {
            mid = parcel.readString();
            status = parcel.readInt();
            photos = parcel.readParcelable(JournalCreateRequest.JournalPhotoResult.class.getClassLoader());
        }

        public String mid()
        {
            return mid;
        }

        public JournalCreateRequest.JournalPhotoResult photos()
        {
            return photos;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(mid);
            dest.writeInt(status);
            dest.writeParcelable(photos, flags);
        }

        public static final Creator<TextNotePoiResult> CREATOR = new Creator<TextNotePoiResult>()
        {
            @Override
            public TextNotePoiResult createFromParcel(Parcel parcel)
            { return new TextNotePoiResult(parcel); }

            @Override
            public TextNotePoiResult[] newArray(int i)
            {
                return new TextNotePoiResult[i];
            }
        };
    }

    public static class TextNotePhotoResult implements Parcelable
    {
        List<ImageExt> add;
        List<ImageExt> del;

        public TextNotePhotoResult(Parcel parcel)
        {
            // The add list is read before del, the same order writeToParcel writes them.
            add = parcel.createTypedArrayList(ImageExt.CREATOR);
            del = parcel.createTypedArrayList(ImageExt.CREATOR);
        }

        public List<ImageExt> add()
        {
            return add;
        }

        public List<ImageExt> delete()
        {
            return del;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeTypedList(add);
            dest.writeTypedList(del);
        }

        public static final Creator<TextNotePhotoResult> CREATOR = new Creator<TextNotePhotoResult>()
        {
            @Override
            public TextNotePhotoResult createFromParcel(Parcel parcel)
            { return new TextNotePhotoResult(parcel); }

            @Override
            public TextNotePhotoResult[] newArray(int i)
            {
                return new TextNotePhotoResult[i];
            }
        };
    }

    @Deprecated
    public static class LikeStatus implements Parcelable
    {
        boolean status;

        public LikeStatus(boolean status)
        {
            this.status = status;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // The boolean travels as one byte: 1 for true, 0 for false. The reader treats any
            // nonzero byte as true.
            dest.writeByte((byte) (status ? 1 : 0));
        }

        public static final Creator<LikeStatus> CREATOR = new Creator<LikeStatus>()
        {
            @Override
            public LikeStatus createFromParcel(Parcel parcel)
            { return new LikeStatus(parcel); }

            @Override
            public LikeStatus[] newArray(int i)
            {
                return new LikeStatus[i];
            }
        };

        public LikeStatus(Parcel parcel)
        {
            status = parcel.readByte() != 0;
        }
    }
    
    public static class SortPhoto implements Parcelable
    {
        int id;
        String seq;

        public SortPhoto(int id, String seq)
        {
            this.id = id;
            this.seq = seq;
        }

        public int id()
        {
            return id;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeInt(id);
            dest.writeString(seq);
        }

        public static final Creator<SortPhoto> CREATOR = new Creator<SortPhoto>()
        {
            @Override
            public SortPhoto createFromParcel(Parcel parcel)
            { return new SortPhoto(parcel); }

            @Override
            public SortPhoto[] newArray(int i)
            {
                return new SortPhoto[i];
            }
        };

        /**
         * Reads id and then seq, mirroring writeToParcel.
         */
        public SortPhoto(Parcel parcel)
        {
            id = parcel.readInt();
            seq = parcel.readString();
        }
    }

    /**
     * Wraps one photo id to delete; the constructor stores the given uuid as id.
     */
    public static class TextNotePhotoDelete
    {
        private String id;
        public TextNotePhotoDelete(String uuid)
    { id = uuid; }

    }
}
