/*
 * Shows one photo of a note block in a grid and its upload state, and lets the user tap or delete
 * it. The owner sets the image list, adapter, booking wrapper, block id and reading mode before
 * updateView runs. For each bind, updateView sizes the cell, picks the image, asks the booking
 * wrapper for the block's upload state and shows a status line. Taps go to a listener supplied by
 * the owner with this tag attached to the view. removeCurrentImage and cancelPendingUpload act on
 * the image from the last bind.
 */
package com.talraria.app.feature.trip.container.adapter.tag.note;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.journals.CoverSpanSizeLookup;
import com.talraria.app.feature.journals.JournalEditorAdapter;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.trip.container.adapter.ContainerFileNoteCoversAdapter;
import com.talraria.app.feature.trip.container.util.ContainerFileNoteDictionary;
import com.talraria.app.view.fresco.TalrariaImageView;

import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

public class ContainerFileNoteBlockCoverTag extends Tag implements JournalEditorAdapter.JournalReadingMode {
    public static final int POSITION_COVER = 0;

    /**
     * The text and dimension fields are filled by the view binding when it is created, not by this
     * class.
     */
    @BindString(R.string._image_in_processing)
    String TXT_PROCESSING;
    @BindString(R.string._preparing)
    String TXT_PREPARING;
    @BindString(R.string.upload_fail)
    String TXT_UPLOAD_FAIL;
    @BindString(R.string.uploading)
    String TXT_UPLOADING;
    @BindDimen(R.dimen.t16)
    int _T16;
    @BindDimen(R.dimen.t15)
    int _T15;
    @BindDimen(R.dimen.t1)
    int _T1;
    @BindDimen(R.dimen.t240)
    int _T240;

    @BindView(R.id.photoPanel)
    public CardView mPhotoPanel;

    @BindView(R.id.journalCountCoverItem)
    TalrariaImageView mImage;

    @BindView(R.id.uploadingStatusTxt)
    TextView mUploadingStatusTxt;
    @BindView(R.id.uploadingStatus)
    View mUploadingStatus;

    @BindView(R.id.deletePhotoBtn)
    View mDeletePhotoBtn;

    /**
     * One instance is reused and mutated on every updateView, then set on itemView each time.
     */
    private final RecyclerView.LayoutParams mLayoutParams;
    /**
     * The image bound by the last updateView; null when the bound object was not an ImageExt.
     */
    private ImageExt mDat;
    private View.OnClickListener mOnClickListener;
    /**
     * The key of the bound image, used both to load the picture and to look it up in the block's
     * failed-upload keys.
     */
    private Object mLink;
    private List<ImageExt> mUris;
    private ContainerFileNoteBlockTag mContainerBookingNoteBlockTag;
    private ContainerFileNoteCoversAdapter mContainerBookingNoteCoversAdapter;
    private ContainerFileNoteDictionary.FileNoteBlockWrapper mFileNoteBlockWrapper;
    private ContainerFileNoteDictionary.BookingNoteWrapper mBookingNoteWrapper;
    private boolean mIsReadingMode;
    private CoverSpanSizeLookup mCoverSpanSizeLookup;
    private String mBlockId;
    private int mSquareSize;

    public ContainerFileNoteBlockCoverTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_container_booking_block_cover, context, parent);

        mOnClickListener = onClickListener;

        // The screen width comes from system metrics and the 2dp gap from the context's density;
        // for example, at 1080 px wide and density 3 the gap is 6 px, so 1080 - 6 * 15 = 990.
        mSquareSize = (int) (Resources.getSystem().getDisplayMetrics().widthPixels
        - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics()) * 15);
        // Splits the remaining width into three equal squares, so 990 becomes 330 px per side.
        mSquareSize /= 3;
        mLayoutParams = new RecyclerView.LayoutParams(mSquareSize, mSquareSize);
    }

    public final ContainerFileNoteDictionary.FileNoteBlockWrapper getFileNoteBlockWrapper() {
        return mFileNoteBlockWrapper;
    }

    public final ContainerFileNoteBlockTag getContainerBookingNoteBlockTag() {
        return mContainerBookingNoteBlockTag;
    }

    public final ImageExt getDat() {
        return mDat;
    }

    public final ContainerFileNoteCoversAdapter photoAdapter() {
        return mContainerBookingNoteCoversAdapter;
    }

    /**
     * Returns null when the adapter or list is missing, the list is empty, or the current image is
     * not in the list.
     */
    public final ImageExt removeCurrentImage() {
        if (mContainerBookingNoteCoversAdapter == null || mUris == null || mUris.isEmpty()) {
            return null;
        }

        int index = mUris.indexOf(mDat);

        if (index > -1) {
            if (mUris.remove(mDat)) {
                // The adapter position is one greater than the list index, so list index 0 is
                // reported as adapter position 1.
                mContainerBookingNoteCoversAdapter.notifyItemRemoved(index + 1);
                ImageExt removedImage = mDat;
                if (mFileNoteBlockWrapper != null) {
                    // Lets the block wrapper recompute its max sequence from the shorter list.
                    mFileNoteBlockWrapper.updateCurrentMaxSeq(mUris);
                }
                return removedImage;
            }
        }

        return null;
    }

    /**
     * Does nothing unless the current image is pending for the current block.
     */
    public final void cancelPendingUpload() {
        if (mFileNoteBlockWrapper != null && mFileNoteBlockWrapper.isPendingUpload(mDat)) {
            if (mFileNoteBlockWrapper.removePendingUpload(mDat)) {
                if (mBookingNoteWrapper != null) {
                    // Decreases the booking's uploaded count by one only when the pending entry
                    // was actually removed.
                    mBookingNoteWrapper.addUploadedSize(-1);
                }
            }
        }
    }

    public final void setBlockId(String blockId) {
        mBlockId = blockId;
    }

    public final void setFileNoteBlockWrapper(ContainerFileNoteDictionary.FileNoteBlockWrapper fileNoteBlockWrapper) {
        mFileNoteBlockWrapper = fileNoteBlockWrapper;
    }

    public final void setBookingNoteWrapper(ContainerFileNoteDictionary.BookingNoteWrapper bookingNoteWrapper) {
        mBookingNoteWrapper = bookingNoteWrapper;
    }

    public final void setContainerBookingNoteBlockTag(ContainerFileNoteBlockTag containerBookingNoteBlockTag) {
        mContainerBookingNoteBlockTag = containerBookingNoteBlockTag;
    }

    public final void setContainerBookingNoteCoversAdapter(ContainerFileNoteCoversAdapter containerBookingNoteCoversAdapter) {
        mContainerBookingNoteCoversAdapter = containerBookingNoteCoversAdapter;
    }

    public final void setReadingMode(boolean readingMode) {
        mIsReadingMode = readingMode;
    }

    public final void setCoverSpanSizeLookup(CoverSpanSizeLookup coverSpanSizeLookup) {
        mCoverSpanSizeLookup = coverSpanSizeLookup;
    }

    /**
     * The list is stored as given, so removeCurrentImage changes the caller's list in place.
     */
    public final void setUris(List uris) {
        mUris = uris;
    }

    public final List getUris() {
        return mUris;
    }

    @Override
    public final Object applyReadingMode(boolean readingMode) {
        mIsReadingMode = readingMode;
        return this;
    }

    @OnClick({R.id.photoPanel, R.id.deletePhotoBtn})
    public void click(View view) {
        // Puts this tag on the tapped view so the shared listener can tell which cover and which
        // button was tapped; the listener must not be null.
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    @Override
    public final void updateView(int position, Object object) {

        int size = mUris != null ? mUris.size() : 0;

        if (mIsReadingMode) {
            if (mUris != null && !mUris.isEmpty()) {
                // In reading mode the cell takes the stored width and height of the image at this
                // position in mUris, so the position must be a valid index into that list.
                ImageExt imageExt = mUris.get(position);
                mLayoutParams.width = (int) imageExt.getWidth();
                mLayoutParams.height = (int) imageExt.getHeight();
            }
        } else {
            mLayoutParams.height = mLayoutParams.width = mSquareSize;
        }

        itemView.setLayoutParams(mLayoutParams);

        // Cleared on every bind so a reused cell does not keep the previous image when object is
        // not an ImageExt.
        mDat = null;
        mLink = null;

        if (object instanceof ImageExt) {
            mDat = (ImageExt) object;
            mLink = mDat.key();
        }

        boolean isProcessing = mDat != null && mDat.isNotUploaded();
        // Any wrapper set through setFileNoteBlockWrapper is dropped here and looked up again from
        // the booking wrapper by block id.
        mFileNoteBlockWrapper = null;
        boolean isUploading = false;
        boolean isFailed = false;
        String status = null;

        if (mBookingNoteWrapper != null) {
            mFileNoteBlockWrapper = mBookingNoteWrapper.getOrCreateBlock(mBlockId);
            boolean isPending = mFileNoteBlockWrapper.isPendingUpload(mDat);
            isUploading = mFileNoteBlockWrapper.isUploadingPhoto(mDat);
            isFailed = mFileNoteBlockWrapper.getUploadFailKeys().contains(mLink);
            // Later checks overwrite earlier ones, so the shown status has the order pending,
            // failed, processing, uploading; an image that is both uploading and failed shows the
            // upload-fail text.
            if (isUploading) {
                status = TXT_UPLOADING;
            }
            if (isProcessing) {
                status = TXT_PROCESSING;
            }
            if (isFailed) {
                status = TXT_UPLOAD_FAIL;
            }
            if (isPending) {
                status = TXT_PREPARING;
            }
        }

        // A failed upload shows a fixed icon centered instead of loading the image.
        if (isFailed) {
            mImage.setScaleType(ImageView.ScaleType.CENTER);
            mImage.setImageResource(R.drawable.ic_shock);
        } else {
            mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int spanSize;
            if (mCoverSpanSizeLookup == null) {
                spanSize = 1;
            } else {
                spanSize = mCoverSpanSizeLookup.getSpanSize(position);
            }
            float scale = Resources.getSystem().getDisplayMetrics().density;
            // For spanSize 2 at density 3 this gives 2 * 0.75 * 100 / 3 = 50; a span of 1 passes
            // -1 instead.
            int maxSize = (int)((spanSize * 0.75f) * 100 / scale);
            mImage.setResizeDp(spanSize == 1 ? -1 : maxSize);
            // String.valueOf turns a null key into the text "null" rather than failing.
            mImage.loadImage(String.valueOf(mLink));
        }

        // A null or empty status hides the status overlay.
        mUploadingStatus.setVisibility(TextUtils.isEmpty(status) ? View.GONE : View.VISIBLE);
        mUploadingStatusTxt.setText(status);
        // The delete button is hidden while reading or while this image is uploading.
        mDeletePhotoBtn.setVisibility((mIsReadingMode || isUploading) ? View.GONE : View.VISIBLE);
    }
}
