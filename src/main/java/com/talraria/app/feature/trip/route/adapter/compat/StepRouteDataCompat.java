/*
 * Builds the rows for transportation types 0 to 2 from the route request's regular steps; for type
 * 3 it first turns Japan transit steps into regular ones. load sets the Japan flag, may replace
 * the request's steps, and then appends the header, the start point, the rows for each step and
 * the end point. createViewHolder maps the stored types to holder classes and passes the Japan
 * flag from the latest load to each plain content holder, so load has to run before holders are
 * created.
 */
package com.talraria.app.feature.trip.route.adapter.compat;

import android.view.ViewGroup;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.route.adapter.TripRouteAdapter;
import com.talraria.app.feature.trip.route.adapter.TripRouteAdapter.Type;
import com.talraria.app.feature.trip.route.adapter.tag.TripDirectionDontSupport;
import com.talraria.app.feature.trip.route.adapter.tag.TripDirectionEndsTag;
import com.talraria.app.feature.trip.route.adapter.tag.TripDirectionItemTag;
import com.talraria.app.feature.trip.route.adapter.tag.compat.TripDirectionContentCompatTag;
import com.talraria.app.feature.trip.route.adapter.tag.compat.TripDirectionContentTransitCompatTag;
import com.talraria.app.feature.trip.route.adapter.tag.compat.TripDirectionContentWalkCompatTag;
import com.talraria.app.feature.trip.route.adapter.tag.compat.TripDirectionDivideLineCompatTag;
import com.talraria.app.feature.trip.route.adapter.tag.compat.TripDirectionSubHeadCompatTag;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.RouteRequest;
import com.talraria.core.direction.DirectResult;
import com.talraria.core.direction.DirectionRequest;
import com.talraria.core.direction.navi.result.JapanSteps;

import java.util.ArrayList;
import java.util.List;

public class StepRouteDataCompat extends RouteDataCompatImpl<DirectResult.Steps> {

    /**
     * Set by every load; it is true only for transportation type 3 with a non-empty Japan step
     * list.
     */
    private boolean transportationTypeJapan;

    @Override
    public final TripDirectionItemTag createViewHolder(ViewGroup parent, int viewType) {
        TripDirectionItemTag tag = null;
        switch (viewType) {
            case Type.DIVIDE_LINE:
                tag = new TripDirectionDivideLineCompatTag(R.layout.adapter_trip_direction_item_distance_line, mContext, parent);
                break;
            case Type.FROM:
            case Type.TO:
                tag = new TripDirectionEndsTag(mContext, parent, mIsUnknownRoute, viewType == Type.FROM, mWrapper, mPoiIndex, mPoiColor);
                break;
            case Type.CONTENT:
            // Types with no case here, such as CONTENT_TRANSIT_DIVIDE_LINE and FLIGHT, fall to the
            // plain content holder.
            default:
                tag = new TripDirectionContentCompatTag(mPoiColor, mContext, parent);
                ((TripDirectionContentCompatTag) tag).setJapanPublicTransit(transportationTypeJapan);
                break;
            case Type.CONTENT_WALK:
                tag = new TripDirectionContentWalkCompatTag(mPoiColor, mContext, parent);
                break;
            case Type.CONTENT_TRANSIT:
                tag = new TripDirectionContentTransitCompatTag(mPoiColor, mContext, parent);
                break;
            case Type.DONT_SUPPORT_JAPAN_CONTENT_TRANSIT:
                tag = new TripDirectionDontSupport(mContext, parent);
                break;
            case Type.HEADER:
                tag = new TripDirectionSubHeadCompatTag(mContext, parent, mIsUnknownRoute, mWrapper, mPoiIndex, mPoiColor);
                break;
        }

        return tag;
    }


