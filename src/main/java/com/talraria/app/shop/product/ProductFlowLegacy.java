/*
 * Shows a product's itinerary as a map with a bottom-sheet list of rows, built from the
 * journal-reading and trip-editing components. attach sets the content view, binds the views and
 * prepares the map asynchronously. setup then builds the day bar, the reading flow, the sticky
 * header and the bottom sheet, so attach must run first. onResult hands a product result to a
 * background task; bindProductResult turns its days and POIs into one SortedList of rows plus a
 * flat list of every photo. The view work is then handed to the main thread, where renderResult
 * draws the map, links the day bar and installs the adapter. The static helpers read and write the
 * instance's fields, so the panel heights, the row list and the photo list are state shared with
 * onClick.
 */
package com.talraria.app.shop.product;

import app.callbacks.CallbackDispatcher;

import app.callback.DispatchRunnable;

import app.task.DispatchTask;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talraria.app.AppParams;
import com.talraria.app.LogInActivity;
import com.talraria.app.R;
import com.talraria.app.core.Common;
import com.talraria.app.core.Tag;
import com.talraria.app.core.collaboration.observer.mycollections.impl.ObjectIdMatchPredicate;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.experiences.ExperiencesActivity;
import com.talraria.app.feature.experiences.ProductListExperiences;
import com.talraria.app.feature.journals.JournalContentTag;
import com.talraria.app.feature.journals.JournalCoverTag;
import com.talraria.app.feature.journals.JournalEditorAdapter;
import com.talraria.app.feature.journals.JournalFlow;
import com.talraria.app.feature.journals.JournalFlowReading;
import com.talraria.app.feature.journals.JournalStickHeader;
import com.talraria.app.feature.journals.helper.JournalPoiDataWrapper;
import com.talraria.app.feature.journals.helper.JournalPoiDataWrapperMapRender;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.journals.simple.SimpleJournalListActivity;
import com.talraria.app.feature.trip.edit.MyLocationUtils;
import com.talraria.app.feature.trip.edit.TripPlansEditDeferredRunnable;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DayItem;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DayTag;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DaysGroupTag;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DaysItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.DrawPolyline;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.shop.Product;
import com.talraria.app.shop.ProductDataProducer;
import com.talraria.app.shop.ShopHelper;
import com.talraria.app.shop.adapter.BookingFAQAdapter;
import com.talraria.app.shop.request.ProductRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.TextExpandUtil;
import com.talraria.app.util.Util;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.DataRelation;
import com.talraria.core.bank.result.Photo;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import filter.ListFilter;

import curve.DiscoverFilterCallback;

/**
 * Subclasses can hook onProductResult, which renderResult calls last. onClick serves both the
 * layout's buttons and the adapter's rows, which are told apart by view id.
 */
public abstract class ProductFlowLegacy implements ProductFlow, View.OnClickListener {

    /**
     * ButterKnife.bind in attach injects these resource values, so they read as 0 or null before
     * attach runs. COLOR_PRIMARY colours the map markers and their name labels.
     */
    @BindColor(R.color.a99000000)
    int COLOR_A99000000;
    @BindColor(R.color.primary)
    int COLOR_PRIMARY;
    @BindDimen(R.dimen.t1)
    float _T1;
    @BindDimen(R.dimen.t8)
    float _T8;
    @BindDimen(R.dimen.t15)
    float _T15;
    @BindDimen(R.dimen.t16)
    float _T16;
    @BindDimen(R.dimen.t56)
    float _T56;
    @BindDimen(R.dimen.t64)
    float _T64;
    @BindDimen(R.dimen.t84)
    float _T84;
    @BindString(R.string.import_photos_count)
    String FORMAT_PHOTO_IMPORT;

    /**
     * These view references are also filled by ButterKnife.bind in attach. setup and every click
     * path dereference them without null checks.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.mapPanel)
    FrameLayout mMapPanel;
    @BindView(R.id.recyclerViewPanel)
    View mRecyclerViewPanel;
    @BindView(R.id.root)
    CoordinatorLayout mRoot;
    @BindView(R.id.switchMapView)
    FloatingActionButton mMapViewSwitch;
    @BindView(R.id.hideMapView)
    FloatingActionButton mHideMapViewSwitch;
    @BindView(R.id.headerLayout)
    LinearLayout mHeaderLayout;
    @BindView(R.id.simpleList)
    View mSimpleList;
    @BindView(R.id.plusADay)
    View mPlusDay;
    @BindView(R.id.poiItemHeader)
    View mPoiItemHeader;
    @BindView(R.id.daysBar)
    View mDayBar;
    @BindView(R.id.daysGroup)
    View mDayGroup;

    /**
     * setup creates this with no rows; renderResult binds it to the real row list and the day
     * count.
     */
    private DaysGroupTag mDaysGroupTag;
    private DaysItemAdapter mDaysItemAdapter;
    /**
     * Holds every photo of every content row, in row order and then photo order, and is rebuilt
     * for each result. The photoPanel click opens the gallery at a photo's position in this list.
     */
    private ArrayList<ImageExt> mAllImageExts;
    /**
     * This stays null until the getMapAsync callback in attach runs. renderResult skips all map
     * drawing while it is null.
     */
    private GoogleMap mGoogleMap;
    private JournalEditorAdapter mJournalEditorAdapter;
    private JournalFlow mJournalFlow;
    private JournalStickHeader mJournalStickHeader;
    private BottomSheetBehavior<View> mMainBottomSheetBehavior;
    private JournalPoiDataWrapperMapRender mJournalPoiDataWrapperMapRender;
    /**
     * Holds the displayed rows. bindProductResult builds it; the FAQ, product-info and
     * related-experience rows are appended to the same list.
     */
    private SortedList mWrappers;
    /**
     * Holds the POIs of all days flattened in day order. The simple list screen receives it, and
     * renderResult adds the product-info rows only when it is non-empty.
     */
    private ArrayList<POIInTripRequest> mPOIs;
    private ProductActivity mContext;
    /**
     * The panel heights hold sentinel extremes until initPanelHeights stores the list heights for
     * the expanded and half-expanded sheet.
     */
    private int mDays, mPanelMaxHeight = Integer.MIN_VALUE, mPanelMinHeight = Integer.MAX_VALUE;
    private String mProductId;

