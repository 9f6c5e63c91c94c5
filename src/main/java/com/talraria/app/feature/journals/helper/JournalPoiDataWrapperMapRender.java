/*
 * Shows journal points of interest on a Google map through a maps-utils cluster manager, which it
 * creates, renders for and listens to. Each item is drawn as a pin with its category icon and
 * name. An item whose journal has an image is redrawn once that image's blur hash loads in the
 * background, and the marker change is posted to the UI thread. Groups of twelve or more are drawn
 * as one circular count badge, made from an off-screen card view measured in the constructor.
 * Callers add items with addItem and run clustering with clearItems. A cluster tap zooms in, and
 * an item tap is reported along with the previous one.
 */
package com.talraria.app.feature.journals.helper;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager.OnClusterClickListener;
import com.google.maps.android.clustering.ClusterManager.OnClusterItemInfoWindowClickListener;
import com.google.maps.android.clustering.ClusterManager.OnClusterItemInfoWindowLongClickListener;
import com.google.maps.android.clustering.ClusterManager;

import com.google.maps.android.clustering.view.DefaultAdvancedMarkersClusterRenderer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.journals.picker.FBIconDataFetcher;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.view.MapItemView;
import com.talraria.app.view.fresco.TalrariaImageView;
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

import java.util.Collection;
import java.util.List;

