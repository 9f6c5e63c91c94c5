/*
 * Loads one shop product by user id and product id, then builds the screen around a ProductFlow
 * picked from the response. onCreate shows a placeholder layout and calls loadProduct, which sends
 * the request through PoiBank together with a ResultDispatcher. The static onProductResult handles
 * a response. The first time, it picks a flow by the common type, attaches the flow, and adds a
 * booking tag to the flow's tool group. It then passes the result to the flow or, on failure, puts
 * a retry or access-denied adapter in the flow's list. mFlow persists across reloads until the
 * retry click clears it, so the next result rebuilds the flow.
 */
package com.talraria.app.shop.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.ResultDispatcher;
import com.talraria.app.analytics.GAViewItem;
import com.talraria.app.core.Common;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.feature.experiences.ProductListExperiences;
import com.talraria.app.feature.explore.detail.gallery.GalleryClark;
import com.talraria.app.feature.journals.SelectTripAdapter;
import com.talraria.app.feature.trip.edit.MyLocationUtils;
import com.talraria.app.shop.Product;
import com.talraria.app.shop.ProductDataProducer;
import com.talraria.app.shop.ProductRentPrice;
import com.talraria.app.shop.categories.itinerary.ItineraryMerchant;
import com.talraria.app.shop.request.ProductRequest;
import com.talraria.app.shop.tag.GoodsBookingTag;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.Location;

public class ProductActivity extends OffLineActivity implements View.OnClickListener
{
    /**
     * Intent extra keys read by loadProduct; both ids must be non-empty for a request to be sent.
     */
    public static final String _PRODUCT_ID = "_product_id";
    public static final String _USER_ID = "authId";
    public static final String _DATA_OPTIONS = "_DATA_OPTIONS";

    /**
     * Null until the first result builds a flow, and set back to null by the retry click so the
     * next result builds a new one.
     */
    private ProductFlow mFlow;
    /**
     * Only checked for non-null before experience cell clicks are handled.
     */
    private ProductListExperiences mProductListExperiences;
    /**
     * Kept so onDestroy can ask the booking tag to refresh its comment count.
     */
    private GoodsBookingTag mTag;
    private MyLocationUtils mMyLocationUtils;

    /**
     * Takes the activity as a parameter instead of using this; any result that is not a
     * ProductResult is ignored.
     */
    public static void onProductResult(ProductActivity activity, ProductDataProducer producer, Context context, PoiBankResult result)
    {
        if (!(result instanceof ProductRequest.ProductResult))
        {
            return;
        }

        Common common = null;
        Product product = null;
        SelectTripAdapter adapters = null;
        final boolean resultOK = result.isOK();

        // A no-result response takes the same data path as success, so the flow is still built;
        // only other failures get the error adapter below.
        if (resultOK || result.isNoResult())
        {
            ProductRequest.ProductResult productResult = (ProductRequest.ProductResult) result;
            common = productResult.common();

            {
                DiscoverSuggestionsResult.Extra extras = productResult.extras();
                product = null == extras ? null : extras.product();
            }

            String providedBy = null == common ? null : common.providedBy();
            ItineraryMerchant merchant = null == product ? null : product.merchant();
            if (null != merchant)
            {
                merchant.setProvidedBy(providedBy);
            }
        }
        else
        {
            final boolean isAuthFailed = result.isAuthFail();

            // On an auth failure the adapter only offers a retry; otherwise access is flagged, and
            // retry is offered only when access was not denied.
            if (isAuthFailed)
            {
                adapters = new SelectTripAdapter(context, null, activity);
                adapters.setRetry(true);
            }
            else
            {
                boolean access = result.isAccessDeny();

                adapters = new SelectTripAdapter(context, null, activity);
                adapters.setAccessDeny(access);
                adapters.setRetry(!access);
            }
        }

        // The do/while(false) lets break leave early; this block builds the flow once and is
        // skipped when mFlow already exists, for example on a swipe reload.
        do
        {
            if (null != activity.mFlow)
            {
                break;
            }

            // With no common (every error result), type falls back to 15, so the error adapter is
            // shown inside a ProductFlowSections.
            final int type = null == common ? 15 : common.type();

            ProductFlow flow = null;

            switch (type)
            {
                    default:
                    {
                        flow = new ProductFlowLegacyExt();
                        break;
                    }

                    case 9:
                    case 17:
                    {
                        flow = new ProductFlowCarRental();
                        break;
                    }

                    case 15:
                    case 16:
                    {
                        flow = new ProductFlowSections();
                        break;
                    }
            }

            // Only types 15 and 16 have an analytics event id; every other type sends 0.
            final int resId = 15 == type ? R.id.SIM_D_Show_D_SIMDetailLoad : 16 == type ? R.id.Agent_D_Show_D_AgentDetailLoad : 0;

            activity.ga.sendEvent(resId, null);

            flow.attach(activity);
            flow.setup(activity, producer);

            // Runs again after attach because a flow may replace the content view, as the car
            // rental flow does, so the toolbar must be looked up anew.
            initActionBar(activity, (Toolbar) activity.$(R.id.toolBar));

            ViewGroup group = flow.getToolGroup();
            GoodsBookingTag tag = flow.createTag(activity, group);

            group.addView(tag.itemView);
            tag.showShare(true);
            // The tag first renders with no data; it is updated with common further down once that
            // is known.
            tag.updateView(0, null);

            if (null != product)
            {
                final int status = product.status();

                int currentStatus;

                // Maps the product status to a booking status code: for example status 3 gives
                // 202, and a status of 2 falls to the default, 201.
                switch (status)
                {
                    case 1:
                    {
                        currentStatus = 1;
                        break;
                    }

                    case 3:
                    {
                        currentStatus = 202;
                        break;
                    }
                    case 4:
                    {
                        currentStatus = 204;
                        break;
                    }
                    case 5:
                    {
                        currentStatus = 205;
                        break;
                    }

                    default:
                    {
                        currentStatus = 201;
                        break;
                    }
                }

                tag.setBookingStatus(currentStatus);

                ProductRentPrice price = product.price();

                if (null != price)
                {
                    Author author = null == common ? null : common.author();

                    // The view-item analytics event needs both a price and an author; if either is
                    // missing, nothing is sent.
                    if (null != author)
                    {
                        new GAViewItem(common.idAsString(), common.title(), product.type(), author.id(), price.getCurrency(), price.getMinPrice()).send();
                    }
                }

                tag.setPriceText(null == price ? null : price.description());
            }

            if (null != common)
            {
                tag.updateView(0, common);
            }

            activity.mTag = tag;
            activity.mFlow = flow;
        }
        while (false);

        // Second early-exit block: a data result goes to the flow and breaks before the adapter
        // step, so only error results reach the RecyclerView code below.
        do
        {
            if (null == adapters)
            {
                activity.mFlow.onResult(activity, result);

                // Without common there is no location, so related experiences are not requested.
                if (null == common)
                {
                    break;
                }

                {
                    Location location = common.location();
                    ProductListExperiences.ExperienceProductListener listener = activity.mFlow.getListener();
                    ProductListExperiences experiences = new ProductListExperiences();

                    experiences.setFrom(8);
                    experiences.setGaType("ProductListProduct");
                    experiences.setCallback(listener);

                    // Related items are requested only when the location is known, but the
                    // experiences object is still stored so cell clicks get handled.
                    if (null != location)
                    {
                        experiences.requestRelated(activity, location.lat(), location.lng());
                    }

                    activity.mProductListExperiences = experiences;
                    break;
                }
            }

            RecyclerView recyclerView = activity.mFlow.getRecyclerView();
            if (null != recyclerView)
            {
                recyclerView.setAdapter(adapters);
            }

        }   while (false);
    }

