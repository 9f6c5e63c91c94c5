/*
 * Renders one trip-map list item showing two consecutive stops, each with a numbered map marker
 * and a route label. updateView reads the item's wrapper and dims the row when its day is in the
 * shared day map. It then fills the first marker and route from that wrapper, and the second from
 * getNextWrapper when there is one. Clicking either route label forwards to the matching marker,
 * so every click ends in the listener given to the constructor.
 */
package com.talraria.app.feature.trip.onMap.adapter.tag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.onMap.adapter.MyTripPlanOnMapAdapter;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.util.Util;
import com.talraria.app.view.MapItemView;
import com.talraria.app.view.RouteLoadingView;

import binding.ResourceStringBinder;

public class TripPlanOnMapFlightTag extends TripPlanOnMapTag
        implements MyTripPlanOnMapAdapter.DayAlphaListener {

    /**
     * Second route label, filled from the next wrapper; the first label, mRouteView, comes from
     * the parent class.
     */
    @BindView(R.id.transportTime1) RouteLoadingView mRouteView1;
    @BindView(R.id.planTargetIndexOnMap1) MapItemView planTargetIndex1;

    public TripPlanOnMapFlightTag(Context context, View.OnClickListener onClickListener) {
        super(R.layout.adapter_trip_plans_on_map_seq_flight, context, null);

        // The tag lets the shared click listener find this holder from the clicked marker; both
        // markers get the same setup.
        planTargetIndex.setTag(this);
        planTargetIndex.setOnMap(true);
        planTargetIndex.setScale(0.625f);
        planTargetIndex.setShowBorder(true);
        planTargetIndex.setShowShadow(true);
        planTargetIndex.setOnClickListener(onClickListener);

        planTargetIndex1.setTag(this);
        planTargetIndex1.setOnMap(true);
        planTargetIndex1.setScale(0.625f);
        planTargetIndex1.setShowBorder(true);
        planTargetIndex1.setShowShadow(true);
        planTargetIndex1.setOnClickListener(onClickListener);

        ResourceStringBinder.setLayoutSize(itemView, -2, -1);
    }

    /**
     * Each route label click is redirected to the marker of the same stop, so one listener handles
     * markers and labels alike.
     */
    @OnClick({R.id.transportTime, R.id.transportTime1}) public void click(View view) {
        switch (view.getId()) {
            case R.id.transportTime:
                planTargetIndex.performClick();
                break;

            case R.id.transportTime1:
                planTargetIndex1.performClick();
                break;
        }
    }

    @Override
    public final void setAlphaDay(SparseIntArray alphaDay) {
        // The map is kept by reference, so changes made to it by the caller show up on the next
        // updateView.
        mAlphaDay = alphaDay;
    }

    @Override
    public final void updateView(int position, Object item) {
        final PoiInTripWrapper wrapper = (PoiInTripWrapper) item;
        // Only the presence of the day key matters: a null map or missing key gives -1 and full
        // opacity, and any other stored value gives 0.1. For example, with alphaDay holding day 2,
        // a day-2 row is drawn at 0.1 while a day-3 row stays at 1.0.
        final int alpha = mAlphaDay == null ? -1 : mAlphaDay.get(wrapper.getDay(), -1);
        itemView.setAlpha(alpha == -1 ? 1.0f : 0.1f);

        final POIInTripRequest request = wrapper.getRequest();

        // The first stop is always drawn with route status 1, the duration branch.
        updateRoute(wrapper, planTargetIndex, mRouteView, request, 1);

        final PoiInTripWrapper wrapper1 = wrapper.getNextWrapper();
        // With no next wrapper, the second marker and label are not updated and keep whatever the
        // previously bound item set.
        if (wrapper1 != null) {
            // The second route takes the first wrapper's route status, not wrapper1's.
            updateRoute(wrapper1, planTargetIndex1,
                    mRouteView1, wrapper1.getRequest(), wrapper.getRouteStatus());
        }
    }

    /**
     * Sets up the marker from wrapper and request, then picks icon, text, visibility and loading
     * flag from routeStatus and applies them all to the route view at the end.
     */
    public final void updateRoute(PoiInTripWrapper wrapper, MapItemView itemView
            , RouteLoadingView routeView
            , POIInTripRequest request, int routeStatus) {
        itemView.setCircleColor(wrapper.getColor());
        itemView.setIndexColor(wrapper.getColor());
        itemView.setIndexText(String.valueOf(wrapper.getSequence()));
        itemView.setCategory(request.category());
        itemView.setIconType(wrapper.getIconType());
        itemView.setName(request.getName());
        itemView.setNameColor(wrapper.getColor());
        itemView.setImage(wrapper.getImage());
        itemView.postInvalidate();

        Drawable top = null;
        String text = null;
        int colorRes = mTintColor;
        int visibility = View.VISIBLE;
        boolean loadingEnabled = false;
        long customizeTransportationTime = request.getCustomizeTransportationTime();
        // A flag of zero selects the request's own transportation time; any other flag selects the
        // custom time.
        boolean isDefaultTime = request.getCustomizeTransportationTimeFlag() == 0;

        switch (routeStatus) {
            // Statuses 0 and 5 only turn on loading, leaving text and icon null.
            case 0:
            case 5:
                loadingEnabled = true;
                break;

            case 1:
                // For example, flag 1 with custom time 90 formats 90000 and wraps the result in
                // FORMAT_CUSTOMIZE_TIME.
                long time = isDefaultTime ? request.getTransportationTime() : customizeTransportationTime;
                text = Util.formatDuration(getContext(), time * 1000L);
                text = isDefaultTime ? text : String.format(FORMAT_CUSTOMIZE_TIME, text);
                top = DRIVING;
                // Drive modes other than the three listed keep the driving icon.
                switch (request.driveMode()) {
                    case WALKING:
                        top = WALKING;
                        break;

                    case TRANSIT:
                        top = TRANSIT;
                        break;

                    case FLIGHT:
                        top = FLIGHT;
                        break;
                }
                break;

            case 2:
                visibility = View.GONE;
                break;

            case 3:
            case 6:
                top = DRIVING;
                text = NO_ROUTING_PLANNING_NEED;
                // Status 3 keeps the no-routing text. Status 6 shows the custom time only when it
                // is flagged and positive, and otherwise falls back to UNKNOWN with the block
                // icon.
                if (routeStatus != 3) {
                    if (!isDefaultTime && customizeTransportationTime > 0) {
                        text = String.format(FORMAT_CUSTOMIZE_TIME, Util.formatDuration(getContext(), customizeTransportationTime * 1000L));
                    } else {
                        text = UNKNOWN;
                        top = BLOCK;
                    }
                }
                break;

            case 4:
                top = RETRY;
                text = QUERY_FAIL;
                break;

            // Any other status leaves the label visible but empty, with no icon and no loading.
            default:
                break;
        }

        if (top != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so a fixed
            // 68-pixel square is set first.
            top.setBounds(0, 0, 68, 68);
        }
        routeView.setVisibility(visibility);
        routeView.setTintColor(colorRes);
        routeView.setLoading(loadingEnabled);
        routeView.setText(text);
        routeView.setCompoundDrawables(null, top, null, null);
    }
}
