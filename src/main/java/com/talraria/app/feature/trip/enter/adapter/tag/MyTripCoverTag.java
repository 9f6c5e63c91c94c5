/*
 * Holds one trip cover row. It binds a TripRequest's name, dates, social status, upload state and
 * cover image to views filled in by the generated binding, and forwards every bound click to one
 * shared listener. updateView is the entry point for each bind: it stores the trip in the tag, and
 * the tag and position in the trip. Later calls such as isDemoTrip, onSwipeStateChanged and
 * updateCreateJournalVisibility then act on the last bound trip. The create-journal button is
 * shown only for non-demo trips whose end day has been reached, and demo trips also have their
 * social events turned off.
 */
package com.talraria.app.feature.trip.enter.adapter.tag;

import androidx.recyclerview.widget.ItemTouchHelper;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.journals.SocialEventsCollections;
import com.talraria.app.feature.trip.enter.adapter.MyTripsCoverAdapter;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.NetworkMgr;
import com.talraria.app.util.PreferencesUtil;
import com.talraria.app.util.Util;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Author;

import androidx.core.view.ViewCompat;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.google.android.material.snackbar.Snackbar;

public class MyTripCoverTag extends Tag {

    /**
     * Gets a click listener in the binding; onSwipeStateChanged resets its elevation and
     * translation.
     */
    @BindView(R.id.tripCoverPanel) CardView mTripCoverPanel;
    @BindView(R.id.tripCover) TalrariaImageView mTripCover;
    @BindView(R.id.description) TextView mDescription;
    @BindView(R.id.date) TextView mDateText;
    @BindView(R.id.journalLikeStatus) SocialEventsBtn mJournalLikeStatusBtn;
    @BindView(R.id.companionCount) AppCompatImageView mCompanionCount;
    /**
     * The binding leaves this null when the layout has no createJournal view, so
     * updateCreateJournalVisibility checks it before use.
     */
    @BindView(R.id.createJournal) AppCompatTextView mCreateJournal;
    @BindView(R.id.loading) RouteLoadingView mLoading;

    @BindDimen(R.dimen.corner_offset) float mOffsetCorner;
    @BindDimen(R.dimen.cover_corner_radius) public float mRadius;

    @BindDimen(R.dimen.feed_author_img) public int mAvatarRadius;
    /**
     * Bound from width_trip_cover in whole pixels and passed to coverLayoutParams in the
     * constructor.
     */
    @BindDimen(R.dimen.width_trip_cover) public int _T16;

    /**
     * Last trip given by updateView or setTrip, and null until then; isDemoTrip and
     * onSwipeStateChanged dereference it.
     */
    private TripRequest trip;

    /**
     * Receives every click routed through click(View); the second constructor leaves it unset.
     */
    protected View.OnClickListener mOnClickListener;

