/*
 * Drives the payment step of a booking. It reads the itinerary from the launching intent and fills
 * missing contact fields from the member profile. It then builds the ordered list of payment rows
 * shown by BookingAdapter and docks a GoodsBookingTag bar that holds the price and the pay button.
 * Events from the rows clear the matching field errors or re-estimate the price. Tapping the pay
 * button checks every field at once, then starts either the Pay flow or the card-entry screen.
 * mIsRequesting blocks a second submission, and the static helpers, which take the activity as an
 * argument, clear it and report payment outcomes back into the screen.
 */
package com.talraria.app.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.analytics.GAAddPaymentInfo;
import com.talraria.app.cart.Pay;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.personal.points.PointDisclaimerActivity;
import com.talraria.app.request.MemberContact;
import com.talraria.app.rental.car.request.CarRentalDetailRequest;
import com.talraria.app.shop.adapter.BookingAdapter;
import com.talraria.app.shop.categories.itinerary.ItineraryGoods;
import com.talraria.app.shop.categories.itinerary.ItineraryMarketingSupply;
import com.talraria.app.shop.categories.itinerary.ItineraryPartner;
import com.talraria.app.shop.categories.itinerary.ItineraryPrice;
import com.talraria.app.shop.categories.itinerary.ItineraryRedeem;
import com.talraria.app.shop.request.EstimatingUtil;
import com.talraria.app.shop.request.FinancialRequest;
import com.talraria.app.shop.request.PayIssue;
import com.talraria.app.shop.request.PayRequest;
import com.talraria.app.shop.request.PayUtil;
import com.talraria.app.shop.tag.GoodsBookingTag;
import com.talraria.app.shop.tag.GoodsTag;
import com.talraria.app.util.Util;
import com.talraria.core.Result;

import com.google.common.primitives.Ints;
import tech.cherri.tpdirect.api.TPDCardInfo;

import java.util.ArrayList;
import java.util.List;

public class BookingPaymentActivity extends BookingBaseActivity implements View.OnClickListener, Goods.ItemModifiedListener {

    /**
     * The three views are filled in by BookingPaymentActivity_ViewBinding and set back to null by
     * its unbind, which is why the static helpers check mSwipeRefreshLayout before touching the
     * activity.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.content)
    LinearLayout mContent;

    private BookingAdapter mBookingAdapter;
    private GoodsBookingTag mBookingTag;
    private EstimatingUtil mEstimatingUtil;
    /**
     * This is the itinerary being paid for. It is null when the intent carries no _DATA extra, and
     * then onCreate builds nothing and the other fields stay null.
     */
    private ItineraryGoods mData;
    /**
     * True while a payment request is in flight. onClick starts no new payment while it is set. It
     * is cleared on a failed or data-less result, by clearRequesting and by handlePayResult.
     */
    private boolean mIsRequesting;

