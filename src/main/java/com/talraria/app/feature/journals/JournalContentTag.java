/*
 * Binds one place in a trip journal as a list row. updateView reads the base class's trip wrapper
 * and fills the pin, names, stay time, photo grid and comment field, and in reading mode also the
 * place detail panel. applyReadingMode sets the mode that updateView reads, so it has to run
 * before a bind for that bind to reflect it. Comment edits flow back through afterTextChanged into
 * the wrapper and the edit callback. Photo drags come through PhotoItemTouchHelper into
 * onCoverDragged. Each bind registers the row with the JournalDictionary entry for its place, so
 * onPoiWrapperChanged and onPoiWrapperUpdated refresh only the row showing that entry.
 */
package com.talraria.app.feature.journals;

import comparators.OpenDayComparator;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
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
import com.talraria.app.feature.explore.detail.adapter.SpotDescriptionTag;
import com.talraria.app.feature.journals.helper.PhotoItemTouchHelper;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.trip.edit.adapter.tag.Content;
import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.view.MapItemView;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.DataRelation;
import com.talraria.core.bank.result.Urls;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JournalContentTag extends PoiSeqItem implements JournalEditorAdapter.JournalReadingMode, TextWatcher, PhotoItemTouchHelper.OnPhotoItemTouchHelperListener {
    /**
     * Span count used in reading mode: screen width in pixels times 100, so a 1080 px wide screen
     * gives 108000 spans. CoverSpanSizeLookup can then size each cover very finely instead of in
     * whole columns.
     */
    public static final int SPAN_SIZE = Resources.getSystem().getDisplayMetrics().widthPixels * 100;
    /**
     * Photo counter text; a count of 3 renders as "(3/10)".
     */
    private static String FORMAT_PHOTO_SIZE = "(%1$s/10)";
    private final LayoutInflater mInflater;
    private final GridLayoutManager mGridLayoutManager;
    private final ItemTouchHelper mItemTouchHelper;
    private final JournalCoversAdapter mJournalCoverAdapter;
    private final CoverSpanSizeLookup mSpanSizeLookup;
    private final Content mContent;

    @BindColor(R.color.white)
    int COLOR_ACTIVED;

    @BindColor(R.color.a99ffffff)
    int COLOR_DEACTIVED;

    @BindColor(R.color.c9b9b9b)
    int COLOR_PIN_DISABLED;

    @BindDrawable(R.drawable.ic_website)
    Drawable IC_WEBSITE;

    @BindDrawable(R.drawable.ic_tel)
    Drawable IC_TEL;

    @BindDrawable(R.drawable.ic_address)
    Drawable IC_ADDRESS;

    @BindDrawable(R.drawable.ic_facebook_16)
    Drawable IC_FACEBOOK;

    @BindDrawable(R.drawable.ic_wikipedia)
    Drawable IC_WIKI;

    @BindDrawable(R.drawable.ic_indicator_shadow)
    Drawable DRAWABLE_INDICATOR_SHADOW;

    @BindString(R.string.address)
    String TXT_ADDRESS;

    @BindString(R.string.phone_number)
    String TXT_PHONE_NUMBER;

    @BindDimen(R.dimen.t1)
    int _T1;

    @BindDimen(R.dimen.t8)
    int _T8;

    @BindDimen(R.dimen.t12)
    int _T12;

    @BindDimen(R.dimen.t15)
    int _T15;

    @BindDimen(R.dimen.t16)
    int _T16;

    @BindString(R.string.format_stay_time_at)
    String FORMAT_STAY_AT;

    @BindView(R.id.poiPin)
    MapItemView mPin;

    @BindView(R.id.poiCovers)
    RecyclerView mPoiCovers;

    @BindView(R.id.hintPhotoSize)
    TextView mHintPhotoSize;

    @BindView(R.id.poiName)
    TextView mPoiName;

    @BindView(R.id.poiDetailName)
    TextView mPoiDetailName;

    @BindView(R.id.subPoiName)
    TextView mSubPoiName;

    @BindView(R.id.poiStayTime)
    TextView mPoiStayTime;

    /**
     * Not bound by annotation, because updateView inflates this field itself and may replace it on
     * later binds.
     */
    EditText mWriteComment;

    @BindView(R.id.poiDescription)
    ViewGroup mPoiDetailDescription;

    @BindView(R.id.poiDetailPanel)
    View mPoiDetailPanel;

    @BindView(R.id.addressPhoneUrlPanel)
    ViewGroup mAddressPhoneUrlPanel;

    @BindView(R.id.coverPanel)
    View mCoverPanel;

    @BindView(R.id.cardLoading)
    RouteLoadingView mCardLoading;

    @BindView(R.id.bookingNow)
    View mBookingNow;

    @BindView(R.id.more)
    View mMore;

    private RecyclerView.LayoutParams mLayoutParams;
    private DataRelation mDataRelation;
    private Data mInfo;
    /**
     * Scratch list handed to Content.formatDuration on each bind instead of allocating a new one.
     */
    private List<String> mBuilder = new ArrayList<>();
    private View.OnClickListener mOnClickListener;
    private JournalEditorAdapter.JournalEditTextCallback mEditCallback;
    private boolean mIsReadingMode;
    private PhotoItemTouchHelper.OnPhotoItemTouchDragHelperListener mOnPhotoItemTouchDragHelperListener;
    private String mJournalId;
    private JournalDictionary.JournalPoiWrapper mCurrentJournalPoiWrapper;

    /**
     * initViews runs first and dereferences mPin, so the bound view fields must already be set
     * when the superclass constructor returns. The cover grid starts at one column; updateView
     * sets the real span count.
     */
    public JournalContentTag(Context context, View.OnClickListener onClickListener, JournalEditorAdapter.JournalEditTextCallback editCallback) {
        super(R.layout.adapter_item_journals_detail_edit, context, null);

        mOnClickListener = onClickListener;
        mEditCallback = editCallback;
        initViews();

        mContent = new Content(
                context,
                null
        );

        mJournalCoverAdapter = new JournalCoversAdapter()
                .setContext(context)
                .setOnClickListener(mOnClickListener);

        mPoiCovers.setLayoutManager(mGridLayoutManager = new GridLayoutManager(context, 1));

        PhotoItemTouchHelper helper = new PhotoItemTouchHelper();
        // The context is cast to Activity here, so this row can only be built from an Activity
        // context; any other context throws ClassCastException.
        ButterKnife.bind(helper, (Activity) context);
        helper.setListener(this);
        // The touch helper is created but not attached; updateView attaches or detaches it on
        // every bind depending on mode and item count.
        mItemTouchHelper = new ItemTouchHelper(helper);
        mPoiCovers.setAdapter(mJournalCoverAdapter);

        ViewCompat.setElevation(mPoiCovers, 0);

        mGridLayoutManager.setSpanSizeLookup(mSpanSizeLookup = new CoverSpanSizeLookup());

        mInflater = LayoutInflater.from(getContext());
    }

    /**
     * Keeps the row's layout params in mLayoutParams so updateView can later collapse a hidden
     * place to zero height.
     */
    private void initViews() {
        itemView.setLayoutParams(
                mLayoutParams = new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                )
        );

        MapItemView pin = mPin;
        pin.setFocus(false);
        pin.setDisableSecondCircleBounds(true);
    }

    public Data getInfo() {
        return mInfo;
    }

    public boolean isEditing() {
        return !mIsReadingMode;
    }

    @Override
    public boolean canDrag() {
        // Stays false until the first bind sets mCurrentJournalPoiWrapper, and is also false in
        // reading mode or when that wrapper locks reordering.
        return !mIsReadingMode && mCurrentJournalPoiWrapper != null && !mCurrentJournalPoiWrapper.isLockReorder();
    }

    /**
     * Ignores wrappers other than the one bound to this row; for a match, it redraws every cover
     * item in place without rebinding the row.
     */
    public void onPoiWrapperChanged(JournalDictionary.JournalPoiWrapper wrapper) {
        JournalDictionary.JournalPoiWrapper cur = mCurrentJournalPoiWrapper;
        if ( cur == null || !cur.equals(wrapper) ) {
            return;
        }
        final JournalCoversAdapter adapter = mJournalCoverAdapter;

        if ( null != adapter ) {
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
    }

    /**
     * Same guard and full-range cover refresh as onPoiWrapperChanged, for the update event.
     */
    public void onPoiWrapperUpdated(JournalDictionary.JournalPoiWrapper wrapper) {
        JournalDictionary.JournalPoiWrapper cur = mCurrentJournalPoiWrapper;
        if ( cur == null || !cur.equals(wrapper)) {
            return;
        }
        final JournalCoversAdapter adapter = mJournalCoverAdapter;

        if ( null != adapter ) {
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
    }

    @Override
    public void updateView(int position, Object wrapper) {
        // Cleared first, so getDataRelation returns null when the bound object is not a
        // PoiInTripWrapper and the branch below is skipped.
        mDataRelation = null;

        if (wrapper instanceof PoiInTripWrapper) {
            final boolean isHidden = this.wrapper.isHidden();
            // A hidden place collapses to zero height and GONE only in reading mode; while editing
            // it stays visible so it can still be worked on.
            mLayoutParams.height = mIsReadingMode && isHidden
                    ? 0
                    : ViewGroup.LayoutParams.WRAP_CONTENT;

            itemView.setVisibility(mIsReadingMode && isHidden ? View.GONE : View.VISIBLE);

            // Hidden places draw pin, name and stay time in the disabled gray; visible ones in
            // black.
            int actived = isHidden ? COLOR_PIN_DISABLED : Color.BLACK;

            mPin.setColors(actived);

            POIInTripRequest request = this.wrapper.getPoiInTripRequest();

            mPin.setCategoryIcon(request.category());
            mPoiName.setText(request.compoundName());
            mPoiName.setTextColor(actived);

            String subPoiName = request.originalName();

            mSubPoiName.setText(subPoiName);
            mSubPoiName.setVisibility(TextUtils.isEmpty(subPoiName) ? View.GONE : View.VISIBLE);
            mPoiStayTime.setText(String.format(FORMAT_STAY_AT, mContent.formatDuration(request.getStayTime(), mBuilder)));
            mPoiStayTime.setTextColor(actived);

            final boolean reading = mIsReadingMode;

            mPoiCovers.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            ));

            // Clipping is switched on only in reading mode, so while editing a dragged cover can
            // draw outside the grid's padding and bounds.
            mPoiCovers.setClipToPadding(reading);
            mPoiCovers.setClipChildren(reading);

            List<ImageExt> uris = this.wrapper.getJournalUri();
            JournalCoversAdapter cA = mJournalCoverAdapter;

            cA.setJournalContentTag(this)
                    .setJournalId(mJournalId)
                    .setPoiId(request.getObjectId())
                    .setPoiWrapper(this.wrapper);

            CoverSpanSizeLookup lookup = mSpanSizeLookup;

            lookup.setUris(uris)
                    .setReading(reading);

            cA.setData(uris, lookup);

            // Drag-to-reorder is attached only when editing with more than one cover item; passing
            // null detaches it from a previously bound grid.
            mItemTouchHelper.attachToRecyclerView(
                    !mIsReadingMode && mJournalCoverAdapter.getItemCount() > 1 ? mPoiCovers : null
            );

            boolean hasPhoto = mJournalCoverAdapter.getItemCount() > 0;

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mPoiStayTime.getLayoutParams();
            // Reading with photos pulls the stay time up by T12; editing with photos pushes it
            // down by four T1; with no photos it moves up by 2.5 T8, truncated to int. For
            // example, T8 = 8 px gives -20.
            layoutParams.topMargin = hasPhoto ? (mIsReadingMode ? -_T12 : _T1 * 4) : (int) (-_T8 * 2.5F);

            // Three equal columns while editing; the fine-grained SPAN_SIZE while reading.
            mGridLayoutManager.setSpanCount(mIsReadingMode ? SPAN_SIZE : 3);

            updateHintPhotoSize();

            mCoverPanel.setVisibility(isHidden ? View.GONE : View.VISIBLE);
            mPoiCovers.setVisibility(hasPhoto ? View.VISIBLE : View.GONE);

            boolean showEditText = !reading;

            // While editing, the comment field is re-inflated on every bind; in reading mode it is
            // built only once. The watcher is removed first so a discarded field can no longer
            // write into the wrapper.
            if (mWriteComment == null || !reading) {
                if (mWriteComment!=null) {
                    mWriteComment.removeTextChangedListener(this);
                }
                // Replace the comment field with a freshly inflated one
                ViewGroup viewGroup = itemView.findViewById(R.id.commentPanel);
                viewGroup.removeView(mWriteComment);
                final View v = LayoutInflater
                        .from(getContext())
                        .inflate(R.layout.adapter_item_journal_detail_edit_text, (ViewGroup) itemView, false);
                viewGroup.addView(v);
                // Looked up after addView, so this finds the EditText that was just inflated into
                // the comment panel.
                final EditText editText = itemView.findViewById(R.id.poiWriteComment);
                editText.setLinksClickable(true);
                editText.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
                Linkify.addLinks(editText, Linkify.WEB_URLS);
                Linkify.addLinks(editText, Linkify.EMAIL_ADDRESSES);
                Linkify.addLinks(editText, Linkify.PHONE_NUMBERS);
                mWriteComment=editText;
            }

            // Removed before setText, so filling in the stored comment does not fire
            // afterTextChanged and report a bogus edit. The watcher is added back below only when
            // editing.
            mWriteComment.removeTextChangedListener(this);

            PoiInTripWrapper poi = (PoiInTripWrapper) wrapper;

            String comment = poi.getComment();
            boolean empty = TextUtils.isEmpty(comment);

            // Trimming happens only for display in reading mode; while editing, the stored text is
            // shown exactly as stored.
            if ( reading && !empty ) {
                comment = comment.trim();
            }

            mWriteComment.setText(comment);

            if ( !reading) {
                mWriteComment.addTextChangedListener(this);
            }

            mWriteComment.setFocusable(showEditText);
            mWriteComment.setFocusableInTouchMode(showEditText);
            // Evaluates as (reading && empty) || isHidden, so an empty comment vanishes only when
            // reading, and a hidden place never shows one.
            mWriteComment.setVisibility(reading && empty || isHidden ? View.GONE : View.VISIBLE);
            mWriteComment.setLongClickable(showEditText);
            // LinkMovementMethod makes the linkified URLs, emails and phone numbers tappable when
            // reading; while editing, arrow-key movement keeps normal cursor behavior.
            mWriteComment.setMovementMethod(mIsReadingMode ? LinkMovementMethod.getInstance() : ArrowKeyMovementMethod.getInstance());

            // Adds T16 of bottom padding when the comment is hidden in reading mode.
            itemView.findViewById(R.id.commentPanel).setPadding(0, 0, 0, reading && empty ? _T16 : 0);

            // The entry is keyed by mJournalId and the place's object id, so setJournalId must be
            // called before binding. Back-linking the entry to this row is what lets
            // onPoiWrapperChanged find it.
            JournalDictionary.JournalPoiWrapper journalPoiWrapper = JournalDictionary.getInstance().obtainJournalWrapper(mJournalId)
                    .getOrCreatePoiWrapper(request.getObjectId());
            journalPoiWrapper.setJournalContentTag(this);
            journalPoiWrapper.setTripInfo(request.tripInfo());
            mCurrentJournalPoiWrapper = journalPoiWrapper;

            // INVISIBLE rather than GONE, so the row keeps its layout when reading.
            mMore.setVisibility(showEditText ? View.VISIBLE : View.INVISIBLE);

            DataRelation dataRelation = mDataRelation = DataRelation.hasRelation(request.products());

            // The booking button needs both reading mode and a product relation from the request.
            mBookingNow.setVisibility(reading && dataRelation != null ? View.VISIBLE : View.GONE);

            mInfo = poi.getInfo();
            // The detail panel is filled only in reading mode and only when the place carries
            // detail data.
            boolean isPoiDetailPlaceHolder = mInfo==null || !mIsReadingMode;

            mPoiDetailPanel.setVisibility(isPoiDetailPlaceHolder ? View.GONE : View.VISIBLE);
            ((ViewGroup.MarginLayoutParams) mPoiDetailPanel.getLayoutParams()).topMargin = empty && !isPoiDetailPlaceHolder ? _T16 : 0;

            if ( !isPoiDetailPlaceHolder ) {
                Data info = mInfo;
                mCardLoading.setLoading(info.isAddingCollections());

                mPoiDetailName.setText(info.name());

                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                // Both panels are cleared before cells are added, so a rebind replaces the
                // description and address, phone and link cells instead of duplicating them.
                mPoiDetailDescription.removeAllViews();

                String description = info.description();

                TextView text = SpotDescriptionTag.addDescription(
                        getContext(),
                        mOnClickListener,
                        mPoiDetailDescription,
                        params,
                        description,
                        info.isDescriptionExpand()
                );

                // addDescription may return null; otherwise the description is tagged with this
                // row so a click handler can find its owner.
                if ( text!=null ) {
                    text.setLineSpacing(0, 1.3f);
                    text.setTag(this);
                }

                mPoiDetailDescription.setVisibility(!TextUtils.isEmpty(description) ? View.VISIBLE : View.GONE);

                mAddressPhoneUrlPanel.removeAllViews();

                // An approximate, non-empty address is wrapped in the "near by" format string;
                // otherwise the raw address is passed through.
                SpotDescriptionTag.addDetailCell(mInflater, mAddressPhoneUrlPanel, params, info.isAddressApprox() && !TextUtils.isEmpty(info.address()) ? String.format(getContext().getString(R.string.format_near_by), info.address()) : info.address(), false, IC_ADDRESS);
                SpotDescriptionTag.addDetailCell(mInflater, mAddressPhoneUrlPanel, params, info.phone(), false, IC_TEL);

                List<Urls> urls = info.urls();

                if ( null != urls && !urls.isEmpty()) {
                    // Sorted in place with OpenDayComparator(10) before search, which is given
                    // this row and the shared cell layout params.
                    Collections.sort(urls, new OpenDayComparator(10));
                    Urls.search(urls, true, new JournalEditorCallbacks(this, params));
                }
            }
        }
    }

    /**
     * Tags the clicked view with this row before forwarding, so one shared listener can tell which
     * place was clicked.
     */
    @OnClick({R.id.bookingNow, R.id.poiDetailName, R.id.google, R.id.foursquare, R.id.yelp})
    public void onClick(View view) {
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    /**
     * Marks the dragged cover's id as pending on its journal entry, if there is one, then forwards
     * the drag to the optional outer listener.
     */
    @Override
    public void onCoverDragged(JournalCoverTag coverTag, PhotoItemTouchHelper helper) {
        List<ImageExt> uris = coverTag.getUris();

        ArrayList<Uri> joinedList = new ArrayList<>();

        helper.joinSequences(joinedList, uris);

        JournalDictionary.JournalPoiWrapper w = coverTag.getJournalPoiWrapper();

        if ( null != w ) {
            w.addPendingId(coverTag.getDat());
        }

        PhotoItemTouchHelper.OnPhotoItemTouchDragHelperListener listener = mOnPhotoItemTouchDragHelperListener;

        if ( null != listener ) {
            listener.onCoverDragged(coverTag, helper);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    /**
     * Edits are ignored until a wrapper is bound. The callback receives the old and new comment
     * before the wrapper is overwritten, so it can still compare them.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if ( null != wrapper ) {
            String oldComment = wrapper.getComment();
            String newComment = editable.toString();
            JournalEditorAdapter.JournalEditTextCallback callback = mEditCallback;
            if (null != callback) {
                callback.onEditTextChanged(wrapper.getPoiInTripRequest(), oldComment, newComment);
            }
            wrapper.setComment(newComment);
        }
    }

    /**
     * Passes the mode to the cover adapter right away, but the row's own views change only on the
     * next updateView. Returns this row.
     */
    @Override
    public Object applyReadingMode(boolean isReadingMode) {
        JournalCoversAdapter adapter = mJournalCoverAdapter;

        mIsReadingMode = isReadingMode;
        adapter.setReadingMode(mIsReadingMode);
        return this;
    }

    public void setJournalId(String journalId) {
        mJournalId = journalId;
    }

    public DataRelation getDataRelation() {
        return mDataRelation;
    }

    public void setOnPhotoItemTouchDragHelperListener(PhotoItemTouchHelper.OnPhotoItemTouchDragHelperListener onPhotoItemTouchDragHelperListener) {
        mOnPhotoItemTouchDragHelperListener = onPhotoItemTouchDragHelperListener;
    }

    /**
     * Counts cover items, minus one while editing. For example, four items while editing shows
     * "(3/10)". The hint is visible only while editing with at least one item, and INVISIBLE
     * otherwise so its space is kept.
     */
    public void updateHintPhotoSize() {
        JournalCoversAdapter adapter = mJournalCoverAdapter;
        int size = adapter == null ? 0 : adapter.getItemCount();
        boolean hasPhoto = size > 0;
        mHintPhotoSize.setVisibility(hasPhoto && !mIsReadingMode ? View.VISIBLE : View.INVISIBLE);
        mHintPhotoSize.setText(String.format(FORMAT_PHOTO_SIZE, size - (!mIsReadingMode ? 1 : 0)));
    }

    /**
     * The URL is percent-decoded and re-parsed through java.net.URI. If that throws, the stack
     * trace is printed and the raw URL is used. Type 11 adds a Facebook cell, 15 a website cell
     * and 53 a Wikipedia cell. Any other type adds nothing.
     */
    public static void addUrl(JournalContentTag tag, ViewGroup.LayoutParams layoutParams, int type, Urls u) {
        String url = u.url();

        try {
            url = !TextUtils.isEmpty(url) ? URI.create(Uri.decode(url)).toString() : url;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        switch (type) {
            case 11:
                tag.getContext().getString(R.string.facebook);
                SpotDescriptionTag.addDetailCell(tag.mInflater, tag.mAddressPhoneUrlPanel, layoutParams, url, false, tag.IC_FACEBOOK);
                break;
            case 15:
                tag.getContext().getString(R.string.web_site);
                SpotDescriptionTag.addDetailCell(tag.mInflater, tag.mAddressPhoneUrlPanel, layoutParams, url, false, tag.IC_WEBSITE);
                break;
            case 53:
                tag.getContext().getString(R.string.wikipedia);
                SpotDescriptionTag.addDetailCell(tag.mInflater, tag.mAddressPhoneUrlPanel, layoutParams, url, false, tag.IC_WIKI);
                break;
        }
    }
}
