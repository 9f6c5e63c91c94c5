/*
 * Binds a flight row in the trip-edit list. updateView fills the arrival flight's name, the next
 * point's timeline index, state and edit mode, the stay time, and the arrival time. It also binds
 * the first flight segment's airline icon and a flight-info text that is cached on the wrapper.
 * Taps on the five bound views go to Content.click, with timeline taps rewritten to look like
 * stay-time taps. Fields are injected by ContentFlight_ViewBinding.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.route.falcon.FalconRequest;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.RouteRequest;
import com.talraria.app.view.PointTimelineView;
import com.talraria.app.view.fresco.TalrariaImageView;

import java.util.List;

public class ContentFlight extends Content {

    @BindView(R.id.flightMarker)
    TalrariaImageView mFlightMarker;

    @BindView(R.id.flightInfo)
    TextView mFlightInfo;

    @BindView(R.id.planPoiName1)
    TextView mPoiName1;

    @BindView(R.id.planEstimatedStayTime1)
    TextView mPoiStayTime1;

    @BindView(R.id.pointIndex1)
    PointTimelineView pointTimelineView1;

    @Override
    @OnClick({R.id.poiArrival, R.id.poiDeparture, R.id.poiFlightDetail, R.id.planEstimatedStayTime1, R.id.pointIndex1})
    public void click(View view) {
        if (view.getId() == R.id.pointIndex1) { // Handle timeline taps like the stay time view
            View fakeTimeView = new View(getContext());
            fakeTimeView.setTag(ContentFlight.this);
            fakeTimeView.setId(R.id.planEstimatedStayTime1);
            super.click(fakeTimeView);
            return;
        }
        super.click(view);
    }

    @Override
    public final POIInTripRequest resolveDepartureRequest(POIInTripRequest POIInTripRequest) {
        return POIInTripRequest == null ? null : POIInTripRequest.arrivalFlightIfExist();
    }

    @Override
    public final POIInTripRequest resolveArrivalRequest(POIInTripRequest POIInTripRequest) {
        return POIInTripRequest == null ? null : POIInTripRequest.arrivalFlightIfExist();
    }

    public final void setTimeLabel(long timeInMs) {
        if (pointTimelineView1 != null) {
            // A time of 0 clears the label instead of formatting the epoch.
            pointTimelineView1.setTimeText(timeInMs == 0 ? null : DATE_FORMAT_E.format(timeInMs));
        }
    }

    public final void bindArrivalTime(long timeInMs) {
        bindTime(wrapper.request().arrivalFlightIfExist(), pointTimelineView1, true, timeInMs);
    }

    @Override
    public final void updateView(int i, Object o) {
        super.updateView(i, o);

        PoiInTripWrapper wrapper = o instanceof PoiInTripWrapper ? (PoiInTripWrapper) o : null;
        // Data that is not a PoiInTripWrapper leaves only the superclass's binding applied.
        if (wrapper == null) return;

        prepareNameView(mPoiName1);

        POIInTripRequest POIInTripRequest = wrapper.request();
        POIInTripRequest arrivalPoiInTripRequest = POIInTripRequest == null ? null
                : POIInTripRequest.arrivalFlight();

        mPoiName1.setText(arrivalPoiInTripRequest == null ? null : arrivalPoiInTripRequest.compoundName());

        // Point2 next
        PoiInTripWrapper poiInTripWrapper2 = wrapper.next();
        if (poiInTripWrapper2 != null) {
            // The timeline shows the next point's position and state, not this row's own.
            int k = poiInTripWrapper2.position();

            PointTimelineView timelineView1 = pointTimelineView1;

            timelineView1.setIndex(k);
            timelineView1.setTimelineState(poiInTripWrapper2.timelineState());
            timelineView1.setEditMode(this.wrapper.mIsEditMode);

            bindStayTime(mPoiStayTime1, arrivalPoiInTripRequest, k);
        }

        bindArrivalTime(wrapper.arrivalTime());

        RouteRequest routeRequest = POIInTripRequest == null ? null : POIInTripRequest.route();
        List<FalconRequest.FalconPart> flights = routeRequest == null ? null : routeRequest.flights();
        // Only the first flight of the route is used. A null route, null list or empty list leaves
        // the icon without an image and the info text without a computed value.
        FalconRequest.FalconPart flight = flights == null || flights.isEmpty() ? null : flights.get(0);
        boolean isEmpty = flight == null;
        mFlightMarker.loadImage(isEmpty ? null : flight.flightAirlineIcon());

        String flightInfo = wrapper.flightInfo();

        // Flight info is built once and stored on the wrapper, so later binds reuse the stored
        // text. An empty result is recomputed on the next bind.
        if (TextUtils.isEmpty(flightInfo)) {
            flightInfo = isEmpty ? null : flight.flightDuringText(getContext(), "\n");
            wrapper.setFlightInfo(flightInfo);
        }

        mFlightInfo.setText(flightInfo);
    }

    public ContentFlight(int viewType, Context context, View.OnClickListener OnClickListener, ViewGroup parent, boolean partOfPlan) {
        super(viewType, context, OnClickListener, parent, partOfPlan);
    }
}
