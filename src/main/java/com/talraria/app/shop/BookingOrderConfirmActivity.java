/*
 * Builds an order-confirmation list from the ItineraryGoods and optional buyer passed in the
 * intent, lets the user submit partner or buyer details, and then moves on to
 * BookingOrderGetActivity. onCreate fills the base class's item and view-type lists and hands them
 * to a BookingAdapter, which is given this activity as its click listener. A send click starts one
 * update request and sets mIsRefreshing. onBuyerRequestDone clears that flag and, on status 0,
 * calls startOrderGetActivity. Back and the toolbar home button open a confirmation dialog instead
 * of closing the screen at once.
 */
package com.talraria.app.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.shop.adapter.BookingAdapter;
import com.talraria.app.shop.categories.itinerary.ItineraryGoods;
import com.talraria.app.shop.categories.itinerary.ItineraryPartner;
import com.talraria.app.shop.request.BuyerInfoUtil;
import com.talraria.app.shop.request.BuyerPartnerRequest;
import com.talraria.app.util.MaterialDialogUtil;
import com.talraria.app.util.Util;

import java.util.ArrayList;
import java.util.List;

public class BookingOrderConfirmActivity extends BookingBaseActivity implements View.OnClickListener {

    public static final int
            DEFAULT_CODE = 0;
    /**
     * True while an update request is in flight. It blocks further send clicks until
     * onBuyerRequestDone resets it.
     */
    private boolean mIsRefreshing;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Goods read once from the "_DATA" extra. When it is absent, onCreate builds no list and the
     * send click returns early.
     */
    private ItineraryGoods mData;

