/*
 * Shows one hotel card for a horizontal list. The constructor sizes the card from the screen width
 * and gives its image a 3:4 height. updateView fills the name, cover, description, price and
 * agency icon from a Data item and keeps that item. A tap tags the view with this holder before
 * calling the listener, so the listener can read getData() back from view.getTag().
 */
package com.talraria.app.rental.hotels.adapter.landing;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.LayoutParams;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.shop.Product;
import com.talraria.app.shop.ProductRentPrice;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Data;

public class HotelHotTag extends Tag {

    @BindView(R.id.image)
    TalrariaImageView mImage;

    @BindView(R.id.icon)
    TalrariaImageView mIcon;

    @BindView(R.id.name)
    TextView mName;

    @BindView(R.id.price)
    TextView mPrice;

    @BindView(R.id.description)
    TextView mDesc;

    @BindView(R.id.landingHotelItem)
    View mLandingHotelItem;

    private Data mDat;
    private final View.OnClickListener mOnClickListener;

    public HotelHotTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_hotel_landing_cities_layout_hots_item, context, parent);

        mOnClickListener = onClickListener;

        // This uses the system display width, not the context's. On a 1080 px screen, 1080 / 2.3 =
        // 469.56, which is cast to 469.
        final int WIDTH = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 2.3f);
        final int GAP = (int) Util.dpToPx(8.0f);

        // The 8 dp gap widens the item and comes back as right padding, so the content stays WIDTH
        // wide. At density 3 this gives 469 + 24 = 493 px.
        itemView.setLayoutParams(new LayoutParams(WIDTH + GAP, ViewGroup.LayoutParams.WRAP_CONTENT));
        itemView.setPadding(0, 0, GAP, 0);
        mLandingHotelItem.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // In integer math, 469 * 120 / 160 = 351.
        mImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, WIDTH * 120 / 160)); // 3:4
    }

    public final Data getData() {
        return mDat;
    }

    @OnClick(R.id.landingHotelItem)
    public void click(View view) {
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    @Override
    public final void updateView(int position, Object object) {
        // Objects that are not Data are ignored and the old contents stay on screen. cover() is
        // dereferenced directly, so it must be non-null.
        if (object instanceof Data) {
            Data data = (Data) object;
            mDat = data;
            mName.setText(data.title());
            mImage.setImage(data.cover().photoLink());
            mDesc.setText(data.description());

            DiscoverSuggestionsResult.Extra extra = data.extras();

            // If extras, product, price or agency is missing, the value is null, which clears the
            // price text or the icon instead of failing.
            Product product = extra == null ? null : extra.product();

            ProductRentPrice productRentPrice = product == null ? null : product.price();

            mPrice.setText(productRentPrice == null ? null : productRentPrice.description());

            CarRental.HotelAgent hotelAgent = product == null ? null : product.agency();

            mIcon.setImage(hotelAgent == null ? null : hotelAgent.icon());
        }
    }
}
