/*
 * Runs the credit-card step of a booking payment: it loads the buyer's saved cards into a list,
 * lets the user pick a saved card or enter a new one, checks the input, and then pays. A saved
 * card is paid through PayUtil with its id and CCV. A new card is validated, its details are sent
 * for a payment token through CardPrimeRequester, and the result comes back through
 * BookingOrderPayCallback. The static methods are callbacks that request and payment objects call
 * back into, and they share this activity's selected card, refresh flag and list rows. After a
 * failed payment, a timestamp in SharedPreferences drives a 30 second lock countdown, which
 * continues across restarts.
 */
package com.talraria.app.shop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import dialog.ButtonType;
import com.talraria.app.R;
import com.talraria.app.analytics.GAAddPaymentInfo;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.shop.adapter.BookingAdapter;
import com.talraria.app.shop.categories.itinerary.ItineraryGoods;
import com.talraria.app.shop.categories.itinerary.ItineraryPrice;
import com.talraria.app.shop.request.LegacyCardsRequest;
import com.talraria.app.shop.request.PayIssue;
import com.talraria.app.shop.request.PayRequest;
import com.talraria.app.shop.request.PayUtil;
import com.talraria.app.shop.tag.GoodsBookingTag;
import com.talraria.app.shop.tag.GoodsTag;
import com.talraria.app.shop.tag.card.CardData;
import com.talraria.app.util.Util;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;

