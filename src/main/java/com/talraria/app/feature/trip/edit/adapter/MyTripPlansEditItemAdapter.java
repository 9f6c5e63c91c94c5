/*
 * Builds and shows a trip itinerary as one flat RecyclerView list. createWrapperList turns a trip
 * and its POIs into a SortedList of PoiInTripWrapper rows, chained by previous/next links: top
 * rows (banner, last editor, action buttons), a days-group row, and a day-1 edge header. These are
 * followed by each day's content rows, a MixHeaderFooter divider between days and an EdgeFooter
 * after the last. The adapter maps each wrapper's type string to a view type, creates the matching
 * holder and binds it by linking holder and wrapper both ways, while fillDayGroupHeaders walks the
 * chain to record where each day opens. A private trip collapses the list to a single message row;
 * otherwise, unless read-only, an ItemTouchHelper drives drag and swipe and forwards state changes
 * to the wrapper manager.
 */
package com.talraria.app.feature.trip.edit.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList.BatchedCallback;
import androidx.recyclerview.widget.SortedList;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.ads.Ads;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverFilterPredicate;
import com.talraria.app.feature.discover.DiscoverLayoutRequest;
import com.talraria.app.feature.discover.adapter.DiscoverTopWrapper;
import com.talraria.app.feature.trip.edit.TripHotelRecommendUtil;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.adapter.helper.MyTripItemTouchHelper;
import com.talraria.app.feature.trip.edit.adapter.tag.Content;
import com.talraria.app.feature.trip.edit.adapter.tag.ContentEmpty;
import com.talraria.app.feature.trip.edit.adapter.tag.ContentProduct;
import com.talraria.app.feature.trip.edit.adapter.tag.EdgeFooter1;
import com.talraria.app.feature.trip.edit.adapter.tag.EdgeHeader1;
import com.talraria.app.feature.trip.edit.adapter.tag.HeadAdTag;
import com.talraria.app.feature.trip.edit.adapter.tag.LastEditorTag;
import com.talraria.app.feature.trip.edit.adapter.tag.MixHeaderFooter;
import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;
import com.talraria.app.feature.trip.edit.adapter.tag.PrivateTag;
import com.talraria.app.feature.trip.edit.adapter.tag.RecommendationsHotelTag;
import com.talraria.app.feature.trip.edit.adapter.tag.TripActionButtonGroup1Tag;
import com.talraria.app.feature.trip.edit.adapter.tag.TripActionButtonGroupTag;
import com.talraria.app.feature.trip.edit.adapter.tag.TripEditTopBannerTag;
import com.talraria.app.feature.trip.edit.adapter.tag.TripLoading;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DaysGroupGoneTag;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DaysGroupTag;
import com.talraria.app.feature.trip.edit.adapter.tag.daysGroup.DaysItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.comparable.PoiInTripWrapperComparable;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.provider.SwipeRefreshProvider;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.TripRecommendHotelRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.LastEditorRequest;
import com.talraria.app.result.NotificationResult;
import com.talraria.app.util.Console;
import com.talraria.app.util.NetworkMgr;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import filter.ListFilter;

/**
 * Acts as its own touch-helper listener and edit-mode provider, so the drag/swipe helper reads
 * state and reports events straight back to this adapter.
 */
