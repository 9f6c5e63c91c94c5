/*
 * Handles the reply to a payment request. Based on the status code it shows an error dialog, opens
 * a 3D Secure sheet or opens the booking screen, and it then reports the outcome to an
 * OnPaymentCallback. The activity, the goods being bought and the callback are set at construction
 * and shared by every path. The static helpers let the dialog and sheet callbacks return to the
 * same flow.
 */
package com.talraria.app.shop.request;

import app.callbacks.CallbackDispatcher;

import app.threading.DispatchRunnable;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.R;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.invite.members.ShareOptsCallback;
import com.talraria.app.request.Member;
import com.talraria.app.request.MemberContact;
import com.talraria.app.shop.BookingOrderConfirmActivity;
import com.talraria.app.shop.BookingOrderGetActivity;
import com.talraria.app.shop.Security3DOptsBottomSheet;
import com.talraria.app.shop.categories.itinerary.ItineraryGoods;
import com.talraria.app.shop.categories.itinerary.ItineraryPartner;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.MaterialDialogUtil;
import com.talraria.app.util.Util;
import com.talraria.core.Result;

import app.dispatch.SqliteEventDispatchTask;

import app.parse.MultiplexAdapter;

import java.util.List;

public class PayIssue implements RequestApi.Callback<Result> {

    private ItineraryGoods mData;
    private FragmentActivity mActivity;
    private PayUtil.OnPaymentCallback mCallback;

    public PayIssue(FragmentActivity activity, ItineraryGoods data, PayUtil.OnPaymentCallback callback)
    {
        mActivity = activity;
        mData = data;

        mCallback = callback;
    }

    /**
     * Called after the 3D Secure sheet. A verified payment goes on to the booking screen;
     * otherwise the callback gets status 1 with a null order and only the production.
     */
    public static void handleSecurity3DResult(PayIssue issue, FragmentActivity activity, PayRequest.PayResult payResult, boolean verified, ItineraryGoods data, PayRequest.PayResultOrder payResultOrder, PayRequest.PayResultProduction payResultProduction)
    {
        if (verified)
        {
            launchBookingScreen(activity, payResult, data, payResultOrder);
        }
        else if (null != issue.mCallback)
        {
            issue.mCallback.onPayment(1, null, payResultProduction);
        }
    }

    /**
     * Forwards the status, order and production to the callback, if one was given.
     */
    public static void dispatchPaymentCallback(PayIssue issue, int statusCode, PayRequest.PayResultOrder payResultOrder, PayRequest.PayResultProduction payResultProduction)
    {
        if (null != issue.mCallback) issue.mCallback.onPayment(statusCode, payResultOrder, payResultProduction);
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result)
    {
        // A null or finishing activity drops the result entirely, so the callback is not called
        // either.
        final boolean finishing = null == mActivity || mActivity.isFinishing();

        if (!finishing)
        {
            // 299 is kept only when the result is null; it matches no case below, so only the
            // callback runs, with a null order and production.
            int status = 299;
            PayRequest.PayResultOrder order = null;
            PayRequest.PayResultProduction production = null;
            String sstUrl = null;

            if (null != result)
            {
                PayRequest.PayResult payResult = (PayRequest.PayResult) result;
                order = payResult.order();
                production = payResult.product();
                sstUrl = payResult.paymentUrl();
                status = payResult._code();
            }

            // Casting a null result is allowed, and it passes null on.
            handlePaymentResponse(mActivity, status, mData, ((PayRequest.PayResult) result), order, production, sstUrl);
        }
    }

