/*
 * Binds one journal photo cell inside the covers grid: it sizes the cell, loads its image, and
 * shows upload status text and a delete button. Before each updateView call, the owning adapter
 * injects the shared image list, journal wrapper, POI id, span lookup and reading-mode flag, and
 * updateView reads all of them, so those setters must run first. updateView also caches the bound
 * image and the POI wrapper, which removeImage and removeDatFromPoi later rely on. Clicks on the
 * panel or the delete button go to one shared listener, with this holder attached as the clicked
 * view's tag.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView.LayoutParams;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.view.fresco.TalrariaImageView;

import java.util.List;

public class JournalCoverTag extends Tag implements JournalEditorAdapter.JournalReadingMode {

    @BindDimen(R.dimen.t16)
    int _T16;

    @BindDimen(R.dimen.t15)
    int _T15;

    @BindDimen(R.dimen.t1)
    int _T1;

    @BindDimen(R.dimen.t240)
    int _T240;

    public static final int VIEW_TYPE_COVER = 0;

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

    @BindString(R.string.upload_fail)
    String TXT_UPLOAD_FAIL;

    @BindString(R.string._preparing)
    String TXT_PREPARING;

    @BindString(R.string.uploading)
    String TXT_UPLOADING;

    @BindString(R.string._image_in_processing)
    String TXT_PROCESSING;

    /**
     * URI of the bound image, or null when the bound item is not an ImageExt; it is passed to the
     * image view as text.
     */
    private Object mLink;
    private View.OnClickListener mOnClickListener;
    private ImageExt mDat;
    private JournalContentTag mContentTag;
    private JournalDictionary.JournalWrapper mJournalWrapper;
    private String mPoiId;
    private PoiInTripWrapper mPoiWrapper;
    private boolean mIsReadingMode;
    private int mSquareSize;
    /**
     * This is the same list object the adapter holds, so removing an entry here also shrinks the
     * adapter's item count.
     */
    private List<ImageExt> mUris;
    private CoverSpanSizeLookup mCoverSpanSizeLookup;
    private final LayoutParams mLayoutParams;
    private JournalCoversAdapter mJournalCoversAdapter;
    /**
     * POI wrapper fetched during the last updateView; it is null before the first bind or when no
     * journal wrapper is set.
     */
    private JournalDictionary.JournalPoiWrapper mJournalPoiWrapper;

    public JournalCoverTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_journals_content_cover, context, parent);
        mOnClickListener = onClickListener;

        mSquareSize = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Fits three squares per row after subtracting 15 units of 2dp, and the int cast happens
        // before the integer division. For a 1080px screen at density 3, 2dp is 6px, so (1080 -
        // 90) / 3 = 330.
        mSquareSize = (int) (mSquareSize - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics()) * 15.0F) / 3;

        // A single params object is reused and mutated on every bind instead of being reallocated.
        mLayoutParams = new LayoutParams(mSquareSize, mSquareSize);
    }

    public final JournalContentTag getContentTag() {
        return mContentTag;
    }

    public final ImageExt getDat() {
        return mDat;
    }

    /**
     * Looks up or creates the POI wrapper live from the journal wrapper, unlike the cached
     * mJournalPoiWrapper; returns null when no journal wrapper is set.
     */
    public final JournalDictionary.JournalPoiWrapper getJournalPoiWrapper() {
        return mJournalWrapper == null
                ? null
                : mJournalWrapper.getOrCreatePoiWrapper(mPoiId);
    }

    public final PoiInTripWrapper getPoiWrapper() {
        return mPoiWrapper;
    }

    /**
     * Deletes the bound image from the shared list, notifies the adapter, and writes the shortened
     * list back to the POI wrapper. Returns the removed image, or null when there is no adapter,
     * the list is null or empty, or the image is not found or not removed.
     */
    public final ImageExt removeImage() {
        if (null == mJournalCoversAdapter
                || null == mUris
                || mUris.isEmpty()) {
            return null;
        }

        int pos = mUris.indexOf(mDat);
        if (pos > -1) {
            if (mUris.remove(mDat)) {
                // Position 0 of the adapter is the add-cover cell.
                mJournalCoversAdapter.notifyItemRemoved(pos + 1);
            } else {
                return null;
            }
        } else {
            return null;
        }
        ImageExt dat = mDat;

        if (null != mJournalPoiWrapper) {
            mJournalPoiWrapper.setImages(mUris);
        }

        return dat;
    }

    /**
     * Takes the bound image out of the POI's pending uploads and lowers the journal's upload
     * counter by one, but only when the image was pending and its removal reported success.
     */
    public final void removeDatFromPoi() {
        if (null != mJournalPoiWrapper
                && mJournalPoiWrapper.isPendingUploadPhoto(mDat)
                && mJournalPoiWrapper.removePendingUploadPhoto(mDat)) {
            if (null != mJournalWrapper) {
                mJournalWrapper.addPhotosUploadSize(-1);
            }
        }
    }

    public final void setContentTag(JournalContentTag contentTag) {
        mContentTag = contentTag;
    }

    public final void setJournalCoversAdapter(JournalCoversAdapter adapter) {
        mJournalCoversAdapter = adapter;
    }

    public final void setJournalWrapper(JournalDictionary.JournalWrapper journalWrapper) {
        mJournalWrapper = journalWrapper;
    }

    public final void setPoiId(String poiId) {
        this.mPoiId = poiId;
    }

    public final void setPoiWrapper(PoiInTripWrapper poiWrapper) {
        this.mPoiWrapper = poiWrapper;
    }

    public final void setReadingMode(boolean isReadingMode) {
        this.mIsReadingMode = isReadingMode;
    }

    public final void setCoverSpanSizeLookup(CoverSpanSizeLookup coverSpanSizeLookup) {
        this.mCoverSpanSizeLookup = coverSpanSizeLookup;
    }

    public final void setUris(List uris) {
        this.mUris = uris;
    }

    public final List getUris() {
        return mUris;
    }

    @OnClick({R.id.photoPanel, R.id.deletePhotoBtn})
    public void click(View view) {
        // The listener is shared, so it reads this holder back from the view's tag to learn which
        // cell and image were clicked.
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    @Override
    public final Object applyReadingMode(boolean isReadingMode) {
        // Has the same effect as setReadingMode and returns this holder.
        mIsReadingMode = isReadingMode;
        return this;
    }

    @Override
    public final void updateView(int position, Object dat) {
        int size = null != mUris ? mUris.size() : 0;

        // In reading mode the cell takes the image's own display size, indexed directly by
        // position because no add-cover cell comes first. In edit mode the cell is always the
        // precomputed square.
        if (mIsReadingMode) {
            if (null != mUris && false == mUris.isEmpty()) {
                ImageExt cover = mUris.get(position);
                mLayoutParams.width = (int) cover.getDisplayWidth();
                mLayoutParams.height = (int) cover.getDisplayHeight();
            }
        } else {
            mLayoutParams.width = mLayoutParams.height = mSquareSize;
        }
        itemView.setLayoutParams(mLayoutParams);

        // Cleared first so a recycled holder never keeps the previous item's image or link.
        mDat = null;
        mLink = null;
        if (dat instanceof ImageExt) {
            mLink = (mDat = (ImageExt) dat).getUri();
        }

        boolean isProcessing = null != mDat && mDat.isNotUploaded();
        boolean isUploading = false, isUploadFail = false, isWaitingUpload = false;

        String status = null;
        mJournalPoiWrapper = null;
        // The status checks run in order and later ones overwrite earlier ones, so the shown text
        // ranks preparing over upload failure, failure over processing, and processing over
        // uploading. Without a journal wrapper no status is shown and every flag stays false.
        if (mJournalWrapper != null) {
            mJournalPoiWrapper = mJournalWrapper.getOrCreatePoiWrapper(mPoiId);
            isWaitingUpload = mJournalPoiWrapper.isPendingUploadPhoto(mDat);
            if (isUploading = mJournalPoiWrapper.isUploadingPhotoKey(mDat)) {
                status = TXT_UPLOADING;
            }
            if (isProcessing) {
                status = TXT_PROCESSING;
            }
            if (isUploadFail = mJournalPoiWrapper.getUploadingPhotoFailKeys().contains(mDat == null ? null : mDat.getPath())) {
                status = TXT_UPLOAD_FAIL;
            }
            if (isWaitingUpload) {
                status = TXT_PREPARING;
            }
        }

        // A failed upload shows a fixed icon, centered, in place of the photo.
        if (isUploadFail) {
            mImage.setScaleType(ImageView.ScaleType.CENTER);
            mImage.setImageResource(R.drawable.ic_shock);

        } else {
            mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

            int spanSize = null == mCoverSpanSizeLookup ? 1 : mCoverSpanSizeLookup.getSpanSize(position);

            // A cell wider than one span gets a resize target of 0.75 × span × 100 divided by
            // screen density; for span 2 at density 3 that is 150 / 3 = 50. A single-span cell
            // passes -1.
            float min = 0.75F * spanSize;
            int sizeDp = (int) (min * 100 / Resources.getSystem().getDisplayMetrics().density);
            mImage.setResizeDp(spanSize == 1 ? -1 : sizeDp);
            mImage.setImage(String.valueOf(mLink));
        }

        // An empty or null status hides the whole status overlay.
        mUploadingStatus.setVisibility(TextUtils.isEmpty(status) ? View.GONE : View.VISIBLE);
        mUploadingStatusTxt.setText(status);

        // The delete button is hidden in reading mode and while this photo is uploading.
        mDeletePhotoBtn.setVisibility(
                mIsReadingMode || isUploading
                        ? View.GONE
                        : View.VISIBLE);
    }
}
