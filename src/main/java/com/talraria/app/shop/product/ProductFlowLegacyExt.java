/*
 * Drives the product-detail screen's trip and booking actions on top of ProductFlowLegacy. setup
 * stores the activity and reads the product id from the launching intent. createTag builds the
 * booking tag, and onProductResult later fades its content in, so createTag must run first.
 * onProductResult also caches the product and common data that the booking click reads. Tapping
 * add-to-trip takes one of three routes: it sends an AddProductPoi request for a preset day, opens
 * the itinerary chooser, or starts login first, in which case handleActivityResult resumes after
 * sign-in. The static handleAddPoiResult turns the request status into a snackbar or closes the
 * task, and it ends the refresh spinner.
 */
package com.talraria.app.shop.product;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talraria.app.LogInActivity;
import com.talraria.app.R;
import com.talraria.app.analytics.Analytics;
import com.talraria.app.core.Common;
import com.talraria.app.feature.collection.CollectionResultRouter;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.cloud.AddProductPoi;
import com.talraria.app.request.cloud.AddProductPoiRequest;
import com.talraria.app.shop.BookingFlowActivity;
import com.talraria.app.shop.Product;
import com.talraria.app.shop.ProductDataProducer;
import com.talraria.app.shop.ShopHelper;
import com.talraria.app.shop.categories.itinerary.ItineraryAmount;
import com.talraria.app.shop.categories.itinerary.ItineraryGoods;
import com.talraria.app.shop.request.ProductRequest;
import com.talraria.app.shop.tag.GoodsAddedToTripTag;
import com.talraria.app.shop.tag.GoodsBookingTag;
import com.talraria.app.util.AFR;
import com.talraria.app.util.AccountUtil;
import com.talraria.core.Result;

import com.google.android.material.snackbar.Snackbar;

public class ProductFlowLegacyExt extends ProductFlowLegacy {
    /**
     * Intent extra key read in onProductResult to set the product's appointment-button flag; it
     * defaults to false when the extra is absent.
     */
    public static final String HAS_APTT = "HAS_APTT";
    private ProductActivity mContext;
    @BindView(R.id.journalPanel)
    FrameLayout mJournalPanel;
    private GoodsBookingTag mBookingTag;
    private Common mCommon;
    private String mProductionId;
    private Product mProduct;
    private String mProductTitle;

    public static void handleAddPoiResult(ProductFlowLegacyExt flow, Result result) {
        // A finishing activity, or a flow whose views have already been unbound, is left
        // untouched, so the refresh spinner is not reset in that case.
        if(flow.mContext.isFinishing() || flow.mSwipeRefreshLayout == null) {
            return;
        }
        if(result instanceof AddProductPoiRequest.AddPoiPoiResult) {
            // Zero means no snackbar. Success keeps it at zero because the activity stack is being
            // finished instead.
            int message = 0;
            switch (result.status()) {
                default: {
                    message = R.string.snack_oops;
                    break;
                }
                case 200: {
                    // The flag is set before finishAffinity so that the trip screen this returns
                    // to knows to refresh its trip.
                    TripRequestMgr.getInstance().setTriggerMainTripDiff(true);
                    flow.mContext.finishAffinity();
                    break;
                }
                // Status 701 gets its own "already added" message. Any status that is neither 200
                // nor 701 falls to the generic error text.
                case 701: {
                    message = R.string.prod_product_already_added;
                    break;
                }
            }
            if (message != 0) {
                Snackbar.make(flow.mRecyclerView, message, Snackbar.LENGTH_SHORT).show();
            }
        }

        // Runs for every result type, including ones that are not an add-POI result, so the
        // spinner started in onClick is always stopped here.
        flow.mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        boolean isLogin = AccountUtil.getInstance().isLogin();

        // ACTION_PROD_ADD_TO_TRIP_AFTER_SIGN_IN is the request code used for the login screen in onClick. resultCode is ignored and
        // the login state is read again instead, so returning without logging in does nothing.
        if(requestCode == AFR.ACTION_PROD_ADD_TO_TRIP_AFTER_SIGN_IN && isLogin) {
            GoodsAddedToTripTag.openChooseItinerary(mContext, 2, mProductionId);
        }
    }

    @Override
    public final ViewGroup getToolGroup() {
        return mJournalPanel;
    }

    @Override
    public final void setup(ProductActivity context, ProductDataProducer dataProducer) {
        super.setup(context, dataProducer);

        mContext = context;
        // getStringExtra yields null when the extra is missing. The id is reused for the add
        // request, the itinerary chooser and the booking data.
        mProductionId = context.getIntent().getStringExtra("_product_id");
    }

