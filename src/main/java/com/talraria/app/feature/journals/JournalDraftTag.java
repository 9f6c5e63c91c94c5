/*
 * Fills one row of a draft-journal list from a JournalPublishDraftResult.JournalCell and keeps the
 * row's upload mask in step with that cell's entry in the shared JournalDictionary. updateView
 * stores the cell and fills the date, time, day count, title, country and cover. It then calls
 * refreshUploadState and registers this tag as the wrapper's listener, so later onTagIdChanged
 * calls for the same id re-run refreshUploadState. Clicks on the row, on "more" or on the mask
 * status text go to the listener given at construction, with this tag set as the clicked view's
 * tag.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.enter.adapter.MyTripsCoverAdapter;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Area;
import com.talraria.core.bank.result.Cover;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import app.util.TextJoiner;

public class JournalDraftTag extends Tag
        implements View.OnClickListener,
        JournalDictionary.JournalTagListener {
    /**
     * Read once from the system display metrics when the class loads, not from the row's own
     * context.
     */
    static final int WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;

    /**
     * These views and the resource fields below are assigned by JournalDraftTag_ViewBinding and
     * set back to null by its unbind.
     */
    @BindView(R.id.mask)
    View mMask;
    @BindView(R.id.cover)
    TalrariaImageView mCover;
    @BindView(R.id.country)
    TextView mCountry;
    @BindView(R.id.days)
    TextView mDays;
    @BindView(R.id.description)
    TextView mDescription;
    @BindView(R.id.uploadingMask)
    View mUploadingMask;
    @BindView(R.id.uploadingMaskStatus)
    TextView mUploadingMaskStatus;

    @BindView(R.id.more)
    View mMore;

    @BindView(R.id.updated)
    TextView mUpdated;

    @BindDrawable(R.drawable.ic_retry)
    Drawable ICON_RETRY;

    @BindDimen(R.dimen.t16)
    float _T16;

    @BindString(R.string.format_days)
    String FORMAT_DAYS;

    @BindString(R.string.format_day)
    String FORMAT_DAY;

    @BindString(R.string.upload_fail)
    String UPLOAD_FAIL;

    @BindString(R.string.finishing_up)
    String FINISHING_UP;

    private View.OnClickListener mOnClickListener;

    private Object mLink;

    /**
     * The cell from the last updateView; null after a non-cell model, which turns onTagIdChanged
     * into a no-op.
     */
    private JournalPublishDraftResult.JournalCell mCell;

    public JournalDraftTag(Context context,
                           ViewGroup parent,
                           View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_journals_draft_list, context, parent);
        mOnClickListener = onClickListener;
        // The cover is at least 55% of the screen width, e.g. a 1080 px wide screen gives a 594 px
        // minimum height.
        mCover.setMinimumHeight((int)(WIDTH * 0.55f));
        itemView.setOnClickListener(this);
    }

    public final JournalPublishDraftResult.JournalCell getCell() {
        return mCell;
    }

    /**
     * The mask shows while the journal uploads or waits for a manual retry. Status text is set
     * while uploading or waiting for a retry. The retry icon follows manualRetry alone, and "more" is disabled
     * during upload. Returns null if no wrapper exists for the cell id.
     */
    public final JournalDictionary.JournalWrapper refreshUploadState(JournalPublishDraftResult.JournalCell cell) {
        final JournalDictionary dictionary = JournalDictionary.getInstance();
        // Wrappers are looked up by the cell id as a string, so id 42 is looked up as "42".
        final JournalDictionary.JournalWrapper wrapper = dictionary.findJournalWrapper(String.valueOf(cell.id()));
        // A missing wrapper counts as neither uploading nor waiting for a retry, so the mask hides
        // and "more" stays enabled.
        final boolean uploading = (wrapper != null && wrapper.isUploading());
        final boolean manualRetry = (wrapper != null && wrapper.isManualRetry());

        mUploadingMask.setVisibility(uploading || manualRetry ? View.VISIBLE : View.GONE);
        // "upload fail" while a manual retry is pending, otherwise "finishing up" while
        // uploading. Otherwise the text is cleared.
        mUploadingMaskStatus.setText(manualRetry ? UPLOAD_FAIL : uploading ? FINISHING_UP : null);
        // The retry icon sits in the bottom drawable slot of the status text.
        mUploadingMaskStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, manualRetry ? ICON_RETRY : null);
        mMore.setEnabled(!uploading);

        return wrapper;
    }

    @OnClick({R.id.more, R.id.uploadingMaskStatus, R.id.JournalDraftItem})
    @Override
    public void onClick(View view) {
        // With no listener the click is dropped. The tag is set before forwarding so the receiver
        // can reach this tag and its cell through view.getTag().
        if (mOnClickListener != null) {
            view.setTag(this);
            mOnClickListener.onClick(view);
        }
    }

    @Override
    public final void onTagIdChanged(int tagId) {
        // Only the bound cell's id counts, because wrappers are never unregistered and a rebound
        // row can still get calls from the wrapper of an earlier cell.
        if (mCell != null && mCell.id() == tagId) {
            refreshUploadState(mCell);
        }
    }

    @Override
    public final void updateView(int position, Object model) {
        // Cleared first so a non-cell model leaves no stale cell, though the views keep their
        // previous text.
        mCell = null;
        if (model instanceof JournalPublishDraftResult.JournalCell) {
            mCell = (JournalPublishDraftResult.JournalCell) model;

            final java.text.DateFormat sdfDate = Util.getDateFormat(SimpleDateFormat.MEDIUM);
            final String date = sdfDate.format(mCell.createdAt());

            // AM/PM marker with a 1–12 hour field, formatted in Util.UTC.
            final SimpleDateFormat sdfTime = new SimpleDateFormat("a hh:mm", Locale.getDefault());
            sdfTime.setTimeZone(Util.UTC);
            final String time = sdfTime.format(mCell.createdAt());

            // For example, a creation time of 15:05 UTC in an English locale gives the medium date
            // followed by "PM 03:05".
            mUpdated.setText(date + " " + time);

            final int drawdays = mCell.dayCounts();
            // The singular format covers every count up to 1, including 0. For example, 3 formats
            // FORMAT_DAYS with 3 and 1 formats FORMAT_DAY with 1.
            mDays.setText(String.format(drawdays > 1 ? FORMAT_DAYS : FORMAT_DAY, drawdays));

            mDescription.setText(mCell.title());

            final List<Area> areas = mCell.areas();
            String name = null;
            // Only the first area's country is shown, joined with "..." when there are more areas.
            // An empty or null list leaves the name null and clears the text.
            if (areas != null && !areas.isEmpty()) {
                final Area area = areas.get(0);
                name = area.countryName();
                if (areas.size() > 1) {
                    name = TextJoiner.join(name, "...");
                }
            }
            mCountry.setText(name);
            // The country text is filled in but the view is always hidden.
            mCountry.setVisibility(View.GONE);

            final Cover cover = mCell.cover();
            // The cover reference comes from the trip cover and the cover id as a string, and
            // reaches the image view in its string form.
            mLink = MyTripsCoverAdapter.resolveCoverUrl(cover.tripCover(), String.valueOf(cover.coverId()));
            mCover.setImage(String.valueOf(mLink));

            // Registering after the views are filled means upload-state changes arrive later
            // through onTagIdChanged.
            final JournalDictionary.JournalWrapper wrapper = refreshUploadState(mCell);
            if (wrapper != null) {
                wrapper.setJournalTagListener(this);
            }
        }
    }
}
