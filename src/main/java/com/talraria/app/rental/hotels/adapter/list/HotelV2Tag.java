/*
 * A hotel search row built from a discover layout cell. It shows the title, cover and star rating,
 * and feeds the product's agencies to a nested HotelPriceAdapter list with divider lines between
 * its rows. The caller's click listener serves both the row tap and the adapter, and getEntryItem
 * returns the cell bound last.
 */
package com.talraria.app.rental.hotels.adapter.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.discover.DiscoverCellListener;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.rental.RentalTag;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.rental.hotels.adapter.HotelPriceAdapter;
import com.talraria.app.shop.Product;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.request.SocialUtil;
import com.talraria.core.bank.result.Photo;

public class HotelV2Tag extends RentalTag implements DiscoverCellListener {

    @BindString(R.string._hotel_stars)
    String _HOTEL_STAR;
    /**
     * This is the divider drawn between rows of the nested price list; the binding assigns it from
     * a drawable resource.
     */
    @BindDrawable(R.drawable.divider_line_cd7d7d7)
    Drawable _DIVIDE;

    private DiscoverLayoutCellRequest.DiscoverLayoutCell mData;
    @BindView(R.id.image)
    TalrariaImageView mImage;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.rating)
    TextView mRating;
    @BindView(R.id.titlePanel)
    View mTitlePanel;
    @BindView(R.id.title)
    TextView mTitle;
    /**
     * The adapter is created once per row and refilled by updateView, so the nested list is reused
     * across bindings.
     */
    private final HotelPriceAdapter mHotelPriceAdapter;

    public HotelV2Tag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_search_hotels_item_v2, context, onClickListener, parent);

        // Orientation 1 is vertical, so lines separate stacked price rows. _DIVIDE and
        // mRecyclerView must already be bound when the super constructor returns.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, 1);
        itemDecoration.setDrawable(_DIVIDE);
        mRecyclerView.addItemDecoration(itemDecoration);
        // The listener given to RentalTag also goes to the adapter, so row taps and price taps
        // reach the same handler.
        mRecyclerView.setAdapter(mHotelPriceAdapter = new HotelPriceAdapter(context, onClickListener));
    }

    @Override
    public final void updateView(int position, Object object) {
        mData = object instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell ? (DiscoverLayoutCellRequest.DiscoverLayoutCell) object : null;

        if (mData != null) {
            mTitle.setText(mData.title());

            // Extras that fail hasPrice count as no product, so the rating hides and the price
            // list receives null.
            DiscoverSuggestionsResult.Extra extra = SocialUtil.hasPrice(mData.extras()) ? mData.extras() : null;

            Product product = extra == null ? null : extra.product();

            CarRental.Hotel hotel = product == null ? null : product.hotel();
            // Stars are truncated to an int, so 3.5 shows as 3, and 0 hides the rating.
            int star = hotel == null ? 0 : (int) hotel.star();
            mRating.setText(star == 0 ? null : String.format(_HOTEL_STAR, star));
            mRating.setVisibility(star == 0 ? View.GONE : View.VISIBLE);

            mHotelPriceAdapter.setAgencies(product == null ? null : product.agencies());

            Photo photo = mData.cover();
            // With no cover, the image falls back to the ic_shock resource id as a string.
            mImage.setImage(photo == null ? String.valueOf(R.drawable.ic_shock) : photo.photoLink());
        }
    }

    @OnClick({R.id.searchHotelsItem})
    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public final DiscoverLayoutCellRequest.DiscoverLayoutCell getEntryItem() {
        return mData;
    }
}
