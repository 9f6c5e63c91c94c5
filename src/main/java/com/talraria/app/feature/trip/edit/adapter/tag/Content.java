/*
 * Content is a trip-plan row that shows one POI: updateView takes a PoiInTripWrapper, reads its
 * POIInTripRequest, and fills in the name, photo, category badge, description, stay time, timeline
 * index, transport line, car-rental button and booking buttons. The transport text and icon are
 * chosen by wrapper.getCondition() in getTransportText and getTransportIcon. ContentEmpty
 * overrides these, along with isTransportLoadingEnabled and applyPaintFlags. The inherited wrapper
 * field is set only in updateView, and isEditMode, setTimelineTime, refreshPointIndex and
 * getActionButton all read it, so updateView must run first. Every click tags its view with this
 * row and passes it to the listener given at construction.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.talraria.app.R;
import com.talraria.app.feature.discover.DiscoverLayoutRequest;
import com.talraria.app.feature.trip.edit.adapter.ContentBookingAdapter;
import com.talraria.app.feature.trip.edit.adapter.helper.MyTripItemTouchHelper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.feature.trip.route.falcon.FalconRequest;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.util.Util;
import com.talraria.app.view.MapItemView;
import com.talraria.app.view.PointTimelineView;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Photo;
import com.talraria.core.direction.DirectionRequest;

import html.HtmlFormat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Content extends PoiSeqItem implements MyTripItemTouchHelper.ContentMovedProvider, TripActionData {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Duration in milliseconds of the slide-back animation that clearEditingState starts.
     */
    static final long DURATION_SWIPE = 180;
    @BindDimen(R.dimen.t8)
    int _T16;
    /**
     * Takes text that is already formatted and marks it as a user-set time; getTransportText
     * applies it on top of FORMAT_TAKE_TIME_TO or around a bare duration.
     */
    @BindString(R.string.format_my_trips_customize_time)
    String FORMAT_CUSTOMIZE_TIME;
    @BindString(R.string.format_take_time_to_get_there)
    String FORMAT_TAKE_TIME_TO;
    @BindString(R.string._directions_not_available)
    String DIRECTION_UNAVAILABLE;
    @BindString(R.string.prepare_for_calculation)
    String PREPARE_LOADING;
    @BindString(R.string._no_route_planning_needed)
    String NO_ROUTING_PLANNING_NEED;
    /**
     * Label that setTimelineTime puts on the index view when the POI has a customized start time.
     */
    @BindString(R.string._custom_poi_transportation_time)
    String __CUSTOM;
    /**
     * Shown for condition 4, with "?" appended by getTransportText.
     */
    @BindString(R.string.snack_network_fail_retry)
    String QUERY_FAIL;
    @BindString(R.string._lost_connection)
    String NETWORK_UNAVAILABLE;
    @BindString(R.string._loading)
    String LOADING;
    /**
     * Transport icons picked by getDriveModeIcon, which falls back to DRIVING for any mode without
     * its own icon.
     */
    @BindDrawable(R.drawable.ic_gps_flight)
    Drawable FLIGHT;
    @BindDrawable(R.drawable.ic_gps_car)
    Drawable DRIVING;
    @BindDrawable(R.drawable.ic_gps_walk)
    Drawable WALKING;
    @BindDrawable(R.drawable.ic_gps_bus)
    Drawable TRANSIT;
    @BindDrawable(R.drawable.ic_right_arrow)
    Drawable IC_RIGHT_ARROW;
    @BindString(R.string._book_now)
    String _BOOKING_NOW;
    @BindString(R.string._instant_confirmation)
    String _INSTANT_CONFIRM;

    /**
     * Resting and lifted heights for the content card; animateElevation animates between them in
     * one direction or the other.
     */
    float MSG_BOARD_ELEVATION = 0, MSG_BOARD_LIFT_ELEVATION = Util.dpToPx(1);

    protected View.OnClickListener mOnClickListener;
    @BindView(R.id.text_note_avatar)
    ImageView mTextNoteAvatar;
    /**
     * Set once in the constructor as "yyyy/M/d" in UTC and used only by setPointIndexDate.
     */
    final DateFormat DATE_FORMAT_E;

    @BindView(R.id.content)
    View mContent;
    @BindView(R.id.coupons)
    View mCoupons;
    @BindView(R.id.planPoiName)
    TextView planPoiName;
    @BindView(R.id.planTargetIndex)
    MapItemView planTargetIndex;
    @BindView(R.id.description)
    TextView mDescription;
    @BindView(R.id.planEstimatedStayTime)
    TextView planEstimatedStayTime;
    @BindView(R.id.planEstimatedTransportDuration)
    RouteLoadingView mPlanEstimatedDuration;
    @BindView(R.id.planEstimatedTransportDurationIcon)
    AppCompatImageView mPlanEstimatedDurationIcon;
    @BindView(R.id.transportationStatus)
    View mTransportationStatus;
    @BindView(R.id.thumb)
    TalrariaImageView mThumb;
    @BindView(R.id.category)
    TalrariaImageView mCategory;
    @BindView(R.id.carRental)
    TextView mCarRental;
    @BindView(R.id.pointIndex)
    PointTimelineView mPointIndex;
    @BindView(R.id.poiIndexDepart)
    PointTimelineView mPoiIndexDepart;
    @BindView(R.id.bookingNow)
    public RecyclerView mBookingNow;

    @BindView(R.id.miscellaneous)
    ViewGroup mMiscellaneous;
    @BindView(R.id.overflow)
    View mOverFlow;
    @BindView(R.id.divideLine)
    View mDivideLine;

    /**
     * A scratch list created once per row and handed to PoiSeqItem.formatDuration on every bind.
     */
    private List<String> mStringBuilder;

    /**
     * Fixed at construction: read-only rows hide the overflow button and drop the content
     * background.
     */
    private boolean mIsReadOnly;

    /**
     * Writes the time of day to the given timeline view in 24-hour or 12-hour form, following
     * isTimeFormat24(). Only when setTime is true does it also set or clear the custom-start
     * label. A null view is ignored. Because it reads the wrapper, it must not run before
     * updateView.
     */
    public final void setTimelineTime(PointTimelineView view, boolean setTime, long time) {
        if (view != null) {
            POIInTripRequest poi = wrapper.getPoiInTripRequest();
            // -1 means no customized start time
            boolean customTime = poi != null ? poi.customizeStartTime() != -1 : false;
            view.setTime(Util.formatTimeOfDay(Util.getTimeFormat(isTimeFormat24()), time));
            if (setTime) {
                view.setCustomTime(customTime ? __CUSTOM : null);
            }
        }
    }

    /**
     * Editable row with the default layout and no parent.
     */
    public Content(Context context, View.OnClickListener onClickListener) {
        this(context, onClickListener, null, false);
    }

    public Content(Context context, View.OnClickListener onClickListener, ViewGroup parent, boolean isReadOnly) {
        this(R.layout.adapter_my_trip_plan_edit_item, context, onClickListener, parent, isReadOnly);
    }

    /**
     * Builds the date format, keeps the listener and the read-only flag, and adjusts the overflow
     * and background for read-only rows.
     */
    public Content(int layoutId, Context context, View.OnClickListener onClickListener, ViewGroup parent, boolean isReadOnly) {
        super(layoutId, context, parent);

        {
            DateFormat dateFormat = new SimpleDateFormat("yyyy/M/d", Locale.getDefault());
            dateFormat.setTimeZone(Util.UTC);
            DATE_FORMAT_E = dateFormat;
        }

        mOnClickListener = onClickListener;
        mIsReadOnly = isReadOnly;

        mOverFlow.setVisibility(mIsReadOnly ? View.GONE : View.VISIBLE);
        // Tags the duration view with this row so that code handling it can find the row again.
        mPlanEstimatedDuration.setTag(this);
        mStringBuilder = new ArrayList<>();

        if (mIsReadOnly) {
            mContent.setBackground(null);
        }
    }

    /**
     * Hook for subclasses. The base class returns the flag worked out by updateView (true for
     * conditions 0 and 5) unchanged.
     */
    public boolean isTransportLoadingEnabled(PoiInTripWrapper wrapper, boolean isLoadingEnabled) {
        return isLoadingEnabled;
    }

    /**
     * Reads the wrapper set by updateView, so calling it before the first bind dereferences a null
     * wrapper.
     */
    public boolean isEditMode() {
        return wrapper.mIsEditMode;
    }

    /** Hook for subclasses: a plain POI row is regular content; product rows override it. */
    public boolean isRegularContent() {
        return true;
    }

    /**
     * Replaces the paint's whole flag set with flags instead of adding to it; ContentEmpty
     * overrides this to always use anti-aliasing.
     */
    public void applyPaintFlags(TextView textView, int flags) {
        textView.getPaint().setFlags(flags);
    }

    /**
     * Returns null for a null wrapper, for condition 2 and for any value outside 0 to 7;
     * updateView passes that null on, which clears the icon.
     */
    public Drawable getTransportIcon(PoiInTripWrapper wrapper) {
        if (wrapper != null) {
            POIInTripRequest poi = wrapper.getPoiInTripRequest();
            // Every transport type except 2 shows the drive mode icon
            switch (wrapper.getCondition()) {
                case 0:
                case 1:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    return getDriveModeIcon(poi);
            }
        }
        return null;
    }

    /**
     * Builds the transport line from the wrapper's condition. Stored times are in seconds and are
     * turned into milliseconds before formatting. A null wrapper, and conditions 0, 2, 5 or any
     * unlisted value, keep DIRECTION_UNAVAILABLE.
     */
    public String getTransportText(PoiInTripWrapper wrapper) {

        String text = DIRECTION_UNAVAILABLE;

        if (wrapper == null) {
            return text;
        }

        POIInTripRequest poi = wrapper.getPoiInTripRequest();
        long timeToGetThere = poi.getCustomizeTransportationTime();
        // A flag of 0 means the calculated time is used; any other value means the user set the
        // time, which comes from getCustomizeTransportationTime.
        boolean isDefaultCalculatedTime = poi.getCustomizeTransportationTimeFlag() == 0;
        int transportType = wrapper.getCondition();

        switch (transportType) {
            // Example: with the flag at 0 and a transportationTime of 900, the duration is
            // formatted from 900000 ms and inserted into FORMAT_TAKE_TIME_TO. With a nonzero flag,
            // the custom time is used instead and the result is wrapped again in
            // FORMAT_CUSTOMIZE_TIME.
            case 1:
                if (isDefaultCalculatedTime) {
                    timeToGetThere = poi.getTransportationTime();
                }
                text = String.format(FORMAT_TAKE_TIME_TO, Util.formatEstimatedDuration(getContext(), timeToGetThere * DateUtils.SECOND_IN_MILLIS));

                if (!isDefaultCalculatedTime) {
                    text = String.format(FORMAT_CUSTOMIZE_TIME, text);
                }
                // For flights, the first flight's number and two spaces go in front of the text;
                // an empty flight list leaves the text as it is.
                if (poi.driveMode() == DirectionRequest.DriveMode.FLIGHT) {
                    List<FalconRequest.FalconPart> parts = poi.route().flights();
                    if (!parts.isEmpty()) {
                        text = parts.get(0).number() + "  " + text;
                    }
                }
                break;
            case 3:
            case 6:
            case 7:
                // Shows a customized time only when it is flagged and greater than 0. Otherwise
                // condition 3 says no planning is needed, and 6 and 7 say directions are
                // unavailable.
                if (!isDefaultCalculatedTime && timeToGetThere > 0) {
                    text = String.format(FORMAT_CUSTOMIZE_TIME, Util.formatEstimatedDuration(getContext(), timeToGetThere * DateUtils.SECOND_IN_MILLIS));
                } else if (transportType == 3) {
                    text = NO_ROUTING_PLANNING_NEED;
                } else {
                    text = DIRECTION_UNAVAILABLE;
                }
                break;
            case 4:
                StringBuilder stringBuilder = new StringBuilder();
                text = stringBuilder.append(QUERY_FAIL).append("?").toString();
                break;
        }
        return text;
    }

    /**
     * Maps the POI's drive mode to an icon. Driving and any mode not listed get DRIVING.
     */
    public final Drawable getDriveModeIcon(POIInTripRequest poi) {
        Drawable icon = DRIVING;
        DirectionRequest.DriveMode mode = poi.driveMode();
        switch (mode) {
            case WALKING:
                icon = WALKING;
                break;
            case TRANSIT:
                icon = TRANSIT;
                break;
            case FLIGHT:
                icon = FLIGHT;
                break;
        }
        return icon;
    }

    public Spanned toHtmlSpanned(String value) {
        return HtmlFormat.fromHtml(value);
    }

    /**
     * Hands this row to the package-level ExpandTouchAreaRunnable. updateView posts it, so it runs
     * on a later pass of the UI thread, not while the row is being bound.
     */
    private class ExpandTouchAreaRunnable implements Runnable {
        @Override
        public void run() {
            new com.talraria.app.feature.trip.edit.adapter.tag.ExpandTouchAreaRunnable(Content.this).run();
        }
    }

    @Override
    public void updateView(int position, Object data) {

        // Data that is not a PoiInTripWrapper leaves the row and its stored wrapper unchanged.
        if (!(data instanceof PoiInTripWrapper)) {
            return;
        }

        wrapper = (PoiInTripWrapper) data;

        int color = wrapper.getColor();

        boolean isEditMode = isEditMode();
        // In edit mode, tappable texts are underlined; otherwise they get only the anti-alias
        // flag.
        int flags = isEditMode ? Paint.UNDERLINE_TEXT_FLAG : Paint.ANTI_ALIAS_FLAG;

        POIInTripRequest poi = wrapper.getPoiInTripRequest();

        // Some layouts have no thumbnail, so the photo and category block runs only when the
        // thumbnail view exists.
        if (mThumb != null) {
            Photo photo = poi.photo();
            String uri = photo == null ? null : photo.photoLink(true);
            mThumb.setImage(uri);
            mThumb.setVisibility(TextUtils.isEmpty(uri) ? View.GONE : View.VISIBLE);

            int category = poi.category();
            boolean isDefault = category == 0;
            // The category badge shows only for a nonzero category while the thumbnail is visible,
            // and the category number is passed as the image string.
            mCategory.setVisibility(!isDefault && mThumb.getVisibility() != View.GONE ? View.VISIBLE : View.GONE);
            mCategory.setImage(isDefault ? null : String.valueOf(category));
        }

        {
            String descriptionString = poi.description();
            mDescription.setVisibility(TextUtils.isEmpty(descriptionString) ? View.GONE : View.VISIBLE);
            mDescription.setText(descriptionString);
        }

        if (planEstimatedStayTime != null) {
            // The stay time is formatted with the shared scratch list, trimmed and rendered as
            // HTML. In edit mode it is selected, clickable and colored with the wrapper's color.
            String durationString = PoiSeqItem.formatDuration(poi.getStayTime(), mStringBuilder).trim();
            planEstimatedStayTime.setText(toHtmlSpanned(durationString));
            planEstimatedStayTime.setSelected(isEditMode);
            planEstimatedStayTime.setClickable(isEditMode);
            planEstimatedStayTime.setTextColor(color);
            planEstimatedStayTime.getPaint().setFlags(flags);
        }

        planPoiName.setText(poi.compoundName());
        applyPaintFlags(planPoiName, flags);

        {
            mPointIndex.setEditMode(isEditMode);
            mPointIndex.setIndexSelected(wrapper.mIsOptionToDelete);
            mPointIndex.setIndexTint(color);
            mPoiIndexDepart.setIndexTint(color);

            if (wrapper != null) {
                mPointIndex.setIndexValue(wrapper.getPoiIndex());
            }
        }

        // The note avatar shows when there is a coupon or a text note; the coupon view itself
        // shows only for coupons.
        boolean coupons = poi.isContainCoupon();
        boolean textNote = !TextUtils.isEmpty(wrapper.getPoiInTripRequest().getParseTextNoteObjectId());
        mTextNoteAvatar.setVisibility(coupons || textNote ? View.VISIBLE : View.GONE);

        if (mCoupons != null) {
            mCoupons.setVisibility(coupons ? View.VISIBLE : View.GONE);
        }

        wrapper.refreshContentTime();

        boolean enableLoad = false;
        int transportationStatusVisibility = View.VISIBLE;
        boolean hideCarRental = false;

        // Conditions 0 and 5 turn the loading state on. Condition 2 hides the whole transport row
        // and suppresses the car-rental button.
        switch (wrapper.getCondition()) {
            case 0:
                enableLoad = true;
                break;
            case 5:
                enableLoad = true;
                break;
            case 2:
                transportationStatusVisibility = View.GONE;
                hideCarRental = true;
                break;
        }

        // When the wrapper reports transport as unavailable, null is passed, so this class and
        // ContentEmpty both return DIRECTION_UNAVAILABLE.
        String transportText = getTransportText(wrapper.isTransportUnavailable() ? null : wrapper);

        boolean isLoadingEnabled = isTransportLoadingEnabled(wrapper, enableLoad);

        {
            mPlanEstimatedDuration.setLoading(isLoadingEnabled);
            mPlanEstimatedDuration.setProgressColor(color);
            mPlanEstimatedDuration.setText(transportText);
            mTransportationStatus.setVisibility(transportationStatusVisibility);
        }

        boolean offerCarRental = false;

        {
            // The trip's car-rental button is offered only on a Content row that directly follows
            // an EdgeHeader or MixHeaderFooter row. Every other row stores null, so a reused row
            // cannot keep an old button. Under condition 2 the button is still stored on the
            // wrapper for getActionButton but is not shown.
            TripRequest tripRequest = TripRequestMgr.getInstance().getCurrentTripRequest();

            PoiInTripWrapper wrapperLast = wrapper.getLastWrapper();
            DiscoverLayoutRequest.DiscoverActionButton currentCarRentalButton = null;

            if (wrapperLast != null && (wrapperLast.isType("EdgeHeader") || wrapperLast.isType("MixHeaderFooter")) && wrapper.isType("Content")) {
                if (tripRequest != null && tripRequest.carRental() != null) {
                    currentCarRentalButton = tripRequest.carRental();
                }
            }

            wrapper.setCarRentalActionButton(currentCarRentalButton);
            offerCarRental = currentCarRentalButton != null && !hideCarRental;
            mCarRental.setText(currentCarRentalButton == null ? null : currentCarRentalButton.name());
            mCarRental.setVisibility(offerCarRental ? View.VISIBLE : View.GONE);
        }

        // A null icon clears the image.
        mPlanEstimatedDurationIcon.setImageDrawable(getTransportIcon(wrapper));

        // The booking list shows only when actionButtons is not empty. A new adapter is built on
        // every bind, and a hidden list gets a null adapter.
        if (mBookingNow != null) {
            List<DiscoverLayoutRequest.DiscoverActionButton> list = poi.actionButtons();
            boolean havingActionButtons = list != null && !list.isEmpty();

            mBookingNow.setVisibility(havingActionButtons ? View.VISIBLE : View.GONE);
            mBookingNow.setAdapter(mBookingNow.getVisibility() == View.VISIBLE ? new ContentBookingAdapter(getContext(), list, mOnClickListener) : null);
        }

        // The line at the top end is drawn unless this is the last content row.
        mPointIndex.setTopEnd(!wrapper.isLastContent());

        // The touch area is widened at most once per row: after a TouchDelegate is set, this check
        // skips later binds, and it is only tried while the avatar is visible.
        if (mMiscellaneous.getTouchDelegate() == null && mTextNoteAvatar.getVisibility() == View.VISIBLE) {
            mTextNoteAvatar.post(new ExpandTouchAreaRunnable());
        }
    }

    /**
     * Recomputes the top end after the list changes without a full rebind; postInvalidate lets the
     * redraw be requested from any thread.
     */
    public final void refreshPointIndex() {
        PointTimelineView pointTimelineView = getPointIndex();
        pointTimelineView.setTopEnd(!wrapper.isLastContent());
        pointTimelineView.postInvalidate();
    }

    public final PointTimelineView getPointIndex() {
        return mPointIndex;
    }

    /**
     * 0 clears the date. Otherwise the millis are shown as a UTC date, so 86400000 becomes
     * "1970/1/2".
     */
    public final void setPointIndexDate(long date) {
        if (mPointIndex != null) {
            mPointIndex.setDiffTime(date == 0 ? null : DATE_FORMAT_E.format(date));
        }
    }

    /**
     * A press animates from 0 to 1dp and a release from 1dp to 0, over 300 ms. Both translationZ
     * and elevation are animated, and the optional target index plays its own press animation.
     */
    public final void animateElevation(boolean isPress) {
        {
            if (planTargetIndex != null) {
                planTargetIndex.animatePress(isPress);
            }
            ObjectAnimator.ofFloat(mContent, "translationZ", new float[] {isPress ? MSG_BOARD_ELEVATION : MSG_BOARD_LIFT_ELEVATION, isPress ? MSG_BOARD_LIFT_ELEVATION : MSG_BOARD_ELEVATION}).setDuration(300).start();
        }
        ObjectAnimator.ofFloat(mContent, "elevation", new float[] {isPress ? MSG_BOARD_ELEVATION : MSG_BOARD_LIFT_ELEVATION, isPress ? MSG_BOARD_LIFT_ELEVATION : MSG_BOARD_ELEVATION}).setDuration(300).start();
    }

    /**
     * The index time also sets or clears the custom-start label; the depart time does not.
     */
    public final void setIndexTime(long time) {
        setTimelineTime(mPointIndex, true, time);
    }

    public final void setDepartTime(long time) {
        setTimelineTime(mPoiIndexDepart, false, time);
    }

    /**
     * Every handled view is tagged with this row before the listener runs, so the listener can
     * find which row was tapped.
     */
    @Optional
    @OnClick({2131363358, 2131363104, 2131363534, 2131363793, 2131362464, 2131363239, 2131363409, 2131362295})
    public void click(View view) {
        view.setTag(this);

        switch (view.getId()) {
            case R.id.pointIndex:
                boolean isEditMode = isEditMode();
                {
                    // In edit mode a tap on the index toggles its delete selection.
                    if (isEditMode) {
                        boolean selected = mPointIndex.isIndexSelected();
                        mPointIndex.setIndexSelected(!selected);
                    }
                }
                // Outside edit mode a tap on the index acts like a tap on the stay time
                if (!isEditMode) {
                    // A new unattached View carries the stay-time id, so the real index view keeps
                    // its own id.
                    view = new View(getContext());
                    view.setTag(this);
                    view.setId(R.id.planEstimatedStayTime);
                }
                break;
        }

        mOnClickListener.onClick(view);
    }

    /**
     * Null before the first bind; after that it is the car-rental button that updateView stored on
     * the wrapper, which may be null.
     */
    @Override
    public final DiscoverLayoutRequest.DiscoverActionButton getActionButton() {
        return wrapper == null ? null : wrapper.getCarRentalActionButton();
    }

    /**
     * After a drag move, the duration shows the preparing text until the next bind works out the
     * transport again.
     */
    @Override
    public final void onContentMoved() {
        mPlanEstimatedDuration.setText(PREPARE_LOADING);
    }

    /** While swiped, the row's content follows the finger by dX. */
    public final void onChildDraw(android.graphics.Canvas c, float dX) {
        mContent.setTranslationX(dX);
    }

    /** Slides a row left open by a swipe back into place. */
    public final void clearEditingState() {
        // Animates back to zero translation over DURATION_SWIPE milliseconds.
        mContent.animate().translationX(0).setDuration(DURATION_SWIPE).start();
    }

    public interface ContentSwipeCallback {
    }
}
