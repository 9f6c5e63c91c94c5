/*
 * Draws a trip's stops on a Google map. run walks the chain of POI wrappers, feeds each placed,
 * non-empty stop to the cluster renderer and fits the camera to their bounds. onDirectionResult
 * replaces one wrapper's line to the next stop with a curved polyline. The static helpers build
 * that line: createPolylineData pairs a wrapper with the next one and styles the options, and
 * generateCurve fills them with cubic Bezier points. postRunner schedules run on the main thread.
 */
package com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.feature.trip.edit.adapter.request.RequestDirection;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapperMapRender;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.util.Util;
import com.talraria.core.cable.Cable;
import com.talraria.core.direction.navi.result.StepsForWeb;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.maps.android.SphericalUtil;

import curve.DiscoverFilterCallback;

public class DrawPolyline
        implements Runnable,
        RequestDirection.OnRequestDirectionListener
{
    private Context mContext;

    private PoiInTripWrapperMapRender mPoiInTripWrapperMapRender;

    private GoogleMap mGoogleMap;

    /**
     * Only element 0 is read here; the rest are reached through each wrapper's getNextWrapper
     * chain.
     */
    private SortedList wrappers;

    private static List<PatternItem> PATTERN_POLYLINE = Arrays.asList(
            new Dash(40), new Gap(40));

    /**
     * When true, run skips the camera fit; resumeCameraAnimate clears it.
     */
    private boolean mIsStopCameraAnimate;

    public DrawPolyline(Context context, GoogleMap googleMap, SortedList wrappers, PoiInTripWrapperMapRender poiInTripWrapperMapRender)
    {
        mContext = context;
        mGoogleMap = googleMap;
        this.wrappers = wrappers;
        mPoiInTripWrapperMapRender = poiInTripWrapperMapRender;
    }

    /**
     * Moves the camera at once, without animation, by y pixels; a positive y moves the view
     * downward.
     */
    public static void scrollCamera(DrawPolyline polyline, int y)
    {
        polyline.mGoogleMap.moveCamera(CameraUpdateFactory.scrollBy(0, y));
    }

    public void postRunner()
    {
        if (mGoogleMap != null && wrappers != null && wrappers.size() > 0)
        {
            Util.postDelayedOnMainThread(this, 0);
        }
    }

    @Override
    public void run()
    {
        final SortedList wrappers = this.wrappers;
        // A null or empty list gives no start wrapper, so run does nothing. The one-element array
        // records whether any stop was added to the bounds.
        PoiInTripWrapper wrapper = wrappers == null || wrappers.size() == 0 ? null : (PoiInTripWrapper) wrappers.get(0);final boolean[] drawable = new boolean[1];

        if (wrapper != null)
        {
            final LatLngBounds.Builder builder = LatLngBounds.builder();

            while (wrapper != null && mGoogleMap != null)
            {
                POIInTripRequest emptyRequest = wrapper.getPoiInTripRequest();

                if (wrapper.hasPosition() && !wrapper.isContentEmpty() && emptyRequest != null)
                {
                    if (mPoiInTripWrapperMapRender != null)
                    {
                        mPoiInTripWrapperMapRender.addClusterItem(wrapper);
                    }

                    builder.include(wrapper.getPosition());
                    drawable[0] = true;
                }

                wrapper = wrapper.getNextWrapper();
            }

            // LatLngBounds.Builder.build throws when nothing was included, so the flag guards the
            // camera fit.
            if (drawable[0] && mGoogleMap != null)
            {
                if (mPoiInTripWrapperMapRender != null)
                {
                    mPoiInTripWrapperMapRender.clearClusterManager();
                }

                if (!mIsStopCameraAnimate)
                {
                    final LatLngBounds bounds = builder.build();
                    final DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();

                    int width = displayMetrics.widthPixels;
                    // The bounds are fitted into a box as wide as the screen and 30% of its
                    // height, with 42 dp padding. For example, a 1080 x 2340 px screen gives a
                    // 1080 x 702 box.
                    int height = (int) (displayMetrics.heightPixels * 0.3f);
                    int padding = (int) Util.dpToPx(42);
                    CameraUpdate camera = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                    mGoogleMap.moveCamera(camera);

                    // After 300 ms the camera is scrolled down by that same box height, which
                    // moves the fitted stops upward on screen.
                    Util.postDelayedOnMainThread(() -> scrollCamera(this, height), 300);
                }
            }
        }
    }

    @Override
    public void onDirectionResult(Context context, PoiInTripWrapper wrapper, boolean drawable, StepsForWeb stepsForWeb)
    {
        if (mGoogleMap == null || wrapper == null) return;
        final Polyline polyline = wrapper.polyline;

        if (polyline != null)
        {
            // The old line is removed on the main thread before the new one is built, so the
            // wrapper's previous line does not stay on the map.
            PoiInTripWrapper.runOnMainThread(polyline::remove);
        }

        if (wrapper.getPoiInTripRequest().getTransportationType() == 3)
        {
            wrapper.polylineData = "";
        }

        // Options are null when this wrapper or the next one has no position, as for the last
        // stop. The wrapper's polyline field is then set to null.
        PolylineOptions options = createPolylineOptions(wrapper, mGoogleMap);
        Polyline newPolyline = null;

        if (options != null)
        {
            newPolyline = mGoogleMap.addPolyline(options);
        }

        wrapper.polyline = newPolyline;
    }

    public void resumeCameraAnimate()
    {
        mIsStopCameraAnimate = false;
    }

    /**
     * Returns null unless both ends have a position. Otherwise it holds the two points, curvature
     * 0.5, and round-capped, geodesic options coloured from the start wrapper.
     */
    public static DiscoverFilterCallback createPolylineData(PoiInTripWrapper start, PoiInTripWrapper end)
    {
        DiscoverFilterCallback polylineData = null;
        LatLng from = start != null && start.hasPosition() ? start.getPosition() : null;
        LatLng to = end != null && end.hasPosition() ? end.getPosition() : null;

        if (from != null && to != null)
        {
            polylineData = new DiscoverFilterCallback();
            polylineData.points.add(from);
            polylineData.points.add(to);
            polylineData.curvature = 0.5f;

            float LINE_WIDTH = Cable.LINE_WIDTH;
            PolylineOptions options = polylineData.options;
            options.width(LINE_WIDTH);
            options.endCap(new RoundCap());
            options.startCap(new RoundCap());
            options.jointType(JointType.ROUND);
            options.geodesic(true);
            options.color(Cable.compoundAlphaColor(start));
        }
        return polylineData;
    }

    public static PolylineOptions createPolylineOptions(PoiInTripWrapper wrapper, GoogleMap projection)
    {
        DiscoverFilterCallback polylineData = createPolylineData(wrapper, wrapper.getNextWrapper());
        PolylineOptions o = null;

        if (polylineData != null)
        {
            projection.getProjection();
            generateCurve(polylineData);
            o = polylineData.options;
        }

        return o;
    }

    // Adds a cubic Bezier arc between each pair of consecutive points to the polyline options.
    public static void generateCurve(DiscoverFilterCallback data)
    {
        // The curve points are only appended to data.options, so the styling set earlier is kept.
        ArrayList<LatLng> points = data.points;

        for (int i = 0; i < points.size() - 1; i++)
        {
            LatLng c1 = points.get(i);
            LatLng c2 = points.get(i + 1);

            // Curvature is scaled to an angle, so 0.5 turns the control-point bearings 45 degrees
            // away from the direct heading.
            double c = data.curvature * 90.0;
            double lat1 = Math.toRadians(c1.latitude);
            double lon1 = Math.toRadians(c1.longitude);
            double lat2 = Math.toRadians(c2.latitude);
            double lon2 = Math.toRadians(c2.longitude);

            // This is the haversine central angle between the two points in radians; the next line
            // turns it into metres.
            double Ø = 2 * Math.asin(Math.sqrt(
                    Math.pow(Math.sin((lat1 -
                            lat2) * 0.5d),
                            2d) +
                            Math.cos(lat1) *
                                    Math.cos(lat2) *
                                    Math.pow(Math.sin((lon2 -
                                                    lon1) * 0.5d),
                                            2d)));
            double d = 6.371009E6d * Ø;  // radius of the earth in m

            // Headings from each end toward the other, folded into 0..360. For example, from a
            // point due west of its partner, b1 = 90 and b2 = 270.
            double b1 = (SphericalUtil.computeHeading(c1, c2) + 360d) % 360d;
            double b2 = (SphericalUtil.computeHeading(c2, c1) + 360d) % 360d;

            double bearingC1 = 0d;
            double bearingC2 = 0d;

            // Each branch turns both bearings to the same side of the line. With b1 = 90, b2 = 270
            // and c = 45, the third branch gives 45 and 315, so both control points lie north and
            // the arc bows north. A pair that matches no branch keeps both bearings at 0.
            if (b1 == 0 && b2 == 180)
            {
                bearingC1 = b1 + c;
                bearingC2 = b2 + (-c);
            }
            else if (b1 == 180 && b2 == 0)
            {
                bearingC1 = b1 + (-c);
                bearingC2 = b2 + c;
            }
            else if (b1 > 0 && b2 > 180)
            {
                bearingC1 = b1 + (-c);
                bearingC2 = b2 + c;

                if (bearingC2 >= 360)
                {
                    bearingC2 = bearingC2 - 360;
                }
            }
            else if (b1 > 180 && b2 > 0)
            {
                bearingC1 = b1 + c;
                bearingC2 = b2 + (-c);

                if (bearingC1  >= 360)
                {
                    bearingC1  = bearingC1 - 360;
                }
            }

            // Each control point sits a third of the distance from its end, so longer legs get
            // deeper arcs.
            double subD = d / 3;

            // Control points of the curve.
            LatLng cl1 = SphericalUtil.computeOffset(c1, subD, bearingC1);
            LatLng cl2 = SphericalUtil.computeOffset(c2, subD, bearingC2);

            double p = 0d;

            // Samples the curve in steps of 0.05. The bound is above 1 so that a sample near p =
            // 1, the end point c2, is still taken despite rounding in the running sum.
            while (p < 1.05)
            {
                double q = 1 - p;
                double t0 = q * q * q;
                double t1 = 3 * q * q * p;
                double t2 = 3 * q * p * p;
                double t3 = p * p * p;

                // Blends latitude and longitude linearly with the Bernstein weights t0..t3, which
                // sum to 1, so p = 0 gives c1 and p = 1 gives c2.
                double latlng1 = c1.latitude * t0 + (cl1.latitude * t1) +
                        (cl2.latitude * t2) + (c2.latitude * t3);

                double latlng2 = c1.longitude * t0 + (cl1.longitude * t1) +
                        (cl2.longitude * t2) + (c2.longitude * t3);

                LatLng t = new LatLng(latlng1, latlng2);
                data.options.add(t);

                p += 0.05;
            }
        }
    }
}
