/*
 * Coordinates route fetching for a trip's legs and styles the resulting map lines. A single shared
 * instance keeps the script settings loaded by init, which decrypts flagged script entries in
 * place, and a map of observers keyed by owner object. routing stops any earlier walk, then hands
 * the first trip wrapper and that live observer map to a fresh CableFetching, whose results go to
 * every observer registered at that moment. The static helpers build a map Polyline for one
 * wrapper, either from its stored encoded polyline or from a fallback, using a shared
 * half-transparent rounded style.
 */
package com.talraria.core.cable;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.AppParams;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.DrawPolyline;
import com.talraria.app.util.Util;
import com.talraria.core.GlobalSettings;
import com.talraria.core.bank.parser.AES;
import com.talraria.core.bank.parser.CrawlerConst;
import com.talraria.core.direction.navi.eval.JSAttrs;
import com.talraria.core.poi.GeoPoint;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Cable implements CrawlerConst
{
    /**
     * Converted from 10 dp to pixels once, when the class loads; it is public and not final, so
     * other code can change the width that every later decoration call uses.
     */
    public static float LINE_WIDTH = Util.dpToPx(10.0F);

    public interface RoutingCallback
    {
        void onRoutePolyline(PoiInTripWrapper wrapper, PolylineOptions polylineOptions, String encodedPolylineString);
    }

    /**
     * Observing again with the same key replaces the earlier callback. This same map object, not a
     * copy, is handed to each walk, so observe and depart also affect notifications still to come
     * in a running walk.
     */
    private final Map<Object, RoutingCallback> mCallbacks = new HashMap<>();

    private CableFetching mCableFetching;
    private OnCableFetchingListener mOnCableFetchingListener;
    private JSAttrs mJsAttrs;
    private static final Cable S_POLYLINE_B = new Cable();

    public static Cable instance() { return S_POLYLINE_B; }

    /**
     * Must run before routing, which does nothing while mJsAttrs is null. The settings are
     * assigned before the loop, so if decrypting fails partway, the exception is printed, the
     * entries already handled stay decrypted and later ones keep their flag.
     */
    public void init(Context context)
    {
        try
        {
            JSONObject obj;

            mJsAttrs = GlobalSettings.instance(context)._CableAttrs();

            JSONArray array = mJsAttrs.getData();

            for (int i = 0; i < array.length(); i++)
            {
                obj = array.getJSONObject(i);

                if (!obj.getBoolean("encrypted")) continue;

                // Rewrites the entry in place and clears its flag, so a later pass over this same
                // data skips it instead of decrypting it twice.
                obj.put("javascript", AES.decrypt(obj.getString("javascript"))).put("encrypted", false);
            }
        }
        catch (Exception e)
        { e.printStackTrace(); }
    }

    public Cable observe(Object from, RoutingCallback routingDelegate)
    {
        mCallbacks.put(from, routingDelegate);
        return this;
    }

    public void routing(SortedList wrappers)
    {
        // Returns here without stopping a walk that is already running; without settings (none
        // loaded by init) there is no walk.
        if (wrappers == null || wrappers.size() <= 0 || mJsAttrs == null) return;

        // Runs even when no observer is registered, so a call with no observers leaves no walk
        // running.
        stop();

        if (!mCallbacks.isEmpty())
        {
            mCableFetching = new CableFetching(mJsAttrs);

            // The listener is read now, so setting a different listener later only applies to the
            // next routing call.
            mCableFetching.setOnCableFetchingListener(mOnCableFetchingListener);

            // Only the first element is passed; the walk then follows getNextWrapper links, not
            // the sorted-list order.
            mCableFetching.fetchRoutes((PoiInTripWrapper) wrappers.get(0), mCallbacks);
        }
    }

    public Cable setOnCableFetchingListener(OnCableFetchingListener cableFetchingListener)
    {
        mOnCableFetchingListener = cableFetchingListener;
        return this;
    }

    public Cable depart(Object from)
    {
        mCallbacks.remove(from);
        return this;
    }

    /**
     * Unlike stop, this also drops every observer, so later routing calls start nothing until
     * observe is called again.
     */
    public void clear()
    {
        if (mCableFetching != null) mCableFetching.stop();

        mCallbacks.clear();
    }

    public void stop()
    {
        if (mCableFetching != null) mCableFetching.stop();
    }

    public void decoration(PolylineOptions options, PoiInTripWrapper wrapper)
    {
        decoration(options, compoundAlphaColor(wrapper));
    }

    public void decoration(PolylineOptions options, int color)
    {
        options
        .color(color)
        .width(LINE_WIDTH)
        .endCap(new RoundCap())
        .startCap(new RoundCap())
        .jointType(JointType.ROUND)
        .geodesic(true);
    }

    public static final float POLYLINE_ALPHA_PERCENT = 0.5f;

    public static int compoundAlphaColor(PoiInTripWrapper wrapper)
    { return compoundAlphaColor(wrapper, POLYLINE_ALPHA_PERCENT); }

    public static int compoundAlphaColor(PoiInTripWrapper wrapper, float percent)
    { return compoundAlphaColor(wrapper.getColor(), percent); }

    /**
     * percent scales 255 and the result replaces the color's alpha: the default 0.5 gives (int)
     * 127.5 = 127. ColorUtils.setAlphaComponent rejects alphas outside 0 to 255, so percent must
     * stay within 0 to 1.
     */
    public static int compoundAlphaColor(int color, float percent)
    {
        int alpha = (int) (255 * percent);
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, alpha);
    }

    public static Polyline handlingPolylineIfCableDisabled(PoiInTripWrapper wrapper, GoogleMap googleMap)
    { return handlingPolylineIfCableDisabled(wrapper, googleMap, true); }

    /**
     * A non-empty stored encoded polyline is decoded only while the cable feature is enabled;
     * otherwise DrawPolyline supplies the options, and if it returns null no line is added and
     * null is returned. With remove true, the wrapper's old line is taken off the map and
     * wrapper.polyline is replaced by the result, even when that is null; with remove false, both
     * are left alone and the caller owns the returned line.
     */
    public static Polyline handlingPolylineIfCableDisabled(PoiInTripWrapper wrapper, GoogleMap googleMap, boolean remove)
    {
        Polyline polyline = null;

        if (wrapper != null && googleMap != null)
        {
            Polyline previous = wrapper.polyline;

            if (remove && previous != null) previous.remove();

            String encodedPolyline = wrapper.getPoiInTripRequest().getOverviewPolyline();

            if (!TextUtils.isEmpty(encodedPolyline) && AppParams.getInstance().isEnableCable())
            {
                PolylineOptions options = new PolylineOptions()
                        .addAll(com.google.maps.android.PolyUtil.decode(encodedPolyline));

                Cable.instance().decoration(options, wrapper);

                polyline = googleMap.addPolyline(options);
            }
            else
            {
                PolylineOptions options = DrawPolyline.createPolylineOptions(wrapper, googleMap);

                boolean cancel = options == null;

                if (!cancel) Cable.instance().decoration(options, wrapper);

                if (!cancel) polyline = googleMap.addPolyline(options);
            }

            if (remove) wrapper.polyline = polyline;
        }

        return polyline;
    }

    // Serialized to JSON for the routing script, so the field names are part of the request.
    public static class CableRequestBuilder
    {
        /**
         * Defaults to driving; CableFetching overrides it from the trip's drive mode.
         */
        @Mode String mode;

        final GeoPoint s, e;

        String name_start;
        String name_end;

        @Unit String du;

        /**
         * CableFetching passes the POI's departure time plus the offset EdgeHeader.getDayMillis
         * gives for the wrapper's day.
         */
        final long dt;

        /**
         * Left at 0 unless set: CableFetching sets transitMode only for transit and
         * drivingRestriction only for driving, while transportationTime is set for every leg.
         */
        int transitMode;
        int drivingRestriction;
        long transportationTime;

        public CableRequestBuilder(long departTime, GeoPoint start, GeoPoint end)
        {
            this.s = start;
            this.e = end;
            this.dt = departTime;

            // default ...
            setMode(Mode.DRIVING);
            // Uses km when Util.isNotExcludedCountry() returns true and mi otherwise; setUnit can
            // still override it.
            setUnit(Util.isNotExcludedCountry() ? Unit.KM : Unit.MI);
        }

        public CableRequestBuilder setMode(@Mode String mode)
        {
            this.mode = mode;
            return this;
        }

        public CableRequestBuilder setNameStart(String name)
        {
            this.name_start = name;
            return this;
        }

        public CableRequestBuilder setNameEnd(String name)
        {
            this.name_end = name;
            return this;
        }

        public CableRequestBuilder setUnit(@Unit String unit)
        {
            this.du = unit;
            return this;
        }

        public CableRequestBuilder setTransitMode(int transitMode)
        {
            this.transitMode = transitMode;
            return this;
        }

        public CableRequestBuilder setDrivingRestriction(int drivingRestriction)
        {
            this.drivingRestriction = drivingRestriction;
            return this;
        }

        public CableRequestBuilder setTransportationTime(long transportationTime)
        {
            this.transportationTime = transportationTime;
            return this;
        }
    }

    /**
     * These strings fill the request's mode field; each drive mode that CableFetching handles maps
     * to one of them, with transit sent as multimodal.
     */
    public @interface Mode
    {
        // DirectionRequest.DriveMode
        String DRIVING = "driving";
        String TRANSIT = "multimodal";
        String WALKING = "walking";
        String FLIGHT = "flight";
    }

    public @interface Unit
    {
        String KM = "km";
        String MI = "mi";
    }
}
