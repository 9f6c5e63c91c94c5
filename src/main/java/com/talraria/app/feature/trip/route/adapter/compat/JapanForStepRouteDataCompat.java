/*
 * Builds the rows for routes whose transportation type is outside 0 to 2, and uses the route
 * request's Japan steps directly as row content. load appends a header, the start point, an
 * optional transit divider, two rows per step and the end point. createViewHolder then maps each
 * stored type to the holder that draws it. load only appends, so the lists are reset before it
 * runs.
 */
package com.talraria.app.feature.trip.route.adapter.compat;

import android.view.ViewGroup;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.route.adapter.TripRouteAdapter;
import com.talraria.app.feature.trip.route.adapter.TripRouteAdapter.Type;
import com.talraria.app.feature.trip.route.adapter.tag.TripDirectionContentTag;
import com.talraria.app.feature.trip.route.adapter.tag.TripDirectionContentTransitDivideLineTag;
import com.talraria.app.feature.trip.route.adapter.tag.TripDirectionContentTransitTag;
import com.talraria.app.feature.trip.route.adapter.tag.TripDirectionContentWalkTag;
import com.talraria.app.feature.trip.route.adapter.tag.TripDirectionDivideLineTag;
import com.talraria.app.feature.trip.route.adapter.tag.TripDirectionDontSupport;
import com.talraria.app.feature.trip.route.adapter.tag.TripDirectionEndsTag;
import com.talraria.app.feature.trip.route.adapter.tag.TripDirectionItemTag;
import com.talraria.app.feature.trip.route.adapter.tag.TripDirectionSubHeadTag;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.RouteRequest;
import com.talraria.core.direction.DirectionRequest;
import com.talraria.core.direction.navi.result.JapanSteps;

import java.util.List;

public class JapanForStepRouteDataCompat extends RouteDataCompatImpl<JapanSteps> {

    @Override
    public final TripDirectionItemTag createViewHolder(ViewGroup parent, int viewType) {
        TripDirectionItemTag tag;
        // Types with no case, such as FLIGHT, reach the default and get the same plain content
        // holder as CONTENT.
        switch (viewType) {
            case Type.DIVIDE_LINE:
                tag = new TripDirectionDivideLineTag(R.layout.adapter_trip_direction_item_distance_line, mContext, parent);
                break;
            case Type.FROM:
            case Type.TO:
                // One holder class draws both endpoints; the boolean tells it whether the row is
                // the start.
                tag = new TripDirectionEndsTag(mContext, parent, mIsUnknownRoute, viewType == Type.FROM, mWrapper, mPoiIndex, mPoiColor);
                break;
            case Type.CONTENT:
            default:
                tag = new TripDirectionContentTag(mPoiColor, mContext, parent);
                break;
            case Type.CONTENT_WALK:
                tag = new TripDirectionContentWalkTag(mPoiColor, mContext, parent);
                break;
            case Type.CONTENT_TRANSIT:
                tag = new TripDirectionContentTransitTag(mPoiColor, mContext, parent);
                break;
            case Type.CONTENT_TRANSIT_DIVIDE_LINE:
                tag = new TripDirectionContentTransitDivideLineTag(R.layout.adapter_trip_direction_item_transit_divide_line, mContext, parent);
                break;
            case Type.DONT_SUPPORT_JAPAN_CONTENT_TRANSIT:
                tag = new TripDirectionDontSupport(mContext, parent);
                break;
            case Type.HEADER:
                tag = new TripDirectionSubHeadTag(mContext, parent, mIsUnknownRoute, mWrapper, mPoiIndex, mPoiColor);
                break;
        }

        return tag;
    }


    @Override
    public final TripRouteAdapter.RouteDataCompat load(RouteRequest routeRequest, POIInTripRequest poiRequest) {
        // The header and start point always come first and the end point last, whether or not any
        // step is added.
        addItem(Type.HEADER, null);
        addItem(Type.FROM, null);

        DirectionRequest.DriveMode type = poiRequest.driveMode();

        // Only transit mode opens the step list with a transit divider; other modes add nothing
        // here.
        switch (type) {
            case TRANSIT:
                addItem(Type.CONTENT_TRANSIT_DIVIDE_LINE, null);
                break;

            default:
                break;
        }

        // A missing route or an unknown route lists no steps, which leaves the header, the start
        // point, the possible divider and the end point.
        if (routeRequest != null && !mIsUnknownRoute) {
            List<JapanSteps> list = Tag.list(routeRequest.japanSteps());
            int n = list.size();

            for (int i = 0; i < n; i++) {
                JapanSteps steps = list.get(i);
                steps.setInstructions(steps.getInstructions());

                switch (type) {
                    case DRIVING:
                    case WALKING:
                        // Each driving or walking step adds a content row and a divider, and both
                        // carry the step.
                        addItem(Type.CONTENT, steps);
                        addItem(Type.DIVIDE_LINE, steps);
                        break;

                    case TRANSIT:
                        addItem(Type.CONTENT_TRANSIT, steps);
                        // A plain divider follows every step except the last, which is followed by
                        // a transit divider; two transit steps give HEADER, FROM,
                        // CONTENT_TRANSIT_DIVIDE_LINE, CONTENT_TRANSIT, DIVIDE_LINE,
                        // CONTENT_TRANSIT, CONTENT_TRANSIT_DIVIDE_LINE, TO, eight rows in all.
                        addItem((i != n - 1 ? Type.DIVIDE_LINE : Type.CONTENT_TRANSIT_DIVIDE_LINE), null);
                        break;

                    // Steps in any other mode add no rows.
                    default:
                        break;
                }
            }
        }

        addItem(Type.TO, null);

        return this;
    }
}
