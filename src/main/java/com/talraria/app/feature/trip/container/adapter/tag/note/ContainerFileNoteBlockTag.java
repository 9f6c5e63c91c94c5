/*
 * Binds one note block of a trip container to a list row: a grid of cover images plus a comment
 * field, laid out either for editing or for reading. updateView takes a FileNoteBlockWrapper,
 * keeps it as the current wrapper, feeds its images to the covers adapter and span lookup, sizes
 * the row, and rebuilds or reuses the comment EditText. The reading-mode flag stored by
 * applyReadingMode is read by updateView, updatePhotoSizeHint, canDrag and afterTextChanged, so
 * applyReadingMode has to run before updateView for the layout to match the mode. Text edits are
 * written into the current block and reported to the edit callback. Finished photo drags are
 * recorded on the wrapper and handed on to an optional drag listener.
 */
package com.talraria.app.feature.trip.container.adapter.tag.note;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.journals.CoverSpanSizeLookup;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.trip.container.adapter.ContainerFileNoteCoversAdapter;
import com.talraria.app.feature.trip.container.adapter.TripContainerFilesNoteAdapter;
import com.talraria.app.feature.trip.container.util.ContainerBookingBlockPhotoItemTouchHelper;
import com.talraria.app.feature.trip.container.util.ContainerFileNoteDictionary;
import com.talraria.app.shop.request.ProductRequest;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.DataRelation;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One object serves as the row holder, the TextWatcher of its comment field and the callback of
 * its cover touch helper, and all three roles share the current wrapper and the reading flag.
 */
public class ContainerFileNoteBlockTag extends Tag implements TripContainerFilesNoteAdapter.ContainerBookingNoteReadingMode , TextWatcher, ContainerBookingBlockPhotoItemTouchHelper.OnContainerBookingBlockPhotoItemTouchHelperListener {

    /**
     * The colors, dimensions, drawables and strings below are assigned by
     * ContainerFileNoteBlockTag_ViewBinding from the row's context.
     */
    @BindColor(R.color.white)
    int COLOR_ACTIVED;

    @BindColor(R.color.a99ffffff)
    int COLOR_DEACTIVED;

    @BindColor(R.color.c9b9b9b)
    int COLOR_PIN_DISABLED;

    @BindDimen(R.dimen.t1)
    int _T1;
    @BindDimen(R.dimen.t15)
    int _T15;
    @BindDimen(R.dimen.t16)
    int _T16;
    @BindDimen(R.dimen.t8)
    int _T8;
    @BindDimen(R.dimen.t12)
    int _T12;

    @BindDrawable(R.drawable.ic_facebook_16)
    Drawable IC_FACEBOOK;
    @BindDrawable(R.drawable.ic_website)
    Drawable IC_WEBSITE;
    @BindDrawable(R.drawable.ic_wikipedia)
    Drawable IC_WIKI;
    @BindDrawable(R.drawable.ic_tel)
    Drawable IC_TEL;
    @BindDrawable(R.drawable.ic_address)
    Drawable IC_ADDRESS;

    @BindDrawable(R.drawable.ic_indicator_shadow)
    Drawable DRAWABLE_INDICATOR_SHADOW;

    @BindString(R.string.format_stay_time_at)
    String FORMAT_STAY_AT;

    @BindString(R.string.address)
    String TXT_ADDRESS;

    @BindString(R.string.phone_number)
    String TXT_PHONE_NUMBER;



    /**
     * Read once from the system display metrics when the class loads, and used as the grid's span
     * count in reading mode; on a screen 1080 pixels wide it is 108000.
     */
    public static final int SPAN_SIZE = Resources.getSystem().getDisplayMetrics().widthPixels * 100;

    /**
     * %1$s receives the count worked out in updatePhotoSizeHint, so four adapter items in editing
     * mode give "(3/10)".
     */
    private static String FORMAT_PHOTO_SIZE = "(%1$s/10)";

    @BindView(R.id.hintPhotoSize)
    TextView mHintPhotoSize;

    @BindView(R.id.blockCovers)
    RecyclerView mBlockCovers;

    @BindView(R.id.coverPanel)
    View mCoverPanel;

    @BindView(R.id.removeBlock)
    ImageView mRemoveBlock;

    /**
     * Not bound by id; it stays null until updateView first runs with a wrapper, which inflates it
     * into commentPanel.
     */
    EditText mWriteComment;

