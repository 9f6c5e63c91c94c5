/*
 * Lets the user change the date, session, note and contact details of an existing booking and save
 * them back to the server. onCreate fills an ItineraryGoods model from intent extras and starts a
 * dates request. ResultCallback delivers that response to onDatesLoaded, which locates the current
 * date and session, decides which form rows exist and installs the adapter. Edits come back
 * through onItemModified and onDateItemChanged, and the done button validates every present row
 * before sending a PUT whose outcome lands in onSaveResult. mIsRequesting is shared by both
 * requests and stops a second save from starting while a request is in flight.
 */
package com.talraria.app.feature.bookings.modify;

import com.talraria.app.analytics.EventTracker;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import app.callback.DispatchRunnable;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.collaboration.observer.mytrip.api.TaskDispatcher;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.shop.BookingBaseActivity;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.Product;
import com.talraria.app.shop.adapter.BookingAdapter;
import com.talraria.app.shop.categories.itinerary.ItineraryGoods;
import com.talraria.app.shop.request.DateItem;
import com.talraria.app.shop.request.FinancialRequest;
import com.talraria.app.shop.request.GoodsDate;
import com.talraria.app.shop.request.PayRequest;
import com.talraria.app.shop.request.PayUtil;
import com.talraria.app.shop.request.SessionItem;
import com.talraria.app.util.Util;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class BookingModifyActivity extends BookingBaseActivity implements View.OnClickListener, Goods.ItemModifiedListener {

    /**
     * Keys for this screen's intent extras; when absent, _TYPE defaults to 1 and _IS_FREE to
     * false.
     */
    public static final String _CATEGORIES = "_categories";
    public static final String _TOTAL_PRICE = "_total_price";
    public static final String _IS_FREE = "_is_free";
    public static final String _NOTE = "_note";
    public static final String _NOTES = "_notes";
    public static final String _NAME = "_name";
    public static final String _PHONE = "_phone";
    public static final String _EMAIL = "_email";
    public static final String _OID = "_oid";
    public static final String _ITEM_ID = "_item_id";
    public static final String _SUB_ITEM_ID = "_sub_item_id";
    public static final String _PRODUCTION_ID = "_productId";
    public static final String _USER_ID = "_userId";
    public static final String _TYPE = "_type";

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Single model for the whole form: seeded in onCreate, passed to every booking row, and read
     * by validation and by PayUtil when saving.
     */
    private ItineraryGoods mData = new ItineraryGoods();
    private BookingAdapter mBookingAdapter;
    /**
     * Row types shown, in the order they are added; stays null until the dates arrive, so onClick
     * ignores the done button before then.
     */
    private List<Integer> mExistTypes;
    /**
     * True while a dates load or a save is in flight; set from each request call's return value
     * and cleared in both result handlers.
     */
    private boolean mIsRequesting;

    /**
     * Handles the dates response; it returns early if the views are unbound or the screen is
     * finishing, because the result can arrive after the user has left. mData.targetDate() must be
     * non-null, since its id is compared against every item.
     */
    public static void onDatesLoaded(BookingModifyActivity instance, Context context, Result result) {
        if(instance.mSwipeRefreshLayout==null||instance.isFinishing()) {return;}

        // The cast relies on onCreate having requested GoodsDate.class.
        GoodsDate dataset = (GoodsDate) result;
        List<DateItem> list = dataset.initItems();
        instance.mData.setDates(list)
                .generatedAllowKeys();
        // A null list counts as no dates, so the loop is skipped and the date index is left as it
        // was.
        final int DATE_SIZE = (list == null )?0:list.size();
        boolean isTargeted = false;
        for (int i = 0; i < DATE_SIZE; ++i) {
            DateItem elt = list.get(i);
            List<SessionItem> subList = elt.subItems();

            if (subList != null) {
                for (int x = 0, SIZE = subList.size(); x < SIZE; ++x) {
                    SessionItem subElt = subList.get(x);
                    // For dates that have sessions, only session ids are compared with the
                    // target's id; a match at position x stores -x, so a match at x = 2 records -2
                    // while one at x = 0 records 0.
                    isTargeted = subElt.id() == instance.mData.targetDate().id();
                    if (isTargeted) {
                        instance.mData.setTargetSession(subElt)
                                .setSessionIndex(-x); break;
                    }
                }
            } else {
                // Dates without sessions match on their own id.
                isTargeted = elt.id() == instance.mData.targetDate().id();
            }

            // The first match wins and its position becomes the date index.
            if (isTargeted) {
                instance.mData.setTargetDate(elt)
                        .setDateIndex(i);
                break;
            }
        }

        // Rows are added in this order: date, session, note, then name, email and phone.
        instance.mExistTypes = new ArrayList<>();
        instance.mExistTypes.add(1); // DATE Always exists

        // A session row exists only if a target session came from the intent or was matched above.
        if(instance.mData.targetSession()!=null) {
            instance.mExistTypes.add(2);
        }
        if(instance.mData.note()!=null) {
            instance.mExistTypes.add(30);
        }
        if(instance.mData.isFree()==false) {
            instance.mExistTypes.add(10); // NAME
            instance.mExistTypes.add(12); // EMAIL
            instance.mExistTypes.add(11); // PHONE
        }

        for (int i = 0, ELT_SIZE = instance.mExistTypes.size(); i < ELT_SIZE; i++) {
            instance.addBookingItem(instance.mExistTypes.get(i), instance.mData);
        }

        BookingAdapter bookingAdapter = new BookingAdapter(context, instance.bookingItems(), instance);
        bookingAdapter.setData(instance.bookingOptions());
        bookingAdapter.setModifiedCallback(instance);
        instance.mBookingAdapter = bookingAdapter;
        instance.mRecyclerView.setAdapter(bookingAdapter);
        instance.setupRecyclerView(instance.mRecyclerView);
        instance.setupAdapter(instance.mBookingAdapter);

        // Clearing the flag here lets a save start.
        instance.mSwipeRefreshLayout.setRefreshing(instance.mIsRequesting = false);
    }

    /**
     * Expects the picked DateItem in object[0]; any other payload is ignored.
     */
    public static void onDateItemChanged(BookingModifyActivity instance, Object[] object) {
        if (object[0] instanceof DateItem) {
            DateItem data = (DateItem) object[0];
            List<SessionItem> sessions = data.subItems();
            final boolean HAS_NO_SESSIONS = sessions == null;

            int sessionIndex = instance.mData.sessionIndex();
            // A negative stored index, as left by a match in onDatesLoaded, is turned back into a
            // position, so -2 selects session 2. A non-negative index resets to 0, so switching
            // dates selects the first session. An empty session list clears the target session.
            sessionIndex = sessionIndex < 0 ? Math.abs(sessionIndex) : 0;
            instance.mData
                    .setSessionIndex(sessionIndex)
                    .setTargetSession(HAS_NO_SESSIONS || sessions.isEmpty() ? null : sessions.get(sessionIndex));

            // With no sessions, the date item itself gets optional(). Otherwise the sessions
            // replace the model's list, the type-2 session rows are rebuilt from them, and the
            // first session gets optional().
            if (HAS_NO_SESSIONS) {
                data.optional();
            } else {
                instance.mData.setSessions(sessions);
                instance.updateSubItems(
                        instance.mData,
                        sessions,
                        2,
                        1);

                if (!sessions.isEmpty()) sessions.get(0).optional();
            }
        }
    }

    /**
     * Handles the save response and stops if the views are already unbound; a null result counts
     * as code 0 and gets the generic oops message.
     */
    public static void onSaveResult(BookingModifyActivity instance, Result result) {
        if(instance.mSwipeRefreshLayout==null) {return;}
        instance.mSwipeRefreshLayout.setRefreshing(instance.mIsRequesting=false);
        final int code = result==null?0:result._code();

        // Codes 1, 206 and 207 all map to the success text, while 201 to 205 each have their own
        // message; for example, code 203 shows the stock-insufficient text and leaves the screen
        // open.
        final int MSG = code == 1 ? R.string.snack_success
                : code == 201 ? R.string.prod_oops_sale_discontinue :
                  code == 202 ? R.string.pro_oops_sale_out :
                  code == 203 ? R.string.prod_oops_stock_insufficient :
                  code == 204 ? R.string.prod_timeout_sale :
                  code == 205 ? R.string.prod_coming_soon_sale :
                  code == 206 ? R.string.snack_success :
                  code == 207 ? R.string.snack_success :
                  R.string.snack_oops;
        Snackbar.make(instance.mBigParentPanel, MSG, Snackbar.LENGTH_LONG)
                .show();

        // Success is decided by the chosen message, so any code mapped to snack_success returns
        // RESULT_OK and closes the screen.
        if (MSG == R.string.snack_success) {
            instance.setResult(RESULT_OK);
            instance.supportFinishAfterTransition();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookings_modify);
        makeStatusTransparent(R.color.white, true);
        // Pull-to-refresh is off; the layout only shows request progress.
        mSwipeRefreshLayout.setEnabled(false);

        Intent intent = getIntent();
        // The categories extra must be non-null for the id loop below, and onDatesLoaded later
        // needs the target date set here.
        mData.setPriceUnit(intent.getParcelableExtra(_TOTAL_PRICE))
                .setCategories(intent.getParcelableArrayListExtra(_CATEGORIES))
                .setOrderFree(intent.getBooleanExtra(_IS_FREE,false))
                .setSerialNo(intent.getStringExtra(_OID))
                .setName(intent.getStringExtra(_NAME))
                .setPhone(intent.getStringExtra(_PHONE))
                .setNote(intent.getParcelableExtra(_NOTE))
                .setEmail(intent.getStringExtra(_EMAIL))
                .setTargetDate(intent.getParcelableExtra(_ITEM_ID))
                .setTargetSession(intent.getParcelableExtra(_SUB_ITEM_ID));

        String userId = intent.getStringExtra(_USER_ID);
        String productId = intent.getStringExtra(_PRODUCTION_ID);
        // Product.ecType turns this type into a path segment of the dates URL.
        int type = intent.getIntExtra(_TYPE, 1);

        OffLineActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));
        ((TextView) $(R.id.toolbarTitle)).setText(R.string._booking_details);
        $(R.id.actionDone).setVisibility(View.VISIBLE);

        List<? extends Goods.Category> categories = mData.categories();
        List<Integer> categoryIds = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            categoryIds.add(categories.get(i).categoryId());
        }

        // Example: categories with ids 5 and 8 give price_ids=5,8; with no categories the
        // parameter is empty.
        String url = String.format(
                "api/products/%1$s/%2$s/%3$s?price_ids=%4$s",
                userId,
                productId,
                Product.ecType(type),
                TextUtils.join(",", categoryIds.toArray()));

        // requestApi's return value drives both the spinner and mIsRequesting, so neither stays on
        // if no request starts; mode 1 routes the reply to onDatesLoaded.
        mSwipeRefreshLayout.setRefreshing(
                mIsRequesting = requestApi(url
                        , GoodsDate.class
                        , new ResultCallback(this,1) ));
    }

    @Override
    public final void notifyNetworkStatus(int status, int message) {
    }

    @Override
    @OnClick(R.id.actionDone)
    public void onClick(View v) {
        final int ID = v.getId();

        if (ID == R.id.actionDone) {
            // There is nothing to validate before the dates have loaded.
            if (mExistTypes == null || mExistTypes.isEmpty()) return;
            // A one-element array lets helper calls record a scroll target; -1 means none.
            int[] index = {-1};

            // Every present row is checked even after one fails, so all bad rows are marked at
            // once.
            boolean invalid = false;

            {
                // DATE
                if (mExistTypes.contains(1)) {
                    boolean offLine = false;

                    ItineraryGoods data = mData;
                    if (data != null) {
                        // A negative date index means no date was matched or picked.
                        offLine = data.dateIndex() < 0;
                        markInvalid(offLine, 1, 106, data);
                    }
                    trackInvalidPosition(index, 106, offLine);
                    invalid = offLine;
                }
            }

            {
                // SESSION
                if (mExistTypes.contains(2)) {
                    boolean offLine = false;

                    ItineraryGoods data = mData;
                    if (data != null) {
                        // A negative session index fails here, including the negated value stored
                        // by a match in onDatesLoaded that onDateItemChanged has not yet restored.
                        offLine = data.sessionIndex() < 0;
                        markInvalid(offLine, 2, 107, data);
                    }
                    trackInvalidPosition(index, 107, offLine);
                    invalid = offLine || invalid;
                }
            }

            {
                // NOTE
                invalid = mExistTypes.contains(30) && isNoteInvalid(mData, index) || invalid;
            }

            {
                // PHONE
                if (mExistTypes.contains(11)) {
                    ItineraryGoods data = mData;
                    // Only an empty value counts as invalid for phone and name.
                    boolean offLine = data != null && TextUtils.isEmpty(data.phone());
                    markInvalid(offLine, 11, 101, data);
                    invalid = offLine || invalid;
                }
            }

            {
                // EMAIL
                if (mExistTypes.contains(12)) {
                    ItineraryGoods data = mData;
                    boolean offLine = data != null && TextUtils.isEmpty(data.email());
                    markInvalid(offLine, 12, 103, data);
                    // An email that is present but rejected by isEmailInvalid also blocks saving,
                    // though only the empty case is passed to markInvalid.
                    invalid = offLine || isEmailInvalid(mData) || invalid;
                }
            }

            {
                // NAME
                if (mExistTypes.contains(10)) {
                    ItineraryGoods data = mData;
                    boolean offLine = data != null && TextUtils.isEmpty(data.name());
                    markInvalid(offLine, 10, 102, data);
                    invalid = offLine || invalid;
                }
            }

            // On failure, the list scrolls to any recorded position and nothing is sent.
            if (invalid) {
                if (index[0] > -1) {
                    mRecyclerView.scrollToPosition(index[0]);
                }
                return;
            }

            // This check comes after validation, so a tap during a save still marks errors but
            // cannot send a second request.
            if(mIsRequesting) {return;}

            Util.hideKeyboard(this,v);

            ItineraryGoods data = mData;
            boolean isSupported = data != null;
            if(isSupported) {
                FinancialRequest request = PayUtil.createFinancialRequest(mData, null, false);

                // PUT to the order named by serialNo, with no retries and a 30 second limit; mode
                // 0 routes the reply to onSaveResult.
                PoiBank.Builder builder = new PoiBank.Builder()
                        .setContext(this)
                        .setClass(PayRequest.PayResult.class)
                        .setMethod(HttpRequest.Method.PUT)
                        .setDomain("https://ec.example/")
                        .askJournalHeaders()
                        .setRetryTimes(0)
                        .setSeconds(30)
                        .setRequest(new PayRequest(request))
                        .setUrl(String.format("api/v2/orders/%1$s", mData.serialNo()));

                isSupported = PoiBank.instance()
                        .request(builder,
                                ReqCode.GET_PRODUCT_DATA,
                                new ResultCallback(this,0));
            }
            // The flag and spinner follow whether the request actually started.
            mSwipeRefreshLayout.setRefreshing(mIsRequesting=isSupported);
        }
    }

    @Override
    public final void onItemModified(int type, Object... data) {
        // Unknown types are ignored. Contact edits only refresh their rows, and an email edit
        // refreshes two. A note edit refreshes only when the note is required.
        switch (type) {
            case 10:
                refreshItem(102, null);
                break;
            case 30:
                Goods.Required item = mData.note();
                if (item != null && item.isRequired()) {
                    refreshItem(121, null);
                }
                break;
            case 12:
                refreshItem(103, null);
                refreshItem(104, null);
                break;
            case 11:
                refreshItem(101, null);

                break;
            case 1:
                // Date and session picks also log an analytics event and pass the edited data on
                // with the refresh.
                EventTracker.logEvent(R.id.Product_D_SelectDate_D_ProductSessionSelectDate,null);
                refreshItem(106, new TaskDispatcher(3,this,data));
                break;
            case 2:
                EventTracker.logEvent(R.id.Product_D_SelectSession_D_ProductSessionSelectSession,null);
                refreshItem(107, new DispatchRunnable(data,17));
                break;
        }
    }
}