    /**
     * Holds the shared data of the latest result and is null before the first one. Several click
     * cases do nothing while it is null.
     */
    protected Common mCommon;
    protected String mUserId;
    /**
     * While this is true, the hideMapView, showMapView and switchMapView clicks return early.
     */
    boolean mIsRequesting;

    public static final String _USER_ID = "authId";
    public static final String ENTRY = "entry";

    /**
     * A row with no journal photos opens the spot detail screen of its POI. A row lacking data or
     * a POI request opens nothing.
     */
    public static void openWrapperDetail(ProductFlowLegacy legacy, ProductActivity context, JournalPoiDataWrapper target) {
        PoiInTripWrapper data = target.getData();
        List<ImageExt> journalUris = data == null ? null : data.getJournalUri();

        // A null photo list and an empty one are handled the same way.
        if (journalUris == null || journalUris.isEmpty()) {
            POIInTripRequest poiInTripRequest;

            if (data != null && (poiInTripRequest = data.getPoiInTripRequest()) != null) {
                Intent intent = poiInTripRequest.compoundSpotDetailIntentFromMyTrip(context);
                context.startActivity(intent);
            }

            return;
        }

        ArrayList<ImageExt> allImageExts = legacy.mAllImageExts;

        if (allImageExts != null) {
            allImageExts.indexOf(journalUris.get(0));
        }
    }

    /**
     * Removes the sheet's peek height and makes the expanded sheet stop one day-bar height below
     * the top, then derives the list height for both states. It reads measured heights, so it must
     * run after layout. Example: panel 1600 px, half-expanded ratio 0.7, title 100, day bar 80
     * gives min = 1120 - 100 = 1020 and max = 1600 - 100 - 80 = 1420.
     */
    public static void initPanelHeights(ProductFlowLegacy legacy) {
        int dayHeight = legacy.mDayBar.getMeasuredHeight();

        BottomSheetBehavior<View> bhr = legacy.mMainBottomSheetBehavior;
        bhr.setPeekHeight(0, false);
        // With fitToContents off, BottomSheetBehavior uses the half-expanded state and the
        // expanded offset set next.
        bhr.setFitToContents(false);
        bhr.setExpandedOffset(dayHeight);

        ((JournalFlowReading) legacy.mJournalFlow).setBottomSheetBehavior(legacy.mMainBottomSheetBehavior);

        int panelHeight = legacy.mRecyclerViewPanel.getMeasuredHeight();
        int panelMinHeight = (int) ((float) panelHeight * bhr.getHalfExpandedRatio());
        int title = legacy.mContext.findViewById(R.id.journalPanel).getMeasuredHeight();
        int panelMaxHeight = panelHeight - title - dayHeight;

        legacy.mPanelMaxHeight = panelMaxHeight;
        legacy.mPanelMinHeight = panelMinHeight - title;
        // Starts the list at the half-expanded height, which matches the state setup gives the
        // sheet. A width of -1 is MATCH_PARENT.
        legacy.mRecyclerView.setLayoutParams(
                new FrameLayout.LayoutParams(
                        -1, legacy.mPanelMinHeight
                )
        );
    }