public class MyTripPlansEditItemAdapter extends RecyclerView.Adapter implements SwipeRefreshProvider,
        MyTripItemTouchHelper.OnItemTouchClearViewListener,
        MyTripItemTouchHelper.OnEditModeProvider,
        MyTripItemTouchHelper.OnMyTripItemTouchHelperListener {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; each must
     * stay distinct, or RecyclerView would hand a holder of one class to rows of another.
     */
    protected static final int FOOTER = 1;
    protected static final int DAYS_GROUP = 4;
    protected static final int AD = 5;
    protected static final int PRIVATE_MSG = 6;
    protected static final int Content_PRODUCT = 7;
    protected static final int PRODUCT_LIST = 8;
    protected static final int AD_TOPICS = 9;

    protected static final int LOADING = 10;
    protected static final int LAST_EDITOR = 11;

    // Top Items
    protected static final int ACTION_BUTTONS = 12;
    protected static final int ACTION_BUTTONS_1 = 13;

    public static final int HEADER = 0;
    public static final int MIX_HEADER_FOOTER = 2;
    public static final int CONTENT = 3;
    public static final int CONTACT = 14;
    public static final int ADDITIONAL = 15;
    public static final int CANCELLATION = 16;
    public static final int FAQS = 17;
    public static final int CONTENT_EMPTY = 18;
    public static final int RECOMMENDATION_HOTEL = 19;
    protected static final int DAYS_GROUP_AD_HEADER = 20;
    protected static final int DAYS_GROUP_GONE = 21;
    protected static final int JOURNAL_PRODUCT_HEADER = 22;
    protected static final int TOP_BANNER = 23;

    protected final Context mContext;
    private final boolean mIsFromProfileTripReadOnly;
    private final RecyclerView mRecyclerView;
    private final boolean mIsTimeFormat24;
    /**
     * Rows in display order; the same list is handed to the touch helper and read by getItemCount,
     * getItemViewType and bindItem.
     */
    protected SortedList mPoiInTripWrapperSortedList;
    protected View.OnClickListener mOnClickListener;
    private MyTripItemTouchHelper.OnMyTripItemTouchHelperListener mOnMyTripItemTouchHelperListener;
    private MyTripItemTouchHelper myTripItemTouchHelper;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Copied onto each wrapper in bindItem, so main rows see a change only when rebound;
     * setEditMode itself refreshes only the days-group inner adapter.
     */
    private boolean mIsEditMode;
    /**
     * Starts as View.GONE, which forces the days-group row to DAYS_GROUP_GONE; setFakeDayGroupGone
     * sets it to View.INVISIBLE, which allows the ad header to be chosen.
     */
    private int fakeDayGroupVisible = View.GONE;
    /**
     * When true, getItemCount reports one row, getItemViewType returns PRIVATE_MSG, bindItem binds
     * nothing and the days-group setup methods return early.
     */
    private boolean mIsPrivate;

    /**
     * Colour resources picked per day by getPinColor, cycling every ten days.
     */
    public static final int[] PIN_COLORS = {R.color.pin_1, R.color.pin_2, R.color.pin_3, R.color.pin_4, R.color.pin_5, R.color.pin_6, R.color.pin_7, R.color.pin_8, R.color.pin_9, R.color.pin_10};
    static final float DECIMALS_4 = 0.0001f;

    private String mOverSea;
    private int mCarRentalText;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Ads durations handed to HeadAdTag holders at bind time; null until loadTripAdsDuration runs.
     */
    private String mDuration[];
    /**
     * Day number to header position, set from outside through setDayGroupHeaders and filled by
     * fillDayGroupHeaders.
     */
    private SparseIntArray mDayGroupHeaders;
    /**
     * Null until createDaysGroup runs; every days-group method checks for null and does nothing
     * without it.
     */
    private DaysGroupTag mDaysGroupTag;

    /**
     * Sets itself on the RecyclerView at once, then, for editable trips, builds the drag/swipe
     * helper on the same sorted list; the given manager receives forwarded action-state changes.
     */
    public MyTripPlansEditItemAdapter(Context context, boolean isFromProfileTripReadOnly, RecyclerView recyclerView, SortedList poiInTripWrapperSortedList, View.OnClickListener onClickListener, PoiInTripWrapperMgr poiInTripWrapperMgr) {
        super();

        mIsFromProfileTripReadOnly = isFromProfileTripReadOnly;
        mContext = context;
        mOnClickListener = onClickListener;
        mOnMyTripItemTouchHelperListener = poiInTripWrapperMgr;

        mPoiInTripWrapperSortedList = poiInTripWrapperSortedList;

        if (myTripItemTouchHelper != null) {
            myTripItemTouchHelper.setPoiInTripWrapperSortedList(mPoiInTripWrapperSortedList);
        }

        // Read once here, so a later change of the device clock format only shows in adapters
        // built afterwards.
        mIsTimeFormat24 = AppParams.getInstance().is24HourFormat(context);

        (mRecyclerView = recyclerView).setAdapter(this);

        // mIsPrivate still holds its default false here, since setPrivate can only be called after
        // construction, so the read-only flag alone decides whether touch handling is installed.
        if (!isFromProfileTripReadOnly && !mIsPrivate)
        {
            MyTripItemTouchHelper myTripItemTouchHelper = new MyTripItemTouchHelper(context, null, null, MyTripItemTouchHelper.ACTION_FLAGS, Content.class);
            myTripItemTouchHelper.setRecyclerView(recyclerView);
            myTripItemTouchHelper.setPoiInTripWrapperSortedList(poiInTripWrapperSortedList);
            myTripItemTouchHelper.setAdapter(this);
            myTripItemTouchHelper.setOnMyTripItemTouchHelperListener(this);

            // The helper is also kept in the field so setTripActivity and clearTouchHelper can
            // reach it; mItemTouchHelper stays null for read-only trips, making attach and detach
            // no-ops.
            mItemTouchHelper = new ItemTouchHelper(this.myTripItemTouchHelper = myTripItemTouchHelper);
            mItemTouchHelper.attachToRecyclerView(recyclerView);
        }
    }

    /**
     * Returns null unless the shared recommendation util holds both data and extras; the type
     * index MIN_VALUE + 6 is one past the edge header's MIN_VALUE + 5.
     */
    public static PoiInTripWrapper createHotelRecommendWrapper() {
        TripHotelRecommendUtil tripHotelRecommendUtil = TripHotelRecommendUtil.getInstance();

        List data = tripHotelRecommendUtil.getData();
        TripRecommendHotelRequest.Extras extras = tripHotelRecommendUtil.getExtras();

        PoiInTripWrapper wrapper = null;

        if (data != null && extras != null) {
            wrapper = new PoiInTripWrapper();
            wrapper.setType("Recommendations_Hotel");
            wrapper.setTypeIndex(BigDecimal.valueOf(Integer.MIN_VALUE + 6));

            wrapper.setRecommendHotels(extras, data);
        }

        return wrapper;
    }

    /**
     * Builds every row in one batch. days sets how many day sections are made whether or not they
     * hold POIs; a POI whose day sequence falls outside 1..days is grouped but never added. A null
     * tripRequest skips the top rows but still builds the days group and day sections.
     * dayGroupHeaders, when given, is refilled from the result, and a null comparable is replaced
     * with a new PoiInTripWrapperComparable.
     */
    public static SortedList createWrapperList(Context context, TripRequest tripRequest, int days, List<POIInTripRequest> poiList, SparseIntArray dayGroupHeaders, PoiInTripWrapperComparable poiInTripWrapperComparable) {
        final boolean isTripEmpty = tripRequest == null;

        List<DiscoverLayoutRequest.DiscoverActionButton> buttons = isTripEmpty ? null : tripRequest.actionButtons();

        // Placeholder buttons are used only when the trip gave none and the network is down; with
        // the network up and no buttons, no button rows are made at all.
        boolean isActionButtonsEmpty = buttons == null && !NetworkMgr.getInstance().isNetworkUsable();

        if (isActionButtonsEmpty) {
            buttons = DiscoverLayoutRequest.DiscoverActionButton.emptyOpts(context);
        }

        List<DiscoverLayoutRequest.DiscoverActionButton> topButtons = null;
        List<DiscoverLayoutRequest.DiscoverActionButton> restButtons = null;
        DiscoverLayoutRequest.DiscoverActionButton carRental = null;

        List actionButtonsTop = new ArrayList<>();
        List restActionButtonsTop = new ArrayList<>();

        if (buttons != null) {
            // Buttons matching predicate 11 form the first row; the rest, left after removeAll
            // compares by equals, form the second.
            topButtons = new ArrayList<>(ListFilter.filter(buttons, new DiscoverFilterPredicate(11)));

            for (int i = 0; i < topButtons.size(); i++) {
                actionButtonsTop.add(new DiscoverTopWrapper(topButtons.get(i)));
            }

            restButtons = new ArrayList<>(buttons);
            restButtons.removeAll(topButtons);

            for (int i = 0; i < restButtons.size(); i++) {
                restActionButtonsTop.add(new DiscoverTopWrapper(restButtons.get(i)));
            }

            // The first button matching predicate 12 becomes the trip's car rental entry; with no
            // match setCarRental receives null.
            List<DiscoverLayoutRequest.DiscoverActionButton> filteredList = new ArrayList<>(ListFilter.filter(buttons, new DiscoverFilterPredicate(12)));

            if (!filteredList.isEmpty()) {
                carRental = filteredList.get(0);
            }
        }

        if (!isTripEmpty) {
            tripRequest.setCarRental(carRental);
        }

        // POIs grouped by zero-based day index
        SparseArray<List<POIInTripRequest>> dayMap = new SparseArray<>();

        if (!Tag.list(poiList).isEmpty()) {
            int maxDay = Integer.MIN_VALUE;

            for (int i = 0; i < poiList.size(); i++) {
                POIInTripRequest poiInTrip = poiList.get(i);
                int daySeq = 0;

                // A parsed sequence becomes a zero-based key, so day 1 lands at key 0; an
                // unparsable one keeps key 0 and is rewritten to "1", which keeps the later
                // parseInt in the content loop from failing.
                try {
                    daySeq = Integer.parseInt(poiInTrip.getDaySequence());
                    maxDay = Math.max(maxDay, daySeq);
                    daySeq--;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    poiInTrip.setDaySequence(String.valueOf(1));
                }

                // POIs of one day are appended in input order here and sorted by sequence index
                // later, per day.
                List<POIInTripRequest> list = dayMap.get(daySeq);
                if (list == null) {
                    list = new ArrayList<>();
                    dayMap.put(daySeq, list);
                }

                list.add(poiInTrip);
            }
        }

        if (poiInTripWrapperComparable == null) {
            poiInTripWrapperComparable = new PoiInTripWrapperComparable();
        }

        // BatchedCallback holds change notifications until endBatchedUpdates, which the finally
        // block calls even when building fails part way.
        SortedList poiInTripWrapperSortedList = new SortedList(PoiInTripWrapper.class, new BatchedCallback(poiInTripWrapperComparable));

        final PoiInTripComparator poiInTripComparator = new PoiInTripComparator();

        poiInTripWrapperSortedList.beginBatchedUpdates();

        try {
            boolean isDemo = Console.INSTANCE.isDemo();

            PoiInTripWrapper aWrapper = null;

            // Top items are ordered before the days by their negative sequence values
            if (!isTripEmpty && !isDemo) {
                // aWrapper tracks the last top row so each new one can be chained after it; it
                // ends on the banner, last editor or an action-button row.
                aWrapper = new PoiInTripWrapper();
                aWrapper.setTypeIndex(BigDecimal.valueOf(Integer.MIN_VALUE));
                aWrapper.setType("TOP_BANNER");
                aWrapper.setTripRequest(tripRequest);
                aWrapper.setDay(0);
                poiInTripWrapperSortedList.add(aWrapper);

                LastEditorRequest lastEditorRequest = tripRequest.lastEditorRequest();

                if (lastEditorRequest != null) {
                    PoiInTripWrapper lastEditorWrapper = new PoiInTripWrapper();
                    lastEditorWrapper.setType("LastEditor");
                    lastEditorWrapper.setLastEditor(lastEditorRequest);
                    lastEditorWrapper.setTypeIndex(BigDecimal.valueOf(Integer.MIN_VALUE + 1));
                    poiInTripWrapperSortedList.add(lastEditorWrapper);
                    lastEditorWrapper.setPrevious(aWrapper);
                    aWrapper.setNext(lastEditorWrapper);
                    aWrapper = lastEditorWrapper;
                }

                if (buttons != null) {
                    PoiInTripWrapper buttonsWrapper = new PoiInTripWrapper();
                    buttonsWrapper.setTypeIndex(BigDecimal.valueOf(Integer.MIN_VALUE + 2));
                    buttonsWrapper.setType("ActionButtons");
                    // With placeholders, this single row shows the buttons that did not match
                    // predicate 11 and no second row is made.
                    buttonsWrapper.setActionButtons(isActionButtonsEmpty ? restActionButtonsTop : actionButtonsTop);
                    buttonsWrapper.setDay(0);
                    poiInTripWrapperSortedList.add(buttonsWrapper);
                    buttonsWrapper.setPrevious(aWrapper);
                    aWrapper.setNext(buttonsWrapper);

                    // A second row is added only for real buttons with a non-empty remainder;
                    // otherwise the first button row stays the tail of the chain.
                    if(!isActionButtonsEmpty && !restActionButtonsTop.isEmpty()) {
                        aWrapper = new PoiInTripWrapper();
                        aWrapper.setTypeIndex(BigDecimal.valueOf(Integer.MIN_VALUE + 3));
                        aWrapper.setType("ActionButtons1");
                        aWrapper.setActionButtons(restActionButtonsTop);
                        aWrapper.setDay(0);
                        poiInTripWrapperSortedList.add(aWrapper);
                        aWrapper.setPrevious(buttonsWrapper);
                        buttonsWrapper.setNext(aWrapper);
                    } else {
                        aWrapper = buttonsWrapper;
                    }
                }
            }

            // The days-group row is added in every case, even for a null trip or in demo mode, and
            // links back only when a top row exists.
            PoiInTripWrapper daysGroupWrapper = new PoiInTripWrapper();
            daysGroupWrapper.setTypeIndex(BigDecimal.valueOf(Integer.MIN_VALUE + 4));
            daysGroupWrapper.setType("DAYS_GROUP");
            daysGroupWrapper.setDay(0);
            poiInTripWrapperSortedList.add(daysGroupWrapper);

            if (aWrapper != null) {
                daysGroupWrapper.setPrevious(aWrapper);
                aWrapper.setNext(daysGroupWrapper);
            }

            // Day 1 starts with the first colour; a new colour is taken at each day boundary in
            // the MixHeaderFooter branch.
            int pinColor = getPinColor(0, context);

            // previous walks the chain as it grows, starting at the day-1 edge header.
            PoiInTripWrapper previous = new PoiInTripWrapper();
            previous.setType("EdgeHeader");
            previous.setColor(pinColor);
            previous.setDay(1);
            previous.setTypeIndex(BigDecimal.valueOf(Integer.MIN_VALUE + 5));
            previous.setPositionInMgr(0);
            poiInTripWrapperSortedList.add(previous);
            // Index taken mid-batch once the edge header is in; fillDayGroupHeaders later resets
            // it through getInstance when that returns a manager.
            PoiInTripWrapperMgr.getOrCreate(context).setFirstDayPosition(poiInTripWrapperSortedList.indexOf(previous));
            daysGroupWrapper.setNext(previous);
            previous.setPrevious(daysGroupWrapper);

            // Only a trip with no POIs gets the hotel recommendation row, placed between the edge
            // header and the first day's closing row.
            PoiInTripWrapper recommendHotelWrapper = (null != poiList && !poiList.isEmpty()) ? null : createHotelRecommendWrapper();

            if (recommendHotelWrapper != null) {
                previous.setNext(recommendHotelWrapper);
                recommendHotelWrapper.setPrevious(previous);
                previous = recommendHotelWrapper;
            }

            if (recommendHotelWrapper != null) {
                poiInTripWrapperSortedList.add(previous);
            }

            // appendSeq is the running type index for content and divider rows, growing by _1 per
            // row in the order rows are built.
            BigDecimal appendSeq = POIInTripRequest._10.subtract(POIInTripRequest._1);

            // poiNumber numbers content rows across the whole trip from 1; serial gives a row its
            // position in the manager when its successor is linked, so the final row never
            // receives one.
            int poiNumber = 0;
            int serial = 1;

            for (int day = 0; day < days; day++) {
                List<POIInTripRequest> items = dayMap.get(day);

                int size = items == null ? 0 : items.size();

                if (size > 0) {
                    // Sorts the day's list inside dayMap in place, by ascending sequence index.
                    Collections.sort(items, poiInTripComparator);

                    int index = 0;

                    // The day's first POI is also attached to the row that opens the day, either
                    // the day-1 edge header or the preceding divider.
                    switch (previous.getType()) {
                        case "MixHeaderFooter":
                        case "EdgeHeader":
                            previous.setPoiInTripRequest(items.get(0));
                            break;
                    }

                    while (index < size) {
                        POIInTripRequest node = items.get(index);

                        boolean isContentEmpty = node.isEmptyPoi();

                        // An empty POI takes ContentEmpty even when it carries a product;
                        // otherwise a product selects ContentProduct.
                        String key = node.product() == null ? "Content" : "ContentProduct";
                        if (isContentEmpty) {
                            key = "ContentEmpty";
                        }

                        PoiInTripWrapper nextNode = new PoiInTripWrapper();
                        nextNode.setColor(pinColor);
                        nextNode.setPrevious(previous);
                        nextNode.setType(key);
                        nextNode.setPoiInTripRequest(node);
                        nextNode.polylineData = node.getOverviewPolyline();
                        nextNode.setPoiIndex(++poiNumber);
                        nextNode.setTypeIndex(appendSeq = appendSeq.add(POIInTripRequest._1));
                        // Uses the POI's own one-based day sequence, not the zero-based loop
                        // index.
                        nextNode.setDay(Integer.parseInt(node.getDaySequence()));
                        poiInTripWrapperSortedList.add(nextNode);

                        previous.setNext(nextNode);
                        previous.setPositionInMgr(serial++);

                        index++;

                        previous = nextNode;
                    }

                    // Marks only the last content row of a non-empty day.
                    previous.setCondition(2);
                }

                // Every day gets a closing row, including days with no POIs, so an empty day shows
                // as a header and footer with nothing between.
                PoiInTripWrapper nextPrevious = new PoiInTripWrapper();
                nextPrevious.setPrevious(previous);
                previous.setNext(nextPrevious);

                boolean isContentLast = day + 1 == days;

                // The last day closes with an EdgeFooter, each earlier day with a divider that
                // ends it and opens the next; for days = 3 the dividers carry day 1 and 2 and the
                // EdgeFooter day 3.
                String key = isContentLast ? "EdgeFooter" : "MixHeaderFooter";

                // The last footer gets a fixed type index instead of continuing the running
                // sequence.
                appendSeq = isContentLast ? BigDecimal.valueOf(2147383647L) : appendSeq.add(POIInTripRequest._1);

                int dayGroup = day + 1;
                nextPrevious.setType(key);
                nextPrevious.setDay(dayGroup);
                nextPrevious.setTypeIndex(appendSeq);

                // The divider carries a footer node for the current day and a header node for the
                // next, whose new colour also becomes pinColor for the next day's content; at day
                // = 0 the footer has day 1 and the header day 2 with getPinColor(1).
                switch (key) {
                    case "MixHeaderFooter":
                        int index = nextPrevious.getDay();

                        PoiInTripWrapper nodeFooter = new PoiInTripWrapper();
                        nodeFooter.setDay(index);

                        nodeFooter.setColor(pinColor);

                        nextPrevious.setPoiFooter(nodeFooter);

                        PoiInTripWrapper nodeHeader = new PoiInTripWrapper();
                        nodeHeader.setDay(index + 1);
                        nodeHeader.setColor(pinColor = (getPinColor(dayGroup, context)));
                        nextPrevious.setPoiHeader(nodeHeader);

                        break;

                    default:
                        nextPrevious.setColor(pinColor);
                        break;
                }

                poiInTripWrapperSortedList.add(nextPrevious);
                previous.setPositionInMgr(serial++);

                previous = nextPrevious;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            poiInTripWrapperSortedList.endBatchedUpdates();
        }

        if (dayGroupHeaders != null) {
            fillDayGroupHeaders(poiInTripWrapperSortedList, dayGroupHeaders);
        }

        return poiInTripWrapperSortedList;
    }

    /**
     * Orders POIs by ascending getPoiSequenceIndex; Double.compare gives a total order and sorts
     * NaN after every number.
     */
    public static final class PoiInTripComparator implements Comparator<POIInTripRequest> {
        @Override
        public final int compare(POIInTripRequest objStaticWrapper, POIInTripRequest objStaticWrapper1) {
            return Double.compare(objStaticWrapper.getPoiSequenceIndex(), objStaticWrapper1.getPoiSequenceIndex());
        }
    }

    /**
     * Cycles through the ten colours by modulo, so i = 12 picks PIN_COLORS[2].
     */
    public static final int getPinColor(int i, Context context) {
        return context.getResources().getColor(PIN_COLORS[i % PIN_COLORS.length]);
    }

    /**
     * Walks the chain from the row at sorted position 0 through getNext, counting steps, and
     * records for each day the step count of its opening row: the edge header for day 1, each
     * divider's header day after that. The count equals the sorted position only while the links
     * follow sorted order; banner, buttons, days group, edge header maps day 1 to 3.
     */
    public static void fillDayGroupHeaders(SortedList sortedList, SparseIntArray dayGroupHeaders)
    {
        if (dayGroupHeaders != null)
        {
            // Cleared first so days removed since the last fill leave no stale entries.
            dayGroupHeaders.clear();
            int pos = 0;
            PoiInTripWrapper wrapper = (PoiInTripWrapper) sortedList.get(0);
            for (boolean hasItem = wrapper != null; hasItem; hasItem = wrapper != null) {
                String key = wrapper.getType();
                switch (key)
                {
                    case "EdgeHeader":
                        dayGroupHeaders.put(wrapper.getDay(), pos);
                        PoiInTripWrapperMgr mgr = PoiInTripWrapperMgr.getInstance();
                        if (null != mgr) {
                            mgr.setFirstDayPosition(sortedList.indexOf(wrapper));
                        }
                        break;
                    case "MixHeaderFooter":
                        dayGroupHeaders.put(wrapper.getPoiHeader().getDay(), pos);
                        break;
                }
                pos++;
                wrapper = wrapper.getNext();
            }
        }
    }

    /**
     * Does nothing on a private trip; main list rows take the new flag from bindItem on their next
     * bind.
     */
    public final void setEditMode(boolean isEditMode)
    {
        if (!mIsPrivate) {
            this.mIsEditMode = isEditMode;

            DaysGroupTag tag = mDaysGroupTag;
            if (tag != null) {
                DaysItemAdapter adapter = tag.getDaysItemAdapter();
                int itemCount = adapter == null ? 0 : adapter.getItemCount();
                // A null or empty inner adapter is skipped.
                if (itemCount != 0) {
                    adapter.setEditMode(isEditMode);
                    adapter.notifyItemRangeChanged(0, itemCount);
                }
            }
        }
    }

    /**
     * Reattaches after detachItemTouchHelper; a no-op for read-only trips.
     */
    public final void attachItemTouchHelper() {
        if (mItemTouchHelper != null) {
            mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        }
    }

    /**
     * Thin aliases for createDaysGroup, refreshDaysGroup, notifyDaysGroupChanged, setTripActivity
     * and updateDaysGroupTitle.
     */
    public final void setDays(int days, String tripDays) { createDaysGroup(days, tripDays); }

    public final void setDaysGroup(View snackAnchor, boolean hasOverview) { refreshDaysGroup(snackAnchor, hasOverview); }

    public final void initDaysGroup() { notifyDaysGroupChanged(); }

    public final void setListener(TripPlansEditActivity tripActivity) { setTripActivity(tripActivity); }

    public final void setStartDate(String startDate) { updateDaysGroupTitle(startDate); }

    /** The filter that stamps edit token and revision on this trip's edits, kept by the shared wrapper manager. */
    public final void setFilter(com.talraria.app.feature.trip.edit.filter.FilterMyTripRequest filter) {
        PoiInTripWrapperMgr.getOrCreate(mContext).setMyTripRequestFilter(filter);
    }

    /** Drops any drag or swipe in progress. */
    public final void release() { clearTouchHelper(); }

    /**
     * Attaching to null unhooks the helper from the RecyclerView, disabling drag and swipe until
     * attachItemTouchHelper.
     */
    public final void detachItemTouchHelper() {
        if (mItemTouchHelper != null) {
            mItemTouchHelper.attachToRecyclerView(null);
        }
    }

    public final DaysGroupTag getDaysGroupTag() {
        return mDaysGroupTag;
    }

    /**
     * Moves the flag off View.GONE so getItemViewType may choose the ad header for the days-group
     * row; nothing in this class sets it back.
     */
    public final void setFakeDayGroupGone()
    {
        fakeDayGroupVisible = View.INVISIBLE;
    }

    /**
     * Read only by HeadAdTag holders created after this call.
     */
    public final void setOverSea(String overSea) {
        this.mOverSea = overSea;
    }

    /**
     * Expects the activity layout to hold activityTopPanel as the snackbar parent; without a touch
     * helper the call does nothing.
     */
    public final void setTripActivity(TripPlansEditActivity tripActivity) {
        if (myTripItemTouchHelper != null) {
            myTripItemTouchHelper.setSnackBarParent(tripActivity.findViewById(R.id.activityTopPanel));
        }
    }

    /**
     * Item count and view types both depend on this flag, so the adapter must be notified after it
     * changes.
     */
    public final void setPrivate(boolean isPrivate) {
        mIsPrivate = isPrivate;
    }

    public final void clearTouchHelper() {
        if (myTripItemTouchHelper != null) {
            MyTripItemTouchHelper.clearLastPoiInTripWrapper(myTripItemTouchHelper);
        }
    }

    /**
     * Forwards drag/swipe state changes to the wrapper manager given in the constructor.
     */
    @Override
    public final void onActionStateChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (mOnMyTripItemTouchHelperListener != null) {
            mOnMyTripItemTouchHelperListener.onActionStateChanged(viewHolder, actionState);
        }
    }

    @Override
    public final void onPoiItemMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, PoiInTripWrapper fromWrapper, PoiInTripWrapper toWrapper) {
        // Nothing to do here
    }

    /**
     * Rebinds the days group against the current list; the network state is sampled on each call
     * and demo mode marks it not editable.
     */
    public final void refreshDaysGroup(View snackAnchor, boolean hasOverview) {
        if (!mIsPrivate) {
            DaysGroupTag tag = mDaysGroupTag;
            if (tag != null)
            {
                tag.setHasOverview(hasOverview);
                tag.setFromProfileTripReadOnly(mIsFromProfileTripReadOnly);

                boolean isNetworkUsable = NetworkMgr.getInstance().isNetworkUsable();
                boolean isEditable = !Console.INSTANCE.isDemo();

                tag.bindOperatedView(snackAnchor, mPoiInTripWrapperSortedList, isNetworkUsable, isEditable);
            }
        }
    }

    public final void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        mSwipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * A private trip shows exactly one message row whatever the list holds.
     */
    @Override
    public int getItemCount() {
        return mIsPrivate ? 1 : (mPoiInTripWrapperSortedList == null ? 0 : mPoiInTripWrapperSortedList.size());
    }

    public final SparseIntArray getDayGroupHeaders() {
        return mDayGroupHeaders;
    }

    /**
     * Maps each wrapper's type string to a view type; any unknown string falls back to CONTENT.
     */
    @Override
    public int getItemViewType(int position) {

        int type;

        if (mIsPrivate)
        {
            return PRIVATE_MSG;
        }

        String key = ((PoiInTripWrapper) mPoiInTripWrapperSortedList.get(position)).getType();

        switch (key)
        {
            case "ContentEmpty":
                type = CONTENT_EMPTY;
                break;

            case "EdgeHeader":
                type = HEADER;
                break;

            case "EdgeFooter":
                type = FOOTER;
                break;

            case "MixHeaderFooter":
                type = MIX_HEADER_FOOTER;
                break;

            case "ContentProduct":
                type = Content_PRODUCT;
                break;

            // Top Items
            case "TOP_BANNER":
                type = TOP_BANNER;
                break;

            case "ActionButtons":
                type = ACTION_BUTTONS;
                break;

            case "ActionButtons1":
                type = ACTION_BUTTONS_1;
                break;

            case "LastEditor":
                type = LAST_EDITOR;
                break;

            case "Loading":
                type = LOADING;
                break;

            case "DAYS_GROUP":
                // The days-group row becomes an ad header only when an itinerary ads item exists,
                // demo mode is off and setFakeDayGroupGone has run; otherwise an invisible divider
                // stands in.
                Ads.AdsItem adsItem = AppParams.getInstance().getAdsItem("itinerary");
                if (adsItem == null || Console.INSTANCE.isDemo() || fakeDayGroupVisible == View.GONE)
                {
                    type = DAYS_GROUP_GONE;
                }
                else {
                    type = DAYS_GROUP_AD_HEADER;
                }
                break;

            case "Recommendations_Hotel":
                type = RECOMMENDATION_HOTEL;
                break;

            default:
                type = CONTENT;
                break;
        }
        return type;
    }

    public final void resetDaysGroup()
    {
        DaysGroupTag tag = mDaysGroupTag;
        if (tag != null) {
            tag.refresh();
        }
    }

    /**
     * Replaces any earlier tag; the new one uses the same RecyclerView and click listener as the
     * rows.
     */
    public final void createDaysGroup(int days, String tripDays)
    {
        if (!mIsPrivate)
        {
            DaysGroupTag tag = new DaysGroupTag(mContext, mRecyclerView, mOnClickListener);

            tag.setDays(days);
            tag.setStartDate(tripDays);

            mDaysGroupTag = tag;
        }
    }

    /**
     * onCreateViewHolder only returns PoiSeqItem holders, which keeps this cast valid.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindItem((PoiSeqItem) holder, position);
    }

    /**
     * Redraws every day item in the inner adapter without rebuilding it.
     */
    public final void notifyDaysGroupChanged()
    {
        DaysGroupTag tag = mDaysGroupTag;
        if (tag != null) {
            DaysItemAdapter adapter = tag.getDaysItemAdapter();
            if (adapter != null) {
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            }
        }
    }

    public final void updateDaysGroupTitle(String tripDays)
    {
        DaysGroupTag tag = mDaysGroupTag;
        if (tag != null) {
            tag.setStartDate(tripDays);
        }

        // Notifies even when no tag exists, which then does nothing.
        notifyDaysGroupChanged();
    }

    /**
     * Skips binding for private trips, empty lists and NO_POSITION. Links holder and wrapper both
     * ways so either can reach the other, and copies the edit mode and clock format before
     * updateView draws the row.
     */
    public void bindItem(PoiSeqItem holder, int position) {
        if (!mIsPrivate) {
            if (mPoiInTripWrapperSortedList != null && mPoiInTripWrapperSortedList.size() > 0 && position != RecyclerView.NO_POSITION) {
                PoiInTripWrapper wrapper = (PoiInTripWrapper) mPoiInTripWrapperSortedList.get(position);

                holder.setAdapter(this);

                wrapper.setPoiSeqItem(holder);

                wrapper.mIsEditMode = !mIsPrivate ? mIsEditMode : false;

                // mDuration is still null here if loadTripAdsDuration has not run.
                if (holder instanceof HeadAdTag) {
                    ((HeadAdTag) holder).setAdsDuration(mDuration);
                }

                holder.wrapper = wrapper;

                holder.setTimeFormat24(mIsTimeFormat24);
                // updateView receives the position just stored on the holder, read back through
                // its getter.
                holder.setPosition(position)
                        .updateView(holder.position(), holder.wrapper);
            }
        }
    }

    public final void loadTripAdsDuration() {
        mDuration = NotificationResult.Msg.currentTripAdsDuration();
    }

    /**
     * Unknown view types fall through to the default branch and get a Content holder.
     */
    @Override
    public PoiSeqItem onCreateViewHolder(ViewGroup parent, int viewType) {

        PoiSeqItem holder;

        switch (viewType) {
            default:
            case CONTENT:
                holder = new Content(mContext, mOnClickListener, parent, mIsFromProfileTripReadOnly);
                break;

            case CONTENT_EMPTY:
                holder = new ContentEmpty(mContext,  mOnClickListener);
                break;

            case Content_PRODUCT:
                holder = new ContentProduct(mContext, mOnClickListener, parent, mIsFromProfileTripReadOnly);
                break;

            case HEADER:
                holder = new EdgeHeader1(mContext, parent, mOnClickListener);
                break;

            case FOOTER:
                holder = new EdgeFooter1(mContext, View.inflate(mContext, R.layout.adapter_my_trip_plan_edit_item_footer_1, null), mOnClickListener, mIsFromProfileTripReadOnly);
                break;

            case PRIVATE_MSG:
                PrivateTag privateTag = new PrivateTag(R.layout.adapter_my_trip_plan_edit_private_item, mContext, parent);
                holder = privateTag;
                break;

            case MIX_HEADER_FOOTER:
                holder = new MixHeaderFooter(mContext, mOnClickListener, parent, mIsFromProfileTripReadOnly);
                break;

            case TOP_BANNER:
                holder = new TripEditTopBannerTag(mContext, parent, mOnClickListener);
                break;

            case ACTION_BUTTONS:
                holder = new TripActionButtonGroupTag(mContext, parent, mOnClickListener);
                break;

            case ACTION_BUTTONS_1:
                holder = new TripActionButtonGroup1Tag(mContext, parent, mOnClickListener);
                break;

            case LAST_EDITOR:
                holder = new LastEditorTag(R.layout.adapter_my_trip_plan_last_edit_item, mContext, parent);
                break;

            case LOADING:
                holder = new TripLoading(mContext, parent);
                break;

            case DAYS_GROUP_AD_HEADER:

                // The ad holder handles its own clicks and keeps the overseas value current at
                // creation time.
                HeadAdTag headAdTag = new HeadAdTag(R.layout.pattern_my_trip_list_ads, mContext, parent);

                holder = headAdTag;
                holder.itemView.setOnClickListener(headAdTag);
                headAdTag.setOverSea(mOverSea);

                break;

            case DAYS_GROUP_GONE:
                // Kept INVISIBLE rather than GONE, so the divider still takes its layout space.
                holder = new DaysGroupGoneTag(R.layout.travel_group_option_divide_line, mContext, parent);
                holder.itemView.setVisibility(View.INVISIBLE);
                break;

            case RECOMMENDATION_HOTEL:
                holder = new RecommendationsHotelTag(mContext, parent, mOnClickListener);
                break;
        }

        return holder;
    }

    public final SortedList getPoiInTripWrapperSortedList() {
        return mPoiInTripWrapperSortedList;
    }

    public final void setDayGroupHeaders(SparseIntArray sparseIntArray) {
        mDayGroupHeaders = sparseIntArray;
    }

    /**
     * Passes the value to the tag's setDays and redraws it; a no-op before createDaysGroup.
     */
    public final void setDaysGroupIndex(int index)
    {
        DaysGroupTag tag = mDaysGroupTag;
        if (tag != null)
        {
            tag.setDays(index);
            tag.refresh();
        }
    }

    public final RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Offsets added to Integer.MIN_VALUE for the top rows' type indexes; BANNER through
     * RECOMMEND_HOTEL match the offsets used in createWrapperList and createHotelRecommendWrapper.
     */
    public @interface TopItems {
        int BANNER = 0;
        int LAST_EDITOR = 1;
        int ACTION_BUTTONS = 2;
        int ACTION_BUTTONS_1 = 3;
        int DAY_GROUPS = 4;
        int HEADER = 5;
        int RECOMMEND_HOTEL = 6;
        int OTHERS = 7;
        int FOOTER = Integer.MAX_VALUE;
    }
}
