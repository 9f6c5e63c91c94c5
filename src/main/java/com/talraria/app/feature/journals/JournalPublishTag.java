/*
 * Shows one published journal in a list row. updateView fills the date, title, day count, cover
 * and like panel from a JournalCell. updateUploadState overlays upload progress or a failure
 * notice taken from the JournalDictionary singleton. After binding, the tag registers itself as
 * the journal wrapper's listener, and onTagIdChanged reruns updateUploadState for the cell it
 * holds. Clicks on the item, the more button, the cover and the mask all go to one shared
 * listener, with this tag attached to the clicked view.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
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
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Cover;
import com.talraria.core.bank.result.Photo;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class JournalPublishTag extends Tag implements View.OnClickListener, JournalDictionary.JournalTagListener {

    static final String SPACE = "  ";

    static final int ICON_SIZE = 4;

    @BindView(R.id.country)
    TextView mCountry;

    @BindView(R.id.days)
    TextView mDays;

    @BindView(R.id.updated)
    TextView mUpdated;

    @BindView(R.id.description)
    TextView mDescription;

    @BindView(R.id.cover)
    TalrariaImageView mCover;

    @BindView(R.id.more)
    View mMore;

    @BindView(R.id.journalLikeStatus)
    SocialEventsBtn mJournalLikeStatusBtn;

    @BindDimen(R.dimen.t16)
    float _T16;

    @BindDimen(R.dimen.t24)
    int _T24;

    @BindDimen(R.dimen.t12)
    int _T12;

    @BindString(R.string.format_days)
    String FORMAT_DAYS;

    @BindString(R.string.format_day)
    String FORMAT_DAY;

    @BindView(R.id.uploadingMask)
    View mUploadingMask;

    @BindView(R.id.uploadingMaskStatus)
    TextView mUploadingMaskStatus;

    @BindDrawable(R.drawable.ic_retry)
    Drawable ICON_RETRY;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.progressBarText)
    TextView mProgressBarText;

    @BindView(R.id.mask)
    View mMask;

    @BindView(R.id.disableMask)
    View mDisableMask;

    @BindString(R.string.upload_fail)
    String UPLOAD_FAIL;

    @BindString(R.string.finishing_up)
    String FINISHING_UP;

    public static final int ZERO = 0;
    /**
     * Read once when the class loads, from the system display metrics rather than from the view's
     * context.
     */
    static final int WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;
    private JournalPublishDraftResult.JournalCell mCell;
    private Object mLink;
    private View.OnClickListener mOnClickListener;
    private String mRecognizedKey;

    public JournalPublishTag(Context context, ViewGroup parent, View.OnClickListener onClickListener, String recognizedKey) {
        super(R.layout.adapter_item_journals_publish_list, context, parent);

        mOnClickListener = onClickListener;

        // The cover is at least 55% of the screen width tall; on a screen 1080 px wide that is 594
        // px.
        mCover.setMinimumHeight((int) ((float) WIDTH * .55f));
        itemView.setOnClickListener(this);

        SocialEventsBtn likeStatusBtn = mJournalLikeStatusBtn;

        mRecognizedKey = recognizedKey;
        likeStatusBtn.setRecognizedKey(recognizedKey);
        likeStatusBtn.setLikePanelVisible(false);
    }

    public final JournalPublishDraftResult.JournalCell getCell() {
        return mCell;
    }

    /**
     * Looks up the wrapper by the cell id as text and returns it, possibly null, so updateView can
     * attach itself as listener.
     */
    public final JournalDictionary.JournalWrapper updateUploadState(JournalPublishDraftResult.JournalCell cell){
        JournalDictionary journalDictionary = JournalDictionary.getInstance();
        JournalDictionary.JournalWrapper journalWrapper = journalDictionary.findJournalWrapper(String.valueOf(cell.id()));

        // Uploading counts only while photos remain to send, and a failure that needs a manual
        // retry also shows the mask.
        final boolean isUploading = journalWrapper != null && journalWrapper.isUploading() && journalWrapper.getPhotosUploadSize() > ZERO;
        final boolean isError = journalWrapper != null && journalWrapper.isManualRetry();

        mUploadingMask.setVisibility((isUploading || isError) ? View.VISIBLE : View.GONE);

        // Remaining share of the upload; nothing is shown when no progress was made yet
        float progress = 1.f - ((journalWrapper != null) ? journalWrapper.getUploadProgress() : 0);
        // Example: uploadProgress 0.25 gives 0.75, so the bar shows 75 and the label "75 %". A
        // null wrapper or uploadProgress 0 gives 1, which is reset to 0 and clears the label.
        if(progress == 1.f){
            progress = 0;
        }

        mProgressBar.setProgress((int) (progress * 100));
        mProgressBarText.setText(progress == 0 ? null : new DecimalFormat("#.# %").format(progress));

        // A failure wins over uploading, and with neither the status text is cleared.
        mUploadingMaskStatus.setText(isError ? UPLOAD_FAIL : (isUploading ? FINISHING_UP : null));

        mUploadingMaskStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, isError ? ICON_RETRY : null);

        // The more button's selected state follows isUploading.
        mMore.setSelected(isUploading);

        return journalWrapper;
    }

    @Override
    @OnClick({R.id.more, R.id.cover, R.id.mask})
    public void onClick(View v) {
        v.getId();

        if (mOnClickListener != null) {
            // Attaching this tag lets the shared listener reach the bound cell through getCell.
            v.setTag(this);
            mOnClickListener.onClick(v);
        }
    }

    @Override
    public final void onTagIdChanged(int id) {
        // Refreshes only when the changed id matches the bound cell, so after a rebind to another
        // cell, notices for the old id do nothing.
        if(mCell != null && mCell.id() == id){
            updateUploadState(mCell);
        }
    }

    @Override
    public final void updateView(int position, Object object) {
        // Cleared first so that a non-cell object leaves mCell null and the views keep their
        // previous contents.
        mCell = null;
        boolean valid = (object instanceof JournalPublishDraftResult.JournalCell);

        if (valid) {
            final JournalPublishDraftResult.JournalCell cell = (mCell = ((JournalPublishDraftResult.JournalCell) object));

            // The date part uses Util's medium style and is joined to the time part with a single
            // space.
            String date = Util.getDateFormat(DateFormat.MEDIUM).format(cell.createdAt());
            // The time of day is formatted in UTC with an AM/PM marker and a 1–12 hour.
            String time = new SimpleDateFormat("a hh:mm", Locale.getDefault()) {{
                setTimeZone(Util.UTC);
            }}.format(cell.createdAt());

            mUpdated.setText(date + " " + time);

            String country = "";

            mCountry.setText(country);
            mCountry.setVisibility(View.GONE);

            SocialEventsCollections.getInstance().registerWatchView(mJournalLikeStatusBtn, cell);

            SocialEventsBtn likeStatusBtn = mJournalLikeStatusBtn;

            likeStatusBtn.hideLikePanel();
            likeStatusBtn.setPublicStatus(cell.publicStatus());
            likeStatusBtn.setLikeSelected(cell.isLike());
            likeStatusBtn.setLikeCount(cell.likeCounts());
            likeStatusBtn.setRecentLikes(cell.recentLikes());
            likeStatusBtn.setPageViewCount(cell.pageView());

            mDescription.setText(cell.title());

            // Never shows fewer than one day: 0 or a negative count becomes 1 with the singular
            // format, while 3 uses the plural format.
            int days = Math.max(1, cell.dayCounts());
            mDays.setText(String.format((days > 1) ? FORMAT_DAYS : FORMAT_DAY, days));

            Cover cover = cell.cover();

            if (cover != null) {
                Photo photo = cover.journal();

                // A journal photo takes precedence; otherwise the URL is resolved from the trip
                // cover and the cover id as text.
                mLink = (photo == null) ? MyTripsCoverAdapter.resolveCoverUrl(cover.tripCover(), String.valueOf(cover.coverId())) : photo.photoLink(false);
                mCover.setImage(String.valueOf(mLink));
            } else {
                mLink = null;
                mCover.setImage(null);
            }

            // Registers this tag on the wrapper, when there is one, so upload changes can reach
            // onTagIdChanged.
            JournalDictionary.JournalWrapper w = updateUploadState(cell);
            if(w != null){
                w.setJournalTagListener(this);
            }
        }
    }
}
