/*
 * Keeps a process-wide, in-memory registry of file notes being edited and uploaded. Notes are
 * keyed by note id, and each note holds its blocks keyed by block id. Edits land on a block as
 * pending lists: photos to add or remove, a reorder list and a description. findPendingBlock on
 * the note moves them into committed lists through commitPending, and buildPhotoInfo turns those
 * lists into an add/delete/sort payload. applyUploadResults or markFailedPhotos then settle the
 * outcome, while blocks reach back to their note to bump upload counters and set the modified
 * flag.
 */
package com.talraria.app.feature.trip.container.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.journals.socket.WorkerForPhotoUpload;
import com.talraria.app.feature.trip.container.adapter.tag.note.ContainerFileNoteBlockTag;
import com.talraria.app.shop.request.ProductRequest;
import com.talraria.app.util.Util;
import com.talraria.core.bank.request.ContainerFileNoteBlockUploadRequest;
import com.talraria.core.bank.request.JournalCreateRequest;
import com.talraria.core.bank.result.Area;
import com.talraria.core.bank.result.TripInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import filter.FilteredList;
import filter.ListFilter;

/**
 * A lazily created singleton reached through getInstance; every lookup reads and writes one shared
 * map, and none of these methods lock it.
 */
public class ContainerFileNoteDictionary {

    Map<String /* noteId */ , BookingNoteWrapper> mDictionary;
    /*
        <noteId, wrapper>
     */
    static ContainerFileNoteDictionary sSelf;

    UploadContainerFileNoteDataService.UICallback mUICallback;

    /**
     * The first call creates the instance and sets its map before storing it in sSelf, so any
     * returned instance already has a map and later calls see the notes registered so far.
     */
    public static ContainerFileNoteDictionary getInstance() {
        if (sSelf == null) {
            ContainerFileNoteDictionary self = new ContainerFileNoteDictionary();
            self.mDictionary = new HashMap();
            sSelf = self;
        }
        return sSelf;
    }

    /**
     * Returns null for an unknown id; unlike getOrCreateNote it never registers anything.
     */
    public final BookingNoteWrapper getNote(String id) {
        return mDictionary.get(id);
    }

    /**
     * Registers a new empty wrapper when the id is unknown, so repeated calls with the same id
     * share one wrapper.
     */
    public final BookingNoteWrapper getOrCreateNote(String id) {
        BookingNoteWrapper note = getNote(id);
        if (note == null) {
            mDictionary.put(id, note = new BookingNoteWrapper(id));
        }
        return note;
    }

    /**
     * A missing note is created, given the requested block and registered; the final
     * getOrCreateBlock then returns that same block rather than making a second one.
     */
    public final FileNoteBlockWrapper getBlockWrapper(String noteId, String blockId) {
        BookingNoteWrapper note = getNote(noteId);
        if (note == null) {
            note = new BookingNoteWrapper(noteId);
            note.getOrCreateBlock(blockId);
            mDictionary.put(noteId, note);
        }
        return note.getOrCreateBlock(blockId);
    }

    /**
     * Integer codes for a block's visibility. SOURCE retention keeps the annotation out of the
     * compiled class, but the constants stay usable.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Vision {
        int NONE = 0;
        int VISIBLE = 1;
        int INVISIBLE = -1;
    }

    @Deprecated
    public interface JournalSocketListener extends WorkerForPhotoUpload.JournalPoiWorker {
    }

    /**
     * String values for mStep; like Vision, only the constants matter at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Step {
        String CREATE = "create";
        String CREATE_COVER = "create.cover";
    }

    /**
     * Shared by every note: canRetry holds while a note's count is below 2, so after two
     * incrementRetry calls it turns false and markFailedPhotos starts recording failures.
     */
    static final int RETRY_LIMIT = 2; // Max retry count

    /**
     * Per-note state: block map, upload counters, retry count, lock state and listeners. As an
     * inner class, each wrapper is tied to the dictionary instance that created it.
     */
    public class BookingNoteWrapper implements WorkerForPhotoUpload.JournalPoiWorker {

        static final int ONCE_MAX_SIZE = 5;
        public static final long DELAY_MILLIS = 20000;

        /** File notes have no cover; like the text-note wrapper, a cover upload needs no action. */
        @Override
        public final void onCoverUploaded(android.content.Context context, String id, com.talraria.core.bank.result.Photo photo) {
        }

