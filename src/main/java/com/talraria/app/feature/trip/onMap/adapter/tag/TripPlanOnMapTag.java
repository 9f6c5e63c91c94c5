/*
 * Renders one numbered POI marker in the on-map trip plan, together with its route label.
 * updateView dims the row when its day is in the shared alpha array and fills the MapItemView from
 * the wrapper and its POI request. It then picks text, icon, loading state and visibility for the
 * route label from the wrapper's effective condition. A tap on the route label is replayed as a
 * tap on the marker, so one listener, reading this holder from the marker's tag, handles both.
 */
package com.talraria.app.feature.trip.onMap.adapter.tag;

import binding.ResourceStringBinder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.onMap.adapter.MyTripPlanOnMapAdapter;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.util.Util;
import com.talraria.app.view.MapItemView;
import com.talraria.app.view.RouteLoadingView;

public class TripPlanOnMapTag extends PoiSeqItem implements MyTripPlanOnMapAdapter.DayAlphaListener {

    @BindView(R.id.planTargetIndexOnMap) MapItemView planTargetIndex;

    @BindView(R.id.transportTime)
    RouteLoadingView mRouteView;

    @BindColor(R.color.color_states_list_trip_edit_profile) ColorStateList mColor;
    @BindColor(R.color.c9b9b9b) int mTintColor;
    @BindDrawable(R.drawable.ic_gps_walk) Drawable WALKING;
    @BindDrawable(R.drawable.ic_gps_car) Drawable DRIVING;

    @BindDrawable(R.drawable.ic_gps_bus)
    Drawable TRANSIT;

    @BindDrawable(R.drawable.ic_route_block) Drawable BLOCK;
    @BindDrawable(R.drawable.ic_retry) Drawable RETRY;

    @BindString(R.string.format_my_trips_customize_time) String FORMAT_CUSTOMIZE_TIME;
    @BindString(R.string._directions_not_available) String UNKNOWN;
    @BindString(R.string._no_route_planning_needed) String NO_ROUTING_PLANNING_NEED;
    @BindString(R.string.snack_network_fail_retry) String QUERY_FAIL;

    /**
     * Shared day-to-value map set through setDayAlphaTarget; a row whose day has an entry other
     * than -1 is dimmed.
     */
    private SparseIntArray mAlphaDay;

