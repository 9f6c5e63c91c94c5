/*
 * Adds activity markers to a shared Google map. A single process-wide instance holds the map and
 * the main cluster renderer; callers must set both before loadActivities, which sends one PoiBank
 * request per configured activity type. Each successful response becomes a sub-renderer that
 * shares the main renderer's marker collection and click listener and is attached to it. Once any
 * response has produced data, mHasData stops further loading until reset clears it along with the
 * map and renderer.
 */
package com.talraria.app.feature.activities;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindColor;
import butterknife.ButterKnife;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.explore.enter.PoiDataWrapper;
import com.talraria.app.feature.explore.enter.PoiDataWrapperMapRender;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.result.Data;
import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

public class ActivityMapLayers {

    /**
     * Filled by ButterKnife.bind in loadActivities and used as the color of every activity marker.
     */
    @BindColor(R.color.primary)
    int COLOR_PRIMARY;

    private PoiDataWrapperMapRender mMainRender;
    private GoogleMap mGoogleMap;

    /**
     * Becomes true once a response returns a data list, and blocks further loadActivities calls
     * until reset.
     */
    private boolean mHasData;

    private static ActivityMapLayers instance;

    public static ActivityMapLayers getInstance() {

        if(instance == null) {
            instance = new ActivityMapLayers();
        }

        return instance;
    }

    /**
     * Call this when the map goes away, so that late responses find null fields and do nothing,
     * and so that the next map loads activities again.
     */
    public final void reset() {
        mGoogleMap = null;
        mMainRender = null;
        mHasData = false;
    }

    public final void setGoogleMap(GoogleMap googleMap) {
        mGoogleMap = googleMap;
    }

    public final void setMainRender(PoiDataWrapperMapRender mainRender) {
        mMainRender = mainRender;
    }

    public final void loadActivities(final FragmentActivity fragment) {

        List<ActivityValue> activityEvents = AppParams.getInstance().getActivityEvents();

        // All five conditions must hold, or nothing is requested. For example, with the map set
        // but no render, the call returns without sending a request.
        if(!mHasData
                &&  mGoogleMap != null
                &&  mMainRender != null
                && !Tag.list(activityEvents).isEmpty()
                && fragment instanceof Activity) {

            // Fills COLOR_PRIMARY from the activity's resources before any marker is built.
            ButterKnife.bind(this, fragment);

            for(ActivityValue value : activityEvents) {

                ActivityEventRequest request = new ActivityEventRequest();
                // Only the type varies between requests; limit 50 and offset 0 keep their
                // defaults.
                request.type = value.getType();

                PoiBank.Builder builder = new PoiBank.Builder<>()
                        .setContext(fragment)
                        .setUrl("poi/activity")
                        .setRequest(request)
                        .setClass(ActivityEventRequest.ActivityEventResult.class)
                        .setPoiBankQueryCallback(new PoiBank.PoiBankQueryCallback() {
                            @Override
                            public void onGetPoi(Context context, final String url, Result result, PoiBank.BaseRequest request) {

                                // The response arrives later, so the map, renderer and activity
                                // are checked again, since reset may have run or the activity may
                                // be finishing.
                                if (mGoogleMap != null && mMainRender != null && context instanceof Activity && !((Activity) context).isFinishing() && result instanceof ActivityEventRequest.ActivityEventResult) {

                                    if (result.isOK()) {

                                        List data = ((ActivityEventRequest.ActivityEventResult) result).data();

                                        if(data != null) {

                                            ArrayList<PoiDataWrapper> items = new ArrayList<>();

                                            for (Object object : data) {
                                                // Each Data item becomes a marker wrapper in the
                                                // primary color.
                                                items.add(new PoiDataWrapper(COLOR_PRIMARY, (Data) object));
                                            }

                                            // The sub-renderer draws into the main renderer's
                                            // marker collection, so its markers sit on the same
                                            // map layer as the main ones.
                                            PoiDataWrapperMapRender render = new PoiDataWrapperMapRender(
                                                    context,
                                                    mGoogleMap,
                                                    500,
                                                    mMainRender.getMarkerCollection());

                                            // Clicks on activity markers reach the same handler as
                                            // clicks on main markers.
                                            render.setOnClusterItemClickListener(mMainRender.getOnClusterItemClickListener());

                                            // The sub-renderer is reclustered and attached only
                                            // when addItems reports true.
                                            if (render.addItems(items)) {
                                                render.recluster();
                                                mMainRender.addSubRender(render);
                                            }

                                            // Set whenever the list is non-null, even if addItems
                                            // returned false.
                                            mHasData = true;
                                        }
                                    }
                                }
                            }
                        });

                PoiBank.instance().request(builder);
            }
        }
    }
}
