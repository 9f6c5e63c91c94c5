/*
 * Fills a price row with one hotel agent's logo and price description. The row at position 0 gets
 * a larger, bold, primary-colored price and later rows get a plain black one. updateView keeps the
 * agent it last bound so getHotel can return it.
 */
package com.talraria.app.rental.hotels.adapter.price;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.rental.RentalTag;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.shop.ProductRentPrice;
import com.talraria.app.view.fresco.TalrariaImageView;

public class HotelPriceTag extends RentalTag {

    private CarRental.HotelAgent mHotel;

    @BindView(R.id.price)
    TextView mPrice;

    @BindView(R.id.logo)
    TalrariaImageView mLogo;

    public final CarRental.HotelAgent getHotel()
    {
        return mHotel;
    }

    @Override
    public final void updateView(int position, Object object)
    {
        // Any other object leaves both the views and the stored agent as they were after the
        // previous call.
        if (!(object instanceof CarRental.HotelAgent))
        {
            return;
        }

        CarRental.HotelAgent hotelAgent = (CarRental.HotelAgent) object;
        mHotel = hotelAgent;

        mLogo.setImage(hotelAgent.icon());

        // Position 0 gives primary color, size 16 and bold; position 3, for example, gives black,
        // size 14 and normal.
        boolean mainPrice = (position == 0);

        mPrice.setTextColor(mainPrice ? COLOR_PRIMARY : Color.BLACK);
        mPrice.setTextSize(mainPrice ? 16 : 14);
        int style = mainPrice ? Typeface.BOLD : Typeface.NORMAL;
        mPrice.setTypeface(Typeface.create(mPrice.getTypeface(), style), style);

        ProductRentPrice productRentPrice = hotelAgent.price();
        // A missing price sets null text, which clears any price left from an earlier binding.
        mPrice.setText(null == productRentPrice ? null : productRentPrice.description());
    }

    public HotelPriceTag(int type, Context context, View.OnClickListener itemClick, ViewGroup parent)
    {
        super(type, context, itemClick, parent);
    }
}
