/*
 * Renders trip points of interest on a Google Map through the maps-utils clustering library,
 * drawing each marker and cluster with a bitmap built from a PoiInTripWrapper. The public
 * constructor creates its own ClusterManager, built on a MarkerManager when one is supplied; only
 * without one does the renderer count as main and re-cluster on camera idle events. The renderer
 * registers itself as cluster, item and info-window listener. A cluster click zooms two levels
 * toward the cluster's center, and an item click reports the new and previous selection to the
 * OnClusterItemClickListener before recording the new one. Items are added and cleared through the
 * wrapped manager.
 */
package com.talraria.app.feature.trip.edit.adapter.wrapper;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager.OnClusterClickListener;
import com.google.maps.android.clustering.ClusterManager.OnClusterItemInfoWindowClickListener;
import com.google.maps.android.clustering.ClusterManager.OnClusterItemInfoWindowLongClickListener;
import com.google.maps.android.clustering.ClusterManager;

import com.google.maps.android.clustering.view.DefaultAdvancedMarkersClusterRenderer;
import com.google.maps.android.collections.MarkerManager;

import app.threading.DeletePoiTransaction;

import android.content.Context;
import android.graphics.Bitmap;

import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.view.MapItemCurrentView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.AdvancedMarker;
import com.google.android.gms.maps.model.AdvancedMarkerOptions;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Collection;

