/*
 * Throttles price-estimate requests for a booking screen and shows the result on its price tag.
 * scheduleEstimate posts a task on the main thread after 80 ms and drops any still-pending one, so
 * rapid changes collapse into one run. requestEstimate sends a POST through PoiBank only when no
 * estimate is in flight and one is pending; otherwise it keeps the body in mLastBody. When a
 * response arrives, handleEstimateResult clears the in-flight flag, shows the price, notifies the
 * listener and calls requestEstimate again with the kept body, so the latest change is estimated
 * next.
 */
package com.talraria.app.shop.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.collection.enter.CollectionsApiCallback;
import com.talraria.app.rental.car.request.CarRentalDetailRequest;
import com.talraria.app.shop.BookingBaseActivity;
import com.talraria.app.shop.categories.itinerary.ItineraryGoods;
import com.talraria.app.shop.categories.itinerary.ItineraryPrice;
import com.talraria.app.shop.tag.GoodsBookingTag;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;

import app.trip.task.TripTaskRunnable;

public class EstimatingUtil {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Pending-request mark, capped at 1 by requestEstimate and reset to 0 whenever a request is
     * attempted.
     */
    private int mEstimatingCount;
    private boolean mIsEstimating;
    private boolean isShowSubtotalPrice;

    private final Context mContext;
    private final EstimatingResultListener mEstimatingResultListener;

    /**
     * Body of the newest request that arrived while another was in flight; handleEstimateResult
     * sends it again once the response comes back.
     */
    private Object mLastBody;
    private Runnable mAskEstimatingRunnable;

    public EstimatingUtil(BookingBaseActivity context, EstimatingResultListener listener) {
        mContext = context;
        mEstimatingResultListener = listener;
    }

    /**
     * Runs on each estimate response. price stays null unless the result is a successful
     * CarRentEstimatedResult, and estimatedExtra is set only when the response code is "402", so
     * the listener receives at most one of them.
     */
    static public void handleEstimateResult(
            EstimatingUtil util,
            EstimatingListener listener,
            String sid,
            Object productId,
            Result result) {
        ItineraryPrice price = null;

        CarRentalDetailRequest.CarRentEstimatedExtra estimatedExtra = null;

        util.mIsEstimating = false;

        if (result instanceof CarRentalDetailRequest.CarRentEstimatedResult) {
            CarRentalDetailRequest.CarRentEstimatedResult response =
                    (CarRentalDetailRequest.CarRentEstimatedResult) result;

            if (result.isOK()) {
                price = response.data();

                //display price
                int money = util.isShowSubtotalPrice ? price.priceSubtotal() : price.priceApplied();
                util.updatePriceTag(money, price.currency());
            } else if ("402".equals(response.code())) {
                estimatedExtra = response.extras().setCode(response.code());
            }
        }

        listener.onEstimated(price, estimatedExtra);

        // A count of 0 adds no new request, so the kept body is sent only if a request was marked
        // pending while the last one was in flight.
        util.requestEstimate(sid, productId, util.mLastBody, 0, listener);

        // Cleared after the resend attempt; if that attempt was deferred, it stored the same body
        // again, and this line drops it.
        util.mLastBody = null;

        EstimatingResultListener resultListener = util.mEstimatingResultListener;

        if (null != resultListener) {
            // Loading and booking entry follow whether a resend is now in flight; the second flag
            // is whether a price arrived.
            resultListener.setLoading(util.mIsEstimating)
                    .setBookingEntryEnable(util.mIsEstimating, null != price);
        }
    }

    public final void scheduleEstimate(String sid,
                                  Object productId,
                                  FinancialRequest financialRequest,
                                  EstimatingListener listener) {
        // At most one delayed run is queued, because the previous one is cancelled before the new
        // one is posted.
        if (null != mAskEstimatingRunnable) {
            mHandler.removeCallbacks(mAskEstimatingRunnable);
        }

        mHandler.postDelayed(mAskEstimatingRunnable =
                        new TripTaskRunnable(
                                EstimatingUtil.this,
                                sid,
                                productId,
                                financialRequest,
                                listener,
                                9),
                80L);
    }

    public final void requestEstimate(String sid,
                                 Object productId,
                                 Object body,
                                 int count,
                                 EstimatingListener listener) {
        // Caps the pending count at 1: count 2 with 0 pending gives 1, and count 0 leaves the
        // previous 0 or 1.
        mEstimatingCount = Math.min(1, count + mEstimatingCount);

        if (!mIsEstimating && mEstimatingCount > 0) {
            if (null != mEstimatingResultListener) {
                GoodsBookingTag tag = mEstimatingResultListener.showPriceTag("", 0f);

                tag.setLoading(Boolean.TRUE);
                tag.setBookingEntryEnable(Boolean.TRUE, Boolean.FALSE);
            }

            // Without a context or a body no call is made, so mIsEstimating ends false and the
            // pending mark is still cleared.
            boolean estimating = null != mContext && null != body;

            if (estimating) {
                CollectionsApiCallback callback = new CollectionsApiCallback(
                        EstimatingUtil.this,
                        listener,
                        sid,
                        productId);

                PoiBank.Builder builder = new PoiBank.Builder().askJournalHeaders().setContext(mContext)
                        .setMethod(HttpRequest.Method.POST)
                        .setDomain("https://shop.example/")
                        .setRequest(new PayRequest(body)
                                .setRemoveElements(new DeviceIdParamRemover(0)))
                        .setClass(CarRentalDetailRequest.CarRentEstimatedResult.class)
                        .setUrl(String.format("api/v2/products/%1$s/%2$s/estimate", sid, productId));

                // The in-flight flag takes the boolean that PoiBank.request returns.
                estimating = PoiBank.instance().request(builder, ReqCode.CAR_RENTAL_DETAIL_ESTIMATED, callback);
            }

            mIsEstimating = estimating;

            mEstimatingCount = 0;
        } else {
            this.mLastBody = body;
        }
    }

    public final void updatePriceTag(int price, String currency) {
        if (null != mEstimatingResultListener) {
            mEstimatingResultListener.showPriceTag(currency, price);
        }
    }

    /**
     * One-way switch: from now on, results show the subtotal price instead of the applied price.
     */
    public final void enableSubtotalPrice() {
        isShowSubtotalPrice = true;
    }

    static public interface EstimatingListener {
        void onEstimated(ItineraryPrice price, CarRentalDetailRequest.CarRentEstimatedExtra estimatedExtra);
    }

    static public interface EstimatingResultListener {
        GoodsBookingTag showPriceTag(String currency, float price);

        GoodsBookingTag setLoading(boolean loading);
    }

    static public interface EstimatingMakeUpListener extends EstimatingListener {
        FinancialRequest makeUpRequest(ItineraryGoods itineraryGoods, FinancialRequest financialRequest);
    }
}