        /**
         * Adds only non-negative sizes passed to addUploadedSize, while mPhotosUploadSize takes
         * every size as given; resetPhotosUploadSize zeroes both.
         */
        private int mTotalPhotosUploadSize;
        /**
         * Created lazily by getBlockWrappers, which every method here uses to reach it, so they
         * never see null.
         */
        private Map<String /* blockId */, FileNoteBlockWrapper> mBlockWrappers;
        /**
         * Filled by addUploadingName and trimmed by removeUploadingName; duplicates are allowed,
         * and each removal drops one entry.
         */
        private List<String> mUploadingNames = new ArrayList<>();
        private List<ContainerNoteBlockPhotoUploadListener> mJournalPhotoUploadListener = new ArrayList<>();
        private ContainerBookingNoteTagListener mContainerBookingNoteTagListener;
        private int mPhotosUploadSize;
        private String mNoteId;
        private boolean mIsFreeze;
        private boolean mIsUploading;
        private boolean mIsManualRetry;
        private String mTitle;
        private String mUpdatedAt;
        private int mRetry;

        private boolean mIsUnFocusToTitle;

        @Step
        String mStep;
        /**
         * A value of "discard" makes applyUploadResults ignore any results.
         */
        String mStatus;
        /**
         * Set only through markModified, which blocks call when their pending content changes;
         * nothing in this class clears it.
         */
        private boolean mIsModified;

        public BookingNoteWrapper(String id) {
            super();
            mNoteId = id;
        }

        /**
         * Static so the static block class can flag its parent; it only ever sets the flag to
         * true.
         */
        public static void markModified(BookingNoteWrapper wrapper) {
            wrapper.mIsModified = true;
        }

        /**
         * Calls listeners by index in the order they were added; the size is re-read each pass, so
         * a listener added during the loop is also called.
         */
        public final void notifyPhotoUploadListeners() {
            if (mJournalPhotoUploadListener != null && !mJournalPhotoUploadListener.isEmpty()) {
                for (int i = 0; i < mJournalPhotoUploadListener.size(); i++) {
                    mJournalPhotoUploadListener.get(i).onPhotoUploadChanged();
                }
            }
        }

        /**
         * Does nothing without a tag listener; otherwise it notifies the listener once per call.
         */
        public final void notifyTagListener() {
            if (mContainerBookingNoteTagListener != null) {
                String noteIntent = mNoteId;
                if (!TextUtils.isEmpty(noteIntent) && TextUtils.isDigitsOnly(noteIntent)) {
                    Integer.parseInt(noteIntent);
                }
                mContainerBookingNoteTagListener.onNoteChanged();
            }
        }

        public final void resetPhotosUploadSize() {
            mTotalPhotosUploadSize = mPhotosUploadSize = 0;
        }

        public final List getUploadingNames() {
            return mUploadingNames;
        }

        public final String getTitle() {
            return mTitle;
        }

        public final String getUpdatedAt() {
            return mUpdatedAt;
        }

        public final String getNoteId() {
            return mNoteId;
        }

        public final void addUploadingName(String uploadingName) {
            mUploadingNames.add(uploadingName);
        }

        /**
         * Synchronized on this wrapper, so two threads making the first call get the same map; it
         * returns the field itself, so callers change the live map.
         */
        public final synchronized Map<String, FileNoteBlockWrapper> getBlockWrappers() {
            if (mBlockWrappers == null) {
                mBlockWrappers = new HashMap<>();
            }
            return mBlockWrappers;
        }

        public final void incrementRetry() {
            ++mRetry;
        }

        public final boolean canRetry() {
            return mRetry < RETRY_LIMIT;
        }

        public final void resetRetry() {
            mRetry = 0;
        }

        /**
         * A new block starts as Type.BLOCK with this note as its parent, and later calls with the
         * same id return that same instance.
         */
        public final FileNoteBlockWrapper getOrCreateBlock(String blockId) {
            FileNoteBlockWrapper blockWrapper = (FileNoteBlockWrapper) getBlockWrappers().get(blockId);
            if (blockWrapper == null) {
                getBlockWrappers().put(blockId, blockWrapper = new FileNoteBlockWrapper(this, blockId));
            }
            return blockWrapper;
        }

