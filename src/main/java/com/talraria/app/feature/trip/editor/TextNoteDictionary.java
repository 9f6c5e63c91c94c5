/*
 * Keeps in-memory upload state for text notes in one lazily created TextNoteDictionary. Each
 * TextNoteWrapper tracks a note's status, step, retry count, photo counts and listeners, and owns
 * a map of TextNoteBlockWrapper objects keyed by block id. Block edits first collect in pending
 * fields (photos to add or remove, vision, description). applyPendingChanges moves them into the
 * uploading fields, buildPhotoInfo turns those into an add/delete payload, and markUploadFailed or
 * clearUploadingPhotos end an attempt. Queuing a pending photo add or remove also updates the
 * owning note's photo counts and modified flag.
 */
package com.talraria.app.feature.trip.editor;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talraria.app.feature.journals.UploadJournalDataService;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.journals.socket.EmitJournalCoverUpload;
import com.talraria.app.feature.trip.editor.tag.TextNoteBlockTag;
import com.talraria.app.shop.request.ProductRequest;
import com.talraria.core.bank.request.JournalCreateRequest;
import com.talraria.core.bank.request.TextNoteCreateRequest;
import com.talraria.core.bank.result.Area;
import com.talraria.core.bank.result.Photo;
import com.talraria.core.bank.result.TextNotePhotoInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextNoteDictionary {

    static TextNoteDictionary sSelf;
    /**
     * Limit checked by canRetry: with 2, retries are allowed while mRetry is 0 or 1 and refused
     * from 2 on.
     */
    static final int RETRY_LIMIT = 2;
    /**
     * Text-note id to wrapper; created by getInstance, not by a constructor.
     */
    Map<String, TextNoteWrapper> mDictionary;
    UploadTextNoteDataService.UICallback mUICallback;

    /**
     * Upload state for one text note, including its blocks, listeners, upload counters and retry
     * bookkeeping.
     */
    public class TextNoteWrapper implements OnTextNotePhotoUploadListener, EmitJournalCoverUpload.OnJournalCoverUploadListener {

        public TextNoteWrapper(String id) {
            this.mTextNoteId = id;
        }

        PublishElements mPublishElements;
        private String mTextNoteId;

        @UploadJournalDataService.Status
        String mStatus;
        @Step
        String mStep;
        private List<TextNotePhotoUploadListener> mTextNotePhotoUploadListener = new ArrayList<>();
        private Map<String, TextNoteBlockWrapper> mPoiWrappers;
        private TextNoteTagListener mTextNoteTagListener;
        /**
         * Names of images currently uploading for this note; filled by addUploadingName and
         * emptied through removeUploadingName.
         */
        private List<String> mUploadingNames = new ArrayList<>();
        private boolean mIsManualRetry;
        private boolean mIsUploading;
        private boolean mIsModified;
        private boolean mIsFreeze;

        /**
         * Net photo count, which can fall when addUploadSize gets a negative size;
         * mTotalPhotosUploadSize only ever grows.
         */
        private int mPhotosUploadSize;
        private int mTotalPhotosUploadSize;
        private int mRetry;

        /**
         * Calls onPhotoUploadChanged on each registered listener in registration order, indexing
         * into the live listener list.
         */
        public static void notifyPhotoUploadListeners(TextNoteWrapper textNoteWrapper) {
            if (null != textNoteWrapper.mTextNotePhotoUploadListener && !textNoteWrapper.mTextNotePhotoUploadListener.isEmpty()) {
                for (int i = 0; i < textNoteWrapper.mTextNotePhotoUploadListener.size(); i++) {
                    TextNotePhotoUploadListener suggestPhotoViewListener = textNoteWrapper.mTextNotePhotoUploadListener.get(i);
                    suggestPhotoViewListener.onPhotoUploadChanged();
                }
            }
        }

        /**
         * Called by the block wrapper whenever a pending photo add or remove is queued.
         */
        public static void markModified(TextNoteWrapper textNoteWrapper) {
            textNoteWrapper.mIsModified = true;
        }

        @Override
        public final void onCoverUploaded(Context context, String id, Photo photo) {
        }

        public final void addUploadingName(String name) {
            mUploadingNames.add(name);
        }

        /**
         * Creates the block map lazily under the wrapper's lock, so concurrent first calls end up
         * sharing one map.
         */
        public final synchronized Map<String, TextNoteBlockWrapper> getPoiWrappers() {
            if (null == mPoiWrappers) {
                mPoiWrappers = new HashMap<>();
            }
            return mPoiWrappers;
        }

        public final void resetPhotoUploadSize() {
            mPhotosUploadSize = mTotalPhotosUploadSize = 0;
        }

        public final void resetRetry() {
            mRetry = 0;
        }

        public final boolean isFreeze() {
            return mIsFreeze;
        }

        public final boolean canRetry() {
            return mRetry < RETRY_LIMIT;
        }

        public final void addPhotoUploadListener(TextNotePhotoUploadListener listener) {
            mTextNotePhotoUploadListener.add(listener);
        }

        public final void incrementRetry() {
            mRetry++;
        }

        /**
         * Removes the image's name only when itineraryId equals this note's id and imageExt is
         * non-null; otherwise the call does nothing.
         */
        public final void removeUploadingName(String itineraryId, ImageExt imageExt) {
            if (!TextUtils.isEmpty(mTextNoteId) && mTextNoteId.equals(itineraryId) && null != imageExt) {
                mUploadingNames.remove(imageExt.name());
            }
        }

        /**
         * Example: addUploadSize(3) then addUploadSize(-1) leaves mPhotosUploadSize at 2 and
         * mTotalPhotosUploadSize at 3, because the total ignores negative sizes.
         */
        public final void addUploadSize(int size) {
            mPhotosUploadSize += size;
            mTotalPhotosUploadSize += Math.max(0, size);
        }

        public final void removePhotoUploadListener(TextNotePhotoUploadListener listener) {
            mTextNotePhotoUploadListener.remove(listener);
        }

        /**
         * The first request for an id creates and registers an empty block, and later calls with
         * the same id return that same instance.
         */
        public final TextNoteBlockWrapper getOrCreateBlock(String blockId) {
            TextNoteBlockWrapper blockWrapper = (TextNoteBlockWrapper) getPoiWrappers().get(blockId);
            if (null == blockWrapper) {
                getPoiWrappers().put(blockId, blockWrapper = new TextNoteBlockWrapper(this, blockId));
            }
            return blockWrapper;
        }

        public final void setManualRetry(boolean manualRetry) {
            mIsManualRetry = manualRetry;
        }

        /**
         * The tag is stored in a TextNoteTagListener field, so TextNoteBlockTag has to implement
         * that interface.
         */
        public final void setTextNoteTagListener(TextNoteBlockTag textNoteBlockTag) {
            mTextNoteTagListener = textNoteBlockTag;
        }

        public final void setUploading(boolean uploading) {
            mIsUploading = uploading;
        }

        public final String getTextNoteId() {
            return mTextNoteId;
        }

        /**
         * Does nothing until a tag listener has been set; otherwise it calls onWrapperChanged
         * exactly once.
         */
        public final void notifyTagListener() {
            if (null != mTextNoteTagListener) {
                if (!TextUtils.isEmpty(mTextNoteId) && TextUtils.isDigitsOnly(mTextNoteId)) {
                    try {
                        Integer.parseInt(mTextNoteId);
                    } catch (NumberFormatException ignored) {
                    }
                }
                mTextNoteTagListener.onWrapperChanged();
            }
        }

        /**
         * Returns the live list, so callers see later additions and removals.
         */
        public final List getUploadingNames() {
            return mUploadingNames;
        }
    }

    /**
     * Photo, visibility and description state for one block, kept in two stages: edits go into
     * pending fields, applyPendingChanges promotes them, and buildPhotoInfo reads the promoted
     * ones.
     */
    public class TextNoteBlockWrapper {
        /**
         * Default sequence for a pending photo with an empty seq; BigDecimal.valueOf turns it into
         * the value 10000000.
         */
        public static final float _SEQ_UNIT = 10000000;

        private TextNoteWrapper mParent;
        private List<String> mUploadingPhotoFailKeys = new ArrayList<>();
        private List<ImageExt> mUploadingPhotoKeys = new ArrayList<>();
        /**
         * Parallel to mUploadingPhotoKeys: entry i is the sequence of photo i, and buildPhotoInfo
         * reads both lists by the same index.
         */
        private List<BigDecimal> mUploadingPhotoKeysSeqs = new ArrayList<>();
        private final List<ImageExt> mPendingUploadPhotos = new ArrayList<>();
        private List<String> mPendingRemovePhotos = new ArrayList<>();
        private List<String> mRemovePhotos = new ArrayList<>();
        private List<ImageExt> mIdArray;
        private List<ImageExt> mPendingIdArray;
        private ProductRequest.Block mBlock;
        private String mBlockId;
        private int mVision = Vision.NONE;
        private int mPendingVision = Vision.NONE;
        private boolean mIsLockReorder;
        private String mDescription;
        private String mPendingDescription;
        private TextNoteBlockTag mTextNoteBlockTag;
        private List<ImageExt> mRecordPickerImages;
        /**
         * Upload file name pattern; formatting with 12345 gives "12345.jpg".
         */
        static final String JPG = "%1$s.jpg";
        private BigDecimal mCurrentMaxSeq;

        public TextNoteBlockWrapper(TextNoteWrapper parent, String blockId) {
            mIdArray = new ArrayList<>();
            mPendingIdArray = new ArrayList<>();
            this.mParent = parent;
            mBlockId = blockId;
        }

        public final ProductRequest.Block getBlock() {
            return mBlock;
        }

        /**
         * Builds the request payload from the promoted photos: one PHOTO with measured size and
         * sequence per uploading photo, and one delete entry per promoted removal id.
         */
        public final TextNotePhotoInfo buildPhotoInfo(Context context) {

            TextNotePhotoInfo textNotePhotoInfo = new TextNotePhotoInfo();
            List<ImageExt> images = mUploadingPhotoKeys;

            boolean isEmpty = images.isEmpty();
            boolean isEmptyRemove = null == mRemovePhotos || mRemovePhotos.isEmpty();

            if (!isEmpty) {
                int length = images.size();
                ArrayList<JournalCreateRequest.PHOTO> photos = new ArrayList<>();

                // Only dimensions are decoded, so no bitmap is allocated; the same options object
                // is reused for every image.
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                for (int i = 0; i < length; i++) {
                    ImageExt imageExt = images.get(i);
                    // Reset so an image whose bounds are not read reports 0x0 rather than the
                    // previous image's size.
                    options.outWidth = 0;
                    options.outHeight = 0;

                    imageExt.loadBounds(context, options);

                    // The name comes from the current millisecond, so photos handled within the
                    // same millisecond get the same name.
                    String name = String.format(JPG, System.currentTimeMillis());

                    JournalCreateRequest.PHOTO photo = new JournalCreateRequest.PHOTO(context, imageExt, name, options.outWidth, options.outHeight);
                    photo.setSeq(mUploadingPhotoKeysSeqs.get(i));
                    photos.add(photo);
                }

                textNotePhotoInfo.setAdd(photos);
            }

            if (!isEmptyRemove) {
                int length = mRemovePhotos.size();
                ArrayList<TextNoteCreateRequest.TextNotePhotoDelete> photoDeletes = new ArrayList<>();

                for (int i = 0; i < length; i++) {
                    String id = mRemovePhotos.get(i);
                    TextNoteCreateRequest.TextNotePhotoDelete photoDelete = new TextNoteCreateRequest.TextNotePhotoDelete(id);
                    photoDeletes.add(photoDelete);
                }

                textNotePhotoInfo.setDel(photoDeletes);
            }

            // Failure keys are cleared on every build, even when the method returns null.
            mUploadingPhotoFailKeys.clear();
            // Returns null when there is nothing to add and nothing to delete, so callers can skip
            // the photo part.
            return isEmpty && isEmptyRemove ? null : textNotePhotoInfo;
        }

        public final boolean hasPendingUploadPhotos() {
            return 0 < mPendingUploadPhotos.size();
        }

        public final boolean isUploadingPhoto(ImageExt imageExt) {
            return mUploadingPhotoKeys.contains(imageExt);
        }

        /**
         * Records the paths of the photos in the current attempt without clearing them; calling it
         * twice before buildPhotoInfo records each path twice.
         */
        public final void markUploadFailed() {
            List<ImageExt> photos = mUploadingPhotoKeys;

            if (!photos.isEmpty()) {
                for (int i = 0; i < photos.size(); i++) {
                    mUploadingPhotoFailKeys.add(photos.get(i).getPath());
                }
            }
        }

        /**
         * Ends an attempt by clearing the promoted lists; pending edits and failure keys stay as
         * they are.
         */
        public final void clearUploadingPhotos() {
            mUploadingPhotoKeys.clear();
            mUploadingPhotoKeysSeqs.clear();
            mRemovePhotos.clear();
            mIdArray.clear();
        }

        // Moves pending changes into the uploading state; refreshSuggestViews[0] is set when pending photos were taken over.
        public final void applyPendingChanges(boolean[] refreshSuggestViews) {
            // If the caller's flag is already true, pending photos stay pending for this call,
            // while removals, vision, description and ids are still promoted. Example: flag false
            // and pending seqs "5" and "" add both photos with seqs 5 and 10000000, then set the
            // flag to true.
            if (!refreshSuggestViews[0]) {
                refreshSuggestViews[0] = 0 < mPendingUploadPhotos.size();

                if (null != mPendingUploadPhotos && !mPendingUploadPhotos.isEmpty()) {
                    for (int i = 0; i < mPendingUploadPhotos.size(); i++) {
                        ImageExt imageExt = mPendingUploadPhotos.get(i);
                        mUploadingPhotoKeys.add(imageExt);
                        String seq = imageExt.getSeq();
                        mUploadingPhotoKeysSeqs.add(TextUtils.isEmpty(seq) ? BigDecimal.valueOf(_SEQ_UNIT) : new BigDecimal(seq));
                    }
                }
                mPendingUploadPhotos.clear();
            }

            if (!mPendingRemovePhotos.isEmpty()) {
                mRemovePhotos.addAll(mPendingRemovePhotos);
            }
            mPendingRemovePhotos.clear();

            // Vision is replaced unconditionally, so applying with no pending vision resets it to
            // NONE; the description likewise becomes null.
            mVision = mPendingVision;
            mPendingVision = Vision.NONE;

            mDescription = mPendingDescription;
            mPendingDescription = null;

            mIdArray.addAll(mPendingIdArray);
            mPendingIdArray.clear();
        }

        public final void setBlock(ProductRequest.Block block) {
            mBlock = block;
        }

        public final void setLockReorder(boolean lockReorder) {
            mIsLockReorder = lockReorder;
        }

        public final void setTextNoteBlockTag(TextNoteBlockTag textNoteBlockTag) {
            this.mTextNoteBlockTag = textNoteBlockTag;
        }

        public final TextNoteBlockTag getTextNoteBlockTag() {
            return mTextNoteBlockTag;
        }

        /**
         * An empty list changes nothing; otherwise the parent's upload counts grow by the list
         * size and the parent is marked modified.
         */
        public final void addPendingUploadPhotos(ArrayList<ImageExt> photos) {
            if (!photos.isEmpty()) {
                mPendingUploadPhotos.addAll(photos);
                mParent.addUploadSize(photos.size());
                TextNoteWrapper.markModified(mParent);
            }
        }

        /**
         * Null or empty ids are ignored and do not mark the parent modified.
         */
        public final void addPendingRemovePhoto(String id) {
            if (!TextUtils.isEmpty(id)) {
                mPendingRemovePhotos.add(id);
                TextNoteWrapper.markModified(mParent);
            }
        }

        public final List getUploadingPhotoFailKeys() {
            return mUploadingPhotoFailKeys;
        }

        public final List<ImageExt> getUploadingPhotoKeys() {
            return mUploadingPhotoKeys;
        }
    }

    public interface OnTextNotePhotoUploadListener {

    }

    public interface TextNotePhotoUploadListener {
        void onPhotoUploadChanged();
    }

    public interface TextNoteTagListener {
        void onWrapperChanged();
    }

    /**
     * String values for a wrapper's mStep, checked only at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Step {
        String CREATE = "create";
        String CREATE_COVER = "create.cover";
    }

    /**
     * Visibility states for a block; NONE is also the reset value for pending vision.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Vision {
        int NONE = 0;
        int VISIBLE = 1;
        int INVISIBLE = -1;
    }

    /**
     * Title, description, cities, share flag and cover passed between components as a Parcelable.
     */
    public static class PublishElements implements Parcelable {

        String mTitle;
        String mDescription;
        List<Area> mCities;
        boolean mIsShareOnFacebook;
        ImageExt mCover;

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mTitle);
            dest.writeString(mDescription);
            dest.writeTypedList(mCities);
            // The boolean is written as a byte and read back as true for any non-zero value.
            dest.writeByte((byte) (mIsShareOnFacebook ? 1 : 0));
            dest.writeParcelable(mCover, flags);
        }

        public static final Creator<PublishElements> CREATOR = new Creator<PublishElements>() {
            @Override
            public final PublishElements createFromParcel(Parcel source) {
                PublishElements publishElements = new PublishElements();
                publishElements.mTitle = source.readString();
                publishElements.mDescription = source.readString();
                // Must pair with writeTypedList, using Area.CREATOR to rebuild each city.
                publishElements.mCities = source.createTypedArrayList(Area.CREATOR);
                publishElements.mIsShareOnFacebook = source.readByte() != 0;
                // Uses ImageExt's class loader so the cover can be unmarshalled.
                publishElements.mCover = source.readParcelable(ImageExt.class.getClassLoader());
                return publishElements;
            }

            @Override
            public final PublishElements[] newArray(int size) {
                return new PublishElements[size];
            }
        };
    }

    /**
     * The first call creates the single instance together with its empty note map; later calls
     * return that instance.
     */
    public static TextNoteDictionary getInstance() {
        TextNoteDictionary self = sSelf;
        if (null == self) {
            self = sSelf = new TextNoteDictionary();
            self.mDictionary = new HashMap<>();
        }
        return self;
    }
}