    public MyTripCoverTag(Context context, View.OnClickListener l) {
        // mTripCover and _T16 are read right after super returns, so the views and dimensions must
        // be bound by then.
        super(R.layout.item_cover_trip, context, null);

        View view = itemView;

        view.setLayoutParams(MyTripsCoverAdapter.coverLayoutParams(view, _T16));

        mOnClickListener = l;

        mTripCover.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Desaturate the cover while offline.
        ColorMatrixColorFilter filter = null;
        if (!NetworkMgr.getInstance().isNetworkAvailable()) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0.15f);
            filter = new ColorMatrixColorFilter(matrix);
        }
        // A null filter clears any earlier one; updateView replaces whatever is set here with its
        // upload-state filter on every bind.
        mTripCover.setColorFilter(filter);

        // This view is looked up optionally, so a layout without journalLikeStatus leaves it null.
        // SocialEventsBtn binds its own views in its constructor; its events come through
        // SocialEventsCollections.registerWatchView in updateView. A trip cover counts no page views.
        if (mJournalLikeStatusBtn != null) {
            mJournalLikeStatusBtn.hidePageViewPanel();
        }
    }

    /**
     * The trip name goes into descView, and marquee scrolling follows the single-line preference
     * through setSelected. A trip with a null or empty start date hides dateView and enlarges the
     * name to 20sp; any other trip gets a duration computed against now.
     */
    public static final void bindTripText (TripRequest trip, TextView descView, TextView dateView, Date now) {

        descView.setText(trip.tripName());
        descView.setSelected(PreferencesUtil.getInstance().isSingleLineMarquee());

        if (TextUtils.isEmpty(trip.getStartDate())) {
            dateView.setVisibility(View.GONE);
            descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        } else {
            Util.setCoverDuration(trip, dateView, now);
        }
    }

    /**
     * Does nothing without a button or a trip. The button is visible when the trip is not the demo
     * and its end day is on or before today: an end day equal to today makes after() false and
     * shows it, while an end day of tomorrow hides it.
     */
    public final void updateCreateJournalVisibility() {

        TripRequest trip = this.trip;

        if (null == mCreateJournal || null == trip) return;

        Calendar now = Calendar.getInstance();
        Calendar today = Calendar.getInstance(Util.UTC);
        // clear() zeroes every field, so only the date set on the next line remains.
        today.clear();
        today.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

        // endDate is in seconds. For example, 86400 becomes 86400000 ms, which is midnight
        // 1970-01-02 UTC. This day is truncated in UTC, and today's local date is placed at UTC
        // midnight so both compare as calendar days.
        Calendar tripEndDay = Calendar.getInstance(Util.UTC);
        tripEndDay.setTimeInMillis(trip.endDate() * 1000L);
        tripEndDay.set(Calendar.HOUR_OF_DAY, 0);
        tripEndDay.set(Calendar.MINUTE, 0);
        tripEndDay.set(Calendar.SECOND, 0);
        tripEndDay.set(Calendar.MILLISECOND, 0);

        mCreateJournal.setVisibility(isDemoTrip() || tripEndDay.after(today) ? View.GONE : View.VISIBLE);
    }

    /**
     * Needs a trip; a null objectId just compares unequal because the constant is the receiver.
     */
    public final boolean isDemoTrip() {
        return "DEMO001".equals(trip.objectId());
    }

    /**
     * Shows a short Snackbar on v when the trip is the demo and returns that result, so a caller
     * can skip its action on true.
     */
    public final boolean warnIfDemoTrip(View v) {
        boolean b = isDemoTrip();

        if (b) {
            Snackbar.make(v, R.string.demo_trip_warning, Snackbar.LENGTH_SHORT).show();
        }

        return b;
    }

    /**
     * Stores the trip without refreshing any view.
     */
    public final void setTrip(TripRequest trip) {
        this.trip = trip;
    }

    public final TripRequest getTrip() {
        return trip;
    }

    /**
     * Only a LEFT swipeState marks the trip as swiped; any other value clears the mark. A trip must be
     * set first.
     */
    public final void onSwipeStateChanged(int swipeState) {

        trip.setSwiped(swipeState == ItemTouchHelper.LEFT);

        // Restore the elevation saved while the panel was dragged.
        View foreground = mTripCoverPanel;
        Object object = foreground.getTag(R.id.android_view_native);

        if (object instanceof Float) {
            ViewCompat.setElevation(foreground, (float) object);
        }

        // With the tag cleared, a later call restores nothing and only resets the translation.
        foreground.setTag(R.id.android_view_native, null);
        foreground.setTranslationX(0);
        foreground.setTranslationY(0);
    }

    @Optional
    @OnClick({R.id.tripCoverPanel, R.id.statusLayout, R.id.companionCount, R.id.panel, 2131362798, R.id.createJournal})
    public void click(View v) {
        // The shared listener can read this tag back from v.getTag() and reach the trip through
        // getTrip.
        v.setTag(this);
        mOnClickListener.onClick(v);
    }

    @Override
    public void updateView(int position, Object object) {

        // The field is set first because isDemoTrip and updateCreateJournalVisibility, called
        // below, read this.trip rather than the argument.
        TripRequest trip = this.trip = (TripRequest) object;
        // Gives the trip a reference to the tag that shows it, and both share the same position.
        trip.mTripCoverTag = this;
        trip.position = this.position = position;

        bindTripText(trip, mDescription, mDateText, new Date());

        if (null != mJournalLikeStatusBtn) {
            SocialEventsCollections.getInstance().registerWatchView(mJournalLikeStatusBtn, trip.sociability());
            List<Author> companions = trip.companions();

            // Draws the companions' avatars at mAvatarRadius, with the count beyond them taken
            // from iconMoreSize.
            mJournalLikeStatusBtn.layoutIcons(4, mAvatarRadius, 4, companions);

            mJournalLikeStatusBtn.setMoreCount(trip.iconMoreSize());

            // Demo trips keep their status shown but take no social events.
            mJournalLikeStatusBtn.setEventsEnabled(!isDemoTrip());
        }

        boolean uploading = trip.isUploading();

        mLoading.setVisibility(uploading ? View.VISIBLE : View.GONE);
        mLoading.setLoading(uploading);

        // Uploading trips show at 0.15 saturation and others at full colour; a fresh filter is set
        // on each bind, so a recycled row never keeps the previous one.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(uploading ? 0.15f : 1.0f);
        mTripCover.setColorFilter(new ColorMatrixColorFilter(matrix));

        mTripCover.loadImage(String.valueOf(MyTripsCoverAdapter.getCoverUrl(trip)));

        // Runs last so it sees the trip stored above.
        updateCreateJournalVisibility();
    }

    /**
     * Lets the caller choose layout and parent; unlike the other constructor it sets no click
     * listener and no layout params.
     */
    public MyTripCoverTag(int layoutId, Context context, ViewGroup parent) {
        super(layoutId, context, parent);
    }
}