        /**
         * Acts only when this note has a non-empty id equal to noteId and image is non-null; it
         * then removes the first entry equal to the image's name.
         */
        public final void removeUploadingName(String noteId, ImageExt image) {
            if (!(TextUtils.isEmpty(mNoteId) || !mNoteId.equals(noteId) || image == null)) {
                mUploadingNames.remove(image.name());
            }
        }

        public final boolean isFreeze() {
            return mIsFreeze;
        }

        public final boolean isUnFocusToTitle() {
            return mIsUnFocusToTitle;
        }

        public final void setFreeze(boolean freeze) {
            mIsFreeze = freeze;
        }

        public final void setManualRetry(boolean manualRetry) {
            mIsManualRetry = manualRetry;
        }

        public final void setTitle(String title) {
            mTitle = title;
        }

        public final void setUnFocusToTitle(boolean focusToTitle) {
            mIsUnFocusToTitle = focusToTitle;
        }

        public final void setUpdatedAt(String updatedAt) {
            mUpdatedAt = updatedAt;
        }

        public final void setUploading(boolean uploading) {
            mIsUploading = uploading;
        }

        /**
         * Starts in reading mode, so a new note reports isLocked false until setReadingMode(false)
         * is called.
         */
        private boolean mIsReadingMode = true;

        /** Edit mode (reading mode off) holds the note's lock. */
        public final void setReadingMode(boolean readingMode) {
            mIsReadingMode = readingMode;
        }

        public final boolean isLocked() {
            return !mIsReadingMode;
        }

        /**
         * Example: addUploadedSize(3) then addUploadedSize(-1) leaves mPhotosUploadSize at 2 and
         * mTotalPhotosUploadSize at 3, because a negative size lowers only the first counter.
         */
        public final void addUploadedSize(int size) {
            mPhotosUploadSize += size;
            mTotalPhotosUploadSize += Math.max(0, size);
        }

        /**
         * Returns at once while retries remain; once canRetry is false, each block copies its
         * in-flight photo keys into its failure list.
         */
        public final void markFailedPhotos() {
            if (canRetry()) {
                return;
            }
            for (Map.Entry<String, FileNoteBlockWrapper> wrapperEntry : getBlockWrappers().entrySet()) {
                FileNoteBlockWrapper wrapper = wrapperEntry.getValue();
                if (wrapper != null) {
                    wrapper.markUploadFailed();
                }
            }
        }

        /**
         * Does nothing for a discarded note or a null list. Results are matched to blocks by
         * result id, skipping ids with no block, and then every block's in-flight photos, removals
         * and sort entries are cleared.
         */
        public final void applyUploadResults(List<ContainerFileNoteBlockUploadRequest.FileNoteBlockResult> results) {
            if ("discard".equals(mStatus)) {
                return;
            }
            if (results == null) {
                return;
            }
            Map<FileNoteBlockWrapper, ContainerFileNoteBlockUploadRequest.FileNoteBlockResult> resultMap = new HashMap<>();
            for (int index = 0; index < results.size(); index++) {
                ContainerFileNoteBlockUploadRequest.FileNoteBlockResult result = results.get(index);
                FileNoteBlockWrapper wrapper = (FileNoteBlockWrapper) getBlockWrappers().get(result.id());
                if (wrapper != null) {
                    resultMap.put(wrapper, result);
                }
            }
            for (Map.Entry<String, FileNoteBlockWrapper> wrapperEntry : getBlockWrappers().entrySet()) {
                FileNoteBlockWrapper wrapper = wrapperEntry.getValue();
                ContainerFileNoteBlockUploadRequest.FileNoteBlockResult result = (ContainerFileNoteBlockUploadRequest.FileNoteBlockResult) resultMap.get(wrapper);
                if (wrapper != null) {
                    wrapper.clearUploading();
                }
            }
        }

        /**
         * Commits the pending changes of every block and returns the first block that had pending photos.
         */
        public final FileNoteBlockWrapper findPendingBlock() {
            FileNoteBlockWrapper pendingBlock = null;
            // One flag is shared by all blocks. Once a block reports pending photos, later blocks
            // keep their pending uploads for a later call but still commit their removals,
            // visibility, description and sort order.
            boolean[] hasPending = {false};
            for (Map.Entry<String, FileNoteBlockWrapper> wrapperEntry : getBlockWrappers().entrySet()) {
                FileNoteBlockWrapper blockWrapper = wrapperEntry.getValue();
                if (blockWrapper != null) {
                    blockWrapper.commitPending(hasPending);
                }
                // Example: if block A with two pending photos is visited before block B with one,
                // A's two become in-flight, B's one stays pending, and A is returned. HashMap
                // order decides which block comes first, and with no pending photos anywhere the
                // result is null.
                if (pendingBlock == null && hasPending[0]) {
                    pendingBlock = blockWrapper;
                }
            }
            return pendingBlock;
        }
    }