import androidx.core.content.ContextCompat;
import app.dispatch.SqliteEventDispatchTask;
import app.payment.CardPrimeRequester;
import app.util.AppUtils;
import cardcheck.CardChecks;
import app.device.DeviceRequestManager;
import logging.AppLogger;
import app.payment.ConfigHolder;
import app.payment.CreditCardPayListener;
import tech.cherri.tpdirect.api.TPDCardValidationResult;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class BookingOrderPayByCreditCardActivity extends BookingBaseActivity implements View.OnClickListener, Goods.ItemModifiedListener
{
    public static final int DEFAULT_VALUE = 0;
    public static final int NO_ACTION = 0;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.content)
    LinearLayout mContent;

    private ItineraryGoods mData;
    private Goods.BuyerCard mLastCard;
    private GoodsBookingTag mBookingTag;

    /**
     * True while a cards request or payment is in flight; it mirrors the spinner state, and while
     * it is set, pay clicks and delete events are ignored.
     */
    private boolean mIsRefreshing;
    /**
     * Saved cards built from the last load; onClick uses membership in this list to tell a saved
     * selection from a newly typed card.
     */
    private List<CardData> mLegacyCards;
    /**
     * Set when the load returned no saved cards, which sends every pay click straight to new-card
     * validation.
     */
    private boolean mIsEmptyLegacyCard;

    @Override
    public final void notifyNetworkStatus(int status, int networkType)
    {
    }

    @Override
    public final void onEvent(int type, Object... data)
    {
        switch (type)
        {
            // Event 14 clears the error rows for one field: mode 109, 110 or 111 removes that row
            // plus row 115, and an optional second int names one more row to remove.
            case 14:
            {
                int mode = (int) data[0];

                switch (mode)
                {
                    case 109:
                    case 110:
                    case 111:

                        removeItem(mode, null);
                        removeItem(115, null);
                        if (data.length > 1) removeItem((int) data[1], null);
                        break;
                }
            }
            break;

            // Events 26 and 27 select a card: all field error rows are cleared, the old selection
            // is unchecked and redrawn, and the new card becomes mLastCard.
            case 26:
            case 27:
            {
                removeItem(115, null);
                removeItem(117, null);

                Goods.BuyerCard card = (Goods.BuyerCard) data[0];

                removeItem(110, null);
                removeItem(113, null);
                removeItem(109, null);
                removeItem(112, null);
                removeItem(111, null);
                removeItem(114, null);
                removeItem(115, null);
                removeItem(116, null);

                RecyclerView.Adapter adapter = mRecyclerView.getAdapter();

                if (null != mLastCard)
                {
                    mLastCard.setChecked(false);

                    int index = getItems().indexOf(mLastCard);

                    if (index > -1)
                    {
                        adapter.notifyItemChanged(index);
                    }
                }

                mLastCard = card;

                int index = getItems().indexOf(mLastCard);

                if (index > -1 && null != adapter)
                {
                    adapter.notifyItemChanged(index);
                }
            }
            break;

            // Event 28 carries a card to delete; it is dropped unless it is a CardData and no
            // request is running, so two deletes can't overlap.
            case 28:
            {
                Object obj = data[0];
                CardData card = obj instanceof CardData ? (CardData) obj : null;

                if (null != card && !mIsRefreshing)
                {
                    removeItem(118, new BookingDataRunnable(this, card, 2));
                }
            }
            break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_booking_order_pay_credit_card);

        makeStatusTransparent(R.color.white, true);

        mSwipeRefreshLayout.setEnabled(false);
        Util.setSwipeRefreshOffset(this, mSwipeRefreshLayout, 1.1f);

        OffLineActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));

        // Without this extra the screen stays empty: no cards request, no booking tag and no lock
        // countdown.
        mData = (ItineraryGoods) getIntent().getParcelableExtra("_DATA");

        if (null != mData)
        {
            // The return value of request becomes both the spinner state and mIsRefreshing, so the
            // spinner only shows when a request actually started.
            mSwipeRefreshLayout.setRefreshing(mIsRefreshing = PoiBank.instance().request(new PoiBank.Builder()
                            .setContext(this)
                            .setDomain("https://ec.travelshop.example/")
                            .askJournalHeaders()
                            .setUrl("api/cards")
                            .setClass(LegacyCardsRequest.LegacyCardsResult.class),
                    ReqCode.GET_CARDS,
                    new BookingOrderPayRequestCallback(this, this, 0)));

            ItineraryPrice unit = mData.priceUnit();
            GoodsBookingTag tag = new GoodsBookingTag(this, false, mContent, this);

            tag.setBookingEntryText(getString(R.string._make_a_payment));
            tag.setPriceUnit(unit);
            // The price is cast to float and then to int, which truncates the fraction, so 1299.9
            // is shown as 1299.
            tag.setPriceText(GoodsTag.formatPriceWithCurrency((int) (float) unit.priceApplied(), unit.currency()));

            mBookingTag = tag;
            mBookingTag.updateView(0, mData);

            // Continue the 30 second wait that follows a failed payment.
            long lockedAt = null == mBookingTag.getContext() ? -1L : mBookingTag.getContext()
                    .getSharedPreferences(mBookingTag.getClass().getName(), Context.MODE_PRIVATE)
                    .getLong(mBookingTag.getClass().getSimpleName(), -1L);

            int remain = 0;

            if (lockedAt != -1L)
            {
                // Elapsed seconds minus 30, negative while the lock is still running; a failure
                // stored 12000 ms ago gives 12 - 30 = -18.
                remain = (int) (Math.floor(System.currentTimeMillis() - lockedAt) / 1000.0 - 30.0);
            }

            // A still-running lock resumes with the seconds left plus one, so in the example above
            // the countdown restarts at 19.
            if (remain < 0)
            {
                mBookingTag.startLockCountdown(new BookingOrderPayCallback(this, 2), Math.abs(remain) + 1);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.getActionBarHeight(this));
            params.weight = 0;
            mContent.addView(mBookingTag.itemView, params);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.bookingEntry:
            {
                new GAAddPaymentInfo(mData).send();

                BookingOrderPayCallback callback = new BookingOrderPayCallback(this, 0);

                removeItem(115, null);
                removeItem(117, null);

                // The last entry of the row-type list gives the position that the error rows are
                // toggled against.
                List list = getTypes();

                // No payment starts while a request is in flight or before any rows exist.
                if (mIsRefreshing || list.isEmpty())
                {
                    return;
                }

                int pos = (int) list.get(list.size() - 1);

                Util.hideKeyboard(this, mRecyclerView);

                if (!mIsEmptyLegacyCard)
                {
                    // This branch covers no selection or a saved card; a newly typed card falls
                    // through to full validation below.
                    if (null == mLastCard || (-1 != mLegacyCards.indexOf(mLastCard)))
                    {
                        if (null == mLastCard)
                        {
                            // No card is selected, so only row 116 is toggled and nothing is sent.
                            toggleItem(true, pos, 116, mData);
                        }
                        else
                        {
                            String ccv = mLastCard.ccv();

                            if (TextUtils.isEmpty(ccv))
                            {
                                // A saved card still needs its CCV; when it is empty, row 111 is
                                // toggled and nothing is sent.
                                toggleItem(true, pos, 111, mData);
                            }
                            else
                            {
                                ItineraryGoods data = mData.setCCV(ccv);

                                int cardId = mLastCard.cardId();

                                // A saved card is paid by its id with type 2 and the entered CCV,
                                // and the returned flag drives the spinner.
                                mSwipeRefreshLayout.setRefreshing(mIsRefreshing = PayUtil.pay
                                        (this,
                                                data,
                                                new PayRequest.TPData()
                                                        .setCardId(cardId)
                                                        .setType(2)
                                                        .setCardCCV(data.ccv()),
                                                false,
                                                new PayIssue(this, data, callback)
                                        ));
                            }
                        }

                        return;
                    }
                }

                // From here on mLastCard is a typed card: either the one created when no saved
                // cards loaded, or one that isn't in mLegacyCards.
                String number = mLastCard.number();
                String month = mLastCard.month();
                String year = mLastCard.year();
                String ccv = mLastCard.ccv();

                boolean nonEmptyNumber = !(TextUtils.isEmpty(number));
                boolean nonEmptyCCV = !(TextUtils.isEmpty(ccv));
                boolean nonEmptyMonth = !(TextUtils.isEmpty(month));
                boolean nonEmptyYear = !(TextUtils.isEmpty(year));
                boolean nonEmptyExpiredAt = nonEmptyMonth && nonEmptyYear;

                // Empty fields become null buffers; they are replaced with empty buffers before
                // they reach the listener.
                StringBuffer cardNo = (!nonEmptyNumber) ? null : new StringBuffer(number);
                StringBuffer cardExpireMonth = (!nonEmptyMonth) ? null : new StringBuffer(month);
                StringBuffer cardExpireYear = (!nonEmptyYear) ? null : new StringBuffer(year);
                StringBuffer cardCCV = (!nonEmptyCCV) ? null : new StringBuffer(ccv);

                TPDCardValidationResult validation = CreditCardPayListener.validateCard(cardNo, cardExpireMonth, cardExpireYear, cardCCV);

                // Each field gets an "empty" row and, only when it is filled, an "invalid" row.
                // Row 111/114 is the CCV, 110/113 the expiry and 109/112 the number.
                boolean ccvEmpty = !nonEmptyCCV;
                toggleItem(ccvEmpty, pos, 111, mData);

                boolean ccvInvalid = ccvEmpty || !validation.isCCVValid();
                if (!ccvEmpty)
                {
                    toggleItem(ccvInvalid, pos, 114, mData);
                }

                boolean expiredAtEmpty = !nonEmptyExpiredAt;
                toggleItem(expiredAtEmpty, pos, 110, mData);

                boolean expiredAtInvalid = expiredAtEmpty || !validation.isExpiryDateValid();
                if (!expiredAtEmpty)
                {
                    toggleItem(expiredAtInvalid, pos, 113, mData);

                    // An invalid CCV is folded into the expiry result, and that result is then
                    // folded into the number result below.
                    expiredAtInvalid = expiredAtInvalid || ccvInvalid;
                }

                boolean noNumber = !nonEmptyNumber;
                toggleItem(noNumber, pos, 109, mData);

                boolean invalidNumber = noNumber || !validation.isCardNumberValid();
                if (!noNumber)
                {
                    toggleItem(invalidNumber, pos, 112, mData);

                    invalidNumber = invalidNumber || expiredAtInvalid;
                }

                // Because of the chaining above, payment only proceeds when the number, expiry and
                // CCV are all present and valid.
                if (!invalidNumber)
                {
                    mSwipeRefreshLayout.setRefreshing(mIsRefreshing = true);

                    ItineraryGoods data = mData.setAllowedSaved(mLastCard.isAllowedSaved())
                            .setCCV(ccv);

                    CreditCardPayListener listener = new CreditCardPayListener();
                    listener.activity = this;
                    listener.cardNumber = null == cardNo ? new StringBuffer("") : cardNo;
                    listener.expiryMonth = null == cardExpireMonth ? new StringBuffer("") : cardExpireMonth;
                    listener.expiryYear = null == cardExpireYear ? new StringBuffer("") : cardExpireYear;
                    listener.cvv = null == cardCCV ? new StringBuffer("") : cardCCV;

                    ConfigHolder config = ConfigHolder.getInstance(this);

                    // The pay parameters carry the booking data and the pay callback with code 12,
                    // while errors from the token step go to callback code 1.
                    listener.payParams = new SqliteEventDispatchTask(this, data, callback, 12);
                    listener.callback = new BookingOrderPayCallback(this, 1);

                    // The app id and key are read from the payment library's preferences; a 0 id
                    // or the default "NA" key fails the check further down.
                    int appId = ConfigHolder.appContext.getSharedPreferences("tech.cherri.tpdirect", 0).getInt("TPD_APP_ID", 0);
                    String appKey = ConfigHolder.appContext.getSharedPreferences("tech.cherri.tpdirect", 0)
                            .getString("TPD_APP_KEY", "NA");

                    SharedPreferences preferences = ConfigHolder.appContext.getSharedPreferences("tech.cherri.tpdirect", 0);
                    config.preferences = preferences;
                    config.editor = preferences.edit();

                    Context appContext = ConfigHolder.appContext;

                    // A device id is stored for the token request; when the lookup throws, the
                    // error is logged and a fixed placeholder is stored instead.
                    if (null != appContext)
                    {
                        try
                        {
                            DeviceRequestManager manager = DeviceRequestManager.getInstance(appContext);
                            manager.requestDevice(4);

                            String deviceId = manager.getDeviceId();

                            if (!TextUtils.isEmpty(deviceId))
                            {
                                ((SharedPreferences.Editor) config.editor).putString("TPD_RBA_DEVICE_ID", deviceId).apply();
                            }
                        }
                        catch (Exception e)
                        {
                            AppLogger.getInstance().logException(e);

                            ((SharedPreferences.Editor) config.editor)
                                    .putString("TPD_RBA_DEVICE_ID",
                                            "VE00000000000000000000000000000000000000000000000000000000000000").apply();
                        }
                    }

                    // Read back from preferences, so this value is whatever the block above wrote,
                    // or null when nothing was ever stored.
                    String rbaDeviceId = ((SharedPreferences) config.preferences).getString("TPD_RBA_DEVICE_ID", null);

                    BookingOrderPayByCreditCardActivity context = listener.activity;

                    NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                            .getActiveNetworkInfo();

                    boolean connected = null != networkInfo && networkInfo.isConnected();

                    StringBuffer numberBuffer = listener.cardNumber;
                    StringBuffer yearBuffer = listener.expiryYear;
                    StringBuffer monthBuffer = listener.expiryMonth;
                    StringBuffer ccvBuffer = listener.cvv;

                    // Offline, the card buffers are cleared and error -3 is reported without any
                    // network call.
                    if (!connected)
                    {
                        AppUtils.Companion.clearBuffers(numberBuffer, yearBuffer, monthBuffer, ccvBuffer);
                        listener.onError(-3, 1, "Internet Unavailable");
                    }
                    else
                    {
                        ConfigHolder.getInstance(context);

                        // Server type 2 selects the production host and every other value selects
                        // the sandbox host; both use the same path.
                        String url = (ConfigHolder.getServerType() == 2 ? "https://prod.tappaysdk.com"
                                : "https://sandbox.tappaysdk.com").concat("/tpc/directpay/getprimeforapp");

                        String packageName = context.getPackageName();

                        StringBuilder builder = new StringBuilder();

                        String serial;

                        try
                        {
                            // Below API 26 the serial is read directly. From 26 on, it needs
                            // READ_PHONE_STATE (0 is granted), and without it, or on any
                            // exception, it is empty.
                            if (Build.VERSION.SDK_INT < 26)
                            {
                                serial = Build.SERIAL;
                            }
                            else if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0)
                            {
                                serial = Build.getSerial();
                            }
                            else
                            {
                                serial = "";
                            }
                        }
                        catch (Exception e)
                        {
                            serial = "";
                        }

                        builder.append(serial);

                        String androidId = "";

                        try
                        {
                            androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                        }
                        catch (Exception e)
                        {
                            // The id stays empty when it can't be read.
                        }

                        // The device key is the serial followed by the Android id, so with both
                        // unreadable it is an empty string but never null.
                        String deviceKey = builder.append(androidId).toString();

                        boolean valid = 0 != appId
                                && null != appKey
                                && !appKey.equals("NA")
                                && !appKey.equals("")
                                && null != packageName
                                && null != deviceKey
                                && CardChecks.isNumberValid(numberBuffer)
                                && CardChecks.isExpiryValid(yearBuffer, monthBuffer);

                        // The CCV pattern only applies when a CCV was given: "123" and "1234"
                        // pass, "12" fails.
                        if (ccvBuffer.length() > 0)
                        {
                            valid = valid && Pattern.compile("^\\d{3,4}$").matcher(ccvBuffer).matches();
                        }

                        if (valid)
                        {
                            try
                            {
                                CardPrimeRequester.send(context, url, appId, appKey, packageName, deviceKey,
                                        numberBuffer, yearBuffer, monthBuffer, ccvBuffer, rbaDeviceId, listener);

                                // On a successful send, the listener reports the outcome and the
                                // error path below is skipped.
                                return;
                            }
                            catch (Exception e)
                            {
                                // Reported below as a format error.
                            }
                        }

                        // Reached when the checks fail or the send throws: the buffers are cleared
                        // and error 88004 is reported.
                        AppUtils.Companion.clearBuffers(numberBuffer, yearBuffer, monthBuffer, ccvBuffer);
                        listener.onError(88004, 1, "Parameter Wrong Format");
                    }
                }
            }
            break;
        }
    }

    /**
     * Adds a blank new-card row (type 25) and makes it the selected card.
     */
    public static void resetLastCard(BookingOrderPayByCreditCardActivity book)
    {
        book.addItem(25, book.mLastCard = new CardData());
    }

    public static void resetCcv(BookingOrderPayByCreditCardActivity book)
    {
        // Toggles row 115 at the last position with the booking data's CCV cleared, and stops the
        // spinner.
        book.toggleItem(true, (int) book.getTypes().get(book.getTypes().size() - 1), 115, book.mData.setCCV(null));

        book.mSwipeRefreshLayout.setRefreshing(book.mIsRefreshing = false);
    }

    public static void deleteCard(BookingOrderPayByCreditCardActivity book, CardData data, ButtonType buttonType)
    {
        switch (buttonType)
        {
            // Only a confirmed dialog sends the DELETE request, with the card id in the path; any
            // other button does nothing.
            case POSITIVE ->
                    book.mSwipeRefreshLayout.setRefreshing(book.mIsRefreshing = PoiBank.instance().request(new PoiBank.Builder()
                                    .setContext(book)
                                    .setDomain("https://ec.travelshop.example/")
                                    .askJournalHeaders()
                                    .setMethod(HttpRequest.Method.DELETE)
                                    .setUrl(String.format("api/cards/%1$s", data.cardId()))
                                    .setClass(LegacyCardsRequest.LegacyCardsResult.class),
                            ReqCode.GET_CARDS,
                            new BookingOrderPayRequestCallback(book, data, 1)));
        }
    }

    /**
     * The null check on the swipe layout skips the callback when the view bindings are gone.
     */
    public static void onCardDeleted(BookingOrderPayByCreditCardActivity book, CardData card, Result ret)
    {
        if (null != book.mSwipeRefreshLayout)
        {
            book.mSwipeRefreshLayout.setRefreshing(book.mIsRefreshing = false);

            if (null != ret && ret.isOK())
            {
                Goods.BuyerCard last = book.mLastCard;
                // The selection is cleared only when the deleted card was the selected one.
                book.mLastCard = (null == last || !last.equals(card)) ? book.mLastCard : null;

                int index = book.getItems().indexOf(card);

                if (index > -1)
                {
                    // Types and items are parallel lists, so both must drop the same index to keep
                    // row types aligned with their data.
                    book.getTypes().remove(index);
                    book.getItems().remove(index);

                    book.mBookingAdapter.notifyItemRemoved(index);
                }

                // When only one row is left, row 26 is removed through a BookingActionRunnable
                // with code 1.
                if (book.getItems().size() == 1) book.removeItem(26, new BookingActionRunnable(book, 1));
            }
            else
            {
                // A failed delete inserts row 118 after row 26.
                book.insertItemAfter(26, 118, book.mData);
            }
        }
    }

    public static void onCardsLoaded(BookingOrderPayByCreditCardActivity book, BookingOrderPayByCreditCardActivity listener, Result ret)
    {
        if (null != book.mSwipeRefreshLayout)
        {
            book.mSwipeRefreshLayout.setRefreshing(book.mIsRefreshing = false);

            // The do-while(false) lets break leave the block once the adapter is installed; any
            // other result adds no rows and installs no adapter.
            do
            {
                if (ret instanceof LegacyCardsRequest.LegacyCardsResult)
                {
                    // A "no result" reply counts as success and is treated as an empty card list.
                    if ((ret.isOK() || (((LegacyCardsRequest.LegacyCardsResult) ret).isNoResult())))
                    {
                        List<LegacyCardsRequest.LegacyCardsResult> data = ((LegacyCardsRequest.LegacyCardsResult) ret).data();

                        int size = null == data ? 0 : data.size();

                        book.mLegacyCards = new ArrayList<>();

                        if (size > 0)
                        {
                            for (int i = 0; i < size; i++)
                            {
                                LegacyCardsRequest.LegacyCardsResult each = data.get(i);
                                CardData card = new CardData();

                                card.setId(each.id());
                                card.setCardType(each.type());
                                card.setCardNumberOnly(each.lastCode());

                                // Each saved card adds a type-27 row showing only its last digits,
                                // and the list ends with one type-26 row.
                                book.addItem(27, card);

                                book.mLegacyCards.add(card);
                            }

                            book.addItem(26, new CardData());
                        }
                        else
                        {
                            // With no saved cards, a blank new-card row becomes the selection, so
                            // a pay click validates typed input.
                            book.addItem(25, book.mLastCard = new CardData());
                        }

                        String unsupportedText = book.mData.unsupportedText(book);

                        if (!TextUtils.isEmpty(unsupportedText))
                        {
                            book.addItem(44, book.mData);
                        }

                        book.mIsEmptyLegacyCard = (size == 0);

                        // The adapter shares the type and item lists themselves, so later addItem
                        // and remove calls change what it shows.
                        BookingAdapter adapter = new BookingAdapter(listener, book.getTypes(), listener);

                        RecyclerView recyclerView = book.mRecyclerView;

                        adapter.setData(book.getItems());
                        adapter.setModifiedCallback(listener);

                        recyclerView.setAdapter(adapter);

                        ((BookingBaseActivity) book).mRecyclerView = book.mRecyclerView;

                        book.setBookingAdapter(adapter);
                        break;
                    }
                }
            }
            while (false);
        }
    }

    public static void onPayResult(BookingOrderPayByCreditCardActivity book, int status, PayRequest.PayResultOrder payResultOrder)
    {
        if (null != book.mSwipeRefreshLayout)
        {
            // Status 208 cancels and closes the screen with RESULT_CANCELED and skips all result
            // handling.
            if (status == 208)
            {
                book.setResult(RESULT_CANCELED, new Intent());
                book.supportFinishAfterTransition();
            }
            else
            {
                PayRequest.PayResultPayment payment = null == payResultOrder ? null : payResultOrder.statusPayment();

                if (null != payment)
                {
                    book.mData.setPaymentStatusMsg(payment.bankMsg());
                }

                book.handlePayResult(true, payResultOrder, book.mData);

                book.mSwipeRefreshLayout.setRefreshing(book.mIsRefreshing = false);

                book.mBookingTag.setBookingStatus(status);

                // A missing order counts as a failure: the time is stored under the same
                // preference name and key that onCreate reads, and a 30 second lock starts.
                if (null == payResultOrder)
                {
                    GoodsBookingTag tag = book.mBookingTag;
                    Context context = tag.getContext();

                    // Remember when the payment failed so the wait survives a restart.
                    if (null != context)
                    {
                        context.getSharedPreferences(tag.getClass().getName(), Context.MODE_PRIVATE).edit()
                                .putLong(tag.getClass().getSimpleName(), System.currentTimeMillis()).apply();
                    }

                    tag.startLockCountdown(new BookingOrderPayCallback(book, 3), 30);
                }
            }
        }
    }
}