    /**
     * Appends one "ProductList" row carrying the banner, after removing any experience cell that
     * matches the product id from the intent extra. Nothing is added when the banner is null, when
     * the adapter is missing or empty, when no cells remain, or when the last row is already a
     * ProductList. The last check means a repeated call right after adds no second row.
     */
    public static void addRelatedExperiences(
            ProductFlowLegacy legacy, Data productBanner) {
        JournalEditorAdapter adapter = legacy.mJournalEditorAdapter;
        SortedList wrappers = adapter == null || adapter.isEmpty() ? null : legacy.mWrappers;
        DiscoverLayoutCellRequest.DiscoverLayoutCell experiences;

        if (productBanner != null && wrappers != null) {
            String productId = legacy.mContext.getIntent().getStringExtra("_product_id");
            experiences = productBanner.experiences();
            ProductActivity context = legacy.mContext;
            experiences.setTitle(context.getString(R.string.related_experience));
            List<DiscoverLayoutCellRequest.DiscoverLayoutCell> cell = experiences.cells();
            // Cells that ObjectIdMatchPredicate matches against the product id are removed from
            // the banner's own cell list in place.
            List<DiscoverLayoutCellRequest.DiscoverLayoutCell> matched = ListFilter.filter(cell, new ObjectIdMatchPredicate(productId, 3));
            cell.removeAll(matched);

            if (!cell.isEmpty()) {
                int size = wrappers.size();
                // The last row decides both the duplicate check and the new row's type index,
                // which is the last index plus POIInTripRequest._1.
                PoiInTripWrapper last = (PoiInTripWrapper) wrappers.get(size - 1);

                if (!"ProductList".equals(last.getType())) {
                    // Batching groups the SortedList callbacks. The finally block closes the batch
                    // even if add throws, which keeps the list from staying in batch mode.
                    wrappers.beginBatchedUpdates();

                    try {
                        PoiInTripWrapper wrapper = new PoiInTripWrapper();
                        wrapper.setType("ProductList");
                        wrapper.setExperiences(productBanner);
                        wrapper.setTypeIndex(last.getTypeIndex().add(POIInTripRequest._1));

                        wrappers.add(wrapper);

                        // The insert is announced at position size, which is right after the
                        // former last row.
                        adapter.notifyItemRangeInserted(size, 1);
                    } finally {
                        wrappers.endBatchedUpdates();
                    }
                }
            }
        }
    }

    /**
     * Detaches the current adapter before asking the activity to reload. The next result then
     * installs a fresh adapter in renderResult.
     */
    public static void clearAdapter(ProductFlowLegacy legacy) {
        legacy.mRecyclerView.setAdapter(null);
        legacy.mContext.loadProduct();
    }

