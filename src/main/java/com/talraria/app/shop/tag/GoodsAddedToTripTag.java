/*
 * Fills a goods header row from a Product. It shows a minimum-guests or stock line chosen by
 * product type, and a stock line chosen by a stock threshold of 10. It also shows the merchant
 * logo and provider text, and an add-to-trip button only when the product asks for one. Taps on
 * that button go to the base GoodsTag click handling. openChooseItinerary is a separate static
 * helper that starts ChooseAItineraryActivity with the target id and type as extras.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.explore.detail.choose.ltinerary.list.ChooseAItineraryActivity;
import com.talraria.app.shop.Product;
import com.talraria.app.shop.categories.itinerary.ItineraryAmount;
import com.talraria.app.shop.categories.itinerary.ItineraryMerchant;
import com.talraria.app.view.fresco.TalrariaImageView;

import java.util.Locale;

public class GoodsAddedToTripTag extends GoodsTag {

    @BindString(R.string._minimum_number_of_guests_required__d)
    String FORMAT_DESC_1;

    @BindString(R.string._in_stock_more_than)
    String FORMAT_DESC_11;

    @BindString(R.string._availability__)
    String FORMAT_DESC_2;

    @BindString(R.string.prod_available_of_trip_4)
    String FORMAT_DESC_3;

    @BindString(R.string.prod_available_of_trip_5)
    String FORMAT_DESC_4;

    @BindString(R.string._this_tour_is_provided_by_1s_2s_)
    String FORMAT_PROVIDER;

    @BindView(R.id.description1)
    TextView mDes1;

    @BindView(R.id.description2)
    TextView mDes2;

    @BindView(R.id.logo)
    TalrariaImageView mLogo;

    @BindView(R.id.provider)
    TextView mProvider;

    @BindView(R.id.addToTrip)
    View mAddProductToTrip;

    /**
     * Always inflates adapter_item_goods_header; only the listener and parent vary.
     */
    public GoodsAddedToTripTag(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(R.layout.adapter_item_goods_header, context, listener, parent);
    }

    /**
     * Does nothing when there is no activity or when the target id is null or empty. The extra
     * keys addTripTargetId and addTripTargetIdType are what the started activity must read.
     */
    public static void openChooseItinerary(FragmentActivity fragmentActivity, int addTripTargetIdType, String addTripTargetId) {
        if (fragmentActivity == null || TextUtils.isEmpty(addTripTargetId)) {
            return;
        }
        fragmentActivity.startActivity(new Intent()
                .setClass(fragmentActivity, ChooseAItineraryActivity.class)
                .putExtra("addTripTargetId", addTripTargetId)
                .putExtra("addTripTargetIdType", addTripTargetIdType)
        );
    }

    @Override
    public final void updateView(int position, Object object) {
        // Any non-Product object, including null, clears every field below rather than failing.
        Product product = (object instanceof Product) ? (Product) object : null;

        ItineraryAmount amount = product == null ? null : product.amount();
        String descFormat = FORMAT_DESC_1;

        // A null product maps to 1, which keeps FORMAT_DESC_1. Types 2 and 3 switch to
        // FORMAT_DESC_11, and every other type keeps FORMAT_DESC_1. Either format receives
        // amount.min().
        switch (product == null ? 1 : product.type()) {
            case 2:
            case 3:
                descFormat = FORMAT_DESC_11;
                break;
        }

        mDes1.setText(amount == null ? null : String.format(descFormat, amount.min()));

        // With no amount the stock is 0, but mDes2 is cleared below in that case anyway.
        final int stock = amount == null ? 0 : amount.stock();

        // 10 is both the threshold and the number put into the text. Stock 7 gives FORMAT_DESC_3
        // filled with 10, and stock 25 gives FORMAT_DESC_4 filled with 10, so the actual stock is
        // not shown.
        String ctStockFormat = stock <= 10 ? FORMAT_DESC_3 : FORMAT_DESC_4;

        mDes2.setText(amount == null ? null : String.format(ctStockFormat, 10));

        ItineraryMerchant merchant = product == null ? null : product.merchant();

        // The logo is loaded from the merchant's merchantPhone() value; a null merchant clears
        // both the logo and the provider text.
        mLogo.setImage(merchant == null ? null : merchant.merchantPhone());
        mProvider.setText(merchant == null ? null : String.format(Locale.getDefault(), FORMAT_PROVIDER, merchant.merchantName(), merchant.merchantEmail()));

        // GONE rather than INVISIBLE, so the row collapses when there is no product or
        // hasApttBtn() is false.
        mAddProductToTrip.setVisibility(product != null && product.hasApttBtn() ? View.VISIBLE : View.GONE);
    }

    /**
     * Bound to addToTrip by the binding class; it adds nothing to the GoodsTag handling.
     */
    @OnClick(R.id.addToTrip)
    @Override
    public void click(View v) {
        super.click(v);
    }
}