public class PoiInTripWrapperMapRender extends    DefaultAdvancedMarkersClusterRenderer
                                       implements OnClusterClickListener
                                                , ClusterManager.OnClusterItemClickListener
                                                , OnClusterItemInfoWindowClickListener
                                                , OnClusterItemInfoWindowLongClickListener {

    public static final int ANY_DAY = 0;

    private final GoogleMap mGoogleMap;
    private final ClusterManager mClusterManager;
    private final int mClusterSize;
    /**
     * Wrapper picked by the last item click; passed as the old selection on the next change and
     * cleared by resetLastCluster.
     */
    private PoiInTripWrapper mLastCluster;
    /**
     * True only when no MarkerManager was supplied to the public constructor.
     */
    private final boolean mIsMainRender;

    /**
     * Told of each selection change; oldSelectedCluster is null on the first click and after
     * resetLastCluster.
     */
    public interface  OnClusterItemClickListener
    {
        void onClusterChanged(
            PoiInTripWrapper newSelectedCluster,
        PoiInTripWrapper oldSelectedCluster);
    }

    OnClusterItemClickListener mOnClusterItemClickListener;

    public PoiInTripWrapperMapRender(
            Context context,
            GoogleMap map,
            int clusterSize,
            MarkerManager markerManager) {

        // A null MarkerManager gives the ClusterManager its own and also marks this renderer as
        // main.
        this(
                context,
                map,
                clusterSize,
                markerManager == null?new ClusterManager(context, map):new ClusterManager(context, map, markerManager),
                markerManager == null
        );
    }

    private PoiInTripWrapperMapRender(
            Context context,
            GoogleMap map,
            int clusterSize,
            ClusterManager clusterManager,
            boolean isMainRender)
    {
        super(context, map, clusterManager);

        mGoogleMap = map;
        mClusterSize = clusterSize;
        mClusterManager = clusterManager;

        // Installs this as the manager's renderer, so the getRenderer calls below return this
        // instance and each listener is set on it too.
        mClusterManager.setRenderer(this);

        mIsMainRender = isMainRender;

        if (mIsMainRender) {
            // Only the main renderer re-clusters when the camera stops moving.
            map.setOnCameraIdleListener(clusterManager);
        }

        // Marker clicks in the manager's marker collection go to a DeletePoiTransaction built on
        // this renderer.
        DeletePoiTransaction transaction = new DeletePoiTransaction(this, 26);

        clusterManager.getMarkerCollection().setOnMarkerClickListener(transaction);

        // register this renderer as listener on the manager and on its renderer
        clusterManager.setOnClusterClickListener(this);
        clusterManager.getRenderer().setOnClusterClickListener(this);

        clusterManager.setOnClusterItemClickListener(this);
        clusterManager.getRenderer().setOnClusterItemClickListener(this);

        clusterManager.setOnClusterItemInfoWindowClickListener(this);
        clusterManager.getRenderer().setOnClusterItemInfoWindowClickListener(this);

        clusterManager.setOnClusterItemInfoWindowLongClickListener(this);
        clusterManager.getRenderer().setOnClusterItemInfoWindowLongClickListener(this);
    }

    @Override
    public final void onBeforeClusterItemRendered(ClusterItem item, AdvancedMarkerOptions options) {
        PoiInTripWrapper wrapper = (PoiInTripWrapper) item;

        // ratio is filled only through createMapItemBitmap; for marker type 1 it stays 0, so the
        // anchor's vertical fraction is 0.
        float[] ratio = new float[2];

        PoiInTripWrapper.setMarkerIcon(options, createIcon(wrapper, ratio));

        options.anchor(0.5f, ratio[0]);
        options.zIndex(0.0f);
    }

    @Override
    public final void onBeforeClusterRendered(Cluster cluster, AdvancedMarkerOptions options) {
        // A cluster is drawn with the icon of its first item in getItems order; the cast and
        // get(0) require at least one PoiInTripWrapper.
        PoiInTripWrapper wrapper = (PoiInTripWrapper) new ArrayList<>(cluster.getItems()).get(0);

        float[] ratio = new float[2];

        PoiInTripWrapper.setMarkerIcon(options, createIcon(wrapper, ratio));

        options.anchor(0.5f, ratio[0]);
        options.zIndex(0.0f);
    }

    /**
     * Marker type 1 uses the recommend bitmap; any other type writes index, color and name into
     * the shared static MAP_ITEM_RECOMMEND_VIEW_2, which each call overwrites before it is drawn.
     */
    public static Bitmap createIcon(PoiInTripWrapper wrapper, float[] ratio) {
        String name = wrapper.getPoiInTripRequest().nameWithAliasName();

        Bitmap bitmap;

        if (wrapper.getMarkerType() != 1)
        {
            MapItemCurrentView view = PoiInTripWrapper.MAP_ITEM_RECOMMEND_VIEW_2;
            view.setCenterIndex(String.valueOf(wrapper.getPoiIndex()));
            view.setColor(wrapper.getColor());
            view.setName(name);
            bitmap = PoiInTripWrapper.createMapItemBitmap(view, ratio);
        } else {
            bitmap = wrapper.createRecommendBitmap(name, null);
        }
        return bitmap;
    }

    @Override
    public final void onClusterItemRendered(ClusterItem item, Marker marker)
    {
        PoiInTripWrapper wrapper = (PoiInTripWrapper) item;

        // Only type 0 wrappers keep their marker, and that marker's tag points back to the
        // wrapper.
        if (wrapper.getMarkerType() == 0)
        {
            wrapper.marker = marker;
            marker.setTag(wrapper);
        }
    }

    @Override
    public final void onClusterItemUpdated(ClusterItem item, Marker marker)
    {
        PoiInTripWrapper wrapper = (PoiInTripWrapper) item;

        // Redraws the icon after an item changes; an IllegalArgumentException is printed and the
        // old icon stays.
        try {
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(createIcon(wrapper,null)));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClusterUpdated(Cluster cluster, AdvancedMarker marker)
    {
        try {
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(
                    createIcon((PoiInTripWrapper) new ArrayList<>(cluster.getItems()).get(0), null)));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * With mClusterSize 3, two nearby items are drawn as single markers and three as one cluster.
     */
    @Override
    public final boolean shouldRenderAsCluster(Cluster cluster) {
        return cluster.getSize() >= mClusterSize;
    }

    public final void addClusterItem(PoiInTripWrapper wrapper) {
        mClusterManager.addItem(wrapper);
    }

    public final void clearClusterItems() {
        mClusterManager.clearItems();
    }

    public final void resetLastCluster() {
        mLastCluster = null;
    }

    /**
     * Re-runs clustering on the manager's current items; nothing is removed.
     */
    public final void clearClusterManager() {
        ClusterManager manager = mClusterManager;
        if (manager != null) {
            manager.cluster();
        }
    }

    /**
     * Returns the manager's MarkerManager, not a cluster renderer; null when there is no manager.
     */
    public final MarkerManager getRenderer()
    {
        ClusterManager manager = mClusterManager;

        return manager == null
                ? null
                : manager.getMarkerManager();
    }

    /**
     * The listener is called before mLastCluster moves, so its second argument is the previous
     * selection.
     */
    public final void updateLastCluster(PoiInTripWrapper wrapper) {

        OnClusterItemClickListener listener = mOnClusterItemClickListener;

        if (listener != null) {
            listener.onClusterChanged(wrapper, mLastCluster);
        }

        mLastCluster = wrapper;
    }

    public final void setOnClusterItemClickListener(OnClusterItemClickListener util) {
        mOnClusterItemClickListener = util;
    }

    @Override
    public final boolean onClusterClick(Cluster cluster)
    {
        // A null or empty cluster returns false and leaves the camera unchanged.
        boolean valid = !(cluster==null || cluster.getItems() == null || cluster.getItems().isEmpty());

        if (valid)
        {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            // Unchecked cast: every item in the cluster must be a PoiInTripWrapper.
            for (PoiInTripWrapper item : (Collection<PoiInTripWrapper>) cluster.getItems())
            {
                builder.include(item.getPosition());
            }

            LatLngBounds bounds = builder.build();

            // zoom in two levels towards the center of the cluster
            try {
                CameraPosition cameraPosition = mGoogleMap.getCameraPosition();

                // Keeps tilt and bearing; for example, at zoom 12 the camera animates to zoom 14,
                // centered on the items' bounds.
                cameraPosition = new CameraPosition.Builder()
                        .target(bounds.getCenter())
                        .zoom(cameraPosition.zoom + 2f)
                        .tilt(cameraPosition.tilt)
                        .bearing(cameraPosition.bearing)
                        .build();

                mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return valid;
    }

    @Override
    public final boolean onClusterItemClick(ClusterItem item) {
        // Returning false leaves the click unconsumed, so the map's default marker handling still
        // runs.
        updateLastCluster((PoiInTripWrapper) item);
        return false;
    }

    @Override
    public final void onClusterItemInfoWindowClick(ClusterItem item) {
        PoiInTripWrapper wrapper =  (PoiInTripWrapper) item;
    }

    @Override
    public final void onClusterItemInfoWindowLongClick(ClusterItem item) {
        onClusterItemInfoWindowClick(item);
    }
}
