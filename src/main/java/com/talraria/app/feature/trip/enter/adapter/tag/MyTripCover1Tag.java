/*
 * Binds one trip to a vertical cover row. The constructor wires the row click, tints the cover
 * grey when the network is unusable and hides two panels of the social button. updateView then
 * stores the trip and fills in the name, dates, companion avatars, upload spinner, tint and cover
 * image. The row and the child buttons handled by click all report to the one listener passed in.
 * Before forwarding, click puts this tag on the clicked child view, so the listener can read it
 * back and call getTrip. isDemoTrip and showDemoTripHint read trip, so they need updateView to
 * have run first.
 */
package com.talraria.app.feature.trip.enter.adapter.tag;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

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

import java.util.Date;
import java.util.List;

import com.google.android.material.snackbar.Snackbar;

public class MyTripCover1Tag extends Tag {

    /**
     * Assigned only in updateView and null before the first bind, so isDemoTrip must not be called
     * until a trip is bound.
     */
    private TripRequest trip;

    protected View.OnClickListener mOnClickListener;

    @BindView(R.id.tripCover)                TalrariaImageView mTripCover;
    @BindView(R.id.tripCoverDesc)            TextView mDescription;
    @BindView(R.id.tripCoverDescDate)        TextView mDateText;
    @BindView(R.id.journalLikeStatus)        SocialEventsBtn mJournalLikeStatusBtn;
    @BindView(R.id.companion_count)          AppCompatImageView mCompanionCount;
    @BindView(R.id.createJournal)            AppCompatTextView mCreateJournal;
    @BindView(R.id.loading)                  RouteLoadingView mLoading;

    @BindDimen(R.dimen.t6)                   float mOffsetCorner;
    @BindDimen(R.dimen.tripCoverRound)       public float mRadius;
    @BindDimen(R.dimen.t12)                  public int mAvatarRadius;
    @BindDimen(R.dimen.t16)                  public int _T16;

    public MyTripCover1Tag(Context context, ViewGroup viewGroup, View.OnClickListener onClickListener) {
        super(R.layout.adapter_my_trips_cover_item_vertical_1, context, viewGroup);

        // The assignment is an expression, so one listener is both kept in mOnClickListener for
        // click and set on the whole row.
        itemView.setOnClickListener(
        mOnClickListener = onClickListener);

        // Desaturate the cover while offline
        ColorMatrixColorFilter filter;
        if (NetworkMgr.getInstance().isNetworkUsable()) {
            filter = null;
        } else {
            ColorMatrix matrix = new ColorMatrix();
            // A saturation of 0.15 keeps 15% of the original colour intensity, so the cover looks
            // almost grey.
            matrix.setSaturation(.15f);
            filter = new ColorMatrixColorFilter(matrix);
        }
        // updateView replaces this filter with one that depends only on the upload state, so the
        // offline tint lasts only until the first bind.
        mTripCover.setColorFilter(filter);

        SocialEventsBtn socialEventsBtn = null;

        // The binding looks this button up as optional, so it can be null when the layout lacks
        // it; the assignment inside the condition reads the field once.
        if ((socialEventsBtn = mJournalLikeStatusBtn) != null) {
            socialEventsBtn.setDepartOwner();
            socialEventsBtn.hideLikePanel();
            socialEventsBtn.hidePageViewPanel();
        }
    }

    /**
     * Static, taking the views as arguments. With no start date the date view is hidden and the
     * name is set to 20sp; otherwise Util.setCoverDuration writes the dates using now as the
     * reference time.
     */
    public static final void bindTripInfo(TripRequest trip, TextView description, TextView dateText, Date now) {

        description.setText(trip.tripName());
        // A marquee TextView scrolls only while it is selected, so the selected state follows the
        // single-line marquee preference.
        description.setSelected(PreferencesUtil.getInstance().isSingleLineMarquee());

        if (TextUtils.isEmpty(trip.getStartDate())) {
            dateText.setVisibility(View.GONE);
            description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        } else {
            Util.setCoverDuration(trip, dateText, now);
        }
    }

    public final boolean isDemoTrip() {
        // With the constant on the left, the comparison returns false instead of throwing when
        // objectId returns null.
        return "DEMO001".equals(this.trip.objectId());
    }

    /**
     * Returns the result of isDemoTrip and shows a short Snackbar anchored on view only when it is
     * true.
     */
    public final boolean showDemoTripHint(View view) {
        boolean demoTrip = isDemoTrip();

        if (demoTrip) {
            Snackbar.make(view, R.string.hint_this_is_demo_trip_action_not_supported, Snackbar.LENGTH_SHORT).show();
        }

        return demoTrip;
    }

    public final TripRequest getTrip() {
        return trip;
    }

    @Override
    public final void updateView(int position, Object item) {
        this.position = position;
        // Unchecked cast: any item that is not a TripRequest throws ClassCastException here. The
        // trip is also given the row position.
        trip = ((TripRequest) item);
        trip.position = position;

        bindTripInfo(trip, mDescription, mDateText, new Date());

        SocialEventsBtn socialEventsBtn = null;

        if ((socialEventsBtn = mJournalLikeStatusBtn) != null) {
            // The button is registered with the shared SocialEventsCollections instance under this
            // trip's sociability data, and its icons are then laid out from the trip's companions.
            SocialEventsCollections.getInstance().registerWatchView(socialEventsBtn, trip.sociability());

            List<Author> authorList = trip.companions();

            socialEventsBtn.layoutIcons(4, mAvatarRadius, 4, authorList);
            socialEventsBtn.setMoreCount(trip.iconMoreSize());
            socialEventsBtn.setAddedBtnEnabled(false);
        }

        // Read once so the spinner visibility, its animation and the cover tint all agree.
        final boolean isUploading = trip.isUploading();

        mLoading.setVisibility(isUploading ? View.VISIBLE : View.GONE);
        mLoading.setLoading(isUploading);

        ColorMatrix matrix = new ColorMatrix();
        // Uploading trips get the same 0.15 saturation as the offline case, and 1 restores full
        // colour. This overwrites the filter set in the constructor.
        matrix.setSaturation(isUploading ? .15f : 1f);
        mTripCover.setColorFilter(new ColorMatrixColorFilter(matrix));

        // If getCoverUrl returns null, String.valueOf passes the string "null" to setImage instead
        // of throwing.
        mTripCover.setImage(String.valueOf(MyTripsCoverAdapter.getCoverUrl(trip)));
    }

    @OnClick({
            R.id.addFriends1,
            R.id.discoverLikeIcons,
            R.id.createJournal,
            R.id.companion_count,
            R.id.iconAddParent
    })
    @Optional
    public void click(View view) {
        // Tagging before forwarding lets the shared listener tell this row apart by calling
        // view.getTag().
        view.setTag(this);

        mOnClickListener.onClick(view);
    }
}