    /**
     * Builds the row model from a product result without touching views, then hands the view work
     * on. c must be a ProductRequest.ProductResult, or the cast throws. The steps are: flatten the
     * POIs with their blocks, build the rows, give each content row its joined descriptions and
     * laid-out photos, hide empty day separators, append the FAQ row, and collect the header rows.
     */
    public static void bindProductResult(ProductFlowLegacy legacy, PoiBankResult c, ProductActivity context) {
        SparseIntArray parcel = new SparseIntArray();

        legacy.mPOIs = new ArrayList<>();

        ProductRequest.ProductResult result = (ProductRequest.ProductResult) c;
        Common common = result.common();
        legacy.mCommon = common;

        {
            // The product id later becomes the adapter's journal id.
            legacy.mProductId = common.idAsString();
        }

        List<ProductRequest.Item> days = result.days();
        int size = days.size();

        for (int idx = 0; idx < size; idx++) {
            ProductRequest.Item item = days.get(idx);
            List<ProductRequest.SubItem> pois = item.pois();

            for (int i = 0; i < pois.size(); i++) {
                ProductRequest.SubItem poi = pois.get(i);
                POIInTripRequest requestedPoi = poi.info();
                // When dataSource is "3" the id is stored with setPoiBankId, and otherwise with
                // setObjectId. The setters chain, so the same request is added with its blocks
                // attached.
                boolean isPoi = "3".equals(requestedPoi.dataSource());
                String id = requestedPoi.id();

                legacy.mPOIs.add((isPoi ? requestedPoi.setPoiBankId(id) : requestedPoi.setObjectId(id)).setBlocks(poi.blocks()));
            }
        }

        // The day count is the number of day items, including days with no POIs. It is also
        // written into common.dayCounts.
        size = legacy.mDays = days.size();
        common.dayCounts = size;

        // Current Unix time in seconds, as text, which is passed on to adapter.setDays.
        String date = String.valueOf(System.currentTimeMillis() / 1000L);
        // createWrapperList turns the flattened POIs into rows for size days. The header, footer
        // and content rows tested below come from this list.
        SortedList wrappers = MyTripPlansEditItemAdapter.createWrapperList(context, null, size, legacy.mPOIs, parcel, null);
        PoiInTripWrapper daySep = null;
        int sub = 0;

        legacy.mAllImageExts = new ArrayList<>();

        List<POIInTripRequest> requestWithComments = new ArrayList<>();
        List<ImageExt> allImages = legacy.mAllImageExts;

        // The loop tracks the latest header or footer as daySep and counts the content rows after
        // it in sub. At the next header or footer, a separator whose isNextContent is true is
        // hidden if it counted none. Example: rows header A, header B, content, footer. At B, A is
        // hidden because sub is 0. At the footer, B stays shown because sub is 1.
        for (int i = 0; i < wrappers.size(); i++) {
            PoiInTripWrapper ec = (PoiInTripWrapper) wrappers.get(i);
            if (ec.isEdgeOrMixHeader() || ec.isType("EdgeFooter")) {
                if (daySep != null && daySep.isNextContent()) {
                    daySep.setHidden(sub == 0);
                }

                sub = 0;
                daySep = ec;

                continue;
            }

            POIInTripRequest poi = ec.getPoiInTripRequest();

            if (ec.isType("Content") && poi != null) {
                List<ProductRequest.Block> blocks = poi.blocks();

                if (blocks != null && !blocks.isEmpty()) {
                    // Photos are laid out to the full display width minus 31 dp.
                    // Resources.getSystem gives the whole display's metrics, not the window's.
                    int imageWidth = (int) (Resources.getSystem().getDisplayMetrics().widthPixels - Util.dpToPx(31.0f));

                    List<String> descriptions = new ArrayList<>();
                    List<Photo> photos = new ArrayList<>();

                    // Each block adds one description and all of its photos, so a row's photos
                    // follow block order.
                    for (int iBlock = 0, sizeOfBlocks = blocks.size(); iBlock < sizeOfBlocks; iBlock++) {
                        ProductRequest.Block block = blocks.get(iBlock);

                        {
                            descriptions.add(block.description());
                        }

                        {
                            photos.addAll(block.photos());
                        }
                    }

                    // The comma-joined descriptions become both the row's comment and every
                    // photo's comments.
                    String descriptionsAsString = TextUtils.join(",", descriptions.toArray());

                    ec.setComment(descriptionsAsString);

                    ArrayList<ImageExt> exExts = new ArrayList<>();
                    for (int iPhoto = 0, sizeOfPhoto = photos.size(); iPhoto < sizeOfPhoto; iPhoto++) {
                        Photo photo = photos.get(iPhoto);
                        // Null photos are skipped and get no ImageExt.
                        if (photo == null) continue;
                        String seq = photo.seq();
                        {
                            ImageExt imageExt = new ImageExt(photo);
                            imageExt.setStatus(photo.status());
                            imageExt.setSeq(seq);
                            imageExt.setWidth(photo.width());
                            imageExt.setHeight(photo.height());
                            imageExt.setPoiInTripRequest(poi);
                            imageExt.setComments(descriptionsAsString);

                            // Each photo is sized for the width first. layoutRows then arranges
                            // all of the row's photos together at that width.
                            imageExt.computeDisplaySize(imageWidth);

                            exExts.add(imageExt);
                        }
                    }

                    ImageExt.layoutRows(exExts, imageWidth);
                    ec.setJournalUri(exExts);
                    // allImages is mAllImageExts, so gallery positions follow row order, then
                    // block order, then photo order.
                    allImages.addAll(exExts);
                }

                requestWithComments.add(poi);

                // Every content row is made visible, so each one adds 1 to sub.
                ec.setHidden(false);
                sub += ec.isHidden() ? 0 : 1;
            }
        }
        legacy.mWrappers = wrappers;
        // A non-empty FAQ list adds one "Faqs" row whose index is the last row's plus
        // POIInTripRequest._1. A null or empty list adds nothing.
        List<ProductRequest.FAQ> faqs = result.faq();

        {
            if (faqs != null && !faqs.isEmpty()) {
                PoiInTripWrapper faqWrapper = null;
                {
                    SortedList wrappers1 = legacy.mWrappers;
                    PoiInTripWrapper last = (PoiInTripWrapper) wrappers1.get(wrappers1.size() - 1);

                    PoiInTripWrapper wrapper = new PoiInTripWrapper();
                    wrapper.setType("Faqs");
                    wrapper.setTypeIndex(last.getTypeIndex().add(POIInTripRequest._1));
                    wrapper.setFaqs(BookingFAQAdapter.withTitleItem(faqs));

                    faqWrapper = wrapper;
                }

                legacy.mWrappers.add(faqWrapper);
            }
        }

        // Header rows are collected in list order. renderResult points the i-th day item at the
        // i-th of them.
        ArrayList<PoiInTripWrapper> edges = new ArrayList<>();

        for (int i = 0; i < legacy.mWrappers.size(); i++) {
            PoiInTripWrapper t0 = (PoiInTripWrapper) legacy.mWrappers.get(i);
            if (t0.isEdgeOrMixHeader()) edges.add(t0);
        }

        // The arguments line up with renderResult's parameters. wrappers and legacy.mWrappers are
        // the same list.
        Util.postOnMainThread(new TripPlansEditDeferredRunnable(legacy, wrappers, edges, common, c, context, date));
    }