    /**
     * Per-block edit state in two layers: pending lists filled by the add and set methods, and
     * committed in-flight lists filled by commitPending and read by buildPhotoInfo. Being static,
     * it reaches its note only through mParent.
     */
    public static class FileNoteBlockWrapper {

        // Uploading data
        private List<String> mUploadingPhotoFailKeys = new ArrayList<>();
        private final BookingNoteWrapper mParent;
        /**
         * Runs parallel to mUploadingPhotoKeysSeqs: commitPending appends to both and
         * clearUploading empties both, so index i in each refers to the same photo, which
         * buildPhotoInfo relies on.
         */
        private List<ImageExt> mUploadingPhotoKeys = new ArrayList<>();
        private List<BigDecimal> mUploadingPhotoKeysSeqs = new ArrayList<>();
        private final List<ImageExt> mPendingUploadPhotos = new ArrayList<>();
        private final List<String> mPendingRemovePhotos = new ArrayList<>();
        private String mBlockId;
        /**
         * Photo ids gathered over every commit until clearUploading; buildPhotoInfo sends them as
         * del.
         */
        private final List<String> mRemovePhotos = new ArrayList<>();
        private List<ImageExt> mRecordPickerImages;
        /**
         * Committed visibility, replaced by mPendingVision on each commit, after which the pending
         * value resets to NONE.
         */
        private int mVision = Vision.NONE;
        private int mPendingVision = Vision.NONE;
        private TripInfo mTripInfo;
        private boolean mIsLockReorder;
        private int mType;
        private BigDecimal mCurrentMaxSeq;
        /**
         * Photos whose order goes out as sort entries; commitPending appends mPendingIdArray to
         * it.
         */
        private List<ImageExt> mIdArray = new ArrayList<>();
        private List<ImageExt> mPendingIdArray = new ArrayList<>();
        private String mTitle;

        private ProductRequest.Block mBlock;
        private String mPendingDescription;
        private ContainerFileNoteBlockTag mContainerBookingNoteBlockTag;
        private String mDescription;

        public @interface Type {
            int TITLE = 1;
            int BLOCK = 2;
            int CREATE_BLOCK = 3;
        }

        static final String JPG = "%1$s.jpg";
        public static final String BLOCK_ID_TITLE = "title";
        public static final String BLOCK_ID_CREATE = "create";
        /**
         * Default sequence value, used for photos with no seq and whenever no maximum is known.
         */
        public static final float _SEQ_UNIT = 10000000;

        public FileNoteBlockWrapper(BookingNoteWrapper parent, String blockId) {
            super();
            mParent = parent;
            mBlockId = blockId;
            mType = Type.BLOCK;
        }

        public final void setBlock(ProductRequest.Block block) {
            mBlock = block;
        }

        public final void setTag(ContainerFileNoteBlockTag blockTag) {
            mContainerBookingNoteBlockTag = blockTag;
        }

        public final void setCurrentMaxSeq(BigDecimal currentMaxSeq) {
            mCurrentMaxSeq = currentMaxSeq;
        }

        public final void setLockReorder(boolean lockReorder) {
            mIsLockReorder = lockReorder;
        }

        public final void setTitle(String title) {
            mTitle = title;
        }

        public final void setType(int type) {
            mType = type;
        }

        /**
         * Ignores an empty list and rejects null, since isEmpty is called on it. Otherwise it
         * queues the photos, adds their count to the note's upload counters and flags the note
         * modified.
         */
        public final void addPendingUploadPhotos(List pickerImages) {
            if (!pickerImages.isEmpty()) {
                mPendingUploadPhotos.addAll(pickerImages);
                mParent.addUploadedSize(pickerImages.size());
                BookingNoteWrapper.markModified(mParent);
            }
        }

