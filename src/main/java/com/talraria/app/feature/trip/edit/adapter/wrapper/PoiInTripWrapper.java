/*
 * Models one row of a trip editor's day-by-day list and draws its map marker. Each instance wraps
 * a POIInTripRequest under a string row type, with a day, index, colour and route state, and is
 * linked to its neighbouring rows through lastWrapper and nextWrapper. The neighbour search,
 * routing and swap methods walk and rewire those links. Marker icons come from a few view
 * instances inflated once at class load; each call reconfigures one of them and draws it into a
 * new bitmap through one shared Canvas and TextPaint. Parcelling writes the non-transient fields
 * in the order the Parcel constructor reads them, so the links and map objects must be rebuilt
 * afterwards.
 */
package com.talraria.app.feature.trip.edit.adapter.wrapper;

import com.google.maps.android.clustering.ClusterItem;

import logging.AppLogger;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;
import androidx.recyclerview.widget.SortedList;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.core.BaseFragment;
import com.talraria.app.core.collaboration.observer.mytrip.api.WrapperActionRunnable;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverLayoutRequest;
import com.talraria.app.feature.discover.adapter.DiscoverTopWrapper;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.trip.edit.adapter.request.RequestDirection;
import com.talraria.app.feature.trip.edit.adapter.tag.Content;
import com.talraria.app.feature.trip.edit.adapter.tag.EdgeHeader1;
import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DayItem;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRecommendHotelRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.LastEditorRequest;
import com.talraria.app.shop.Product;
import com.talraria.app.shop.request.ProductRequest;
import com.talraria.app.util.Util;
import com.talraria.app.view.MapItemCurrentView;
import com.talraria.app.view.MapItemRecommendedView;
import com.talraria.app.view.MapItemView;
import com.talraria.app.view.MapItemViewDrawingListener;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.Photo;
import com.talraria.core.poi.GeoPoint;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.AdvancedMarkerOptions;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing ClusterItem lets the map clustering code read getPosition, getTitle, getSnippet and
 * getZIndex from each row.
 */
public class PoiInTripWrapper implements Parcelable, ClusterItem {

