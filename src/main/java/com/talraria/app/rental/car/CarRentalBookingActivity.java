/*
 * Runs the booking screen for a car rental or an airport-transfer style product. It fetches the
 * product detail over the network, turns it into item types and data for a RecyclerView adapter,
 * validates the user's input before checkout and keeps a price estimate current. onCreate reads
 * the product, options and common record from the intent and calls requestDetail. The static
 * methods onDetailLoaded, onPlacesLoaded, applyEstimate and onAddressSelected take the activity as
 * a parameter and write its private fields directly. mBookingData, mOpts and mCommon are shared by
 * every step, while mIsRequesting and mIsEstimating mark pending work. List edits arrive through
 * onItemModified, which clears warnings and usually asks for a fresh estimate.
 */
package com.talraria.app.rental.car;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.LogInActivity;
import com.talraria.app.R;
import com.talraria.app.core.Common;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.rental.car.adapter.CarRentDetailAdapter;
import com.talraria.app.rental.car.request.CarRentalDetailRequest;
import com.talraria.app.rental.car.request.CarRentalRequest;
import com.talraria.app.shop.BookingBaseActivity;
import com.talraria.app.shop.BookingPaymentActivity;
import com.talraria.app.shop.DatePickerRange;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.MinMaxRequiredTitle;
import com.talraria.app.shop.Product;
import com.talraria.app.shop.adapter.BookingAdapter;
import com.talraria.app.shop.categories.itinerary.ItineraryGoods;
import com.talraria.app.shop.categories.itinerary.ItineraryNote;
import com.talraria.app.shop.categories.itinerary.ItineraryPrice;
import com.talraria.app.shop.product.ProductCarRental;
import com.talraria.app.shop.request.EstimatingUtil;
import com.talraria.app.shop.request.FinancialRequest;
import com.talraria.app.shop.request.PayRequest;
import com.talraria.app.shop.request.PayUtil;
import com.talraria.app.shop.tag.GoodsBookingTag;
import com.talraria.app.util.AccountUtil;
import com.talraria.core.HttpRequest;
import com.talraria.core.Queue;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.google.android.material.snackbar.Snackbar;

/**
 * The activity is itself the click, item-modified and swipe-refresh listener, so this one instance
 * is what gets handed to the refresh layout, the adapter and the helper callbacks.
 */
public class CarRentalBookingActivity extends BookingBaseActivity implements View.OnClickListener, Goods.ItemModifiedListener, OnRefreshListener {