    public final MyLocationUtils getMyLocationUtils()
    {
        return mMyLocationUtils;
    }

    /**
     * Network state changes are ignored on this screen.
     */
    @Override
    public final void notifyNetworkStatus(int state, int detailedState)
    {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product);

        // The loading shimmer is sized to the same height as the product cover.
        findViewById(R.id.shimmer).getLayoutParams()
                                  .height = ProductUtils.getCoverHeight();

        makeStatusTransparent(R.color.white, true);
        initActionBar(this, (Toolbar) $(R.id.toolBar));

        mMyLocationUtils = new MyLocationUtils(this);

        loadProduct();
    }

    /**
     * Returns whether a request was sent; the car rental flow uses this to set its refresh
     * spinner. Example: uId "u1" and pId "p9" give "api/v2/products/u1/p9", which the producer may
     * rewrite before use.
     */
    public final boolean loadProduct()
    {
        String pId = getIntent()
                .getStringExtra(_PRODUCT_ID);
        String uId = getIntent()
                .getStringExtra(_USER_ID);

        ProductDataProducer producer = getIntent()
                .getParcelableExtra(_DATA_OPTIONS);

        final boolean isOK = !TextUtils.isEmpty(pId) && !TextUtils.isEmpty(uId);

        if (isOK)
        {
            String url = String.format("api/v2/products/%1$s/%2$s", uId, pId);

            String requestUrl = null == producer ? url : producer.resolve(url);

            PoiBank.Builder builder = new PoiBank.Builder()
                    .setContext(this)
                    .setDomain("https://ec.shop.example/")
                    .askJournalHeaders()
                    .setUrl(requestUrl)
                    .setClass(ProductRequest.ProductResult.class);

            ResultDispatcher resultDispatcher = new ResultDispatcher(16, this, producer);

            PoiBank.instance()
                    .request(builder, ReqCode.GET_PRODUCT_DATA, resultDispatcher);
        }

        return isOK;
    }

    @Override
    public final void onDestroy()
    {
        // Resets the shared gallery state before the activity is torn down.
        GalleryClark.getInstance().reset();

        if (null != mTag)
        {
            mTag.refreshCommentCount();
        }

        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (null != mFlow)
        {
            mFlow.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Clicks the flows do not handle themselves are forwarded here.
        switch (v.getId())
        {
            case R.id.discoverItemPoi:
            {
                if (null != mProductListExperiences)
                {
                    ProductListExperiences.onCellClick(this, v);
                }
                break;
            }

            case R.id.journalRequestRetry:
            {
                // Retry restores the placeholder layout, because attach may have replaced it, and
                // clears mFlow so the next result rebuilds the flow.
                setContentView(R.layout.activity_product);

                findViewById(R.id.shimmer).getLayoutParams()
                        .height = ProductUtils.getCoverHeight();

                initActionBar(this, (Toolbar) $(R.id.toolBar));

                mFlow = null;

                loadProduct();
                break;
            }
        }
    }
}
