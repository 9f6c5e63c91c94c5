/*
 * Runs the product booking screen. onCreate reads an ItineraryGoods from the `_DATA` extra and
 * builds the list sections and the bottom tag. It then requests the product's options, and
 * onDataLoaded fills the dates and booking status from the reply. Picks made in the list come back
 * through onItemModified, which logs an event, recomputes the estimate and clears the matching
 * error. Date and session picks are passed to runnables along with the activity. The book button
 * (onClick) checks every section, scrolls to the first one that failed, and otherwise starts a
 * payment check or the login screen. mIsRequesting is shared by the load and the payment check, so
 * the button ignores taps while either is pending.
 */
package com.talraria.app.shop;

import app.task.DispatchTask;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.talraria.app.LogInActivity;
import com.talraria.app.R;
import com.talraria.app.analytics.GAAddedToCart;
import com.talraria.app.analytics.GABeginCheckout;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.rental.network.request.SimWiFiFilterRequest;
import com.talraria.app.shop.adapter.BookingAdapter;
import com.talraria.app.shop.categories.itinerary.ItineraryAmount;
import com.talraria.app.shop.categories.itinerary.ItineraryGoods;
import com.talraria.app.shop.categories.itinerary.ItineraryNote;
import com.talraria.app.shop.request.DateItem;
import com.talraria.app.shop.request.DateValue;
import com.talraria.app.shop.request.Delivery;
import com.talraria.app.shop.request.EstimatingUtil;
import com.talraria.app.shop.request.GoodsAgent;
import com.talraria.app.shop.request.GoodsDate;
import com.talraria.app.shop.request.GoodsSimWiFi;
import com.talraria.app.shop.request.PayRequest;
import com.talraria.app.shop.request.PayUtil;
import com.talraria.app.shop.request.DateItemFilter;
import com.talraria.app.shop.request.SessionCategory;
import com.talraria.app.shop.request.SessionItem;
import com.talraria.app.shop.tag.GoodsBookingTag;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.IntegerExt;
import com.talraria.app.util.Util;
import com.talraria.core.Result;

import java.util.ArrayList;
import java.util.List;

public class BookingFlowActivity extends BookingBaseActivity implements View.OnClickListener, Goods.ItemModifiedListener {

    /**
     * Intent extra key: onCreate reads the ItineraryGoods from it, and the payment callback passes
     * the same data under it to BookingPaymentActivity.
     */
    public static final String _DATA = "_DATA";
    public static final String _BUYER = "_BUYER";
    /**
     * Values 1, 2, 3, 4 and 8 are section ids, matching the onItemModified cases and the second
     * argument of markError. NO_DELIVERY_ADDRESS is instead an error code, paired with section
     * 1000.
     */
    private static final int NO_SESSION = 2;
    private static final int NO_DATE = 1;
    private static final int NO_ORDERS = 3;
    private static final int NO_CONTRACT = 8;
    private static final int NO_OPTIONAL = 4;
    private static final int NO_DELIVERY_ADDRESS = 125;

    @BindView(R.id.bottom)
    ViewGroup mBottom;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private ItineraryGoods mData;
    private GoodsBookingTag mBookingTag;
    private EstimatingUtil mEstimatingUtil;

    /**
     * True while a product load or payment check is pending; onClick ignores the book button while
     * set, and each reply handler resets it.
     */
    private boolean mIsRequesting;

    @Override
    public final void notifyNetworkStatus(int id, int networkStatus) {

    }