        /**
         * Queues ids for removal at the next commit and flags the note modified; an empty list
         * changes nothing.
         */
        public final void addPendingRemovePhotos(ArrayList list) {
            if (!list.isEmpty()) {
                mPendingRemovePhotos.addAll(list);
                BookingNoteWrapper.markModified(mParent);
            }
        }

        public final void setPendingDescription(String pendingDescription) {
            mPendingDescription = pendingDescription;
            BookingNoteWrapper.markModified(mParent);
        }

        /**
         * Skips null and photos already queued by equals, so each photo appears at most once in
         * the pending sort list.
         */
        public final void addPendingSort(final ImageExt pickerImage) {
            if (pickerImage != null && !mPendingIdArray.contains(pickerImage)) {
                mPendingIdArray.add(pickerImage);
            }
        }

        public final int getType() {
            return mType;
        }

        public final int viewType() {
            return getType();
        }

        /**
         * Goes through setPendingDescription, so the text also flags the note modified and takes
         * effect only at the next commit.
         */
        public final void setText(String text) {
            setPendingDescription(text);
        }

        public final String getTitle() {
            return mTitle;
        }

        public final List getUploadFailKeys() {
            return mUploadingPhotoFailKeys;
        }

        public final List getUploadingPhotoKeys() {
            return mUploadingPhotoKeys;
        }

        public final ProductRequest.Block getBlock() {
            return mBlock;
        }

        public final BookingNoteWrapper getParent() {
            return mParent;
        }

        public final String getBlockId() {
            return mBlockId;
        }

        /**
         * Builds the payload from the committed lists without clearing them: add from in-flight
         * photos, del from removal ids and sort from reorder entries. Returns null when there is
         * nothing to send.
         */
        public final PhotoInfo buildPhotoInfo(Context context) {
            PhotoInfo photoInfo = new PhotoInfo();
            List<ImageExt> pickerImages = mUploadingPhotoKeys;
            boolean addEmpty = pickerImages.isEmpty();
            boolean delEmpty = mRemovePhotos.isEmpty();
            if (!addEmpty) {
                ArrayList<JournalCreateRequest.PHOTO> photos = new ArrayList<>();
                // A bounds-only decode fills outWidth and outHeight without allocating pixels, and
                // one options object is reused for every photo.
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                String name;
                Long size;
                String format;
                for (int index = 0; index < pickerImages.size(); index++) {
                    ImageExt pickerImage = pickerImages.get(index);
                    // Reset so a photo whose bounds cannot be read gets 0 instead of the previous
                    // photo's size.
                    opt.outWidth = opt.outHeight = 0;
                    pickerImage.loadBounds(context, opt);
                    name = pickerImage.name();
                    size = pickerImage.fileSize();
                    format = Util.fileExtension(name);
                    if (TextUtils.isEmpty(format)) {
                        format = "";
                    }
                    format = format.toLowerCase();
                    // Takes the seq at the same index as the photo; a null or zero file size is
                    // sent as null.
                    JournalCreateRequest.PHOTO photo = new JournalCreateRequest.PHOTO(context, pickerImage, name, opt.outWidth, opt.outHeight)
                            .setSeq(mUploadingPhotoKeysSeqs.get(index))
                            .setSize(size == null || size == 0 ? null : size)
                            .setContentType(format);
                    // Only these four extensions keep their measured width and height; any other,
                    // including an empty one, sends both as null.
                    switch (format) {
                        case "jpg":
                        case "png":
                        case "jpeg":
                        case "webp":
                            break;
                        default:
                            photo.setWidth(null).setHeight(null);
                            break;
                    }
                    photos.add(photo);
                }
                photoInfo.add = photos;
            }

            if (!delEmpty) {
                String[] photoIds = new String[mRemovePhotos.size()];
                for (int index = 0; index < photoIds.length; index++) {
                    photoIds[index] = mRemovePhotos.get(index);
                }
                photoInfo.del = photoIds;
            }
            // Each build starts a fresh failure list, dropping keys from an earlier failed
            // attempt.
            mUploadingPhotoFailKeys.clear();

            if (!mIdArray.isEmpty()) {
                ArrayList<SortPhoto> sortPhotos = new ArrayList<>();
                for (int index = 0; index < mIdArray.size(); ++index) {
                    ImageExt photo = mIdArray.get(index);
                    String id = photo.getId();
                    // Photos without a server id are left out, and if none remain, sort stays
                    // unset.
                    if (!TextUtils.isEmpty(id)) {
                        String seq = photo.getSeq();
                        SortPhoto sortPhoto = new SortPhoto();
                        sortPhoto.id = id;
                        sortPhoto.seq = seq;
                        sortPhotos.add(sortPhoto);
                    }
                }
                if (!sortPhotos.isEmpty()) {
                    photoInfo.sort = sortPhotos;
                }
            }

            // With nothing to add or remove, the payload survives only if a sort list was built.
            // For example, a pure reorder of two photos that have ids still returns a PhotoInfo
            // carrying only sort.
            if (addEmpty && delEmpty) {
                if (photoInfo.add == null) {
                    if (photoInfo.del != null && photoInfo.sort != null) {
                        List<String> delIds = Arrays.asList(photoInfo.del);
                        ArrayList<SortPhoto> remnants = new ArrayList<>();
                        for (int index = 0; index < delIds.size(); index++) {
                            String deletePhoto = delIds.get(index);
                            FilteredList collection = ListFilter.filter(photoInfo.sort, new SortPhotoIdFilter(deletePhoto));
                            if (!collection.isEmpty()) {
                                remnants.addAll(collection);
                            }
                        }
                        if (!remnants.isEmpty()) {
                            photoInfo.sort.removeAll(remnants);
                        }
                    }
                } else {
                    photoInfo.sort = null;
                }
                if (photoInfo.sort == null) {
                    return null;
                }
            }

            return photoInfo;
        }