    @Override
    public final void notifyNetworkStatus(int statusCode, int userStatusCode) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_booking_order_confirm);

        makeStatusTransparent(R.color.white, true);
        mSwipeRefreshLayout.setEnabled(false);
        Util.setSwipeRefreshOffset(this, mSwipeRefreshLayout, 1.1f);

        OffLineActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));
        // Without this extra nothing below runs, so the screen stays empty and has no adapter.
        mData = getIntent().getParcelableExtra("_DATA");
        if (mData != null)
        {
            addItem(18, mData);

            // The goods type picks the row placed after the partners: type 4 gives view type 46
            // and also sets a sub text, type 8 gives 76, and any other type gives 20.
            int type = 0;
            int goodsType = mData.type();

            switch (goodsType)
            {
                case 4:
                    mData.setSubText(getString(R.string._please_provide_lessee_information_for_the_order));
                    type = 46;
                    break;

                case 8:
                    type = 76;
                    break;

                default:
                    type = 20;
                    break;
            }

            List<ItineraryPartner> itineraryPartners = mData.buyers();
//得到傳進來的預設buyer
            ItineraryPartner buyer = getIntent().getParcelableExtra("_BUYER");

            // This runs before the loop, so the partner rows show whatever it leaves in the list.
            bindDefaultBuyer(buyer, itineraryPartners);

            for (int i = 0; i < itineraryPartners.size(); i++)
            {
                addItem(22, itineraryPartners.get(i));
            }
            // Rows are ordered as the header (view type 18), one row of type 22 per partner, the
            // type-specific row, then the goods items.
            addItem(type, mData);
            addGoodsItems(mData,true);
            BookingAdapter A = new BookingAdapter(
                    BookingOrderConfirmActivity.this,
                    getViewTypes(),
                    this);
            RecyclerView view = mRecyclerView;
//放進adapter裡面
            A.setData(getItems());
            view.setAdapter(A);

            // The base class keeps its own field of this name, which the binding does not fill, so
            // it is copied here before attachAdapter.
            super.mRecyclerView = mRecyclerView;

            attachAdapter(A);
        }
    }

    @Override
    @OnClick(R.id.send)
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.send:
                Util.hideKeyboard(this, mRecyclerView);
                // A null goods object or a pending request makes the click a no-op, which prevents
                // duplicate submissions.
                if (mData == null || mIsRefreshing) return;

                List<ItineraryPartner> buyers = mData.buyers();
                List buyersAttrs = new ArrayList<>();
                for (int i = 0; i < buyers.size(); i++)
                {
                    buyersAttrs.add(buyers.get(i).buildPartnerAttrs());
                }

                // This assumes getViewTypes and getItems are parallel lists, so the first view
                // type 57 marks the position of the buyer item.
                int index = getViewTypes().indexOf(57);
                
                Object attr = index > -1 ? getItems().get(index) : null;
                boolean setUpBuyer = attr != null;

                // With no partners and no buyer row there is nothing to send, so the screen goes
                // straight to the next step without a request.
                if (buyers.size() <= 0 && !setUpBuyer)
                {
                    startOrderGetActivity();
                    return;
                }

                if (hasIncompletePartners(buyers)) return;

                BookingOrderConfirmCallback callback = new BookingOrderConfirmCallback(this);

                // A buyer row replaces the partner list in the request
                if (setUpBuyer)
                {
                    // For example, with two partners and a type 57 row, the two partner attributes
                    // are dropped and updateBuyer is sent with only the buyer's attributes.
                    buyersAttrs.clear();
                    buyersAttrs.add(((ItineraryPartner)attr).buildPartnerAttrs());
                }

                String serialNo = mData.serialNo();
                BuyerPartnerRequest request = new BuyerPartnerRequest(buyersAttrs, setUpBuyer);
                // The flag takes the return value of the call, so the spinner is shown only when
                // the helper reports that a request started.
                mIsRefreshing =
                        setUpBuyer ?
                                BuyerInfoUtil.updateBuyer(this, serialNo, request, callback) :
                                BuyerInfoUtil.updatePartners(this, serialNo, request, callback);
                mSwipeRefreshLayout.setRefreshing(mIsRefreshing);
                break;

            case R.id.bookingProductDetail:
                openProductDetail(mData);
                break;
        }
    }

    /**
     * Forwards the same goods and, if present, the same buyer extra. This activity is not
     * finished, so it stays in the back stack.
     */
    public final void startOrderGetActivity()
    {
        Intent intent = new Intent(BookingOrderConfirmActivity.this, BookingOrderGetActivity.class)
                .putExtra("_DATA", mData);

        Parcelable buyerParcelable = getIntent().getParcelableExtra("_BUYER");

        if (buyerParcelable != null)
        {
            intent.putExtra("_BUYER", buyerParcelable);
        }
        BookingOrderConfirmActivity.this.startActivity(intent);
    }

    @Override
    public final void onBackPressed() {
        // Back does not call super, so the screen closes only if the dialog's callback acts.
        MaterialDialogUtil.showDialog(this,
                getString(R.string.prod_no_insured_but_exit),
                new BookingOrderConfirmCallback(BookingOrderConfirmActivity.this));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId())
        {
            case android.R.id.home:
                MaterialDialogUtil.showDialog(this,
                        getString(R.string.prod_no_insured_but_exit),
                        new BookingOrderConfirmCallback(BookingOrderConfirmActivity.this));
                // Returns false after showing the dialog and skips the base handling, so home does
                // not navigate by itself.
                return false;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * This is static and receives the activity explicitly. It returns early if the activity is
     * finishing or its views were already unbound.
     */
    public static void onBuyerRequestDone(BookingOrderConfirmActivity activity, int homeHomeStatusCode) {
        if (activity.isFinishing()) return;

        SwipeRefreshLayout refreshLayout = activity.mSwipeRefreshLayout;

        if (refreshLayout == null) return;

        // The flag and the spinner are cleared for every status, so a failed request lets the user
        // tap send again.
        activity.mIsRefreshing = false;
        refreshLayout.setRefreshing(false);

//驗證完成後 進入可以進入
        if (homeHomeStatusCode != 0)
        {
            return;
        }

        activity.startOrderGetActivity();
    }
}
