/*
 * Draws the places in PoiDataWrapper items as clustered markers on a map and handles clicks and
 * camera-idle events for them. The public constructor builds a ClusterManager, either alone or on
 * a supplied MarkerManager, and registers this object with it as the renderer and as the click
 * listener for both clusters and items. Items whose first activity carries a pin start invisible
 * and get a blur-hash bitmap later through a task run on the UI thread. Other items get an icon
 * drawn by createIcon at once, which an asynchronous icon load may then replace. A main render,
 * built without a MarkerManager, owns a list of sub-renders and passes camera-idle and reset calls
 * on to them.
 */
package com.talraria.app.feature.explore.enter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.algo.Algorithm;
import com.google.maps.android.clustering.view.DefaultAdvancedMarkersClusterRenderer;
import com.google.maps.android.collections.MarkerManager;

import com.talraria.app.R;
import com.talraria.app.feature.activities.ActivityValue;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.journals.helper.MapItemRenderUtils;
import com.talraria.app.feature.journals.picker.FBIconDataFetcher;
import com.talraria.app.feature.trip.edit.TripCameraIdleListener;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.view.MapItemCurrentView;
import com.talraria.app.view.MapItemRecommendedView;
import com.talraria.app.view.MapItemView;
import com.talraria.app.view.MapItemViewDrawingListener;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Data;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.AdvancedMarker;
import com.google.android.gms.maps.model.AdvancedMarkerOptions;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Acts as the cluster renderer and as the listener for its own ClusterManager, so one instance
 * serves both roles for one set of items.
 */