    @Override
    public final TripRouteAdapter.RouteDataCompat load(RouteRequest routeRequest, POIInTripRequest poiRequest) {
        DirectionRequest.DriveMode type = poiRequest.driveMode();

        int transportationType = poiRequest.getTransportationType();
        boolean japanTransportationType = transportationType == 3;

        // The && chain stops at the type test, so japanSteps is read only for type 3, and a null
        // or empty list clears the flag as well.
        if (japanTransportationType && routeRequest.japanSteps() != null && routeRequest.japanSteps().size() > 0) {
            japanTransportationType = true;
        } else {
            japanTransportationType = false;
        }
        transportationTypeJapan = japanTransportationType;

        // Converts the Japan transit steps into regular steps.
        if (transportationTypeJapan) {
            ArrayList<DirectResult.Steps> list = new ArrayList<DirectResult.Steps>();
            for (JapanSteps japanSteps : routeRequest.japanSteps()) {
                DirectResult.Steps steps = new DirectResult.Steps();
                steps.setHtml_instructions(japanSteps.getInstructions());

                // A step with a non-empty color counts as public transport; a null or empty color
                // makes it a walk.
                boolean isPublic = japanSteps.getColor() != null && !japanSteps.getColor().equals("");

                if (isPublic) {
                    steps.setTravel_mode("TRANSIT");
                    steps.setManeuver("TRANSIT");
                    steps.getTransitDetails().line().setColor(japanSteps.getColor());
                } else {
                    steps.setTravel_mode("WALKING");
                    steps.setManeuver("WALKING");
                    // Walking steps drop the transit line, and both kinds still get the stop names
                    // and the icon as headsign.
                    steps.getTransitDetails().setLineNull();
                }
                steps.getTransitDetails().getDeparture_stop().setName(japanSteps.getDeptStop());
                steps.getTransitDetails().getArrival_stop().setName(japanSteps.getArrStop());
                steps.getTransitDetails().setHeadsign(japanSteps.getIcon());

                list.add(steps);
            }

            // The converted list replaces the request's own steps, so the loop below reads them
            // like the steps of any other route.
            routeRequest.setSteps(list);
        }

        addItem(Type.HEADER, null);
        addItem(Type.FROM, null);

        // A missing route or an unknown route lists no steps, which leaves the header, the start
        // point and the end point.
        if (routeRequest != null && !mIsUnknownRoute) {
            List<DirectResult.Steps> list = Tag.list(routeRequest.steps());

            for (DirectResult.Steps steps : list) {
                // Every step gets a content row first, whatever its travel mode.
                addItem(Type.CONTENT, steps);

                switch (steps.travelMode()) {
                    case "TRANSIT":
                        // The maneuver is overwritten to match the travel mode only in transit
                        // drive mode.
                        if (type == DirectionRequest.DriveMode.TRANSIT) {
                            steps.setManeuver(DirectResult.Maneuver.TRANSIT.name());
                        }

                        addItem(Type.CONTENT_TRANSIT, steps);
                        addItem(Type.DIVIDE_LINE, null);
                        break;
                    case "WALKING":
                        if (type == DirectionRequest.DriveMode.TRANSIT) {
                            steps.setManeuver(DirectResult.Maneuver.WALKING.name());
                        }

                        // For type 3, a walking step gets a transit row and an empty divider, and
                        // its child steps are skipped.
                        if (transportationType == 3) {
                            addItem(Type.CONTENT_TRANSIT, steps);
                            addItem(Type.DIVIDE_LINE, null);

                        } else {
                            // Otherwise the walk keeps its divider and each child step adds a walk
                            // row and a divider; one walking step with two children under type 0
                            // gives HEADER, FROM, CONTENT, DIVIDE_LINE, CONTENT_WALK, DIVIDE_LINE,
                            // CONTENT_WALK, DIVIDE_LINE, TO, nine rows in all.
                            addItem(Type.DIVIDE_LINE, steps);
                            List<DirectResult.Steps> childSteps = Tag.list(steps.getSteps());

                            for (DirectResult.Steps childStep : childSteps) {
                                addItem(Type.CONTENT_WALK, childStep);
                                addItem(Type.DIVIDE_LINE, childStep);
                            }
                        }

                        break;

                    default:
                        // Any other travel mode, such as driving, adds only a divider that carries
                        // the step after its content row.
                        addItem(Type.DIVIDE_LINE, steps);
                        break;
                }
            }
        }

        addItem(Type.TO, null);

        return this;
    }
}