    /**
     * Intent extra keys: _DATA carries the listing Product, _OPTIONS the ProductCarRental options
     * and _COMMON the Common record, and onCreate reads all three. _DATA is also reused as the key
     * that passes the built goods to BookingPaymentActivity.
     */
    public static final String _OPTIONS = "_OPTIONS";
    public static final String _COMMON = "_COMMON";
    public static final String _DATA = "_DATA";

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.content)
    LinearLayout mContent;

    /**
     * Used as the note row's title in onDetailLoaded, after the note's own title has been moved
     * into its hint.
     */
    @BindString(R.string.prod_optional)
    String _TXT_OPTIONS;

    /**
     * Created once, on the first successful detail load, and added to mContent. Later loads reuse
     * it, and it is also handed to the EstimatingUtil.
     */
    private GoodsBookingTag mTag;
    /**
     * Holds either CarRentalOptions or CarRentalPickUpOptions, and most branches in this class
     * switch on which of the two subtypes is present.
     */
    private ProductCarRental mOpts;
    /**
     * Product from the detail response, kept apart from mProduct from the intent. Buyer type, card
     * types, invoice flags, notes and the note row come from here, while merchant, contract,
     * cautions and section ids come from mProduct.
     */
    private Product mProductDetail;
    private Product mProduct;
    private Common mCommon;
    /**
     * Replaced with a new object on every requestDetail call that has a Common, and filled by
     * onDetailLoaded. onRefresh sets it to null just before asking again.
     */
    private CarRentalBooking mBookingData;
    private BookingAdapter mBookingAdapter;
    /**
     * Set while a detail load or a payment check is pending. onRefresh returns early while it is
     * true, so a second pull cannot start a duplicate load.
     */
    private boolean mIsRequesting;
    /**
     * Stays null until the first successful detail load, and requestEstimate returns at once while
     * it is null. Because of this, onResume and list edits before loading request nothing.
     */
    private EstimatingUtil mEstimatingUtil;
    /**
     * Set by requestEstimate and cleared at the end of applyEstimate. While it is true, the
     * pick-up check treats the price as missing and blocks booking.
     */
    private boolean mIsEstimating;
    /**
     * Set when the address bottom sheet is shown and cleared in onAddressSelected, so repeated
     * estimate failures with the same code do not stack further sheets.
     */
    private boolean mIsAddressHint;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The layout must be set before $(R.id.toolBar) and the bound views are used, since both
        // read views from it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_car_rental);
        makeStatusTransparent(R.color.white, true);

        OffLineActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Any of the three extras may be missing. A null mCommon makes requestDetail return false
        // without a request, so the spinner stays off and no list is built.
        mProduct = getIntent().getParcelableExtra(_DATA);
        mOpts = getIntent().getParcelableExtra(_OPTIONS);
        mCommon = getIntent().getParcelableExtra(_COMMON);

        // mIsRequesting mirrors whether a request was actually queued, so the spinner shows only
        // then.
        mIsRequesting = requestDetail();
        mSwipeRefreshLayout.setRefreshing(mIsRequesting);
    }

    /**
     * Queues the detail GET for the product in mCommon and returns whether it was queued. With no
     * Common it returns false and touches nothing; otherwise it replaces mBookingData and returns
     * what PoiBank.request reports.
     */
    public final boolean requestDetail() {
        boolean requesting = mCommon != null;

        if (requesting) {
            // A Common type of 17 selects the transfer endpoint, which has a third placeholder for
            // type. The rental endpoint has only two placeholders, so String.format ignores the
            // extra type argument there.
            final String url = mCommon.type() == 17 ? "api/v2/products/%1$s/%2$s/airport_transfer?type=%3$s" : "api/v2/products/%1$s/%2$s/car_rental";

            boolean isPickUp = mOpts instanceof CarRentalPickUpOptions;
            // Pick-up options supply their own type; any other options use 2. The value goes to
            // the request callback along with isPickUp, and onDetailLoaded later compares its
            // requestType with 2 to order rows 67 and 68.
            int type = isPickUp ? ((CarRentalPickUpOptions) mOpts).type() : 2;

            final PoiBank.Builder builder = new PoiBank.Builder<>()
                    .askJournalHeaders()
                    .setContext(this)
                    .setMethod(HttpRequest.Method.GET)
                    .setDomain("https://ec.shop.example/")
                    .setUrl(String.format(url, mCommon.author().userId(), mCommon.id(), type))
                    .setClass(CarRentalDetailRequest.CarRentalDetailResult.class);

            final CarRentalBookingRequestCallback callback = new CarRentalBookingRequestCallback(this, isPickUp, type);
            final CarRentalBookingCallbacks callbacks = new CarRentalBookingCallbacks(this);

            // A fresh booking object for each load. onDetailLoaded fills it.
            mBookingData = new CarRentalBooking();

            requesting = PoiBank.instance().request(builder, ReqCode.CAR_RENTAL_DETAIL, callback, callbacks);
        }

        return requesting;
    }

    @Override
    public final void notifyNetworkStatus(int status, int requestCode) {
    }

    @Override
    public final void onRefresh() {
        // Returns while a load or payment check is pending, leaving the current list and booking
        // untouched.
        if (mIsRequesting)
            return;

        // cancel requests
        Queue.INSTANCE().cancelRequests(this);

        // Removal is reported using the adapter's count before the backing lists are cleared.
        // Clearing first would report a range of zero items.
        mBookingAdapter.notifyItemRangeRemoved(0, mBookingAdapter.getItemCount());
        itemTypes().clear();
        itemData().clear();

        // The old booking is dropped before requestDetail builds a new one, so data from the
        // previous load is not mixed into the next.
        mBookingData = null;
        mSwipeRefreshLayout.setRefreshing(mIsRequesting = requestDetail());
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        switch (id) {
            case R.id.bookingEntry: {
                // index[0] starts at -1 and is passed to markScrollTarget and the check helpers.
                // outIndex is the -1 sentinel, and a scroll happens only if index[0] has moved
                // above it.
                final int[] index = {-1};
                final int outIndex = -1;

                boolean b;
                boolean isShowContract = false;
                boolean scrollOut = false;

                // The contract check runs only when the contract needs confirmation. It toggles
                // warning flag 8 with code 108 according to whether the contract is still
                // unaccepted.
                if (mBookingData.getContraction().isConfirm()) {
                    b = !mBookingData.hasContract();
                    toggleWarning(b, 8, 108, mBookingData);

                    isShowContract = b;
                }

                markScrollTarget(index, 108, isShowContract);
                scrollOut |= isShowContract;

                final ItineraryNote note = mBookingData.getNote();
                boolean isShowNoteEmpty = false;

                // The note fails only when it is marked required and its description is empty,
                // which raises flag 30 with code 121.
                if (note != null) {
                    b = note.isRequired() && TextUtils.isEmpty(note.description());
                    toggleWarning(b, 30, 121, mBookingData);

                    isShowNoteEmpty = b;
                }

                markScrollTarget(index, 121, isShowNoteEmpty);
                scrollOut |= isShowNoteEmpty;

                // checkNotes receives the same index array, so the per-note checks can also move
                // the scroll target.
                b = checkNotes(mBookingData.notes(), index);
                scrollOut |= b;

                // The extra pick-up checks run only for pick-up options; rental options have no
                // equivalent step here.
                if (mOpts instanceof CarRentalPickUpOptions) {
                    b = checkCarRentalPickUpOptions((CarRentalPickUpOptions) mOpts, index);

                    scrollOut |= b;
                }

                // When any check failed, no payment starts. The list scrolls only if index[0] was
                // set above -1.
                if (scrollOut) {
                    if (index[0] > outIndex) {
                        mRecyclerView.scrollToPosition(index[0]);
                    }
                }
                else {
                    // A logged-out user is sent to login with request code 195, and the booking is
                    // not built.
                    if (AccountUtil.getInstance().isLogin()) {
                        // buildGoods must run before getGoods, so the goods reflect the current
                        // booking state.
                        mBookingData.buildGoods();

                        final ItineraryGoods goods = mBookingData.getGoods();
                        // Every answer first clears the spinner and mIsRequesting. Code 207 shows
                        // a snackbar, 206 tries payFreeOrder, and 1 opens BookingPaymentActivity
                        // with the goods; any other code only stops the spinner.
                        final PayUtil.OnPaymentCallback onPaymentCallback = new PayUtil.OnPaymentCallback() {
                            @Override
                            public void onPayment(int what, PayRequest.PayResultOrder orderResult, PayRequest.PayResultProduction productionResult) {
                                final SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;

                                mIsRequesting = false;
                                swipeRefreshLayout.setRefreshing(false);

                                switch (what) {
                                    case 207:
                                        Snackbar.make(mRecyclerView, R.string._the_product_can_not_be_repurchased, 0).show();
                                        break;

                                    case 206:
                                        // The anonymous callback passes itself, so the free
                                        // order's answer re-enters this same onPayment. The
                                        // spinner stays on only if the order could be placed.
                                        boolean canPlace = PayUtil.payFreeOrder(CarRentalBookingActivity.this, goods, this);
                                        mIsRequesting = canPlace;
                                        swipeRefreshLayout.setRefreshing(canPlace);
                                        break;

                                    case 1:
                                        startActivity(new Intent(CarRentalBookingActivity.this, BookingPaymentActivity.class).putExtra(_DATA, goods));
                                        break;
                                }
                            }
                        };

                        // The spinner and mIsRequesting follow checkPayment's return, and the
                        // answer arrives later in onPayment.
                        mSwipeRefreshLayout.setRefreshing(mIsRequesting = PayUtil.checkPayment(this, goods, onPaymentCallback));
                    }
                    else
                        startActivityForResult(LogInActivity.newBackwardIntent(this, new Intent()), 195);
                }

                break;
            }

            // Retry button of the failure row (item type 123) that onDetailLoaded installs. It
            // reloads exactly as a pull-to-refresh would.
            case R.id.carRentalLoadingFailRetry:
                onRefresh();
                break;
        }
    }

    /**
     * Returns false without checking anything when the options or their items are null. Otherwise
     * it runs the address, flight number, seat, luggage, safe-seat, pick-up sign and price checks
     * in order, and returns true if any failed.
     */
    private boolean checkCarRentalPickUpOptions(CarRentalPickUpOptions opts, int[] index) {
        boolean scrollOut = false;

        if (opts != null) {
            CarRentalRequest.CarRentalPlaceItem items = opts.getItems();

            if (items != null) {
                // Empty address raises flag 67 with code 1005. Its mark passes only this check's
                // result, unlike the chained marks that follow.
                boolean b = TextUtils.isEmpty(opts.address());
                toggleWarning(b, 67, 1005, mBookingData);

                markScrollTarget(index, 67, b);
                scrollOut = b;

                Goods.Required flightNumber = items.flightNumber();

                // The flight number fails only when the items define it, mark it required, and the
                // options hold an empty value.
                b = flightNumber != null && flightNumber.isRequired() && TextUtils.isEmpty(opts.getFlightNumber());
                toggleWarning(b, 70, 1008, mBookingData);

                // each mark carries the result of all checks made so far
                scrollOut |= b;
                markScrollTarget(index, 70, scrollOut);

                b = checkRequiredTitle(opts.getSeat(), items.seat(), 71, 1009);
                scrollOut |= b;
                markScrollTarget(index, 71, scrollOut);

                b = checkRequiredTitle(opts.getLuggage(), items.luggage(), 72, 1010);
                scrollOut |= b;
                markScrollTarget(index, 72, scrollOut);

                b = checkRequiredTitle(opts.getSafeSeats(), items.safeSeat(), 73, 1011);
                scrollOut |= b;
                markScrollTarget(index, 73, scrollOut);

                b = checkRequiredTitle(opts.getPickUpSign(), items.pickupSign(), 74, 1012);
                scrollOut |= b;
                markScrollTarget(index, 74, scrollOut);

                // Fails when pick-up options have no price unit yet, or while an estimate is still
                // running. It shares flag 67 with the address check and uses code 1013, and its
                // mark passes only its own result.
                b = (mOpts instanceof CarRentalPickUpOptions && mBookingData.getPriceUnit() == null) || mIsEstimating;
                toggleWarning(b, 67, 1013, mBookingData);

                scrollOut |= b;
                markScrollTarget(index, 67, b);
            }
        }

        return scrollOut;
    }

    /**
     * Returns true when minMax is required and the count is below its minimum. A null minMax skips
     * toggleWarning and returns false. For example, required with min 1 and a count of 0 gives
     * true, while a count of 1 gives false and toggleWarning receives false. The seat parameter
     * also carries luggage, safe-seat and sign counts.
     */
    public final boolean checkRequiredTitle(int seat, MinMaxRequiredTitle minMax, int flag, int tostCode) {
        boolean b = false;

        if (minMax != null) {
            b = minMax.isRequired() && seat < minMax.min();
            toggleWarning(b, flag, tostCode, mBookingData);
        }

        return b;
    }

    @Override
    public final void onItemModified(int eventCode, Object... args) {
        boolean updated = false;

        switch (eventCode) {
            case 8: {
                // args[0] is the checkbox state. Only checking hides warning 108; unchecking
                // leaves it until the next booking tap re-evaluates it.
                boolean isChecked = (boolean) args[0];

                if (isChecked) {
                    hideWarning(108, null);
                }
                break;
            }

            case 30:
                hideWarning(121, null);
                break;

            case 49:
                updated = true;
                break;

            case 50: {
                Object arg = args[0];

                if (arg instanceof Goods.Note) {
                    onNoteClicked((Goods.Note) arg);
                }
                break;
            }

            case 37: {
                // args[1] is the newly picked pick-up index, while placeGetCar and placeReturnCar
                // are read from the booking. The options' start index is taken from the booking
                // value, and opening hours are reapplied.
                final int getCar = (int) args[1];
                final int placeGetCar = mBookingData.placeGetCar();
                final int placeReturnCar = mBookingData.placeReturnCar();

                ProductCarRental carRentalOpts = mOpts;

                if (carRentalOpts instanceof CarRentalOptions) {
                    CarRentalOptions opts2 = (CarRentalOptions) carRentalOpts;

                    opts2.setStartIndex(placeGetCar);
                    opts2.applyOpeningHours();
                }

                List<CarRental.ProductCarRentalPoi> places = mBookingData.carRentalPOIs();
                // Both lists keep the POIs that CarRentalPoiFilter accepts from a pick-up place's
                // arrival ids. placesA starts from the booking's pick-up index and placesB from
                // args[1].
                List<CarRental.ProductCarRentalPoi> placesA = new ArrayList<>(com.google.common.collect.Collections2.filter(places, new CarRentalPoiFilter(com.google.common.primitives.Ints.asList(places.get(placeGetCar).arrivalIds()), 2)));
                List<CarRental.ProductCarRentalPoi> placesB = new ArrayList<>(com.google.common.collect.Collections2.filter(places, new CarRentalPoiFilter(com.google.common.primitives.Ints.asList(places.get(getCar).arrivalIds()), 2)));

                // The return choice is taken from placesB and looked up in placesA. For example,
                // with placesB [X, Y], return index 1 gives Y; with placesA [Y, Z], newIndex is 0
                // and is stored. If Y is absent, -1 becomes 0 through Math.max.
                int newIndex = placesA.indexOf(placesB.get(placeReturnCar));
                if (newIndex != placeReturnCar) {
                    mBookingData.setReturnCarPlace(Math.max(0, newIndex));
                }

                // Row 38 is redrawn after the return place may have changed. The date range is
                // then re-read from the options before row 39 is redrawn.
                refreshItem(38);

                carRentalOpts = mOpts;

                if (carRentalOpts instanceof CarRentalOptions) {
                    CarRentalOptions opts2 = (CarRentalOptions) carRentalOpts;

                    updateDateRange(opts2.getFromCalendar(), opts2.getToCalendar());
                }

                refreshItem(39);
                updated = true;
                break;
            }

            case 38:
                updated = true;
                break;

            case 39:
            case 64:
                // args[1] and args[2] are the from and to calendars. Rows 39 and 64 both show the
                // range, so both are redrawn.
                updateDateRange((Calendar) args[1], (Calendar) args[2]);

                refreshItem(39);
                refreshItem(64);
                updated = true;
                break;

            case 67: {
                // Both address-related warnings are cleared on any edit of row 67.
                hideWarning(1005, null);
                hideWarning(1013, null);

                ProductCarRental opts = this.mOpts;

                if (opts instanceof CarRentalPickUpOptions) {
                    CarRentalPickUpOptions pickUpOpts = (CarRentalPickUpOptions) opts;

                    // All three arguments are optional: a missing or wrongly typed argument reads
                    // as null or false instead of failing the cast.
                    CarRental.ProductCarRentalPoi departure = args.length > 0 && args[0] instanceof CarRental.ProductCarRentalPoi ?
                            (CarRental.ProductCarRentalPoi) args[0] : null;

                    boolean routeChanged = args.length > 1 && args[1] instanceof Boolean ? (boolean) args[1] : false;
                    boolean requestEstimate = args.length > 2 && args[2] instanceof Boolean ? (boolean) args[2] : false;

                    if (departure != null) {
                        // Only for a route change with type 2: the arrival is replaced by the
                        // equal entry in the new departure's arrival list, and row 68 is redrawn.
                        // If it is not found, the old arrival is kept.
                        if (routeChanged && pickUpOpts.type() == 2) {
                            CarRental.ProductCarRentalPoi arrival = pickUpOpts.getArrival();
                            List<CarRental.ProductCarRentalPoi> items = departure.arrivalPois();

                            if (items != null && !items.isEmpty()) {
                                int index = items.indexOf(arrival);
                                if (index > -1) {
                                    pickUpOpts.setArrival(items.get(index));
                                }
                            }

                            int index = itemTypes().indexOf(68);
                            if (index > -1) {
                                mBookingAdapter.notifyItemChanged(index);
                            }
                        }

                        // When asked to estimate, a new estimate is requested only if an address
                        // is set. The break skips the updated = true below, so other paths always
                        // estimate.
                        if (requestEstimate) {
                            updated = !TextUtils.isEmpty(pickUpOpts.address());
                            break;
                        }
                    }
                }

                updated = true;
                break;
            }

            case 68:
            case 69:
                updated = true;
                break;

            case 70:
                hideWarning(1008, null);
                updated = true;
                break;

            case 71:
                hideWarning(1009, null);
                updated = true;
                break;

            case 72:
                hideWarning(1010, null);
                updated = true;
                break;

            case 73:
                hideWarning(1011, null);
                updated = true;
                break;

            case 74:
                hideWarning(1012, null);
                updated = true;
                break;
        }

        if (updated) {
            requestEstimate();
        }
    }

    /**
     * A null from maps to 0 millis for the lookup. The date item is found by the formatted start
     * date, then it is stored with both calendars. Nothing is redrawn here; callers refresh their
     * rows.
     */
    public final void updateDateRange(Calendar from, Calendar to) {
        final long startDate = from == null ? 0 : from.getTimeInMillis();

        Calendar start = from;
        Calendar end = to;
        final CarRental.ProductCarRentalDate dateItem = (CarRental.ProductCarRentalDate) mBookingData.carRentalOptions().get(Goods.formatDate(startDate));

        mBookingData.setDateItem(dateItem);
        mBookingData.setGetCarTimeCalendar(start);
        mBookingData.setReturnCarTimeCalendar(end);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Asks for an estimate every time the screen resumes, for example on returning from
        // payment or login. Before the first load this does nothing.
        requestEstimate();
    }

    /**
     * Rebuilds the goods, turns them into a FinancialRequest and schedules it through
     * EstimatingUtil with the author's user id and product id. mIsEstimating stays true until
     * applyEstimate runs.
     */
    public final void requestEstimate() {
        if (mEstimatingUtil == null) {
            return;
        }

        final Common common = mCommon;
        mBookingData.buildGoods();
        final FinancialRequest request = PayUtil.createFinancialRequest(mBookingData.getGoods(), null, false);
        final CarRentalBookingCallbacks callbacks = new CarRentalBookingCallbacks(this);

        mIsEstimating = true;

        mEstimatingUtil.scheduleEstimate(common.author().userId(), common.id(), request, callbacks);
    }

    /**
     * Applies an estimate answer. A pending address query on pick-up options is cleared and row 67
     * redrawn. A price is then stored with its duration; without one, the price is cleared, a code
     * may open the address sheet and warning 1013 is shown. mIsEstimating is cleared on every
     * path.
     */
    public static void applyEstimate(final CarRentalBookingActivity carRentalBookingActivity
            , ItineraryPrice itineraryPrice
            , CarRentalDetailRequest.CarRentEstimatedExtra extra) {
        if (carRentalBookingActivity.mOpts instanceof CarRentalPickUpOptions) {
            CarRentalPickUpOptions opts = (CarRentalPickUpOptions) carRentalBookingActivity.mOpts;

            if (opts.isQueryAddress()) {
                opts.setQueryAddress(false);

                int index = carRentalBookingActivity.itemTypes().indexOf(67);
                if (index > -1) {
                    carRentalBookingActivity.mBookingAdapter.notifyItemChanged(index);
                }
            }
        }

        // instanceof also acts as the null check, so a null price goes to the else branch.
        if (itineraryPrice instanceof ItineraryPrice) {
            CarRentalBooking booking = carRentalBookingActivity.mBookingData;
            booking.setPriceUnit(itineraryPrice);
            booking.setDuration(itineraryPrice.carRentalEstimatingDays());
        }
        else {
            carRentalBookingActivity.mBookingData.setPriceUnit(null);

            if (extra != null) {
                final String code = extra.code();

                // Only the "402" code has handling; other codes fall through to the warning below.
                switch (code) {
                    case "402":
                        // only when no address hint is pending and the transfer offers addresses
                        if (!carRentalBookingActivity.mIsAddressHint) {
                            CarRentalDetailRequest.CarRentEstimatedExtraAirportTransfer transfer = extra.airportTransfer();

                            if (transfer != null) {
                                CarRentalBookingCallbacks callbacks = new CarRentalBookingCallbacks(carRentalBookingActivity);
                                CarRentalHintAddressBottomSheet carRentalHintAddressBottomSheet = new CarRentalHintAddressBottomSheet(callbacks);
                                // The sheet starts with no selection and lists the addresses
                                // offered by the transfer data. Its callbacks object is bound to
                                // this activity.
                                carRentalHintAddressBottomSheet.resetSelectedIndex();
                                carRentalHintAddressBottomSheet.setAddresses(transfer.addresses());
                                carRentalBookingActivity.mIsAddressHint = true;

                                carRentalHintAddressBottomSheet.show(carRentalBookingActivity.getSupportFragmentManager(), "");
                            }
                        }
                        break;
                }
            }

            if (carRentalBookingActivity.mOpts instanceof CarRentalPickUpOptions) {
                // Uses the same flag and code as the booking check, so the missing price is
                // flagged before the user taps the booking button.
                carRentalBookingActivity.showWarning(67, 1013, carRentalBookingActivity.mBookingData);
            }
        }

        carRentalBookingActivity.mIsEstimating = false;
    }

    /**
     * On an OK detail result with items, place groups are built from areas, date range and POIs
     * and stored in the booking. Rental options also reset their default dates from the range and
     * day count. Any other result changes nothing.
     */
    public static void onPlacesLoaded(CarRentalBookingActivity carRentalBookingActivity, Result result) {
        if (result instanceof CarRentalDetailRequest.CarRentalDetailResult && result.isOK()) {
            CarRentalDetailRequest.CarRentalDetailResult res = (CarRentalDetailRequest.CarRentalDetailResult) result;
            CarRentalRequest.CarRentalPlaceItem items = res.items();

            if (items != null) {
                final DatePickerRange range = items.date();
                final List<CarRental.ProductCarRentalPoi> poi = items.pois();

                carRentalBookingActivity.mBookingData.setGroup(CarRentalRequest.CarRentalPlace.generated(items.areas(), range, poi));

                ProductCarRental opts = carRentalBookingActivity.mOpts;

                if (opts instanceof CarRentalOptions) {
                    ((CarRentalOptions) opts).resetDefaultDates(range, items.days());
                }
            }
        }
    }

    /**
     * Stops the spinner, then shows a failure row when nothing is listed. On success it stores the
     * detail product, prepares POIs per option type, fills mBookingData, appends item types in
     * display order, installs a fresh CarRentDetailAdapter and requests the first estimate.
     */
    public static void onDetailLoaded(CarRentalBookingActivity carRentalBookingActivity, boolean isAirportTransfer, int requestType, Result result) {
        // A finishing activity or unbound views end the call before anything is touched, including
        // mIsRequesting.
        if (carRentalBookingActivity.isFinishing() || carRentalBookingActivity.mSwipeRefreshLayout == null) {
            return;
        }

        carRentalBookingActivity.mIsRequesting = false;
        carRentalBookingActivity.mSwipeRefreshLayout.setRefreshing(false);

        // On failure with an empty list, the list shows only item type 123. On failure with
        // items already listed, the current list is kept.
        if (!(result instanceof CarRentalDetailRequest.CarRentalDetailResult) || !result.isOK() || carRentalBookingActivity.mBookingData == null) {
            if (carRentalBookingActivity.itemTypes().isEmpty()) {
                carRentalBookingActivity.itemTypes().add(123);
                // The failure adapter gets only the types list, with no data or modified callback;
                // its retry button leads to onClick.
                carRentalBookingActivity.mRecyclerView.setAdapter(carRentalBookingActivity.mBookingAdapter = new CarRentDetailAdapter(carRentalBookingActivity, carRentalBookingActivity.itemTypes(), carRentalBookingActivity));
                carRentalBookingActivity.setupRecyclerView(carRentalBookingActivity.mRecyclerView);
                carRentalBookingActivity.attachAdapter(carRentalBookingActivity.mBookingAdapter);
            }
            return;
        }

        CarRentalDetailRequest.CarRentalDetailResult res = (CarRentalDetailRequest.CarRentalDetailResult) result;

        // The detail product is stored even when the checks below stop the load.
        Product product = carRentalBookingActivity.mProductDetail = res.product();

        // Without the listing product, options or detail product, the load ends with the spinner
        // off and the list untouched.
        if (carRentalBookingActivity.mProduct == null || carRentalBookingActivity.mOpts == null || product == null) {
            return;
        }

        // The tag and its EstimatingUtil are built once; from then on requestEstimate can run.
        if (carRentalBookingActivity.mTag == null) {
            carRentalBookingActivity.mTag = new GoodsBookingTag(carRentalBookingActivity, false, carRentalBookingActivity.mContent, carRentalBookingActivity);
            carRentalBookingActivity.mTag.updateView(0, null);

            carRentalBookingActivity.mContent.addView(carRentalBookingActivity.mTag.itemView);

            final EstimatingUtil estimatingUtil = new EstimatingUtil(carRentalBookingActivity, carRentalBookingActivity.mTag);
            estimatingUtil.enableSubtotalPrice();

            carRentalBookingActivity.mEstimatingUtil = estimatingUtil;
        }

        CarRentalRequest.CarRentalPlaceItem items = res.items();

        boolean isItemsNull = items == null;
        List<CarRental.ProductCarRentalPoi> carRentalPOIs = isItemsNull ? null : items.pois();
        String[] carPlaces = null;
        ProductCarRental opts = carRentalBookingActivity.mOpts;

        if (opts instanceof CarRentalOptions) {
            CarRentalOptions carRentalOptions = (CarRentalOptions) opts;

            // POIs without sessions are dropped before the names are copied. carPlaces[i] names
            // carRentalPOIs[i], and a null list gives an empty array.
            carRentalPOIs = CarRentalRequest.CarRentalPlace.filterOutNoSessions(carRentalPOIs);

            final int size = carRentalPOIs == null ? 0 : carRentalPOIs.size();
            carPlaces = new String[size];

            for (int i = 0; i < size; i++) {
                carPlaces[i] = carRentalPOIs.get(i).name();
            }

            carRentalOptions.setAllPois(carRentalPOIs);
        }
        else if (opts instanceof CarRentalPickUpOptions) {
            // Pick-up options build departures from poiMap: each listed POI's arrival ids become
            // an arrival list, attached to the POI found by its departure id. For example,
            // departureId 5 with arrival ids [7, 9] yields poiMap[5] with [poiMap[7], poiMap[9]].
            // An id missing from the SparseArray adds null.
            SparseArray<CarRental.ProductCarRentalPoi> poiMap = isItemsNull ? null : items.poiMap();

            if (poiMap != null) {
                ArrayList<CarRental.ProductCarRentalPoi> departures = new ArrayList<>();
                ArrayList<CarRental.ProductCarRentalPoi> arrivalPoi;
                int[] ids;

                for (CarRental.ProductCarRentalPoi departure : carRentalPOIs) {
                    ids = departure.arrivalIds();
                    arrivalPoi = new ArrayList<>();

                    for (int i = 0; i < ids.length; i++) {
                        arrivalPoi.add(poiMap.get(ids[i]));
                    }

                    departures.add(poiMap.get(departure.departureId()).setArrivalPois(arrivalPoi));
                }
                items.setDeparturePois(departures);
            }
        }

        // The booking is filled from three sources: mProduct for listing data, mProductDetail for
        // detail data and mCommon for ids and title.
        final CarRentalBooking booking = carRentalBookingActivity.mBookingData;
        booking.setSectionIds(carRentalBookingActivity.mProduct.sectionIds());
        booking.resetStep();
        booking.setBuyerRequiredType(carRentalBookingActivity.mProductDetail.buyerRequiredType());
        booking.setMerchant(carRentalBookingActivity.mProduct.merchant());
        booking.setUserId(carRentalBookingActivity.mCommon.author().userId());
        booking.setProductId(carRentalBookingActivity.mCommon.id());
        booking.setContraction(carRentalBookingActivity.mProduct.contractContent());
        booking.setCarRentalOpts(carRentalBookingActivity.mOpts);
        booking.setPoisTexts(carPlaces);
        booking.setTitle(carRentalBookingActivity.mCommon.title());
        booking.resetCarRentalAmount();
        booking.setCustomerService(carRentalBookingActivity.mProduct.customerService());
        booking.setCancellation(carRentalBookingActivity.mProduct.cancellation());
        booking.setCautions(carRentalBookingActivity.mProduct.cautions());
        booking.setCardTypes(carRentalBookingActivity.mProductDetail.cardTypes());
        booking.setHasVatNumber(carRentalBookingActivity.mProductDetail.hasVatNumber());
        booking.setHasInvoice(carRentalBookingActivity.mProductDetail.hasInvoice());
        booking.setNotes(carRentalBookingActivity.mProductDetail.notes());
        // With no items, the item id is 0.
        booking.setItemId(isItemsNull ? 0 : items.id());
        booking.setItems(items);

        opts = carRentalBookingActivity.mOpts;

        if (opts instanceof CarRentalOptions) {
            CarRentalOptions carRentalOptions = (CarRentalOptions) opts;

            // Rental bookings copy the start and end indexes and the calendars from the options.
            // carPlaces and carRentalPOIs share one order, so an index points to the same place in
            // both.
            booking.setGetCarPlace(carRentalOptions.getStartIndex());
            booking.setReturnCarPlace(carRentalOptions.getEndIndex());

            booking.setGetCarTimeCalendar(carRentalOptions.getFromCalendar());
            booking.setReturnCarTimeCalendar(carRentalOptions.getToCalendar());
            booking.setCarPlaces(carRentalPOIs);
        }
        else if (opts instanceof CarRentalPickUpOptions) {
            CarRentalPickUpOptions pickUpOpts = (CarRentalPickUpOptions) opts;

            if (!isItemsNull) {
                pickUpOpts.setDayPickerRange(items.date());
            }
        }

        // Rows 9 and 0 come first for both product kinds.
        carRentalBookingActivity.addItem(9, carRentalBookingActivity.mBookingData);
        carRentalBookingActivity.addItem(0, carRentalBookingActivity.mBookingData);

        // isAirportTransfer must be true only when mOpts holds pick-up options, because of the
        // cast on the next line.
        if (isAirportTransfer) {
            CarRentalPickUpOptions pickUpOpts = (CarRentalPickUpOptions) carRentalBookingActivity.mOpts;

            List<CarRental.ProductCarRentalPoi> departures = isItemsNull ? null : items.departurePois();

            if (departures != null) {
                // The previous departure and arrival are kept when found; otherwise indexOf gives
                // -1 and Math.max picks entry 0.
                int index = Math.max(departures.indexOf(pickUpOpts.getDeparture()), 0);
                CarRental.ProductCarRentalPoi departure = departures.get(index);

                List<CarRental.ProductCarRentalPoi> arrivals = departure.arrivalPois();
                int i = Math.max(arrivals.indexOf(pickUpOpts.getArrival()), 0);
                CarRental.ProductCarRentalPoi arrival = arrivals.get(i);

                pickUpOpts.setDeparture(departure);
                pickUpOpts.setArrival(arrival);
            }

            // A requestType of 2 puts row 67 before 68; any other type reverses them. For example,
            // type 2 gives 67, 68, 69.
            boolean disableArrivalCars = requestType == 2;

            carRentalBookingActivity.addItem(disableArrivalCars ? 67 : 68, carRentalBookingActivity.mBookingData);
            carRentalBookingActivity.addItem(disableArrivalCars ? 68 : 67, carRentalBookingActivity.mBookingData);

            carRentalBookingActivity.addItem(69, carRentalBookingActivity.mBookingData);

            if (!isItemsNull) {
                // Rows 70 to 74 are added only when the items define them. Each count starts at
                // its minimum, so checkRequiredTitle passes until the count is lowered; for
                // example, min 2 sets 2, and 2 < 2 is false.
                if (items.flightNumber() != null) {
                    carRentalBookingActivity.addItem(70, carRentalBookingActivity.mBookingData);
                }

                MinMaxRequiredTitle minMaxRequiredTitle = items.seat();
                if (minMaxRequiredTitle != null) {
                    carRentalBookingActivity.addItem(71, carRentalBookingActivity.mBookingData);
                    pickUpOpts.setSeat(minMaxRequiredTitle.min());
                }

                minMaxRequiredTitle = items.luggage();
                if (minMaxRequiredTitle != null) {
                    carRentalBookingActivity.addItem(72, carRentalBookingActivity.mBookingData);
                    pickUpOpts.setLuggage(minMaxRequiredTitle.min());
                }

                minMaxRequiredTitle = items.safeSeat();
                if (minMaxRequiredTitle != null) {
                    carRentalBookingActivity.addItem(73, carRentalBookingActivity.mBookingData);
                    pickUpOpts.setSafeSeats(minMaxRequiredTitle.min());
                }

                minMaxRequiredTitle = items.pickupSign();
                if (minMaxRequiredTitle != null) {
                    carRentalBookingActivity.addItem(74, carRentalBookingActivity.mBookingData);
                    pickUpOpts.setPickUpSign(minMaxRequiredTitle.min());
                }

                // Storing the items enables checkCarRentalPickUpOptions, which returns false while
                // they are null.
                pickUpOpts.setItems(items);
            }
        }
        else {
            // Rental bookings list rows 37, 38, 39 and 64 in this order. onItemModified refreshes
            // them by these same numbers.
            carRentalBookingActivity.addItem(37, carRentalBookingActivity.mBookingData);
            carRentalBookingActivity.addItem(38, carRentalBookingActivity.mBookingData);
            carRentalBookingActivity.addItem(39, carRentalBookingActivity.mBookingData);
            carRentalBookingActivity.addItem(64, carRentalBookingActivity.mBookingData);
        }

        /// 備注說明
        ItineraryNote note = carRentalBookingActivity.mProductDetail.note();

        // The note row is added only when isShow is set. Its original title becomes the hint, and
        // _TXT_OPTIONS becomes the title.
        if (note != null && note.isShow()) {
            note.setHint(note.title());

            CarRentalBooking booking2 = carRentalBookingActivity.mBookingData;
            note.setTitle(carRentalBookingActivity._TXT_OPTIONS);
            booking2.setNote(note);

            carRentalBookingActivity.addItem(30, booking2);
        }

        // addNotes gets the last type added so far. The list is never empty here, because rows 9
        // and 0 were added above.
        carRentalBookingActivity.addNotes((Integer) carRentalBookingActivity.itemTypes().get(carRentalBookingActivity.itemTypes().size() - 1), carRentalBookingActivity.mBookingData.notes(), true);

        carRentalBookingActivity.addBookingItems(carRentalBookingActivity.mBookingData, false);

        // RV
        final RecyclerView recyclerView = carRentalBookingActivity.mRecyclerView;
        // Every load installs a new adapter with the modified callback and the data list,
        // replacing the failure or previous adapter.
        BookingAdapter bookingAdapter = new CarRentDetailAdapter(carRentalBookingActivity, carRentalBookingActivity.itemTypes(), carRentalBookingActivity);
        bookingAdapter.setModifiedCallback(carRentalBookingActivity);
        bookingAdapter.setData(carRentalBookingActivity.itemData());

        carRentalBookingActivity.mBookingAdapter = bookingAdapter;
        recyclerView.setAdapter(bookingAdapter);

        carRentalBookingActivity.setupRecyclerView(carRentalBookingActivity.mRecyclerView);
        carRentalBookingActivity.attachAdapter(carRentalBookingActivity.mBookingAdapter);

        // The first estimate for the new booking is requested once the list is in place.
        carRentalBookingActivity.requestEstimate();
    }

    /**
     * Stores the chosen address on pick-up options, hides warning 1013, redraws row 67 and
     * requests a new estimate. mIsAddressHint is cleared last, so a later failing estimate can
     * show the sheet again.
     */
    public static void onAddressSelected(CarRentalBookingActivity carRentalBookingActivity, String address) {
        ProductCarRental opts = carRentalBookingActivity.mOpts;

        if (opts instanceof CarRentalPickUpOptions) {
            CarRentalPickUpOptions pickUpOpts = (CarRentalPickUpOptions) opts;
            pickUpOpts.setAddress(address);
        }

        carRentalBookingActivity.hideWarning(1013, null);

        int index = carRentalBookingActivity.itemTypes().indexOf(67);
        if (index > -1) {
            carRentalBookingActivity.mBookingAdapter.notifyItemChanged(index);
        }

        carRentalBookingActivity.requestEstimate();

        carRentalBookingActivity.mIsAddressHint = false;
    }

    /**
     * Lets callback classes outside this file update mIsRequesting, which onRefresh checks before
     * reloading.
     */
    public static void setRequesting(CarRentalBookingActivity carRentalBookingActivity, boolean b) {
        carRentalBookingActivity.mIsRequesting = b;
    }
}