    public void handlePaymentResponse(FragmentActivity activity, int statusCode, ItineraryGoods data, PayRequest.PayResult payResult, PayRequest.PayResultOrder payResultOrder, PayRequest.PayResultProduction payResultProduction, String sstUrl)
    {
        // Statuses 201 to 204 and 208 show a dialog, 1 continues the purchase, and any other
        // status goes straight to the callback.
        switch (statusCode)
        {
            case 201:
            case 202:
            case 204:
            {
                // 204 shows the unavailable text, 201 the discontinued text and 202 the sold-out
                // text.
                MaterialDialogUtil
                        .createDialogBuilder(
                                activity,
                                activity.getString(
                                        statusCode == 204 ? R.string._this_product_is_currently_unavailable : statusCode == 201 ? R.string.prod_oops_sale_discontinue : R.string.pro_oops_sale_out
                                ),
                                new CallbackDispatcher(27, activity, data)
                        )
                        .build();
                break;
            }

            case 203:
            {
                MaterialDialogUtil
                        .createDialogBuilder(
                                activity,
                                activity.getString(R.string.prod_oops_stock_insufficient),
                                new MultiplexAdapter(20)
                        )
                        .build();

                break;
            }

            case 208:
            {
                // The dialog's callback reports the result once it is dismissed
                MaterialDialogUtil.createDialogBuilder(activity, activity.getString(R.string._transaction_cannot_be_completed_Incorrect_payment_amount), new ShareOptsCallback(this, statusCode, payResultOrder, payResultProduction)).build();

                // Returning here skips the callback call after the switch.
                return;
            }
            case 1:
            {
                if (null != payResultOrder)
                {
                    // The serial number is recorded on the goods even when the order status is not
                    // 1.
                    data.setSerialNo(payResultOrder.oid());

                    int statusOrder = payResultOrder.statusOrder();

                    // Only order status 1 moves on; any other order status just reaches the
                    // callback.
                    if (1 == statusOrder)
                    {
                        // A null or empty payment URL means no extra verification, so the booking
                        // screen opens at once; otherwise the sheet loads the URL, and its
                        // callback gets this issue and the payment result.
                        if (TextUtils.isEmpty(sstUrl))
                        {
                            launchBookingScreen(activity, payResult, data, payResultOrder);
                        }
                        else
                        {
                            Security3DOptsBottomSheet sheet = new Security3DOptsBottomSheet();
                            sheet.setUrl(sstUrl);
                            sheet.setData(data);
                            sheet.setProduct(payResultProduction);
                            sheet.setOrder(payResultOrder);
                            sheet.setCallback(new SqliteEventDispatchTask(this, activity, payResult, 13));
                            sheet.show(activity.getSupportFragmentManager(), "");
                        }
                    }
                }
                break;
            }
        }
        // Runs for every status except 208, including after the booking screen has been started.
        if(null!=mCallback)mCallback.onPayment(statusCode, payResultOrder, payResultProduction);
    }

    /**
     * Fills the goods from the order and starts either the get screen or the confirm screen with
     * the goods and, when needed, buyer details.
     */
    public static void launchBookingScreen(FragmentActivity activity, PayRequest.PayResult payResult, ItineraryGoods data, PayRequest.PayResultOrder payResultOrder)
    {
        /** Close payment page */
        activity.finishAffinity();

        Partner partners = payResultOrder.partners();
        final PayRequest.PayResultCarRental carRental = payResultOrder.carRental();
        final PayRequest.PayResultSim sim = payResultOrder.sim();

        data.setDaysPickerRange(null);
        // Car rental days come first, then SIM days, then 0; for example, no car rental and a SIM
        // with 5 days gives 5.
        data.setRentDuration(null == carRental ? null == sim ? 0 : sim.days() : carRental.days())
                .setSerialNo(payResultOrder.oid())
                .create(activity, partners)
                .setOrderStatus(payResultOrder.statusOrder())
                .setMarketingSupply(payResult.marketing());

        PayRequest.PayResultPayment payResultPayment = payResultOrder.statusPayment();

        if (null != payResultPayment)
        {
            data.setPaymentStatus(payResultPayment.paymentStatus())
                    .setPaymentStatusMsg(payResultPayment.paymentStatusMsg(activity));
        }

        // Partners count as absent when they are missing or their count is 0; values is not
        // checked.
        final boolean noPartner = null == partners || 0 == partners.count();
        final boolean isForeign = data.isBuyerForeigner();
        final boolean showConfirm_ = noPartner && !isForeign;
        // Only a non-foreign buyer with no partners goes to BookingOrderGetActivity; every other
        // case goes to the confirm screen.
        final Class<?> destActivity_ = showConfirm_ ? BookingOrderGetActivity.class : BookingOrderConfirmActivity.class;
        final Intent intent = new Intent(activity, destActivity_).putExtra("_DATA", data);

        /** Required traveler info for buyer... */
        final boolean requiredBuyer = isForeign && noPartner;

        final boolean uberRequired = data.type() == 8;

        // Buyer details are attached when a foreign buyer has no partners, or always for type 8,
        // as long as the order carries buyer fields.
        if (requiredBuyer || uberRequired)
        {
            PayRequest.Buyer buyer = payResultOrder.buyer();
            List<Partner.PartnerField> fields = buyer == null ? null : buyer.fields();

            if ( null != fields )
            {
                // The buyer fields are wrapped as one traveler so that createBuyer can build the
                // ItineraryPartner.
                final Partner partner_ = new Partner(1, fields);
                final ItineraryPartner partner = Partner.createBuyer(activity, data.type(), partner_);

                if (null != partner)
                {
                    partner.setIsForeigner(isForeign);
                    intent.putExtra("_BUYER", partner);
                }
            }
        }

        activity.startActivity(intent);

        // The goods are handed to a background task on a new thread after the screen has been
        // started.
        Util.postOnNewThread("SendGA", new DispatchRunnable(18, activity, data));

        final Member member = AccountUtil.getInstance().getMember();
        final MemberContact contact = null == member ? null : member.contact();
        // Copies the goods' name, email and phone onto the signed-in member's contact, when there
        // is one.
        if (null != contact) contact.setName(data.name()).setEmail(data.email()).setPhone(data.phone());
    }
}