    private final CoverSpanSizeLookup mSpanSizeLookup;
    private final LayoutInflater mInflater;
    private final ContainerFileNoteCoversAdapter mContainerBookingNoteCoversAdapter;
    private final List<String> mBuilder = new ArrayList<>();
    private final View.OnClickListener mOnClickListener;
    private final GridLayoutManager mGridLayoutManager;
    private final ItemTouchHelper mItemTouchHelper;
    /**
     * The same object is set on itemView, so changing its height in updateView collapses or
     * restores the whole row.
     */
    private RecyclerView.LayoutParams mLayoutParams;
    private ContainerBookingBlockPhotoItemTouchHelper.OnContainerBookingBlockPhotoItemTouchDragHelperListener mOnPhotoItemTouchDragHelperListener;
    private TripContainerFilesNoteAdapter.ContainerBookingNoteEditTextCallback mEditCallback;

    /**
     * Set only by updateView. While it is null, canDrag returns false and afterTextChanged does
     * nothing.
     */
    private ContainerFileNoteDictionary.FileNoteBlockWrapper mCurrentFileNoteBlockWrapper;

    /**
     * Written only by applyReadingMode and read by every layout decision in updateView.
     */
    private boolean mIsReadingMode;
    private String mNoteId;
    private Data mInfo;
    private DataRelation mDataRelation;

    public ContainerFileNoteBlockTag(Context context, View.OnClickListener onClickListener, TripContainerFilesNoteAdapter.ContainerBookingNoteEditTextCallback editCallback) {
        super(R.layout.adapter_item_container_booking_note_block, context, null);
        mOnClickListener = onClickListener;
        mEditCallback = editCallback;

        final View itemView = this.itemView;
        mLayoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Attaching this instance lets updateView later change the row height through
        // mLayoutParams alone.
        itemView.setLayoutParams(mLayoutParams);

        mContainerBookingNoteCoversAdapter = new ContainerFileNoteCoversAdapter(context, onClickListener);

        // Starts with one span; updateView resets the count to 3 or SPAN_SIZE on every bind.
        mBlockCovers.setLayoutManager(mGridLayoutManager = new GridLayoutManager(context, 1));
        mBlockCovers.setAdapter(mContainerBookingNoteCoversAdapter);

        final ContainerBookingBlockPhotoItemTouchHelper h = new ContainerBookingBlockPhotoItemTouchHelper();
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        ButterKnife.bind(h, (Activity) context);
        h.setCallback(this);

        // The helper is only created here; updateView decides on each bind whether it is attached
        // to mBlockCovers.
        mItemTouchHelper = new ItemTouchHelper(h);

        mBlockCovers.setZ(0);

        mSpanSizeLookup = new CoverSpanSizeLookup();
        mGridLayoutManager.setSpanSizeLookup(mSpanSizeLookup);

        mInflater = LayoutInflater.from(getContext());
    }

    public final ContainerFileNoteDictionary.FileNoteBlockWrapper getCurrentFileNoteBlockWrapper() {
        return mCurrentFileNoteBlockWrapper;
    }

    /**
     * Does nothing unless the given wrapper equals the current one; otherwise every cover item is
     * marked changed so it is rebound.
     */
    public final void refreshCoversForWrapper(ContainerFileNoteDictionary.FileNoteBlockWrapper wrapper) {
        if (mCurrentFileNoteBlockWrapper != null && mCurrentFileNoteBlockWrapper.equals(wrapper)) {
            if (mContainerBookingNoteCoversAdapter != null) {
                mContainerBookingNoteCoversAdapter.notifyItemRangeChanged(0, mContainerBookingNoteCoversAdapter.getItemCount());
            }
        }
    }

    public final void refreshCoversIfCurrent(ContainerFileNoteDictionary.FileNoteBlockWrapper wrapper) {
        if (mCurrentFileNoteBlockWrapper != null && mCurrentFileNoteBlockWrapper.equals(wrapper)) {
            if (mContainerBookingNoteCoversAdapter != null) {
                mContainerBookingNoteCoversAdapter.notifyItemRangeChanged(0, mContainerBookingNoteCoversAdapter.getItemCount());
            }
        }
    }

    public final void setNoteId(String noteId) {
        mNoteId = noteId;
    }

    public final void setPhotoItemTouchDragHelperListener(ContainerBookingBlockPhotoItemTouchHelper.OnContainerBookingBlockPhotoItemTouchDragHelperListener listener) {
        mOnPhotoItemTouchDragHelperListener = listener;
    }