public class PoiDataWrapperMapRender extends DefaultAdvancedMarkersClusterRenderer
        implements ClusterManager.OnClusterClickListener,
        ClusterManager.OnClusterItemClickListener,
        ClusterManager.OnClusterItemInfoWindowClickListener,
        ClusterManager.OnClusterItemInfoWindowLongClickListener,
        GoogleMap.OnCameraIdleListener {

    public static final int NO_FLAG = 0;

    private final GoogleMap mGoogleMap;
    /**
     * A group of items is drawn as one cluster marker only when it holds more than this many
     * items; with 3, a group of 4 is clustered and a group of 3 is not.
     */
    private final int mClusterSize;
    private final boolean mIsMainRender;
    private final ClusterManager mClusterManager;
    private final int mPrimaryColor;
    /**
     * The display density is cut to an int, so a density of 2.75 becomes 2 here.
     */
    private final int mDensity;
    /**
     * The measured size of the cluster-count badge, which the constructor measures at exactly
     * 42sp.
     */
    private final int measuredWidth;
    private final int measuredHeight;
    private final int mPadding;

    /**
     * The item from the previous selectItem call, handed to the listener as the earlier selection
     * when the next item is selected.
     */
    private PoiDataWrapper mLastCluster;

    private final CardView mClusterCountIcon;
    private final TextView mCountText;
    /**
     * Created on the first addSubRender call; only the main render forwards camera-idle and reset
     * calls to these.
     */
    private List<PoiDataWrapperMapRender> mSubRenders;
    /**
     * Raised by addItem and addItems by the number of items requested and set back to 0 by reset.
     */
    private int mPoiSize;
    /**
     * Stays 0 until resetDrawNameTextSize sets it, and createIcon passes it unchanged to the name
     * label.
     */
    private int mDrawNameTextSize;
    private int mDrawNameTextColor;
    /**
     * Called only when this is the main render, after the sub-renders have been told the camera is
     * idle.
     */
    GoogleMap.OnCameraIdleListener mOnCameraIdleListener;
    OnClusterItemClickListener mOnClusterItemClickListener;

    /**
     * A null markerCollection makes this the main render with its own ClusterManager; a non-null
     * one builds the manager on that shared MarkerManager so its markers live in the same
     * collection.
     */
    public PoiDataWrapperMapRender(Context context, GoogleMap map, int clusterSize, MarkerManager markerCollection) {
        this(context, map, clusterSize, markerCollection,
                (markerCollection == null) ? new ClusterManager(context, map) : new ClusterManager(context, map, markerCollection));
    }

    // The same cluster manager instance is handed to the base renderer and kept here.
    private PoiDataWrapperMapRender(Context context, GoogleMap map, int clusterSize, MarkerManager markerCollection, ClusterManager clusterManager) {
        super(context, map, clusterManager);

        mGoogleMap = map;
        mClusterSize = clusterSize;
        mClusterManager = clusterManager;
        // Without this the manager would use its default renderer, and none of the
        // onBefore/onUpdated hooks below would run.
        mClusterManager.setRenderer(this);

        mIsMainRender = markerCollection == null;

        if (mIsMainRender) {
            // The map sends camera-idle events straight to the main cluster manager so it
            // reclusters; sub-render managers are told only through onCameraIdle below.
            map.setOnCameraIdleListener(mClusterManager);
        }

        // Clicks on markers in this manager's collection go to PoiEnterCallbacks, which is given
        // this render.
        mClusterManager.getMarkerCollection().setOnMarkerClickListener(new PoiEnterCallbacks(this));
        mClusterManager.setOnClusterClickListener(this);
        // The same listeners are set on the manager and on its renderer, which is this object.
        mClusterManager.getRenderer().setOnClusterClickListener(this);
        mClusterManager.setOnClusterItemClickListener(this);
        mClusterManager.getRenderer().setOnClusterItemClickListener(this);

        mPrimaryColor = context.getResources().getColor(R.color.primary);
        // Inflated with no parent, so it is measured and laid out by hand below, because it is
        // never attached to a window.
        mClusterCountIcon = (CardView) LayoutInflater.from(context).inflate(R.layout.pattern_card_view_outline_circle_avatar_more, null);
        mClusterCountIcon.setVisibility(View.VISIBLE);
        mClusterCountIcon.setWillNotDraw(false);
        mClusterCountIcon.setCardBackgroundColor(mPrimaryColor);

        mCountText = mClusterCountIcon.findViewById(R.id.iconMoreText);
        mCountText.setBackground(null);

        mDensity = (int) (Resources.getSystem().getDisplayMetrics().density);

        final int dimensionInSp = 42;
        // 42sp turns into pixels with the system display metrics; the badge is measured at exactly
        // this size in both directions.
        final int dimensionInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dimensionInSp, Resources.getSystem().getDisplayMetrics());

        int measureSpec = View.MeasureSpec.makeMeasureSpec(dimensionInPixels, View.MeasureSpec.EXACTLY);
        mClusterCountIcon.measure(measureSpec, measureSpec);
        measuredWidth = mClusterCountIcon.getMeasuredWidth();
        measuredHeight = mClusterCountIcon.getMeasuredHeight();

        // Rounded 2dp padding; with a density of 3 this gives 6, and half of it, 3, insets each
        // side of the layout.
        mPadding = (int) (2 * mDensity + 0.5f);
        final int padding = mPadding / 2;

        mClusterCountIcon.layout(padding, padding, measuredWidth - padding, measuredHeight - padding);
        // The elevation is 8dp worked out from the truncated density, e.g. 24.5 at density 3.
        mClusterCountIcon.setCardElevation(8 * mDensity + 0.5f);
    }

    @Override
    public final void onBeforeClusterItemRendered(ClusterItem clusterItem, AdvancedMarkerOptions options) {

        final PoiDataWrapper wrapper = ((PoiDataWrapper) clusterItem);

        final Data mData = wrapper.mData;

        final List<ActivityValue> list = mData.activities();

        if (list != null && !list.isEmpty() && list.get(0).getPin() != null) {

            final String pin = list.get(0).getPin();

            if (!TextUtils.isEmpty(pin)) {

                // In the pin path the marker is added fully transparent, with no icon, title or
                // z-index from here; PoiResultTask gives it its look once the blur hash is ready.
                options.alpha(0f);

                TalrariaImageView.loadBlurHash(pin, 40, new FBIconDataFetcher.GetBlurHashCallback() {

                    @Override
                    public void onBlurHashReady(String s, Bitmap blurHashBitmap) {

                        // A null or recycled bitmap falls back to the generated icon for the item.
                        if (blurHashBitmap == null || blurHashBitmap.isRecycled()) {
                            blurHashBitmap = createIcon(wrapper, 0);
                        }

                        // The marker is looked up again when the callback runs because it may not
                        // exist yet when the options are built; if it is still null, or has been
                        // removed, nothing is updated.
                        Marker marker = getMarker((PoiDataWrapper) clusterItem);

                        if (marker != null) {

                            BitmapDescriptor descriptor = null;

                            // A bitmap that fromBitmap rejects is logged and the marker is left as
                            // it is.
                            try {
                                descriptor = BitmapDescriptorFactory.fromBitmap(blurHashBitmap);
                            } catch (NullPointerException | IllegalArgumentException e) {
                                e.printStackTrace();
                            }

                            if (descriptor != null) {
                                // The marker change is handed to the UI-thread executor, since the
                                // blur-hash callback is not known to arrive on that thread.
                                final UiThreadImmediateExecutorService executor = UiThreadImmediateExecutorService.getInstance();
                                executor.execute(new PoiResultTask(marker, descriptor, wrapper, 0));
                            }
                        }
                    }
                });
            }
        } else {
            final String placeName = mData.originalName();
            // The original name wins unless it is empty; with originalName "" and name "Cafe" the
            // title is "Cafe".
            final String title = TextUtils.isEmpty(placeName) ? mData.name() : placeName;

            options.zIndex(((PoiDataWrapper) clusterItem).zIndex)
                    .title(title);

            // A drawn icon is set at once so the marker is visible, and loadIcon then goes on
            // through MarkerIconCallback with flag 1.
            PoiInTripWrapper.setMarkerIcon(options, createIcon((PoiDataWrapper) clusterItem, 0));

            MapItemRenderUtils.loadIcon(((PoiDataWrapper) clusterItem).mData, new MarkerIconCallback(options, ((PoiDataWrapper) clusterItem), 1));
        }
    }

    @Override
    public final void onBeforeClusterRendered(Cluster poiClusters, AdvancedMarkerOptions markerOptions) {

        try {

            // Copied into a list only to take the first item; which item comes first depends on
            // the cluster's collection order.
            final List<PoiDataWrapper> poiDataWrapperArrayList = new ArrayList<>(poiClusters.getItems());
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(createIcon(poiDataWrapperArrayList.get(0), poiDataWrapperArrayList.size())));

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClusterItemUpdated(ClusterItem clusterItem, Marker marker) {

        final PoiDataWrapper wrapper = ((PoiDataWrapper) clusterItem);

        final List<ActivityValue> list = wrapper.mData.activities();

        if (list != null && !list.isEmpty() && list.get(0).getPin() != null) {

            final String pin = list.get(0).getPin();

            if (!TextUtils.isEmpty(pin)) {

                // A pin marker is lifted 1000 above the item's own z-index and hidden until
                // PoiMapTask applies the blur-hash icon.
                marker.setZIndex(((PoiDataWrapper) clusterItem).zIndex + 1000);
                marker.setAlpha(0f);

                TalrariaImageView.loadBlurHash(pin, 40, new FBIconDataFetcher.GetBlurHashCallback() {
                    @Override
                    public void onBlurHashReady(String s, Bitmap blurHashBitmap) {

                        if (blurHashBitmap == null || blurHashBitmap.isRecycled()) {
                            blurHashBitmap = createIcon(wrapper, 0);
                        }

                        // Shadows the method's marker parameter with a fresh lookup, so a marker
                        // replaced or removed since the call is handled by the null check.
                        Marker marker = getMarker((PoiDataWrapper) clusterItem);

                        if (marker != null) {

                            BitmapDescriptor descriptor = null;

                            try {
                                descriptor = BitmapDescriptorFactory.fromBitmap(blurHashBitmap);
                            } catch (NullPointerException | IllegalArgumentException e) {
                                e.printStackTrace();
                            }

                            if (descriptor != null) {
                                UiThreadImmediateExecutorService.getInstance().execute(new PoiMapTask(1, marker, descriptor));
                            }
                        }
                    }
                });
            }
        } else {
            try {
                marker.setZIndex(((PoiDataWrapper) clusterItem).zIndex);

                marker.setIcon(BitmapDescriptorFactory.fromBitmap(createIcon((PoiDataWrapper) clusterItem, 0)));
                // The marker is cast to AdvancedMarker here, so this path needs markers created as
                // advanced markers.
                MapItemRenderUtils.loadIcon(wrapper.mData, new MarkerIconCallback((AdvancedMarker) marker, (PoiDataWrapper) clusterItem, 0));

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public final void onClusterUpdated(Cluster poiClusters, AdvancedMarker advancedMarker) {
        try {
            final List<PoiDataWrapper> poiDataWrapperArrayList = new ArrayList<>(poiClusters.getItems());
            advancedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(createIcon(poiDataWrapperArrayList.get(0), poiDataWrapperArrayList.size())));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean shouldRenderAsCluster(Cluster poiClusters) {
        // Strictly greater: a cluster whose size equals mClusterSize is drawn as separate items.
        return poiClusters.getSize() > mClusterSize;
    }

    @Override
    public final boolean onClusterClick(Cluster poiClusters) {
        // A null or empty cluster is not handled and false is returned, so the click is not
        // consumed.
        final boolean valid = poiClusters != null && poiClusters.getItems() != null && !poiClusters.getItems().isEmpty();

        if (valid) {
            final LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (PoiDataWrapper wrapper : (Collection<PoiDataWrapper>) poiClusters.getItems()) {
                builder.include(wrapper.getPosition());
            }

            final LatLngBounds bounds = builder.build();

            try {
                CameraPosition cp = mGoogleMap.getCameraPosition();
                // Centres on the middle of the items' bounds and zooms in two levels from the
                // current zoom, keeping tilt and bearing; from zoom 10 the camera goes to 12.
                CameraPosition cpNew = new CameraPosition.Builder().target(bounds.getCenter())
                        .zoom(cp.zoom + 2)
                        .tilt(cp.tilt)
                        .bearing(cp.bearing).build();

                mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cpNew));
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }

        return valid;
    }

    @Override
    public final boolean onClusterItemClick(ClusterItem clusterItem) {
        // The click is consumed unless the selected item has a route, as decided by selectItem.
        return selectItem(((PoiDataWrapper) clusterItem));
    }

    @Override
    public final void onClusterItemInfoWindowClick(ClusterItem clusterItem) {
        final PoiDataWrapper wrapper = ((PoiDataWrapper) clusterItem);
    }

    @Override
    public final void onClusterItemInfoWindowLongClick(ClusterItem clusterItem) {
        onClusterItemInfoWindowClick(clusterItem);
    }

    @Override
    public final void onCameraIdle() {

        if (mIsMainRender && mSubRenders != null && !mSubRenders.isEmpty() ) {
            for (PoiDataWrapperMapRender render : mSubRenders) {
                if (render == null) {  continue; }

                if (render.mClusterManager != null) {
                    render.mClusterManager.onCameraIdle();
                }
            }
        }

        if (mIsMainRender && mOnCameraIdleListener != null) {
            mOnCameraIdleListener.onCameraIdle();
        }

    }

    /**
     * The item goes through ClusterManager.addItem, which does not cluster again by itself.
     */
    public final void addItem(PoiDataWrapper item) {
        mPoiSize++;

        if (mClusterManager != null) {
            mClusterManager.addItem(item);
        }
    }

    /**
     * Returns true only when there is a cluster manager and the algorithm accepted at least one
     * item; no reclustering happens here, so recluster must follow for the markers to change.
     */
    public final boolean addItems(ArrayList<PoiDataWrapper> items) {
        mPoiSize += items.size();

        if (mClusterManager != null) {
            // Adds every item under the algorithm's write lock and drops the cached clusters if anything was added.
            final Algorithm algorithm = mClusterManager.getAlgorithm();
            // The lock is held for the whole batch and released in finally, so an exception from
            // one item cannot leave the algorithm locked.
            algorithm.lock();
            boolean changed = false;
            try {
                // The default algorithm's caching layer drops its cached clusters on each add.
                for (PoiDataWrapper item : items) {
                    if (algorithm.addItem(item)) {
                        changed = true;
                    }
                }
            } finally {
                algorithm.unlock();
            }
            if (changed) {
                return true;
            }
        }

        return false;
    }

    public final void addSubRender(PoiDataWrapperMapRender subRender) {
        // The list is made on first use; null entries are allowed and are skipped by the loops
        // that read it.
        final List<PoiDataWrapperMapRender> subRenders = (mSubRenders == null) ? new ArrayList<>() : mSubRenders;
        mSubRenders = subRenders;
        subRenders.add(subRender);
    }

    /**
     * Clears this render's items and reclusters so its markers go away; on the main render, with
     * resetSubRender true, each sub-render is also cleared, shut down through the base renderer's
     * onRemove and dropped from the list.
     */
    public final void reset(boolean resetSubRender) {
        mPoiSize = 0;

        if (mClusterManager != null) {
            mClusterManager.clearItems();
            mClusterManager.cluster();
        }

        if (mIsMainRender && resetSubRender && mSubRenders != null && !mSubRenders.isEmpty()) {
            for (PoiDataWrapperMapRender render : mSubRenders) {
                if (render == null) {  continue; }

                if (render.mClusterManager != null) {
                    render.mClusterManager.clearItems();
                    render.mClusterManager.cluster();

                    render.onRemove();
                }
            }

            mSubRenders.clear();
        }
    }

    public final void recluster() {
        if (mClusterManager != null) {
            mClusterManager.cluster();
        }
    }

    /**
     * Draws one map item as a bitmap; the marker type picks the view: 2 uses the current-item view
     * labelled with the item's index, 1 uses the recommended view with no name, and any other
     * value uses the detailed MapItemView.
     */
    public final Bitmap createIcon(PoiDataWrapper item, int more) {

        final MapItemViewDrawingListener view;

        switch (item.getMarkerType()) {
            default:
                Data mData = item.mData;

                // Walks data, extras and poi, stopping at the first null, so missing extras just
                // leave the style null.
                Data poi = mData == null ? null : mData.extras() == null ? null : mData.extras().poi();

                DiscoverSuggestionsResult.Style style = poi == null ? null : poi.style();

                int textColor = item.mColor;

                // The style's text colour replaces the item colour unless the style is null or its
                // colour is 0.
                textColor = style == null || style.textColor() == 0 ? textColor : style.textColor();

                MapItemView mapItemView = PoiInTripWrapper.obtainMapItemView(item.mScale);
                {
                    view = mapItemView;

                    mapItemView.setDashOutline(false);
                    mapItemView.enableShadowLine();
                    mapItemView.setText(item.getTitle());
                    mapItemView.setColors(textColor);
                    mapItemView.setTextColor(textColor);
                    mapItemView.setFocus(false);
                    mapItemView.setOutline(item.mHasRoute);
                    mapItemView.setDisableSecondCircleBounds(true);
                    mapItemView.setCategoryIcon(POIInTripRequest.categoryIcon(mData == null ? null : mData.categories()));
                    // The more count is used only in this branch; type 1 and type 2 icons ignore
                    // it.
                    mapItemView.setCenterIndex(more);
                    mapItemView.setDrawNameVisible(true);
                    // The size comes from mDrawNameTextSize, which is 0 unless
                    // resetDrawNameTextSize has run.
                    mapItemView.setDrawNameTextSize(mDrawNameTextSize);
                    mapItemView.setDrawNameTextColor(mDrawNameTextColor);
                    mapItemView.setDrawName(item.getTitle());
                    mapItemView.setDrawNameTextBorder(true);
                }
                break;

            case 2:
                MapItemCurrentView mapItemCurrentView = PoiInTripWrapper.getCurrentMapItemView();

                mapItemCurrentView.setCenterIndex(String.valueOf(item.index));
                mapItemCurrentView.setColor(item.mColor);
                mapItemCurrentView.setName(item.getTitle());

                view = mapItemCurrentView;
                break;

            case 1:
                MapItemRecommendedView mapItemRecommendedView = PoiInTripWrapper.getRecommendedMapItemView();

                mapItemRecommendedView.setColor(item.mColor);
                mapItemRecommendedView.setDrawName();
                mapItemRecommendedView.setName(null);

                view = mapItemRecommendedView;
                break;
        }

        return PoiInTripWrapper.createMapItemBitmap(view, null);
    }

    public final MarkerManager getMarkerCollection() {
        return mClusterManager == null ? null : mClusterManager.getMarkerManager();
    }

    /** How many places were added since the last reset. */
    public final int getCount() {
        return mPoiSize;
    }

    public final boolean selectItem(PoiDataWrapper item) {
        if (mOnClusterItemClickListener != null) {
            // The listener gets the new item and the previous one before the previous one is
            // replaced; selecting A and then B gives (A, null) and then (B, A).
            mOnClusterItemClickListener.onClusterItemClick(item, mLastCluster);
        }

        mLastCluster = item;
        // Returning true consumes the click, so only items without a route stop the default marker
        // handling.
        return !item.mHasRoute;
    }

    public final OnClusterItemClickListener getOnClusterItemClickListener() {
        return mOnClusterItemClickListener;
    }

    public final void setDrawNameTextColor(int color) {
        mDrawNameTextColor = color;
    }

    public final void resetDrawNameTextSize() {
        // Sets the name text size used by createIcon back to 11.
        mDrawNameTextSize = 11;
    }

    public final void setOnCameraIdleListener(TripCameraIdleListener onCameraIdleListener) {
        // The TripCameraIdleListener is stored as a plain camera-idle listener and is called only
        // by the main render.
        mOnCameraIdleListener = onCameraIdleListener;
    }

    public final void setOnClusterItemClickListener(OnClusterItemClickListener onClusterItemClickListener) {
        mOnClusterItemClickListener = onClusterItemClickListener;
    }

    public interface OnClusterItemClickListener {

        void onClusterItemClick(PoiDataWrapper item, PoiDataWrapper lastCluster);
    }
}