        /**
         * Pending uploads move only while the shared flag is false, and then set it if this block
         * had any. Removals and sort entries are appended, while visibility and description are
         * replaced outright, so with no new description since the last commit the committed one
         * becomes null.
         */
        public final void commitPending(boolean[] hasPending) {
            if (!hasPending[0]) {
                hasPending[0] = mPendingUploadPhotos.size() > 0;
                List<ImageExt> pendingPhotos = mPendingUploadPhotos;
                if (pendingPhotos != null && !pendingPhotos.isEmpty()) {
                    for (int index = 0; index < pendingPhotos.size(); index++) {
                        ImageExt pickerImage = pendingPhotos.get(index);
                        mUploadingPhotoKeys.add(pickerImage);
                        String seq = pickerImage.getSeq();
                        // A photo without seq gets the default unit; a non-numeric seq makes the
                        // BigDecimal constructor throw NumberFormatException.
                        mUploadingPhotoKeysSeqs.add(TextUtils.isEmpty(seq) ? BigDecimal.valueOf(_SEQ_UNIT) : new BigDecimal(seq));
                    }
                }
                mPendingUploadPhotos.clear();
            }
            if (!mPendingRemovePhotos.isEmpty()) {
                mRemovePhotos.addAll(mPendingRemovePhotos);
            }
            mPendingRemovePhotos.clear();
            mVision = mPendingVision;
            mPendingVision = Vision.NONE;
            mDescription = mPendingDescription;
            mPendingDescription = null;
            mIdArray.addAll(mPendingIdArray);
            mPendingIdArray.clear();
        }

        /**
         * Empties only the in-flight lists, leaving pending lists and the failure list alone, so
         * edits queued during an upload survive it.
         */
        public final void clearUploading() {
            mUploadingPhotoKeys.clear();
            mUploadingPhotoKeysSeqs.clear();
            mRemovePhotos.clear();
            mIdArray.clear();
        }

        /**
         * Appends every in-flight key; the failure list grows until the next buildPhotoInfo clears
         * it.
         */
        public final void markUploadFailed() {
            List<ImageExt> uploadingKeys = mUploadingPhotoKeys;
            if (!uploadingKeys.isEmpty()) {
                for (int index = 0; index < uploadingKeys.size(); index++) {
                    mUploadingPhotoFailKeys.add(uploadingKeys.get(index).key());
                }
            }
        }

        public final ContainerFileNoteBlockTag getTag() {
            return mContainerBookingNoteBlockTag;
        }

        /**
         * Defaults to the seq unit on first read and stores it, so later reads return the same
         * value until it is set again.
         */
        public final BigDecimal getCurrentMaxSeq() {
            BigDecimal maxSeq = mCurrentMaxSeq;
            if (maxSeq == null) {
                mCurrentMaxSeq = maxSeq = BigDecimal.valueOf(_SEQ_UNIT);
            }
            return maxSeq;
        }

