/*
 * An older hotel search row. updateView takes a Data item and shows its name, view count and
 * photo. Only when SocialUtil.hasPrice accepts the item's extras does it also show the price, star
 * rating and first agency's logo. A tap on searchHotelsItem goes through RentalTag's onClick.
 */
package com.talraria.app.rental.hotels.adapter.list;

import android.view.View;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.rental.RentalTag;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.shop.Product;
import com.talraria.app.shop.ProductRentPrice;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.Photo;

import java.util.List;

@Deprecated
public class HotelTag extends RentalTag {

    /**
     * Both strings are assigned from resources by HotelTag_ViewBinding, not read here.
     */
    @BindString(R.string.n_read) String _POPULAR;
    @BindString(R.string._hotel_stars) String _HOTEL_STAR;

    private Data mData;

    @BindView(R.id.image)
    TalrariaImageView mImage;

    @BindView(R.id.popular)
    TextView mPopular;

    @BindView(R.id.rating)
    TextView mRating;

    @BindView(R.id.titlePanel)
    View mTitlePanel;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.price)
    TextView mPrice;

    @BindView(R.id.logo)
    TalrariaImageView mLogo;

    protected HotelTag() {
        super(null, null, null);
    }

    @Override
    public final void updateView(int position, Object object) {
        // Any object that is not Data sets mData to null and leaves the views as they were.
        mData = object instanceof Data ? (Data) object : null;

        if (mData != null) {
            mTitle.setText(mData.name());

            // If hasPrice rejects the extras, the product is treated as absent. That clears the
            // price, hides the rating and clears the logo.
            DiscoverSuggestionsResult.Extra extra = SocialUtil.hasPrice(mData.extras()) ? mData.extras() : null;

            Product product = extra == null ? null : extra.product();

            boolean hasPrice = product != null;
            ProductRentPrice productRentPrice = hasPrice ? product.price() : null;

            mPrice.setText(productRentPrice == null ? null : productRentPrice.description());

            CarRental.Hotel hotel = hasPrice ? product.hotel() : null;
            // The star value is truncated, so 4.7 becomes 4. Zero means no rating and hides the
            // view.
            int star = hotel == null ? 0 : (int) hotel.star();
            mRating.setText(star == 0 ? null : String.format(_HOTEL_STAR, star));
            mRating.setVisibility(star == 0 ? View.GONE : View.VISIBLE);

            List<CarRental.HotelAgent> hotelAgents = hasPrice ? product.agencies() : null;

            // Only the first agency's icon is shown as the logo.
            String iconUrl = hotelAgents == null ? null : hotelAgents.get(0).icon();
            mLogo.setImage(iconUrl);

            int viewCount = mData.viewCount();
            // This renders the count, a space, then the bound string, for example 120 followed by
            // the n_read text.
            mPopular.setText(String.format("%s %s", viewCount, _POPULAR));

            Photo photo = mData.photo();

            // With no photo, the ic_shock drawable's resource id is passed as a string.
            mImage.setImage(photo == null ? String.valueOf(R.drawable.ic_shock) : photo.photoLink());
        }
    }

    @OnClick(R.id.searchHotelsItem)
    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    public final Data data() {
        return mData;
    }
}
