/*
 * Shows one recommended hotel card from a DiscoverLayoutCell: cover photo, title, a price
 * description from the cell's extras product, and a bottom description. The last bound cell is
 * kept. A click stores this tag on the clicked view and passes the view to the listener given at
 * construction. That listener can then call getData to find which hotel was chosen.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.shop.Product;
import com.talraria.app.shop.ProductRentPrice;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Photo;

public class RecommendationsHotelItemTag extends PoiSeqItem {

    @BindView(R.id.bottomText)
    TextView mBottomText;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.subtitle)
    TextView mSubtitle;
    @BindView(R.id.cover)
    TalrariaImageView mCover;

    private final View.OnClickListener mOnClickListener;

    /**
     * Set only by updateView. It is null until a DiscoverLayoutCell is bound, and other object
     * types leave it unchanged.
     */
    private DiscoverLayoutCellRequest.DiscoverLayoutCell mData;

    public RecommendationsHotelItemTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_my_trip_plan_edit_item_recommendations_hotel_item, context, parent);
        mOnClickListener = onClickListener;
    }

    public final DiscoverLayoutCellRequest.DiscoverLayoutCell getData() {
        return mData;
    }

    @OnClick(R.id.recommendHotelItem)
    public void click(View view) {
        // The tag lets one shared listener tell which card was clicked; it replaces any earlier
        // tag on that view.
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    @Override
    public final void updateView(int position, Object object) {
        if (object instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell) {
            DiscoverLayoutCellRequest.DiscoverLayoutCell cell = (DiscoverLayoutCellRequest.DiscoverLayoutCell) object;

            mData = cell;

            Photo photo = cell.cover();

            // A missing cover passes null to the image view; otherwise the link is taken with
            // photoLink(true).
            mCover.setImage(null == photo? null : photo.photoLink(true));
            mTitle.setText(cell.title());

            DiscoverSuggestionsResult.Extra extras = cell.extras();
            // Any of extras, product or price may be null. A null anywhere in that chain sets the
            // subtitle to null text.
            Product product = null == extras? null : extras.product();
            ProductRentPrice productRentPrice = null == product? null : product.price();

            mSubtitle.setText(null == productRentPrice? null : productRentPrice.description());
            // The bottom text is the cell's own description, separate from the price description
            // above.
            mBottomText.setText(cell.description());
        }
    }
}
