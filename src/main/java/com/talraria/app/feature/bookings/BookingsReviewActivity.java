/*
 * Shows one booking order and lets the user act on it. onCreate reads the order id, entry kind,
 * list index and add-panel flag from the launching intent and requests the order detail. The
 * loaded result becomes an ItineraryGoods model plus two parallel lists, section ids and section
 * data, which a new BookingAdapter renders in the RecyclerView. onClick routes taps by view id:
 * editing launches BookingModifyActivity and reloads on success, while the booking-entry button
 * returns a result, starts an import, opens an itinerary chooser or deletes the order from the
 * trip, depending on the entry kind. The static handlers take the activity as a parameter so
 * result callbacks can update its fields and views, and the two in-flight flags drive the swipe
 * spinner.
 */
package com.talraria.app.feature.bookings;


import com.talraria.app.analytics.EventTracker;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.bookings.modify.BookingModifyActivity;
import com.talraria.app.feature.bookings.request.BookingOrderDetailRequest;
import com.talraria.app.feature.explore.detail.choose.ltinerary.putIntoDay.PutPOIIntoTripProductActivity;
import com.talraria.app.feature.trip.edit.CollapsingHelper;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.rental.car.CarRentalPickUpOptions;
import com.talraria.app.rental.car.request.CarRentalRequest;
import com.talraria.app.request.TripBookingOrderRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.shop.BookingBaseActivity;
import com.talraria.app.shop.ContractOptsBottomSheet;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.adapter.BookingAdapter;
import com.talraria.app.shop.categories.itinerary.ItineraryGoods;
import com.talraria.app.shop.categories.itinerary.ItineraryMarketingSupply;
import com.talraria.app.shop.categories.itinerary.ItineraryNote;
import com.talraria.app.shop.categories.itinerary.ItineraryPartner;
import com.talraria.app.shop.categories.itinerary.ItineraryTitle;
import com.talraria.app.shop.request.DateItem;
import com.talraria.app.shop.request.DateValue;
import com.talraria.app.shop.request.Delivery;
import com.talraria.app.shop.request.FinancialRequest;
import com.talraria.app.shop.request.OrderCarRental;
import com.talraria.app.shop.request.Partner;
import com.talraria.app.shop.request.PayRequest;
import com.talraria.app.shop.request.Voucher;
import com.talraria.app.shop.request.Vouchers;
import com.talraria.app.shop.tag.GoodsAddedToTripTag;
import com.talraria.app.shop.tag.GoodsLabelBold16Tag;
import com.talraria.app.shop.tag.GoodsPartnerReadTag;
import com.talraria.app.shop.tag.GoodsTag;
import com.talraria.app.shop.tag.VoucherPDFTag;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.app.view.status.BookingsStatusViewGroup;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.result.Photo;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Serves as both the click listener for booking rows and the item-modified callback the adapter is
 * given after each load.
 */
public class BookingsReviewActivity extends BookingBaseActivity implements View.OnClickListener, Goods.ItemModifiedListener {

    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;

    @BindView(R.id.collapsingToolBarLayout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;

    @BindView(R.id.bookingsTitle)
    TextView mTitle;

    @BindView(R.id.bookingsTitleAvatar)
    TextView mTitleAvatar;

    @BindView(R.id.tripCover)
    TalrariaImageView mCover;

    @BindView(R.id.bookingsDate)
    TextView mDate;

    @BindView(R.id.bookingsTags)
    BookingsStatusViewGroup mBookingStatusTag;

    @BindView(R.id.bookingsReviewPrice)
    TextView mPrice;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.toolBar)
    Toolbar mToolBar;

    @BindString(R.string.prod_travel_detail_n)
    String _TRAVEL_DETAIL_N;

    /**
     * Text colour of the entry button when onCreate restyles it as a delete action.
     */
    @BindColor(R.color.primary)
    int COLOR_PRIMARY;

    @BindDimen(R.dimen.t16)
    int _T16;

    @BindDimen(R.dimen.t12)
    int _T12;

    /**
     * Goods model built from the last successful order-detail load; stays null until then, yet
     * onItemModified, onClick's edit case and the product-detail case dereference it.
     */
    private ItineraryGoods _DATA;

    /**
     * Registered in onCreate, because AndroidX only accepts registerForActivityResult calls made
     * before the activity is started.
     */
    private ActivityResultLauncher<Intent> mEditIntentActivityResultLauncher;