    /**
     * The hint is shown only in editing mode when the adapter has at least one item. The count
     * passed to the format is one less than the item count in editing mode and the full count in
     * reading mode.
     */
    public final void updatePhotoSizeHint() {
        int i;
        if (mContainerBookingNoteCoversAdapter == null) {
            i = 0;
        } else {
            i = mContainerBookingNoteCoversAdapter.getItemCount();
        }

        boolean next = i > 0;

        mHintPhotoSize.setVisibility(next && !mIsReadingMode ? View.VISIBLE : View.INVISIBLE);
        mHintPhotoSize.setText(String.format(FORMAT_PHOTO_SIZE, i - (mIsReadingMode ? 0 : 1)));
    }

    @Override
    public final boolean canDrag() {
        // Reordering is refused in reading mode, before any wrapper is bound, or when the wrapper
        // locks reordering.
        if (mIsReadingMode || mCurrentFileNoteBlockWrapper == null || mCurrentFileNoteBlockWrapper.isLockReorder()) {
            return false;
        }
        return true;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (mIsReadingMode || mCurrentFileNoteBlockWrapper == null) {
            return;
        }
        // The wrapper's description is read before the block is updated, so the callback gets both
        // the old and the new text.
        final String before = mCurrentFileNoteBlockWrapper.getDescription();

        String s = editable.toString();

        ProductRequest.Block block = mCurrentFileNoteBlockWrapper.getBlock();
        // With no block the edit is dropped and the callback is not called.
        if (block == null) {
            return;
        }
        block.setDescription(s);

        if (mEditCallback != null) {
            mEditCallback.onBlockTextChanged(block, before, s);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final Object applyReadingMode(boolean readingMode) {
        // The adapter is final and created in the constructor, so it is never null here; returns
        // this so the call can be chained.
        mContainerBookingNoteCoversAdapter.setReadingMode(mIsReadingMode = readingMode);
        return this;
    }

    @OnClick(R.id.removeBlock)
    public void onClick(View v) {
        // Tagging the view with this lets the shared click listener tell which block's remove
        // control was pressed.
        v.setTag(this);
        mOnClickListener.onClick(v);
    }

    @Override
    public final void onPhotoDragEnded(ContainerFileNoteBlockCoverTag coverTag, ContainerBookingBlockPhotoItemTouchHelper helper) {
        // The cover's URI list is passed to buildDragSequence together with a fresh empty list,
        // then the cover's data is queued on its wrapper as a pending sort before the outer
        // listener is told.
        List imageExts = coverTag.getUris();
        helper.buildDragSequence(new ArrayList<>(), imageExts);

        ContainerFileNoteDictionary.FileNoteBlockWrapper fileNoteBlockWrapper = coverTag.getFileNoteBlockWrapper();
        if (fileNoteBlockWrapper != null) {
            fileNoteBlockWrapper.addPendingSort(coverTag.getDat());
        }

        if (mOnPhotoItemTouchDragHelperListener != null) {
            mOnPhotoItemTouchDragHelperListener.onPhotoDragEnded(coverTag, helper);
        }
    }

    @Override
    public final void updateView(int index, Object object) {
        // Cleared on every bind, whatever type the bound object has.
        mDataRelation = null;

        if (object instanceof ContainerFileNoteDictionary.FileNoteBlockWrapper) {
            final ContainerFileNoteDictionary.FileNoteBlockWrapper wrapper =
                    (ContainerFileNoteDictionary.FileNoteBlockWrapper) object;
            wrapper.setTag(this);
            mCurrentFileNoteBlockWrapper = wrapper;

            mRemoveBlock.setVisibility(mIsReadingMode ? View.GONE : View.VISIBLE);

            final boolean readingMode = mIsReadingMode;

            // Clipping is on only in reading mode; in editing mode the grid's children may draw
            // outside its padding and bounds.
            mBlockCovers.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mBlockCovers.setClipToPadding(readingMode);
            mBlockCovers.setClipChildren(readingMode);

            ProductRequest.Block block = wrapper.getBlock();
            // A missing block or a null image list becomes an empty list, so the isEmpty check and
            // setCovers below never see null.
            List<ImageExt> imageExts = block == null ? null : block.imageExts();

            if (imageExts == null) {
                imageExts = new ArrayList<>();
            }

            // Without a block the adapter and span lookup keep whatever covers they were last
            // given.
            if (block != null) {
                ContainerFileNoteCoversAdapter adapter = mContainerBookingNoteCoversAdapter;
                adapter.setBookingNoteBlockTag(this);
                adapter.setNoteId(mNoteId);
                adapter.setBlockId(wrapper.getBlockId());
                adapter.setBlockWrapper(wrapper);

                CoverSpanSizeLookup spanSizeLookup = mSpanSizeLookup;
                spanSizeLookup.setUris(imageExts);
                spanSizeLookup.setReading(mIsReadingMode);

                adapter.setCovers(imageExts, spanSizeLookup);

                // The row collapses to height 0 only in reading mode when there are no images and
                // no description; in every other case it wraps its content.
                mLayoutParams.height =
                        mIsReadingMode && imageExts.isEmpty() && TextUtils.isEmpty(block.description()) ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            // Dragging is wired up only in editing mode with more than one cover; passing null
            // detaches the helper from any earlier list.
            mItemTouchHelper.attachToRecyclerView(!mIsReadingMode && mContainerBookingNoteCoversAdapter.getItemCount() > 1 ? mBlockCovers : null);

            mContainerBookingNoteCoversAdapter.getItemCount();
            // Reading mode uses the very fine SPAN_SIZE grid; editing mode uses three fixed
            // columns.
            mGridLayoutManager.setSpanCount(mIsReadingMode ? SPAN_SIZE : 3);

            updatePhotoSizeHint();

            final boolean isWritable = !readingMode;

            EditText mWriteComment = this.mWriteComment;

            // The comment field is rebuilt unless an existing one is kept for reading mode
            if (mWriteComment == null || !readingMode) {
                if (mWriteComment != null) {
                    mWriteComment.removeTextChangedListener(this);
                }
                // The old field is taken out of commentPanel before a fresh one is inflated, so
                // the panel keeps one comment field.
                ViewGroup p = itemView.findViewById(R.id.commentPanel);
                p.removeView(this.mWriteComment);

                p.addView(LayoutInflater.from(getContext())
                        .inflate(R.layout.adapter_item_journal_detail_edit_text, (ViewGroup) itemView, false));
                // The fresh view is looked up by id in itemView only after it has been added to
                // commentPanel.
                mWriteComment = itemView.findViewById(R.id.poiWriteComment);
                mWriteComment.setLinksClickable(true);
                // The auto-link mask links text set later through setText, while the addLinks
                // calls act on the current, still empty, text.
                mWriteComment.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);

                Linkify.addLinks(mWriteComment, Linkify.WEB_URLS);
                Linkify.addLinks(mWriteComment, Linkify.EMAIL_ADDRESSES);
                Linkify.addLinks(mWriteComment, Linkify.PHONE_NUMBERS);

                this.mWriteComment = mWriteComment;
            }

            // Removing the watcher before setText stops the loaded description from reaching
            // afterTextChanged and the edit callback as if it were typed.
            mWriteComment.removeTextChangedListener(this);

            String desc = block == null ? null : block.description();
            boolean isEmpty = TextUtils.isEmpty(desc);
            // Surrounding whitespace is trimmed only for display in reading mode; in editing mode
            // the stored text is shown unchanged.
            if (mIsReadingMode && !isEmpty) {
                desc = desc.trim();
            }

            mWriteComment.setText(desc);
            // The watcher is added again after setText has run, and only for editing. Removing it
            // first avoids registering it twice when binds come quickly.
            mWriteComment.post(() -> {
                if (!readingMode) {
                    this.mWriteComment.removeTextChangedListener(this);
                    this.mWriteComment.addTextChangedListener(this);
                }
            });

            mWriteComment.setFocusable(isWritable);
            mWriteComment.setFocusableInTouchMode(isWritable);
            // The field is hidden only when reading and the description is empty.
            mWriteComment.setVisibility(mIsReadingMode && isEmpty ? View.GONE : View.VISIBLE);

            mWriteComment.setLongClickable(isWritable);
            // LinkMovementMethod makes the linked text clickable while reading;
            // ArrowKeyMovementMethod keeps cursor movement for editing.
            mWriteComment.setMovementMethod(mIsReadingMode ? LinkMovementMethod.getInstance() : ArrowKeyMovementMethod.getInstance());

            // The bottom padding _T16 is used only in reading mode with an empty description,
            // where the comment field is hidden.
            itemView.findViewById(R.id.commentPanel).setPadding(0, 0, 0, readingMode && isEmpty ? _T16 : 0);
        }
    }
}
