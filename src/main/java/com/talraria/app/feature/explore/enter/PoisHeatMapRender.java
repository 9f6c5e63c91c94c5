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

import checks.Checks;
import collect.SetMergeView;
import heatmap.ColorInterval;
import heatmap.HeatMapPoint;
import heatmap.HeatMapTileProvider;
import app.payment.ConfigHolder;
import math.Interpolation;

/**
 * Renders heat map points as a tile overlay on the given map. Both point sets always hold at least
 * the placeholder from _EMPTY, so the provider is never given an empty set.
 */
public class PoisHeatMapRender implements HeatPoint.HeatPointCallback {

    /**
     * Holds one placeholder point at (0,0) with its key cleared. The constructor and reset reseed
     * both sets from it.
     */
    private static final List<HeatPoint> _EMPTY = new ArrayList<>();

    static {
        _EMPTY.add(newHeadPoint());
    }

    /**
     * Maps a "lat,lng" string to its HeatPoint, so repeated results at the same coordinates update
     * one point.
     */
    private final Map<String, HeatPoint> mBox = new HashMap<>();

    /**
     * mSeqs collects every point passed to addPoints. mDataSets is the set the provider renders.
     */
    private final Set<HeatMapPoint> mSeqs = new HashSet<>();
    private final Set<HeatMapPoint> mDataSets = new HashSet<>();

    private final TileOverlayOptions mTileOverlayOptions;
    private final TileOverlay mTileOverlay;
    private final HeatMapTileProvider mHeatMapTileProvider;
    private final GoogleMap mGoogleMap;

    private final float mMaxZoomLevel;
    private final float mMinZoomLevel;

    boolean mIsLocked;
    boolean mIsRender;

    private CameraPosition mCameraPosition;
    private double mDowngrade;