    /**
     * Created with this activity at field initialisation and handed to the edit launcher, which
     * delivers the BookingModifyActivity result to it.
     */
    private ActivityResultCallback<ActivityResult> mOrderEditCallback = new ReviewActivityCallbacks(this);

    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.addPanel) View mAddPanel;

    /**
     * Order part of the last loaded detail; the update case reads its oid and falls back to null
     * when no load has succeeded.
     */
    private BookingOrderDetailRequest.OrderDetail mOrder;
    /**
     * Order id taken from the _REVIEW_DATA extra; every booking-entry action is skipped while it
     * is null or empty.
     */
    private String mOid;
    /**
     * mIsRequesting is true while an order-detail request is in flight; mIsDeletedRequesting
     * blocks a second delete until onDeleteResult clears it.
     */
    private boolean mIsRequesting, mIsDeletedRequesting;

    /**
     * When true, onCreate shows the add panel that holds the booking-entry button.
     */
    private boolean mHasAPTTBtn;
    private BookingAdapter mAdapter;
    /**
     * List position passed in by the caller, -1 by default; a negative value makes the OK result
     * carry no data.
     */
    private int mReviewDataIndex;

    /**
     * One of the Builder.Entry constants; it selects what the booking-entry button does and how
     * onCreate styles it.
     */
    private int mEntry;

    /**
     * Intent extra keys shared by Builder and onCreate; _REVIEW_DATA carries the order id string,
     * and _REVIEW_DATA_INDEX and _REVIEW_DATA_OID are also the keys of the result intent sent
     * back.
     */
    public static final String
            _REVIEW_DATA = "DATA",
            _HAS_APTT_BTN = "HAS_APTT_BTN",

            _REVIEW_DATA_OID = "_REVIEW_DATA_OID",
            _REVIEW_DATA_INDEX = "_REVIEW_DATA_INDEX",
            _REVIEW_DATA_ENTRY = "_REVIEW_DATA_ENTRY"
            ;

    /**
     * RESULT_FIRST_USER is 1, so this code is 2; it is sent when request 10001 comes back OK.
     */
    public static final int RESULT_UPDATED_COLLECTIONS_DATA = RESULT_FIRST_USER + 1;

    /**
     * Only type 8 is handled: it opens the contract bottom sheet with the contract URL of the
     * loaded goods. Any other type is ignored.
     */
    @Override
    public final void onItemModified(int type, Object... obj) {
        switch (type) {
            case 8 : {
                String url = _DATA.contractContent().url();
                ContractOptsBottomSheet bottomSheet = new ContractOptsBottomSheet();
                bottomSheet.setUrl(url);
                bottomSheet.show(getSupportFragmentManager(), "");
                break;
            }
        }
    }

    /**
     * Collects the launch options and packs them into an intent for this activity; the index
     * defaults to -1 and the entry kind to TRIP_ORDER_LIST.
     */
    public static class Builder {

        Context mContext;
        String mOrderId;
        int mDataIndex = -1, mEntry = Entry.TRIP_ORDER_LIST;
        boolean mHasAPTTBtn;

        /**
         * Source-retention int constants for the entry kind: NONE is -1, then TRIP_ORDER_LIST 0
         * through TRIP_ICON_OF_MAP 5, each one more than the last.
         */
        @Retention(RetentionPolicy.SOURCE)
        static public @interface Entry {
            int NONE = -1;
            int TRIP_ORDER_LIST = 0;
            int TRIP_ADD_POI = TRIP_ORDER_LIST + 1;
            int TRIP_ORDER_PRODUCT = TRIP_ADD_POI + 1;
            int TRIP_BOOKING_IMPORT = TRIP_ORDER_PRODUCT + 1;
            int TRIP_BOOKING_EXISTED_IMPORT = TRIP_BOOKING_IMPORT + 1;
            int TRIP_ICON_OF_MAP = TRIP_BOOKING_EXISTED_IMPORT + 1;
        }

        public Builder(Activity context) {
            mContext = context;
        }

        /**
         * If setOrderId was never called, the id extra is null, so onCreate issues no request and
         * shows no spinner.
         */
        public final Intent build() {
            return new Intent(mContext, BookingsReviewActivity.class)
                    .putExtra(_REVIEW_DATA_ENTRY, mEntry)
                    .putExtra(_REVIEW_DATA, mOrderId)
                    .putExtra(_HAS_APTT_BTN, mHasAPTTBtn)
                    .putExtra(_REVIEW_DATA_INDEX, mDataIndex)
                    ;
        }

        public final void setDataIndex(int index) {
            mDataIndex = index;
        }

        public final void setEntry(int entry) {
            mEntry = entry;
        }

        public final void enableAPTTBtn() {
            mHasAPTTBtn = true;
        }

        public final void setOrderId(String orderId) {
            mOrderId = orderId;
        }
    }

    /**
     * ButterKnife binds only R.id.bookingEntry here. The other ids reach this method only when the
     * activity is registered as their listener, and those views carry holder tags that the cases
     * below read.
     */
    @OnClick(R.id.bookingEntry)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.labelEdit: {
                // Copies the editable order fields into extras for the modify screen. The
                // categories list is cast to ArrayList so it can be sent as a parcelable list
                // extra.
                Intent intent = new Intent(this, BookingModifyActivity.class)
                        .putExtra("_total_price", _DATA.priceUnit())
                        .putParcelableArrayListExtra("_categories", (ArrayList<? extends Parcelable>) _DATA.categories())
                        .putExtra("_is_free", _DATA.isFree())
                        .putExtra("_oid", _DATA.serialNo())
                        .putExtra("_item_id", _DATA.targetDate())
                        .putExtra("_sub_item_id", _DATA.targetSession())
                        .putExtra("_type", _DATA.type())
                        .putExtra("_userId", _DATA.userId())
                        .putExtra("_productId", _DATA.targetId())
                        .putExtra("_name", _DATA.name())
                        .putExtra("_phone", _DATA.phone())
                        .putExtra("_email", _DATA.email())
                        ;

                // The single note is sent only when present, cast to ItineraryNote so it travels
                // as a parcelable.
                Goods.Note note = _DATA.note();
                if (note != null) {
                    intent.putExtra("_note", (ItineraryNote) note);
                }

                List<ItineraryNote> notes = _DATA.notes();
                if (notes != null && !notes.isEmpty()) {
                    intent.putParcelableArrayListExtra("_notes", (ArrayList<? extends Parcelable>) notes);
                }

                // The launcher hands the result to mOrderEditCallback rather than to
                // onActivityResult.
                mEditIntentActivityResultLauncher.launch(intent);
                break;
            }
            // With no order id the button does nothing, and an entry kind not listed below also
            // does nothing.
            case R.id.bookingEntry: {
                if (!TextUtils.isEmpty(mOid)) {
                    switch (mEntry) {
                        case Builder.Entry.TRIP_ADD_POI:
                        case Builder.Entry.TRIP_ORDER_PRODUCT:
                        case Builder.Entry.TRIP_ICON_OF_MAP: {
                            // Index 3 returns RESULT_OK with index 3 and the oid; index -1 returns
                            // RESULT_OK with no data.
                            Intent intent = new Intent().putExtra(_REVIEW_DATA_INDEX, mReviewDataIndex).putExtra(_REVIEW_DATA_OID, mOid);
                            setResult(RESULT_OK, mReviewDataIndex < 0 ? null : intent);
                            supportFinishAfterTransition();
                            break;
                        }
                        // Makes the current trip request the chosen one before opening the
                        // put-into-trip screen; its OK result comes back through request code 184
                        // in onActivityResult.
                        case Builder.Entry.TRIP_BOOKING_IMPORT: {
                            TripRequestMgr tripRequestMgr = TripRequestMgr.getInstance();
                            tripRequestMgr.setTripRequestFromChooseList(tripRequestMgr.getCurrentTripRequest());
                            startActivityForResult(new Intent(this, PutPOIIntoTripProductActivity.class)
                                    .putExtra("addTripTargetIdType", 1)
                                    .putExtra("addTripTargetId", mOid)
                                    .putExtra("addTripTargetEntry", mEntry), 184);
                            break;
                        }
                        // Logs the add-to-trip event, then opens the itinerary chooser for this
                        // order id, passing the same target type 1 used by the import case.
                        case Builder.Entry.TRIP_ORDER_LIST: {
                            EventTracker.logEvent(R.id.Bookings_D_AddToTrip_D_BookingDetailsAddToTrip, null);
                            GoodsAddedToTripTag.openChooseItinerary(this, 1, mOid);
                            break;
                        }
                        // Deletes the order from the current trip. The in-flight flag stops repeat
                        // taps, nothing is sent without a current trip, and the spinner stays on
                        // until onDeleteResult clears it.
                        case Builder.Entry.TRIP_BOOKING_EXISTED_IMPORT : {
                            TripRequest tripRequest = TripRequestMgr.getInstance().getCurrentTripRequest();
                            if (!mIsDeletedRequesting && tripRequest != null) {
                                ReviewResultCallback callback = new ReviewResultCallback(this, 0);
                                RequestApi<TripBookingOrderRequest.TripBookingOrderResult> requestApi =
                                        new RequestApi<>(this,
                                                TripBookingOrderRequest.API_DELETE_ORDER,
                                                TripBookingOrderRequest.TripBookingOrderResult.class, callback);
                                requestApi.assignRequestForm(new TripBookingOrderRequest(tripRequest.objectId()).setOid(mOid));
                                requestApi.loadForReqCode(ReqCode.DELETE_ORDER);
                                mIsDeletedRequesting = true;
                                mSwipeRefreshLayout.setRefreshing(true);
                            }
                            break;
                        }
                    }
                }
                break;
            }
            // The voucher comes from the VoucherPDFTag on the tapped view; a null voucher opens
            // nothing.
            case R.id.pdf: {
                Voucher voucher = ((VoucherPDFTag) view.getTag()).getVoucher();
                if (voucher != null) {
                    startActivity(new Intent(this, BookingsPDFReviewActivity.class).putExtra("_DATA", voucher));
                }
                break;
            }
            // Reads the buyer from the row's tag and hides the keyboard. Invalid fields scroll the
            // list to that buyer; otherwise the update is sent with the loaded order's oid.
            case R.id.update: {//檢查資料 送出修改
                EventTracker.logEvent(R.id.Bookings_D_UpdateTraveller_D_BookingDetailsUpdateTraveller, null);

                GoodsLabelBold16Tag tag = (GoodsLabelBold16Tag) view.getTag();
                Util.hideKeyboard(this, tag.itemView);

                Goods.Buyers buyers = tag.getBuyer();
                if (buyers != null) {

                    if (hasInvalidField(buyers)) {
                        // sectionData is the list given to the adapter in onOrderDetailLoaded, so
                        // its index is used as the scroll position.
                        int idx = sectionData().indexOf(buyers);
                        mRecyclerView.scrollToPosition(idx);
                    } else {
                        String oid = null;
                        if (mOrder != null) {
                            oid = mOrder.oid();
                        }
                        updateBuyer(oid, buyers);
                    }
                }
                break;
            }
            // Switches the tapped partner row to section 22, the same id onOrderDetailLoaded marks
            // as editable, and enables updating on ItineraryPartner buyers.
            case R.id.buyerDetailEdit: {
                EventTracker.logEvent(R.id.Bookings_D_EditTraveller_D_BookingDetailsEditTraveller, null);

                GoodsPartnerReadTag tag = (GoodsPartnerReadTag) view.getTag();

                Goods.Buyers buyers = tag.getBuyer();
                if (buyers instanceof ItineraryPartner) {
                    ((ItineraryPartner)buyers).setEnabledUpdated(true);
                }

                int idx = tag.getBindingAdapterPosition();
                int sectionId = 22;
                switchSection(idx, sectionId);
                break;
            }
            // Opens the product detail for the loaded goods; this relies on _DATA having been
            // loaded.
            case R.id.bookingProductDetail : {
                openProductDetail(_DATA);
                break;
            }
        }
    }

    /**
     * Returns false without a request when the id is null or empty; otherwise returns whatever
     * PoiBank.request reports. Callers store the value in mIsRequesting and pass it to the
     * spinner. The %1$s format inserts the id, so "A7" gives "api/orders/A7".
     */
    public final boolean requestOrderDetail(String orderId) {
        boolean canceled = TextUtils.isEmpty(orderId);
        boolean requested = !canceled;

        if (!canceled) {
            PoiBank.Builder<BookingOrderDetailRequest.BookOrderDetailResult>
                    requestNearbyPOI = new PoiBank.Builder<BookingOrderDetailRequest.BookOrderDetailResult>()
                    .setContext(this)
                    .setDomain("https://ec.example/")
                    .askJournalHeaders()
                    .setUrl(String.format("api/orders/%1$s", orderId))
                    .setClass(BookingOrderDetailRequest.BookOrderDetailResult.class);
            requested = PoiBank.instance().request(requestNearbyPOI, ReqCode.GET_ORDER_DETAIL, new ReviewResultCallback(this, 1));
        }

        return requested;
    }

    /**
     * Handles the delete reply. A null result changes nothing, and a null layout field skips all
     * work. Otherwise it clears the flag and spinner. On OK it sends the same result as the
     * TRIP_ADD_POI branch of onClick and finishes; on failure it shows the oops snackbar on the
     * base panel.
     */
    public static void onDeleteResult(BookingsReviewActivity bookingsReviewActivity, Result result) {
        if (result != null) {
            if (bookingsReviewActivity.mSwipeRefreshLayout != null) {
                bookingsReviewActivity.mIsDeletedRequesting = false;
                bookingsReviewActivity.mSwipeRefreshLayout.setRefreshing(false);

                if (result.isOK()) {
                    Intent intent = new Intent().putExtra(_REVIEW_DATA_INDEX, bookingsReviewActivity.mReviewDataIndex).putExtra(_REVIEW_DATA_OID, bookingsReviewActivity.mOid);
                    bookingsReviewActivity.setResult(RESULT_OK, bookingsReviewActivity.mReviewDataIndex < 0 ? null : intent);
                    bookingsReviewActivity.supportFinishAfterTransition();
                } else {
                    Snackbar.make(bookingsReviewActivity.mBigParentPanel, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Request 184 forwards the put-into-trip result and finishes, but only when it is OK and has
     * data. Request 10001 OK becomes RESULT_UPDATED_COLLECTIONS_DATA. Other codes get only the
     * super handling.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        boolean isCodeOk = resultCode == RESULT_OK;

        switch (requestCode) {
            case 184: {//Import booking to trip
                if (isCodeOk && data != null) {
                    setResult(resultCode, data);
                    supportFinishAfterTransition();
                }
                break;
            }
            case 10001: {
                if (isCodeOk) {
                    setResult(RESULT_UPDATED_COLLECTIONS_DATA);
                    supportFinishAfterTransition();
                }
                break;
            }
        }
    }

    /**
     * Sets the layout and action bar, registers the edit launcher, reads the launch extras,
     * optionally prepares the add panel, wires the collapsing header, then starts the first
     * order-detail request.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookings_review);
        OffLineActivity.initActionBar(this, mToolBar);

        mEditIntentActivityResultLauncher = registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                mOrderEditCallback);

        makeStatusTransparent();

        mOid = getIntent().getStringExtra(_REVIEW_DATA);

        mHasAPTTBtn = getIntent().getBooleanExtra(_HAS_APTT_BTN, false);
        mReviewDataIndex = getIntent().getIntExtra(_REVIEW_DATA_INDEX, -1);
        // A missing entry extra falls back to TRIP_ORDER_LIST, matching the Builder default.
        mEntry = getIntent().getIntExtra(_REVIEW_DATA_ENTRY, Builder.Entry.TRIP_ORDER_LIST);

        if (mHasAPTTBtn) {
            app.ui.UiUtils.addKeyboardVisibilityListener(this, new ReviewActivityCallbacks(this));

            mAddPanel.setVisibility(View.VISIBLE);
            // For entries 2, 4 and 5, the same button is restyled as "delete from trip": white
            // card, no vertical margins, primary-coloured text and a trash icon. The margins are
            // changed on the existing layout params object.
            switch (mEntry) {
                case Builder.Entry.TRIP_ORDER_PRODUCT:
                case Builder.Entry.TRIP_BOOKING_EXISTED_IMPORT:
                case Builder.Entry.TRIP_ICON_OF_MAP: {
                    CardView cardView = mAddPanel.findViewById(R.id.bookingEntry);
                    cardView.setBackgroundColor(Color.WHITE);

                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
                    lp.bottomMargin = 0;
                    lp.topMargin = 0;

                    AppCompatTextView appCompatTextView = mAddPanel.findViewById(R.id.bookingEntryText);
                    appCompatTextView.setTextColor(COLOR_PRIMARY);
                    appCompatTextView.setText(R.string.prod_delete_from_trip);
                    appCompatTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_trashbin, 0, 0, 0);
                    break;
                }
            }
        }

        // The helper goes to the app bar offset listener, which reacts as the header collapses and
        // expands.
        CollapsingHelper helper = new CollapsingHelper(this);

        mAppBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this, helper));

        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mTitleAvatar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        // Pull-to-refresh is disabled, so the spinner appears only through the setRefreshing calls
        // that follow requests.
        mSwipeRefreshLayout.setEnabled(false);

        Util.setSwipeRefreshOffset(this, mSwipeRefreshLayout, 1.1f);
        // The assignment records whether a request was issued, and the spinner shows only in that
        // case.
        mSwipeRefreshLayout.setRefreshing(mIsRequesting = requestOrderDetail(mOid));
    }

    /**
     * Runs only for an OK edit result. It reports the removal to the adapter while its item count
     * is still full, clears both section lists, detaches the adapter, reloads the order, and marks
     * this screen's own result OK so its caller sees the change.
     */
    public static void onEditResult(BookingsReviewActivity activity, ActivityResult result) {
        if (result != null && result.getResultCode() == RESULT_OK) {//Modify Booking Info
            activity.mBookingAdapter.notifyItemRangeRemoved(0, activity.mBookingAdapter.getItemCount());

            activity.sectionIds().clear();
            activity.sectionData().clear();
            activity.mRecyclerView.setAdapter(null);

            activity.mSwipeRefreshLayout.setRefreshing(activity.mIsRequesting = activity.requestOrderDetail(activity.mOid));
            activity.setResult(RESULT_OK);
        }
    }

    /**
     * Skipped while finishing or when the layout field is null. Any reply clears the flag and
     * spinner, but only an OK BookOrderDetailResult builds content. Nothing here clears sectionIds
     * or sectionData, which is why onEditResult clears them before reloading.
     */
    public static void onOrderDetailLoaded(BookingsReviewActivity targetActivity, Context appContext, Result result) {
        if (!targetActivity.isFinishing()) {
            if (targetActivity.mSwipeRefreshLayout != null) {
                targetActivity.mIsRequesting = false;
                targetActivity.mSwipeRefreshLayout.setRefreshing(false);
                if (result instanceof BookingOrderDetailRequest.BookOrderDetailResult && result.isOK()) {
                    BookingOrderDetailRequest.BookOrderDetailResult orderDetailResult = (BookingOrderDetailRequest.BookOrderDetailResult) result;
                    PayRequest.PayResultProduction production = orderDetailResult.product();

                    targetActivity.mOrder = orderDetailResult.order();

                    targetActivity._DATA = new ItineraryGoods();

                    boolean hasProduct = production != null;

                    if (targetActivity.mOrder != null) {
                        if (hasProduct) {
                            targetActivity.mTitle.setText(production.name());
                            targetActivity.mTitleAvatar.setText(production.name());
                            Photo cover = production.cover();
                            targetActivity.mCover.setImage(cover == null ? null : cover.photoLink(false));
                        }

                        PayRequest.Buyer buyer = targetActivity.mOrder.buyer();

                        DateItem dateItem = orderDetailResult.item();

                        targetActivity.mDate.setText(dateItem == null ? null : dateItem.date());

                        DateValue dateValue = dateItem == null ? null : dateItem.value();

                        Goods.PaymentStatus paymentStatus = targetActivity.mOrder.statusPayment();
                        // With no payment status object, code 2 is used both for the status tags
                        // and for the goods.
                        int paymentStatusCode = paymentStatus == null ? 2 : paymentStatus.paymentStatus();
                        int orderStatusCode = targetActivity.mOrder.statusOrder();

                        boolean isFree = targetActivity.mOrder.isFree();

                        // Free orders get the fixed status array {5}; without a date value the
                        // status is null; otherwise PayRequest.statusGroup derives it from both
                        // codes and the date.
                        int[] code = isFree ? new int[]{5} : dateValue == null ? null : PayRequest.statusGroup(paymentStatusCode, orderStatusCode, dateValue);
                        BookingsStatusViewGroup tag = targetActivity.mBookingStatusTag;
                        tag.updateSpace();
                        tag.setStatus(code);

                        String currency = targetActivity.mOrder.currency();
                        String formattedPrice = GoodsTag.formatPriceWithCurrency(targetActivity.mOrder.money(), currency);
                        targetActivity.mPrice.setText(formattedPrice);

                        String[] admission = hasProduct ? production.admission() : null;

                        // An admission array holding one empty string counts as none: [""] becomes
                        // null, so section 32 is skipped, while ["A"] is kept.
                        if (admission != null && admission.length == 1 && TextUtils.isEmpty(admission[0])) {
                            admission = null;
                        }

                        Vouchers vouchers = targetActivity.mOrder.voucher();
                        List<Voucher> voucherList = vouchers == null || vouchers.has() == false ? null : vouchers.value();

                        /*可能是購買時 voucher 存成 null 或是 原本的使用方式 [{}] 的空白物件*/
                        if (vouchers != null && vouchers.has() && (voucherList == null || voucherList.isEmpty())) {
                            voucherList = new ArrayList<>();
                            voucherList.add(new Voucher());
                        }

                        boolean buyerIsNull = buyer == null;

                        // Without a product, the type falls back to 3, the target id to "0", and
                        // the merchant, title and user ids to null. The buyers list starts as a
                        // new empty ArrayList that is filled further down.
                        targetActivity._DATA.setMerchant(hasProduct ? production.merchant() : null)
                                .setType(hasProduct ? production.type() : 3)
                                .setSerialNo(targetActivity.mOrder.oid())
                                .setTitle(hasProduct ? production.name() : null)
                                .setName(buyerIsNull ? null : buyer.name())
                                .setEmail(buyerIsNull ? null : buyer.email())
                                .setPhone(buyerIsNull ? null : buyer.phone())
                                .setBuyers(new ArrayList<>())
                                .setDateIndex(0)
                                .setTargetDate(dateItem)
                                .setTargetSession(dateItem == null ? null : dateItem.subItem())
                                .setOrderStatus(orderStatusCode)
                                .setPaymentStatus(paymentStatusCode)
                                .setTargetId(String.valueOf(hasProduct ? production.id() : 0))
                                .setAuthId(hasProduct ? production.userId() : null)
                                .setUserId(hasProduct ? production.userId() : null)
                                .setNote(targetActivity.mOrder.note())
                                .setVouchers(voucherList)
                                .setAdmission(admission)
                                .setPriceUnit(targetActivity.mOrder.priceUnit())
                                .setVatNumber(targetActivity.mOrder.vatNumber())
                                .setOrderFree(isFree)
                                .setNotes(targetActivity.mOrder.notes())
                        ;

                        // The admission and voucher sections are added before the title section.
                        if (admission != null && admission.length > 0) {
                            targetActivity.addSection(32, targetActivity._DATA);
                        }

                        if (voucherList != null && !voucherList.isEmpty()) {
                            targetActivity.addSection(31, targetActivity._DATA);
                        }

                        // The title section defaults to 21 and the body to 20. Type 4 with
                        // car-rental data switches the body to 46, type 8 with an airport transfer
                        // to 76, and the default branch may switch the title to 47.
                        int type = targetActivity._DATA.type();
                        int titleSectionId = 21;
                        int sectionId = 20;
                        switch (type) {
                            case 4: {
                                OrderCarRental carRental = targetActivity.mOrder.carRental();

                                if (carRental != null) {
                                    targetActivity._DATA.setPlaceGetCar(0)
                                            .setPlaceReturnCar(1)
                                            .setCarRentalPOIs(carRental.getPois());

                                    // Pick-up and return times are UTC calendars built from the
                                    // date value; with no date value both fall back to epoch 0.
                                    Calendar calendar = Calendar.getInstance(Util.UTC);
                                    calendar.setTimeInMillis(dateValue == null ? 0 : dateValue.startLong());
                                    targetActivity._DATA.setGetCarTimeCalendar(calendar);

                                    calendar = Calendar.getInstance(Util.UTC);
                                    calendar.setTimeInMillis(dateValue == null ? 0 : dateValue.endLong());
                                    targetActivity._DATA.setReturnCarTimeCalendar(calendar);

                                    targetActivity._DATA.setRentDuration(carRental.getDays());

                                    sectionId = 46;
                                }
                                break;
                            }
                            case 8: {
                                BookingOrderDetailRequest.OrderDetailAirportTransfer airportTransfer = targetActivity.mOrder.airportTransfer();

                                if (airportTransfer != null) {
                                    int transferType = airportTransfer.type();
                                    // Transfer type 2 takes the address from the departure POI;
                                    // any other type takes it from the arrival POI.
                                    boolean isDepartureSeleceted = transferType == 2;

                                    CarRental.ProductCarRentalPoi departurePOI = airportTransfer.getDeparture();

                                    CarRental.ProductCarRentalPoi arrivalPOI = airportTransfer.getArrival();

                                    String address = (isDepartureSeleceted ? departurePOI : arrivalPOI).address();

                                    CarRentalRequest.AirportTransferOpts safeSeat = airportTransfer.getSafeSeat();
                                    CarRentalRequest.AirportTransferOpts pickupSign = airportTransfer.getPickupSign();
                                    boolean isSsn = safeSeat == null;

                                    int safeSeats = 0;
                                    // Each option's content is parsed as an int. "2" gives 2; text
                                    // that does not parse, or an absent option, leaves 0.
                                    try {
                                        safeSeats = isSsn ? 0 : Integer.parseInt(safeSeat.content());
                                    } catch (NumberFormatException nfe) {
                                        nfe.printStackTrace();
                                    }

                                    boolean isPSS = pickupSign == null;
                                    int pickUpSign = 0;
                                    try {
                                        pickUpSign = isPSS ? 0 : Integer.parseInt(pickupSign.content());
                                    } catch (NumberFormatException nfe) {
                                        nfe.printStackTrace();
                                    }

                                    CarRentalPickUpOptions core = new CarRentalPickUpOptions();
                                    core.setType(transferType);
                                    core.setLuggage(airportTransfer.getLuggage());
                                    core.setSeat(airportTransfer.getSeat());
                                    core.setFlightNumber(airportTransfer.getFlightNumber());

                                    core.setSafeSeats(safeSeats);
                                    core.setPickUpSign(pickUpSign);
                                    core.setAddress(address);

                                    core.setDeparture(departurePOI);
                                    core.setArrival(arrivalPOI);
                                    core.setPickUpTime(dateValue == null ? 0 : dateValue.startLong());

                                    // Pick-up elements stay null only when both the safe-seat and
                                    // pickup-sign options are absent.
                                    targetActivity._DATA.setPickUpElements(isSsn && isPSS ? null : new CarRentalRequest.CarRentalPlaceItem(safeSeat, pickupSign))
                                            .setCarRentalPickUPOpts(core);
                                    sectionId = 76;
                                }
                                break;
                            }
                            // Example: a paid order that is not free, of type 5, with order status
                            // 1 and payment status 14, gets title 47; the same order of type 6
                            // keeps 21.
                            default:
                                // Free orders and confirmed, paid orders of any type but 6 get the other title section
                                if (isFree || type != 6 && orderStatusCode == 1 && (paymentStatusCode == 14 || paymentStatusCode == 1))
                                {
                                    titleSectionId = 47;
                                }

                                // SIM orders take their rental duration from the SIM days; a
                                // delivery is converted into its review form using the goods just
                                // built.
                                FinancialRequest.SimWiFiItem sim = targetActivity.mOrder.sim();
                                if (sim != null) {
                                    targetActivity._DATA.setRentDuration(sim.days());
                                }

                                Delivery delivery = targetActivity.mOrder.delivery();
                                if (delivery != null) {
                                    targetActivity._DATA.setDelivery(delivery.createReviewDelivery(targetActivity._DATA));
                                }
                                break;
                        }

                        targetActivity.addSection(titleSectionId, new ItineraryTitle(targetActivity.getString(R.string._booking_details)));

                        targetActivity.addSection(sectionId, targetActivity._DATA);

                        ItineraryMarketingSupply supply = orderDetailResult.marketing();
                        if (supply != null) {
                            targetActivity.addSection(61, targetActivity._DATA.setMarketingSupply(supply));
                        }

                        // For type 8, a buyer flagged as a foreigner gets section 58, built from
                        // the buyer's fields.
                        if (type == 8 && buyer != null) {
                            if (targetActivity._DATA.isBuyerForeigner()) {
                                ItineraryPartner lbt = Partner.createBuyer(targetActivity, type, new Partner(1, buyer.fields()));
                                targetActivity.addSection(58, lbt);
                            }
                        }

                        List<ItineraryPartner> buyers = targetActivity._DATA.buyers();

                        // Clears the same list the builder chain set, so it is empty before the
                        // participants are added.
                        buyers.clear();

                        List<BookingOrderDetailRequest.OrderDetailPrice> priceList = targetActivity.mOrder.prices();

                        if (priceList != null) {
                            // Sets each price's original amount to the bought amount, then stores
                            // a copy of the list as the categories.
                            for (int i = 0; i < priceList.size(); i++) {
                                BookingOrderDetailRequest.OrderDetailPrice item = priceList.get(i);
                                item.setMoneyOriginal(item.moneyBought());
                            }

                            targetActivity._DATA.setCategories(new ArrayList<>(priceList));
                        }

                        List optionalList = targetActivity.mOrder.optional();

                        targetActivity._DATA.setOptionals(optionalList == null ? null : new ArrayList<>(optionalList));

                        // Builds the partner rows; the line buyer exists only when the buyer has
                        // fields, and is always enabled for update.
                        List<ItineraryPartner> participants = Partner.create(targetActivity, type, targetActivity.mOrder.partners());

                        List<Partner.PartnerField> buyerFields = buyer == null ? null : buyer.fields();

                        ItineraryPartner lineBuyer = buyerFields == null ? null : Partner.createBuyer(targetActivity, targetActivity._DATA.type(), new Partner(1, buyerFields));

                        if (lineBuyer != null) {
                            lineBuyer.setEnabledUpdated(true);
                        }

                        targetActivity.bindBuyer(lineBuyer, participants);
                        // Set when any partner is shown in its editable section
                        boolean flag = false;
                        // Each participant joins the buyers list and gets its own section. Only
                        // rows in section 22 are editable, and the flag records whether any such
                        // row exists.
                        if (!participants.isEmpty()) {
                            for (int i = 0, size = participants.size() ; i < size ; i++) {
                                ItineraryPartner e = participants.get(i);
                                buyers.add(e);
                                int partnerSectionId = e.sectionId();

                                e.setEnabledUpdated(partnerSectionId == 22);

                                targetActivity.addSection(partnerSectionId, e);

                                flag = flag || partnerSectionId == 22;
                            }
                        }

                        // Section 29 is inserted right after the first title 21, into both lists
                        // at the same index, so ids and data stay aligned. For example,
                        // [31,21,20,22] becomes [31,21,29,20,22]. When the title is 47, indexOf
                        // returns -1 and nothing is inserted.
                        if (flag) {
                            final int idx = targetActivity.sectionIds().indexOf(21);
                            if (idx > -1) {
                                targetActivity.sectionIds().add(idx + 1, 29);
                                targetActivity.sectionData().add(idx + 1, targetActivity._DATA);
                            }
                        }
                    }

                    // Product sections are added whenever a product exists, even if the order part
                    // is missing.
                    if (hasProduct) {
                        targetActivity._DATA
                                .setCautions(production.additional())
                                .setCancel(production.cancellation())
                                .setContractContent(production.contract())
                                .setCustomerService(production.contact())
                        ;

                        targetActivity.addProductSections(targetActivity._DATA, true);
                    }

                    RecyclerView rv = targetActivity.mRecyclerView;

                    // A new adapter is built on each load over the shared section lists, with the
                    // activity as its modified callback, and is kept in mAdapter for
                    // attachAdapter.
                    BookingAdapter adapter = new BookingAdapter(appContext, targetActivity.sectionIds(), targetActivity);
                    adapter.setData(targetActivity.sectionData());

                    adapter.setModifiedCallback(targetActivity);
                    targetActivity.mAdapter = adapter;
                    rv.setAdapter(adapter);
                    targetActivity.setupRecyclerView(targetActivity.mRecyclerView);
                    targetActivity.attachAdapter(targetActivity.mAdapter);
                }
            }
        }
    }

    @Override
    public void notifyNetworkStatus(int networkStatus, int apiStatus) {
        // The offline bar of OffLineActivity already shows the state; this screen has nothing to redo.
    }
}
