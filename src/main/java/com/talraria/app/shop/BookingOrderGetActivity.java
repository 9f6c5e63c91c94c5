/*
 * Shows the order-completed screen built from the ItineraryGoods and buyer forwarded by
 * BookingOrderConfirmActivity. onCreate picks the list's row types from the goods, adds a
 * marketing row or a send-button tag, then adds the traveller rows and goods items to the base
 * class lists and attaches a BookingAdapter. onClick handles row actions passed up from the
 * adapter: editing or updating a traveller, opening the product detail, banners and the final
 * send. Back, home and send all show a thank-you toast and finish every activity below this one in
 * the task through finishAffinity.
 */
package com.talraria.app.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.shop.adapter.BookingAdapter;
import com.talraria.app.shop.categories.itinerary.ItineraryGoods;
import com.talraria.app.shop.categories.itinerary.ItineraryMarketingSupply;
import com.talraria.app.shop.categories.itinerary.ItineraryPartner;
import com.talraria.app.shop.tag.GoodsLabelBold16Tag;
import com.talraria.app.shop.tag.GoodsMarketingTmnewaBannerTag;
import com.talraria.app.shop.tag.GoodsPartnerReadTag;
import com.talraria.app.util.Util;

import java.util.ArrayList;
import java.util.List;

public class BookingOrderGetActivity extends BookingBaseActivity implements View.OnClickListener {

    /**
     * These are the default row view types, used when the goods supply no list of their own.
     */
    public static final int[] _ORDER_GET_TYPES = new int[]
    {
        18,
        20
    };

    private ItineraryGoods mData;

    @BindString(R.string.prod_travel_detail_n)
    String _USER_N;

    @BindString(R.string._lessee)
    String _LESSEE_N;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public final void notifyNetworkStatus(int statusCode, int userStatusCode) {

    }

    @Override
    public final void onBackPressed() {
        Toast.makeText(BookingOrderGetActivity.this, R.string.prod_thank_you_for_purchase, Toast.LENGTH_LONG).show();
        // finishAffinity also closes the earlier booking screens in this task, so back does not
        // return to the confirmation screen.
        finishAffinity();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_booking_order_get);

        makeStatusTransparent(R.color.white, true);
        mSwipeRefreshLayout.setEnabled(false);
        Util.setSwipeRefreshOffset(this, mSwipeRefreshLayout, 1.1f);

        OffLineActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));

        mData = getIntent().getParcelableExtra("_DATA");
        if (mData != null)
        {
            int type = mData.type();
            int resTrackId = 0;

            switch (type)
            {
                case 7:
                    resTrackId = R.id.Agent_D_Show_D_OrderAgentFinishLoad;
                    break;

                case 6:
                    resTrackId = R.id.SIM_D_Show_D_OrderSIMFinishLoad;
                    break;
            }

            ga.trackResourceEvent(resTrackId, null);
            // A null value means the defaults are used. An empty array gives no leading rows.
            int[] orderGetTypes = mData.orderGetTypes();

            if (orderGetTypes == null)
            {
                orderGetTypes = _ORDER_GET_TYPES;
            }

            // Guava's Ints.asList returns a fixed-size view backed by the array, so it is copied
            // into an ArrayList before type 61 may be added. The copy also leaves the shared
            // default array unchanged.
            List<Integer> list = new ArrayList(com.google.common.primitives.Ints.asList(orderGetTypes));

            Goods.BuyerMarketingSupply supply = mData.buyerMarketingSupply();

            ItineraryMarketingSupply.ItineraryMarketingTMNEWA supplyMarketing = supply == null ? null : supply.supplyMarketing();

            if (supplyMarketing != null)
            {
                // When isValue is true, the marketing data rides on the send button's tag for
                // onClick. Otherwise a banner row of view type 61 is appended instead.
                if(supplyMarketing.isValue())
                {
                    findViewById(R.id.send).setTag(supplyMarketing);
                }
                else
                {
                    list.add(61);
                    ga.trackResourceEvent(R.id.Ads_D_AdShow_D_BookingAdShow, null);
                }
            }

            for (int i = 0; i < list.size(); i++)
            {
                addItem(list.get(i), mData);
            }

            ItineraryPartner buyer = getIntent().getParcelableExtra("_BUYER");

            if (type != 8)
            {
                List<ItineraryPartner> itineraryPartners = mData.buyers();

                bindDefaultBuyer(buyer, itineraryPartners);

                for (int i = 0; i < itineraryPartners.size(); i++)
                {
                    // With goods type 4, every partner gets the same lessee title. Otherwise the
                    // second partner, for example, gets the format filled with 2.
                    String format = type == 4 ? _LESSEE_N : String.format(_USER_N, i + 1);
                    ItineraryPartner bookingUser = itineraryPartners.get(i);
                    // The row's view type comes from the partner's requiredCount value.
                    int requiredType = bookingUser.requiredCount();
                    bookingUser.setTitle(format);
                    bookingUser.setEnabledUpdated(true);
                    addItem(requiredType, bookingUser);
                }
            }
            else if (buyer != null && mData.isBuyerForeigner())
            {
                addItem(58, buyer);
            }

            addGoodsItems(mData,true);

            BookingAdapter A = new BookingAdapter(BookingOrderGetActivity.this, getViewTypes(),this);
            RecyclerView view = mRecyclerView;
            A.setData(getItems());
            view.setAdapter(A);
            // The base class keeps its own field of this name, which the binding does not fill, so
            // it is copied here.
            super.mRecyclerView = mRecyclerView;
            attachAdapter(A);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId())
        {
            case android.R.id.home:
                Toast.makeText(BookingOrderGetActivity.this, R.string.prod_thank_you_for_purchase, Toast.LENGTH_LONG).show();
                // There is no break, so after finishing, the base handler still runs and its
                // result is returned.
                finishAffinity();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    @OnClick(R.id.send)
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.bookingProductDetail:
                openProductDetail(mData);
                break;

            case R.id.update:
                ga.trackResourceEvent(R.id.Product_D_UpdateTraveller_D_ProductUpdateTraveller, null);
                GoodsLabelBold16Tag labelBold16Tag = (GoodsLabelBold16Tag) view.getTag();
                Util.hideKeyboard(BookingOrderGetActivity.this, labelBold16Tag.itemView);
//旅客資訊
                Goods.Buyers buyer = labelBold16Tag.getBuyer();

                // Stops without a request when the row has no buyer or the buyer is flagged
                // incomplete. The serial number becomes null when mData is null.
                if ( buyer == null || isBuyerIncomplete(buyer)) return;

                ItineraryGoods localGoods = mData;

                submitBuyerUpdate(localGoods != null ? localGoods.serialNo() : null, buyer);

                break;

            case R.id.send:
//得到廣告的資料
                Goods.BuyerMarketingElement marketingElement = (Goods.BuyerMarketingElement) view.getTag();
//得到其餘廣告
                ItineraryMarketingSupply.ItineraryMarketingTMNEWAMore more = marketingElement == null ? null : marketingElement.moreMarketing();
                // When no extra marketing URL exists, the send click only shows the toast and
                // closes the task's activities.
                String url = more == null ? null : more.url();
//有商業廣告開商業廣告
                if(!TextUtils.isEmpty(url)) Util.openCustomTab(BookingOrderGetActivity.this, url);
                Toast.makeText(BookingOrderGetActivity.this, R.string.prod_thank_you_for_purchase, Toast.LENGTH_LONG).show();
                finishAffinity();
                break;

            case R.id.buyerDetailEdit:
                ga.trackResourceEvent(R.id.Product_D_EditTraveller_D_ProductEditTraveller, null);
                GoodsPartnerReadTag readTag = (GoodsPartnerReadTag) view.getTag();
                Goods.Buyers user = readTag.getBuyer();
                if (user instanceof ItineraryPartner) {
                    ((ItineraryPartner) user).setEnabledUpdated(true);
                }

                // Switches that row to view type 22 in place, so the traveller becomes editable.
                replaceItemType(readTag.getAbsoluteAdapterPosition(), 22);

                break;

            case R.id.banner:
                ga.trackResourceEvent(R.id.Ads_D_AdClick_D_BookingAdClick, null);
                final String bannerUrl = ((GoodsMarketingTmnewaBannerTag) view.getTag()).getUrl();
                if(!TextUtils.isEmpty(bannerUrl)) Util.openCustomTab(BookingOrderGetActivity.this, bannerUrl);
                break;
        }
    }
}