    /**
     * Default row order used when the itinerary supplies none. Extra rows are inserted into an
     * ArrayList copy in onCreate, so this array itself is never changed there.
     */
    public static final int[] _PAYMENT_TYPES = new int[]{9, 15, 19, 51, 10, 12, 11, 14};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_payment);
        makeStatusTransparent(R.color.white, true);

        mSwipeRefreshLayout.setEnabled(false);
        Util.setSwipeRefreshOffset(this, mSwipeRefreshLayout, 1.1f);
        OffLineActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));

        // Everything below depends on mData, so a missing extra leaves the screen with no adapter,
        // booking bar or estimator.
        mData = (ItineraryGoods) getIntent().getParcelableExtra("_DATA");
        if (null != mData) {
            mData.setStep(1);

            final MemberContact _MemberContact;

            // A contact record on the member takes priority; the member's own email is used only
            // when there is no contact.
            if (null != member() && null != member().contact()) {
                _MemberContact = member().contact();
            } else {
                _MemberContact = null;
            }

            final String EMAIL;

            if (null == _MemberContact) {
                EMAIL = null == member() ? null : member().getEmail();
            } else {
                EMAIL = _MemberContact.email();
            }

            // Only empty fields are filled, so values already on the itinerary win. The setter's
            // return value is assigned back to mData.
            if (TextUtils.isEmpty(mData.email())) {
                mData = mData.setEmail(EMAIL);
            }

            if (TextUtils.isEmpty(mData.name())) {
                mData = mData.setName(null == _MemberContact ? null : _MemberContact.name());
            }

            if (TextUtils.isEmpty(mData.phone())) {
                mData = mData.setPhone(null == _MemberContact ? null : _MemberContact.phone());
            }

            int[] paymentTypes = mData.paymentTypes();

            if (null == paymentTypes) paymentTypes = _PAYMENT_TYPES;

            // The list is copied because the insertions below need a growable list. With the
            // defaults, a VAT number, a redeemable price and a marketing supply, 33 goes before
            // 14, then 59 before 14, then 60 after 11, giving 9, 15, 19, 51, 10, 12, 11, 60, 33,
            // 59, 14. If the anchor value is absent, that row is not added.
            List<Integer> payments = new ArrayList<>(Ints.asList(paymentTypes));

            if (mData.hasVatNumber()) {
                int vatIndex = payments.indexOf(14);

                if (vatIndex > -1) {
                    payments.add(vatIndex, 33);
                }
            }

            ItineraryPrice price = mData.priceUnit();

            if (null != price && null != price.redeem() && price.redeem().isRedeemable()) {
                int redeemIndex = payments.indexOf(14);

                if (redeemIndex > -1) {
                    payments.add(redeemIndex, 59);
                }
            }

            if (null != mData.buyerMarketingSupply()) {
                int tmnewaIndex = payments.indexOf(11);
                if (tmnewaIndex > -1) {
                    payments.add(tmnewaIndex + 1, 60);
                    // The ad-shown event is tracked only when the row is actually inserted.
                    ga.trackResourceEvent(R.id.Ads_D_AdShow_D_PaymentlAdShow, null);
                }
            }

            for (int i=0; i<payments.size(); i++) {
                int type = payments.get(i);
                addItem(type, mData);
            }

            BookingAdapter adapter = new BookingAdapter(this, bookingItemListener(), this);
            adapter.setData(getItems());
            adapter.setModifiedCallback(this);
            mBookingAdapter = adapter;
            mRecyclerView.setAdapter(adapter);

            // The base class keeps its own mRecyclerView field, shadowed here, so it has to be set
            // explicitly before bindAdapter.
            super.mRecyclerView = mRecyclerView;
            bindAdapter(mBookingAdapter);

            GoodsBookingTag bookingTag = mBookingTag = new GoodsBookingTag(this, false, mContent, this);
            bookingTag.setBookingEntryText(getString(R.string._make_a_payment));
            bookingTag.setPriceUnit(price);
            // The int cast truncates the applied price to a whole number; a missing price shows 0
            // with an empty currency.
            bookingTag.setPriceText(GoodsTag.formatPriceWithCurrency(
                    (int) (null == price ? 0.0F : price.priceApplied()), null == price ? "" : price.currency()
            ));

            // The pay button starts hidden. Event 14 in onEvent shows it only when pay way 0 is
            // chosen.
            if (null != bookingTag.mBookingEntry) {
                bookingTag.mBookingEntry.setVisibility(View.GONE);
            }

            bookingTag.updateView(0, mData);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.getActionBarHeight(this));
            lp.weight = 0;
            mContent.addView(bookingTag.itemView, lp);

            Pay.getInstance().requestPayment(this, new BookingPaymentCallback(this, 1));

            switch (mData.type()) {
                case 6:
                    ga.trackResourceEvent(R.id.SIM_D_Show_D_SIMPaymentLoad, null);
                    break;

                case 7:
                    ga.trackResourceEvent(R.id.Agent_D_Show_D_AgentPaymentLoad, null);
                    break;

                default:
                    ga.trackResourceEvent(0, null);
                    break;
            }

            mRecyclerView.addOnScrollListener(newRecyclerViewListener());

            // Created last because the estimator is handed the booking bar; event 59 does nothing
            // while it is still null.
            mEstimatingUtil = new EstimatingUtil(this, bookingTag);
        }
    }

    @Override
    public void notifyNetworkStatus(int oldStatus, int newStatus) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result from the Pay flow. Returned data is passed to Pay, which reports back through
            // callbacks tagged 2 and 3. No data is treated as a failed request: the flag and the
            // spinner are reset and error 117 is shown.
            case 180:
                if (null == data) {
                    mIsRequesting = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                    showError(14, 117, mData);
                } else {
                    Pay.getInstance().handlePaymentData(data, new BookingPaymentCallback(this, 2), new BookingPaymentCallback(this, 3));
                }
                break;

            // Result from the card-entry screen that onClick launches with request code 201. A
            // cancelled result that still carries data closes this screen as well.
            case 201:
                if (Activity.RESULT_CANCELED == resultCode && null != data) {
                    supportFinishAfterTransition();
                }
                break;
        }
    }

    @Override
    public void onEvent(int event, Object... varArgs) {
        // Events that arrive while the activity is closing are ignored.
        if (isClosing()) {
            return;
        }

        switch (event) {
            case 14:

                c1Clear();

                // varArgs[0] must be an Integer here. The pay button is shown only for way 0, and
                // way 1 submits at once, as if the button had been tapped.
                int payWay = (int) varArgs[0];

                mBookingTag.setBookingEntryVisible(0 == payWay);

                if (1 == payWay) {
                    onClick(mBookingTag.mBookingEntry);
                }

                break;

            // Each field event clears the error that onClick raises for that field; for example,
            // 11 clears error 101, which is set for an empty phone.
            case 11:
                clearError(101, null);
                break;

            case 12:
                clearError(103, null);
                clearError(104, null);
                break;

            case 10:
                clearError(102, null);
                break;

            case 16:
                clearError(119, null);
                break;

            case 17:
                clearError(120, null);
                break;

            case 33:
                clearError(124, null);
                break;

            case 60:

                Goods.BuyerMarketingSupply supply = mData.buyerMarketingSupply();

                ItineraryMarketingSupply.ItineraryMarketingTMNEWA tmnewa = null == supply ? null : supply.supplyMarketing();

                // The checked event is tracked only when the marketing option exists and is
                // checked; otherwise resource id 0 is sent.
                ga.trackResourceEvent(null != tmnewa && tmnewa.isChecked2() ? R.id.Ads_D_AdChecked_D_PaymentlAdChecked : 0, null);

                break;

            case 59:

                if (null != mEstimatingUtil) {

                    // The price is read once here, so both callbacks work on the price object that
                    // existed when the event fired.
                    final ItineraryPrice priceUnit = mData.priceUnit();

                    estimate(mEstimatingUtil, mData, new EstimatingUtil.EstimatingMakeUpListener() {
                        @Override
                        public FinancialRequest makeUpRequest(ItineraryGoods goods, FinancialRequest request) {
                            // Free goods get no pay item. For other goods the current redeem flag
                            // and amount are attached, and a pay item is created first if the
                            // request has none.
                            if (null != goods && !goods.isFree()) {
                                FinancialRequest.PayItem payItem = request.pay();
                                if (null == payItem) {
                                    request.setPay(payItem = new FinancialRequest.PayItem());
                                }

                                final ItineraryRedeem redeem = null == priceUnit ? null : priceUnit.redeem();

                                    if (null != redeem) {
                                        payItem.setRedeem(new FinancialRequest.PayRedeem(redeem.isRedeemed(), redeem.redeemAmount()));
                                    }
                            }
                            return request;
                        }

                        @Override
                        public void onEstimated(ItineraryPrice newPrice, CarRentalDetailRequest.CarRentEstimatedExtra extra) {
                            // The instanceof test also drops a null estimate. A missing price is
                            // replaced outright; an existing one is updated in place through
                            // updatedSpecificElements.
                            if (newPrice instanceof ItineraryPrice) {
                                ItineraryPrice price = priceUnit;

                                if (null == price) {
                                    mData.setPriceUnit(newPrice);
                                    price = newPrice;
                                } else {
                                    price.updatedSpecificElements(newPrice);
                                }

                                GoodsBookingTag bookingTag = mBookingTag;
                                bookingTag.setPriceUnit(price);
                                // The displayed text is taken from the new estimate even when only
                                // selected elements were merged into the old price object.
                                bookingTag.setPriceText(GoodsTag.formatPriceWithCurrency(
                                        (int) (float) newPrice.priceApplied(), newPrice.currency()
                                ));
                                // Redraws the row that raised the event, here 59.
                                refreshItem(event);
                            }
                        }
                    });
                }

                break;

            case 51:
                Goods.BuyerForeigner _BuyerForeigner = null;
                // A payload that is not a BuyerForeigner ends the method. Error 135 is cleared
                // only when the buyer is marked as foreign, which matches the check in onClick.
                Object object = varArgs[0];
                if (object instanceof Goods.BuyerForeigner) {
                    _BuyerForeigner = (Goods.BuyerForeigner) object;
                } else {
                    return;
                }

                if (_BuyerForeigner.isBuyerForeigner()) {
                    clearError(135, null);
                }

                break;
        }
    }

    /**
     * Clears the two errors shown against row 14: 100 for no pay way and 117 for a failed request.
     */
    private void c1Clear() {
        clearError(117, null);
        clearError(100, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bookingEntry:

                // Taps are ignored while the booking bar is loading.
                if (mBookingTag.isLoading()) {
                    break;
                }

                // Every check below runs even after an earlier one fails, so one tap flags every
                // invalid field. inputError collects the results, and a pay way of -1 also counts
                // as an error.
                clearError(117, null);
                J0PayWay();
                ItineraryGoods data = mData;
                boolean phone = null != data && TextUtils.isEmpty(data.phone());
                showErrorIf(phone, 11, 101, data);
                boolean inputError = phone || null != mData && mData.payWay() == -1;
                data = mData;
                boolean email = null !=data && TextUtils.isEmpty(data.email());
                showErrorIf(email, 12, 103, data);
                inputError = email || hasInputError(mData) || inputError;
                data = mData;
                boolean name = null !=data && TextUtils.isEmpty(data.name());
                showErrorIf(name, 10, 102, data);
                inputError = inputError || name;

                boolean vat = false;

                data = mData;
                if (null != data) {

                    String VALUE = data.vatNumber();
                    // An empty VAT number passes; otherwise it needs 8 digits whose weighted digit sum is a multiple of 10
                    boolean valid = TextUtils.isEmpty(VALUE);
                    if (!valid && TextUtils.isDigitsOnly(VALUE)) {
                        // Each digit is multiplied by its weight, and the two decimal digits of
                        // the product are added; for example, 6 times 2 is 12, which counts as 3.
                        // For 12345606 the terms are 1, 4, 3, 8, 5, 3, 0, 6, totalling 30, so it
                        // passes. 12345608 totals 32 and fails. A non-empty value that is not all
                        // digits skips this block and stays invalid, and so does any length other
                        // than 8.
                        int[] weights = {1, 2, 1, 2, 1, 2, 4, 1};
                        valid = VALUE.length() == 8;
                        if (valid) {
                            char[] digits = VALUE.toCharArray();
                            int[] sums = new int[digits.length];
                            for (int i = 0; i < 8; i++) {
                                int product = Integer.parseInt(String.valueOf(digits[i])) * weights[i];
                                sums[i] = product % 10 + product / 10;
                            }
                            char seventh = digits[6];
                            if (seventh == '7') {
                                // A 7 in the seventh place is tried with two values
                                sums[6] = 1;
                                int total = 0;
                                for (int sum : sums) {
                                    total += sum;
                                }
                                boolean firstPass = total % 10 == 0;
                                // The second try uses 0 for that place. The product 4 times 7 is
                                // 28, which would fold to 10, so 1 and 0 stand in for it.
                                sums[6] = 0;
                                if (firstPass) {
                                    valid = true;
                                } else {
                                    total = 0;
                                    for (int sum : sums) {
                                        total += sum;
                                    }
                                    valid = total % 10 == 0;
                                }
                            } else {
                                int total = 0;
                                for (int sum : sums) {
                                    total += sum;
                                }
                                valid = total % 10 == 0;
                            }
                        }
                    }
                    vat = !valid;
                }

                showErrorIf(vat, 33, 124, mData);
                inputError = inputError || vat;

                boolean force = false;
                data = mData;
                // Only buyer-required itineraries of type 2 demand the foreigner flag. Event 51
                // clears error 135 again once the flag is set.
                if (data instanceof Goods.BuyerRequired) {
                    force = data.buyerRequiredType() == 2 && !data.isBuyerForeigner();

                    if (force) {
                        showError(51, 135, data);
                    }
                }

                inputError = inputError || force;

                // Contact fields are copied onto the first buyer only when all input is valid and
                // no request is running. With an empty buyer list nothing is copied.
                if (!inputError && !mIsRequesting) {
                    List<ItineraryPartner> partners = mData.buyers();
                    if (partners.size() > 0) {
                        ItineraryPartner first = partners.get(0);
                        first.clearErrorTypes();
                        first.updateName(mData.name());
                        first.updateEmail(mData.email());
                        first.updatePhone(mData.phone());
                        first.updatePassportNumber(mData.passportNumber());
                        first.updateBirthday(mData.birthday());
                    }

                    // Only pay ways 0 and 1 start anything. Way 0 sets mIsRequesting here. For way
                    // 1, the card screen's outcome comes back through onActivityResult with code
                    // 201.
                    switch (mData.payWay()) {
                        case 0 :
                            new GAAddPaymentInfo(mData).send();
                            mIsRequesting = true;
                            Pay pay = Pay.getInstance();
                            // The total is truncated to an int before it is handed to Pay.
                            pay.setTotalPrice((int) mData.totalPrice());
                            pay.init(this, mSwipeRefreshLayout, new BookingPaymentCallback(this, 0));
                            ga.trackResourceEvent(R.id.Product_D_SelectPayment_D_ProductSelectPaymentGoogle, null);
                            break;

                        case 1 :
                            clearFocus();
                            startActivityForResult(new Intent(this, BookingOrderPayByCreditCardActivity.class)
                                    .putExtra("_DATA", mData), 201);
                            ga.trackResourceEvent(R.id.Product_D_SelectPayment_D_ProductSelectPaymentCreditCard, null);
                            break;
                    }
                }

                if (inputError) {
                    Util.hideKeyboard(this, v);
                }

                break;

            case R.id.redeemInfo:
                startActivity(new Intent(this, PointDisclaimerActivity.class));
                break;
        }
    }

    /**
     * Flags error 100 on row 14 when no pay way has been chosen, that is, when payWay is -1.
     */
    private void J0PayWay() {
        showErrorIf(null != mData && mData.payWay() == -1, 14, 100, mData);
    }

    /**
     * Treats the request as failed: it shows error 117, clears the flag and stops the spinner. It
     * does nothing once the views have been unbound.
     */
    public static void finishRequest(BookingPaymentActivity activity) {
        if (null != activity.mSwipeRefreshLayout) {
            activity.showError(14, 117, activity.mData);
            activity.mIsRequesting = false;
            activity.mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Stores the support flag on the itinerary and redraws row 14 so the row reflects it.
     */
    public static void applyGooglePaySupport(BookingPaymentActivity ctx, boolean supportedGooglePay) {
        ctx.mData.setSupportedGooglePay(supportedGooglePay);
        ctx.refreshItem(14);
    }

    /**
     * Sends a new-card payment built from prime. mIsRequesting takes whatever PayUtil.pay returns,
     * and the spinner mirrors it, so a false return leaves the screen idle.
     */
    public static void submitPrimeCardPayment(BookingPaymentActivity ctx, String prime, TPDCardInfo resultPayload) {
        Result.GSON.toJson(resultPayload);

        ItineraryGoods data = ctx.mData;

        ctx.mIsRequesting = PayUtil.pay(ctx,
                data,
                new PayRequest.TPDataNewCard(false).setPrime(prime).setType(1),
                false,
                new PayIssue(ctx, data, new BookingPaymentCallback(ctx, 4)));

        if (null != ctx.mSwipeRefreshLayout) {
            ctx.mSwipeRefreshLayout.setRefreshing(ctx.mIsRequesting);
        }
    }

    public static void clearRequesting(BookingPaymentActivity ctx) {
        ctx.mIsRequesting = false;
    }

    /**
     * Status 208 closes the screen. Any other status ends the request, shows the result and passes
     * the status to the booking bar. Nothing happens once the views are unbound.
     */
    public static void handlePayResult(BookingPaymentActivity ctx, int status, PayRequest.PayResultOrder resultOrder) {
        if (null != ctx.mSwipeRefreshLayout) {
            if (208 == status) {
                ctx.supportFinishAfterTransition();
            } else {
                ctx.clearFocus();
                ctx.mSwipeRefreshLayout.setRefreshing(ctx.mIsRequesting = false);
                ctx.showPayResult(false, resultOrder, ctx.mData);
                ctx.mBookingTag.setBookingStatus(status);
            }
        }
    }

    public static GoodsBookingTag getBookingTag(BookingPaymentActivity ctx) {
        return ctx.mBookingTag;
    }

    public static ItineraryGoods getData(BookingPaymentActivity ctx) {
        return ctx.mData;
    }
}