    public TripPlanOnMapTag(Context context, View.OnClickListener clickListener) {
        super(R.layout.adapter_trip_plans_on_map_seq, context, null);

        // The marker's tag is this holder, so the click listener can tell which row was tapped.
        planTargetIndex.setOnClickListener(clickListener);
        planTargetIndex.setTag(this);
        planTargetIndex.enableShadowLine();
        planTargetIndex.setScale(0.625f);
        planTargetIndex.setDrawNameVisible(true);
        planTargetIndex.setDrawNameTextBorder(true);

        ResourceStringBinder.setLayoutSize(itemView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @OnClick(R.id.transportTime)
    public void click() {
        // performClick runs the marker's listener with the marker as the view, and that view's tag
        // is this holder.
        planTargetIndex.performClick();
    }

    @Override
    public final void setDayAlphaTarget(SparseIntArray target) {
        mAlphaDay = target;
    }

    @Override
    public final void updateView(int position, Object o) {

        PoiInTripWrapper wrapper = (PoiInTripWrapper) o;

        int day = wrapper.getDay();

        final SparseIntArray array = mAlphaDay;

        // Dims much more strongly than the day chip does: 0.1 here against 0.5 there, for the same
        // kind of array entry.
        final float alpha = (array == null ? -1 : array.get(day, -1)) == -1 ? 1.0f : 0.1f;

        itemView.setAlpha(alpha);

        // The request is used without a null check, so every wrapper bound here must carry one.
        final POIInTripRequest poiInTripRequest = wrapper.getPoiInTripRequest();

        final MapItemView view = planTargetIndex;

        view.setColors(wrapper.getColor());
        view.setTextColor(wrapper.getColor());
        view.setText(String.valueOf(wrapper.getPoiIndex()));
        view.setCategoryIcon(poiInTripRequest.category());
        view.setFocus(wrapper.isPoiMarkerFocus());
        view.setDrawName(poiInTripRequest.getName());
        view.setDrawNameTextColor(wrapper.getColor());
        view.setDashOutline(wrapper.isContentEmpty());
        view.postInvalidate();

        final long customizeSeconds = poiInTripRequest.getCustomizeTransportationTime();
        // A flag of 0 selects the computed transportation time; any other value selects the user's
        // customized seconds.
        final boolean isAutoResults = poiInTripRequest.getCustomizeTransportationTimeFlag() == 0;

        int hide;
        boolean loading;

        String text;
        Drawable drawable;

        // Route label, icon, loading state and visibility by the wrapper's route state
        switch (wrapper.getEffectiveCondition()) {
            // Shows the no-route-planning text with the car icon.
            case 3: {
                text = NO_ROUTING_PLANNING_NEED;

                hide = View.VISIBLE;
                loading = false;
                drawable = DRIVING;

                break;
            }
            case 1: {
                // Seconds are converted to milliseconds before formatting. For example, a computed
                // time of 900 s passes 900000 ms, while a customized time is also wrapped in
                // FORMAT_CUSTOMIZE_TIME.
                String format = Util.formatEstimatedDuration(getContext(), (isAutoResults ? poiInTripRequest.getTransportationTime() : customizeSeconds) * 1000L);

                if (!isAutoResults) {
                    format = String.format(FORMAT_CUSTOMIZE_TIME, format);
                }

                text = format;
                drawable = DRIVING;

                // Only walking and transit swap the icon; every other mode keeps the car.
                switch (poiInTripRequest.driveMode()) {
                    case WALKING: {
                        drawable = WALKING;
                        break;
                    }
                    case TRANSIT: {
                        drawable = TRANSIT;
                        break;
                    }
                }

                hide = View.VISIBLE;
                loading = false;
                break;
            }
            case 6: {
                // A customized time is shown only when the flag is non-zero and the seconds are
                // positive. For example, a customized 0 s falls back to UNKNOWN with the block
                // icon.
                boolean hasCustomizeTime = !isAutoResults && customizeSeconds > 0;
                text = hasCustomizeTime ? String.format(FORMAT_CUSTOMIZE_TIME, Util.formatEstimatedDuration(getContext(), customizeSeconds * 1000L)) : UNKNOWN;
                drawable = hasCustomizeTime ? DRIVING : BLOCK;

                hide = View.VISIBLE;
                loading = false;
                break;
            }
            // These two values show only the loading state and clear both text and icon.
            case 0:
            case 5: {
                loading = true;
                hide = View.VISIBLE;
                text = null;
                drawable = null;
                break;
            }
            // Shows the retry text and icon; tapping the label then reaches the marker's listener
            // through click.
            case 4: {
                text = QUERY_FAIL;
                drawable = RETRY;

                hide = View.VISIBLE;
                loading = false;
                break;
            }
            // The only case that removes the route label from the layout.
            case 2: {
                loading = false;
                hide = View.GONE;
                text = null;
                drawable = null;
                break;
            }
            // Any other value leaves the label visible, but empty and not loading.
            default: {
                loading = false;
                hide = View.VISIBLE;
                text = null;
                drawable = null;
                break;
            }
        }

        // setCompoundDrawables draws each drawable within its own bounds, which start out empty,
        // so the bounds are set here to 68 by 68 pixels.
        if (drawable != null) {
            drawable.setBounds(
                    0, 0, 68, 68
            );
        }

        // All five properties are written on every bind, including a null text and icon, so a
        // recycled row does not keep a previous route.
        mRouteView.setVisibility(hide);
        mRouteView.setColorFilterColor(mTintColor);
        mRouteView.setLoading(loading);
        mRouteView.setText(text);
        mRouteView.setCompoundDrawables(null, drawable, null, null);
    }
}
