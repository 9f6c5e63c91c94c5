/*
 * Fills a RecyclerView with the rows of one trip leg's directions, handing every count, view type,
 * content and holder to a RouteDataCompat. The constructor picks a compat for the POI's
 * transportation type and gives it the context, wrapper, unknown-route flag and click listener,
 * but loads nothing, so the list stays empty until updateRoute runs. Each updateRoute swaps in the
 * fitting compat through switchCompat, clears and reloads it, and reports the old rows as removed
 * and the new ones as inserted.
 */
package com.talraria.app.feature.trip.route.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.route.TripRouteActivity;
import com.talraria.app.feature.trip.route.adapter.compat.JapanForStepRouteDataCompat;
import com.talraria.app.feature.trip.route.adapter.compat.RouteDataCompatImpl;
import com.talraria.app.feature.trip.route.adapter.compat.StepRouteDataCompat;
import com.talraria.app.feature.trip.route.adapter.tag.TripDirectionHeadTag;
import com.talraria.app.feature.trip.route.adapter.tag.TripDirectionItemTag;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.RouteRequest;
import com.google.android.gms.maps.GoogleMap;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TripRouteAdapter extends RecyclerView.Adapter {
    RecyclerView mRecyclerView;
    private Context mContext;

    /**
     * Comes from the constructor's isTransportationTypeFly argument and is passed to every compat
     * and to the head tag.
     */
    private boolean mIsUnknownRoute;
    private int mPoiColor;
    private PoiInTripWrapper mWrapper;
    private View.OnClickListener mOnClickListener;
    RouteDataCompat mRouteCompat;

    /**
     * View type codes that the compats' addItem stores for each row, that getItemViewType returns,
     * and that each compat's createViewHolder switches on.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int HEADER = 0;
        int FROM = 1;
        int TO = 2;
        int DIVIDE_LINE = 3;
        int CONTENT = 4;
        int CONTENT_WALK = 5;
        int CONTENT_TRANSIT = 6;
        int DONT_SUPPORT_JAPAN_CONTENT_TRANSIT = 7;
        int CONTENT_TRANSIT_DIVIDE_LINE = 8;
        int FLIGHT = 9;
    }

    /**
     * load appends rows and returns the compat, and after that size, getType and getContent are
     * read by position.
     */
    public interface RouteDataCompat<T> {
        TripDirectionItemTag createViewHolder(ViewGroup parent, int viewType);
        int size();
        Object getContent(int position);
        RouteDataCompat load(RouteRequest routeRequest, POIInTripRequest poiInTripRequest);
        int getType(int position);
    }

    public TripRouteAdapter(TripRouteActivity carry, boolean isTransportationTypeFly, PoiInTripWrapper poiInTripWrapper, TripRouteActivity callback) {
        mContext = carry;
        mIsUnknownRoute = isTransportationTypeFly;
        mPoiColor = poiInTripWrapper.getColor();
        mWrapper = poiInTripWrapper;

        mOnClickListener = callback;
        // With a null compat, switchCompat always builds a new one and attaches nothing, so this
        // setup is what gives it its context, wrapper and flags.
        mRouteCompat = ((RouteDataCompatImpl) switchCompat(null, poiInTripWrapper.getPoiInTripRequest())).setup(mContext, mWrapper, mIsUnknownRoute, mOnClickListener);
    }

    /**
     * Sends no notice to the RecyclerView; the next updateRoute sees a null compat, skips the
     * removal notice and lets switchCompat create a new one.
     */
    public final TripRouteAdapter clear() {
        mRouteCompat  = null;
        return this;
    }

    public final TripDirectionHeadTag createHeadTag(Context context, SwipeRefreshLayout blankLayer, RecyclerView recyclerView, GoogleMap googleMap, View bottomSheet, RouteRequest request, PoiInTripWrapper poiInTripWrapper) {
        return new TripDirectionHeadTag(context, mIsUnknownRoute, blankLayer, recyclerView, googleMap, bottomSheet, request, poiInTripWrapper);
    }

    // Reuses the given compat when it fits the transportation type; otherwise a new one takes over its setup.
    public static RouteDataCompat switchCompat(RouteDataCompat compat, POIInTripRequest poiRequest) {
        RouteDataCompat result;
        // Types 0 to 2 go to StepRouteDataCompat and every other value to
        // JapanForStepRouteDataCompat; for example, a StepRouteDataCompat passed in with type 5 is
        // replaced by a new Japan compat.
        switch (poiRequest.getTransportationType()) {
            case 0:
            case 1:
            case 2:
                result = compat instanceof StepRouteDataCompat ? compat : new StepRouteDataCompat();
                break;
            default:
                result = compat instanceof JapanForStepRouteDataCompat ? compat : new JapanForStepRouteDataCompat();
                break;
        }

        // A reused compat is the same object and keeps its own setup, and a null compat fails the
        // instanceof test, so only a replaced compat passes its setup on.
        if (!result.equals(compat) && compat instanceof RouteDataCompatImpl) {
            ((RouteDataCompatImpl) compat).attachTo((RouteDataCompatImpl) result);
        }

        return result;
    }

    @Override
    public final int getItemCount() {
        // RecyclerView asks for view types and holders only below this count, so after clear none
        // of the methods that dereference mRouteCompat are called.
        return mRouteCompat == null ? 0 : mRouteCompat.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return mRouteCompat.getType(position);
    }

    public final void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public final void updateRoute(RouteRequest routeRequest, POIInTripRequest poiRequest) {
        if (mRouteCompat != null) {
            // The old size has to be read before reset empties the lists, or the removal notice
            // would cover zero rows.
            notifyItemRangeRemoved(0, mRouteCompat.size());
        }

        RouteDataCompatImpl routeCompat = (RouteDataCompatImpl) switchCompat(mRouteCompat, poiRequest);

        // load only appends, so without reset a reused compat would keep the previous route's rows
        // ahead of the new ones.
        RouteDataCompat loaded = routeCompat.reset().load(routeRequest, poiRequest);

        // Setup runs again after load, so the compat holds this adapter's context, wrapper and
        // flags before any holder is created.
        mRouteCompat = ((RouteDataCompatImpl) loaded).setup(mContext, mWrapper, mIsUnknownRoute, mOnClickListener);

        notifyItemRangeInserted(0, mRouteCompat.size());
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TripDirectionItemTag tag = (TripDirectionItemTag) holder;
        tag.position = position;

        // Content is null for rows that addItem stored without one, such as the header and the
        // endpoints.
        tag.updateView(position, mRouteCompat.getContent(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TripDirectionItemTag tag = mRouteCompat.createViewHolder(parent, viewType);

        return tag;
    }
}
