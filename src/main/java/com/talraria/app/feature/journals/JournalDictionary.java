/*
 * Keeps one process-wide registry of journal upload state, keyed by journal id, in which each
 * journal entry holds per-POI entries, upload flags, a retry count, progress counters, listeners
 * and a lazily made publish draft. Edits to a POI are first staged in pending fields, and each
 * staging call marks the parent journal modified. commitPendingChanges then moves the staged edits
 * into the uploading fields, and buildPhotoInfo turns those into a PhotoInfo of added photos,
 * deleted ids and sort entries. Callers reach entries through getInstance, then
 * obtainJournalWrapper or getPoiWrapper, both of which create missing entries on first access.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.journals.socket.WorkerForPhotoUpload;
import com.talraria.core.bank.request.JournalCreateRequest;
import com.talraria.core.bank.result.Area;
import com.talraria.core.bank.result.Photo;
import com.talraria.core.bank.result.PhotoInfo;
import com.talraria.core.bank.result.TripInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JournalDictionary
{
    /**
     * Created by the first getInstance call, which also creates mDictionary, so the map is
     * non-null whenever the instance is reached through getInstance.
     */
    static JournalDictionary sSelf;

    /**
     * Maps a journal id to its wrapper; obtainJournalWrapper and getPoiWrapper add entries, and
     * only removeJournalWrapper removes them.
     */
    Map<String, JournalWrapper> mDictionary;
    UploadJournalDataService.UICallback mUICallback;

    /**
     * With a limit of 2, canRetry is true while mRetry is 0 or 1 and false from 2 on, until
     * resetRetry sets it back to 0.
     */
    static final int RETRY_LIMIT = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Step
    {
        /**
         * CREATE_COVER is built by concatenation and resolves to "create.cover".
         */
        String CREATE = "create"; String CREATE_COVER = CREATE + ".cover";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Vision
    {
        /**
         * setVision stores VISIBLE for true and INVISIBLE for false; NONE (0) is both the int
         * default and the value commitPendingChanges leaves in the pending slot.
         */
        int INVISIBLE = -1;
        int NONE = 0;
        int VISIBLE = 1;
    }

    /**
     * Parcelable publish draft; writeToParcel and createFromParcel must keep the same field order,
     * or every later field is read from the wrong bytes.
     */
    public static class PublishElements implements Parcelable
    {
        String mTitle;
        String mDescription;
        boolean mIsShareOnFacebook;
        List<Area> mCities;
        ImageExt mCover;

        public final void setTitle(String title) { mTitle = title; }

        public final void setDescription(String description) { mDescription = description; }

        public final void setCities(List<Area> cities) { mCities = cities; }

        public final void setCover(ImageExt cover) { mCover = cover; }

        public static final Parcelable.Creator<PublishElements> CREATOR = new Parcelable.Creator<PublishElements>()
        {
            @Override
            public final PublishElements createFromParcel(Parcel source)
            {
                // Reads in exactly the order writeToParcel writes: title, description, cities,
                // share flag, cover.
                PublishElements draft = new PublishElements();

                draft.mTitle = source.readString();
                draft.mDescription = source.readString();
                draft.mCities = source.createTypedArrayList(Area.CREATOR);
                // The flag travels as a single byte, and any non-zero byte reads back as true.
                draft.mIsShareOnFacebook = source.readByte() != 0;
                draft.mCover = source.readParcelable(ImageExt.class.getClassLoader());

                return draft;
            }

            @Override
            public final PublishElements[] newArray(int size)
            {
                return new PublishElements[size];
            }
        };

        @Override
        public final int describeContents()
        {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(mTitle);
            dest.writeString(mDescription);
            // A null cities list is written with a null marker, which createTypedArrayList reads
            // back as null rather than as an empty list.
            dest.writeTypedList(mCities);
            dest.writeByte(mIsShareOnFacebook ? (byte) 1 : (byte) 0);
            dest.writeParcelable(mCover, flags);
        }
    }

    /**
     * Holds the upload state for one journal; stop entries are created on demand through
     * getOrCreatePoiWrapper.
     */
    public class JournalWrapper implements WorkerForPhotoUpload.JournalPoiWorker
    {
        /**
         * While true, canUploadPhoto returns false for every key, even when mIsUploading is set.
         */
        private boolean mIsFreeze;
        private boolean mIsManualRetry;
        private boolean mIsUploading;
        /**
         * Set through markModified by each staging method of JournalPoiWrapper.
         */
        private boolean mIsModified;

        @UploadJournalDataService.Status
        String mStatus;

        String mStep;

        private JournalTagListener mJournalTagListener;

        private String mJournalId;
        private Map<String, JournalPoiWrapper> mPoiWrappers;
        /**
         * Filled by addUploadingName and emptied one entry at a time by removeUploadingName, which
         * matches on ImageExt.name().
         */
        private List<String> mUploadingNames = new ArrayList<>();
        /**
         * Running count that addPhotosUploadSize moves up or down; it is the numerator in
         * getUploadProgress.
         */
        private int mPhotosUploadSize;
        /**
         * Grows only by non-negative counts, so it is the denominator that a negative
         * addPhotosUploadSize cannot shrink.
         */
        private int mTotalPhotosUploadSize;
        private int mRetry;

        private List<JournalPhotoUploadListener> mJournalPhotoUploadListener = new ArrayList<>();
        PublishElements mPublishElements;

        static final int ONCE_MAX_SIZE = 5;
        /**
         * 1000 * 20 gives 20000 ms, which is 20 seconds.
         */
        public static final long DELAY_MILLIS = 1000 * 20;

        public JournalWrapper(String journalId)
        {
            this.mJournalId = journalId;
        }

        public static String getJournalIdOf(JournalWrapper wrapper)
        {
            return wrapper.mJournalId;
        }

        public static void markModified(JournalWrapper wrapper)
        {
            wrapper.mIsModified = true;
        }

        /**
         * The lazy map creation runs under this wrapper's lock, so two first calls cannot each
         * install a different map; get and put on the returned raw map are not locked.
         */
        public final synchronized Map getPoiWrappers()
        {
            Map<String, JournalPoiWrapper> map = mPoiWrappers;

            if ( map == null )
            {
                map = new HashMap<>();
                mPoiWrappers = map;
            }

            return map;
        }

        /**
         * Sends the wrapper's current mIsUploading value to each registered listener, in the order
         * they were added.
         */
        public static void notifyListeners(JournalWrapper wrapper )
        {
            List<JournalPhotoUploadListener> listeners = wrapper.mJournalPhotoUploadListener;

            if ( listeners != null && !listeners.isEmpty() )
            {
                for ( int i = 0; i < wrapper.mJournalPhotoUploadListener.size(); i++ )
                {
                    wrapper.mJournalPhotoUploadListener.get(i).onUploadingChanged(wrapper.mIsUploading);
                }
            }
        }

        /**
         * Returns the stored draft, or creates one and stores it, so every caller edits the same
         * instance.
         */
        public final PublishElements maybeCreatePublishElements()
        {
            PublishElements elements = mPublishElements;

            return elements != null ? elements : ( mPublishElements = new PublishElements() );
        }

        public final void removePhotoUploadListener(JournalPhotoUploadListener listener )
        {
            mJournalPhotoUploadListener.remove(listener);
        }

        public final void notifyTagChanged()
        {
            if ( mJournalTagListener != null )
            {
                // Empty or non-digit ids become 0, so "123" gives 123 and "a1" gives 0; a digit
                // string beyond the int range, such as "99999999999", makes parseInt throw
                // NumberFormatException.
                int id = TextUtils.isEmpty(mJournalId) || !TextUtils.isDigitsOnly(mJournalId)
                        ? 0 : Integer.parseInt(mJournalId);

                mJournalTagListener.onTagIdChanged(id);
            }
        }

        @Override
        public final void onCoverUploaded(Context context, String journalId, Photo photo)
        {
            // Not need
        }

        public final List getUploadingNames()
        {
            return mUploadingNames;
        }

        /**
         * Trace: two incrementRetry calls take mRetry from 0 to 2, and 2 < 2 is false.
         */
        public final boolean canRetry()
        {
            return mRetry < RETRY_LIMIT;
        }

        public final float getUploadProgress()
        {
            // Clamps the numerator to at least 0 and the denominator to at least 1, so an empty
            // journal yields 0/1 = 0 instead of dividing by zero; a count of 3 against a total of
            // 5 yields 0.6.
            return (float)Math.max(0, mPhotosUploadSize) / (float)Math.max(1, mTotalPhotosUploadSize);
        }

        public final boolean isModified()
        {
            return mIsModified;
        }

        public final boolean isManualRetry()
        {
            return mIsManualRetry;
        }

        public final boolean isFreeze()
        {
            return mIsFreeze;
        }

        public final boolean isUploading()
        {
            return mIsUploading;
        }

        public final boolean isUploadingPhoto(String journalPoiId , ImageExt ext )
        {
            // Asking about a POI creates its wrapper as a side effect, even when the answer is
            // false.
            JournalPoiWrapper poiWrapper = getOrCreatePoiWrapper(journalPoiId);
            return mIsUploading && poiWrapper.canUploadPhoto(ext);
        }

        public final JournalPoiWrapper getOrCreatePoiWrapper(String journalPoiId )
        {
            // The cast is needed because getPoiWrappers returns a raw Map.
            JournalPoiWrapper w = (JournalPoiWrapper) getPoiWrappers().get(journalPoiId);

            if ( w == null )
            {
                Map map = getPoiWrappers();
                // The new entry gets this journal wrapper as its parent, which its staging methods
                // then mark modified and count against.
                w = new JournalPoiWrapper(this, journalPoiId);
                map.put(journalPoiId, w);
            }

            return w;
        }

        public final void addUploadingName(String uploadingName )
        {
            mUploadingNames.add(uploadingName);
        }

        public final void removeUploadingName(String journalId , ImageExt uploadingName )
        {
            // Acts only when journalId equals this wrapper's non-empty id; it removes the first
            // list entry equal to the image's name.
            if ( !TextUtils.isEmpty(mJournalId) && mJournalId.equals(journalId) && uploadingName != null )
            {
                mUploadingNames.remove(uploadingName.name());
            }
        }

        public final void resetPhotosUploadSize()
        {
            mPhotosUploadSize = 0;
            mTotalPhotosUploadSize = 0;
        }

        public final void setJournalTagListener(JournalTagListener journalTagListener)
        {
            mJournalTagListener = journalTagListener;
        }

        public final void incrementRetry()
        {
            mRetry++;
        }

        public final void resetRetry()
        {
            mRetry = 0;
        }

        public final void setManualRetry(boolean isManualRetry)
        {
            mIsManualRetry = isManualRetry;
        }

        public final String getJournalId()
        {
            return mJournalId;
        }

        public final void addPhotoUploadListener(JournalPhotoUploadListener journalPhotoUploadListener)
        {
            mJournalPhotoUploadListener.add(journalPhotoUploadListener);
        }

        public final int getPhotosUploadSize()
        {
            return mPhotosUploadSize;
        }

        /**
         * Trace: addPhotosUploadSize(5) gives 5/5 for progress 1.0, and a following
         * addPhotosUploadSize(-2) gives 3/5 for progress 0.6.
         */
        public final void addPhotosUploadSize(int count )
        {
            mPhotosUploadSize += count;
            mTotalPhotosUploadSize += Math.max(0, count);
        }

        public final void setUploading(boolean uploading)
        {
            mIsUploading = uploading;
        }
    }

    /**
     * Holds one POI's photo and text state in two stages: pending fields collect edits,
     * commitPendingChanges moves them into the uploading fields, and buildPhotoInfo reads those.
     */
    public class JournalPoiWrapper
    {
        private boolean mIsLockReorder;

        /**
         * mVision is the committed value that getVision returns, and mPendingVision is the staged
         * value that setVision writes.
         */
        private int mVision;
        private int mPendingVision;

        private TripInfo mTripInfo;
        private BigDecimal mCurrentMaxSeq;
        private String mDescription;
        private String mPendingDescription;
        private String mPoiId;

        private JournalContentTag mJournalContentTag;
        private JournalWrapper mParent;

        /**
         * mUploadingPhotoKeys and mUploadingPhotoKeysSeqs are parallel lists. commitPendingChanges
         * appends to both together and clearUploadingPhotos clears both together, and
         * buildPhotoInfo pairs them by index.
         */
        private List<ImageExt> mUploadingPhotoKeys = new ArrayList<>();
        /**
         * Holds the paths appended by recordFailedKeys; every buildPhotoInfo call empties it.
         */
        private List<String> mUploadingPhotoFailKeys = new ArrayList<>();
        private List<BigDecimal> mUploadingPhotoKeysSeqs = new ArrayList<>();

        private final List<ImageExt> mPendingUploadPhotos = new ArrayList<>();
        /**
         * Staged photo ids to delete; commitPendingChanges appends them to mRemovePhotos, which
         * buildPhotoInfo sends as deletions.
         */
        private List<Integer> mPendingRemovePhotos = new ArrayList<>();

        private List<Integer> mRemovePhotos = new ArrayList<>();

        /**
         * Format pattern for the upload file name, giving "<millis>.jpg".
         */
        static final String JPG = "%1$s.jpg";
        /**
         * Default sequence value of 10000000, used when a photo has no seq and as the starting
         * maximum.
         */
        public static final float _SEQ_UNIT = 10000000f;

        /**
         * Committed images whose ids and seqs buildPhotoInfo sends as sort entries; entries come
         * from mPendingIdArray on each commit.
         */
        private List<ImageExt> mIdArray = new ArrayList<>();
        private List<ImageExt> mPendingIdArray = new ArrayList<>();
        private List<ImageExt> mRecordPickerImages;

        public JournalPoiWrapper(JournalWrapper parent, String journalPoiId)
        {
            this.mParent = parent;
            this.mPoiId = journalPoiId;
        }

        public final boolean isPendingUploadPhoto( ImageExt key )
        {
            return key != null && mPendingUploadPhotos.contains(key);
        }

        public final boolean isUploadingPhotoKey( ImageExt key )
        {
            return mUploadingPhotoKeys.contains(key);
        }

        public final boolean canUploadPhoto( ImageExt key )
        {
            return mParent != null && mParent.isUploading() && !mParent.isFreeze() && isUploadingPhotoKey(key);
        }

        public final void clearUploadingPhotos()
        {
            // Fail keys and the pending lists are left untouched, so staged edits survive a clear.
            mUploadingPhotoKeys.clear();
            mUploadingPhotoKeysSeqs.clear();
            mRemovePhotos.clear();
            mIdArray.clear();
        }

        /**
         * Appends the path of each current uploading key, so repeated calls append duplicates
         * until buildPhotoInfo empties the list.
         */
        public final void recordFailedKeys()
        {
            List<ImageExt> uploadingKeys = mUploadingPhotoKeys;

            if ( !uploadingKeys.isEmpty() )
            {
                for ( int i = 0; i < uploadingKeys.size(); i++ )
                {
                    mUploadingPhotoFailKeys.add( uploadingKeys.get(i).getPath() );
                }
            }
        }

        public final void setLockReorder(boolean lockReorder ) {
            mIsLockReorder = lockReorder;
        }

        public final boolean isLockReorder()
        {
            return mIsLockReorder;
        }

        public final void setTripInfo(TripInfo tripInfo ) {
            mTripInfo = tripInfo;
        }

        public final TripInfo getTripInfo()
        {
            return mTripInfo;
        }

        public final void setJournalContentTag( JournalContentTag journalContentTag ) {
            mJournalContentTag = journalContentTag;
        }

        public final JournalContentTag getJournalContentTag()
        {
            return mJournalContentTag;
        }

        public final boolean hasPendingUploadPhotos()
        {
            return mPendingUploadPhotos.size() > 0;
        }

        /**
         * An empty list changes nothing and does not mark the journal modified; otherwise the
         * count is added to the parent's progress counters.
         */
        public final void addPendingUploadPhotos(ArrayList photos )
        {
            if ( !photos.isEmpty() )
            {
                mPendingUploadPhotos.addAll(photos);
                mParent.addPhotosUploadSize(photos.size());

                JournalWrapper.markModified(mParent);
            }
        }

        public final void addPendingRemovePhotos( List removeImages )
        {
            if ( !removeImages.isEmpty() )
            {
                mPendingRemovePhotos.addAll(removeImages);
                JournalWrapper.markModified(mParent);
            }
        }

        /**
         * Only staged: getVision keeps returning the old committed value until
         * commitPendingChanges runs.
         */
        public final void setVision( boolean isVisible )
        {
            mPendingVision = isVisible ? Vision.VISIBLE : Vision.INVISIBLE;
            JournalWrapper.markModified(mParent);
        }

        public final int getVision()
        {
            return mVision;
        }

        public final List getUploadingPhotoFailKeys()
        {
            return mUploadingPhotoFailKeys;
        }

        public final List getUploadingPhotoKeys()
        {
            return mUploadingPhotoKeys;
        }

        /**
         * Builds the request from committed state only; it returns null when there are no adds, no
         * deletions and checkReorder reports no reorder.
         */
        public final PhotoInfo buildPhotoInfo(Context context )
        {
            PhotoInfo info = new PhotoInfo();

            List<ImageExt> uploadingKeys = mUploadingPhotoKeys;
            boolean keysIsEmpty = uploadingKeys.isEmpty();
            boolean hasRemovePhotos = mRemovePhotos != null && !mRemovePhotos.isEmpty();
            int length = hasRemovePhotos ? mRemovePhotos.size() : 0;

            if ( !keysIsEmpty )
            {
                // Process Add
                ArrayList<JournalCreateRequest.PHOTO> add = new ArrayList<>();

                // inJustDecodeBounds makes decoding fill in only the width and height, without
                // allocating pixels.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                for ( int i = 0; i < uploadingKeys.size(); i++ )
                {
                    ImageExt uploadingKey = uploadingKeys.get(i);

                    // Resetting before each load keeps a failed bounds read at 0x0 instead of
                    // carrying over the previous image's size.
                    options.outWidth = 0;
                    options.outHeight = 0;
                    uploadingKey.loadBounds( context , options );

                    // The name comes from the current millisecond, so photos processed within the
                    // same millisecond get the same file name.
                    String filename = String.format( JPG , System.currentTimeMillis());
                    int width = options.outWidth;
                    int height = options.outHeight;

                    // The seq at index i comes from the parallel list filled in the same order by
                    // commitPendingChanges.
                    add.add( new JournalCreateRequest.PHOTO( context , uploadingKey, filename, width, height)
                            .setSeq( mUploadingPhotoKeysSeqs.get(i) ) );
                }

                info.setAdd(add);
            }

            if ( hasRemovePhotos )
            {
                int[] remove = new int[length];

                for ( int i = 0; i < length; i++ )
                {
                    remove[i] = mRemovePhotos.get(i);
                }

                info.setDel( remove );
            }

            // Failed keys are cleared on every build, including builds that return null.
            mUploadingPhotoFailKeys.clear();

            if ( !mIdArray.isEmpty() )
            {
                ArrayList<JournalCreateRequest.SortPhoto> array = new ArrayList<>();

                for ( int i = 0; i < mIdArray.size(); i++ )
                {
                    ImageExt imageExt = mIdArray.get(i);

                    int intId = imageExt.id();

                    // Images with a negative id are left out of the sort entries.
                    if ( intId > -1 )
                    {
                        String seq = imageExt.getSeq();
                        array.add( new JournalCreateRequest.SortPhoto( intId , seq ) );
                    }
                }

                if ( !array.isEmpty() )
                {
                    info.setSort( array );
                }
            }

            return ( keysIsEmpty && !hasRemovePhotos && !info.checkReorder() ) ? null : info;
        }

        /**
         * isPhotosChanged is a one-element in/out flag shared across calls. Once an earlier call
         * sets it true, this call leaves its own pending uploads in place, while removals, vision,
         * description and sort ids are still committed.
         */
        public final void commitPendingChanges(boolean[] isPhotosChanged)
        {
            if ( !isPhotosChanged[0] )
            {
                isPhotosChanged[0] = mPendingUploadPhotos.size() > 0;

                List<ImageExt> photos = mPendingUploadPhotos;

                if ( photos != null && !photos.isEmpty() )
                {
                    for ( int i = 0; i < photos.size(); i++ )
                    {
                        ImageExt photo = photos.get(i);

                        mUploadingPhotoKeys.add(photo);

                        String seq = photo.getSeq();

                        // A missing seq becomes 10000000; a non-numeric seq makes the BigDecimal
                        // constructor throw NumberFormatException.
                        mUploadingPhotoKeysSeqs.add(TextUtils.isEmpty(seq) ? BigDecimal.valueOf(_SEQ_UNIT) : new BigDecimal(seq));
                    }
                }

                mPendingUploadPhotos.clear();
            }

            // Appends because earlier committed removals that buildPhotoInfo has not yet sent must
            // stay in the list.
            if ( !mPendingRemovePhotos.isEmpty() )
            {
                // need add, not set!
                mRemovePhotos.addAll(mPendingRemovePhotos);
            }

            mPendingRemovePhotos.clear();

            // Overwritten even when nothing was staged, so without a setVision call vision becomes
            // NONE (0), and without setPendingDescription the description becomes null.
            mVision = mPendingVision;
            mPendingVision = 0;
            mDescription = mPendingDescription;
            mPendingDescription = null;

            // addPendingId checks for duplicates only within the pending list, so an image
            // committed twice appears twice here.
            mIdArray.addAll(mPendingIdArray);
            mPendingIdArray.clear();
        }

        public final void setPendingDescription( String subject )
        {
            mPendingDescription = subject;
            JournalWrapper.markModified(mParent);
        }

        public final String getDescription()
        {
            return mDescription;
        }

        public final void setCurrentMaxSeq(BigDecimal currentMaxSeq )
        {
            mCurrentMaxSeq = currentMaxSeq;
        }

        public final BigDecimal getCurrentMaxSeq()
        {
            BigDecimal max = mCurrentMaxSeq;

            // The first read with no value set stores 10000000 and returns it.
            return max == null ? ( mCurrentMaxSeq = BigDecimal.valueOf(_SEQ_UNIT) ) : max;
        }

        public final void updateCurrentMaxSeq(List<ImageExt> arrayList )
        {
            // Float.MIN_VALUE is the smallest positive float, so any seq larger than it replaces
            // this start value. Trace: seqs "20000000" and "" give max(20000000, 10000000) =
            // 20000000.
            BigDecimal max = BigDecimal.valueOf(Float.MIN_VALUE);

            if ( arrayList == null || arrayList.isEmpty() )
            {
                max = BigDecimal.valueOf(_SEQ_UNIT);
            }
            else
            {
                for ( int i = 0; i < arrayList.size(); i++ )
                {
                    String seq = arrayList.get(i).getSeq();

                    max = ( TextUtils.isEmpty(seq) ? BigDecimal.valueOf(_SEQ_UNIT) : new BigDecimal(seq) ).max( max );
                }
            }

            mCurrentMaxSeq = max;
        }

        public final void addPendingId(ImageExt ext )
        {
            // Null is ignored, and an image already staged by equals is not added again.
            if ( ext != null && !mPendingIdArray.contains(ext) ) {
                mPendingIdArray.add(ext);
            }
        }

        public final boolean removePendingUploadPhoto( ImageExt ext )
        {
            // Returns whether the image was staged; the parent's progress counters are not
            // adjusted.
            return mPendingUploadPhotos.remove(ext);
        }

        public final List getRecordPickerImages()
        {
            return mRecordPickerImages;
        }

        /**
         * The images the stop's grid shows; the picker opens with them selected.
         */
        public final void setImages(List<ImageExt> images)
        {
            mRecordPickerImages = images;
        }
    }

    public interface JournalPhotoUploadListener
    {
        void onUploadingChanged(boolean isUploading);
    }

    @Deprecated
    public interface JournalSocketListener extends WorkerForPhotoUpload.JournalPoiWorker
    {
    }

    public interface JournalTagListener
    {
        void onTagIdChanged( int id );
    }

    /**
     * The first call creates the instance and its empty map, and later calls return that same
     * instance.
     */
    public static JournalDictionary getInstance()
    {
        JournalDictionary dictionary = sSelf;

        if ( dictionary == null )
        {
            dictionary = new JournalDictionary();
            dictionary.mDictionary = new HashMap<>();
            sSelf = dictionary;
        }

        return dictionary;
    }

    /**
     * Creates the journal wrapper and the POI wrapper on demand. Trace: for unknown journal "7"
     * and POI "a", a wrapper for "7" is stored, and the POI wrapper "a" is created once and
     * returned by the final lookup.
     */
    public final JournalPoiWrapper getPoiWrapper(String journalId, String journalPoiId )
    {
        JournalWrapper w = mDictionary.get(journalId);

        if ( w == null )
        {
            mDictionary.put( journalId, (w =  new JournalWrapper(journalId)) );
            w.getOrCreatePoiWrapper(journalPoiId);
        }

        return w.getOrCreatePoiWrapper(journalPoiId);
    }

    /**
     * Unlike findJournalWrapper, this never returns null, because a missing id gets a new stored
     * wrapper.
     */
    public final JournalWrapper obtainJournalWrapper(String journalId )
    {
        JournalWrapper w = mDictionary.get(journalId);

        if ( w == null )
        {
            mDictionary.put( journalId , (w = new JournalWrapper(journalId)) );
        }

        return w;
    }

    /**
     * Removes whatever entry is mapped under this wrapper's id; a null wrapper is ignored.
     */
    public final void removeJournalWrapper(JournalWrapper w )
    {
        if ( w != null )
        {
            mDictionary.remove( JournalWrapper.getJournalIdOf(w) );
        }
    }

    /**
     * Returns null for an unknown id and creates nothing.
     */
    public final JournalWrapper findJournalWrapper( String journalId )
    {
        return mDictionary.get(journalId);
    }
}
