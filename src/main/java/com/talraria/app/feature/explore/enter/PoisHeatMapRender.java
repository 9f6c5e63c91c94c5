/*
 * Keeps a heat-map tile overlay on a GoogleMap in step with incoming points. addPoints queues
 * points in mSeqs, then copies into mDataSets the ones it does not hold yet, and refreshes the
 * provider and tile cache. getOrAddHeatPoint removes duplicates by a "lat,lng" key in mBox and
 * updates the intensity of a point it already has. Each HeatPoint gets this renderer as its
 * callback, and reads a zoom-based scale through getScale that onCameraChanged recomputes. reset
 * goes back to holding only the placeholder point.
 */
package com.talraria.app.feature.explore.enter;

import android.graphics.Color;
import android.text.TextUtils;

import com.talraria.core.bank.request.HeatMapRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.google.maps.android.heatmaps.Gradient;
import com.google.maps.android.heatmaps.HeatmapTileProvider;
import com.google.maps.android.heatmaps.WeightedLatLng;

public class PoisHeatMapRender implements HeatPoint.HeatPointCallback {

    /**
     * Shared list holding one placeholder point at (0,0) with its key cleared. Both sets are
     * seeded from it, so the tile provider never gets an empty collection.
     */
    private static final List<HeatPoint> _EMPTY = new ArrayList<>();

    static {
        _EMPTY.add(newHeadPoint());
    }

    /**
     * Maps a "lat,lng" string to its HeatPoint, so a repeated coordinate updates one point instead
     * of adding another.
     */
    private final Map<String, HeatPoint> mBox = new HashMap<>();

    /**
     * mSeqs collects every point received so far; mDataSets is what the provider draws, and it
     * grows only through addPoints.
     */
    private final Set<WeightedLatLng> mSeqs = new HashSet<>();
    private final Set<WeightedLatLng> mDataSets = new HashSet<>();

    private final TileOverlayOptions mTileOverlayOptions;
    private final TileOverlay mTileOverlay;
    private final HeatmapTileProvider mHeatMapTileProvider;
    private final GoogleMap mGoogleMap;

    private final float mMaxZoomLevel;
    private final float mMinZoomLevel;

    /**
     * mIsRender is true while addPoints is merging; mIsLocked makes a call made during that time
     * return after only queuing its points.
     */
    boolean mIsLocked;
    boolean mIsRender;

    private CameraPosition mCameraPosition;
    /**
     * Last scale computed by onCameraChanged. It stays 0 until the first camera change.
     */
    private double mDowngrade;

    public PoisHeatMapRender(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mMaxZoomLevel = mGoogleMap.getMaxZoomLevel();
        mMinZoomLevel = mGoogleMap.getMinZoomLevel();

        mDataSets.addAll(_EMPTY);
        mSeqs.addAll(_EMPTY);

        Gradient defaultGradient = HeatmapTileProvider.DEFAULT_GRADIENT;

        if (mDataSets.isEmpty()) {
            throw new IllegalArgumentException("No input points.");
        }

        // The builder makes the Gaussian kernel for this radius of 20 and the gradient's colour map
        // (opacity 1.0 leaves its alpha as is).
        HeatmapTileProvider provider = new HeatmapTileProvider.Builder()
                .weightedData(mDataSets)
                .radius(20)
                .gradient(defaultGradient)
                .opacity(1.0)
                .maxIntensity(1.0)
                .build();

        mHeatMapTileProvider = provider;

        mTileOverlayOptions = new TileOverlayOptions().fadeIn(true).tileProvider(mHeatMapTileProvider);
        // The overlay is added at construction, so the map shows tiles for the placeholder data at
        // once.
        mTileOverlay = mGoogleMap.addTileOverlay(mTileOverlayOptions);
    }

    private static HeatPoint newHeadPoint() {
        HeatPoint headPoint = new HeatPoint(new LatLng(0, 0));
        headPoint.clearKey();
        return headPoint;
    }