    /**
     * Applies a bound result to the views. If the map is ready, it draws markers, route curves and
     * the camera fit. It then links the day bar items to their header rows, configures the reading
     * flow, appends product-info rows and installs a new adapter, and finally calls
     * onProductResult.
     */
    public static void renderResult(ProductFlowLegacy legacy, SortedList wrappers, ArrayList<PoiInTripWrapper> wrapperList, Common common, PoiBankResult c, ProductActivity context, String date) {
        GoogleMap googleMap = legacy.mGoogleMap;

        // Map drawing needs rows, a ready map and the renderer made in the map callback. Without
        // all three, only the map part is skipped and the rest still runs.
        int size = legacy.mWrappers == null ? 0 : legacy.mWrappers.size();
        if (size > 0 && googleMap != null && (legacy.mJournalPoiDataWrapperMapRender != null)) {
            legacy.mJournalPoiDataWrapperMapRender.recluster();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            legacy.mGoogleMap.getProjection();

            // This records whether any point reached the builder, because
            // LatLngBounds.Builder.build throws IllegalStateException when none was included.
            boolean isBoundBuilded = false;

            PoiInTripWrapper prev = null;

            for (int i = 0; i < size; i++) {
                PoiInTripWrapper ec = (PoiInTripWrapper) legacy.mWrappers.get(i);

                // Only Content rows are placed on the map. prev is updated for every Content row,
                // so a curve joins each located content row to the content row before it.
                if (!"Content".equals(ec.getType())) continue;

                LatLng point;
                {
                    POIInTripRequest request = ec.getPoiInTripRequest();
                    LatLng latLng = request.location().toLatLng();

                    if ((point = latLng) != null) {
                        {
                            builder.include(point);
                        }

                        isBoundBuilded = true;

                        legacy.mJournalPoiDataWrapperMapRender.addItem(
                                new JournalPoiDataWrapper(ec, legacy.COLOR_PRIMARY, ec.getColor()));

                        if (prev != null) {
                            // When createPolylineData returns null, the row keeps a null polyline.
                            // Otherwise generateCurve runs on the data before its options are
                            // drawn.
                            DiscoverFilterCallback polylineData = DrawPolyline.createPolylineData(prev, ec);
                            Polyline polyline;
                            if (polylineData == null) {
                                polyline = null;
                            } else {
                                DrawPolyline.generateCurve(polylineData);
                                polyline = legacy.mGoogleMap.addPolyline(polylineData.options);
                            }
                            ec.polyline = polyline;
                        }
                    }
                }

                prev = ec;
            }

            legacy.mJournalPoiDataWrapperMapRender.clearItems();

            if (isBoundBuilded) {
                LatLngBounds bounds = builder.build();
                {
                    try {
                        // Zero padding fits all the included points edge to edge. newLatLngBounds
                        // throws if the map has no size yet; the catch logs that, and the day bar
                        // and adapter still bind.
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        {
            // The day bar is rebound to the real rows and to the day count from bindProductResult.
            DaysGroupTag tag = legacy.mDaysGroupTag;
            tag.bindOperatedView(legacy.mDayGroup, wrappers, false, false);
            tag.setDays(legacy.mDays);
            tag.refreshDays();
            DaysItemAdapter adapter = legacy.mDaysItemAdapter = tag.getDaysItemAdapter();
            if (adapter != null) {
                List<DayItem> items = adapter.getDayItems();

                size = items.size();

                // The i-th day item points at the i-th header row, so wrapperList needs at least
                // as many entries as there are day items. This is the link that the dayGroupItem
                // click scrolls to.
                for (int i = 0; i < size; i++) {
                    items.get(i).setPoiWrapper(wrapperList.get(i));
                }
                adapter.notifyDataSetChanged();
            }
        }

        // The reading flow gets the signed-in member, if any, the product's common data, its
        // author and the row list.
        legacy.mJournalFlow.configure(AccountUtil.getInstance().getMember(), null, common);
        legacy.mJournalFlow.onAuthorLoaded(common.author());
        legacy.mJournalFlow.setWrappers(legacy.mWrappers);

        SortedList extraWrappers = null;
        {
            // Product-info rows are added only when the product has POIs. Otherwise the adapter is
            // built with a null list.
            if (!legacy.mPOIs.isEmpty()) {
                extraWrappers = legacy.mWrappers;
            }
        }
        {
            ProductRequest.ProductResult r = (ProductRequest.ProductResult) c;
            Product product = r.extras().product();

            if (extraWrappers != null) {
                List<String> wrapperTypes = new ArrayList<>();

                // Rows are added in the order Additional, Cancellation, Contact, each only when
                // its product flag holds, with consecutive indexes after the last row. Example:
                // last index 12, with caution and customer service, gives Additional at 12 + _1
                // and Contact at 12 + 2 x _1.
                if (product.hasCaution()) {
                    wrapperTypes.add("Additional");
                }
                if (product.hasCancellation()) {
                    wrapperTypes.add("Cancellation");
                }
                if (product.hasCustomerService()) {
                    wrapperTypes.add("Contact");
                }

                PoiInTripWrapper last = (PoiInTripWrapper) extraWrappers.get(extraWrappers.size() - 1);
                BigDecimal typeId = last.getTypeIndex();

                // The new rows are reported as one batch, and the finally block always closes it.
                extraWrappers.beginBatchedUpdates();

                try {
                    for (int i = 0, typeIdSize = wrapperTypes.size(); i < typeIdSize; i++) {
                        PoiInTripWrapper wrapper = new PoiInTripWrapper();
                        wrapper.setType(wrapperTypes.get(i));
                        wrapper.setProduct(product);
                        typeId = typeId.add(POIInTripRequest._1);
                        wrapper.setTypeIndex(typeId);
                        extraWrappers.add(wrapper);
                    }
                } finally {
                    extraWrappers.endBatchedUpdates();
                }
            }

            JournalEditorAdapter adapter;
            {
                // A new read-only adapter is made for each result, with the owner flag taken from
                // the flow. Setting it on the RecyclerView replaces the previous adapter.
                adapter = new JournalEditorAdapter(context, false, legacy.mRecyclerView, extraWrappers, legacy, null);
                adapter.setJournalId(legacy.mProductId);
                adapter.setIsReadingMode(true);
                adapter.setIsOwner(legacy.mJournalFlow.isOwner());
                adapter.setCommon(common);
                adapter.setProductionBanner(r.extras().product());

                legacy.mJournalEditorAdapter = adapter;
                adapter.setDays(legacy.mDays, date);
                legacy.mRecyclerView.setAdapter(legacy.mJournalEditorAdapter);
                legacy.mJournalFlow.bindAdapter(legacy.mJournalEditorAdapter);
            }

            // The subclass hook runs last, after the adapter is in place.
            legacy.onProductResult(r);
        }
    }

    public static JournalStickHeader getJournalStickHeader(ProductFlowLegacy legacy) {
        return legacy.mJournalStickHeader;
    }

    /**
     * The bottom-sheet callback uses these accessors to size the list. They return the sentinel
     * values until initPanelHeights has run.
     */
    public static int getPanelMaxHeight(ProductFlowLegacy legacy) {
        return legacy.mPanelMaxHeight;
    }

    public static int getPanelMinHeight(ProductFlowLegacy legacy) {
        return legacy.mPanelMinHeight;
    }

    /**
     * Builds everything that does not depend on a result, and must follow attach because it uses
     * mContext and the bound views. The sheet starts half-expanded and cannot be dragged, and
     * swipe refresh starts disabled.
     */
    @Override
    public void setup(ProductActivity context, ProductDataProducer request) {
        mDayGroup.setAlpha(1);
        {
            DaysGroupTag tag;
            {
                tag = new DaysGroupTag(mContext, mRecyclerView, this);
                tag.setType("readingJournal");
                mDaysGroupTag = tag;
                // Bound with null rows for now; renderResult rebinds it once rows exist.
                tag.bindOperatedView(mDayGroup, null, false, false);
                mDaysItemAdapter = tag.getDaysItemAdapter();
            }
            {
                JournalFlowReading flow;
                ProductActivity activity = mContext;
                // The flag is true when a member is signed in.
                boolean register = AccountUtil.getInstance().getMember() != null;

                mSimpleList.setVisibility(View.VISIBLE);
                mPlusDay.setVisibility(View.INVISIBLE);

                flow = new JournalFlowReading(activity, "readJournalFromDiscover", register, null);
                flow.setSwipeRefreshLayout(mSwipeRefreshLayout);
                flow.setOnJournalReloadListener(null);
                flow.setSimpleListAndPlusDay(mSimpleList, mPlusDay);
                mJournalFlow = flow;
                // With attachToRoot true, LayoutInflater returns mHeaderLayout itself, so
                // bindHeader receives the container that now holds the header.
                View inflate = LayoutInflater.from(activity).inflate(mJournalFlow.getHeaderLayout(), mHeaderLayout, true);
                mJournalFlow.bindHeader(inflate, this);
            }
        }
        Util.setSwipeRefreshOffset(mContext, mSwipeRefreshLayout, 1.2f);

        mSwipeRefreshLayout.setOnRefreshListener(new ProductFlowLegacyListener(this));
        // The refresh listener is in place, but pulling does nothing while the layout is disabled.
        mSwipeRefreshLayout.setEnabled(false);

        {
            JournalStickHeader header = new JournalStickHeader(mContext);
            header.setup(mRecyclerView, mPoiItemHeader, this);

            mJournalStickHeader = header;
        }

        {
            mMapPanel.setVisibility(View.VISIBLE);
        }

        {
            int heightPixels = Resources.getSystem().getDisplayMetrics().heightPixels;
            // Half-expanded sheet leaves at least 228dp of the map visible, at most 0.7 of the screen
            float ratio = Util.dpToPx(228.0f) / heightPixels;
            // Example: on a 2000 px screen at density 3, 228 dp is 684 px, so the ratio is 0.342
            // and the anchor is 0.658. On a 3000 px screen, 1 - 0.228 = 0.772 is capped to 0.7.
            float MIN_ANCHOR = Math.min(0.7f, 1 - ratio);

            mMainBottomSheetBehavior = BottomSheetBehavior.from(mRecyclerViewPanel);
            // The user cannot drag the sheet, so it moves only through setState calls such as
            // those in onClick.
            mMainBottomSheetBehavior.setDraggable(false);
            mMainBottomSheetBehavior.setHalfExpandedRatio(MIN_ANCHOR);
            mMainBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);

            mMainBottomSheetBehavior.addBottomSheetCallback(new com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                    // no-op
                }

                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    // The sticky header hears every state change. A collapsed sheet marks the map
                    // switch selected. Expanded and half-expanded states resize the list and clear
                    // the selection. Other states reach only the header.
                    getJournalStickHeader(ProductFlowLegacy.this).setState(newState);
                    switch (newState) {
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            mMapViewSwitch.setSelected(true);
                            break;

                        case BottomSheetBehavior.STATE_EXPANDED:
                        case BottomSheetBehavior.STATE_HALF_EXPANDED:
                            mRecyclerView.setLayoutParams(
                                    new FrameLayout.LayoutParams(
                                            -1, newState == BottomSheetBehavior.STATE_EXPANDED ? getPanelMaxHeight(ProductFlowLegacy.this) : getPanelMinHeight(ProductFlowLegacy.this)
                                    )
                            );
                            mMapViewSwitch.setSelected(false);
                            break;
                    }
                }
            });
        }

        // View.post defers the runnable to the main thread's queue, so it runs after setup has
        // returned.
        mSwipeRefreshLayout.post(new DispatchRunnable(this, 29));
    }