    @Override
    public final GoodsBookingTag createTag(ProductActivity context, ViewGroup view) {
        // The tag is kept in a field because onProductResult needs its content view for the
        // fade-in.
        return mBookingTag = new GoodsBookingTag(context, true, view, this);
    }

    @Override
    public final RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void onClick(View v) {
        boolean isLogin = AccountUtil.getInstance().isLogin();

        switch (v.getId()) {
            case R.id.addToTrip: {
                if (isLogin) {
                    Intent intent = mContext.getIntent();
                    // A missing extra gives -1, so only a positive day count skips the chooser.
                    // For example, dayCount 3 sends the day sequence "3" for the current trip.
                    int dayCount = intent.getIntExtra("dayCount", -1);

                    if(dayCount > 0) {
                        TripRequest tripRequest = TripRequestMgr.getInstance().getCurrentTripRequest();
                        AddProductPoiRequest request = new AddProductPoiRequest()
                                .setDelegateRouting(true)
                                .setTripId(tripRequest.objectId())
                                .setId(mProductionId)
                                .setDaySequence(String.valueOf(dayCount))
                                .setType(2);

                        CollectionResultRouter router = new CollectionResultRouter(this, 23);
                        // The spinner takes the boolean that request() returns, and
                        // handleAddPoiResult switches it off again.
                        mSwipeRefreshLayout.setRefreshing(new AddProductPoi(mContext).setRequest(request).request(router));
                    } else {
                        GoodsAddedToTripTag.openChooseItinerary(mContext, 2, mProductionId);
                    }
                } else {
                    // Uses the AFR request code so that handleActivityResult can recognise the
                    // return from login and open the chooser.
                    mContext.startActivityForResult(LogInActivity.newBackwardIntent(mContext, new Intent()), AFR.ACTION_PROD_ADD_TO_TRIP_AFTER_SIGN_IN);
                }
                break;
            }
            case R.id.bookingEntry:
                // Booking does nothing until onProductResult has stored a product.
                if(mProduct != null) {
                    Analytics.getInstance().trackResourceEvent(R.id.Product_D_Book_D_ProductDetailsBook, null);

                    ItineraryAmount itineraryAmount = mProduct.amount();
                    // Booking data combines the product, its amount limits, the common author and
                    // the cached title. The product id fills both the production id and the target
                    // id.
                    ItineraryGoods itineraryGoods = new ItineraryGoods()
                            .setType(mProduct.type())
                            .setItemType(mProduct.itemType())
                            .setUserId(mCommon.author().userId())
                            .setProductionId(mProductionId)
                            .setMinimum(itineraryAmount.min())
                            .setStocks(itineraryAmount.stock())
                            .setBuyMax(itineraryAmount.buyMax())
                            .setTitle(mProductTitle)
                            .setCautions(mProduct.cautions())
                            .setContractContent(mProduct.contractContent())
                            .setCancel(mProduct.cancellation())
                            .setCustomerService(mProduct.customerService())
                            .setPriceUnit(mProduct.itineraryPrice())
                            .setAuthId(mUserId)
                            .setTargetId(mProductionId)
                            .setDelivery(mProduct.delivery());

                    Intent intent = new Intent(mContext, BookingFlowActivity.class)
                            .putExtra("_DATA", itineraryGoods);

                    ShopHelper.startActivityWithTracking(mContext, intent);
                }
                break;
            // Any other clicked id, such as the map and list controls wired in the base binding,
            // is handled by ProductFlowLegacy.
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public final void onProductResult(ProductRequest.ProductResult result) {
        // Both fields are overwritten on each result, even with null, so a result without a
        // product turns the booking click back into a no-op.
        mCommon = result.common();
        mProduct = result.extras().product();

        if (mCommon != null && mProduct != null) {
            Analytics.getInstance().trackResourceEvent(R.id.Product_D_Load_D_ProductDetailsLoad, null);

            Intent intent = mContext.getIntent();
            mProduct.setApttBtn(intent.getBooleanExtra(HAS_APTT, false));
            mProductTitle = mCommon.title();

            LinearLayout layout = mBookingTag.getContent();
            // Fades the booking content from alpha 0 to 1 over 650 ms.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(layout, "alpha", 0, 1).setDuration(650);

            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // The content is made visible only when the fade starts, so it does not appear
                    // at full opacity before the animation runs.
                    if (layout != null) {
                        layout.setVisibility(View.VISIBLE);
                    }
                }
            });

            objectAnimator.start();
        }
    }
}
