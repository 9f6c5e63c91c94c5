/*
 * Binds the shared views, click handlers and resources of a Content row from its inflated layout,
 * and later releases them. Required views throw when the layout lacks them. Divider, booking,
 * thumb, target-index, coupons, msg_board and routingInfo views may be absent, and then leave
 * their field null or get no listener. Every click listener installed here passes the tapped view
 * to target.click, so one method decides what each tap means. Views with listeners are also kept
 * in private fields, so unbind can detach those listeners after clearing the target's fields.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.MapItemView;
import com.talraria.app.view.PointTimelineView;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.fresco.TalrariaImageView;

public class Content_ViewBinding extends Tag_ViewBinding
{
    /**
     * These are the views that carry listeners, kept so unbind can detach them. The last three
     * stay null when their view is absent from the layout.
     */
    private Content target;
    private View planEstimatedStayTimeView;
    private View pointIndexView;
    private View overflowView;
    private View textNoteAvatarView;
    private View carRentalView;
    private View couponsView;
    private View msgBoardView;
    private View routingInfoView;

    public Content_ViewBinding(final Content target, View source)
    {
        // The parent binding receives only the context, not the row view.
        super(target, source.getContext());

        this.target = target;

        // Each required lookup throws IllegalStateException, quoting the description string, when
        // the id is missing or the view is of another type.
        target.mPlanEstimatedDurationIcon = Utils.findRequiredViewAsType(source, R.id.planEstimatedTransportDurationIcon, "field 'mPlanEstimatedDurationIcon'", AppCompatImageView.class);
        target.mPlanEstimatedDuration = Utils.findRequiredViewAsType(source, R.id.planEstimatedTransportDuration, "field 'mPlanEstimatedDuration'", RouteLoadingView.class);
        target.planPoiName = Utils.findRequiredViewAsType(source, R.id.planPoiName, "field 'planPoiName'", TextView.class);

        // The view is first fetched as a plain View so that one reference can take the listener.
        // castView then gives the typed field.
        View stayTime = Utils.findRequiredView(source, R.id.planEstimatedStayTime, "field 'planEstimatedStayTime'");
        target.planEstimatedStayTime = Utils.castView(stayTime, R.id.planEstimatedStayTime, "field 'planEstimatedStayTime'", TextView.class);
        this.planEstimatedStayTimeView = stayTime;
        // Passed to target.click. ContentProduct overrides click and sends every id other than its
        // toggle back to Content's handling.
        stayTime.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View p0)
            {
                target.click(p0);
            }
        });

        View pointIndex = Utils.findRequiredView(source, R.id.pointIndex, "field 'mPointIndex'");
        target.mPointIndex = Utils.castView(pointIndex, R.id.pointIndex, "field 'mPointIndex'", PointTimelineView.class);
        pointIndexView = pointIndex;
        pointIndex.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View p0)
            {
                target.click(p0);
            }
        });

        target.mPoiIndexDepart = Utils.findRequiredViewAsType(source, R.id.poiIndexDepart, "field 'mPoiIndexDepart'", PointTimelineView.class);
        target.mCategory = Utils.findRequiredViewAsType(source, R.id.category, "field 'mCategory'", TalrariaImageView.class);
        target.mContent = Utils.findRequiredView(source, R.id.content, "field 'mContent'");

        View overflow = Utils.findRequiredView(source, R.id.overflow, "field 'mOverFlow'");
        target.mOverFlow = overflow;
        overflowView = overflow;
        overflow.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View p0)
            {
                target.click(p0);
            }
        });

        View textNoteAvatar = Utils.findRequiredView(source, R.id.text_note_avatar, "field 'mTextNoteAvatar'");
        target.mTextNoteAvatar = Utils.castView(textNoteAvatar, R.id.text_note_avatar, "field 'mTextNoteAvatar'", ImageView.class);
        textNoteAvatarView = textNoteAvatar;
        textNoteAvatar.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View p0)
            {
                target.click(p0);
            }
        });

        // A bare findViewById, so mDivideLine is null when the layout has no such view.
        target.mDivideLine = source.findViewById(R.id.divideLine);

        // Optional lookups return null when the id is absent, but still throw when a view exists
        // with another type.
        target.mBookingNow = Utils.findOptionalViewAsType(source, R.id.bookingNow, "field 'mBookingNow'", RecyclerView.class);

        target.mThumb = Utils.findOptionalViewAsType(source, R.id.thumb, "field 'mThumb'", TalrariaImageView.class);

        View carRental = Utils.findRequiredView(source, R.id.carRental, "field 'mCarRental'");
        target.mCarRental = Utils.castView(carRental, R.id.carRental, "field 'mCarRental'", TextView.class);
        carRentalView = carRental;
        carRental.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View p0)
            {
                target.click(p0);
            }
        });

        target.planTargetIndex = Utils.findOptionalViewAsType(source, R.id.planTargetIndex, "field 'planTargetIndex'", MapItemView.class);

        // mCoupons is assigned even when null. The listener and couponsView exist only for a
        // present view, which is why unbind checks for null.
        View coupons = source.findViewById(R.id.coupons);
        target.mCoupons = coupons;
        if (coupons != null)
        {
            couponsView = coupons;
            coupons.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public final void doClick(View p0)
                {
                    target.click(p0);
                }
            });
        }

        // These three are required, so a layout missing any of them fails at bind time.
        target.mTransportationStatus = Utils.findRequiredView(source, R.id.transportationStatus, "field 'mTransportationStatus'");
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
        target.mMiscellaneous = Utils.findRequiredViewAsType(source, R.id.miscellaneous, "field 'mMiscellaneous'", ViewGroup.class);

        // msg_board and routingInfo get a click listener when present, but no field on the target.
        View msg_board = source.findViewById(R.id.msg_board);
        if (msg_board != null)
        {
            msgBoardView = msg_board;
            msg_board.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public final void doClick(View p0)
                {
                    target.click(p0);
                }
            });
        }

        View routingInfo = source.findViewById(R.id.routingInfo);
        if (routingInfo != null)
        {
            routingInfoView = routingInfo;
            routingInfo.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public final void doClick(View p0)
                {
                    target.click(p0);
                }
            });
        }

        // Drawables and strings are loaded once per binding. ContextCompat.getDrawable resolves
        // each drawable against the context's theme on every API level.
        Context context = source.getContext();
        Resources res = context.getResources();

        target._T16 = res.getDimensionPixelSize(R.dimen.t8);
        target.WALKING = ContextCompat.getDrawable(context, R.drawable.ic_gps_walk);
        target.DRIVING = ContextCompat.getDrawable(context, R.drawable.ic_gps_car);
        target.TRANSIT = ContextCompat.getDrawable(context, R.drawable.ic_gps_bus);
        target.FLIGHT = ContextCompat.getDrawable(context, R.drawable.ic_gps_flight);
        target.IC_RIGHT_ARROW = ContextCompat.getDrawable(context, R.drawable.ic_right_arrow);

        target.FORMAT_TAKE_TIME_TO = res.getString(R.string.format_take_time_to_get_there);
        target._BOOKING_NOW = res.getString(R.string._book_now);
        target._INSTANT_CONFIRM = res.getString(R.string._instant_confirmation);
        target.DIRECTION_UNAVAILABLE = res.getString(R.string._directions_not_available);
        target.LOADING = res.getString(R.string._loading);
        target.PREPARE_LOADING = res.getString(R.string.prepare_for_calculation);
        target.NO_ROUTING_PLANNING_NEED = res.getString(R.string._no_route_planning_needed);
        target.QUERY_FAIL = res.getString(R.string.snack_network_fail_retry);
        target.NETWORK_UNAVAILABLE = res.getString(R.string._lost_connection);
        target.FORMAT_CUSTOMIZE_TIME = res.getString(R.string.format_my_trips_customize_time);
        target.__CUSTOM = res.getString(R.string._custom_poi_transportation_time);
    }

    /**
     * Throws if called twice. Field references are cleared first, then the always-present views
     * lose their listeners, then the optional ones only if they were found.
     */
    @Override
    public void unbind()
    {
        Content target = this.target;

        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mPlanEstimatedDurationIcon = null;
        target.mPlanEstimatedDuration = null;
        target.planPoiName = null;
        target.planEstimatedStayTime = null;
        target.mPointIndex = null;
        target.mPoiIndexDepart = null;
        target.mCategory = null;
        target.mContent = null;
        target.mOverFlow = null;
        target.mTextNoteAvatar = null;
        target.mDivideLine = null;
        target.mBookingNow = null;
        target.mThumb = null;
        target.mCarRental = null;
        target.planTargetIndex = null;
        target.mCoupons = null;
        target.mTransportationStatus = null;
        target.mDescription = null;
        target.mMiscellaneous = null;

        planEstimatedStayTimeView.setOnClickListener(null);
        planEstimatedStayTimeView = null;
        pointIndexView.setOnClickListener(null);
        pointIndexView = null;
        overflowView.setOnClickListener(null);
        overflowView = null;
        textNoteAvatarView.setOnClickListener(null);
        textNoteAvatarView = null;
        carRentalView.setOnClickListener(null);
        carRentalView = null;

        // These views were only stored when they existed at bind time, so they may still be null
        // here.
        if (couponsView != null)
        {
            couponsView.setOnClickListener(null);
            couponsView = null;
        }

        if (msgBoardView != null)
        {
            msgBoardView.setOnClickListener(null);
            msgBoardView = null;
        }

        if (routingInfoView != null)
        {
            routingInfoView.setOnClickListener(null);
            routingInfoView = null;
        }
    }
}