        public final String getDescription() {
            return mDescription;
        }

        public final boolean hasPendingUploadPhotos() {
            return mPendingUploadPhotos.size() > 0;
        }

        public final boolean isLockReorder() {
            return mIsLockReorder;
        }

        /**
         * Matches by equals; null is never reported as pending.
         */
        public final boolean isPendingUpload(ImageExt photo) {
            return photo != null && mPendingUploadPhotos.contains(photo);
        }

        public final boolean isUploadingPhoto(ImageExt photo) {
            return mUploadingPhotoKeys.contains(photo);
        }

        public final boolean removePendingUpload(final ImageExt imageExt) {
            return mPendingUploadPhotos.remove(imageExt);
        }

        /**
         * Synchronize the current seq with the current largest seq.
         */
        public final void updateCurrentMaxSeq(List allPhotos) {
            // Starts from the smallest positive float so any positive seq wins, and an empty seq
            // counts as the unit. Example: seqs "20000000" and "" give 20000000.
            BigDecimal maxSeq = BigDecimal.valueOf(Float.MIN_VALUE);
            for (int index = 0;
                 allPhotos != null && !allPhotos.isEmpty() && index < allPhotos.size();
                 index++) {
                ImageExt photo = (ImageExt) allPhotos.get(index);
                String seq = photo.getSeq();
                BigDecimal decimal = TextUtils.isEmpty(seq) ? BigDecimal.valueOf(_SEQ_UNIT) : new BigDecimal(seq);
                maxSeq = decimal.max(maxSeq);
            }
            // A null or empty list resets the maximum to the unit instead of leaving the near-zero
            // starting value.
            if (allPhotos == null || allPhotos.isEmpty()) {
                maxSeq = BigDecimal.valueOf(_SEQ_UNIT);
            }
            mCurrentMaxSeq = maxSeq;
        }
    }

    /**
     * Parcelable holder for publish fields. createFromParcel must read in the order writeToParcel
     * writes: title, description, cities, share flag, cover.
     */
    public static class PublishElements implements Parcelable {
        public static final Creator CREATOR = new Creator() {

            @Override
            public final Object createFromParcel(Parcel parcel) {
                PublishElements photoInfo = new PublishElements();
                photoInfo.mTitle = parcel.readString();
                photoInfo.mDescription = parcel.readString();
                photoInfo.mCities = parcel.createTypedArrayList(Area.CREATOR);
                // The flag is stored as one byte written as 1 or 0; any non-zero byte reads back
                // as true.
                photoInfo.mIsShareOnFacebook = parcel.readByte() != 0;
                photoInfo.mCover = parcel.readParcelable(ImageExt.class.getClassLoader());
                return photoInfo;
            }

            @Override
            public final Object[] newArray(int size) {
                return new PublishElements[size];
            }
        };

        List<Area> mCities;
        ImageExt mCover;
        String mDescription;
        boolean mIsShareOnFacebook;
        String mTitle;

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(mTitle);
            parcel.writeString(mDescription);
            parcel.writeTypedList(mCities);
            parcel.writeByte(mIsShareOnFacebook ? (byte) 1 : 0);
            // writeParcelable records the cover's class, and the reader resolves it with
            // ImageExt's class loader.
            parcel.writeParcelable(mCover, flags);
        }
    }

    /**
     * Order entry pairing a photo id with its seq string, written and read in that order.
     */
    public static class SortPhoto implements Parcelable {
        public static final Creator<SortPhoto> CREATOR = new Creator<SortPhoto>() {

            @Override
            public final SortPhoto createFromParcel(Parcel source) {
                SortPhoto sortPhoto = new SortPhoto();
                sortPhoto.id = source.readString();
                sortPhoto.seq = source.readString();
                return sortPhoto;
            }

            @Override
            public final SortPhoto[] newArray(int size) {
                return new SortPhoto[size];
            }
        };

        String id, seq;

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(id);
            parcel.writeString(seq);
        }
    }

    /**
     * Notified by notifyTagListener when the note changes.
     */
    public interface ContainerBookingNoteTagListener {
        void onNoteChanged();
    }

    /**
     * Notified once per call of notifyPhotoUploadListeners.
     */
    public interface ContainerNoteBlockPhotoUploadListener {
        void onPhotoUploadChanged();
    }
}