    @Override
    public final double getScale() {
        return mDowngrade;
    }

    public final void reset() {
        // mBox is cleared too, so points that arrive later get new HeatPoints instead of reusing
        // old ones.
        mSeqs.clear();
        mBox.clear();

        mDataSets.clear();
        mDataSets.addAll(_EMPTY);
        mSeqs.addAll(_EMPTY);

        // The tile cache is cleared after the data is swapped so tiles drawn with the old points
        // are not shown again.
        mHeatMapTileProvider.setWeightedData(mDataSets);
        mTileOverlay.clearTileCache();

        mIsRender = false;
        mIsLocked = false;
    }

    public final void addPoints(List heatMapPoints) {
        // An empty batch returns at once and leaves both flags untouched.
        if (heatMapPoints.isEmpty()) {
            return;
        }

        mSeqs.addAll(heatMapPoints);

        // When a merge is already running, the new points stay in mSeqs and are picked up by the
        // next call that merges.
        mIsLocked = mIsRender;

        if (mIsLocked || mIsRender) {
            return;
        }

        mIsRender = !(mSeqs.isEmpty());

        if (!mIsRender) {
            return;
        }

        int last = mDataSets.size();

        Preconditions.checkNotNull(mSeqs, "set1");
        Preconditions.checkNotNull(mDataSets, "set2");
        // Only the points not drawn yet are added. For example, mSeqs {P0, A, B} and mDataSets
        // {P0, A} give {B}.
        Set<WeightedLatLng> stableSet = Sets.difference(mSeqs, mDataSets);

        if (!stableSet.isEmpty()) {
            mDataSets.addAll(stableSet);

            // The provider is refreshed only when something new arrived, and the cache is cleared
            // so the tiles redraw with it.
            mHeatMapTileProvider.setWeightedData(mDataSets);
            mTileOverlay.clearTileCache();
        }

        last = last + mSeqs.size();

        // Both flags are cleared at the end so the next call can merge again.
        mIsRender = false;
        mIsLocked = false;
    }

    public final void onCameraChanged(CameraPosition cameraPosition) {
        mCameraPosition = cameraPosition;

        // A null camera counts as minimum zoom, which gives a normalized value of 0.
        float zl = (cameraPosition == null ? mMinZoomLevel : cameraPosition.zoom);
        // Maps zoom onto 0 to 1 between the map's min and max zoom. For example, with min 2 and
        // max 21, zoom 6 gives 4/19 ≈ 0.21.
        double normalized = (zl - mMinZoomLevel) / (mMaxZoomLevel - mMinZoomLevel);

        // Raises the normalized value to a power just above 1 and clamps it to [0.0001, 1]. For
        // example, 0.21 gives about 0.18.
        float asOriginal = Math.max(0.0001f, Math.min(1, (float) Math.pow(normalized, 1.1111118793487549)));
        // Above a quarter of the zoom range the scale is fixed at 1. For example, zoom 8 with the
        // same range gives 6/19 ≈ 0.32, so the scale is 1.
        double min = normalized > 0.25 ? 1 : asOriginal;

        mDowngrade = min;
    }

    public final HeatPoint getOrAddHeatPoint(HeatMapRequest.HeatMapResult result) {
        LatLng key = result.latLng();
        float score = result.score();

        // The key is built from the full String.valueOf text of each coordinate, so only exactly
        // equal doubles share an entry.
        String id = TextUtils.join(",", new String[]{String.valueOf(key.latitude), String.valueOf(key.longitude)});

        HeatPoint heatPoint = mBox.get(id);

        if (heatPoint == null) {
            // A new point is registered with this renderer as its callback, so it can read the
            // current scale through getScale.
            mBox.put(id, heatPoint = new HeatPoint(key, score, this, id));
        } else {
            // A known coordinate keeps its HeatPoint and only takes the latest score as its
            // intensity.
            heatPoint.setIntensity(score);
        }

        return heatPoint;
    }
}