    @Override
    public final ProductListExperiences.ExperienceProductListener getListener() {
        // A new listener bound to this flow is returned on each call.
        return new ProductFlowLegacyListener(this);
    }

    @Override
    public final void addSection(int type, Parcelable productBanner) {

    }

    @Override
    public final void bindCells(List cells) {
       // Image loading for the cells is delegated to ShopHelper with this flow.
       ShopHelper.loadBlockImages(this, cells);
    }

    /**
     * Results other than product results are ignored. OK and no-result outcomes go to a
     * DispatchTask on a new thread, and any other outcome is dropped.
     */
    @Override
    public final void onResult(ProductActivity context, PoiBankResult c) {
        boolean b = c instanceof ProductRequest.ProductResult;

        if (!b) return;

        ProductRequest.ProductResult r = (ProductRequest.ProductResult) c;

        if (c.isOK() || r.isNoResult()) {
            Util.postOnNewThread("", new DispatchTask(this, c, context, 24));
        }
    }

    @Override
    public final void attach(ProductActivity context) {
        // setContentView must come before ButterKnife.bind, which fills the annotated fields from
        // the activity's views.
        mContext = context;
        mContext.setContentView(R.layout.activity_product_v2);
        ButterKnife.bind(this, mContext);

        ProductActivity activity = mContext;
        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mapFragment);