public class JournalPoiDataWrapperMapRender extends DefaultAdvancedMarkersClusterRenderer
        implements OnClusterClickListener,
        ClusterManager.OnClusterItemClickListener,
        OnClusterItemInfoWindowClickListener,
        OnClusterItemInfoWindowLongClickListener,
        GoogleMap.OnCameraIdleListener {

    public static final long _BASE = 1000;
    /**
     * Reused for every cluster badge: createClusterIcon points it at a fresh bitmap each time,
     * which is one reason that method is synchronized.
     */
    private final Canvas CLUSTER_COUNT_CANVAS = new Canvas();
    private final Paint PAINT = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Holds the item passed to onClusterItemClick on the previous tap and hands it to the listener
     * as lastCluster. It is null until the first item tap.
     */
    private JournalPoiDataWrapper mLastCluster;
    OnClusterItemClickListener mOnClusterItemClickListener;
    GoogleMap.OnCameraIdleListener mOnCameraIdleListener;
    private ClusterManager mClusterManager;

    private GoogleMap mMap;
    private Context mContext;
    private int mDensity;

    private TextView mCountText;
    private CardView mClusterCountIcon;

    private int measuredWidth;
    private int measuredHeight;
    /**
     * mClusterSize is the item count at which a group is drawn as one badge; mPadding is the
     * inset, in pixels, around the badge card.
     */
    private int mClusterSize, mPadding;
    private int mPrimaryColor;
    /**
     * Both values are applied by createMarkerBitmap to the name under each pin, and both stay 0
     * until setDrawNameTextColor or setSmallDrawNameTextSize is called.
     */
    private int mDrawNameTextColor;
    private int mDrawNameTextSize;

    /**
     * Creates the cluster manager that this renderer and its base class then share.
     */
    public JournalPoiDataWrapperMapRender(OffLineActivity context , GoogleMap map) {
        this(context, map, new ClusterManager(context, map));
    }

    // The base renderer and this class share the same cluster manager instance.
    private JournalPoiDataWrapperMapRender(OffLineActivity context, GoogleMap map, ClusterManager clusterManager) {
        super(context, map, clusterManager);
        mContext = context;
        mClusterSize = 12;
        // The density is truncated to an int, so 2.75 becomes 2 and 1.5 becomes 1; the badge
        // padding and elevation below scale with that whole number.
        mDensity = (int) Resources.getSystem().getDisplayMetrics().density;
        mClusterManager = clusterManager;
        // Once this object is set as the renderer, getRenderer() below returns it, so each pair of
        // listener calls sets the listener on both the manager and this renderer.
        mClusterManager.setRenderer(this);
        mMap = map;
        // The map's marker clicks and camera-idle events go to the manager, which dispatches them
        // to the cluster and item listeners set next.
        mMap.setOnMarkerClickListener(mClusterManager);
        mMap.setOnCameraIdleListener(mClusterManager);
        mClusterManager.setOnClusterClickListener(this);
        mClusterManager.getRenderer().setOnClusterClickListener(this);

        mClusterManager.setOnClusterItemClickListener(this);
        mClusterManager.getRenderer().setOnClusterItemClickListener(this);

        mClusterManager.setOnClusterItemInfoWindowClickListener(this);
        mClusterManager.getRenderer().setOnClusterItemInfoWindowClickListener(this);

        mClusterManager.setOnClusterItemInfoWindowLongClickListener(this);
        mClusterManager.getRenderer().setOnClusterItemInfoWindowLongClickListener(this);

        mPrimaryColor = context.getResources().getColor(R.color.primary);
        // The card is inflated with no parent, so it is never attached to a window. It is measured
        // and laid out by hand here so that createClusterIcon can draw it onto its own canvas.
        mClusterCountIcon = (CardView) LayoutInflater.from(mContext).inflate(R.layout.pattern_card_view_outline_circle_avatar_more, null);
        mClusterCountIcon.setVisibility(View.VISIBLE);
        mClusterCountIcon.setWillNotDraw(false);
        mClusterCountIcon.setCardBackgroundColor(mPrimaryColor);

        mCountText = mClusterCountIcon.findViewById(R.id.iconMoreText);
        mCountText.setBackground(null);

        // Fixes the badge at 42 sp square using system display metrics; at density 2 and font
        // scale 1, the measured width and height are both 84 pixels.
        int widthMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(
                        (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_SP,
                                42,
                                Resources.getSystem().getDisplayMetrics()),
                        View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = widthMeasureSpec;

        mClusterCountIcon.measure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = mClusterCountIcon.getMeasuredWidth();
        measuredHeight = mClusterCountIcon.getMeasuredHeight();
        // Worked through at density 2: mPadding is (int) 4.5 = 4 and half is 2, so the card is
        // laid out from (2,2) to (82,82) inside the 84-pixel badge.
        mPadding = (int) (mDensity * 2 + 0.5f);
        int half = mPadding / 2;
        mClusterCountIcon.layout(half, half, measuredWidth - half, measuredHeight - half);
        // The elevation is 8 times the truncated density plus half a pixel, which gives 16.5 at
        // density 2.
        mClusterCountIcon.setCardElevation(mDensity * 8 + 0.5f);
    }

    @Override
    public final void onBeforeClusterItemRendered(ClusterItem item, AdvancedMarkerOptions advancedMarkerOptions) {
        // The cast and the data.mData dereference below require every added item to be a
        // JournalPoiDataWrapper with non-null data.
        JournalPoiDataWrapper data = (JournalPoiDataWrapper) item;
        PoiInTripWrapper wrapper = data.mData;
        final JournalPoiDataWrapper wrapper1 = data;

        final int position = wrapper.getPositionInMgr();
        final String name = wrapper.getPoiInTripRequest().getName();

        // The name serves as both title and snippet. The z-index is the item's position in its
        // manager, so overlapping pins stack by that position.
        advancedMarkerOptions.title(name).snippet(name).zIndex(position);

        // One-element out-parameter: createMarkerBitmap writes the vertical anchor fraction into
        // anchor[0], which becomes the y anchor while x stays at the horizontal center.
        float[] anchor = new float[1];

        final Bitmap bitmap = createMarkerBitmap(wrapper1, anchor);
        PoiInTripWrapper.setMarkerIcon(advancedMarkerOptions, bitmap);

        advancedMarkerOptions.anchor(0.5f, anchor[0]);

        // When the journal has images, the first image's URI is loaded in the background as a
        // size-40 blur hash. The plain pin set above stays until the callback replaces it.
        List uriList = wrapper.getJournalUri();

        if (uriList.isEmpty() == false) {
            ImageExt ext = (ImageExt) uriList.get(0);
            final Uri uri = ext.getUri();

            if (uri != null) {
                TalrariaImageView.loadBlurHash(uri.toString(),
                        40,
                        new FBIconDataFetcher.GetBlurHashCallback() {
                            private boolean mRetried;

                            @Override
                            public void onBlurHashReady(final String blurHash , final Bitmap bmp) {
                                // A null or recycled bitmap starts the same load again, once, with
                                // this same callback.
                                if(bmp == null || bmp.isRecycled()) {
                                    if (!mRetried) {
                                        mRetried = true;
                                        TalrariaImageView.loadBlurHash(uri.toString(),
                                                40, this);
                                    }
                                } else {
                                    // The marker is looked up only when the blur hash arrives,
                                    // because it may not exist yet while the options are being
                                    // built; a null result skips the update.
                                    Marker marker = getMarker(wrapper1);

                                    if (marker != null) {
                                        float[] markerAnchor = new float[1];
                                        final Bitmap bitmapWithName;
                                        // Locking on the class keeps concurrent callbacks from
                                        // running renderIcon at the same time.
                                        synchronized (MapItemRenderUtils.class) {
                                            bitmapWithName = MapItemRenderUtils.renderIcon(bmp, name, markerAnchor, null);
                                        }

                                        BitmapDescriptor bitmapDescriptor = null;
                                        // If the conversion fails, the descriptor stays null and
                                        // the icon update is skipped instead of the callback
                                        // failing.
                                        try {
                                            bitmapDescriptor
                                                    = BitmapDescriptorFactory.fromBitmap(bitmapWithName);
                                        } catch (NullPointerException | IllegalArgumentException e) {
                                            e.printStackTrace();
                                        }

                                        if (bitmapDescriptor != null) {
                                            // The marker change goes through the UI-thread
                                            // executor because Google Maps marker methods must run
                                            // on the main thread.
                                            UiThreadImmediateExecutorService.getInstance().execute(new MarkerIconUpdater(
                                                    bitmapWithName, marker, position, bitmapDescriptor, markerAnchor, 1));
                                        }
                                    }
                                }
                            }

                        });
            }
        }
    }

    @Override
    public final void onBeforeClusterRendered(Cluster cluster, AdvancedMarkerOptions advancedMarkerOptions) {
        // The badge text is the cluster's item count, for example "15".
        advancedMarkerOptions.icon(createClusterIcon(String.valueOf(cluster.getSize())));
    }

    @Override
    public final void onClusterItemUpdated(final ClusterItem item, final Marker marker) {
        // Refreshes an item's existing marker. An item without images gets a newly drawn pin,
        // z-index and anchor at once; an item with images waits for the blur-hash callback, as in
        // onBeforeClusterItemRendered.
        JournalPoiDataWrapper data = (JournalPoiDataWrapper) item;
        PoiInTripWrapper wrapper = data.mData;
        final JournalPoiDataWrapper wrapper1 = data;

        final int position = wrapper.getPositionInMgr();
        final String name = wrapper.getPoiInTripRequest().getName();

        List uriList = wrapper.getJournalUri();

        if (uriList.isEmpty()) {
            float[] anchor = new float[1];

            // If the factory rejects the bitmap, the old icon stays, but the z-index and anchor
            // are still updated.
            try {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(wrapper1, anchor)));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            marker.setZIndex(position);
            marker.setAnchor(0.5f, anchor[0]);
        } else {
            ImageExt ext = (ImageExt) uriList.get(0);
            final Uri uri = ext.getUri();

            if (uri != null) {
                TalrariaImageView.loadBlurHash(uri.toString(),
                        40,
                        new FBIconDataFetcher.GetBlurHashCallback() {
                            private boolean mRetried;

                            @Override
                            public void onBlurHashReady(final String blurHash, final Bitmap bmp) {
                                // Same retry as above: a null or recycled bitmap reloads once with
                                // this callback.
                                if (bmp == null || bmp.isRecycled()) {
                                    if (!mRetried) {
                                        mRetried = true;
                                        TalrariaImageView.loadBlurHash(uri.toString(),
                                                40, this);
                                    }
                                } else {
                                    if (marker != null) {
                                        float[] anchor = new float[1];
                                        final Bitmap bitmapWithName;
                                        synchronized (MapItemRenderUtils.class) {
                                            bitmapWithName = MapItemRenderUtils.renderIcon(bmp, name, anchor, null);
                                        }

                                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmapWithName);

                                        UiThreadImmediateExecutorService.getInstance().execute(new MarkerIconUpdater(
                                                bitmapWithName, marker, position, bitmapDescriptor, anchor, 0));
                                    }
                                }
                            }
                        });
            }
        }
    }

    @Override
    public final void onClusterUpdated(Cluster cluster, AdvancedMarker marker) {
        // Redraws the badge so its count matches the cluster's current size.
        marker.setIcon(createClusterIcon(String.valueOf(cluster.getSize())));
    }

    @Override
    public final boolean shouldRenderAsCluster(Cluster cluster) {
        // With a threshold of 12, a group of 11 stays as separate pins, while 12 or more collapse
        // into one badge.
        return cluster.getSize() >= mClusterSize;
    }

    /**
     * Only adds the item to the manager; the map does not change until clustering runs through
     * clearItems.
     */
    public final void addItem(JournalPoiDataWrapper item) {
        if (mClusterManager != null) {
            mClusterManager.addItem(item);
        }
    }

    /**
     * Removes every item from the manager. A full refresh calls this, then addItem for each item,
     * then clearItems.
     */
    public final void recluster() {
        if (mClusterManager != null) {
            mClusterManager.clearItems();
        }
    }

    /**
     * Runs the manager's clustering, which redraws markers for the items it currently holds.
     */
    public final void clearItems() {
        if (mClusterManager != null) {
            mClusterManager.cluster();
        }
    }

    /**
     * Synchronized because the shared canvas, paint and count text view are changed for each
     * badge. For an 84-pixel badge, the bitmap is 84 by 85. A black outline circle of radius 42 is
     * centered one pixel lower, at (42,43), and the white disc at (42,42) covers all of it except
     * a thin lower edge.
     */
    public final synchronized BitmapDescriptor createClusterIcon(String clusterCount) {
        final Bitmap bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight + 1, Bitmap.Config.ARGB_8888);
        CLUSTER_COUNT_CANVAS.setBitmap(bitmap);
        mCountText.setText(clusterCount);
        // Counts of three or more digits, such as "120", use size 12 so they fit; counts "12" to
        // "99" use 14.
        mCountText.setTextSize(clusterCount.length() > 2 ? 12 : 14);

        PAINT.setStyle(Paint.Style.STROKE);
        PAINT.setColor(Color.BLACK);
        CLUSTER_COUNT_CANVAS.drawCircle((measuredWidth >> 1), (measuredHeight >> 1) + 1, (measuredWidth >> 1), PAINT);

        PAINT.setStyle(Paint.Style.FILL);
        PAINT.setColor(Color.WHITE);
        CLUSTER_COUNT_CANVAS.drawCircle((measuredWidth >> 1), (measuredHeight >> 1), (measuredWidth >> 1), PAINT);

        // View.draw ignores the view's own left and top, so the canvas is shifted by the same half
        // padding used in the constructor's layout.
        CLUSTER_COUNT_CANVAS.save();
        CLUSTER_COUNT_CANVAS.translate(mPadding / 2.0f, mPadding / 2.0f);
        mClusterCountIcon.draw(CLUSTER_COUNT_CANVAS);
        CLUSTER_COUNT_CANVAS.restore();

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Builds the pin for one item. The pin color is used for both the pin and its text, the
     * category icon comes from the request's categories (null when the item has no data), and the
     * name is drawn with the configured size and color. The anchor array receives the vertical
     * anchor that the caller must apply.
     */
    public final Bitmap createMarkerBitmap(JournalPoiDataWrapper item, float[] anchor) {
        final String name = item.getTitle();
        final MapItemView mapItemView = PoiInTripWrapper.obtainMapItemView(0.5f);
        mapItemView.enableShadowLine();
        mapItemView.setText(item.getTitle());
        mapItemView.setColors(item.mPinColor);
        mapItemView.setTextColor(item.mPinColor);
        mapItemView.setFocus(false);
        mapItemView.setDisableSecondCircleBounds(true);

        PoiInTripWrapper wrapper = item.mData;

        mapItemView.setCategoryIcon(
                POIInTripRequest.categoryIcon(
                        wrapper == null ? null : wrapper.getPoiInTripRequest().categories()));

        mapItemView.setDrawNameVisible(true);
        mapItemView.setDrawNameTextSize(mDrawNameTextSize);
        mapItemView.setDrawNameTextColor(mDrawNameTextColor);
        mapItemView.setDrawName(name);
        mapItemView.setDrawNameTextBorder(true);

        return PoiInTripWrapper.createMapItemBitmap(mapItemView, anchor);
    }

    public final void setDrawNameTextColor(int drawNameTextColor) {
        mDrawNameTextColor = drawNameTextColor;
    }

    /**
     * Affects only pins drawn after this call; existing markers keep their icon until they are
     * rendered or updated again.
     */
    public final void setSmallDrawNameTextSize() {
        mDrawNameTextSize = 11;
    }

    public final void setOnClusterItemClickListener(OnClusterItemClickListener listener) {
        mOnClusterItemClickListener = listener;
    }

    /**
     * Returns false for a null or empty cluster, so the click is not consumed. Otherwise the
     * camera centers on the bounds of all the cluster's items and zooms in two levels, for example
     * from 10 to 12, keeping tilt and bearing.
     */
    @SuppressWarnings("MissingPermission")
    @Override
    public final boolean onClusterClick(Cluster cluster) {
        final boolean success;
        if (cluster != null && cluster.getItems() != null && !cluster.getItems().isEmpty()) {
            success = true;
        } else {
            success = false;
        }

        if (success) {
            final LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (JournalPoiDataWrapper item : (Collection<JournalPoiDataWrapper>) cluster.getItems()) {
                builder.include(item.getPosition());
            }

            final LatLngBounds bounds = builder.build();
            // Camera errors are printed and ignored; the click still counts as handled.
            try {
                CameraPosition c = mMap.getCameraPosition();

                CameraPosition ep = new CameraPosition.Builder()
                        .target(bounds.getCenter()).
                                zoom(c.zoom + 2).
                                tilt(c.tilt).
                                bearing(c.bearing).
                                build();

                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(ep));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return success;
    }

    @Override
    public final boolean onClusterItemClick(ClusterItem clusterItem) {
        // The listener receives the tapped item and the item tapped before it, which is null on
        // the first tap. Returning true consumes the tap.
        JournalPoiDataWrapper item = (JournalPoiDataWrapper) clusterItem;
        if (mOnClusterItemClickListener != null) {
            mOnClusterItemClickListener.onClusterItemClick(item, mLastCluster);
        }

        // Stored after the callback, so the listener sees the previous item rather than the
        // current one.
        mLastCluster = item;
        return true;
    }

    @Override
    public final void onClusterItemInfoWindowClick(ClusterItem journalPoiData) {

    }

    /**
     * Long presses go to the same handler as taps on the info window.
     */
    @Override
    public final void onClusterItemInfoWindowLongClick(ClusterItem journalPoiData) {
        onClusterItemInfoWindowClick(journalPoiData);
    }

    /**
     * Forwards the event to mOnCameraIdleListener when one is set.
     */
    @Override
    public final void onCameraIdle() {
        if (mOnCameraIdleListener != null) {
            mOnCameraIdleListener.onCameraIdle();
        }
    }

    /**
     * lastCluster is the item tapped before item, or null if there was none.
     */
    public interface OnClusterItemClickListener {
        void onClusterItemClick(JournalPoiDataWrapper item, JournalPoiDataWrapper lastCluster);
    }
}