    /**
     * With SOURCE retention this is only a lint check on String parameters and is not present at
     * run time. Only the values listed in the StringDef pass the check.
     */
    @StringDef({Type.MixHeaderFooter, Type.EdgeHeader, Type.Content,Type.ActionButtons1, Type.ActionButtons, Type.Additional, Type.ContentProduct, Type.ContentEmpty, Type.EdgeFooter, Type.Contact, Type.Cancellation, Type.AD, Type.Loading, Type.LastEditor, Type.Recommendations_Hotel,Type.Faqs})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String MixHeaderFooter = "MixHeaderFooter";
        String EdgeHeader = "EdgeHeader";
        String Content = "Content";
        String ActionButtons1 = "ActionButtons1";
        String ActionButtons = "ActionButtons";
        String Additional = "Additional";
        String ContentProduct = "ContentProduct";
        String DAYS_GROUP = "DAYS_GROUP";
        String TOP_BANNER = "TOP_BANNER";
        String ContentEmpty = "ContentEmpty";
        String EdgeFooter = "EdgeFooter";
        String Contact = "Contact";
        String Recommendations_Hotel = "Recommendations_Hotel";
        String Faqs = "Faqs";
        String Cancellation = "Cancellation";
        String AD = "AD";
        String ADTopics = "ADTopics";
        String Loading = "Loading";
        String LastEditor = "LastEditor";
        String ProductList = "ProductList";
    }

    /**
     * The product is worked out in int arithmetic: 24 * 60 * 60 * 1000 = 86,400,000, well inside
     * the int range, then widened to long.
     */
    public static final long ONE_DAY_MILLISECONDS = 24 * 60 * 60 * 1000;
    /**
     * createPoiBitmap applies this scale, which replaces the 0.95 set by obtainMapItemView. With
     * an estimated icon of 80 by 100 px it gives a 50 by 62 px icon, because the int
     * multiplication truncates 62.5.
     */
    public static final float   SCALE = 0.625f;

    /**
     * buildMarker picks its bitmap path from this value. updateMarkerIcon does nothing for
     * RECOMMEND_HOTELS.
     */
    @IntDef({MarkerType.NORMAL, MarkerType.RECOMMEND_HOTELS,MarkerType.CURRENT_TRIP_POIS})
    public @interface MarkerType {
        int NORMAL = 0;
        int RECOMMEND_HOTELS = 1;
        int CURRENT_TRIP_POIS = 2;
    }

    /**
     * Includes ContentEmpty, so checks against this set treat an empty placeholder row as part of
     * a day's content chain.
     */
    final static String[] NORMAL_CONTENT = new String[] {
            Type.Content,
            Type.ContentProduct,
            Type.ContentEmpty,
    };

    /**
     * Excludes ContentEmpty. The neighbour searches use it so that they return only rows that
     * carry a real POI.
     */
    final static String[] NORMAL_CONTENT_AND_PRODUCT = new String[] {
            Type.Content,
            Type.ContentProduct,
    };

    /**
     * Inflated once with the application instance. Every wrapper shares these views, so a setting
     * made in one bitmap build stays in place until another call overwrites it.
     */
    final static MapItemView MAP_ITEM_VIEW =
            (MapItemView) View.inflate(AppParams.getInstance(), R.layout.map_item,null);

    final static MapItemRecommendedView MAP_ITEM_RECOMMEND_VIEW_1 =
            (MapItemRecommendedView) View.inflate(AppParams.getInstance(), R.layout.map_item_recommend_1,null);

    final static MapItemCurrentView MAP_ITEM_RECOMMEND_VIEW_2 =
            (MapItemCurrentView) View.inflate(AppParams.getInstance(), R.layout.map_item_recommend_2,null);

    /**
     * A second instance of the same layout, used only for focused markers. Its setFocus state
     * therefore never carries over into the unfocused view.
     */
    final static MapItemCurrentView MAP_ITEM_RECOMMEND_VIEW_3 =
            (MapItemCurrentView) View.inflate(AppParams.getInstance(), R.layout.map_item_recommend_2,null);

    /**
     * Bound to a fresh bitmap by setBitmap in each createMapItemBitmap call. The draw filter set
     * once in the static block turns on anti-aliasing, bitmap filtering and dithering for
     * everything drawn through it.
     */
    final static Canvas CANVAS = new Canvas();
    final static PaintFlagsDrawFilter DRAW_FILTER = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    final static Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Read from the system display metrics at class load. createMapItemBitmap caps a labelled
     * marker at half of this width.
     */
    public static final int WIDTH_PIXELS = Resources.getSystem().getDisplayMetrics().widthPixels;

    static {
        // measure(0, 0) passes an unspecified measure spec in both directions, so each view takes
        // its own wrap size before it is drawn.
        MAP_ITEM_VIEW.measure(0, 0);
        MAP_ITEM_RECOMMEND_VIEW_1.measure(0, 0);
        MAP_ITEM_RECOMMEND_VIEW_2.measure(0, 0);
        CANVAS.setDrawFilter(DRAW_FILTER);
    }

    private POIInTripRequest              poiInTripRequest;
    /**
     * Neighbour links in the row chain. They are transient and not parcelled, so they are null
     * after unparcelling until the owner relinks the rows.
     */
    private transient PoiInTripWrapper    lastWrapper, nextWrapper;
    private int                           poiIndex;
    private int                           mDay;
    private int                           color;
    /**
     * Route status code. updateCondition and resetPolyline set it to 5 when the next row is normal
     * content and to 2 otherwise; updateDirectionCondition takes it from RequestDirection.
     */
    private int                           condition = 0;
    /**
     * A wrapper made with any constructor that does not read a parcel starts as a MixHeaderFooter
     * row.
     */
    private String                        mType = Type.MixHeaderFooter;
    /**
     * Encoded route line for this row. resetPolyline sets it to null when the route must be
     * fetched again.
     */
    public String                         polylineData;
    /**
     * Day offset that refreshContentTime adds to mDay. The value 0 means no date is shown.
     */
    private   int mDayDiff;
    @MarkerType
    private transient int mMarkerType = MarkerType.NORMAL;
    private transient DayItem mDayItem;
    private transient boolean mIsNeedToUpdatePolyline;
    private List<ImageExt> mJournalUri;
    private String mComment;
    private long mPoiArrivalTime;
    private long mPoiDepartureTime;
    private transient boolean mIsCollapse;
    /**
     * Chooses the focused current-trip view in updateMarkerIcon.
     */
    private boolean mIsPoiMarkerFocus;
    private boolean isSwipe;

    /**
     * List item currently bound to this row. Items are reused, so each refresh first checks that
     * the item's wrapper is still this row.
     */
    private PoiSeqItem              poiSeqItem;
    private transient boolean       mIsHeaderClicked;
    private transient TripRequest mTripRequest;
    private transient PoiInTripWrapper mAvatarPoiWrapper;
    private transient LastEditorRequest mLastEditor;
    private boolean mIsHidden;

    private boolean       mIsSwapping;
    private int positionInMgr;
    /**
     * Sort key used by the SortedList. getTypeIndex defaults it lazily, and swapWith exchanges it
     * between two rows.
     */
    private BigDecimal    typeIndex;
    public transient Marker marker; // Map
    private transient DiscoverLayoutRequest.DiscoverActionButton mCarRentalActionButton;

    private List<DiscoverTopWrapper> mActionButtons;
    private transient Product mProduct;
    private transient List<DiscoverLayoutCellRequest.DiscoverLayoutCell> mRecommendHotels;
    private transient Data                                              mExperiences;
    /**
     * Header and footer rows that a MixHeaderFooter row joins. getDisplayDay and swapWith read
     * their day and colour, so a mix row needs both set.
     */
    private transient PoiInTripWrapper poiHeader;
    private transient PoiInTripWrapper poiFooter;
    private transient Data mInfo;
    private transient DiscoverLayoutCellRequest.DiscoverLayoutCell mLayoutCell;
    private transient List<ProductRequest.FAQ> mFaqs;
    private transient TripRecommendHotelRequest.Extras mRecommendHotelsExtras;

    public Polyline         polyline; // Map
    public PoiSeqItem poiSeqItemOnMap; // Map
    public GoogleMap googleMap;
    public boolean isRequestingDirection;
    public boolean mIsEditMode;
    public boolean mIsOptionToDelete;

    private boolean mIsUpdateRoute;
    private boolean mIsUpdatePoiSeqIndex;
    /**
     * Transient adapter view type. It is not parcelled.
     */
    private transient int mViewType;

    /**
     * Returning null for the title and snippet gives clustered markers no info-window text.
     */
    @Override
    public final String getTitle() {
        return null;
    }

    @Override
    public final String getSnippet() {
        return null;
    }

    /**
     * Works only for rows in NORMAL_CONTENT. A null wrapper also returns at once, because isTypeIn
     * is false for null. setOverviewPolyline returns the request, which is reused here. For any
     * transportation type other than 8 the travel time is reset to "-1"; type 8 keeps its stored
     * time.
     */
    public static void resetPolyline(PoiInTripWrapper wrapper) {
        if(!PoiInTripWrapper.isTypeIn(wrapper, NORMAL_CONTENT)) {
            return;
        }
        wrapper.polylineData = null;
        wrapper.condition = wrapper.isNextContent() ? 5 : 2;
        final POIInTripRequest req = wrapper.poiInTripRequest.setOverviewPolyline("");

        boolean isDrivingTransportationWay = req.getTransportationType() != 8;

        if(isDrivingTransportationWay) {
            req.setTransportationTime(String.valueOf(-1));
        }
    }

    /**
     * Runs the task inline when called on the main thread and otherwise posts it to the
     * main-looper handler. The posted wrapper removes its own callbacks once the task has run.
     */
    public static void runOnMainThread(Runnable r) {
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            r.run();
        } else {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    r.run();
                    HANDLER.removeCallbacks(this);
                }
            });
        }
    }

    /**
     * Removes the route line leading into this row (held by the previous row), this row's own
     * line, and the next row's line when the row after next is not normal content.
     * wrapper.lastWrapper is dereferenced without a check, so the row must have a previous row.
     */
    public static void removePolylines(PoiInTripWrapper wrapper) {
        Polyline polyline = wrapper.lastWrapper.polyline;

        if(polyline != null) {
            polyline.remove();
        }

        if((polyline = wrapper.polyline) != null) {
            polyline.remove();
        }

        if(wrapper.nextWrapper != null
                && !isTypeIn(wrapper.nextWrapper.nextWrapper, NORMAL_CONTENT)
                && ((polyline = wrapper.nextWrapper.polyline) != null)) {
            polyline.remove();
        }
    }

    public PoiInTripWrapper(POIInTripRequest poiInTripRequest) {
        this.poiInTripRequest = poiInTripRequest;
    }

    /**
     * A null wrapper or an empty type gives false. One type is compared directly; several are
     * checked in turn, and the loop stops at the first match, which the assignment inside the
     * condition records. Example: types {Content, ContentProduct} with mType ContentProduct
     * matches at the second entry. An empty types array gives false.
     */
    public static boolean isTypeIn(PoiInTripWrapper wrapper, @Type String... types) {
        boolean ok = (wrapper != null && !TextUtils.isEmpty(wrapper.mType));

        if(ok) {
            String type = wrapper.mType;

            if (types.length == 1) {
                ok = types[0].equals(type);
            } else {
                ok = false;
                for (int i = 0; i < types.length; i++) {
                    if (ok = types[i].equals(type)) {
                        break;
                    }
                }
            }
        }

        return ok;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or moving a field in
     * one method without the other shifts every later value.
     */
    public PoiInTripWrapper(Parcel in) {
        mType = in.readString();
        poiInTripRequest = in.readParcelable(POIInTripRequest.class.getClassLoader());
        poiIndex = in.readInt();
        mDay = in.readInt();
        isRequestingDirection = in.readByte() != 0;
        condition = in.readInt();
        color = in.readInt();
        mPoiArrivalTime = in.readLong();
        mPoiDepartureTime = in.readLong();
        polylineData = in.readString();
        isSwipe = in.readByte() != 0;
        mIsEditMode = in.readByte() != 0;
        mDayDiff = in.readInt();
        positionInMgr = in.readInt();
        mIsOptionToDelete = in.readByte() != 0;
        mIsUpdatePoiSeqIndex = in.readByte() != 0;
        mIsUpdateRoute = in.readByte() != 0;
        mIsSwapping = in.readByte() != 0;
        mJournalUri = in.createTypedArrayList(ImageExt.CREATOR);
        mComment = in.readString();
        mIsHidden = in.readByte() != 0;
        mIsPoiMarkerFocus = in.readByte() != 0;
    }

    public static final Creator<PoiInTripWrapper> CREATOR = new Creator<PoiInTripWrapper>() {
        @Override
        public PoiInTripWrapper createFromParcel(Parcel in) {
            return new PoiInTripWrapper(in);
        }

        @Override
        public PoiInTripWrapper[] newArray(int size) {
            return new PoiInTripWrapper[size];
        }
    };

    /**
     * For a MixHeaderFooter row the day depends on where the other wrapper sits in the manager's
     * sorted list. If this row comes after it, the header's day is used, otherwise the footer's.
     * Example: this row at index 10 and the other at 12 gives poiFooter.mDay. Any other row type
     * returns its own mDay.
     */
    public final int getDisplayDay(Context context, PoiInTripWrapper wrapper) {
        boolean isMixHeaderFooter = Type.MixHeaderFooter.equals(mType);
        PoiInTripWrapperMgr mgr = PoiInTripWrapperMgr.getOrCreate(context);
        SortedList<PoiInTripWrapper> array = mgr.getSortedListWrappers();
        int index = array.indexOf(this);
        int otherIndex = array.indexOf(wrapper);
        int day = isMixHeaderFooter
                ? (index > otherIndex
                ? poiHeader
                : poiFooter).mDay
                : mDay;
        return day;
    }

    public static MapItemCurrentView getCurrentMapItemView() {
        return MAP_ITEM_RECOMMEND_VIEW_2;
    }

    /**
     * A NullPointerException from building the descriptor is printed and swallowed, and the
     * options are left without an icon.
     */
    public static void setMarkerIcon(AdvancedMarkerOptions markerOpts, Bitmap bitmap) {
        try {
            markerOpts.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static MapItemRecommendedView getRecommendedMapItemView() {
        return MAP_ITEM_RECOMMEND_VIEW_1;
    }

    /**
     * Resets the shared marker view's centre index, scale and label flags, then hands back that
     * same instance for the caller to configure further.
     */
    public static MapItemView obtainMapItemView(float itemScale) {
        MapItemView mapItemView = MAP_ITEM_VIEW;

        mapItemView.setCenterIndex(0);
        mapItemView.setScale(itemScale);
        mapItemView.setDrawNameVisible(false);
        mapItemView.setDrawNameTextBorder(false);

        return mapItemView;
    }

    /**
     * Builds a marker bitmap: the icon is scaled, and an optional label is laid out below it and
     * widened to fit. When an array is passed, it fills anchor[0] with the vertical anchor
     * fraction that buildMarker applies.
     */
    public static Bitmap createMapItemBitmap(final MapItemViewDrawingListener build, float[] anchor) {

        // The size is the view's estimated size times its scale, truncated to int. Example: 80 by
        // 100 at scale 0.625 gives 50 by 62.
        final int estiWidth = build.getEstiWidth();
        int width = estiWidth;
        final int estiHeight = build.getEstiHeight();
        int height = estiHeight;
        final float scale = build.getScale();
        width *= scale;
        height *= scale;

        // Height of the icon alone, before the name text is added below it
        final int iconHeight = height;

        final boolean l = build.isDrawName();

        // The label text size is at least 11 sp, converted to pixels.
        int textSize = (int) Util.spToPx(Math.max(11, build.getDrawNameTextSize()));

        String drawName = build.getDrawName();

        final boolean ok = l && !TextUtils.isEmpty(drawName);

        Layout staticLayout = null;

        if(ok) {
            // First removes all newlines. Then the three-character sequence '<', carriage return,
            // '>' becomes a line break, so only those markers can split the label.
            drawName = drawName.trim().replaceAll("\n", "").trim();
            drawName = drawName.replaceAll("<\r>", "\n");

            TextPaint drawNamePaint = sPaint;

            drawNamePaint.setTextSize(textSize);

            // A fullwidth vertical bar, a slash or more than 40 characters shortens the name.
            // Trailing empty parts are dropped by split, so "A/" stays whole, while "A/B" becomes
            // "A...", and "/B" becomes "..." because its first part is empty.
            String[] parts = drawName.split("｜");
            String[] slashParts = drawName.split("/");

            if(parts.length > 1) {
                StringBuilder sb = new StringBuilder();
                sb.append(parts[0]);
                sb.append("...");
                drawName = sb.toString();
            } else if(slashParts.length > 1) {
                StringBuilder sb = new StringBuilder();
                sb.append(slashParts[0]);
                sb.append("...");
                drawName = sb.toString();
            } else if (drawName.length() > 40) {
                drawName = drawName.trim().replaceAll("\n", "");
                StringBuilder sb = new StringBuilder();
                sb.append(drawName.substring(0, 20));
                sb.append("\n");
                sb.append(drawName.substring(20, 37));
                sb.append("...");
                drawName = sb.toString();
            }

            // The width grows to fit the label, but by no more than 6.5 icon widths, and is then
            // capped at half the screen width. Example: width 50, text size 30, text width 400
            // gives min(325, 400) + 30 = 355; on a 1080 px screen the cap is 540, so the width
            // stays 355.
            float measureTextWidth = drawNamePaint.measureText(drawName);
            width = Math.max(width, (int) (textSize + Math.min((int) (width * 6.5f), measureTextWidth)));
            width = (int) (Math.min(WIDTH_PIXELS * 0.5f, width));

            // The label is centred with a 1.2 line-spacing multiplier and no extra font padding.
            // From Android Q on, it also uses simple line breaking.
            StaticLayout.Builder builder = StaticLayout.Builder.obtain(drawName, 0, drawName.length(), drawNamePaint, width)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER)
                    .setLineSpacing(0f, 1.2f)
                    .setIncludePad(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                builder.setBreakStrategy(StaticLayout.BREAK_STRATEGY_SIMPLE);
            }
            staticLayout = builder.build();

            float staticLayoutHeight = staticLayout.getHeight();
            // The bitmap grows by the layout height plus one text size, which leaves room for the
            // offset at which the label is drawn.
            height = (int) (drawNamePaint.getTextSize() + staticLayoutHeight) + height;
        }

        if(anchor != null) {
            // Places the anchor above the label area. Example: text size 30 and total height 300
            // give 1 - 60/300 = 0.8. When no label is drawn, sPaint keeps the text size from the
            // last call that drew one.
            anchor[0] = 1f - (2f * sPaint.getTextSize() / (float) height);
        }

        // ARGB_8888 keeps transparency. Erasing to TRANSPARENT leaves only the icon and label
        // visible around the marker.
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = CANVAS;
        canvas.setBitmap(bitmap);
        bitmap.eraseColor(Color.TRANSPARENT);

        canvas.save();
        // Centres the icon using the unscaled estimated width. The vertical offset is iconHeight *
        // (scale - 0.85), which moves the icon up for any scale under 0.85. Example: 62 px at
        // 0.625 gives -13.95.
        canvas.translate(((float)(width - estiWidth)) / 2f, ((float)iconHeight) * (scale - 0.85f));
        build.getView().draw(canvas);
        canvas.restore();

        if(ok) {

            canvas.save();
            // The label starts textSize / 2.1 px below the icon's scaled height.
            canvas.translate(0, textSize/2.1f + ((float)iconHeight));

            // A white stroke of textSize / 3.2 px is drawn first. The filled text drawn over it
            // then shows with a white outline.
            if(build.isDrawNameTextBorder()) {
                TextPaint drawNamePaint = sPaint;
                drawNamePaint.setColor(Color.WHITE);
                drawNamePaint.setStyle(Paint.Style.STROKE);
                drawNamePaint.setStrokeWidth(textSize / 3.2f);

                staticLayout.draw(canvas);
            }

            int[] colors = build.getColors();

            // getColors must return at least two colours. If the contrast colour equals the second
            // colour, the first is used instead.
            int textColor = MapItemView.getContrastColor(colors[0], colors[1]);
            sPaint.setColor(textColor == colors[1] ? colors[0] : textColor);
            sPaint.setStyle(Paint.Style.FILL);
            sPaint.setStrokeWidth(textSize);

            staticLayout.draw(canvas);
            canvas.restore();
        }

        return bitmap;
    }

    /**
     * One shared paint whose size, colour and style each label draw changes. Every draw sets the
     * colour and style it needs.
     */
    private static final TextPaint sPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.LINEAR_TEXT_FLAG);

    /**
     * Works only for a marker that is present and visible, and skips recommend-hotel markers. The
     * marker is hidden while its icon is replaced. If an IllegalArgumentException is thrown after
     * setVisible(false), setVisible(true) is not reached and the marker stays hidden.
     */
    public final void updateMarkerIcon() {
        if (marker == null || !marker.isVisible()) return;

        final POIInTripRequest request = poiInTripRequest;
        final String name = request.nameWithAliasName();
        final Photo localPhoto = request.photo();
        if (localPhoto != null) {
            localPhoto.photoLink();
        }

        final float[] anchor = new float[1];

        if(mMarkerType != MarkerType.RECOMMEND_HOTELS) {
            try {
                marker.setVisible(false);

                MapItemCurrentView mapItemCurrentView;

                if(mIsPoiMarkerFocus) {
                    mapItemCurrentView = MAP_ITEM_RECOMMEND_VIEW_3;
                    mapItemCurrentView.setFocus();
                }else {
                    mapItemCurrentView = MAP_ITEM_RECOMMEND_VIEW_2;
                }

                mapItemCurrentView.setCenterIndex(String.valueOf(poiIndex));

                mapItemCurrentView.setColor(color);
                mapItemCurrentView.setName(name);

                Bitmap bitmap = createMapItemBitmap(mapItemCurrentView, anchor);
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));

                marker.setVisible(true);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same rule as resetPolyline: 5 when the next row is normal content, counting an
     * empty placeholder, and 2 otherwise.
     */
    public final void updateCondition() {
        condition = isNextContent()
                ? 5
                : 2;
    }

    /**
     * Steps back over empty placeholder rows, then returns the row reached only if it is Content
     * or ContentProduct. Example: A(Content), E1(empty), E2(empty), this row returns A. A header
     * before this row gives null, as does an empty row with no previous row. A missing previous
     * row is logged when this row is not normal content.
     */
    public final PoiInTripWrapper findLastContent() {
        PoiInTripWrapper last = lastWrapper;

        // Skip empty placeholders backwards
        if (last != null && last.isContentEmpty() && last.lastWrapper != null) {
            do {
                last = last.lastWrapper;
            } while (last != null && last.isContentEmpty());
        }

        if (last == null && !isTypeIn(this, NORMAL_CONTENT)) {
            AppLogger.getInstance().log(String.format("Routing end point with start poi %1$s", poiInTripRequest.jsonObject()));
        }

        return isTypeIn(last, NORMAL_CONTENT_AND_PRODUCT) ? last : null;
    }

    /**
     * When the previous row is non-empty normal content it is returned directly. Otherwise the
     * walk continues backwards past headers, footers and placeholders until a Content or
     * ContentProduct row is found. Example: for the first stop of day 2, the path through a
     * MixHeaderFooter leads to day 1's last stop. Returns null when the chain ends first.
     */
    public final PoiInTripWrapper findPreviousProduct() {
        PoiInTripWrapper prev = lastWrapper;
        boolean loop = prev != null;

        if (loop && isTypeIn(prev, NORMAL_CONTENT) && !prev.isContentEmpty()) {
            return isTypeIn(prev, NORMAL_CONTENT_AND_PRODUCT) ? prev : null;
        }

        while (loop) {
            prev = prev.lastWrapper;
            loop = prev != null && !isTypeIn(prev, NORMAL_CONTENT_AND_PRODUCT);
        }

        return isTypeIn(prev, NORMAL_CONTENT_AND_PRODUCT) ? prev : null;
    }


    /**
     * Mirror of findLastContent, stepping forwards through nextWrapper past empty placeholders.
     */
    public final PoiInTripWrapper findNextContent() {
        PoiInTripWrapper next = nextWrapper;

        // Skip empty placeholders forwards
        if (next != null && next.isContentEmpty() && next.nextWrapper != null) {
            do {
                next = next.nextWrapper;
            } while (next != null && next.isContentEmpty());
        }

        if (next == null && !isTypeIn(this, NORMAL_CONTENT)) {
            AppLogger.getInstance().log(String.format("Routing end point with start poi %1$s", poiInTripRequest.jsonObject()));
        }

        return isTypeIn(next, NORMAL_CONTENT_AND_PRODUCT) ? next : null;
    }

    /**
     * Uses the shared recommended-marker view with the given name and this row's colour.
     */
    public final Bitmap createRecommendBitmap(String name, float[] anchor) {
        MapItemRecommendedView mapItemRecommendedView = MAP_ITEM_RECOMMEND_VIEW_1;

        mapItemRecommendedView.setDrawName();
        mapItemRecommendedView.setName(name);
        mapItemRecommendedView.setColor(color);

        return createMapItemBitmap(mapItemRecommendedView, anchor);
    }

    /**
     * Builds a plain pin without index text at scale 0.95 in the given colour. The title is
     * cleared and the options object is returned for further chaining.
     */
    public static AdvancedMarkerOptions buildMarkerOptions(AdvancedMarkerOptions markerOpts, int color) {
        final MapItemView mapItemView = obtainMapItemView(0.95f);

        mapItemView.setTextColor(color);
        mapItemView.setColors(color);
        mapItemView.setText(null);
        mapItemView.enableShadowLine();
        mapItemView.setDisableSecondCircleBounds(true);

        final Bitmap bitmap = createMapItemBitmap(mapItemView, null);
        setMarkerIcon(markerOpts, bitmap);

        return markerOpts.title(null);
    }

    /**
     * Draws a numbered pin showing poiIndex and a bordered 11 sp name label. The dashed outline
     * marks an empty placeholder row. The scale is set to 0.625 after obtainMapItemView sets 0.95.
     */
    public final Bitmap createPoiBitmap(float[] anchor) {
        final String indexText = String.valueOf(poiIndex);
        final String name = poiInTripRequest.getName();
        final boolean empty = isContentEmpty();

        final MapItemView mapItemView = obtainMapItemView(0.95f);

        mapItemView.setDashOutline(empty);
        mapItemView.setScale(SCALE);
        mapItemView.setText(indexText);
        mapItemView.setColors(color);
        mapItemView.setTextColor(color);
        mapItemView.setFocus(false);
        mapItemView.setDrawNameVisible(true);
        mapItemView.setDrawNameTextColor(color);
        mapItemView.setDrawName(name);
        mapItemView.setDrawNameTextBorder(true);
        mapItemView.setDisableSecondCircleBounds(false);
        mapItemView.setDrawNameTextSize(11);
        mapItemView.setCategoryIcon(poiInTripRequest != null
                ? poiInTripRequest.category()
                : 0)
        ;
        mapItemView.setOutline(true);
        mapItemView.setDashOutline(isContentEmpty());

        return createMapItemBitmap(mapItemView, anchor);
    }

    /**
     * Returns null when no map is given. Only the RECOMMEND_HOTELS and NORMAL branches fill the
     * anchor array. The CURRENT_TRIP_POIS branch draws an unlabelled bitmap without it, so
     * anchor[0] stays 0 and the marker hangs from its top centre.
     */
    public final Marker buildMarker(GoogleMap map) {
        Marker result = null;

        if (map != null) {
            AdvancedMarkerOptions options = BaseFragment.buildMapViewCenterMarkerOpts(getPosition()).title(null);
            float[] anchor = new float[1];
            int markerType = mMarkerType;
            Bitmap bitmap;

            if (markerType == MarkerType.RECOMMEND_HOTELS) {
                bitmap = createRecommendBitmap(poiInTripRequest.getName(), anchor);
            } else if (markerType == MarkerType.CURRENT_TRIP_POIS) {
                MapItemCurrentView mapItemCurrentView = MAP_ITEM_RECOMMEND_VIEW_2;
                mapItemCurrentView.setCenterIndex(String.valueOf(poiIndex));
                mapItemCurrentView.setColor(color);
                mapItemCurrentView.setName(null);
                bitmap = createMapItemBitmap(mapItemCurrentView, null);
            } else {
                bitmap = createPoiBitmap(anchor);
            }

            setMarkerIcon(options, bitmap);
            options.anchor(0.5f, anchor[0]);
            result = map.addMarker(options);
        }

        return result;
    }

    /**
     * mMarkerType is transient, so this mark is lost when the row is parcelled.
     */
    public final void markAsRecommendHotel() {
        mMarkerType = MarkerType.RECOMMEND_HOTELS;
    }

    /**
     * An empty placeholder takes the position of the previous POI row. With no such row, or with
     * no request, the result is (0, 0). The request's location() must not be null.
     */
    @Override
    public final LatLng getPosition() {
        if (isContentEmpty()) {
            PoiInTripWrapper lastContent = findLastContent();
            return lastContent == null ? EMPTY_LAT_LNG : lastContent.getPosition();
        }

        POIInTripRequest req = poiInTripRequest;
        return req == null ? EMPTY_LAT_LNG : req.location().toLatLng();
    }

    /**
     * Acts as the "no position" value. hasPosition compares against it, so a POI exactly at
     * latitude 0 and longitude 0 counts as having no position.
     */
    private static final LatLng EMPTY_LAT_LNG = new LatLng(0, 0);

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Transient fields are not written: the row links, header and footer, marker type, collapse
     * state, request objects and map objects. Only the listed state survives a parcel round trip.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mType);
        dest.writeParcelable(poiInTripRequest, flags);
        dest.writeInt(poiIndex);
        dest.writeInt(mDay);
        dest.writeByte((byte) (isRequestingDirection ? 1 : 0));
        dest.writeInt(condition);
        dest.writeInt(color);
        dest.writeLong(mPoiArrivalTime);
        dest.writeLong(mPoiDepartureTime);
        dest.writeString(polylineData);
        dest.writeByte((byte) (isSwipe ? 1 : 0));
        dest.writeByte((byte) (mIsEditMode ? 1 : 0));
        dest.writeInt(mDayDiff);
        dest.writeInt(positionInMgr);
        dest.writeByte((byte) (mIsOptionToDelete ? 1 : 0));
        dest.writeByte((byte) (mIsUpdatePoiSeqIndex ? 1 : 0));
        dest.writeByte((byte) (mIsUpdateRoute ? 1 : 0));
        dest.writeByte((byte) (mIsSwapping ? 1 : 0));
        dest.writeTypedList(mJournalUri);
        dest.writeString(mComment);
        dest.writeByte((byte) (mIsHidden ? 1 : 0));
        dest.writeByte((byte) (mIsPoiMarkerFocus ? 1 : 0));
    }

    public final String            getType() { return mType; }
    public final int               getDay() { return mDay; }
    public final PoiInTripWrapper  getPoiFooter() { return poiFooter; }
    public final PoiInTripWrapper  getPoiHeader() { return poiHeader; }
    public final DayItem           getDayItem() { return mDayItem; }
    public final Data              getInfo() { return mInfo; }
    public final Product           getProduct() { return mProduct; }
    public final POIInTripRequest  getPoiInTripRequest() { return poiInTripRequest; }
    public final int               getPoiIndex() { return poiIndex; }
    public final PoiSeqItem        getPoiSeqItem() { return poiSeqItem; }
    public final PoiInTripWrapper  getLastWrapper() { return lastWrapper; }
    public final int               getColor() { return color; }
    public final int               getCondition() { return condition; }
    /**
     * True for an EdgeHeader row and for a MixHeaderFooter row, which also serves as a day header.
     */
    public final boolean           isEdgeOrMixHeader() { return isTypeIn(this, Type.EdgeHeader, Type.MixHeaderFooter); }
    public final PoiInTripWrapper  getNextWrapper() { return nextWrapper; }
    public final long              getPoiArrivalTime() { return mPoiArrivalTime; }
    public final long              getPoiDepartureTime() { return mPoiDepartureTime; }
    public final List<DiscoverTopWrapper> getActionButtons() { return mActionButtons; }
    public final boolean           isNextContentEmpty() { return isTypeIn(nextWrapper, Type.ContentEmpty); }
    public final boolean           isNeedToUpdatePolyline() { return mIsNeedToUpdatePolyline; }
    public final boolean           isContentEmpty() { return isTypeIn(this, Type.ContentEmpty); }
    public final boolean           isNormalContent() { return isTypeIn(this, NORMAL_CONTENT); }
    public final boolean           isLastContent() { return isTypeIn(lastWrapper, NORMAL_CONTENT); }
    public final boolean           isNextContent() { return isTypeIn(nextWrapper, NORMAL_CONTENT); }
    public final boolean           isHidden() { return mIsHidden; }
    public final boolean           isCollapse() { return mIsCollapse; }
    /**
     * Compares the last POI of this row's product with the first POI of the next row's product. A
     * null at any step gives false.
     */
    public final boolean           isSameLocationAsNext() {
        POIInTripRequest lRequest = poiInTripRequest;
        POIInTripRequest lLast = lRequest==null?null:lRequest.productLastPoi();

        PoiInTripWrapper next = nextWrapper;
        POIInTripRequest nRequest = next==null?null:next.poiInTripRequest;
        POIInTripRequest nFirst = nRequest==null?null:nRequest.productFirstPoi();

        GeoPoint lastLocation = lLast==null?null:lLast.location();
        GeoPoint nextLocation = nFirst==null?null:nFirst.location();

        return lastLocation!=null
                && nextLocation!=null
                && lastLocation.isTheSame(nextLocation);
    }
    /**
     * Calls equals on mType, so mType must not be null. isTypeIn is the form that tolerates null.
     */
    public final boolean           isType(@Type String type) { return mType.equals(type); }
    public final boolean isUpdateRoute() { return mIsUpdateRoute; }
    public final boolean isUpdatePoiSeqIndex() { return mIsUpdatePoiSeqIndex; }
    /**
     * Creates and stores an empty list on first use, so callers can add to the returned list and
     * the row keeps those items.
     */
    public final List<ImageExt> getJournalUri() {
        if(mJournalUri == null) {
            mJournalUri = new ArrayList<>();
        }
        return mJournalUri;
    }
    public final String getComment() { return mComment; }
    public final boolean isSwapping() { return mIsSwapping; }
    public final TripRequest getTripRequest() { return mTripRequest; }
    public final Data getExperiences() { return mExperiences; }
    public final List<DiscoverLayoutCellRequest.DiscoverLayoutCell> getRecommendHotels() { return mRecommendHotels; }
    public final TripRecommendHotelRequest.Extras getRecommendHotelsExtras() { return mRecommendHotelsExtras; }
    public final List<ProductRequest.FAQ> getFaqs() { return mFaqs; }
    public final boolean isSwipe() { return isSwipe; }
    public final DiscoverLayoutRequest.DiscoverActionButton getCarRentalActionButton() { return mCarRentalActionButton; }
    public final boolean isHeaderClicked() { return mIsHeaderClicked; }
    public final int getPositionInMgr() { return positionInMgr; }
    public final DiscoverLayoutCellRequest.DiscoverLayoutCell getLayoutCell() { return mLayoutCell; }
    /**
     * Stores POIInTripRequest._0 on first read, so a row that was never given a sort key sorts by
     * that default.
     */
    public final BigDecimal getTypeIndex() {
        if(typeIndex == null) {
            typeIndex = POIInTripRequest._0;
        }
        return typeIndex;
    }

    /**
     * A row whose next row is not normal content reports 2. While refreshSwapView runs,
     * mIsSwapping makes this return 5; otherwise it returns the stored condition.
     */
    public final int getEffectiveCondition() {
        return isNextContent() ?
                (isSwapping() ? 5 : getCondition())
                : 2;
    }

    /**
     * With no marker this returns null, leaving the z-index to the clustering code.
     */
    @Override
    public final Float getZIndex() {
        return marker == null ? null : marker.getZIndex();
    }

    public final void setLastWrapper(PoiInTripWrapper lastWrapper) { this.lastWrapper = lastWrapper; }
    public final void setPoiSeqItem(PoiSeqItem poiSeqItem) { this.poiSeqItem = poiSeqItem; }
    public final void setExperiences(Data experiences) { this.mExperiences = experiences; }
    public final void setPoiIndex(int poiIndex) { this.poiIndex = poiIndex; }
    public final void setDayItem(DayItem dayItem) { this.mDayItem = dayItem; }
    public final void setPoiMarkerFocus(boolean isPoiMarkerFocus) { this.mIsPoiMarkerFocus = isPoiMarkerFocus; }
    public final void setDay(int days) { this.mDay = days; }
    public final void setPoiFooter(PoiInTripWrapper poiFooter) { this.poiFooter = poiFooter; }
    public final void setInfo(Data data) { this.mInfo = data; }
    public final void setProduct(Product product) { mProduct = product; }
    public final void setPoiInTripRequest(POIInTripRequest poiInTripRequest) { this.poiInTripRequest = poiInTripRequest; }
    public final void setNextWrapper(PoiInTripWrapper nextWrapper) { this.nextWrapper = nextWrapper; }
    public final void setColor(int i) { this.color = i; }
    public final void setComment(String comment) { this.mComment = comment; }
    public final void setCondition(int condition) { this.condition = condition; }
    public final void setDayDiff(int dayDiff) { this.mDayDiff = dayDiff; }
    public final void setPoiArrivalTime(long arrivalTime) { mPoiArrivalTime = arrivalTime; }
    public final void setPoiDepartureTime(long departureTime) { mPoiDepartureTime = departureTime; }
    public final void setNeedToUpdatePolyline(boolean needToUpdate) { this.mIsNeedToUpdatePolyline = needToUpdate; }
    public final void setActionButtons(List<DiscoverTopWrapper> actionButtons) { mActionButtons = actionButtons; }
    public final void setPoiHeader(PoiInTripWrapper poiHeader) { this.poiHeader = poiHeader; }
    public final void setJournalUri(List<ImageExt> list) { this.mJournalUri = list; }
    public final void setCollapse(boolean collapse) { mIsCollapse = collapse; }
    public final void setHidden(boolean hidden) { this.mIsHidden = hidden; }
    public final void setUpdateRoute(boolean updateRoute) { this.mIsUpdateRoute = updateRoute; }
    public final void setUpdatePoiSeqIndex(boolean updatePoiSeqIndex) { this.mIsUpdatePoiSeqIndex = updatePoiSeqIndex; }
    public final void setFaqs(ArrayList<ProductRequest.FAQ> faqs) { this.mFaqs = faqs; }
    public final void setCarRentalActionButton(DiscoverLayoutRequest.DiscoverActionButton discoverActionButton) { this.mCarRentalActionButton = discoverActionButton;}
    public final void setPositionInMgr(int positionInMgr) { this.positionInMgr = positionInMgr; }
    public final void setLayoutCell(DiscoverLayoutCellRequest.DiscoverLayoutCell discoverLayoutCell) { this.mLayoutCell = discoverLayoutCell; }
    public final void setLastEditor(LastEditorRequest editorRequest) { mLastEditor = editorRequest; }
    public final void setType(@Type String type) { this.mType = type; }
    public final void setTripRequest(TripRequest tripRequest) { this.mTripRequest = tripRequest; }
    public final void setTypeIndex(BigDecimal typeIndex) { this.typeIndex = typeIndex; }
    public final LastEditorRequest getLastEditor() { return mLastEditor; }
    /**
     * Stores the hotel list and its extras together. Both are transient and are not parcelled.
     */
    public final void setRecommendHotels(TripRecommendHotelRequest.Extras extras, List<DiscoverLayoutCellRequest.DiscoverLayoutCell> recommendHotels) {
        mRecommendHotels = recommendHotels;
        mRecommendHotelsExtras = extras;
    }
    public final void setHeaderClicked(boolean headerClicked) { mIsHeaderClicked = headerClicked; }

    public final boolean isPoiMarkerFocus() { return mIsPoiMarkerFocus; }


    public final int getMarkerType() { return mMarkerType; }

    /**
     * mIsSwapping is true only during updateView, so view code that reads getEffectiveCondition
     * sees 5 for that one redraw.
     */
    public final void refreshSwapView() {
        if(poiSeqItem instanceof Content && equals(poiSeqItem.wrapper)) {
            mIsSwapping = true;
            poiSeqItem.updateView(0, this);
            mIsSwapping = false;
        }
    }

    /**
     * The date is EdgeHeader1.getDayMillis(mDay + mDayDiff), or 0 when the offset is 0. Example:
     * day 2 with offset 3 gives getDayMillis(5). The arrival and departure times are then passed
     * to the item before it redraws the point index.
     */
    public final void refreshContentTime() {
        if(poiSeqItem instanceof Content && equals(poiSeqItem.wrapper)) {
            Content c = (Content)poiSeqItem;
            long millis = mDayDiff == 0 ? 0 : EdgeHeader1.getDayMillis(poiSeqItem.wrapper.mDay + mDayDiff);
            c.setPointIndexDate(millis);
            c.setIndexTime(mPoiArrivalTime);
            c.setDepartTime(mPoiDepartureTime);
            c.refreshPointIndex();
        }
    }

    /**
     * Redraws both the list item and the map item, each only while it is still bound to this row.
     */
    public final void refreshViews() {
        final PoiSeqItem poiSeq = poiSeqItem;
        final PoiSeqItem poiSeqMap = poiSeqItemOnMap;

        if(poiSeq != null && equals(poiSeq.wrapper)) {
            poiSeq.updateView(0, this);
        }

        if(poiSeqMap != null && equals(poiSeqMap.wrapper)) {
            poiSeqMap.updateView(0, this);
        }
    }

    public final void updateDirectionCondition() {
        condition = RequestDirection.resolveStatus(this);
    }

    /**
     * Clears this row's route, then runs WrapperActionRunnable with code 1 on the main thread.
     */
    public final void refreshRoute() {
        final PoiInTripWrapper wrapper = this;
        resetPolyline(wrapper);

        final Runnable r = new WrapperActionRunnable(1, wrapper);
        runOnMainThread(r);
    }

    /**
     * Clears the routes of this row, of its previous row and of newWrapper's previous row;
     * resetPolyline ignores null or non-content rows. Then runs code 2 on the main thread.
     * newWrapper itself must not be null.
     */
    public final void refreshNeighbors(PoiInTripWrapper newWrapper) {
        final PoiInTripWrapper wrapper = this;
        resetPolyline(wrapper);
        resetPolyline(wrapper.lastWrapper);
        resetPolyline(newWrapper.lastWrapper);

        final Runnable r = new WrapperActionRunnable(2, wrapper);
        runOnMainThread(r);
    }

    /**
     * Does nothing unless both positions are above 0. The SortedList re-sorts on the swapped
     * typeIndex values, and the links are then rewired from the positions given before the swap.
     */
    public final void swapWith(SortedList<PoiInTripWrapper> sortedList, PoiInTripWrapper other, int position, int otherPosition) {
        if (position > 0 && otherPosition > 0) {
            BigDecimal ownTypeIndex = getTypeIndex();
            typeIndex = other.getTypeIndex();
            other.typeIndex = ownTypeIndex;

            sortedList.recalculatePositionOfItemAt(position);
            sortedList.recalculatePositionOfItemAt(otherPosition);

            // Rows that are not next to each other exchange all four neighbour links. Both rows
            // must have a previous and a next row, because those rows are dereferenced without
            // checks.
            if (Math.abs(position - otherPosition) > 1) {
                PoiInTripWrapper last = this.lastWrapper;
                PoiInTripWrapper next = this.nextWrapper;
                PoiInTripWrapper otherLast = other.lastWrapper;
                PoiInTripWrapper otherNext = other.nextWrapper;

                last.nextWrapper = other;
                otherLast.nextWrapper = this;
                other.lastWrapper = last;
                this.lastWrapper = otherLast;
                otherNext.lastWrapper = this;
                next.lastWrapper = other;
                other.nextWrapper = next;
                this.nextWrapper = otherNext;
            } else {
                // Adjacent items: the later one moves in front of the earlier one
                PoiInTripWrapper later;
                PoiInTripWrapper earlier;

                // Example: B, X, Y, A, where X is the earlier row, becomes B, Y, X, A. The outer
                // neighbours may be null at the ends of the chain.
                if (position > otherPosition) {
                    later = this;
                    earlier = other;
                } else {
                    earlier = this;
                    later = other;
                }

                PoiInTripWrapper before = earlier.lastWrapper;
                PoiInTripWrapper after = later.nextWrapper;

                if (before != null) {
                    before.nextWrapper = later;
                }
                later.nextWrapper = earlier;
                earlier.nextWrapper = after;
                later.lastWrapper = before;
                earlier.lastWrapper = later;
                if (after != null) {
                    after.lastWrapper = earlier;
                }
            }

            // The displayed POI numbers move only when both rows are normal content, so numbering
            // stays in list order.
            if (isTypeIn(this, NORMAL_CONTENT) && isTypeIn(other, NORMAL_CONTENT)) {
                int otherPoiIndex = other.poiIndex;
                other.poiIndex = this.poiIndex;
                this.poiIndex = otherPoiIndex;
            }

            // When the other row is content, the two colours are exchanged. When it is a mix
            // header/footer, this row takes the colour of the other row's header if this row came
            // first and of its footer otherwise.
            switch (other.mType) {
                case Type.Content:
                case Type.ContentProduct:
                case Type.ContentEmpty: {
                    int otherColor = other.color;
                    other.color = this.color;
                    this.color = otherColor;
                    break;
                }
                case Type.MixHeaderFooter:
                    this.color = (position < otherPosition ? other.poiHeader : other.poiFooter).color;
                    break;
                default:
                    break;
            }

            // A row that crosses a mix row takes that side's day and writes it into the request's
            // day sequence as text.
            if (other.mType.equals(Type.MixHeaderFooter)) {
                int day = mDay = (position < otherPosition ? other.poiHeader : other.poiFooter).mDay;
                POIInTripRequest request = this.poiInTripRequest;
                if (request != null) {
                    request.setDaySequence(String.valueOf(day));
                }
            }
        }
    }

    /**
     * Leaves the request null and the type MixHeaderFooter. Setters must fill the row before it is
     * drawn.
     */
    public PoiInTripWrapper() { }

    // Short accessors over the same fields, as the editor screens and the sync code call them.
    public final POIInTripRequest request() { return poiInTripRequest; }
    public final POIInTripRequest getRequest() { return poiInTripRequest; }
    public final POIInTripRequest poi() { return poiInTripRequest; }
    public final POIInTripRequest getPoi() { return poiInTripRequest; }
    /**
     * Only checks that a request is present; the row type is not considered.
     */
    public final boolean hasPoiRequest() { return poiInTripRequest != null; }
    /** A Content or ContentProduct row that holds a POI. */
    public final boolean isPoi() { return poiInTripRequest != null && isTypeIn(this, NORMAL_CONTENT_AND_PRODUCT); }
    /** A content row without a POI yet. */
    public final boolean isPlaceholder() { return poiInTripRequest == null; }
    /**
     * Same check as isType, so mType must not be null.
     */
    public final boolean hasType(@Type String type) { return isType(type); }
    public final String type() { return mType; }
    public final int day() { return mDay; }
    public final PoiInTripWrapper previous() { return lastWrapper; }
    public final boolean hasPrevious() { return lastWrapper != null; }
    public final PoiInTripWrapper next() { return nextWrapper; }
    public final PoiInTripWrapper getNext() { return nextWrapper; }
    public final void setNext(PoiInTripWrapper next) { this.nextWrapper = next; }
    public final void setPrevious(PoiInTripWrapper previous) { this.lastWrapper = previous; }
    /** The previous row with a POI, past empty rows; null at a header or footer. */
    public final PoiInTripWrapper lastPoi() { return findLastContent(); }
    /** A MixHeaderFooter row is paired with the header of the day it opens. */
    public final PoiInTripWrapper pairedWrapper() { return poiHeader; }
    /** A MixHeaderFooter cell shows its header side, the wrapper held in poiHeader. */
    public final PoiInTripWrapper innerWrapper() { return poiHeader; }
    public final boolean isFolded() { return mIsCollapse; }
    public final List<ImageExt> getImages() { return getJournalUri(); }
    /** Journal photos belong to the stops of a day (normal content). */
    public final boolean isJournalEnabled() { return isNormalContent(); }
    /** A divider separates this stop from a following stop of the same day. */
    public final boolean showDivideLine() { return isNextContent(); }
    public final boolean isExpanded() { return !mIsCollapse; }
    /**
     * Stored inverted in mIsCollapse, which is transient and resets to expanded after
     * unparcelling.
     */
    public final void setExpanded(boolean expanded) { mIsCollapse = !expanded; }
    public final int pinColor() { return color; }
    public final PoiSeqItem toSeqItem() { return poiSeqItem; }
    /** The POI's transportation type to the next POI, or -1 without a POI. */
    public final int transportType() { return poiInTripRequest == null ? -1 : poiInTripRequest.getTransportationType(); }
    /** The row just before this one. */
    public final PoiInTripWrapper getPreviousWrapper() { return lastWrapper; }
    /** Whether the row before is still a content row of the same day (not its header). */
    public final boolean hasPreviousInDay() { return isTypeIn(lastWrapper, NORMAL_CONTENT); }
    /** Whether no POI follows this row before the day's footer. */
    public final boolean isLastInDay() { return findNextContent() == null; }
    /** The POI row in front of this one, past empty rows; its transportation leads here. */
    public final PoiInTripWrapper getFrontWrapper() { return findLastContent(); }
    /** The POI a placeholder row is reached from while editing. */
    public final PoiInTripWrapper getFromWrapper() { return findLastContent(); }
    /** The POI row before this one across days, or null. */
    public final PoiInTripWrapper getDefaultWrapper() { return findPreviousProduct(); }
    /** Re-derives the row's state after its times were counted. */
    public final void refresh() { updateCondition(); }
    /** Whether the row has a real map position (its own POI's, or for a placeholder the POI before it). */
    public final boolean hasPosition() { return !EMPTY_LAT_LNG.equals(getPosition()); }
    /** Whether the row's marker is on the map. */
    public final boolean isRendered() { return marker != null; }
    /** An action-button row (ActionButtons or ActionButtons1). */
    public final boolean isActionItem() { return isTypeIn(this, Type.ActionButtons, Type.ActionButtons1); }
    /** A row without a POI has no transportation to show. */
    public final boolean isTransportUnavailable() { return poiInTripRequest == null; }
    /**
     * Reads and writes the same mType field as getType and setType.
     */
    public final String getItemType() { return mType; }
    public final void setItemType(@Type String type) { this.mType = type; }
    public final void setRequest(POIInTripRequest request) { this.poiInTripRequest = request; }
    /** The adapter view type a replaced card is to be drawn with (see EmitReplacePoi). */
    public final int getViewType() { return mViewType; }
    /**
     * Transient, so a parcelled row returns with view type 0.
     */
    public final void setViewType(int viewType) { this.mViewType = viewType; }
    /** A POI row with a request, the only kind a route can be posted for. */
    public final boolean isValid() { return isPoi(); }
}