    public PoisHeatMapRender(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mMaxZoomLevel = mGoogleMap.getMaxZoomLevel();
        mMinZoomLevel = mGoogleMap.getMinZoomLevel();

        mDataSets.addAll(_EMPTY);
        mSeqs.addAll(_EMPTY);

        ConfigHolder defaultGradient = HeatMapTileProvider.DEFAULT_GRADIENT;

        if (mDataSets.isEmpty()) {
            throw new IllegalArgumentException("No input points.");
        }

        HeatMapTileProvider provider = new HeatMapTileProvider();
        provider.points = mDataSets;
        // The kernel below has 41 entries and a sigma of 20/3, both tied to this radius of 20, so
        // change them together.
        provider.radius = 20;
        provider.gradient = defaultGradient;
        provider.opacity = 1.0;
        provider.maxIntensity = 1.0;

        // Gaussian kernel over the radius, with a standard deviation of a third of it
        double sigma = 20 / 3.0;
        // Offset i in -20..20 is stored at index i + 20. The centre weight is 1, and the edge
        // weight is exp(-400 / 88.9), about 0.011.
        double[] kernel = new double[41];
        for (int i = -20; i <= 20; i++) {
            kernel[i + 20] = Math.exp(-i * i / (2.0 * sigma * sigma));
        }
        provider.kernel = kernel;

        ConfigHolder gradient = provider.gradient;
        provider.gradient = gradient;

        // Color intervals keyed by their start position on a scale of 1000
        HashMap<Integer, ColorInterval> intervals = new HashMap<>();
        // The start points lie on 0..1 and pair with colors by index. They are scaled by 1000 so
        // each interval's key is its first colorMap index.
        float[] startPoints = (float[]) gradient.second;
        int[] colors = (int[]) gradient.first;
        if (startPoints[0] != 0.0F) {
            int transparent = Color.argb(0, Color.red(colors[0]), Color.green(colors[0]), Color.blue(colors[0]));
            intervals.put(0, new ColorInterval(1000 * startPoints[0], transparent, colors[0]));
        }
        for (int i = 1; i < colors.length; i++) {
            // Example: start points {0.2, 1.0} give key 0 (duration 200, transparent to c0) and
            // key 200 (duration 800, c0 to c1).
            intervals.put((int) (startPoints[i - 1] * 1000),
                    new ColorInterval((startPoints[i] - startPoints[i - 1]) * 1000, colors[i - 1], colors[i]));
        }
        // Holds the last color from the final start point up to 1000.
        if (startPoints[startPoints.length - 1] != 1.0F) {
            int last = startPoints.length - 1;
            intervals.put((int) (startPoints[last] * 1000),
                    new ColorInterval((1.0F - startPoints[last]) * 1000, colors[last], colors[last]));
        }

        // Interpolate every entry of the color map in HSV space
        int[] colorMap = new int[1000];
        ColorInterval interval = intervals.get(0);
        int start = 0;
        for (int i = 0; i < 1000; i++) {
            if (intervals.containsKey(i)) {
                interval = intervals.get(i);
                start = i;
            }
            // Ratio is the offset into the current interval. For an interval at 200 with duration
            // 800, i = 600 gives 0.5.
            float ratio = (i - start) / interval.duration;
            int endColor = interval.endColor;
            int startColor = interval.startColor;
            int alpha = (int) ((Color.alpha(endColor) - Color.alpha(startColor)) * ratio + Color.alpha(startColor));
            float[] startHsv = new float[3];
            Color.RGBToHSV(Color.red(startColor), Color.green(startColor), Color.blue(startColor), startHsv);
            float[] endHsv = new float[3];
            Color.RGBToHSV(Color.red(endColor), Color.green(endColor), Color.blue(endColor), endHsv);
            // take the shorter way around the hue circle
            if (startHsv[0] - endHsv[0] > 180.0F) {
                endHsv[0] += 360.0F;
            } else if (endHsv[0] - startHsv[0] > 180.0F) {
                startHsv[0] += 360.0F;
            }
            float[] hsv = new float[3];
            for (int j = 0; j < 3; j++) {
                hsv[j] = Interpolation.interpolate(endHsv[j], startHsv[j], ratio, startHsv[j]);
            }
            colorMap[i] = Color.HSVToColor(alpha, hsv);
        }
        double opacity = provider.opacity;
        // Opacity scales only alpha. With opacity set to 1.0 above, this pass is skipped.
        if (opacity != 1.0) {
            for (int i = 0; i < 1000; i++) {
                int color = colorMap[i];
                colorMap[i] = Color.argb((int) (Color.alpha(color) * opacity), Color.red(color), Color.green(color), Color.blue(color));
            }
        }
        provider.colorMap = colorMap;
        provider.setPoints(provider.points);

        mHeatMapTileProvider = provider;

        mTileOverlayOptions = new TileOverlayOptions().fadeIn(true).tileProvider(mHeatMapTileProvider);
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

    /**
     * Drops all keyed points, reseeds both sets with the placeholder and clears cached tiles so
     * they are drawn again. Both flags are released.
     */
    public final void reset() {
        mSeqs.clear();
        mBox.clear();

        mDataSets.clear();
        mDataSets.addAll(_EMPTY);
        mSeqs.addAll(_EMPTY);

        mHeatMapTileProvider.setPoints(mDataSets);
        mTileOverlay.clearTileCache();

        mIsRender = false;
        mIsLocked = false;
    }

    public final void addPoints(ArrayList heatMapPoints) {
        // An empty list returns before any state changes.
        if (heatMapPoints.isEmpty()) {
            return;
        }

        mSeqs.addAll(heatMapPoints);

        // While a render is in progress, new points stay in mSeqs only and are included in the
        // next merge.
        mIsLocked = mIsRender;

        if (mIsLocked || mIsRender) {
            return;
        }

        mIsRender = !(mSeqs.isEmpty());

        if (!mIsRender) {
            return;
        }

        int last = mDataSets.size();

        Checks.checkNotNull(mSeqs, "set1");
        Checks.checkNotNull(mDataSets, "set2");
        SetMergeView stableSet = new SetMergeView(mSeqs, mDataSets, 1);

        if (!stableSet.isEmpty()) {
            // mDataSets only grows until reset. Cached tiles are cleared only when something was
            // merged.
            mDataSets.addAll(stableSet);

            mHeatMapTileProvider.setPoints(mDataSets);
            mTileOverlay.clearTileCache();
        }

        last = last + mSeqs.size();

        mIsRender = false;
        mIsLocked = false;
    }

    public final void onCameraChanged(CameraPosition cameraPosition) {
        mCameraPosition = cameraPosition;

        float zl = (cameraPosition == null ? mMinZoomLevel : cameraPosition.zoom);
        // Maps zoom to a scale within [0.0001, 1]. A null position counts as minimum zoom and
        // gives 0.0001. Above a quarter of the zoom range the scale is 1. Example: range 2..21 at
        // zoom 5 gives normalized 0.158 and a scale of about 0.129.
        double normalized = (zl - mMinZoomLevel) / (mMaxZoomLevel - mMinZoomLevel);

        float asOriginal = Math.max(0.0001f, Math.min(1, (float) Math.pow(normalized, 1.1111118793487549)));
        double min = normalized > 0.25 ? 1 : asOriginal;

        mDowngrade = min;
    }

    public final HeatPoint getOrAddHeatPoint(HeatMapRequest.HeatMapResult result) {
        LatLng key = result.latLng();
        float score = result.score();

        // The key comes from String.valueOf of each coordinate, so only exactly equal coordinates
        // share a point. Example: "25.03,121.56".
        String id = TextUtils.join(",", new String[]{String.valueOf(key.latitude), String.valueOf(key.longitude)});

        HeatPoint heatPoint = mBox.get(id);

        if (heatPoint == null) {
            mBox.put(id, heatPoint = new HeatPoint(key, score, this, id));
        } else {
            heatPoint.setIntensity(score);
        }

        return heatPoint;
    }
}