    /**
     * id names the section that changed and objects carries that section's values. Most branches
     * log an analytics event and clear the error code that onClick raised for the same section.
     */
    @Override
    public final void onItemModified(int id, Object... objects) {
        // Read before the switch because both the quantity branch and the note branch (30) use it.
        Goods.Required note = mData.note();
        switch (id) {
            case 4:
                // 選額外加購
                ga.trackResourceEvent(R.id.Product_D_SelectQuantity_D_ProductSessionSelectOptional, null);
                updateEstimate();
                break;
            case 3:
                // 選費用數量
                ga.trackResourceEvent(R.id.Product_D_SelectQuantity_D_ProductSessionSelectQuantity, null);
                updateEstimate();
                // Clears the "no orders" error 105 that onClick sets when every category sums to
                // zero.
                dismissError(105, new DispatchTask(this, objects, note, 23));
                break;
            case 2:
                // 選擇時段
                ga.trackResourceEvent(R.id.Product_D_SelectSession_D_ProductSessionSelectSession, null);
                dismissError(107, new BookingDataRunnable(this, objects, 0));
                break;
            case 1:
                // 選擇日期
                ga.trackResourceEvent(R.id.Product_D_SelectDate_D_ProductSessionSelectDate, null);
                dismissError(106, new BookingDataRunnable(this, objects, 1));
                break;
            case 8:
                // objects[0] is the checkbox state; only ticking the box clears contract error
                // 108, while unticking leaves any shown error in place.
                if((boolean) objects[0]) {
                    ga.trackResourceEvent(R.id.Product_D_CheckTnC_D_ProductSessionCheckTnC, null);
                    dismissError(108, null);
                }
                break;
            case 30:
                // Error 121 is only cleared when the note is marked required.
                if (note != null && note.isRequired()) {
                    dismissError(121, null);
                }
                break;
            case 1004:
                dismissError(NO_DELIVERY_ADDRESS, null);
                break;
            case 49:
                // The rent-duration section only applies to type 6 goods, which onCreate loads as
                // GoodsSimWiFi.
                if (mData.type() != 6) return;
                // A new rent duration calls replaceSimPrice and resets the session index to 0 and
                // the target session to null. Order section 3 is then refreshed so it shows the
                // new prices.
                mData.setRentDuration((Integer) objects[0])
                        .replaceSimPrice()
                        .setSessionIndex(0)
                        .setTargetSession(null);
                refreshItem(NO_ORDERS);
                break;
            case 50:
                // Only Goods.Note payloads reach updateNote; any other payload is ignored.
                if (objects[0] instanceof Goods.Note) {
                    updateNote((Goods.Note) objects[0]);
                }
                break;
            case 1000:
                // Section 1000 is the delivery section; its change clears the address error 125
                // and hands over a BookingActionRunnable.
                dismissError(NO_DELIVERY_ADDRESS, new BookingActionRunnable(this, 0));
                break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 195 is the request code onClick uses for the login screen. Only login state is checked,
        // not resultCode; a logged-in user gets the book button clicked again, so checkout resumes
        // without a second tap.
        if (requestCode == 195 && AccountUtil.getInstance().isLogin()) {
            findViewById(R.id.bookingEntry).performClick();
        }
    }

    @Override
    public void onClick(View view) {
        // Reacts only to the book button, and only when no load or payment check is pending.
        if (view.getId() == R.id.bookingEntry && !mIsRequesting) {
            // A one-element array, so trackErrorPosition can store the first failing adapter
            // position in place; -1 means none was recorded.
            int[] scrollToFirstAnomalousViewPosition = new int[]{-1};

            boolean noOrder = true;

            List goodsCategories = mData.categories();

            if (goodsCategories != null) {
                int atLeastOneSelected = 0;

                // Sums amountRequired plus categoryOrders over all categories. For example,
                // categories giving 0+0 and 0+2 add up to 2, so noOrder is false. A null category
                // list leaves noOrder true.
                for (int i = 0; i < goodsCategories.size(); i++) {
                    Goods.Category goodsCategory = (Goods.Category) goodsCategories.get(i);
                    atLeastOneSelected += (goodsCategory.amountRequired() + goodsCategory.categoryOrders());
                }

                noOrder = (atLeastOneSelected == 0);
            }

            // Every check below runs even after an earlier one fails, so all faulty sections are
            // marked in a single tap. Each calls markError with the flag, the section id and the
            // error code.
            markError((noOrder), NO_ORDERS, 105, mData);
            trackErrorPosition(scrollToFirstAnomalousViewPosition, 105, noOrder);

            // Notify goods date anomalous
            boolean goodsDateAnomalous = false;

            if (mData != null) {
                // A negative dateIndex means no date has been chosen yet.
                goodsDateAnomalous = mData.dateIndex() < 0;
                markError((goodsDateAnomalous), NO_DATE, 106, mData);
            }

            trackErrorPosition(scrollToFirstAnomalousViewPosition, 106, goodsDateAnomalous);

            boolean anomalous = goodsDateAnomalous || noOrder;

            // Notify session anomalous
            boolean goodsStartTimeAnomalous = false;

            if (mData != null) {
                goodsStartTimeAnomalous = mData.sessionIndex() < 0;
                markError((goodsStartTimeAnomalous), NO_SESSION, 107, mData);
            }

            trackErrorPosition(scrollToFirstAnomalousViewPosition, 107, goodsStartTimeAnomalous);

            anomalous = goodsStartTimeAnomalous || anomalous;

            // Notify product confirmed
            boolean productConfirmAnomalous = false;

            // The contract tick is only demanded when contractContent().isConfirm() is true;
            // otherwise this check never fails.
            if (mData.contractContent().isConfirm()) {
                boolean hasContract = mData.hasContract();
                markError((!hasContract), NO_CONTRACT, 108, mData);
                productConfirmAnomalous = !hasContract;
            }

            trackErrorPosition(scrollToFirstAnomalousViewPosition, 108, productConfirmAnomalous);

            anomalous = productConfirmAnomalous || anomalous;

            // Notify optional anomalous
            boolean goodsOptionalsAnomalous = hasOptionalError(mData, scrollToFirstAnomalousViewPosition);

            anomalous = goodsOptionalsAnomalous || anomalous;

            // Notify note anomalous
            List<ItineraryNote> itineraryNotes = mData.notes();
            boolean goodsNotesAnomalous = hasNoteError(itineraryNotes, scrollToFirstAnomalousViewPosition);

            anomalous = goodsNotesAnomalous || anomalous;

            // Notify delivery address anomalous
            boolean deliveryAddressAnomalous = false;

            Delivery.DeliveryValue value = mData.deliveryValue();

            // An address is only demanded for delivery type 1; TextUtils.isEmpty treats both null
            // and "" as missing.
            if (value != null && value.type() == 1) {
                deliveryAddressAnomalous = TextUtils.isEmpty(mData.deliveryAddress());
                markError((deliveryAddressAnomalous), 1000, NO_DELIVERY_ADDRESS, mData);
            }

            anomalous = deliveryAddressAnomalous || anomalous;

            trackErrorPosition(scrollToFirstAnomalousViewPosition, NO_DELIVERY_ADDRESS, deliveryAddressAnomalous);

            if (anomalous) {
                // Scrolls only if some check recorded a position. The keyboard is hidden in every
                // failing case.
                if (scrollToFirstAnomalousViewPosition[0] > -1) {
                    mRecyclerView.scrollToPosition((scrollToFirstAnomalousViewPosition[0]));
                }
                Util.hideKeyboard(this, view);
            } else {
                // pass
                if (AccountUtil.getInstance().isLogin()) {
                    // Handles PayUtil's reply. It first clears the pending flag and spinner, then
                    // acts on resultCode.
                    PayUtil.OnPaymentCallback onPaymentCallback = new PayUtil.OnPaymentCallback() {
                        @Override
                        public void onPayment(
                                int resultCode,
                                PayRequest.PayResultOrder order,
                                PayRequest.PayResultProduction production) {

                            SwipeRefreshLayout refreshLayout = mSwipeRefreshLayout;
                            mIsRequesting = false;
                            refreshLayout.setRefreshing(false);

                            switch (resultCode) {
                                // Code 206 starts payFreeOrder with this same callback, so that
                                // order's reply comes back into this method. Its boolean return
                                // again drives mIsRequesting and the spinner.
                                case 206: {
                                    SwipeRefreshLayout newLayout = mSwipeRefreshLayout;
                                    boolean res = PayUtil.payFreeOrder(
                                            BookingFlowActivity.this,
                                            getItineraryData(BookingFlowActivity.this),
                                            this);
                                    mIsRequesting = res;
                                    newLayout.setRefreshing(res);
                                    break;
                                }
                                // Code 1 moves to the payment screen with the current booking
                                // data.
                                case 1: {
                                    startActivity(new Intent(BookingFlowActivity.this, BookingPaymentActivity.class)
                                            .putExtra(_DATA, getItineraryData(BookingFlowActivity.this)));
                                    break;
                                }
                                default: {
                                    // Any other code is shown as the booking status on the bottom
                                    // tag.
                                    getBookingTag(BookingFlowActivity.this).setBookingStatus(resultCode);
                                    break;
                                }
                            }
                        }
                    };

                    // The boolean return becomes mIsRequesting and the spinner state, so a false
                    // return leaves the button usable straight away.
                    boolean res = PayUtil.checkPayment(this, mData, onPaymentCallback);
                    mIsRequesting = res;
                    mSwipeRefreshLayout.setRefreshing(res);

                } else {
                    // Not logged in: the login screen opens with request code 195, and
                    // onActivityResult retries the tap after a successful login.
                    startActivityForResult(LogInActivity.newBackwardIntent(BookingFlowActivity.this, new Intent()), 195);
                }
            }

            // These events are sent on every accepted tap, whether validation passed or failed.
            ga.trackResourceEvent(R.id.Product_D_Book_D_ProductSessionBook, null);

            clearFocus();
            new GAAddedToCart(mData, "add_to_cart").send();
            new GABeginCheckout(mData, "begin_checkout").send();

        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);

        makeStatusTransparent(R.color.white, true);

        // Pull-to-refresh gestures are turned off; the layout serves only as a progress indicator
        // through setRefreshing.
        mSwipeRefreshLayout.setEnabled(false);

        Toolbar toolBar = (Toolbar) $(R.id.toolBar);
        OffLineActivity.initActionBar(this, toolBar);

        TextView textView = (TextView) $(R.id.toolbarTitle);
        textView.setText(R.string.prod_choose_a_date);

        // With no extra, mData is null and the block below is skipped, so no adapter or request is
        // set up.
        mData = getIntent().getParcelableExtra(_DATA);

        if (mData != null) {

            mData.setStep(0)
                    .setShowContract(true);

            // Sections 9 and 0 and the optional delivery section 1000 are added before the adapter
            // is built, because the adapter takes its data from getItems().
            addItem(9, mData);

            addItem(0, mData);

            Delivery delivery = mData.delivery();
            if (delivery != null) {
                // Delivery choice index 0 is preselected before delivery.init() runs and before
                // section 1000 is added.
                List<IntegerExt> selected = new ArrayList<>();
                selected.add(new IntegerExt(0));

                mData.setDeliverySelected(selected);

                delivery.init();

                addItem(1000, mData);
            }

            addItems(mData, false);

            BookingAdapter adapter = new BookingAdapter(this, bookingListener(), this);
            adapter.setData(getItems());
            adapter.setModifiedCallback(this);
            mRecyclerView.setAdapter(adapter);
            // Assigning to the base class's field matters because this class's bound field hides
            // it; base-class code would otherwise see a different (unset) field.
            super.mRecyclerView = mRecyclerView;
            setBookingAdapter(adapter);

            // The bottom tag is added to mBottom, and mEstimatingUtil is built around it.
            mBookingTag = new GoodsBookingTag(this, false, mBottom, this);
            mBookingTag.updateView(0, mData);
            mBottom.addView(mBookingTag.itemView);

            mEstimatingUtil = new EstimatingUtil(this, mBookingTag);
            mEstimatingUtil.enableSubtotalPrice();

            SwipeRefreshLayout refreshLayout = mSwipeRefreshLayout;
            ItineraryGoods goods = mData;

            // goods is mData, which is already non-null inside this block, so isOk starts true.
            boolean isOk = (goods != null);

            if (isOk) {
                int type = goods.type();
                BookingFlowRequestCallback requestCallback = new BookingFlowRequestCallback(this);

                // The URL is built from userId, productionId and Product.ecType(type), giving the
                // form api/v2/products/{userId}/{productionId}/{ecType}.
                String url = String.format("api/v2/products/%1$s/%2$s/%3$s",
                        goods.userId(), goods.productionId(), Product.ecType(type));

                int eventId = 0;

                // The type picks the reply class: 6 is GoodsSimWiFi and 7 is GoodsAgent; every
                // other type uses GoodsDate. onDataLoaded branches on these same classes. The
                // default case leaves eventId at 0 when it is tracked.
                switch (type) {
                    case 6:
                        isOk = request(url, GoodsSimWiFi.class, requestCallback);
                        eventId = R.id.SIM_D_Show_D_OrderSIMLoad;
                        break;

                    case 7:
                        isOk = request(url, GoodsAgent.class, requestCallback);
                        eventId = R.id.Agent_D_Show_D_OrderAgentLoad;
                        break;

                    default:
                        isOk = request(url, GoodsDate.class, requestCallback);
                        break;
                }

                ga.trackResourceEvent(eventId, null);
            }
            // request's return value sets both the pending flag and the spinner, so a request that
            // is not started leaves the button usable.
            mIsRequesting = isOk;
            refreshLayout.setRefreshing(isOk);

            mRecyclerView.addOnScrollListener(createScrollListener());
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Recomputes the estimate each time the screen returns to the foreground.
        updateEstimate();
    }

    public final void updateEstimate() {
        BookingBaseActivity.estimate(mEstimatingUtil, mData, null);
    }

    /**
     * Returns early if the activity is finishing or its views are unbound (mSwipeRefreshLayout is
     * null after unbind). A failed result skips all the data work but still clears the flag and
     * spinner at the end.
     */
    public static void onDataLoaded(BookingFlowActivity activity, Result result) {

        if (activity.isFinishing() || activity.mSwipeRefreshLayout == null) {
            return;
        }

        Product product = null;
        List items = null;

        if (result.isOK()) {

            if (result instanceof GoodsDate) {
                GoodsDate goodsDate = (GoodsDate) result;
                product = goodsDate.product();
                items = goodsDate.initItems();

            } else if (result instanceof GoodsSimWiFi) {
                GoodsSimWiFi goodsSimWiFi = (GoodsSimWiFi) result;
                product = goodsSimWiFi.product();
                items = goodsSimWiFi.initItems(activity.mData);

                activity.mData.setPriceGroup(goodsSimWiFi.priceGroup());

            } else if (result instanceof GoodsAgent) {
                GoodsAgent goodsAgent = (GoodsAgent) result;
                product = goodsAgent.product();

                ItineraryGoods data = activity.mData;
                SimWiFiFilterRequest.SimWiFiRental rental = goodsAgent.items();
                ArrayList<DateItem> dateItems = new ArrayList<>();
                DateItem selectedItem = null;

                // Agent goods arrive as a rental, with no date list; the days are built here from
                // the rental's date range.
                if (rental != null && data != null) {
                    List<SessionCategory> prices = rental.prices();

                    // Each price gets the rental currency, and its original money is set to its
                    // bought money.
                    for (int i = 0; i < prices.size(); i++) {
                        SessionCategory sessionCategory = prices.get(i);
                        sessionCategory.setCurrency(rental.currency())
                                .setMoneyOriginal(sessionCategory.moneyBought());
                    }

                    int rentalId = rental.id();
                    MinMaxRequiredTitle amountRange = rental.amount();
                    int min = amountRange.min();
                    int max = amountRange.max();
                    // Every day shares one amount object, with min and max taken from the rental
                    // and max passed as the third value.
                    ItineraryAmount amount = new ItineraryAmount(min, max, max);
                    DatePickerRange range = rental.date();

                    long startTime = DatePickerRange.parseMillis(range.start);
                    long endTime = DatePickerRange.parseMillis(range.end);
                    long targetTime = range.toCalendar().getTimeInMillis();

                    // One date item per day of the rental range
                    for (; startTime <= endTime; startTime += 86400000L) {
                        // Steps 86,400,000 ms (one day) at a time, storing whole seconds as text;
                        // for example, 90,061,000 ms becomes "90061".
                        String seconds = String.valueOf(startTime / 1000L);

                        dateItems.add((DateItem) new DateItem()
                                .setId(rentalId)
                                .setValue(new DateValue(seconds, seconds))
                                .setAmount(amount)
                                .setPrices(prices)
                                .initBox());

                        // The match must be exact, so a target that is not a whole number of days
                        // from the start preselects nothing and leaves dateIndex as it was.
                        if (targetTime == startTime) {
                            data.setDateIndex(dateItems.size() - 1);
                            selectedItem = dateItems.get(dateItems.size() - 1);
                        }
                    }
                }

                // Exclusions are only applied when at least one day was built.
                if (data != null && !dateItems.isEmpty()) {
                    ArrayList dates = rental.date().getExcludedDates();

                    // When the rental lists specific dates, dateItems is replaced by a new list
                    // built with a DateItemFilter over those dates.
                    if (dates != null && !dates.isEmpty()) {
                        dateItems = new ArrayList<>(com.google.common.collect.Collections2.filter(dateItems, new DateItemFilter(dates, 0)));

                        // The selected day keeps its place among the days left; an excluded one
                        // gives way to the first day left.
                        if (null != selectedItem) {
                            data.setDateIndex(Math.max(0, dateItems.indexOf(selectedItem)));
                        }
                    }

                    // Hides the stock hint, takes the rent duration from simWiFiOpts, and sets the
                    // days picker range from the rental.
                    data.setShowStockHint(false)
                            .setRentDuration(data.simWiFiOpts().rentDuration())
                            .setDaysPickerRange(goodsAgent.items().days());
                }

                // A null rental gives an empty list here, which still replaces the dates below.
                items = dateItems;
            }

            // All three reply types meet here: the dates are stored, allowed keys are generated,
            // prices are replaced, and the date section 1 is notified.
            activity.mData.setDates(items)
                    .generatedAllowKeys()
                    .replaceSimPrice();

            activity.notifySection(activity.mData, activity.mData.dates(), 1, 0);

            GoodsBookingTag bookingTag = activity.mBookingTag;
            int bookingStatus;

            // A missing product gives status 299. Otherwise status 1 maps to 1, 3 to 202, 4 to 204
            // and 5 to 205, and any other value to 201; for example, status 2 gives 201.
            if (product == null) {
                bookingStatus = 299;
            } else {
                int status = product.status();
                bookingStatus = status == 1 ? 1
                        : status == 3 ? 202
                        : status == 4 ? 204
                        : status == 5 ? 205
                        : 201;
            }

            bookingTag.setBookingStatus(bookingStatus);

            // Buyer and invoice fields are only copied when a product came back; buyerForeigner is
            // true only for buyerRequiredType 2.
            activity.mData = product == null ? activity.mData :
                    activity.mData.setBuyerRequiredType(product.buyerRequiredType())
                            .setBuyerForeigner(product.buyerRequiredType() == 2)
                            .setNote(product.note())
                            .setHasInvoice(product.hasInvoice())
                            .setHasVatNumber(product.hasVatNumber())
                            .setCardTypes(product.cardTypes())
                            .setNotes(product.notes());
        }

        // Runs for failed results too, so a failed load still frees the book button.
        SwipeRefreshLayout refreshLayout = activity.mSwipeRefreshLayout;
        activity.mIsRequesting = false;
        refreshLayout.setRefreshing(false);
    }

    /**
     * The chosen session's prices become the order categories. Their counts and the session's
     * optionals are reset to 0 before order section 3 is refreshed and the estimate is recomputed.
     */
    public static void onSessionItemSelected(BookingFlowActivity activity, Object[] objects) {
        Object object = (objects[0]);

        if (object instanceof SessionItem) {
            SessionItem item = (SessionItem) object;

            List<SessionCategory> categories = item.prices();

            resetCategoryOrders(categories, item.optional());

            ItineraryGoods data = activity.mData;
            data.setCategories(categories);

            activity.notifySection(data, categories, 3, 2);

            activity.updateEstimate();
        }
    }

    /**
     * Picking a date always resets the session index to 0 and targets the first session, or null
     * when there are none.
     */
    public static void onDateItemSelected(BookingFlowActivity activity, Object[] objects) {
        Object object = (objects[0]);

        if (object instanceof DateItem) {
            List<SessionCategory> categories = null;
            List optional = null;

            DateItem dateItem = (DateItem) object;

            List<SessionItem> sessions = dateItem.subItems();
            boolean mustBeNull = (sessions == null);

            activity.mData.setSessionIndex(0)
                    .setTargetSession(mustBeNull || sessions.isEmpty() ? null : sessions.get(0));

            ItineraryGoods data = activity.mData;

            // With no sub-items, the date's own prices and optionals fill sections 3 and 4, and
            // the session section is left alone. Otherwise the sessions fill section 2, and the
            // first session's prices and optionals fill sections 3 and 4; an empty session list
            // yields null for both.
            if (mustBeNull) {
                categories = dateItem.prices();

                data.setCategories(categories);
                activity.notifySection(data, categories, 3, 1);

                optional = dateItem.optional();

            } else {
                data.setSessions(sessions);
                activity.notifySection(data, sessions, 2, 1);

                categories = sessions.isEmpty() ?
                        null : sessions.get(0).prices();

                data.setCategories(categories);

                activity.notifySection(data, categories, 3, 2);

                optional = sessions.isEmpty() ? null : sessions.get(0).optional();
            }

            activity.mData.setOptionals(optional);
            activity.notifySection(data, optional, 4, 3);

            // Resetting after both lists are chosen stops counts from an earlier date carrying
            // over into the new estimate.
            resetCategoryOrders(categories, optional);

            activity.updateEstimate();
        }

        // Runs even when objects[0] is not a DateItem. For type 6, section 49 is refreshed if it
        // exists, or added otherwise.
        if (activity.mData.type() == 6) {
            if (activity.hasItem(49)) {
                activity.refreshItem(49);
            } else {
                activity.addRentDuration(activity.mData);
            }
        }
    }

    /**
     * Sets categoryOrders to 0 in every non-null, non-empty list, treating each element as a
     * SessionCategory; null and empty lists are skipped.
     */
    public static void resetCategoryOrders(List... generators) {
        for (int i = 0; i < generators.length; i++) {
            List generator = generators[i];
            if (generator != null && !generator.isEmpty()) {
                for (SessionCategory category : (List<SessionCategory>) generator) {
                    category.setCategoryOrders(0);
                }
            }
        }
    }

    /**
     * nextStep is the section that later inserts go after. It starts at optional section 4 and
     * falls back to order section 3 when there are no optionals. A shown note is inserted after it
     * and becomes the new anchor, and the extra notes go after that. For example, with empty
     * optionals and a shown note, note 30 goes after 3 and the notes go after 30.
     */
    public static void onOptionalsChanged(BookingFlowActivity activity, Object[] objects, Goods.Note note) {
        if (objects.length > 0) {
            Object object = (objects[0]);

            if (object instanceof Goods.Optional) {
                Goods.Optional optional = (Goods.Optional) object;
                List list = optional.optional();
                ItineraryGoods data = (activity.mData);

                data.setOptionals(list);

                int nextStep = NO_OPTIONAL;
                activity.notifySection(data, list, 4, 3);

                if (list == null || list.isEmpty()) {
                    nextStep = NO_ORDERS;
                }

                if (note != null) {
                    if (note.isShow()) {
                        activity.insertSectionAfter(nextStep, 30, activity.mData);
                        nextStep = 30;
                    }

                    if (note.isRequired()) {
                        activity.dismissError(121, null);
                    }
                }

                List<ItineraryNote> notes = activity.mData.notes();

                activity.insertNotes(nextStep, notes, false);

                if (notes != null) {
                    for (int i = 0; i < notes.size(); i++) {
                        ItineraryNote extra = notes.get(i);
                        activity.updateNote(extra);
                    }
                }
            }
        }
    }

    /**
     * These static accessors give code that holds only the activity access to its private state;
     * the payment callback uses getItineraryData and getBookingTag.
     */
    public static GoodsBookingTag getBookingTag(BookingFlowActivity activity) {
        return activity.mBookingTag;
    }

    public static ItineraryGoods getItineraryData(BookingFlowActivity activity) {
        return activity.mData;
    }

    public static void setRequesting(BookingFlowActivity activity, boolean requesting) {
        activity.mIsRequesting = requesting;
    }
}
