/*
 * Carries the arguments of one of two deferred calls in generic fields and makes that call when
 * run. The constructor sets the mode. The trip-edit constructor leads to applying a wrapper list
 * on the activity, and the product-flow constructor leads to rendering a result in the legacy
 * product flow. Field names do not match the stored values, so each constructor's assignments are
 * the only key to what run casts them back to.
 */
package com.talraria.app.feature.trip.edit;

import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.SortedList;

import com.talraria.app.core.Common;
import com.talraria.app.feature.trip.edit.adapter.wrapper.comparable.PoiInTripWrapperComparable;
import com.talraria.app.request.TripRequest;
import com.talraria.app.shop.product.ProductActivity;
import com.talraria.app.shop.product.ProductFlowLegacy;
import com.talraria.core.bank.PoiBankResult;

import java.util.ArrayList;
import java.util.List;

public final class TripPlansEditDeferredRunnable implements Runnable {

    public final int mode;
    public final View.OnClickListener clickListener;
    public final Object activity;
    public final SortedList list;
    /**
     * In mode 0 these hold the sparse int array, comparable, trip request and old wrapper list. In
     * mode 1 they hold the Common, bank result, product activity and label.
     */
    public final Object extra, payload, target, label;

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // clickListener holds the constructor's first activity argument and activity holds
                // the second, and both are passed on in that order.
                TripPlansEditActivity.applyWrapperList(
                        (TripPlansEditActivity) this.clickListener,
                        (TripPlansEditActivity) this.activity,
                        this.list,
                        (SparseIntArray) this.extra,
                        (PoiInTripWrapperComparable) this.payload,
                        (TripRequest) this.target,
                        (List) this.label);
                break;
            }
            default: {
                ProductFlowLegacy.renderResult(
                        (ProductFlowLegacy) clickListener,
                        list, (ArrayList) activity,
                        (Common) extra,
                        (PoiBankResult) payload,
                        (ProductActivity) target,
                        (String) label);
                break;
            }
        }
    }

    public TripPlansEditDeferredRunnable(TripPlansEditActivity activity, TripPlansEditActivity tripPlansEditActivity, SortedList list, SparseIntArray sparseIntArray, PoiInTripWrapperComparable poiInTripWrapperComparable, TripRequest tripRequest, List oldWrappers) {
        this.mode = 0;
        this.clickListener = activity;
        this.activity = tripPlansEditActivity;
        this.list = list;
        this.extra = sparseIntArray;
        this.payload = poiInTripWrapperComparable;
        this.target = tripRequest;
        this.label = oldWrappers;
    }

    public TripPlansEditDeferredRunnable(ProductFlowLegacy productFlow, SortedList list, ArrayList ids, Common common, PoiBankResult poiBankResult, ProductActivity productActivity, String label) {
        this.mode = 1;
        this.clickListener = productFlow;
        this.list = list;
        this.activity = ids;
        this.extra = common;
        this.payload = poiBankResult;
        this.target = productActivity;
        this.label = label;
    }
}
