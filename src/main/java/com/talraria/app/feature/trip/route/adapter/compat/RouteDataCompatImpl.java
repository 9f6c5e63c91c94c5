/*
 * Holds the rows that both compats share in two parallel lists, one of view types and one of
 * contents, which stay the same length because addItem appends to both. setup copies the adapter's
 * context, wrapper, flag and listener and reads the POI color and index from the wrapper; attachTo
 * passes that setup on to another compat.
 */
package com.talraria.app.feature.trip.route.adapter.compat;

import android.content.Context;
import android.view.View;

import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.route.adapter.TripRouteAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract  class RouteDataCompatImpl<T> implements TripRouteAdapter.RouteDataCompat<T> {
    Context mContext;
    boolean mIsUnknownRoute;
    View.OnClickListener mOnClickListener;
    PoiInTripWrapper mWrapper;
    int mPoiColor;
    int mPoiIndex;
    List<Integer> mTypes = new ArrayList<>();
    List<T> mContents = new ArrayList<T>();
    @Override
    public  final int size() {
        // The size comes from the type list, and the content list shares every index with it.
        return mTypes.size();
    }

    @Override
    public final Object getContent(int position) {
        return mContents.get(position);
    }

    @Override
    public final int getType(int position) {
        return mTypes.get(position);
    }

    public final RouteDataCompatImpl reset() {
        mTypes.clear();
        mContents.clear();

        return this;
    }

    public final TripRouteAdapter.RouteDataCompat attachTo(RouteDataCompatImpl routeDataCompat) {
        routeDataCompat.setup(mContext, mWrapper, mIsUnknownRoute, mOnClickListener);
        return routeDataCompat;
    }

    public final RouteDataCompatImpl setup(Context context, PoiInTripWrapper poiInTripWrapper, boolean isUnknownRoute, View.OnClickListener listener) {
        mWrapper = poiInTripWrapper;
        mContext = context;
        mOnClickListener = listener;
        mIsUnknownRoute = isUnknownRoute;

        // The wrapper must not be null here, because its color and index are read at once.
        mPoiColor = mWrapper.getColor();
        mPoiIndex = mWrapper.getPoiIndex();

        return this;
    }

    public final void addItem(int type, Object content) {
        mTypes.add(type);
        // The cast is unchecked, and null content is kept as it is for header, endpoint and
        // divider rows.
        mContents.add((T) content);
    }
}