        // Without the map fragment, no map or renderer is ever set, and renderResult skips its map
        // drawing.
        if (fragment != null) {
            ProductFlowLegacy legacy = this;

            // This runs once the map is ready. It dereferences mJournalStickHeader, which setup
            // creates, so setup must have run by then.
            fragment.getMapAsync(googleMap -> {
                legacy.mGoogleMap = googleMap;
                {
                    legacy.mJournalStickHeader.setGoogleMap(googleMap);

                    Util.setMapStyle(activity, legacy.mGoogleMap);
                    {
                        MyLocationUtils utils = legacy.mContext.getMyLocationUtils();
                        utils.setGoogleMap(googleMap);
                        utils.updateMyLocationButton(false);
                    }

                    UiSettings uiSettings = legacy.mGoogleMap.getUiSettings();
                    {
                        // All gestures are on except tilt. The map toolbar is off, the compass is
                        // on, 3D buildings are off and indoor maps are on.
                        uiSettings.setAllGesturesEnabled(true);
                        uiSettings.setTiltGesturesEnabled(false);
                        uiSettings.setMapToolbarEnabled(false);
                        uiSettings.setCompassEnabled(true);
                        legacy.mGoogleMap.setBuildingsEnabled(false);
                        legacy.mGoogleMap.setIndoorEnabled(true);
                    }
                }
                // Cluster item clicks go to a CallbackDispatcher holding this flow and the
                // activity. Storing the renderer last is what lets renderResult draw on the map.
                CallbackDispatcher callbackDispatcher = new CallbackDispatcher(26, legacy, activity);

                JournalPoiDataWrapperMapRender renderer = new JournalPoiDataWrapperMapRender(activity, legacy.mGoogleMap);
                renderer.setOnClusterItemClickListener(callbackDispatcher);
                renderer.setDrawNameTextColor(legacy.COLOR_PRIMARY);
                renderer.onAdd();
                renderer.recluster();
                legacy.mJournalPoiDataWrapperMapRender = renderer;
            });
        }
    }

    @Override
    @OnClick({2131363625, 2131362790, 2131363739, 2131363367, 2131363647, 2131363130})
    public void onClick(View v) {
        // This is a snapshot of mCommon, which is null until the first result arrives.
        Common mUpdateCommon = mCommon;
        int vid = v.getId();

        switch (vid) {
            case R.id.bookingNow: {
                JournalContentTag tag = (JournalContentTag) v.getTag();
                DiscoverLayoutCellRequest.DiscoverLayoutCell cell = tag.getDataRelation();
                Object intent = null;

                List<DataRelation> datas;
                if (cell != null) {
                    PoiInTripWrapper wrapper = tag.wrapper;
                    POIInTripRequest request = wrapper.getPoiInTripRequest();

                    // More than one linked product opens ExperiencesActivity with the whole list,
                    // which the cast assumes is an ArrayList. Otherwise the cell's action builds
                    // the intent. A missing cell or action opens nothing.
                    if ((datas = request.products()) != null && datas.size() > 1) {
                        intent = new Intent(mContext, ExperiencesActivity.class).putParcelableArrayListExtra("_DISCOVER_WITH_LEGACY", (ArrayList<DataRelation>) datas);
                    } else {
                        DiscoverSuggestionsResult.Extra extra = cell.action();
                        intent = (extra == null ? null : extra.click(mContext));
                    }
                }
                if (intent != null) {
                    mContext.startActivity((Intent) intent);
                }
                break;
            }
            case R.id.description: {
                TextView tv = (TextView) v;
                JournalContentTag tag = (JournalContentTag) tv.getTag();
                PoiInTripWrapper wrapper = tag.wrapper;
                Data info = wrapper.getInfo();

                // Expanding or collapsing the text uses the row's data.
                TextExpandUtil.toggleDescription(tv, info);
                break;
            }
            case R.id.smtComments: {
                if (mUpdateCommon != null) {
                    mContext.startActivity(SocialUtil.commentsIntent(mContext, mUpdateCommon));
                }
                break;
            }
            case R.id.hideMapView:
            case R.id.showMapView: {
                if (mIsRequesting) {
                    return;
                }

                // hideMapView expands the sheet with the list at its full height; showMapView
                // returns it to half-expanded at the smaller height.
                boolean expand = v.getId() == R.id.hideMapView;

                mRecyclerView.setLayoutParams(new FrameLayout.LayoutParams(-1, expand ? mPanelMaxHeight : mPanelMinHeight));
                mHideMapViewSwitch.setTag(R.id.hideMapView, new Object());
                mMainBottomSheetBehavior.setState(expand ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_HALF_EXPANDED);
                boolean useShowMap = expand;

                {
                    View show = mContext.findViewById(R.id.showMapView);
                    show.setVisibility(View.VISIBLE);

                    // A 0 to 1 animator drives ViewScaleUpdateListener on the show button: 800 ms
                    // when expanding, 300 ms otherwise.
                    ValueAnimator expandAnimator = ValueAnimator.ofFloat(0, 1);
                    expandAnimator.setDuration(useShowMap ? 800 : 300)
                            .addUpdateListener(
                                    new ViewScaleUpdateListener(useShowMap, new OvershootInterpolator(7.0f), new AccelerateDecelerateInterpolator(), show)
                            );

                    expandAnimator.setStartDelay(0L);
                    expandAnimator.start();
                }

                break;
            }
            case R.id.switchMapView: {
                if (mIsRequesting) {
                    return;
                }

                mHideMapViewSwitch.setTag(R.id.hideMapView, null);
                // The switch toggles between collapsed and half-expanded; from expanded it
                // collapses. It also clears the marker tag that the hide/show cases set on
                // mHideMapViewSwitch.
                mMainBottomSheetBehavior.setState(mMainBottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_HALF_EXPANDED);
                v.setSelected(!v.isSelected());

                break;
            }
            case R.id.photoPanel: {
                JournalCoverTag coverTag = (JournalCoverTag) v.getTag();

                if (coverTag.getUris() != null && mAllImageExts != null) {
                    // indexOf returns -1 for a photo not in the list, and Math.max turns that into
                    // the first photo.
                    int index = Math.max(0, mAllImageExts.indexOf(coverTag.getDat()));

                    ShopHelper.openPoiGallery(v, mAllImageExts, index);
                }

                break;
            }
            case R.id.simpleList: {
                // A loaded result and a non-empty POI list are required before the simple list
                // opens.
                if (mCommon == null || Tag.list(mPOIs).isEmpty()) {
                    return;
                }

                Intent i = new Intent(mContext, SimpleJournalListActivity.class)
                        .putExtra("Date", mCommon.publishedAt())
                        .putExtra("DAY", mDays)
                        .putParcelableArrayListExtra("POIS", mPOIs);

                mContext.startActivity(i);
                return;
            }
            case R.id.myLocation: {
                // The sheet collapses to show the full map before the location permission is
                // requested.
                mMainBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                mContext.getMyLocationUtils().askLocationPermission();
                break;
            }
            case R.id.personHeader: {
                if (mUpdateCommon != null) {
                    Intent intent = SocialUtil.profileIntent(mContext, mUpdateCommon.author());
                    mContext.startActivity(intent);
                }
                break;
            }
            case R.id.poiItem:
            case R.id.poiItemHeader: {
                JournalContentTag tag = (JournalContentTag) v.getTag();
                PoiInTripWrapper wrapper = tag.wrapper;
                // The entry point is saved before the spot detail screen opens.
                AppParams.getInstance().saveEntryPoint("FROM_JOURNAL_DISCOVER_ITEM");

                Intent spotIntent = wrapper.getPoiInTripRequest().compoundSpotDetailIntentFromMyTrip(mContext);
                mContext.startActivity(spotIntent);

                break;
            }
            case R.id.discoverItemLike: {
                if (mCommon != null) {
                    // Signed-out users are sent to login with request code 194; signed-in users
                    // like the product.
                    if (AccountUtil.getInstance().getMember() == null) {
                        mContext.startActivityForResult(LogInActivity.newBackwardIntent(mContext, new Intent()), 194);
                    } else {
                        SocialUtil.doLike(mContext, mCommon);
                    }
                }
                break;
            }
            case R.id.dayGroupItem: {
                DayTag dayHolder = (DayTag) v.getTag();
                DayItem dayItem = dayHolder.getDayItem();
                PoiInTripWrapper wrapper = dayItem == null ? null : dayItem.getPoiWrapper();
                SortedList wrappers;

                if (wrapper != null && (wrappers = mWrappers) != null) {
                    // Scrolls so the day's header row sits at the top. A missing day item or
                    // wrapper, or a wrapper not in the list, does nothing.
                    int indexOfWrapper = wrappers.indexOf(wrapper);

                    if (indexOfWrapper > -1) {
                        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(indexOfWrapper, -1);
                    }
                }

                break;
            }
            case R.id.smtShareTrip: {
                if (mUpdateCommon != null) {
                    SocialUtil.doShare(mContext, mUpdateCommon);
                }
                break;
            }

            default: {
                // Unhandled ids go to the activity when it is set.
                if (mContext != null) mContext.onClick(v);
            }
        }
    }



    /**
     * This does nothing by default. renderResult calls it with the result after the adapter is
     * installed.
     */
    public void onProductResult(ProductRequest.ProductResult r) {}
}
